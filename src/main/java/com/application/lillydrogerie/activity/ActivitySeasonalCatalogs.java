/*
 * Downloads a JSON listing from a fixed URL, fetches every value as an image and shows the images
 * as turnable pages in a CurlView. onCreate binds the views and, when a network is available,
 * starts GetData. GetData clears the two lists, fills data with URLs and itemData with decoded
 * bitmaps in the background, then on the UI thread shows either a message or the page view.
 * PageProvider reads itemData for the page count and renders each page into a bitmap shaped like
 * the view, and SizeChangedObserver switches between one and two pages. The lists and the maxWidth
 * and maxHeight fields are shared between these parts.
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

public class ActivitySeasonalCatalogs extends AppCompatActivity {

    private String TAG = "SeasonalCatalogs";
    private CurlView viewPager;
    /**
     * Image URLs, one per value of the JSON reply, emptied before each fetch.
     */
    ArrayList<String> data;
    /**
     * Decoded page images in download order; GetData fills it in the background and PageProvider
     * reads it, so its size is the page count.
     */
    private ArrayList<Bitmap> itemData;
    TextView tvNo;
    LinearLayout llLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        // Above Gingerbread, permitAll lifts every StrictMode thread check, so disk or network
        // calls on the main thread are not reported or penalised.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD){
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        bindViews();
        data = new ArrayList<>();
        itemData = new ArrayList<>();


        // Without a network onPostExecute never runs, so no page provider is set and the views
        // keep their layout state; only the toast appears.
        if(CheckConnection.isNetworkAvailable(this)){
            new GetData().execute("https://www.drugstore.example/xml_android/sezonski_katalog.php");
        }else{
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
        }

        if(getLastNonConfigurationInstance() != null){
            int currentIndex = (Integer) this.getLastNonConfigurationInstance();
        }
    }

    /**
     * Picks the layout from the view's size: wider than tall shows two pages side by side with
     * smaller top and bottom margins, otherwise one page with margins of a tenth on every side.
     */
    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        public void onSizeChanged(int w, int h) {
            if (w > h) {
                viewPager.setViewMode(CurlView.SHOW_TWO_PAGES);
                viewPager.setMargins(.1f, .05f, .1f, .05f);
            } else {
                viewPager.setViewMode(CurlView.SHOW_ONE_PAGE);
                viewPager.setMargins(.1f, .1f, .1f, .1f);
            }
        }
    }

    /**
     * Written by both PageProvider methods; drawing only uses the values loadBitmap sets just
     * before it reads them.
     */
    float maxWidth;
    float maxHeight;

    private class PageProvider implements CurlView.PageProvider {
        /**
         * With no bitmap (an "opis" reply, an empty listing or no page loaded) there are no pages.
         * The maxWidth and maxHeight set here are overwritten by loadBitmap on the next page render.
         */
        public int getPageCount() {
            if (itemData.isEmpty()) return 0;
            maxWidth = itemData.get(0).getWidth();
            maxHeight = itemData.get(0).getHeight();
            for(Bitmap bitmap: itemData){
                if(bitmap.getWidth() > maxWidth){
                    maxWidth = bitmap.getWidth();
                }
                if(bitmap.getHeight() > maxHeight){
                    maxHeight = bitmap.getHeight();
                }
            }
            return itemData.size();
        }

        /**
         * Draws the image at index into a page 1200 wide, whose height follows the screen's aspect
         * ratio. The image is fitted inside and centred on white. Example: a 1080x1920 screen
         * gives a 1200x2133 page. An 800x1000 image scales to 1200x1500, top 316. An 800x2000
         * image scales to 853x2133, left 173.
         */
        private Bitmap loadBitmap(int width, int height, int index) {

            Drawable d = new BitmapDrawable(getResources(), itemData.get(index));
            Log.e("Catalog", "Screen Size : " + width + " , " + height);
            int d_h = d.getIntrinsicHeight();
            int d_w = d.getIntrinsicWidth();
            Log.e("Catalog", "Image Size : " + d_w + " , " + d_h);

            Rect rectSource = new Rect(0, 0, itemData.get(index).getWidth(), itemData.get(index).getHeight());
            // Fixed page width, height follows the screen's aspect ratio
            maxWidth = 1200;
            // Page height keeps the height to width ratio of the size CurlView passes in; the cast
            // truncates, so 1920/1080*1200 = 2133.33 becomes 2133.
            maxHeight = (int) ((height * 1f/ (width*1f)) * maxWidth);
            Log.e("Catalog", "MAX Size : " + maxWidth + " , " + maxHeight);
            int calculated_width = 0;
            // First try fitting the image to the full page width, scaling its height by the same
            // factor.
            int calculated_height = (int) (d_h * (maxWidth*1.0/(d_w*1.0)));
            // Too tall for the page, so fit the height instead and shrink the width by the ratio
            // of the page height to that scaled height; an exact fit also takes this branch and
            // keeps the full width.
            if (calculated_height >= maxHeight) {
                calculated_width = (int) (maxWidth * (maxHeight * 1.0/(calculated_height*1.0)));
                calculated_height = (int) (maxHeight);

            }else {
                calculated_width = (int) (maxWidth);

            }

            Log.e("Catalog", "Calculated Size : " + calculated_width + " , " + calculated_height);
            // RGB_565 has no alpha, so the page is opaque; erasing it to white gives the margins
            // around the image.
            Bitmap bitmap = Bitmap.createBitmap((int)maxWidth, (int)maxHeight, Bitmap.Config.RGB_565);
            bitmap.eraseColor(0xFFFFFFFF);
            Canvas canvas = new Canvas(bitmap);
            // Center the scaled image on the page
            Rect rectDest = new Rect(
                0,
                0,
                calculated_width,
                calculated_height);
            // Half of the leftover space on each axis; one of the two offsets is zero because the
            // scaled image fills the page on that axis.
            rectDest.left = (int) ((maxWidth - calculated_width) / 2);
            rectDest.top = (int) ((maxHeight - calculated_height) / 2);
            rectDest.right = rectDest.left + calculated_width;
            rectDest.bottom = rectDest.top + calculated_height;
            Log.e("Catalog", "Rectangle Size : " + rectDest.width() + " , " + rectDest.height() + " l, t , r , b : " + rectDest.left + " , " + rectDest.top + " , " + rectDest.right + " , " + rectDest.bottom);
            Paint paint = new Paint();
            // The grey fill shows only through transparent pixels of the source image, since the
            // paint colour does not tint drawBitmap.
            paint.setColor(0xFFc0c0c0);
            canvas.drawRect(rectDest, paint);
            canvas.drawBitmap(itemData.get(index), rectSource, rectDest, paint);

            return bitmap;
        }

        /**
         * CurlView calls this with a page index and its size; the front gets the rendered image
         * and the back is plain white, so a turning page shows white underneath.
         */
        public void updatePage(CurlPage page, int width, int height, int index) {

            Log.e("updatePage", "index is "+index);

            Bitmap front = loadBitmap(width, height, index);
            page.setTexture(front, CurlPage.SIDE_FRONT);
            page.setColor(Color.rgb(255, 255, 255), CurlPage.SIDE_BACK);
        }
    }

    /**
     * Runs the fetch off the UI thread: onPreExecute empties both lists, doInBackground fills
     * them, and onPostExecute picks which view to show.
     */
    public class GetData extends AsyncTask<String, Void, String> {

        /**
         * Stays null when the status is not 200 or the request throws; onPostExecute then shows
         * the unavailable message.
         */
        String server_response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing here means a second run starts from empty lists rather than appending more
            // pages.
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

                if(responseCode == HttpURLConnection.HTTP_OK){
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


                    JSONObject json = new JSONObject(server_response);
                    // A reply with an opis key carries a message instead of pages, so no images
                    // are downloaded.
                    if (!json.has("opis")) {
                        Iterator<String> iter = json.keys();
                        while (iter.hasNext()) {
                            // Each value becomes a URL string in the order keys() yields them,
                            // which fixes the page order; key names are ignored.
                            String key = iter.next();
                            Object value = json.get(key);
                            data.add(value.toString());
                        }

                        // A page whose download throws is printed and skipped, as is one that isn't
                        // a picture. The page count can then be smaller than the number of keys.
                        for(int i = 0; i < data.size(); i++)
                        {
                            try {
                                // A value that is not a valid URL throws MalformedURLException, an
                                // IOException, so it is skipped like a failed download.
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

            // Returns the raw text, not the images; onPostExecute parses it again to choose the
            // view.
            return server_response;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                // Hidden first, so every outcome below ends with the loader gone.
                llLoader.setVisibility(View.GONE);

                    JSONObject jsonR = null;
                    // A null or non-JSON reply throws here; the message replaces the pager and the
                    // method returns before any page provider is set.
                    try {
                        jsonR = new JSONObject(s);
                    }
                    catch (Exception e){
                        tvNo.setVisibility(View.VISIBLE);
                        tvNo.setText("Katalog trenutno nije dostupan");
                        viewPager.setVisibility(View.GONE);
                        llLoader.setVisibility(View.GONE);
                        return;
                    }

                    // The server's opis text replaces the pager; itemData is empty in this case,
                    // so the provider set below reports no pages.
                    if (jsonR.has("opis")) {
                        viewPager.setVisibility(View.GONE);
                        tvNo.setText(jsonR.getString("opis"));
                        tvNo.setVisibility(View.VISIBLE);
                    } else {
                        viewPager.setVisibility(View.VISIBLE);
                        viewPager.setAllowLastPageCurl(false);

                        // Context.getColor exists from API 23; older versions use the Resources
                        // call.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            viewPager.setBackgroundColor(getColor(R.color.background_color));
                        }else{
                            viewPager.setBackgroundColor(getResources().getColor(R.color.background_color));
                        }
                        tvNo.setVisibility(View.GONE);
                        llLoader.setVisibility(View.GONE);
                    }



                // Installed after doInBackground has filled itemData, so the first getPageCount
                // sees every downloaded image.
                viewPager.setPageProvider(new PageProvider());
                viewPager.setSizeChangedObserver(new SizeChangedObserver());

            }catch (Exception e){

                llLoader.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Must run before GetData finishes, because onPostExecute uses all three views.
     */
    private void bindViews(){
        viewPager = findViewById(R.id.curlViewpager);
        tvNo = findViewById(R.id.tvNo);
        llLoader = findViewById(R.id.llLoader);
    }
}
