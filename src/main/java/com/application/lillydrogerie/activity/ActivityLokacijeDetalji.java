/*
 * Shows the details of one shop location passed in through intent extras: name, address, opening
 * hours, phone numbers and a small map with a pin. onCreate parses the coordinates and asks for
 * the map asynchronously. A background thread then waits on the kljuc array until onMapReady sets
 * its flag, and afterwards sveOstalo fills the views on the UI thread. onMapReady first runs
 * setUpMap, which either requests location permission or turns on extra map layers; sveOstalo then
 * switches the map back to a normal type without traffic. Taps on the map, its frame or the map
 * button open ActivityMapaDetalji, and a promo badge can open ActivityPromocijeDetaljiObjekat.
 */
package com.application.lillydrogerie.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.SimpleProgressBar;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate hands the map to onMapReady.
 */
public class ActivityLokacijeDetalji extends FragmentActivity  implements OnMapReadyCallback {

    private TextView tv, rv_ponpet, rv_sub, rv_ned;
    GoogleMap map;
    LatLng geoPoint;
    private ImageView tip_lokacije1, tip_lokacije2;
    private LinearLayout mapViewHolder;
    /**
     * longi and lati keep the coordinates as the strings received, so they can be forwarded
     * unchanged to ActivityMapaDetalji; lat and lon hold the parsed values.
     */
    private String longi, lati, nazivOpstine, nazivGrada;
    private String nazivradnje_txt, adress, objekatId, activitySender;
    private SimpleProgressBar myProgress;
    private FrameLayout helpscreen;
    private RelativeLayout actionbar;
    public String activityMapa = "";
    private TextView nazivradnje, adresa;
    TextView mobilni, fixni;
    private Button mapdetalji_btn;
    private double lat, lon;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lokacijedetalji);

        myProgress = (SimpleProgressBar) findViewById(R.id.simpleprogress);
        // onCreate already runs on the UI thread, so the animation starts right away; it is
        // dismissed at the end of sveOstalo.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myProgress.startAnimation();
            }
        });

        // Later reads assume extras is present and holds every key used here. keyLatitude and
        // keyLongitude must parse as doubles, or Double.parseDouble throws before the map is
        // requested.
        Bundle extras = getIntent().getExtras();

        longi = extras.getString("keyLongitude");
        lati = extras.getString("keyLatitude");

        lat = Double.parseDouble(extras.getString("keyLatitude"));
        lon = Double.parseDouble(extras.getString("keyLongitude"));
        geoPoint = new LatLng(lat, lon);

        // Elements of a new Boolean array start as null, so without this line the wait loop's
        // comparison would unbox null and throw NullPointerException.
        kljuc[0] =false;

        ((SupportMapFragment) getSupportFragmentManager().
                findFragmentById(R.id.gmap_small)).getMapAsync(this);

        // Waits until the map is ready, then fills in the rest of the screen.
        new Thread (new Runnable() {
            public void run() {
                synchronized(kljuc) {
                    // Checking the flag in a loop covers spurious wakeups and the case where
                    // onMapReady set the flag before this thread took the lock; then the loop is
                    // skipped and the thread goes straight on.
                    while (kljuc[0] == false) {
                        try {
                            kljuc.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // sveOstalo touches views and the map, so it is posted back to the UI thread
                    // rather than run on this worker thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            sveOstalo(extras);
                        }
                    });
                }
            }
        }).start();


    }

    /**
     * Shared by the waiting thread started in onCreate and the signalling thread started in
     * onMapReady: the array object is the monitor and its single element is the flag.
     */
    private final Boolean[] kljuc = new Boolean[1];


    private void sveOstalo(Bundle extras) {

        // sveOstalo runs after onMapReady, so the normal map type and disabled traffic set here
        // replace the hybrid type and traffic that setUpMap may have turned on. The camera is
        // centred on the pin at zoom level 15.
        if (map != null) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.setTrafficEnabled(false);
            map.addMarker(new MarkerOptions()
                    .position(geoPoint)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.lilly_pin)));

            map.moveCamera(CameraUpdateFactory.newLatLngZoom(geoPoint,15));
        }

        actionbar = (RelativeLayout) findViewById (R.id.actionbar);
        helpscreen = (FrameLayout) findViewById (R.id.helpscreen);
        ImageView helpscreen_image = (ImageView) findViewById(R.id.helpscreen_slika);
        helpscreen_image.setImageResource(R.drawable.help_screen_lokacijedetalji);
        helpscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpscreen.setVisibility(View.GONE);
            }
        });

        objekatId =  extras.getString("objekatID");

        Log.e("ObjId: ", "is: "+objekatId);

        tip_lokacije1 = (ImageView) findViewById(R.id.detalji_tiplokacije1);
        tip_lokacije2 = (ImageView) findViewById(R.id.detalji_tiplokacije2);
        tv = (TextView) findViewById(R.id.tvTitle);
        mapdetalji_btn = (Button) findViewById(R.id.but_seeonmap);
        mobilni = (TextView) findViewById(R.id.but_mobilni);
        fixni = (TextView) findViewById(R.id.but_fixni);
        nazivradnje = (TextView) findViewById(R.id.detalji_nazivlokacije);
        adresa = (TextView) findViewById(R.id.detalji_adresalokacije);
        rv_ponpet = (TextView) findViewById(R.id.rv_ponpetak);
        rv_sub = (TextView) findViewById(R.id.rv_sub);
        rv_ned = (TextView) findViewById(R.id.rv_ned);

        // A name containing "Apoteka" (case-sensitive) gives both image views the pharmacy icon;
        // any other name gets the shop icon.
        if (extras.getString("keyNaziv").contains("Apoteka")) {
            tip_lokacije1.setImageResource(R.drawable.apoteka_icon);
            tip_lokacije2.setImageResource(R.drawable.apoteka_icon);
        } else {
            tip_lokacije1.setImageResource(R.drawable.prodavnica_icon);
            tip_lokacije2.setImageResource(R.drawable.prodavnica_icon);
        }
        nazivOpstine = extras.getString("nazivOpstine");
        nazivGrada = extras.getString("nazivGrada");

        // With a municipality the title becomes "Beograd - " plus its name; without one, the city
        // name and the address are joined, e.g. city X and address Y give "X - Y".
        if(nazivOpstine != null) {
            tv.setText("Beograd - " + nazivOpstine);
        }else{
            tv.setText(nazivGrada + " - " + extras.getString("keyAdresa"));
        }

        adress = extras.getString("keyAdresa");

        adresa.setText(extras.getString("keyAdresa"));
        nazivradnje_txt = extras.getString("keyNaziv");
        activitySender = extras.getString("activitySender");
        nazivradnje.setText(nazivradnje_txt);
        // The hours string is cut at fixed positions: characters 8 to 18 for the weekday hours and
        // 23 to 33 for Saturday. It must be at least 34 characters long, or substring throws
        // StringIndexOutOfBoundsException.
        rv_ponpet.setText(extras.getString("keyRadnovreme").substring(8, 19));
        rv_sub.setText(extras.getString("keyRadnovreme").substring(23, 34));
        Log.e("PromoBadge: ", "Details: " + extras.getString("imaPromociju"));

        // Any hours string containing "Neradi" shows "Ne radi" for Sunday; otherwise everything
        // from position 38 to the end is shown.
        if (extras.getString("keyRadnovreme").contains("Neradi")){
            rv_ned.setText("Ne radi");
        } else {
            rv_ned.setText(extras.getString("keyRadnovreme").substring(38, extras.getString("keyRadnovreme").length()));
        }

        mobilni.setText(extras.getCharSequence("keyMobilni"));
        fixni.setText(extras.getString("keyFiksni"));

        // The number as displayed is handed to launchDialer, so its "Nema" check applies to the
        // text the user sees.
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

        mapViewHolder = (LinearLayout)findViewById(R.id.mapframe);
        // The map frame, the button and a tap on the map itself each open ActivityMapaDetalji with
        // the same four extras: city, raw coordinate strings and address.
        mapViewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ActivityMapaDetalji.class);
                Bundle bundle = new Bundle();
                bundle.putString("keyGrad", nazivGrada);
                bundle.putString("keyLongitude", longi);
                bundle.putString("keyLatitude", lati);
                bundle.putString("keyAdresa", adress);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mapdetalji_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ActivityMapaDetalji.class);
                Bundle bundle = new Bundle();
                bundle.putString("keyGrad", nazivGrada);
                bundle.putString("keyLongitude", longi);
                bundle.putString("keyLatitude", lati);
                bundle.putString("keyAdresa", adress);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                Intent intent = new Intent(getBaseContext(), ActivityMapaDetalji.class);
                Bundle bundle = new Bundle();
                bundle.putString("keyGrad", nazivGrada);
                bundle.putString("keyLongitude", longi);
                bundle.putString("keyLatitude", lati);
                bundle.putString("keyAdresa", adress);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        ImageButton actionbar_btn = (ImageButton) findViewById(R.id.actionbar_btn);
        actionbar_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts this activity again with its own intent and the no-history flag, then
                // finishes the current instance, so the screen is rebuilt from the same extras.
                Intent intent = getIntent();
                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                finish();
            }
        });
        ImageView ivArrow = (ImageView) findViewById(R.id.ivArrow);
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The badge stays hidden when this screen was opened from "PromocijeDetalji" or when
        // imaPromociju is "nema". Otherwise it becomes visible and opens the promotions screen for
        // this object, with the municipality name in the action bar text, or the city name when
        // there is no municipality.
        if (!activitySender.equals("PromocijeDetalji")) {
            if (!extras.getString("imaPromociju").equals("nema")) {
                LinearLayout promobadge = (LinearLayout) findViewById(R.id.promobadge);
                promobadge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityLokacijeDetalji.this, ActivityPromocijeDetaljiObjekat.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("activitySender", "LokacijeDetalji");
                        bundle.putString("objId", objekatId);
                        bundle.putString("keyNaziv", nazivradnje_txt);
                        bundle.putString("keyAdresa", adress);
                        bundle.putString("actionbarTxt", (nazivOpstine != null ? nazivOpstine : nazivGrada) + " - promocije");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                promobadge.setVisibility(View.VISIBLE);
            }
        }

        // Runs last, so the progress animation goes away only after every view has been filled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myProgress.dismiss();
            }
        });

    }


    public void launchDialer(String mobPhoneNo) {
        // Any text containing "Nema" is treated as no number, and the tap does nothing.
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        if (!mobPhoneNo.contains("Nema")) {
            String uri = "tel:" + mobPhoneNo;
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help overlay is set up by sveOstalo, once the map is ready.
        if (helpscreen != null) {
            helpscreen.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // With the help overlay open, the first back press only hides it. Before the map is ready
        // there is no overlay yet.
        if(helpscreen != null && helpscreen.getVisibility()==View.VISIBLE) {
            helpscreen.setVisibility(View.GONE);
        } else {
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

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // setUpMap runs before the flag is set below, so its map settings are always applied
        // before sveOstalo sets them again.
        setUpMap();

        // Signals the waiting thread that the map is available.
        new Thread (new Runnable() {
            public void run() {
                // The flag is set under the same lock the waiter uses, so the waiting thread sees
                // it; notify wakes that single waiter.
                synchronized(kljuc) {
                    kljuc[0] = true;
                    kljuc.notify();
                }
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("onPermissionsResult","called");
        // Request code 1 is the one setUpMap passes to requestPermissions.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Runs setUpMap again once the permission is granted, so the my-location layer
                    // is turned on. The normal map without traffic that sveOstalo set stays.
                    setUpMap();
                    // setUpMap set the hybrid type and traffic again, so they are reset here to
                    // match what sveOstalo showed.
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    map.setTrafficEnabled(false);

                }
                return;
            }

        }
    }

    public void setUpMap() {

        // Hybrid is set first, even when the permission check below returns early.
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);


        // Permission counts as missing only when neither fine nor coarse location is granted. The
        // request asks for fine location only, and the early return leaves the location layer off
        // until onRequestPermissionsResult calls this method again.
        if ( (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(ActivityLokacijeDetalji.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);

            return;
        }
        // Reached only with a location permission granted, which setMyLocationEnabled needs; it
        // also turns on traffic, indoor maps, 3D buildings and zoom buttons.
        map.setMyLocationEnabled(true);
        map.setTrafficEnabled(true);
        map.setIndoorEnabled(true);
        map.setBuildingsEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);

    }

}
