/*
 * Fetches a JSON object whose values are image URLs, downloads each image on a background thread
 * and shows the results as pages of a page-curl view. GetData clears the shared lists in
 * onPreExecute, fills data and itemData in doInBackground, then onPostExecute hides the loader,
 * shows either the curl view or a message, and attaches PageProvider and SizeChangedObserver.
 * PageProvider draws each stored bitmap centered on a page 1200 pixels wide whose height follows
 * the view's aspect ratio. getPageCount reads itemData's size, so the provider is only attached
 * after the download has finished.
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
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMagazineCatalogs extends AppCompatActivity {
    private CurlView viewPager;
    /**
     * Decoded images, one per page. Filled on the background thread and read by PageProvider;
     * images that failed to load leave no gap.
     */
    private ArrayList<Bitmap> itemData;
    LinearLayout llLoader;
    TextView tvNo;
    /**
     * Image URLs taken from the JSON values, in the order keys() returned them.
     */
    ArrayList<String> data;
    /**
     * Page bitmap size, recomputed on every loadBitmap call from the size of the view.
     */
    float maxWidth, maxHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lifts the thread policy's checks, so disk or network access on this thread
            // is not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        bindViews();

        itemData = new ArrayList<>();
        data = new ArrayList<>();
        // Without a network the download never starts, and only a toast is shown.
        if (CheckConnection.isNetworkAvailable(this))
            new GetData().execute("https://www.shop.example/xml_android/magazin_slike.php");
        else
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();


        Object structNonConfigurationInstance = getLastNonConfigurationInstance();

        int curlState;
        if (structNonConfigurationInstance != null) {
            curlState = (Integer) structNonConfigurationInstance;
        } else {
            curlState = 0;
        }
    }

    private void bindViews() {
        viewPager = (CurlView) findViewById(R.id.curlViewpager);
        tvNo = (TextView) findViewById(R.id.tvNo);
        llLoader = (LinearLayout) findViewById(R.id.llLoader);
    }

    //--------------------------------------------------------------------------------------------------------
    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        @Override
        public void onSizeChanged(int w, int h) {
            // A wider-than-tall view, such as 1920x1080, shows two pages side by side with smaller
            // top and bottom margins; otherwise one page gets 10% margins on every side.
            if (w > h) {
                viewPager.setViewMode(CurlView.SHOW_TWO_PAGES);
                viewPager.setMargins(.1f, .05f, .1f, .05f);
            } else {
                viewPager.setViewMode(CurlView.SHOW_ONE_PAGE);
                viewPager.setMargins(.1f, .1f, .1f, .1f);
            }
        }
    }
    //--------------------------------------------------------------------------------------------------------

    //--------------------------------------------------------------------------------------------------------
    private class PageProvider implements CurlView.PageProvider {

        @Override
        public int getPageCount() {
            // Zero when no image decoded, so the view then has no pages.
            return itemData.size();
        }

        // Scales the image to fit a fixed-width page and centers it on a white background.
        private Bitmap loadBitmap(int width, int height, int index) {
            Drawable bmp = new BitmapDrawable(getResources(), itemData.get(index));

            Log.e("Catalog", "Screen Size : " + width + " , " + height);
            int image_height = bmp.getIntrinsicHeight();
            int image_width = bmp.getIntrinsicWidth();
            Log.e("Catalog", "Image Size : " + image_width + " , " + image_height);


            Rect src = new Rect(0, 0, itemData.get(index).getWidth(), itemData.get(index).getHeight());
            maxWidth = 1200;
            // Keeps the page at the view's aspect ratio: for a 1080x1920 view, 1200 * 1920 / 1080
            // gives 2133.
            maxHeight = (int) (maxWidth * (height * 1f / (width * 1f)));
            Log.e("Catalog", "MAX Size : " + maxWidth + " , " + maxHeight);
            int calc_width;
            // Height after scaling the image to the full page width: an 800x1000 image gives 1000
            // * 1200 / 800 = 1500, which fits under 2133, so the width stays 1200.
            int calc_height = (int) ((image_height) * (maxWidth / (image_width * 1.0)));
            // A too-tall image is fitted to the height instead. For 600x1500, calc_height = 3000
            // >= 2133, so the width becomes 1200 * 2133 / 3000 = 853 and the height 2133.
            if (calc_height >= maxHeight) {
                calc_width = (int) (maxWidth * (maxHeight / (calc_height * 1.0)));
                calc_height = (int) maxHeight;
            } else {
                calc_width = (int) maxWidth;
            }

            Log.e("Catalog", "Calculated Size : " + calc_width + " , " + calc_height);

            // RGB_565 has no alpha channel, so the page is fully opaque.
            Bitmap b = Bitmap.createBitmap((int) maxWidth, (int) maxHeight, Bitmap.Config.RGB_565);
            // Fills the page with opaque white around the image.
            b.eraseColor(Color.WHITE);
            Canvas c = new Canvas(b);
            Rect dst = new Rect(0, 0, 0 + calc_width, 0 + calc_height);
            // Centers the image. For an 853-wide image, left = (1200 - 853) / 2 = 173.
            dst.left = (int) ((maxWidth - calc_width) / 2f);
            dst.top = (int) ((maxHeight - calc_height) / 2f);
            dst.right = (int) (dst.left + calc_width);
            dst.bottom = (int) (dst.top + calc_height);
            Log.e("Catalog", "Rectangle Size : " + dst.width() + " , " + dst.height() + " l, t , r , b : " + dst.left + " , " + dst.top + " , " + dst.right + " , " + dst.bottom);
            Paint paint = new Paint();
            paint.setColor(0xFFC0C0C0);
            // The gray rectangle lies under the image and shows only through the image's
            // transparent pixels.
            c.drawRect(dst, paint);
            c.drawBitmap(itemData.get(index), src, dst, paint);


            return b;
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {

            Log.e("updatePage", "index is " + index);
            // The front carries the rendered image and the back is plain white.
            Bitmap front = loadBitmap(width, height, index);
            page.setTexture(front, CurlPage.SIDE_FRONT);
            page.setColor(Color.rgb(255, 255, 255), CurlPage.SIDE_BACK);
        }
    }
    //--------------------------------------------------------------------------------------------------------


    public class GetData extends AsyncTask<String, Void, String> {

        /**
         * Stays null when the response code is not 200 or the request throws.
         */
        String server_response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the shared lists on the UI thread before the background load, so a new run
            // starts from empty lists.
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
                    JSONObject jsonObject = new JSONObject(server_response);
                    // A top-level "opis" key marks a text message instead of a catalog, and no
                    // images are fetched then.
                    if (!jsonObject.has("opis")) {

                        Iterator iterator = jsonObject.keys();

                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            Object jsonItem = jsonObject.get(key);
                            data.add(jsonItem.toString());
                        }

                        for (int i = 0; i < data.size(); i++) {
                            Log.e("DataIS: ", data.get(i));
                            // Images load one after another on the background thread. An
                            // IOException drops only that image, as does a body that isn't a picture.
                            try {
                                URL url2 = new URL(data.get(i));
                                Bitmap bmp = BitmapFactory.decodeStream(url2.openConnection().getInputStream());
                                if (bmp != null) itemData.add(bmp);
                            } catch (IOException e) {
                                System.out.println(e);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Returns the raw body, possibly null. onPostExecute parses it again to choose what to
            // show.
            return server_response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                llLoader.setVisibility(View.GONE);
                JSONObject object = null;
                try {

                    // A null or unparsable body throws here and leads to the fixed "unavailable"
                    // text.
                    object = new JSONObject(s);
                } catch (Exception e) {
                    tvNo.setVisibility(View.VISIBLE);
                    tvNo.setText("Katalog trenutno nije dostupan");
                    viewPager.setVisibility(View.GONE);
                    llLoader.setVisibility(View.GONE);
                    return;
                }

                // Without "opis" the curl view is shown. With it, the message text replaces the
                // view.
                if (!object.has("opis")) {
                    viewPager.setVisibility(View.VISIBLE);
                    viewPager.setAllowLastPageCurl(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        viewPager.setBackgroundColor(ActivityMagazineCatalogs.this.getColor(R.color.background_color));
                    else
                        viewPager.setBackgroundColor(getResources().getColor(R.color.background_color));

                    tvNo.setVisibility(View.GONE);
                    llLoader.setVisibility(View.GONE);
                } else {
                    viewPager.setVisibility(View.GONE);
                    tvNo.setText(object.getString("opis"));
                    tvNo.setVisibility(View.VISIBLE);
                }
                // The provider is attached in both branches, after itemData has been filled.
                viewPager.setPageProvider(new PageProvider());
                viewPager.setSizeChangedObserver(new SizeChangedObserver());

            } catch (Exception e) {
                // Any other failure only hides the loader, leaving the current visibility of the
                // other views as it is.
                llLoader.setVisibility(View.GONE);
            }
        }
    }

}
