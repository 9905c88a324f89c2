/*
 * Shows a catalog as curling pages in a CurlView, one page per bitmap in itemData, with two pages
 * side by side when the view is wider than tall. After setup, onCreate calls
 * isStoragePermissionGranted. Once write-storage permission is held and a network is connected,
 * that method starts a background thread that waits on kljuc while its flag is true and then calls
 * fromNetwork. When permission must first be requested, onRequestPermissionsResult starts the same
 * thread once it is granted. PageProvider renders each page on demand by scaling its bitmap into a
 * white canvas shaped like the view.
 */
package com.application.lillydrogerie.activity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.curl.CurlPage;
import com.application.lillydrogerie.curl.CurlView;

import java.util.ArrayList;

public class LillyKatalog extends AppCompatActivity {
    /**
     * Overwritten by loadBitmap on every page render: a fixed target width and a height derived
     * from that page's aspect ratio.
     */
    float maxWidth, maxHeight;

    private CurlView viewPager;
    private ArrayList<Bitmap> itemData;

    private Button btnFromFile;
    private Button btnFromNetwork;
    private Button btnCancel;
    /**
     * One-element array that is both the monitor the download threads synchronize on and the flag
     * they wait on while it is true; being final, it can be captured by each anonymous Runnable.
     */
    final Boolean[] kljuc=new Boolean[]{false};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazin);

        viewPager = (CurlView)findViewById(R.id.pdfViewMagazin);

        itemData = new ArrayList<>();
        int index = 0;
        // If a previous instance handed back an Integer across a configuration change, it becomes
        // the starting page; otherwise the view opens at index 0.
        if (getLastNonConfigurationInstance() != null) {
            index = (Integer) getLastNonConfigurationInstance();
        }
        viewPager.setPageProvider(new PageProvider());
        viewPager.setSizeChangedObserver(new SizeChangedObserver());
        viewPager.setCurrentIndex(index);


        // The returned boolean is ignored here; the call only matters through the thread it may
        // start or the permission dialog it may open.
        isStoragePermissionGranted();


    }

    /**
     * Returns true when storage access is already held, which is always the case below API 23
     * because it is granted at install. Returns false when access had to be requested, and the
     * download then waits for onRequestPermissionsResult. Each granted path checks connectivity
     * first, so no thread starts while offline.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("LillyKatalog","Permission is granted");


                ConnectivityManager myConMgr= (ConnectivityManager)getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo myNetwork = myConMgr.getActiveNetworkInfo();
                // isConnectedOrConnecting also counts a link that is still being set up as
                // connected.
                final boolean connected = (myNetwork != null && myNetwork.isConnectedOrConnecting());

                if(connected){

                    Thread mTask= new Thread(
                            new Runnable(){
                                @Override
                                public void run() {
                                    // Holding kljuc lets only one of these threads at a time run
                                    // this block; while the flag is true, each one waits until it
                                    // is notified.
                                    synchronized (kljuc){
                                        while (kljuc[0]){
                                            try{
                                                kljuc.wait();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                         fromNetwork("https://www.catalog-shop.example/download.php?file=katalog");
                                    }
                                }
                            }
                    );
                    mTask.start();

                }else{
                    // Only this API 23+ path tells the user that there is no connection; the
                    // pre-23 branch and the permission callback stay silent when offline.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT)
                            .show();
                }
                return true;
            } else {

                Log.v("LillyKatalog","Permission is revoked");
                // Request code 1 is the value that onRequestPermissionsResult matches on.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("LillyKatalog","Permission is granted");

            ConnectivityManager myConMgr= (ConnectivityManager)getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo myNetwork = myConMgr.getActiveNetworkInfo();
            final boolean connected = (myNetwork != null && myNetwork.isConnectedOrConnecting());


            if(connected){

                Thread mTask= new Thread(
                        new Runnable(){
                            @Override
                            public void run() {
                                synchronized (kljuc){
                                    while (kljuc[0]){
                                        try{
                                            kljuc.wait();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    fromNetwork("https://www.catalog-shop.example/download.php?file=katalog");
                                }
                            }
                        }
                );
                mTask.start();

            }

            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {

            // Only the first result is checked because a single permission was requested; an empty
            // array means the request was interrupted, and nothing starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v("LillyKatalog","Permission: " + permissions[0] + "was " + grantResults[0]);
                //resume tasks needing this permission
                ConnectivityManager myConMgr= (ConnectivityManager)getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo myNetwork = myConMgr.getActiveNetworkInfo();
                final boolean connected = (myNetwork != null && myNetwork.isConnectedOrConnecting());


                if(connected){

                    Thread mTask= new Thread(
                            new Runnable(){
                                @Override
                                public void run() {
                                    synchronized (kljuc){
                                        while (kljuc[0]){
                                            try{
                                                kljuc.wait();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        fromNetwork("https://www.catalog-shop.example/download.php?file=katalog");
                                    }
                                }
                            }
                    );
                    mTask.start();

                }
            }
        }

    }

    /**
     * Runs on the background thread and only empties itemData, so afterwards the provider reports
     * zero pages.
     */
    private void fromNetwork(String url) {
            itemData.clear();
    }

    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        @Override
        public void onSizeChanged(int w, int h) {
            // Wider than tall, for example 1920x1080, shows two pages with smaller top and bottom
            // margins; portrait shows one page with 10% margins on every side.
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
            // The page count follows itemData directly, so an empty list gives no pages.
            return itemData.size();
        }

        /**
         * Builds a maxWidth by maxHeight RGB_565 page on a white background, with the bitmap
         * scaled to fit and centred. For example, a 1080x1920 view gives maxHeight
         * (int)(1200*1920/1080) = 2133. An 800x1000 image then scales to height 1500, which is
         * below 2133, so it fills the full 1200 width and is placed at top (2133-1500)/2 = 316.
         */
        private Bitmap loadBitmap(int width, int height, int index) {
            String TAG="Catalog";

            Drawable d = new BitmapDrawable(getResources(), itemData.get(index));
            Log.e(TAG, "Screen Size : " + width + " , " + height);

            // BitmapDrawable scales its intrinsic size by screen density, while imageRect below
            // uses the bitmap's raw pixel size as the source area.
            int  mIntrinsicHeight = d.getIntrinsicHeight();
            int  mIntrinsicWidth = d.getIntrinsicWidth();
            Log.e(TAG, "Image Size : " + mIntrinsicWidth + " , " + mIntrinsicHeight);

            Rect imageRect = new Rect(0, 0, itemData.get(index).getWidth(), itemData.get(index).getHeight());


            maxWidth = 1200;
            maxHeight =(int) ( maxWidth * (1f*height/width));
            Log.e(TAG, "MAX Size : " + maxWidth + " , " + maxHeight);
            // Calculate the new size in proportion to the available space
            int calculatedWidth, calculatedHeight;
            calculatedHeight = (int)(mIntrinsicHeight * (maxWidth / (mIntrinsicWidth*1.0)));
            // Here the image is too tall for the page, so its height is clamped to maxHeight and
            // its width shrinks by the same ratio. For example, an 800x2000 image gives 3000, so
            // the width becomes (int)(1200*2133/3000) = 853.
            if(calculatedHeight >= maxHeight) {
                calculatedWidth = (int)(maxWidth * (maxHeight / (calculatedHeight*1.0)));
                calculatedHeight = (int)maxHeight;
            } else {
                calculatedWidth = (int)maxWidth;
            }


            Log.e(TAG, "Calculated Size : " + calculatedWidth + " , " + calculatedHeight);

            Bitmap destImage = Bitmap.createBitmap((int)maxWidth, (int)maxHeight, Bitmap.Config.RGB_565);
            destImage.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(destImage);
            Rect rect = new Rect(0, 0, 0 + calculatedWidth, 0 + calculatedHeight);

            // Centres the scaled image; integer truncation can leave one extra pixel on the right
            // or bottom.
            rect.left = (int) ((maxWidth - calculatedWidth) / 2.0f);
            rect.top = (int) ((maxHeight - calculatedHeight) / 2.0f);
            rect.right = rect.left + calculatedWidth;
            rect.bottom = rect.top + calculatedHeight;

            Log.e(TAG, "Rectangle Size : " + rect.width() + " , " + rect.height() + " l, t , r , b : " + rect.left + " , " + rect.top + " , " + rect.right + " , " + rect.bottom);

            Paint paint = new Paint();
            paint.setColor(0xFFC0C0C0);

            // Light gray fills the target area first, so any transparent parts of the bitmap show
            // gray rather than white.
            canvas.drawRect(rect, paint);
            canvas.drawBitmap(itemData.get(index), imageRect, rect, paint);
            return destImage;
        }


        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {
            Log.e("updatePage","index is "+index);
            Bitmap front = loadBitmap(width, height, index);
            page.setTexture(front, CurlPage.SIDE_FRONT);
            // Only the front side carries the image; the back of a curling page is plain white.
            page.setColor(Color.rgb(255, 255, 255), CurlPage.SIDE_BACK);
        }
    }
}
