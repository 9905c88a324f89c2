/*
 * Shows the details of one shop location passed in the launching intent's extras: a small map with
 * a marker, the name, address, opening hours and two phone numbers. onCreate reads the coordinates
 * and asks for the map asynchronously. A background thread then waits on the shared flag kljuc.
 * onMapReady or onRequestPermissionsResult sets that flag, and the thread then posts sveOstalo to
 * the UI thread, which fills the views and wires every click handler. The progress animation
 * starts in onCreate and is dismissed at the end of sveOstalo, so it covers the whole wait for the
 * map and the permission answer.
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
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ActivityLokacijeDetalji2 extends FragmentActivity implements OnMapReadyCallback{

    GoogleMap map;
    private Button mapdetalji_btn;
    private TextView nazivradnje, adresa, rv_ponpet, rv_sub,rv_ned, tv;
    private ImageView tip_lokacije1,tip_lokacije2; //setovanje ikonica za apoteka i prodavnica
    TextView mobilni, fixni;
    /**
     * lati and longi keep the coordinates as the text received, and are forwarded unchanged to
     * ActivityMapaDetalji5; lat and lon hold the parsed values.
     */
    private String lati, longi, objekatId, nazivradnje_txt, address, activitySender;
    private RelativeLayout actionbar;
    private ImageButton actionbar_logo;
    /**
     * Position used both for the marker and for centring the camera in sveOstalo.
     */
    LatLng geoPoint;
    private String nazivGrada,nazivOpstine;
    private FrameLayout helpscreen;
    private LinearLayout mapViewHolder;
    private double lat, lon;
    /**
     * The caller's current position, not used on this screen and only passed on to
     * ActivityMapaDetalji5.
     */
    private double trenutnaLat, trenutnaLng;
    private SimpleProgressBar myProgress;

    // kljuc[0] postaje true kad je mapa spremna; tek tada se popunjava ostatak ekrana
    private final Boolean[] kljuc = new Boolean[1];


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lokacijedetalji);

        myProgress = (SimpleProgressBar) findViewById(R.id.simpleprogress);
        // onCreate already runs on the UI thread, so this runs the animation start straight away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myProgress.startAnimation();
            }
        });
        final Bundle extras = getIntent().getExtras();

        // Bundle.getDouble yields 0.0 when the key is absent, so a missing current position
        // silently becomes 0.0, 0.0.
        trenutnaLat = extras.getDouble("trenutnaLokacijaLat");
        trenutnaLng = extras.getDouble("trenutnaLokacijaLng");
        longi =extras.getString("keyLongitude");
        lati = extras.getString("keyLatitude");
        // Double.parseDouble throws NumberFormatException on non-numeric text and
        // NullPointerException when the extra is missing, which stops onCreate before the map is
        // requested.
        lat = Double.parseDouble(lati);
        lon = Double.parseDouble(longi);

        geoPoint = new LatLng(lat, lon);

        // The flag must be false before the map is requested, so the waiting thread blocks until a
        // map or permission callback sets it.
        kljuc[0] = false;

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.gmap_small);

        // onMapReady is called later on the main thread, never inside this call.
        mapFragment.getMapAsync(this);

        // Waits on a background thread until the map is ready and location access is granted or
        // refused, then hands sveOstalo back to the UI thread, because the views touched there
        // must only be changed on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (kljuc) {
                    // The loop re-checks the flag after every wake-up, so a spurious wake-up does
                    // not let it through. An interrupt is only logged, and the thread goes back to
                    // waiting.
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
                            sveOstalo(extras);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * A number containing "Nema" is treated as no number and nothing happens. Any other text is
     * opened in the dialer, not called directly; for example "0111234567" becomes
     * "tel:0111234567".
     */
    public void launchDialer(String number){

        if(!number.contains("Nema")){

            String uri = "tel:" + number; //kreirati validaciju kod fixni i mobilni
            Intent dialerintent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
            startActivity(dialerintent);

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // map must be assigned before the flag is set, because sveOstalo reads it once the waiting
        // thread is released.
        map = googleMap;
        // setUpMap and the ready flag are only reached here with fine or coarse location granted;
        // otherwise onRequestPermissionsResult runs setUpMap if the user grants it, and sets the
        // flag on any answer, since the details need no location access.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            //Pitati za permission,i podesiti
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            // setUpMap runs before the flag is set, so sveOstalo always comes after it and its
            // setTrafficEnabled(false) overrides the true set there.
            setUpMap();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (kljuc) {
                        // The flag is written and notify is called while holding the kljuc lock,
                        // which wait/notify requires. Otherwise IllegalMonitorStateException is
                        // thrown.
                        kljuc[0] = true;
                        kljuc.notify();
                    }
                }
            }).start();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Log.e("onPermissionsResult", "called");
        // 1 is the request code passed to requestPermissions in onMapReady; other codes leave the
        // flag untouched.
        if (requestCode == 1) {
            // An empty grantResults (a cancelled request) is treated as a refusal, so only the map
            // setup is skipped.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //permission dobijen
                setUpMap();
            }
            // The flag is released on a denial as well, so the details screen still appears
            // without the my-location layer.
            synchronized (kljuc) {
                kljuc[0] = true;
                kljuc.notify();
            }
        }
    }

    /**
     * setMyLocationEnabled requires a granted location permission, which is why both callers reach
     * this only after a grant.
     */
    public void setUpMap() {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.setMyLocationEnabled(true);
        map.setTrafficEnabled(true);
        map.setIndoorEnabled(true);
        map.setBuildingsEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);

    }

    //menu u gornjem desnom uglu(dugme za help)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    //bind dugmeta
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item shows the help overlay, once sveOstalo has set it up.
        if(helpscreen != null) {
            // helpscreen stays null until sveOstalo runs, so a tap before then does nothing.
            helpscreen.setVisibility(View.VISIBLE);
        }
        return true;
    }

    //back key
    @Override
    public void onBackPressed()
    {
        // Back first closes the help overlay and only finishes the activity when the overlay is
        // already hidden or not yet set up.
        if(helpscreen != null && helpscreen.getVisibility() == View.VISIBLE) {
            // Hiding the overlay consumes the back press, so a second press is needed to leave.
            helpscreen.setVisibility(View.GONE);
        }
        else{
            finish();}
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs once on the UI thread after the flag is set, and binds every view and listener. Before
     * it runs, the help, phone and map clicks are not wired.
     */
    private void sveOstalo(Bundle extras){


        // The marker uses the lilly_pin drawable at geoPoint. newLatLngZoom with 15 centres on it
        // at street level, without animation.
        if(map != null){
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.setTrafficEnabled(false);

            MarkerOptions marker = new MarkerOptions();
            map.addMarker(marker.position(geoPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.lilly_pin)));

            CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(geoPoint, 15);
            map.moveCamera(yourLocation);//ove dve linije prikazuju lokaciju sa odgovarajucim zumom
        }

        actionbar = (RelativeLayout)findViewById(R.id.actionbar); // postavljanje actionbara
        // Assigning helpscreen here is what enables the menu and back-key handling of the overlay.
        helpscreen = (FrameLayout) findViewById(R.id.helpscreen);
        ImageView helpscreen_slika = (ImageView) findViewById(R.id.helpscreen_slika);
        helpscreen_slika.setImageResource(R.drawable.help_screen_lokacijedetalji);

        // A tap anywhere on the overlay hides it again.
        helpscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpscreen.setVisibility(View.GONE);
            }
        });

        objekatId = extras.getString("objekatID");
        tip_lokacije1 = (ImageView) findViewById(R.id.detalji_tiplokacije1);
        tip_lokacije2 = (ImageView) findViewById(R.id.detalji_tiplokacije2);
        tv = (TextView) findViewById(R.id.tvTitle);
        // define button
        mapdetalji_btn=(Button)findViewById(R.id.but_seeonmap);
        // mobilni i fiksni telefon
        mobilni = (TextView) findViewById(R.id.but_mobilni);
        fixni = (TextView) findViewById(R.id.but_fixni);
        nazivradnje = (TextView) findViewById(R.id.detalji_nazivlokacije);
        adresa = (TextView)findViewById(R.id.detalji_adresalokacije);

        // radno vreme
        rv_ponpet = (TextView)findViewById(R.id.rv_ponpetak);
        rv_sub = (TextView)findViewById(R.id.rv_sub);
        rv_ned = (TextView)findViewById(R.id.rv_ned);

        // ikonica za apoteka ili prodavnica
        if(extras.getString("keyNaziv").contains("Apoteka")) {
            tip_lokacije1.setImageResource(R.drawable.apoteka_icon);
            tip_lokacije2.setImageResource(R.drawable.apoteka_icon);
        }
        else{
            tip_lokacije1.setImageResource(R.drawable.prodavnica_icon);
            tip_lokacije2.setImageResource(R.drawable.prodavnica_icon);
        }

        nazivOpstine = extras.getString("nazivOpstine");
        nazivGrada = extras.getString("nazivGrada");

        // When a municipality is given, the title is fixed as "Beograd - <municipality>";
        // otherwise it is "<city> - <address>".
        if(nazivOpstine != null){
            tv.setText("Beograd" + " - " + nazivOpstine);
        }
        else{
            tv.setText(nazivGrada + " - " + extras.getString("keyAdresa"));
        }


        address = extras.getString("keyAdresa");
        adresa.setText(address);

        nazivradnje_txt = extras.getString("keyNaziv");
        activitySender = extras.getString("activitySender");
        nazivradnje.setText(nazivradnje_txt);

        // keyRadnovreme is sliced by fixed positions: characters 8 to 18 for weekdays, 23 to 33
        // for Saturday, and from 38 to the end for Sunday. Each slice is 11 characters, and a
        // shorter string throws StringIndexOutOfBoundsException.
        rv_ponpet.setText(extras.getString("keyRadnovreme").substring(8, 19));
        rv_sub.setText(extras.getString("keyRadnovreme").substring(23,34));
        // A schedule containing "Neradi" shows "Ne radi" for Sunday instead of slicing from
        // position 38.
        if(extras.getString("keyRadnovreme").contains("Neradi")){
            rv_ned.setText("Ne radi");
        }else{
            rv_ned.setText(extras.getString("keyRadnovreme").substring(38, extras.getString("keyRadnovreme").length()));
        }

        mobilni.setText(extras.getCharSequence("keyMobilni"));
        fixni.setText(extras.getString("keyFiksni"));

        // Each phone view sends its displayed text to launchDialer, so the "Nema" check applies to
        // exactly what the user sees.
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


        // The map holder, the button and a map tap each build the same bundle for
        // ActivityMapaDetalji5. A key added or renamed must be changed in all three.
        mapViewHolder = (LinearLayout)findViewById(R.id.mapframe); // mapfragment - za ceo ekran
        mapViewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent nextActivity=new Intent(getBaseContext(),ActivityMapaDetalji5.class);

                Bundle bundle = new Bundle();
                bundle.putString("keyGrad", nazivGrada);
                bundle.putString("keyLongitude", longi);
                bundle.putString("keyLatitude", lati);
                bundle.putString("keyAdresa",address);
                bundle.putDouble("trenutnaLokacijaLat",trenutnaLat);
                bundle.putDouble("trenutnaLokacijaLng",trenutnaLng);

                nextActivity.putExtras(bundle);
                ActivityLokacijeDetalji2.this.startActivity(nextActivity);

            }
        });

        mapdetalji_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent nextActivity=new Intent(getBaseContext(),ActivityMapaDetalji5.class);

                Bundle bundle = new Bundle();
                bundle.putString("keyGrad", nazivGrada);
                bundle.putString("keyLongitude", longi);
                bundle.putString("keyLatitude", lati);
                bundle.putString("keyAdresa",address);
                bundle.putDouble("trenutnaLokacijaLat",trenutnaLat);
                bundle.putDouble("trenutnaLokacijaLng",trenutnaLng);

                nextActivity.putExtras(bundle);
                ActivityLokacijeDetalji2.this.startActivity(nextActivity);

            }
        });//ovo je za klik na btn
        // Any tap on the small map opens the full map, whatever point was tapped.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                Intent nextActivity= new Intent(getBaseContext(),ActivityMapaDetalji5.class);

                Bundle bundle = new Bundle();
                bundle.putString("keyGrad", nazivGrada);
                bundle.putString("keyLongitude", longi);
                bundle.putString("keyLatitude", lati);
                bundle.putString("keyAdresa",address);
                bundle.putDouble("trenutnaLokacijaLat",trenutnaLat);
                bundle.putDouble("trenutnaLokacijaLng",trenutnaLng);

                nextActivity.putExtras(bundle);
                ActivityLokacijeDetalji2.this.startActivity(nextActivity);

            } //ovo je za klik na mapu
        });

        // za strelicu na actionbaru
        ImageView imgArrow = (ImageView) findViewById(R.id.ivArrow);
        imgArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going through onBackPressed makes the arrow close the help overlay first, just
                // like the back key.
                ActivityLokacijeDetalji2.this.onBackPressed();
            }
        });

        // refresuj

        final ImageButton btnRefresh = (ImageButton) findViewById(R.id.actionbar_btn);
        btnRefresh.setImageResource(R.drawable.refresh_icon);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // setFlags replaces the intent's flags with FLAG_ACTIVITY_NO_HISTORY. The
                // relaunched copy rereads the same extras, and finish removes this instance.
                Intent refreshLilly = getIntent();
                ActivityLokacijeDetalji2.this.startActivity(refreshLilly.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                finish();
            }
        });

        // Already on the UI thread here; this ends the progress animation started in onCreate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myProgress.dismiss();
            }
        });


    }


}
