/*
 * Shows details of one location passed in intent extras, plus a small map with a marker at its
 * coordinates. onCreate fills the text views, makes both phone numbers open the dialer, parses the
 * coordinates into geoPoint and requests the map asynchronously. A background thread blocks on the
 * ready monitor until onMapReady stores the map, runs setUpMap and sets the flag. After that,
 * sveOstalo runs on the UI thread to place the marker and attach three handlers that open
 * ActivityMapaDetalji. Location layers are switched on only once a location permission is held,
 * either at once or through onRequestPermissionsResult.
 */
package com.application.lillydrogerie.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.SimpleProgressBar;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ActivityApotekaDetalj extends FragmentActivity implements OnMapReadyCallback {
    TextView mobilni, fixni;
    private TextView adresa, rv_ponpet, rv_sub, rv_ned;
    private Button mapdetalji_btn;
    private ImageView tip_lokacije1, tip_lokacije2;
    private LinearLayout mapViewHolder;
    private TextView nazivradnje;
    private RelativeLayout actionbar;
    private TextView tv;
    SimpleProgressBar myProgress;

    /**
     * Built in onCreate from the latitude and longitude extras, and used by sveOstalo for the
     * marker and the camera.
     */
    LatLng geoPoint;
    /**
     * Null until onMapReady sets it; setUpMap and sveOstalo both dereference it.
     */
    GoogleMap map;

    /*
     *  ready is a final one-element array: it serves as the monitor shared by the
     *  waiting thread and onMapReady, while its single value holds the map-ready state.
     */
    private final Boolean[] ready = new Boolean[1];

    /**
     * Raw strings from the intent extras; the coordinates, city name and address are forwarded
     * again to ActivityMapaDetalji.
     */
    String idtext = null, nazivtext = null, adresatext = null, fiksnitext = null, mobilnitext = null, radnovremetext = null,
            latitudetext = null, longitudetext = null, nazivgradatext = null;

    private String TAG = "Moj Tag";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lokacijedetalji);

        myProgress = (SimpleProgressBar) findViewById(R.id.simpleprogress);
        myProgress.setVisibility(View.GONE);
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
        ImageView ivArrow = (ImageView) findViewById(R.id.ivArrow);
        ivArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv = (TextView) findViewById(R.id.tvTitle);
        mapdetalji_btn = (Button) findViewById(R.id.but_seeonmap);

        Bundle extras = getIntent().getExtras();
        idtext = extras.getString("id");
        nazivtext = extras.getString("naziv");
        Log.i(TAG, "Naziv radnje" + nazivtext);
        adresatext = extras.getString("adresa");
        fiksnitext = extras.getString("fiksni");
        mobilnitext = extras.getString("mobilni");
        radnovremetext = extras.getString("radnovreme");
        latitudetext = extras.getString("latitude");
        longitudetext = extras.getString("longitude");
        nazivgradatext = extras.getString("nazivgrada");
        tv.setText(nazivgradatext);

        // The match is case-sensitive and can occur anywhere in the name; any other name gets
        // prodavnica_icon on both image views.
        if (nazivtext.contains("Apoteka")) {
            tip_lokacije1.setImageResource(R.drawable.apoteka_icon);
            tip_lokacije2.setImageResource(R.drawable.apoteka_icon);
        } else {
            tip_lokacije1.setImageResource(R.drawable.prodavnica_icon);
            tip_lokacije2.setImageResource(R.drawable.prodavnica_icon);
        }
        // substring throws when a string is shorter than the fixed offsets need; the catch only
        // logs, so views not yet set keep their layout text.
        try {
            adresa.setText(adresatext);
            // Drops the last character of the name, e.g. "abcd" becomes "abc"; an empty name
            // throws and is caught below.
            nazivradnje.setText(nazivtext.substring(0, nazivtext.length() - 1));
            // The hours string is sliced at fixed positions: characters 8–18, 23–33, and from 38
            // to the end; text between the slices is not shown.
            rv_ponpet.setText(radnovremetext.substring(8, 19));
            rv_sub.setText(radnovremetext.substring(23, 34));
            // "Neradi" anywhere in the string takes priority over the third slice.
            if (radnovremetext.contains("Neradi")) {
                rv_ned.setText("Ne radi");
            } else
                rv_ned.setText(radnovremetext.substring(38, radnovremetext.length()));
        } catch (Exception e) {
            Log.e("ActivityApotekaDetail: ", "ErrorIs: " + e.getMessage());
        }

        mobilni.setText(mobilnitext);
        fixni.setText(fiksnitext);
        mobilni.setOnClickListener(new View.OnClickListener() {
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

        // Both coordinate extras must be numeric strings; parseDouble throws on null or malformed
        // text, and this is outside the try block.
        double longitude = Double.parseDouble(longitudetext);
        double latitude = Double.parseDouble(latitudetext);
        geoPoint = new LatLng(latitude, longitude);

        /*
         *  Initialize ready to false, then get the map asynchronously with this
         *  activity as its callback.
         */
        ready[0] = false;
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.gmap_small);
        // onMapReady is called back on the main thread once the fragment's map is available.
        mapFragment.getMapAsync(this);

        /*
         *  This thread waits till ready becomes true to continue setting up
         *  the map. The synchronized block and ready notification make sure
         *  that this thread waits till onMapReady notifies it.
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The while loop re-checks the flag after every wakeup, so a spurious wakeup or an
                // interrupt (which is only printed) leads back to waiting. If onMapReady set the
                // flag before this thread took the lock, wait is skipped entirely and no
                // notification is lost.
                synchronized (ready) {
                    while (!ready[0]) {
                        try {
                            ready.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // sveOstalo touches views and the map, so it is posted to the UI thread rather
                    // than run on this waiting thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sveOstalo();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Centres the camera on geoPoint at zoom 15 under a custom pin. The frame, the button and a
     * map tap all open ActivityMapaDetalji with the same four extras: longitude, latitude, city
     * and address.
     */
    private void sveOstalo() {
        if (map != null) {
            map.addMarker(new MarkerOptions().position(geoPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.lilly_pin)));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(geoPoint, 15));
        }
        mapViewHolder = (LinearLayout) findViewById(R.id.mapframe);
        mapViewHolder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ActivityMapaDetalji.class);
                Bundle extras = new Bundle();
                extras.putString("keyLongitude", longitudetext);
                extras.putString("keyLatitude", latitudetext);
                extras.putString("keyGrad", nazivgradatext);
                extras.putString("keyAdresa", adresatext);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

        mapdetalji_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ActivityMapaDetalji.class);
                Bundle extras = new Bundle();
                extras.putString("keyLongitude", longitudetext);
                extras.putString("keyLatitude", latitudetext);
                extras.putString("keyGrad", nazivgradatext);
                extras.putString("keyAdresa", adresatext);
                intent.putExtras(extras);
                startActivity(intent);

            }
        });

        // Unlike the marker step, this call is not inside the null check, so it relies on
        // sveOstalo running only after onMapReady has set map, which the waiting thread ensures.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng arg0) {
                Intent intent = new Intent(getBaseContext(), ActivityMapaDetalji.class);
                Bundle extras = new Bundle();
                extras.putString("keyLongitude", longitudetext);
                extras.putString("keyLatitude", latitudetext);
                extras.putString("keyGrad", nazivgradatext);
                extras.putString("keyAdresa", adresatext);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
    }

    /**
     * Any text containing "Nema" is ignored; otherwise ACTION_DIAL opens the dialer prefilled with
     * e.g. "tel:123" without placing the call.
     */
    public void launchDialer(String number) {
        if (!number.contains("Nema")) {
            String uri = "tel:" + number;
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(uri)));
        }
    }

    /*
     *  When the map is ready, save a reference to it, call separate method
     *  for filling it with content, then notify the thread that runs after
     *  onCreate.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // map must be stored before setUpMap, which dereferences it.
        this.map = googleMap;

        setUpMap();

        // Setting the flag and notifying both happen while this thread holds ready's monitor;
        // notify wakes the single thread waiting in onCreate's loop.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (ready) {
                    ready[0] = true;
                    ready.notify();
                }
            }
        }).start();
    }

    public void setUpMap() {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.setTrafficEnabled(false);
        // If neither fine nor coarse location is granted, fine location is requested with code 10
        // and the method returns, leaving only the map type and traffic-off settings applied.
        if (ActivityCompat.checkSelfPermission(ActivityApotekaDetalj.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ActivityApotekaDetalj.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10);
            return;
        }
        // setMyLocationEnabled needs a location permission, which the check above guarantees at
        // this point.
        map.setMyLocationEnabled(true);
        // Traffic is turned back on here, overriding the false set above, once a permission is
        // held.
        map.setTrafficEnabled(true);
        map.setIndoorEnabled(true);
        map.setBuildingsEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 10 matches the request in setUpMap. Only a granted first result reruns setUpMap,
        // whose permission check now passes; a denial leaves the basic map setup.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setUpMap();
            }
        }
    }
}
