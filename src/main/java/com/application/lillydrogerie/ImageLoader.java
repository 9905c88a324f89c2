/*
 * Shows downloaded pictures in ImageViews without blocking the UI thread. DisplayImage records
 * which URL a view wants, then either sets a cached Bitmap at once or clears the view and queues a
 * UcitavanjeSlike task on a pool of five threads. That task downloads and scales the picture
 * through getBitmap and caches it under its URL. It then posts to the main looper, where the
 * picture is set only if the view still wants that URL.
 */
package com.application.lillydrogerie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the promotion logos into list rows off the UI thread. Each picture is downloaded, decoded
 * scaled down to about REQUIRED_SIZE pixels and kept in memory until clearCache.
 */
public class ImageLoader {

    // The smallest side a decoded picture keeps; callers change it before DisplayImage.
    public int REQUIRED_SIZE = 100;

    /**
     * Keyed by URL and shared by the pool threads and the UI thread. Entries are never evicted one
     * by one, only dropped all together by clearCache.
     */
    private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    // The URL each view waits for, so a recycled row does not get an older row's picture.
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executorService = Executors.newFixedThreadPool(5);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(String url, ImageView imageView) {
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Clearing first keeps a recycled row from showing its previous picture while the new
            // one loads.
            imageView.setImageDrawable(null);
            // REQUIRED_SIZE is read now, so a later change affects only later requests.
            executorService.submit(new UcitavanjeSlike(url, imageView, REQUIRED_SIZE));
        }
    }

    public void clearCache() {
        memoryCache.clear();
    }

    private Bitmap getBitmap(String url, int size) {
        InputStream in = null;
        try {
            in = new DownloadUrl().downloadUrl(url);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            byte[] data = out.toByteArray();

            // First the size alone, then the picture halved while both sides stay above size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, o);
            int scale = 1;
            // Example with size 100 and an 800x600 picture: halving gives 400x300 and then
            // 200x150, both sides still at least 100, so scale goes 1, 2, 4. The next halving
            // would give 100x75, so the loop stops and 200x150 is decoded.
            while (o.outWidth / scale / 2 >= size && o.outHeight / scale / 2 >= size) {
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            return BitmapFactory.decodeByteArray(data, 0, data.length, o2);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class UcitavanjeSlike implements Runnable {
        private final String url;
        private final ImageView imageView;
        private final int size;

        UcitavanjeSlike(String url, ImageView imageView, int size) {
            this.url = url;
            this.imageView = imageView;
            this.size = size;
        }

        @Override
        public void run() {
            final Bitmap bitmap = getBitmap(url, size);
            // A failed download or undecodable data ends the task without caching anything, so the
            // view stays blank and a later DisplayImage tries again.
            if (bitmap == null) {
                return;
            }
            memoryCache.put(url, bitmap);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Lists reuse views; if this view has since been asked for another URL, the
                    // picture is only cached, not shown.
                    if (url.equals(imageViews.get(imageView))) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }
}
