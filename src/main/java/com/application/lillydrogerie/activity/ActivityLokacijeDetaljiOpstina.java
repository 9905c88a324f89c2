/*
 * Downloads an XML list of shop locations for one municipality and shows the first entry's name,
 * address, opening hours, phone numbers and a small map with a pin. onCreate reads the
 * municipality id and sender tag from the intent and calls startReadRss, which runs RssLoadingTask
 * when a connection exists. The task fills entries off the UI thread in readRss, then displayRss
 * fills the views and requests the map. A helper thread waits on kljuc until onMapReady signals,
 * then posts sveOstalo to the UI thread, which places the pin and wires the map and promotion
 * clicks.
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
import android.view.View.OnClickListener;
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
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityLokacijeDetaljiOpstina extends FragmentActivity implements OnMapReadyCallback {
	/**
	 * One-element array that is both the lock and the map-ready flag. displayRss sets it false
	 * before getMapAsync, and onMapReady sets it true and notifies the waiting thread.
	 */
	private final Boolean[] kljuc = new Boolean[1];

	private String activitySender;
	/**
	 * Municipality id from the extras, sent as the oid query parameter.
	 */
	String oId;
	Lokacija lok;
	/**
	 * Written by readRss on the background thread and read by displayRss on the UI thread; it
	 * stays null when the download or parse fails.
	 */
	private ArrayList<Lokacija> entries;
	/**
	 * Coordinates of the shown location, set in displayRss before the map is requested so that
	 * sveOstalo can use them.
	 */
	LatLng geoPoint;

	private LinearLayout noresults;
	private FrameLayout helpscreen;
	private RelativeLayout actionbar;
	private TextView tv;
	private Button mapdetalji_btn;

	private ImageView tip_lokacije1, tip_lokacije2;
	private TextView nazivradnje;
	TextView mobilni, fixni;
	private TextView adresa;
	private TextView rv_ponpet, rv_sub, rv_ned;
	private LinearLayout mapViewHolder;
	SimpleProgressBar myProgress;
	GoogleMap map;

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// The map is stored before the flag is raised, so the waiter in displayRss never sees a
		// null map once it wakes.
		map = googleMap;
		setUpMap();
		// The flag is set inside synchronized on kljuc, so the waiter sees the change and the
		// notify wakes it.
		new Thread(new Runnable() {
			public void run() {
				synchronized (kljuc) {
					kljuc[0] = true;
					kljuc.notify();
				}
			}
		}).start();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		Log.e("onPermissionsResult", "called");
		// Code 1 is the request code that setUpMap passes to requestPermissions.
		switch (requestCode) {
			case 1: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Now that the permission is granted, setUpMap takes its enabling branch,
					// which also sets hybrid type and traffic on.
					setUpMap();
					// The normal map without traffic that sveOstalo set stays.
					map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					map.setTrafficEnabled(false);
				}
				break;
			}
		}
	}

	public void setUpMap() {
		// sets map type
		map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		// Location features are enabled when either fine or coarse location is granted; otherwise
		// only fine is requested, and the answer arrives in onRequestPermissionsResult.
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat
					.requestPermissions(
							this,
							new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
							1);
		} else {
			map.setMyLocationEnabled(true);
			map.setTrafficEnabled(true);
			map.setIndoorEnabled(true);
			map.setBuildingsEnabled(true);
			map.getUiSettings().setZoomControlsEnabled(true);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lokacijedetalji);
 
		// Both activitySender and opstinaId are read from these extras; an intent without extras
		// leaves this null, and the getString calls then throw.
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

		// Compared with equals in sveOstalo, so a missing key throws there.
		activitySender = extras.getString("activitySender");

		noresults = (LinearLayout) findViewById(R.id.noresults);
		// Tapping the error view hides it and retries the download.
		noresults.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				noresults.setVisibility(View.GONE);
				startReadRss();
			}
		});

		helpscreen = (FrameLayout) findViewById(R.id.helpscreen);
		ImageView iv = (ImageView) findViewById(R.id.helpscreen_slika);
		iv.setImageResource(R.drawable.help_screen_lokacijedetalji);

		helpscreen.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				helpscreen.setVisibility(View.GONE);
			}
		});

		tv = (TextView) findViewById(R.id.tvTitle);		
		mapdetalji_btn = (Button) findViewById(R.id.but_seeonmap);	
 
		ImageView back = (ImageView) findViewById(R.id.ivArrow);		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});	 
		
		ImageButton refresh = (ImageButton) findViewById(R.id.actionbar_btn);
		refresh.setImageResource(R.drawable.refresh_icon);
		refresh.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				startReadRss();				
			}
		});

		myProgress = (SimpleProgressBar) findViewById(R.id.simpleprogress);
		
		oId = extras.getString("opstinaId");		       
		// Starts the first load; refresh and the error view repeat this same call.
		startReadRss();
 		
	}

	private void startReadRss() {
		// Without a connection only a toast appears; the progress animation is not started.
		if (CheckConnection.isNetworkAvailable(this)) {
			new RssLoadingTask().execute();
		}
		else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/**
	 * Runs on the UI thread from onPreExecute; the animation is stopped in displayRss on the error
	 * path or in sveOstalo.
	 */
	private void preReadRss() {
		myProgress.startAnimation();
	}

	/**
	 * Runs on the AsyncTask background thread. entries is reset first, so a failed download or
	 * parse leaves null, which displayRss shows as an error.
	 */
	private void readRss() {

		String newUrl = "http://www.shop.example/xml_android/lokacije/xml-sve-lokacije-opstina.php?oid="+oId; 

		XmlParserLokacije parser = new XmlParserLokacije();			
		entries = null;

		InputStream in = null;
		try {
			try {
				in = new DownloadUrl().downloadUrl(newUrl);
				entries = parser.parse(in);
			}
			finally {
				// The stream is closed even when parsing throws; an IOException from close is
				// caught by the outer handler.
				if (in != null) {
					in.close();
				}
			}


		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	};

	/**
	 * Run after data reading is complete
	 */
	private void displayRss() {

		if (entries != null && !entries.isEmpty()) {
			// Only the first parsed location is shown. A null or empty list shows the error view.
			lok = entries.get(0);

			// The title always carries the fixed city prefix before the municipality name.
			tv.setText("Beograd - "+lok.getNazivOpstine());

			// The check is case-sensitive: names containing "Apoteka" get the pharmacy icon, and
			// all others get the shop icon.
			if (lok.getNaziv().contains("Apoteka")) {
				tip_lokacije1.setImageResource(R.drawable.apoteka_icon);
				tip_lokacije2.setImageResource(R.drawable.apoteka_icon);
			}
			else {
				tip_lokacije1.setImageResource(R.drawable.prodavnica_icon);
				tip_lokacije2.setImageResource(R.drawable.prodavnica_icon);
			}


			adresa.setText(lok.getAdresa());
			nazivradnje.setText(lok.getNaziv());
			// The hours string is cut at fixed positions: substring(8, 19) gives 11 characters for
			// Monday to Friday, 23 to 34 gives Saturday, and 38 to the end gives Sunday. A string
			// shorter than 34 characters throws StringIndexOutOfBoundsException here.
			rv_ponpet.setText(lok.getRadnovreme().substring(8, 19));
			rv_sub.setText(lok.getRadnovreme().substring(23,34));
			// "Neradi" anywhere in the string makes Sunday read "Ne radi"; otherwise the tail from
			// index 38 is shown.
			if (lok.getRadnovreme().contains("Neradi")) {
				rv_ned.setText("Ne radi");
			}
			else {
				rv_ned.setText(lok.getRadnovreme().substring(38,lok.getRadnovreme().length()));
			}								
			mobilni.setText(lok.getMobilni());	
			fixni.setText(lok.getFiksni());		

			// The listener reads the view's text at tap time and passes it to launchDialer.
			mobilni.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					launchDialer(mobilni.getText().toString());
				}
			});

			fixni.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					launchDialer(fixni.getText().toString());
				}
			});


			// Coordinates arrive as strings; a non-numeric value throws NumberFormatException.
			double lon = Double.parseDouble(lok.getLongitude());
			double lat = Double.parseDouble(lok.getLatitude());			

			geoPoint = new LatLng(lat,lon);		 

			// The flag is cleared before each getMapAsync, so on a refresh the waiter blocks again
			// until the new onMapReady call.
			kljuc[0] = false;
			SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.gmap_small);
			fm.getMapAsync(this);
			// The loop handles both orders. If onMapReady already set the flag, wait is skipped.
			// If the thread wakes without the flag, it waits again. sveOstalo is posted to the UI
			// thread because it touches views and the map.
			new Thread(new Runnable() {
				public void run() {
					synchronized (kljuc) {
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

		}
		else {

			// Stops the spinner started in preReadRss before the error view appears.
			runOnUiThread(new Runnable() {			
				@Override
				public void run() {					
					myProgress.dismiss();	

				}
			});	  

			// Connectivity is checked again: if a connection exists, the failure is reported as a
			// data error; if not, the no-connection image and text are shown.
			if (Main.checkNetworkConnection(getApplicationContext())) { 	
				TextView netReply = (TextView) noresults.findViewById(R.id.noresult_text);
				netReply.setText(R.string.data_error); 
				noresults.setVisibility(View.VISIBLE);
			}
			else {
				ImageView i = (ImageView) noresults.findViewById(R.id.noresult_slika);
				i.setImageResource(R.drawable.lilly_noconnection);
				TextView netReply = (TextView) noresults.findViewById(R.id.noresult_text); 
				netReply.setText(R.string.noconnection);  
				noresults.setVisibility(View.VISIBLE);
			}

		}	 
	}

	/**
	 * Runs on the UI thread once the map is ready. It switches the map to normal without traffic,
	 * drops the pin, zooms to level 15, and wires three click targets that open
	 * ActivityMapaDetalji with the same four extras.
	 */
	private void sveOstalo() {		
		// show normal map
		if (map != null) {
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			map.setTrafficEnabled(false);
			map.addMarker(new MarkerOptions()
			.position(geoPoint)
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.lilly_pin)));	 
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(geoPoint, 15));		 
		}


		mapViewHolder = (LinearLayout) findViewById(R.id.mapframe);
		mapViewHolder.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent openMap = new Intent(getBaseContext(), ActivityMapaDetalji.class);	
				Bundle b = new Bundle(); 
				b.putString("keyLongitude", lok.getLongitude());
				b.putString("keyLatitude", lok.getLatitude());
				b.putString("keyGrad", "Beograd"); 
				b.putString("keyAdresa", lok.getAdresa());
				openMap.putExtras(b);
				startActivity(openMap);				
			}
		});

		mapdetalji_btn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent openMapDetalji = new Intent(getBaseContext(), ActivityMapaDetalji.class);	
				Bundle b = new Bundle(); 
				b.putString("keyLongitude", lok.getLongitude());
				b.putString("keyLatitude", lok.getLatitude());
				b.putString("keyGrad", "Beograd"); 
				b.putString("keyAdresa", lok.getAdresa());  

				openMapDetalji.putExtras(b);
				startActivity(openMapDetalji);				
			}
		});

		// Tapping the map itself also opens the detail map, with the same extras as the frame and
		// button.
		map.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public void onMapClick(LatLng arg0) {
				Intent openMapDetalji = new Intent(getBaseContext(), ActivityMapaDetalji.class);	
				Bundle b = new Bundle(); 
				b.putString("keyLongitude", lok.getLongitude());
				b.putString("keyLatitude", lok.getLatitude());
				b.putString("keyGrad", "Beograd"); 
				b.putString("keyAdresa", lok.getAdresa());  

				openMapDetalji.putExtras(b);
				startActivity(openMapDetalji);				
			}
		});


		//Show the promo badge unless opened from promotions or the location has no promotion
		if (!activitySender.equals("PromocijeDetalji") && !lok.getBrend_promocije().toLowerCase().equals("nema")) {
			// The badge is only made visible here; on other paths it keeps its layout visibility.
			LinearLayout promobadge = (LinearLayout) findViewById(R.id.promobadge);
			promobadge.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ActivityLokacijeDetaljiOpstina.this, ActivityPromocijeDetaljiObjekat.class);

					Bundle b = new Bundle();
					// The promotion screen is told it was opened from here and gets a title built
					// from the municipality name.
					b.putString("activitySender", "LokacijeDetalji"); 
					b.putString("objId", lok.getId());
					b.putString("keyNaziv", lok.getNaziv());
					b.putString("keyAdresa", lok.getAdresa());
					b.putString("actionbarTxt", lok.getNazivOpstine()+" - promocije");

					i.putExtras(b);
					startActivity(i);

				}
			});
			promobadge.setVisibility(View.VISIBLE);
		} 

		// Ends the progress animation once the map and listeners are set up.
		this.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				myProgress.dismiss();				
			}  
		});		
	}

	public void launchDialer(String number){
		// Text containing "Nema" is not dialed. ACTION_DIAL only opens the dialer with the number
		// filled in and does not place the call.
		if(!number.contains("Nema")) {
			String uri = "tel:" + number ;  
			startActivity(new Intent(Intent.ACTION_DIAL,  Uri.parse(uri)));
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread around readRss in doInBackground, so
	 * views are touched only before and after the download.
	 */
	public class RssLoadingTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			readRss();
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... progress) { 
		}

		@Override
		protected void onPostExecute(Void result) {
			displayRss();
		}		

		@Override
		protected void onPreExecute() {
			preReadRss();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		getMenuInflater().inflate(R.menu.menu_help, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	 
		// Any menu item shows the help overlay, since the item is not checked.
		helpscreen.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public void onBackPressed() {
		// While help is showing, back only closes it; a second back finishes the activity.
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
