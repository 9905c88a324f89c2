/*
 * Downloads a JSON list of catalog page image URLs on a background task, decodes each URL into a
 * Bitmap, and shows the pages as a page-curl book. GetData first clears the shared lists data and
 * itemData on the UI thread, then fills data with the JSON values and itemData with the decoded
 * bitmaps, in that order. onPostExecute either shows the server's "opis" message or hands a
 * PageProvider and a SizeChangedObserver to the CurlView. PageProvider reads itemData by index to
 * draw each page, so the lists must be filled before the provider is set.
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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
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
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class ActivityMonthlyCatalogs extends AppCompatActivity implements View.OnTouchListener, CurlView.OnPageChangeListener {
    /**
     * Decoded pages, in the order their URLs were read; PageProvider indexes into it, so its size
     * is the page count.
     */
    private ArrayList<Bitmap> itemData;
    /**
     * Height of each rendered page bitmap, recomputed on every loadBitmap call from the view's
     * aspect ratio.
     */
    float maxHeight;
    /**
     * Width of each rendered page bitmap, reset to 1200 on every loadBitmap call.
     */
    float maxWidth;
    TextView tvNo;

    private class PageProvider implements CurlView.PageProvider {
        public int getPageCount() {
            return itemData.size();
        }

        // Scales the catalog page into a fixed-width bitmap with the screen's aspect ratio, centred on a white background.
        private Bitmap loadBitmap(int width, int height, int index) {
            Drawable mydrawable = new BitmapDrawable(getResources(), itemData.get(index));
            Log.e("Catalog", "Screen Size : " + width + " , " + height);
            int image_height = mydrawable.getIntrinsicHeight();
            int image_width = mydrawable.getIntrinsicWidth();
            Log.e("Catalog", "Image Size : " + image_width + " , " + image_height);
            Rect srcRect = new Rect(0, 0, itemData.get(index).getWidth(), itemData.get(index).getHeight());
            maxWidth = 1200;
            // Keeps the output at the view's aspect ratio; a 1080x1920 view gives 1200 * 1920 /
            // 1080 = 2133.33, truncated to 2133.
            maxHeight = (int) (maxWidth * (height * 1.0f / (width * 1.0f)));
            Log.e("Catalog", "MAX Size : " + maxWidth + " , " + maxHeight);
            // Height after scaling the page to the full 1200 width; an 800x1000 page gives 1000 *
            // 1200 / 800 = 1500.
            int calculated_height = (int) (image_height * (maxWidth / (image_width * 1.0d)));
            int calculated_width = (int) maxWidth;
            // If the width fit is too tall, the page is fitted to maxHeight instead. An 800x2000
            // page would be 3000 high, so it becomes 853x2133. Equality also takes this branch,
            // which gives the same size up to rounding.
            if (calculated_height >= maxHeight) {
                calculated_width = (int) (maxWidth * (maxHeight / (1.0d * calculated_height)));
                calculated_height = (int) maxHeight;
            }
            Log.e("Catalog", "Calculated Size : " + calculated_width + " , " + calculated_height);
            // RGB_565 has no alpha channel, and the white fill becomes the bands around a page
            // that doesn't fill the bitmap.
            final Bitmap b = Bitmap.createBitmap((int) maxWidth, (int) maxHeight, Bitmap.Config.RGB_565);
            b.eraseColor(Color.WHITE);
            final Canvas canvas = new Canvas(b);
            Rect destRect = new Rect(0, 0, 0 + calculated_width, 0 + calculated_height);
            // Centres the page; a 1200x1500 page in a 1200x2133 bitmap gets left 0 and top (2133 -
            // 1500) / 2 = 316.
            destRect.left = (int) ((maxWidth - calculated_width) / 2.0f);
            destRect.top = (int) ((maxHeight - calculated_height) / 2.0f);
            destRect.right = destRect.left + calculated_width;
            destRect.bottom = destRect.top + calculated_height;
            Log.e("Catalog", "Rectangle Size : " + destRect.width() + " , " + destRect.height() + " l, t , r , b : " + destRect.left + " , " + destRect.top + " , " + destRect.right + " , " + destRect.bottom);
            Paint p = new Paint();
            p.setColor(0xFFC0C0C0);
            // The grey rectangle lies under the page and shows only where the page bitmap is
            // transparent.
            canvas.drawRect(destRect, p);
            canvas.drawBitmap(itemData.get(index), srcRect, destRect, p);
            return b;
        }

        /**
         * The CurlView passes the size it needs; the front gets the rendered page and the back is
         * plain white.
         */
        public void updatePage(CurlPage page, int width, int height, int index) {
            Log.e("TEST", "index is " + index + " , " + width + " , " + height);
            page.setTexture(loadBitmap(width, height, index), CurlPage.SIDE_FRONT);
            page.setColor(Color.rgb(255, 255, 255), CurlPage.SIDE_BACK);
        }
    }

    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        public void onSizeChanged(int w, int h) {
            // A view wider than it is tall shows two pages side by side; a square or portrait view
            // shows one. Margins are zero in both cases.
            if (w > h) {
                viewPager.setViewMode(CurlView.SHOW_TWO_PAGES);
                viewPager.setMargins(0.0f, 0.0f, 0.0f, 0.0f);
                return;
            }
            viewPager.setViewMode(CurlView.SHOW_ONE_PAGE);
            viewPager.setMargins(0.0f, 0.0f, 0.0f, 0.0f);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so both lists are cleared before any download adds to them.
     */
    public class GetData extends AsyncTask<String, Void, String> {
        String server_response;

        protected void onPreExecute() {
            super.onPreExecute();
            data.clear();
            itemData.clear();
        }

        protected String doInBackground(String... strings) {
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(strings[0]).openConnection();
                // Only a 200 response sets server_response; otherwise it stays null, no pages
                // load, and onPostExecute shows the "not available" text.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    server_response = ADRESE.readStream(urlConnection.getInputStream());
                    Log.v("CatalogClient", " " + server_response);
                }
                try {
                    if (server_response != null) {
                        Log.e("Response: ", "" + server_response);
                        JSONObject jo = new JSONObject(server_response);
                        // A response with an "opis" key is treated as a message, and no page is
                        // downloaded.
                        if (!jo.has("opis")) {
                            Iterator<String> iterator = jo.keys();
                            while (iterator.hasNext()) {
                                String currentDynamicKey = iterator.next();
                                // Each value's string form is taken as an image URL, in the order
                                // keys() yields the keys.
                                data.add(jo.get(currentDynamicKey).toString());
                            }
                            for (int i = 0; i < data.size(); i++) {
                                try {
                                    // Each page is downloaded and decoded on this background
                                    // thread. A page whose download throws IOException is left
                                    // out, and the rest still load; so is one that isn't a picture.
                                    Bitmap myBitmap = BitmapFactory.decodeStream(new URL(data.get(i)).openConnection().getInputStream());
                                    if (myBitmap == null) continue;
                                    Log.e("Catalogue", "Bitmap Size : " + myBitmap.getWidth() + " , " + myBitmap.getHeight());
                                    itemData.add(myBitmap);
                                } catch (IOException e) {
                                    System.out.println(e);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the raw text, or null, which onPostExecute parses again to pick what to
            // show.
            return server_response;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                llLoader.setVisibility(View.GONE);
                JSONObject obj;
                try {
                    // A null or non-JSON response lands here and shows the "not available" text
                    // instead of the pages.
                    obj = new JSONObject(s);
                } catch (Exception e) {
                    tvNo.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    tvNo.setText("Katalog trenutno nije dostupan");
                    llLoader.setVisibility(View.GONE);
                    return;
                }
                if (obj.has("opis")) {
                    viewPager.setVisibility(View.GONE);
                    tvNo.setText(obj.getString("opis"));
                    tvNo.setVisibility(View.VISIBLE);
                } else {
                    viewPager.setVisibility(View.VISIBLE);
                    viewPager.setAllowLastPageCurl(false);
                    // Context.getColor(int) exists only from API 23, so older versions read the
                    // colour through Resources.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        viewPager.setBackgroundColor(getColor(R.color.background_color));
                    } else {
                        viewPager.setBackgroundColor(getResources().getColor(R.color.background_color));
                    }
                    tvNo.setVisibility(View.GONE);
                    llLoader.setVisibility(View.GONE);
                }
                // These run in both branches, including when the view is hidden behind the
                // message.
                viewPager.setPageProvider(new PageProvider());
                viewPager.setSizeChangedObserver(new SizeChangedObserver());
            } catch (Exception e) {
                llLoader.setVisibility(View.GONE);
            }
        }
    }

    ArrayList<String> data;

    private CurlView viewPager;

    LinearLayout llLoader;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);

        // Lifts the StrictMode thread checks, so disk or network calls on the main thread are not
        // flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Must run before GetData starts, because its callbacks use viewPager, tvNo and llLoader.
        bindViews();
        data = new ArrayList<>();
        itemData = new ArrayList<>();
        if (CheckConnection.isNetworkAvailable(this)) {
            new GetData().execute("https://shop.example/xml_android/katalog_slike.php");
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
        }
        Integer lastPage = (Integer) getLastNonConfigurationInstance();
        if (lastPage != null) {
        }
        if (itemData.size() == 0) {
        }
    }

    private void bindViews() {
        viewPager = (CurlView) findViewById(R.id.curlViewpager);
        tvNo = (TextView) findViewById(R.id.tvNo);
        llLoader = (LinearLayout) findViewById(R.id.llLoader);
        viewPager.setOnPageChangeListener(this);
        viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.background_color));
    }

    // Only touches right of 40% of the view width are passed on to the curl view.
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getX() > (int) (v.getWidth() * 0.4f)) {
            viewPager.onTouchEvent(event);
        }
        // Returning false leaves the event unconsumed, so other handlers on the view still receive
        // it.
        return false;
    }

    public void pageChanged(int i) {
    }
}
