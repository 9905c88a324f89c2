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

/**
 * Shows the monthly catalog as page-curl images. itemData holds one decoded bitmap per catalog
 * page, in the order the image URLs are read from the server's JSON.
 */
public class ActivityMonthlyCatalogs extends AppCompatActivity implements View.OnTouchListener, CurlView.OnPageChangeListener {
    private ArrayList<Bitmap> itemData;
    float maxHeight;
    float maxWidth;
    TextView tvNo;

    private class PageProvider implements CurlView.PageProvider {
        private PageProvider() {
        }

        public int getPageCount() {
            // This is read only after GetData has finished, because the provider is attached in
            // onPostExecute. With an "opis" reply or no loaded images the count is 0.
            return ActivityMonthlyCatalogs.this.itemData.size();
        }

        // Scales the catalog page into a fixed-width bitmap with the screen's aspect ratio, centred on a white background.
        private Bitmap loadBitmap(int width, int height, int index) {
            ActivityMonthlyCatalogs.this.getResources();
            ((Bitmap) ActivityMonthlyCatalogs.this.itemData.get(index)).getWidth();
            ((Bitmap) ActivityMonthlyCatalogs.this.itemData.get(index)).getHeight();
            Drawable mydrawable = new BitmapDrawable(ActivityMonthlyCatalogs.this.getResources(), (Bitmap) ActivityMonthlyCatalogs.this.itemData.get(index));
            Log.e("Catalog", "Screen Size : " + width + " , " + height);
            int image_height = mydrawable.getIntrinsicHeight();
            int image_width = mydrawable.getIntrinsicWidth();
            Log.e("Catalog", "Image Size : " + image_width + " , " + image_height);
            Rect srcRect = new Rect(0, 0, ((Bitmap) ActivityMonthlyCatalogs.this.itemData.get(index)).getWidth(), ((Bitmap) ActivityMonthlyCatalogs.this.itemData.get(index)).getHeight());
            // The output is always 1200 pixels wide, and its height follows the view's ratio. For
            // a 1080x1920 view, 1200 * 1920 / 1080 gives a maxHeight of 2133. These outer fields
            // are overwritten on every call.
            int maxWidtth = 1200;
            ActivityMonthlyCatalogs.this.maxWidth = (float) 1200;
            ActivityMonthlyCatalogs.this.maxHeight = (float) ((int) (ActivityMonthlyCatalogs.this.maxWidth * ((((float) height) * 1.0f) / (((float) width) * 1.0f))));
            Log.e("Catalog", "MAX Size : " + ActivityMonthlyCatalogs.this.maxWidth + " , " + ActivityMonthlyCatalogs.this.maxHeight);
            double tempmaxVal_H = (double) ActivityMonthlyCatalogs.this.maxWidth;
            // The page is first fitted to the full width. An 800x1000 page becomes 1200x1500,
            // which is below 2133, so that size is kept.
            int calculated_height = (int) (((double) image_height) * (tempmaxVal_H / (((double) image_width) * 1.0d)));
            int calculated_width = maxWidtth;
            // If the width fit is too tall, the page is fitted to maxHeight instead. An 800x2000
            // page would be 3000 high, so it becomes 853x2133. Equality also takes this branch,
            // which gives the same size up to rounding.
            if (((float) calculated_height) >= ActivityMonthlyCatalogs.this.maxHeight) {
                double maxval_W = (double) ActivityMonthlyCatalogs.this.maxHeight;
                double maxval_H = (double) calculated_height;
                calculated_width = (int) (tempmaxVal_H * (maxval_W / (1.0d * maxval_H)));
                calculated_height = (int) ActivityMonthlyCatalogs.this.maxHeight;
            }
            Log.e("Catalog", "Calculated Size : " + calculated_width + " , " + calculated_height);
            // RGB_565 uses 2 bytes per pixel and has no alpha, so the white fill supplies the
            // background.
            Bitmap.Config conf = Bitmap.Config.RGB_565;
            final Bitmap b = Bitmap.createBitmap((int) ActivityMonthlyCatalogs.this.maxWidth, (int) ActivityMonthlyCatalogs.this.maxHeight, conf);
            b.eraseColor(-1);
            final Canvas canvas = new Canvas(b);
            Rect destRect = new Rect(0, 0, 0 + calculated_width, 0 + calculated_height);
            // This centres the scaled page. A 1200x1500 page inside 1200x2133 gets top (2133 -
            // 1500) / 2 = 316 and left 0.
            destRect.left = (int) ((ActivityMonthlyCatalogs.this.maxWidth - ((float) calculated_width)) / 2.0f);
            destRect.top = (int) ((ActivityMonthlyCatalogs.this.maxHeight - ((float) calculated_height)) / 2.0f);
            destRect.right = destRect.left + calculated_width;
            destRect.bottom = destRect.top + calculated_height;
            Log.e("Catalog", "Rectangle Size : " + destRect.width() + " , " + destRect.height() + " l, t , r , b : " + destRect.left + " , " + destRect.top + " , " + destRect.right + " , " + destRect.bottom);
            Paint p = new Paint();
            // The rectangle is filled before the page is drawn, so transparent areas of the page
            // show this colour rather than the white background.
            p.setColor(-4144960);
            canvas.drawRect(destRect, p);
            canvas.drawBitmap((Bitmap) ActivityMonthlyCatalogs.this.itemData.get(index), srcRect, destRect, p);
            return b;
        }

        public void updatePage(CurlPage page, int width, int height, int index) {
            Log.e("TEST", "index is " + index + " , " + width + " , " + height);
            // The width and height passed in only set the aspect ratio of the texture, not its
            // pixel size.
            page.setTexture(loadBitmap(width, height, index), 1);
            page.setColor(Color.rgb(255, 255, 255), 2);
        }
    }

    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        private SizeChangedObserver() {
        }

        public void onSizeChanged(int w, int h) {
            // A width greater than height selects mode 2. Anything else, including a square view,
            // selects mode 1. Margins are cleared in both cases.
            if (w > h) {
                ActivityMonthlyCatalogs.this.viewPager.setViewMode(2);
                ActivityMonthlyCatalogs.this.viewPager.setMargins(0.0f, 0.0f, 0.0f, 0.0f);
                return;
            }
            ActivityMonthlyCatalogs.this.viewPager.setViewMode(1);
            ActivityMonthlyCatalogs.this.viewPager.setMargins(0.0f, 0.0f, 0.0f, 0.0f);
        }
    }

    public class GetData extends AsyncTask<String, Void, String> {
        String server_response;

        protected void onPreExecute() {
            super.onPreExecute();
            // Both lists are cleared before loading, so a repeated run starts from an empty page
            // list.
            ActivityMonthlyCatalogs.this.data.clear();
            ActivityMonthlyCatalogs.this.itemData.clear();
        }

        protected String doInBackground(String... strings) {
            try {
                int i;
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(strings[0]).openConnection();
                // Only a 200 response is read. Otherwise server_response stays null, no pages
                // load, and onPostExecute shows the unavailable text.
                if (urlConnection.getResponseCode() == 200) {
                    this.server_response = ADRESE.readStream(urlConnection.getInputStream());
                    Log.v("CatalogClient", " " + this.server_response);
                }
                try {
                    if (this.server_response != null) {
                        Log.e("Response: ", "" + this.server_response);
                        JSONObject jo = new JSONObject(this.server_response);
                        // A reply with an "opis" key carries a message in place of pages, so no
                        // images are fetched. Otherwise every value is taken as an image URL, in
                        // the order keys() returns them.
                        if (!jo.has("opis")) {
                            Iterator<String> iterator = jo.keys();
                            while (iterator.hasNext()) {
                                String currentDynamicKey = (String) iterator.next();
                                ActivityMonthlyCatalogs.this.data.add(jo.get(currentDynamicKey).toString());
                            }
                            for (i = 0; i < ActivityMonthlyCatalogs.this.data.size(); i++) {
                                try {
                                    // Each page is downloaded and decoded on this background
                                    // thread. A page whose download throws IOException is left
                                    // out, and the rest still load; so is one that isn't a picture.
                                    Bitmap myBitmap = BitmapFactory.decodeStream(new URL((String) ActivityMonthlyCatalogs.this.data.get(i)).openConnection().getInputStream());
                                    if (myBitmap == null) continue;
                                    Log.e("Catalogue", "Bitmap Size : " + myBitmap.getWidth() + " , " + myBitmap.getHeight());
                                    ActivityMonthlyCatalogs.this.itemData.add(myBitmap);
                                } catch (IOException e) {
                                    System.out.println(e);
                                }
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (MalformedURLException e3) {
                e3.printStackTrace();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            return this.server_response;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                ActivityMonthlyCatalogs.this.llLoader.setVisibility(8);
                JSONObject obj;
                try {
                    // Any failure to build the object, including a null response, shows the fixed
                    // unavailable text in place of the pages.
                    obj = new JSONObject(s);
                } catch (Exception e) {
                    ActivityMonthlyCatalogs.this.tvNo.setVisibility(0);
                    ActivityMonthlyCatalogs.this.viewPager.setVisibility(8);
                    ActivityMonthlyCatalogs.this.tvNo.setText("Katalog trenutno nije dostupan");
                    ActivityMonthlyCatalogs.this.llLoader.setVisibility(8);
                    return;
                }
                if (obj.has("opis")) {
                    ActivityMonthlyCatalogs.this.viewPager.setVisibility(8);
                    ActivityMonthlyCatalogs.this.tvNo.setText(obj.getString("opis"));
                    ActivityMonthlyCatalogs.this.tvNo.setVisibility(0);
                } else {
                    ActivityMonthlyCatalogs.this.viewPager.setVisibility(0);
                    ActivityMonthlyCatalogs.this.viewPager.setAllowLastPageCurl(false);
                    // getColor(int) on the Context exists only from API 23, so older versions go
                    // through Resources.
                    if (Build.VERSION.SDK_INT >= 23) {
                        ActivityMonthlyCatalogs.this.viewPager.setBackgroundColor(ActivityMonthlyCatalogs.this.getColor(R.color.background_color));
                    } else {
                        ActivityMonthlyCatalogs.this.viewPager.setBackgroundColor(ActivityMonthlyCatalogs.this.getResources().getColor(R.color.background_color));
                    }
                    ActivityMonthlyCatalogs.this.tvNo.setVisibility(8);
                    ActivityMonthlyCatalogs.this.llLoader.setVisibility(8);
                }
                // The provider is attached after itemData is filled, in both branches. In the
                // "opis" branch the list is empty.
                ActivityMonthlyCatalogs.this.viewPager.setPageProvider(new PageProvider());
                ActivityMonthlyCatalogs.this.viewPager.setSizeChangedObserver(new SizeChangedObserver());
            } catch (Exception e2) {
                ActivityMonthlyCatalogs.this.llLoader.setVisibility(8);
            }
        }
    }

    ArrayList<String> data;

    private CurlView viewPager;

    LinearLayout llLoader;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);

        if (android.os.Build.VERSION.SDK_INT > 9) {
            // permitAll lifts StrictMode checks for this thread, so network or disk calls on the
            // main thread are not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        bindViews();
        data = new ArrayList<>();
        this.itemData = new ArrayList<>();
        if (CheckConnection.isNetworkAvailable(this)) {
            new GetData().execute("https://shop.example/xml_android/katalog_slike.php");
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), 0).show();
        }
        Integer lastPage = (Integer) getLastNonConfigurationInstance();
        if (lastPage != null) {
        }
        if (this.itemData.size() == 0) {
        }
    }

    private void bindViews() {
        this.viewPager = (CurlView) findViewById(R.id.curlViewpager);
        this.tvNo = (TextView) findViewById(R.id.tvNo);
        this.llLoader = (LinearLayout) findViewById(R.id.llLoader);
        this.viewPager.setOnPageChangeListener(this);
        this.viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.background_color));
    }

    // Only touches right of 40% of the view width are passed on to the curl view.
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getX() > (int) (v.getWidth() * 0.4f)) {
            this.viewPager.onTouchEvent(event);
        }
        // This returns false, so the listener never consumes the event.
        return false;
    }

    public void pageChanged(int i) {
    }
}
