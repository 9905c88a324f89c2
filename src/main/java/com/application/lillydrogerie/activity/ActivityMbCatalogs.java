/*
 * Shows a page-curl catalog built from images listed in a JSON reply. If
 * CheckConnection.isNetworkAvailable returns true, onCreate starts GetData; otherwise it shows a
 * toast. In the background, GetData reads the JSON and, unless the reply has an "opis" key,
 * downloads every value as a bitmap into itemData. onPostExecute then either shows the "opis" text
 * or reveals the CurlView. In both cases it attaches PageProvider, which renders itemData entries
 * as pages, and SizeChangedObserver, which picks one or two pages from the view's shape.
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

public class ActivityMbCatalogs extends AppCompatActivity {

    /**
     * Image URLs taken from the JSON values, in the order the keys were iterated; filled inside
     * GetData.doInBackground.
     */
    ArrayList<String> data;
    LinearLayout llLoader;
    /**
     * Decoded page bitmaps; each entry becomes one curl page, so the list size is the page count.
     * URLs that fail to load or decode leave no entry, so there can be fewer pages than URLs.
     */
    private ArrayList<Bitmap> itemData;
    TextView tvNo;
    private CurlView viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        // Lifts StrictMode thread restrictions on API levels above Gingerbread, so disk and
        // network calls made on the main thread are not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        bindViews();
        // Both lists must exist before GetData starts, because execute calls onPreExecute at once
        // and it clears them.
        data = new ArrayList<String>();
        itemData = new ArrayList<Bitmap>();
        if (CheckConnection.isNetworkAvailable(ActivityMbCatalogs.this))
            new GetData()
                    .execute("https://www.catalog-host.example/xml_android/mb_katalog.php");
        else
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.toast_no_connection),Toast.LENGTH_SHORT).show();
        // Rounds a restored page index down to an even number, so 5 becomes 4, and falls back to 0
        // when no bitmaps are loaded yet.
        int index = 0;
        if (getLastNonConfigurationInstance() != null) {
            index = (Integer) getLastNonConfigurationInstance();
        }
        if (0 < itemData.size()) {
            index = index - index % 2;
        } else {
            index = 0;
        }
    }

    private void bindViews() {
        viewPager = (CurlView)findViewById(R.id.curlViewpager);
        tvNo = (TextView)findViewById(R.id.tvNo);
        llLoader = (LinearLayout)findViewById(R.id.llLoader);
    }



    /**
     * Runs off the main thread; doInBackground both parses the JSON and downloads every image, so
     * onPostExecute only has to pick which view to show.
     */
    public class GetData extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing here, on the main thread, keeps a repeated run from appending pages after
            // the previous ones.
            data.clear();
            itemData.clear();
        }

        @Override
        protected String doInBackground(String... strings) {

            URL url;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(strings[0]);
                urlConnection = (HttpURLConnection) url
                        .openConnection();
                int responseCode = urlConnection.getResponseCode();
                // Only a 200 response fills server_response. Any other code, or an exception,
                // leaves it null; doInBackground returns that null and onPostExecute treats it as
                // an unavailable catalog.
                if(responseCode == HttpURLConnection.HTTP_OK){
                    server_response = ADRESE
                            .readStream(urlConnection.getInputStream());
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

                    JSONObject obj2 = new JSONObject(server_response);
                    // An "opis" key marks a text-only reply. Otherwise every value of the object,
                    // whatever its key, is taken as an image URL, so page order follows the order
                    // JSONObject.keys() yields.
                    if(!obj2.has("opis")) {
                        for (Iterator<String> iter = obj2.keys(); iter
                                .hasNext(); ) {
                            Object imageUrl = obj2.get(iter.next());
                            data.add(imageUrl.toString());
                        }

                        for (int i = 0; i < data.size(); i++) {
                            try {
                                // Images are fetched and decoded one at a time. A null decode
                                // result or an IOException drops only that image, and the loop
                                // goes on with the next URL.
                                Bitmap img = BitmapFactory.decodeStream(new URL(data.get(i)).openConnection().getInputStream());
                                if (img != null) itemData.add(img);
                            } catch (IOException e) {
                                System.out.println(e);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return server_response;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            try {
            llLoader.setVisibility(View.GONE);
            JSONObject object;
            try {
                object = new JSONObject(data);
            } catch (Exception e) {
                tvNo.setVisibility(View.VISIBLE);
                tvNo.setText("Katalog trenutno nije dostupan");
                viewPager.setVisibility(View.GONE);
                llLoader.setVisibility(View.GONE);
                return;
            }
            if (object.has("opis")) {
                viewPager.setVisibility(View.GONE);
                String description = object.getString("opis");
                tvNo.setText(description);
                tvNo.setVisibility(View.VISIBLE);
            } else {
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setAllowLastPageCurl(false);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    viewPager.setBackgroundColor(getColor(R.color.background_color));
                else
                    viewPager.setBackgroundColor(getResources().getColor(R.color.background_color));
                tvNo.setVisibility(View.GONE);
                llLoader.setVisibility(View.GONE);
            }
            // Provider and observer are attached in both branches; in the "opis" case itemData is
            // empty, so the hidden pager reports zero pages.
            viewPager.setPageProvider(new PageProvider());
            viewPager.setSizeChangedObserver(new SizeChangedObserver());
        }catch (Exception e){
            // Any other exception in this block only hides the loader and leaves the other views
            // as they were.
            llLoader.setVisibility(View.GONE);
        }
        }
    }

    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        @Override
        public void onSizeChanged(int w, int h) {
            // Wider than tall gives two pages side by side with smaller top and bottom margins; a
            // square or portrait size gives one page.
            if (w > h) {
                viewPager.setViewMode(CurlView.SHOW_TWO_PAGES);
                viewPager.setMargins(.1f, .05f, .1f, .05f);
            } else {
                viewPager.setViewMode(CurlView.SHOW_ONE_PAGE);
                viewPager.setMargins(.1f, .1f, .1f, .1f);
            }
        }
    }

    private class PageProvider implements CurlView.PageProvider {

        @Override
        public int getPageCount() {
            return itemData.size();
        }

        /**
         * Draws one catalog image, scaled to fit and centered, on a white canvas 1200 px wide
         * whose height follows the view's aspect ratio, and returns that canvas as the page
         * texture. It overwrites the outer maxWidth and maxHeight fields on every call.
         */
        private Bitmap loadBitmap(int width, int height, int index) {

            Drawable d1 = new BitmapDrawable(getResources(), itemData.get(index));
            Log.e("Catalog","Screen Size : " + width + " , " + height);
            int id_h = d1.getIntrinsicHeight();
            int id_w = d1.getIntrinsicWidth();
            Log.e("Catalog","Image Size : "+id_w+" , "+id_h);
            Rect r1 = new Rect(0, 0, itemData.get(index).getWidth(), itemData.get(index).getHeight());

            maxWidth = 1200;
            // For a 1080x1920 view, maxHeight = (int)(1200 * 1920 / 1080) = 2133.
            maxHeight = (int)(maxWidth * (height * 1.0f / width * 1.0f));
            Log.e("Catalog","MAX Size : " + maxWidth + " , " + maxHeight);
            int calculatedWidth,calculatedHeight;

            // The image is first tried at full width. A 1200x1600 image keeps height 1600, below
            // 2133, so it is drawn 1200 wide and centered vertically at top = (int)((2133 - 1600)
            // / 2) = 266.
            calculatedHeight = (int)(id_h * (maxWidth / (id_w * 1.0)));
            if(calculatedHeight >= maxHeight){
                // If full width would be too tall, the image is fitted to height instead. A
                // 600x1200 image gives height 2400, so width = (int)(1200 * 2133 / 2400) = 1066 and
                // height = 2133.
                calculatedWidth = (int)(maxWidth * (maxHeight / (calculatedHeight * 1.0)));
                calculatedHeight = (int)maxHeight;
            }else{
                calculatedWidth = (int)maxWidth;
            }

            Log.e("Catalog","Calculated Size : " + calculatedWidth + " , " + calculatedHeight);

            // RGB_565 stores no alpha. Transparent source pixels therefore show the grey rectangle
            // drawn into r2, and the margins outside r2 stay white.
            Bitmap b2 = Bitmap.createBitmap((int)maxWidth, (int)maxHeight,Bitmap.Config.RGB_565);

            b2.eraseColor(0xFFFFFFFF);

            Canvas c2 = new Canvas(b2);

            Rect r2 = new Rect(0, 0, 0+calculatedWidth, 0+calculatedHeight);
            // Centers the image. Width 1066 gives left = (int)((1200 - 1066) / 2) = 67.
            r2.left = (int)((maxWidth - calculatedWidth) / 2f);
            r2.top = (int)((maxHeight - calculatedHeight) / 2f);
            r2.right = r2.left + calculatedWidth;
            r2.bottom = r2.top + calculatedHeight;
            Log.e("Catalog","Rectangle Size : " + r2.width() + " , " + r2.height() + " l, t , r , b : " + r2.left + " , " + r2.top + " , " + r2.right + " , " + r2.bottom);
            Paint p2 = new Paint();
            p2.setColor(0xFFC0C0C0);
            c2.drawRect(r2, p2);
            // r1 spans the whole source bitmap, so the image is scaled into r2 without cropping.
            c2.drawBitmap(itemData.get(index), r1, r2, p2);
            return b2;
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {

            Log.e("updatePage", "index is " + index);

            // The front gets the rendered image and the back is plain white, so a curled page
            // shows a blank reverse.
            Bitmap front = loadBitmap(width, height, index);
            page.setTexture(front, CurlPage.SIDE_FRONT);
            page.setColor(Color.rgb(255, 255, 255), CurlPage.SIDE_BACK);

        }

    }

    /**
     * Scratch values shared with PageProvider.loadBitmap, which overwrites both before each page
     * is drawn.
     */
    float maxWidth;
    float maxHeight;
}
