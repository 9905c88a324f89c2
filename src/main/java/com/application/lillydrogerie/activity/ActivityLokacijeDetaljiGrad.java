/*
 * Shows the details of one shop location for the city id passed in the intent. RssLoadingTask
 * downloads and parses an XML list on a worker thread (readRss), and displayRss fills the views
 * from the first entry on the UI thread. displayRss then asks for the small map asynchronously and
 * starts a thread that waits on the shared kljuc flag until onMapReady sets it. That thread then
 * posts sveOstalo to the UI thread, which places the marker, wires the map and promotion links and
 * dismisses the progress bar. The entries, lok, geoPoint and nazivGrada fields carry data between
 * these steps, so sveOstalo relies on displayRss having filled them first.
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
import android.view.MenuInflater;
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

/**
 * Acts as its own OnMapReadyCallback, so the getMapAsync call in displayRss reports back to
 * onMapReady in this activity.
 */
public class ActivityLokacijeDetaljiGrad extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Phone number views. Their current text is read at click time and passed to launchDialer.
     */
    TextView fixni, mobilni;
    private ImageView tip_lokacije1, tip_lokacije2;
    private TextView nazivradnje, adresa;
    private TextView rv_ponpet, rv_sub, rv_ned;
    private RelativeLayout actionbar;
    private FrameLayout helpscreen;
    private LinearLayout noresults;
    private ArrayList<Lokacija> entries;
    private TextView tv;

    /**
     * gId comes from the intent and is appended to the request URL. activitySender decides whether
     * the promotion badge may appear. nazivGrada is taken from the first parsed location.
     */
    private String nazivGrada, gId, activitySender;

    /**
     * First location of the most recent successful load. The click listeners read it when they
     * fire, so they always use the latest load.
     */
    private Lokacija lok;

    /**
     * Set in displayRss before the waiting thread starts, and read in sveOstalo for the marker and
     * camera.
     */
    LatLng geoPoint;
    GoogleMap map;
    private LinearLayout mapViewHolder;
    private Button mapdetalji_btn;
    /**
     * One-element array used both as the lock and as the "map ready" flag. Being final, every
     * thread synchronizes on the same object.
     */
    private final Boolean[] kljuc = new Boolean[1];

    /**
     * Stores the map and applies setUpMap before waking the thread that displayRss left waiting.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        setUpMap();
        // Releases the thread started in displayRss. It runs after map is assigned and setUpMap
        // has run, so sveOstalo always sees a ready map. notify must be called while holding
        // kljuc's lock.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized(kljuc) {
                    kljuc[0] = true;
                    kljuc.notify();
                }
            }
        });
        thread.start();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("onPermissionsResult", "called");
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Request code 1 matches the one sent from setUpMap. On a grant, setUpMap runs
                // again and now enables the location layer. The normal map without traffic that
                // sveOstalo set stays.
                setUpMap();
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                map.setTrafficEnabled(false);
            }
        }
    }

    /**
     * Needs map to be set. It switches the map to hybrid and then either asks for fine location
     * with request code 1, or, when a location permission is already held, turns on the location
     * layer, traffic, indoor maps, buildings and zoom controls. It is called from onMapReady and
     * again after a grant.
     */
    public void setUpMap() {
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // Check Permissions Now
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            map.setMyLocationEnabled(true);
            map.setTrafficEnabled(true);
            map.setIndoorEnabled(true);
            map.setBuildingsEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(true);
        }
    }

    /**
     * Binds views, wires listeners and reads the extras, then starts the first load. myProgress
     * must be bound before startReadRss, because onPreExecute animates it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lokacijedetalji);
        Bundle extras = getIntent().getExtras();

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

        noresults = (LinearLayout) findViewById(R.id.noresults);
        // Tapping the no-results view hides it and retries the load.
        noresults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noresults.setVisibility(View.GONE);
                startReadRss();
            }
        });

        helpscreen = (FrameLayout) findViewById(R.id.helpscreen);
        ImageView imageView = (ImageView) findViewById(R.id.helpscreen_slika);
        // Decoding the large help image can throw OutOfMemoryError. It is caught here and the
        // no-results view is shown instead of crashing.
        try {
            imageView.setImageResource(R.drawable.help_screen_lokacijedetalji);

            helpscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    helpscreen.setVisibility(View.GONE);
                }
            });
        } catch (OutOfMemoryError e) {
            noresults.setVisibility(View.VISIBLE);
        }

        // Set again outside the try, so a tap hides the help screen even if the image failed
        // before the first listener was attached.
        helpscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpscreen.setVisibility(View.GONE);
            }
        });
        tv = (TextView) findViewById(R.id.tvTitle);
        myProgress = (SimpleProgressBar) findViewById(R.id.simpleprogress);

        // Both extras are required. A missing extras bundle fails here, and a missing
        // activitySender fails later in sveOstalo.
        gId = extras.getString("gradId");
        activitySender = extras.getString("activitySender");

        ImageView backbut = (ImageView) findViewById(R.id.ivArrow);
        backbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageButton refresh = (ImageButton) findViewById(R.id.actionbar_btn);

        mapdetalji_btn = (Button) findViewById(R.id.but_seeonmap);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startReadRss();
            }
        });

        startReadRss();
    }

    /**
     * With no network it only shows a toast and starts no task. Each call starts a new task, so
     * refresh taps can run several loads at once.
     */
    private void startReadRss() {

        if (CheckConnection.isNetworkAvailable(this)) {
            new RssLoadingTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker. The
     * result is passed through the entries field rather than the generic result type.
     */
    public class RssLoadingTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            preReadRss();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            displayRss();
        }

        @Override
        protected Void doInBackground(Void... args) {
            readRss();
            return null;
        }

    }

    private SimpleProgressBar myProgress;

    private void preReadRss() {
        myProgress.startAnimation();
    }

    /**
     * Runs on the worker thread. Parse and I/O errors are only printed, and the stream is closed
     * in finally whether or not parsing succeeded.
     */
    private void readRss() {

        String urlString = "http://www.shop.example/xml_android/lokacije/xml-sve-lokacije-grad.php?gid=" + gId;

        // Instantiate the parser
        XmlParserLokacije myXmlParser = new XmlParserLokacije();
        InputStream stream = null;
        // Cleared first, so a failed download or parse leaves null and displayRss shows the error
        // view instead of stale data; an empty list shows it too.
        entries = null;
        try {
            stream = new DownloadUrl().downloadUrl(urlString);
            entries = myXmlParser.parse(stream);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the UI thread from onPostExecute.
     */
    private void displayRss() {

        if (!(entries == null) && !entries.isEmpty()) {
            // Only the first parsed location is shown. A null or empty list leads to the
            // no-results view.
            lok = entries.get(0);
            nazivGrada = lok.getNazivGrada();
            tv.setText(nazivGrada);
            // The check is case-sensitive. Any name containing "Apoteka" gets the apoteka icon in
            // both icon views, and every other name gets the prodavnica icon.
            if (lok.getNaziv().contains("Apoteka")) {
                tip_lokacije1.setImageResource(R.drawable.apoteka_icon);
                tip_lokacije2.setImageResource(R.drawable.apoteka_icon);
            } else {
                tip_lokacije1.setImageResource(R.drawable.prodavnica_icon);
                tip_lokacije2.setImageResource(R.drawable.prodavnica_icon);
            }
            adresa.setText(lok.getAdresa());
            nazivradnje.setText(lok.getNaziv());
            // The working hours are cut from getRadnovreme at fixed character positions: 8 to 18
            // and 23 to 33 (11 characters each). The string must therefore be at least 34
            // characters long.
            rv_ponpet.setText(lok.getRadnovreme().substring(8,19));
            rv_sub.setText(lok.getRadnovreme().substring(23, 34));

            // "Neradi" anywhere in the string overrides the third range. Otherwise characters from
            // 38 to the end are shown, which needs a length of at least 38.
            if (lok.getRadnovreme().contains("Neradi")) {
                rv_ned.setText("Ne radi");
            } else {
                rv_ned.setText(lok.getRadnovreme().substring(38, lok.getRadnovreme().length()));
            }

            mobilni.setText(lok.getMobilni());
            fixni.setText(lok.getFiksni());
            // The cast to String relies on setText having been given a String from the location.
            mobilni.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchDialer((String) mobilni.getText());
                }
            });
            fixni.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchDialer((String) fixni.getText());
                }
            });

            // Both values are parsed as text, so non-numeric text throws NumberFormatException.
            // LatLng takes latitude first.
            double mLongitude = Double.parseDouble(lok.getLongitude());
            double mLatitude = Double.parseDouble(lok.getLatitude());

            geoPoint = new LatLng(mLatitude, mLongitude);

            // Reset before every map request, so a reload waits for the new onMapReady instead of
            // passing straight through on the previous true.
            kljuc[0] = false;

            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.gmap_small);
            mapFragment.getMapAsync(this);
            // Waits with no timeout, so the marker and links appear only once onMapReady has run.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized(kljuc) {
                        // Waits until onMapReady sets the flag. The while loop also covers a map
                        // that became ready before this thread took the lock, since the flag is
                        // then already true and wait is skipped. sveOstalo must run on the UI
                        // thread because it touches the map and views.
                        while (!kljuc[0]) {
                            try {
                                kljuc.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sveOstalo();
                            }
                        });

                    }
                }
            }).start();
        } else {
            // displayRss already runs on the UI thread, so this dismisses the progress bar right
            // away.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myProgress.dismiss();
                }
            });
            // Picks the message: with a connection the failure is shown as a data error, and
            // without one the no-connection image and text are used.
            if (Main.checkNetworkConnection(getApplicationContext())) {
                TextView mNoResultText = (TextView) noresults.findViewById(R.id.noresult_text);
                mNoResultText.setText(R.string.data_error);
                noresults.setVisibility(View.VISIBLE);
            } else {
                ImageView iv = (ImageView) noresults.findViewById(R.id.noresult_slika);
                iv.setImageResource(R.drawable.lilly_noconnection);
                TextView mNoResultText = (TextView) noresults.findViewById(R.id.noresult_text);
                mNoResultText.setText(R.string.noconnection);
                noresults.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs on the UI thread once the map is ready. Only the marker and camera block is guarded
     * against a null map.
     */
    private void sveOstalo() {
        if (map != null) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.setTrafficEnabled(false);
            map.addMarker(new MarkerOptions()
                            .position(geoPoint)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.lilly_pin))
            );
            // Centres the camera on the location at zoom level 15.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(geoPoint, 15));
        }
        // The frame tap, the button and a map tap all open ActivityMapaDetalji with the same four
        // extras: both coordinates as strings, the city name and the address.
        mapViewHolder  = (LinearLayout) findViewById(R.id.mapframe);
        mapViewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getBaseContext(), ActivityMapaDetalji.class);
                Bundle b = new Bundle();
                b.putString("keyLongitude", lok.getLongitude());
                b.putString("keyLatitude", lok.getLatitude());
                b.putString("keyGrad", nazivGrada);
                b.putString("keyAdresa", lok.getAdresa());

                i.putExtras(b);
                startActivity(i);
            }
        });
        mapdetalji_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getBaseContext(), ActivityMapaDetalji.class);
                Bundle b = new Bundle();
                b.putString("keyLongitude", lok.getLongitude());
                b.putString("keyLatitude", lok.getLatitude());
                b.putString("keyGrad", nazivGrada);
                b.putString("keyAdresa", lok.getAdresa());

                i.putExtras(b);
                startActivity(i);
            }
        });
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Intent i = new Intent(getBaseContext(), ActivityMapaDetalji.class);
                Bundle b = new Bundle();
                b.putString("keyLongitude", lok.getLongitude());
                b.putString("keyLatitude", lok.getLatitude());
                b.putString("keyGrad", nazivGrada);
                b.putString("keyAdresa", lok.getAdresa());

                i.putExtras(b);
                startActivity(i);
            }
        });

        // Logs the promotion brand value that the badge decision below depends on.
        Log.e("Promo: ", "isL:  " + lok.getBrend_promocije());

        // The badge is offered only when this screen was not opened from PromocijeDetalji, which
        // keeps a tap from simply going back to where the user came from. The brand value must
        // also not be "nema", compared case-insensitively.
        if (!activitySender.equals("PromocijeDetalji")) {
            if (!lok.getBrend_promocije().toLowerCase().equals("nema")) {
                LinearLayout promobadge = (LinearLayout) findViewById(R.id.promobadge);
                promobadge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes "LokacijeDetalji" as the sender, with the location id, name,
                        // address and a title built from the city name.
                        Intent i = new Intent(ActivityLokacijeDetaljiGrad.this, ActivityPromocijeDetaljiObjekat.class);
                        Bundle b = new Bundle();
                        b.putString("activitySender", "LokacijeDetalji");
                        b.putString("objId", lok.getId());
                        b.putString("keyNaziv", lok.getNaziv());
                        b.putString("keyAdresa", lok.getAdresa());
                        b.putString("actionbarTxt", nazivGrada + " - promocije");

                        i.putExtras(b);
                        startActivity(i);
                    }
                });
                promobadge.setVisibility(View.VISIBLE);
            }
        }


        // sveOstalo already runs on the UI thread, so the dismiss happens at once, after the map
        // and badges are set up.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myProgress.dismiss();
            }
        });
    }


    /**
     * Numbers containing "Nema" are ignored. Any other number, for example 011234, becomes
     * "tel:011234". ACTION_DIAL only opens the dialer with the number filled in and places no
     * call.
     */
    public void launchDialer(String number) {
        if ((!number.contains("Nema"))) {
            String url = "tel:" + number;
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_help, menu);
        return true;
    }

    /**
     * Every menu item shows the help overlay, whichever one was picked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        helpscreen.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * While the help overlay is visible, back only hides it. The next back finishes the activity.
     */
    @Override
    public void onBackPressed() {

        if (helpscreen.getVisibility() == View.VISIBLE) {
            helpscreen.setVisibility(View.GONE);
        } else {
            this.finish();
        }
    }

    /**
     * Only passes through to the superclass and adds no behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only passes through to the superclass, so running tasks and waiting threads are not stopped
     * here.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
