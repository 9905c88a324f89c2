/*
 * Shows a remote loyalty catalog as page-curl images. An AsyncTask fetches a JSON object from a
 * fixed URL and treats each of its values as an image URL. It downloads and decodes those images
 * into itemData in the background. On the UI thread it then shows either the pages, the server's
 * "opis" message, or a not-available notice. PageProvider serves those bitmaps to the CurlView,
 * drawing each one centered on a white page 1200 pixels wide whose height follows the view's
 * aspect ratio.
 */
package com.application.lillydrogerie.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.lillydrogerie.ADRESE;
import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.curl.CurlPage;
import com.application.lillydrogerie.curl.CurlView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLoyaltyCatalogs extends AppCompatActivity implements CurlView.OnPageChangeListener {
    private CurlView viewPager;
    /**
     * Decoded catalog pages in the order their URLs were read; GetData fills it and PageProvider
     * reads it by index.
     */
    private ArrayList<Bitmap> itemData;
    TextView tvNo;
    LinearLayout llLoader;

    /**
     * Image URLs taken from the JSON response, kept parallel to the download loop.
     */
    ArrayList<String> data;

    /**
     * Fixed pixel width of every page texture, independent of the screen width.
     */
    public static final int MAXWIDTH = 1200;

    /**
     * Scratch values overwritten on each loadBitmap call; maxHeight keeps the view's aspect ratio
     * at the fixed width.
     */
    float maxWidth, maxHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        bindViews();

        data = new ArrayList<String>();
        itemData = new ArrayList<>();
        if (CheckConnection.isNetworkAvailable(this)) {
            // The download runs only when a network is reported; otherwise a toast is shown and
            // the loader is left as it is.
            new GetData().execute("https://www.catalog.example/xml_android/loyalty_katalog_slike.php");
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
        }

        Object data = getLastNonConfigurationInstance();
        int currentIndex = 0;
        if (data != null) {
            currentIndex = (Integer) data;
        }

        if (currentIndex < itemData.size()) {
        }
    }

    private void bindViews() {
        viewPager = (CurlView) findViewById(R.id.curlViewpager);
        tvNo = (TextView) findViewById(R.id.tvNo);
        llLoader = (LinearLayout) findViewById(R.id.llLoader);
        viewPager.setOnPageChangeListener(this);
    }


    @Override
    public void pageChanged(int page) {

    }

    private class PageProvider implements CurlView.PageProvider {

        /**
         * Page count follows itemData, so it is zero until the download has finished, and it stays
         * zero when the server sends "opis".
         */
        @Override
        public int getPageCount() {
            return itemData.size();
        }

        /**
         * Scales the image to the fixed width, and if it is then too tall, to the page height
         * instead, centering it. With a 1080x1920 view, maxHeight = (int)(1200*1920/1080) = 2133.
         * An 800x1000 image scales by 1.5 to 1200x1500 and fits, so top = (2133-1500)/2 = 316. A
         * 600x1500 image scales to 1200x3000, then by 2133/3000 to 853x2133, so left =
         * (1200-853)/2 = 173.
         */
        private Bitmap loadBitmap(int width, int height, int index) {

            Drawable tempBitmap = new BitmapDrawable(getResources(), itemData.get(index));
            Log.e("Catalog", "Screen Size : " + width + " , " + height);

            int heightSpan = tempBitmap.getIntrinsicHeight();
            int widthSpan = tempBitmap.getIntrinsicWidth();

            Log.e("Catalog", "Image Size : " + widthSpan + " , " + heightSpan);


            Rect src = new Rect(0, 0, itemData.get(index).getWidth(), itemData.get(index).getHeight());

            maxWidth = MAXWIDTH;

            maxHeight = (int) (maxWidth * (height * 1.0f / (width * 1.0f)));

            Log.e("Catalog", "MAX Size : " + maxWidth + " , " + maxHeight);


            int newWidth = 0;
            int newHeight = 0;

            double div = maxWidth / (widthSpan * 1.0);

            // scale height to the max width.
            heightSpan = (int) (heightSpan * div);
            widthSpan = (int) maxWidth;

            // Equal to maxHeight counts as too tall, but the second branch then yields the same
            // height.
            if (heightSpan < maxHeight) {
                newHeight = heightSpan;
                newWidth = (int) maxWidth;
            } else {
                // too tall: scale width down to the max height.
                div = maxHeight / (heightSpan * 1.0);
                widthSpan = (int) (widthSpan * div);
                heightSpan = (int) maxHeight;


                newHeight = heightSpan;
                newWidth = widthSpan;
            }

            Log.e("Catalog", "Calculated Size : " + newWidth + " , " + newHeight);
            Bitmap result = Bitmap.createBitmap((int) maxWidth, (int) maxHeight,
                    Bitmap.Config.RGB_565);
            // RGB_565 has no alpha, so the page starts white, and the grey rectangle below fills
            // the area behind the image.
            result.eraseColor(Color.WHITE);


            Canvas c = new Canvas(result);

            Rect dst = new Rect(0, 0, widthSpan, heightSpan);

            int left = (int) ((maxWidth - widthSpan) / 2.0f);
            int top = (int) ((maxHeight - heightSpan) / 2.0f);
            int right = left + widthSpan;
            int bottom = top + heightSpan;
            dst.left = left;
            dst.top = top;
            dst.right = right;
            dst.bottom = bottom;
            Log.e("Catalog", "Rectangle Size : " + dst.width() + " , " + dst.height() + " l, t , r , b : " + dst.left + " , " + dst.top + " , " + dst.right + " , " + dst.bottom);

            Paint p2 = new Paint();
            p2.setColor(0xffc0c0c0);
            c.drawRect(dst, p2);
            c.drawBitmap(itemData.get(index), src, dst, p2);

            return result;
        }

        /**
         * The front side shows the scaled catalog image, and the back side is plain white.
         */
        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {

            Log.e("updatePage", "index is " + index);

            // front
            Bitmap front = loadBitmap(width, height, index);
            page.setTexture(front, CurlPage.SIDE_FRONT);

            // back
            page.setColor(Color.rgb(255, 255, 255), CurlPage.SIDE_BACK);
        }

    }


    public class GetData extends AsyncTask<String, Void, String> {

        /**
         * Set only on an HTTP 200 response, so it stays null when the request fails or returns
         * another status.
         */
        String server_response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before the background work starts, so repeated runs do not
            // add to earlier results.
            data.clear();
            itemData.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            URL url;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(strings[0]);

                urlConnection = (HttpURLConnection) url.openConnection();

                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    server_response = ADRESE.readStream(urlConnection.getInputStream());
                    Log.v("CatalogClient", server_response);

                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (server_response != null) {
                Log.e("Response", "" + server_response);
                try {
                    JSONObject obj = new JSONObject(server_response);
                    // An "opis" key means the server sent a message instead of a catalog, so no
                    // images are loaded.
                    if (!obj.has("opis")) {
                        Iterator i = obj.keys();
                        String key = "";
                        // Every value is taken as an image URL string, in the order keys() returns
                        // them.
                        while (i.hasNext()) {
                            key = i.next().toString();
                            Object o = obj.get(key);
                            data.add(o.toString());
                        }
                        for (int idx = 0; idx < data.size(); idx++) {
                            try {
                                // get fetch string as input stream
                                URL fetch = new URL(data.get(idx));
                                final InputStream inputStream = fetch.openConnection().getInputStream();
                                Bitmap bm = BitmapFactory.decodeStream(inputStream);
                                // Bytes that fail to decode give null and are skipped, and an
                                // IOException skips only that one URL, so itemData can hold fewer
                                // entries than data.
                                if (bm != null) itemData.add(bm);
                            } catch (IOException e) {
                                System.out.println(e);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The raw text is returned even when parsing or downloads failed; onPostExecute
            // decides what to display from it.
            return server_response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                llLoader.setVisibility(View.GONE);
                JSONObject obj;
                try {
                    // A null or non-JSON response throws here, which shows the not-available text
                    // instead of the pager.
                    obj = new JSONObject(s);
                } catch (Exception e) {
                    tvNo.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    tvNo.setText("Katalog trenutno nije dostupan");
                    llLoader.setVisibility(View.GONE);
                    return;

                }
                // The server's own message is displayed, and the provider set afterwards reports
                // zero pages.
                if (obj.has("opis")) {
                    viewPager.setVisibility(View.GONE);
                    tvNo.setText(obj.getString("opis"));
                    tvNo.setVisibility(View.VISIBLE);
                } else {
                    viewPager.setVisibility(View.VISIBLE);
                    // Stops the last page from being curled away past the end of the catalog.
                    viewPager.setAllowLastPageCurl(false);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        viewPager.setBackgroundColor(getColor(R.color.background_color));
                    } else {
                        viewPager.setBackgroundColor(getResources().getColor(R.color.background_color));
                    }
                    tvNo.setVisibility(View.GONE);
                    llLoader.setVisibility(View.GONE);

                }
                // Setting the provider after the lists are filled lets the CurlView request pages
                // that already exist.
                viewPager.setPageProvider(new PageProvider());
            } catch (Exception e) {
                llLoader.setVisibility(View.GONE);
            }

        }
    }
}
