/*
 * Shows the details of one shop location for the promotion whose id arrives in the "objId" intent
 * extra, and puts that location on a small map. An AsyncTask downloads and parses an XML feed in
 * the background (readRss), then fills the views on the UI thread (displayRss). It then asks for
 * the map asynchronously and starts a helper thread that blocks on the shared kljuc lock until
 * onMapReady sets its flag. After that, sveOstalo adds the marker and the click handlers. Empty or
 * failed loads show the noresults panel, where a tap retries the load, as does the refresh button.
 */
package com.application.lillydrogerie.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.DownloadUrl;
import com.application.lillydrogerie.Main;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.SimpleProgressBar;
import com.application.lillydrogerie.XmlParserLokacije;
import com.application.lillydrogerie.models.Lokacija;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityLokacijeDetaljiPromocija extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Result of the latest parse. readRss sets it to null first, and it stays null when the
     * download or parse fails. It is written on the task's background thread and read later in
     * displayRss on the UI thread.
     */
    private ArrayList<Lokacija> entries;
    private Lokacija lok;

    // Set once the map is ready; the marker setup waits on it
    private final Boolean[] kljuc = new Boolean[1];

    private SimpleProgressBar myProgress;

    private TextView tv,mobilni,fixni;
    private Button mapdetalji_btn;
    private ImageView tip_lokacije1,tip_lokacije2;
    private TextView nazivradnje,adresa,rv_ponpet,rv_sub,rv_ned;
    private LinearLayout mapViewHolder,noresults;
    private RelativeLayout actionbar;

    /**
     * Taken from the "objId" extra in onCreate and appended unchanged to the feed query in
     * readRss.
     */
    private String Id;

    /**
     * Null until onMapReady runs, so sveOstalo checks it before it places the marker.
     */
    GoogleMap map;

    /**
     * Called on the UI thread once getMapAsync in displayRss delivers the map. The flag is set
     * from a short extra thread, which takes the kljuc monitor and wakes the waiting thread
     * started in displayRss.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        setUpMap();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (kljuc){
                    kljuc[0] = true;
                    kljuc.notify();
                }
            }
        });
        t.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("onPermissionsResult", "called");
        // Code 1 matches the request made in setUpMap, so a granted permission re-runs setUpMap
        // and now reaches the location settings.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setUpMap();
            }
        }
    }

    /**
     * Runs once from onMapReady and again after a permission grant. Without either location
     * permission, it asks for the fine permission and returns early, leaving the type set to
     * hybrid.
     */
    public void setUpMap() {
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        //check for permissions
        if (ActivityCompat.checkSelfPermission(ActivityLokacijeDetaljiPromocija.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ActivityLokacijeDetaljiPromocija.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //request permissions
            ActivityCompat.requestPermissions(ActivityLokacijeDetaljiPromocija.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            //finish execution
            return;
        }
        // Reached only when at least one of the two location permissions is held, which the
        // my-location layer needs.
        map.setMyLocationEnabled(true);
        map.setTrafficEnabled(true);
        map.setIndoorEnabled(true);
        map.setBuildingsEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lokacijedetalji);

        Bundle bundle = getIntent().getExtras();

        mobilni = (TextView) findViewById(R.id.but_mobilni);
        fixni = (TextView) findViewById(R.id.but_fixni);

        tip_lokacije1 = (ImageView) findViewById(R.id.detalji_tiplokacije1);
        tip_lokacije2 = (ImageView) findViewById(R.id.detalji_tiplokacije2);

        nazivradnje = (TextView) findViewById(R.id.detalji_nazivlokacije);
        adresa = (TextView) findViewById(R.id.detalji_adresalokacije);

        rv_ponpet = (TextView) findViewById(R.id.rv_ponpetak);
        rv_sub = (TextView) findViewById(R.id.rv_sub);
        rv_ned = (TextView) findViewById(R.id.rv_ned);

        actionbar = (RelativeLayout) findViewById(R.id.actionbar);

        helpscreen = (FrameLayout) findViewById(R.id.helpscreen);
        ImageView ivHelpscreen = (ImageView) findViewById(R.id.helpscreen_slika);
        ivHelpscreen.setImageResource(R.drawable.help_screen_lokacijedetalji);
        helpscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpscreen.setVisibility(View.GONE);
            }
        });

        noresults = (LinearLayout) findViewById(R.id.noresults);
        // Retry: the panel hides itself and the whole download and display cycle runs again.
        noresults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                startReadRss();
            }
        });



        tv = (TextView) findViewById(R.id.tvTitle);
        myProgress = (SimpleProgressBar) findViewById(R.id.simpleprogress);

        // The activity must be started with extras that contain "objId". A missing bundle fails
        // here, before any load starts.
        Id = bundle.getString("objId");

        //arrow back button
        ImageView mBack = (ImageView) findViewById(R.id.ivArrow);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        //action bar button
        ImageButton mReload = (ImageButton) findViewById(R.id.actionbar_btn);
        mapdetalji_btn = (Button) findViewById(R.id.but_seeonmap);
	    mReload.setImageResource(R.drawable.refresh_icon);
        // Reload repeats startReadRss. Each press starts a new task, a new map request and a new
        // waiting thread.
        mReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startReadRss();
            }
        });
        startReadRss();
    }

    /**
     * When the connectivity check fails, only a toast is shown. No task runs, so views from any
     * earlier load stay as they were.
     */
    private void startReadRss() {
        if (CheckConnection.isNetworkAvailable(this)) {
            new RssLoadingTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void preReadRss(){
        myProgress.startAnimation();
    }

    /**
     * Runs in doInBackground, so it does network I/O off the UI thread and touches no views. The
     * inner catch handles parser errors and the outer one handles download errors. In both cases
     * entries stays null, and displayRss shows that as the error panel. The finally block closes
     * the stream whether or not parsing succeeded.
     */
    private void readRss() {

        String main_url = "http://www.drogerie-shop.example/xml_android/promocije/xml-promocije-brend-grad-objekat.php?id=";
        main_url += Id;

        InputStream stream = null;
        // Instantiate the parser
        XmlParserLokacije myXmlParser = new XmlParserLokacije();
        // Cleared before each load so that a failed reload cannot show the entries of an earlier
        // successful one.
        entries = null;

        try {
            try {
                // Download the feed, using the "DownloadUrl" class.
                stream = new DownloadUrl().downloadUrl(main_url);
                // Parse the result
                entries = myXmlParser.parse(stream);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Makes sure that the InputStream is closed after the app is
            // finished using it.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void displayRss(){


        // A feed without entries is shown like a failed one, in the panel.
        if(entries != null && !entries.isEmpty()) {

            // Only the first parsed location is shown, and it also feeds the map and both dial
            // buttons. A panel left by an earlier failed load goes.
            noresults.setVisibility(View.GONE);
            lok = entries.get(0);
            tv.setText("Example Shop lokacije - " + lok.getNazivGrada());
            if(lok.getNaziv().contains("Apoteka")){
                tip_lokacije1.setImageResource(R.drawable.apoteka_icon);
                tip_lokacije2.setImageResource(R.drawable.apoteka_icon);
            }
            else {
                tip_lokacije1.setImageResource(R.drawable.prodavnica_icon);
                tip_lokacije2.setImageResource(R.drawable.prodavnica_icon);
            }

            adresa.setText(lok.getAdresa());
            nazivradnje.setText(lok.getNaziv());

            // Working hours come as one string cut at fixed offsets. Indices 8 to 19 give 11
            // characters for weekdays, and 23 to 34 give 11 for Saturday. The string must be at
            // least 34 characters long, or substring throws.
            rv_ponpet.setText(lok.getRadnovreme().substring(8,19));
            rv_sub.setText(lok.getRadnovreme().substring(23,34));
            // Sunday either shows the fixed text, when the string contains "Neradi", or everything
            // from index 38 to the end. That second case needs a string of at least 38 characters.
            if(lok.getRadnovreme().contains("Neradi"))
                rv_ned.setText("Ne radi");
            else
                rv_ned.setText(lok.getRadnovreme().substring(38,lok.getRadnovreme().length()));

            mobilni.setText(lok.getMobilni());
            fixni.setText(lok.getFiksni());

            // Both numbers open the dialer with the text the view currently shows. launchDialer
            // skips values that contain "Nema".
            mobilni.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchDialer((String) mobilni.getText());
                }
            });
            fixni.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchDialer((String) fixni.getText());
                }
            });

            // Both coordinates come as strings, and parseDouble throws on text that is not a
            // number. LatLng takes latitude first, so the two parsed values are passed in reverse
            // order of parsing.
            double Longitude = Double.parseDouble(lok.getLongitude());
            double Latitude = Double.parseDouble(lok.getLatitude());
            geoPoint = new LatLng(Latitude, Longitude);

            // Reset before the map request so that the new waiting thread blocks until this
            // request's onMapReady sets the flag again. It also replaces the null the array starts
            // with, so the wait loop never unboxes null.
            kljuc[0] = false;
            try {
                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.gmap_small)).getMapAsync(this);
            }
            catch (Exception e){
                Log.e("Exception: ", "error_is: "+ e.getMessage());
            }

            // Wait for the map to become ready, then place the marker on the UI thread
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (kljuc){
                        // The loop re-checks the flag after every wakeup. If onMapReady already
                        // set it before this thread took the lock, the thread does not wait at
                        // all, so a notify that came earlier is not lost.
                        while(!kljuc[0]){
                            try {
                                kljuc.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The marker, the camera and the views must be changed on the UI thread, so
                    // the blocked helper thread only hands the work over.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sveOstalo();
                        }
                    });
                }
            });
            t.start();

        }
        else
        {
            // displayRss already runs on the UI thread from onPostExecute, so this only queues the
            // spinner dismissal behind the current work.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myProgress.dismiss();
                }
            });

            // A second connectivity check picks the panel message. With a network, the failure is
            // treated as a data error. Without one, the panel shows the no-connection image and
            // text.
            if(Main.checkNetworkConnection(this.getApplicationContext())){
                ((TextView) noresults.findViewById(R.id.noresult_text)).setText(R.string.data_error);
                noresults.setVisibility(View.VISIBLE);
            }
            else {
                ((ImageView) noresults.findViewById(R.id.noresult_slika)).setImageResource(R.drawable.lilly_noconnection);
                ((TextView) noresults.findViewById(R.id.noresult_text)).setText(R.string.noconnection);
                noresults.setVisibility(View.VISIBLE);
            }

        }
    }

    LatLng geoPoint;
    /**
     * Runs on the UI thread only after the map is ready. geoPoint and lok must already be set by
     * displayRss.
     */
    private void sveOstalo(){


        if (map != null) {
            // Replaces the hybrid type and the traffic layer that setUpMap turned on, so the small
            // preview shows a plain map.
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.setTrafficEnabled(false);
            map.addMarker(new MarkerOptions().position(geoPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.lilly_pin)));
            // Zoom 15 centres the camera on the single pin at street level.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(geoPoint, 15f));
        }

        mapViewHolder = (LinearLayout) findViewById(R.id.mapframe);
        // The frame, the button and any tap on the map each open ActivityMapaDetalji with the same
        // four extras from lok. These handlers exist only after the first successful display.
        mapViewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getBaseContext(), ActivityMapaDetalji.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("keyLongitude", lok.getLongitude());
                mBundle.putString("keyLatitude", lok.getLatitude());
                mBundle.putString("keyAdresa", lok.getAdresa());
                mBundle.putString("keyGrad", lok.getNazivGrada());
                i.putExtras(mBundle);
                startActivity(i);
            }
        });

        mapdetalji_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getBaseContext(), ActivityMapaDetalji.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("keyLongitude", lok.getLongitude());
                mBundle.putString("keyLatitude", lok.getLatitude());
                mBundle.putString("keyAdresa", lok.getAdresa());
                mBundle.putString("keyGrad", lok.getNazivGrada());
                i.putExtras(mBundle);
                startActivity(i);
            }
        });

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng point) {
                Intent i = new Intent(getBaseContext(), ActivityMapaDetalji.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("keyLongitude", lok.getLongitude());
                mBundle.putString("keyLatitude", lok.getLatitude());
                mBundle.putString("keyAdresa", lok.getAdresa());
                mBundle.putString("keyGrad", lok.getNazivGrada());
                i.putExtras(mBundle);
                startActivity(i);
            }

        });

        // The promotion badge is hidden here, after the map setup, so it stays visible until
        // loading finishes.
        LinearLayout promobadge = (LinearLayout) findViewById(R.id.promobadge);
        promobadge.setVisibility(View.GONE);

        // The spinner started in preReadRss is dismissed only at the end of a successful load. A
        // failed load dismisses it in displayRss instead.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myProgress.dismiss();
            }
        });
    }

    /**
     * Order of steps: onPreExecute starts the spinner, doInBackground fetches and parses, and
     * onPostExecute fills the views on the UI thread. It reports no progress and returns no value,
     * because results pass through the entries field.
     */
    public class RssLoadingTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            displayRss();
        }

        @Override
        protected void onPreExecute() {
            preReadRss();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            readRss();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... voids) {

        }

    }

    public void launchDialer(String telnumber) {
        // Values that contain "Nema" are not dialled, so a tap on them does nothing. Any other
        // text becomes a "tel:" URI for the dial screen, which lets the user confirm before a call
        // is placed.
        if (!telnumber.contains("Nema")){
            String s = "tel:" + telnumber;
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(s));
            startActivity(callIntent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    // Var for helpscreen
    private FrameLayout helpscreen;

    /**
     * Every menu item shows the help overlay, since the item is never checked. Returning true
     * marks the selection as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        helpscreen.setVisibility(View.VISIBLE);

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the help overlay when it is visible, and only closes the activity when
        // the overlay is already hidden.
        if (helpscreen.getVisibility() == View.VISIBLE) {
            helpscreen.setVisibility(View.GONE);
        }
        else {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
