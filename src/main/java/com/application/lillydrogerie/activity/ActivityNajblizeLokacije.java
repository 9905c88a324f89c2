/*
 * Finds the device's position and shows a list of nearby shops, fetched with a server query built
 * from that position. Connecting the Google API client in onResume leads to onConnected. That
 * method either asks once for location permission, uses the fused last location, or falls back to
 * LocationManager updates and to dialogs that open the location settings. Each position found
 * becomes a query URL for requestUrlAndRenderResult, whose worker thread runs the download into
 * the shared entries list and then sets the kljuc flag. A waiting thread or RssLoadingTask then
 * runs showList on the UI thread. The gpsMsg and wifiMsg flags live in the MyPrefsFile preferences
 * and are written back on pause and stop.
 */
package com.application.lillydrogerie.activity;

import android.Manifest;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.DialogCustom;
import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.Main;
import com.application.lillydrogerie.MapsActivity;
import com.application.lillydrogerie.MyProgressBar;
import com.application.lillydrogerie.NetworkReceiver;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.NajblizeLokacijeAdapter;
import com.application.lillydrogerie.models.Lokacija;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;

public class ActivityNajblizeLokacije extends ListActivity implements ConnectionCallbacks, OnConnectionFailedListener {

	/**
	 * Logs go under MapsActivity's simple class name, not this class's name.
	 */
	public static final String TAG = MapsActivity.class.getSimpleName();
	/**
	 * Shared result list: requestUrlAndRenderResult hands it to the downloader, showList reads it,
	 * and onListItemClick indexes it by the tapped row position.
	 */
	private ArrayList<Lokacija> entries = new ArrayList<Lokacija>();
	protected LocationManager locationManager;
	/**
	 * Position stored by handleNewLocation; onListItemClick reads its coordinates to pass the
	 * current location on to the detail screen.
	 */
	private Location lokacija;
	private TextView tv;
	private MyLocationListener locationListener;
	/**
	 * Six-decimal coordinate strings written by showCurrentLocation just before it builds the
	 * query URL.
	 */
	private String lng;
	private String lat;
	private SharedPreferences settings;
	/**
	 * While true and GPS is off, onConnected shows the enable-GPS dialog; both dialog buttons
	 * clear it and persist false, so the prompt stays off until the saved value changes.
	 */
	public Boolean gpsMsg;
	/**
	 * Set to true by the network dialog's cancel button and by onStop when the network provider is
	 * off; saved together with gpsMsg.
	 */
	public Boolean wifiMsg;
	private DialogCustom dc;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Limits the permission request in onConnected to the first connection of this instance, so a
	 * reconnect after a denial does not ask again.
	 */
	private boolean isFirstTime = true;
	private RelativeLayout actionbar;
	private ImageButton refresh;
	private LinearLayout noresults;
	GoogleMap map;
	private MyProgressBar myProgress;
	private FrameLayout helpscreen;
	private NetworkReceiver receiver;
	public static boolean refreshDisplay = true;

	/**
	 * Hand-off flag guarded by its own monitor: onCreate sets kljuc[0] to false, the download
	 * thread sets it to true and notifies, and waiters loop on wait until they see true. Only
	 * onCreate resets it.
	 */
	final Boolean[] kljuc = new Boolean[1];

	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 10000; // in Milliseconds,  10 sekundi
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 5; // in Meters

	@Override
	public void onConnected(@Nullable Bundle bundle) {

		// Provjera dozvole za fine (GPS) location i u slucaju da nemamo dozvolu, od korisnika ponovo trazimo permisiju.

		Log.i(TAG, "Location services connected.");
		// Goes on if either fine or coarse permission is held; the request below asks only for
		// fine permission, under code 10, which onRequestPermissionsResult checks.
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			if (isFirstTime) {
				// Zahtjevaj FINE urdjaj (GPS) permisiju
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 10);
				isFirstTime = false;
			}
		} else {
			// Returns null when the fused provider has no known position yet, which sends the flow
			// to the LocationManager branch below.
			Location lokacija = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			if (lokacija != null) {
				handleNewLocation(lokacija);
				// Passes the field that was just set, so showCurrentLocation takes its non-null
				// branch with radius 3 and starts the download thread.
				showCurrentLocation(this.lokacija);
				// The waiter runs off the UI thread because wait would block it. It needs the
				// monitor, which the download thread holds for the whole download, so it reaches
				// showList only after kljuc[0] is true.
				new Thread(new Runnable() {
					public void run() {

						synchronized (kljuc) {
							// Loops instead of waiting once, so a wakeup or interrupt re-checks
							// the flag; if the download already finished, the wait is skipped
							// entirely.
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
									showList();
								}
							});
						}
					}
				}).start();
			} else {
				// With no known position, offer to turn GPS on while gpsMsg is set, else wait for
				// the first GPS position.
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				locationListener = new MyLocationListener();
				// With gpsMsg cleared, GPS updates are requested even when GPS is off, so the
				// listener is called only once GPS delivers a position.
				if (gpsMsg && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					buildAlertMessageNoGps();
				} else {
					// Updates arrive at most every 10000 ms and after 5 m of movement; the
					// listener removes itself on the first position.
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 10 is the request code passed to requestPermissions in onConnected.
		if (requestCode == 10) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Location is read here only once fine permission is confirmed and while the client
				// is still connected. The permission dialog pauses the screen and onPause
				// disconnects the client; onResume then reconnects it and onConnected reads the
				// location.
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& mGoogleApiClient.isConnected()) {

					Location lokacija = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
					if (lokacija != null) {
						handleNewLocation(lokacija);

						showCurrentLocation(this.lokacija);
						// Same hand-off as in onConnected: wait for the download thread's flag,
						// then post showList to the UI thread.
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
											showList();
										}
									});
								}
							}
						}).start();
					}
				}
			} else {
				// Ako korisnik zabrani pristup urdjaju (GPS) potrebno je da refershujemo
				// Istovremeno u aktivnosti se prikazuje dodatni Toast kao obavijest
				Toast.makeText(this, "Need Location Permission to find nearest place, refresh this page to grant permission!", Toast.LENGTH_SHORT).show();
			}
		}
	}


	/**
	 * Only stores and logs the position; callers then pass this.lokacija to showCurrentLocation to
	 * start the query.
	 */
	private void handleNewLocation(Location lokacija) {
		this.lokacija = lokacija;
		Log.d(TAG, lokacija.toString());
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.i(TAG, "Location services suspended. Please reconnect.");
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult result) {

	}

	/**
	 * Handles raw GPS or network updates when the fused provider had no last position. A call with
	 * a position starts an RssLoadingTask when the network is available, and that task downloads
	 * the data and shows the list.
	 */
	class MyLocationListener implements LocationListener {

		public void onLocationChanged(Location location) {
			String url;
			if (location != null) {
				// The first position builds the same query as showCurrentLocation with radius 3
				// and starts the download task; later updates are not listened to.
				locationManager.removeUpdates(this);
				handleNewLocation(location);
				// Coordinates are sent as six-decimal strings, for example 44.8123456 becomes
				// 44.812346; requestUrlAndRenderResult later turns locale decimal commas into
				// dots.
				url = String.format("http://www.store.example/markeri/najbliza_lokacija-dev.php?lat=%1$s&lng=%2$s&radius=%3$s", String.format("%.6f", location.getLatitude()), String.format("%.6f", location.getLongitude()), 3);
				if (CheckConnection.isNetworkAvailable(ActivityNajblizeLokacije.this)) {
					// The task runs the download and its wait off the UI thread, then calls
					// showList in onPostExecute.
					new RssLoadingTask().execute(url);
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
				}
			} else {
				// Check Permissions Now
				if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						&& ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
				// For a null update, the last network position is used instead, with the same
				// radius 3; it is not stored through handleNewLocation.
				Location defaultLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

				url = String.format("http://www.store.example/markeri/najbliza_lokacija-dev.php?lat=%1$s&lng=%2$s&radius=%3$s", String.format("%.6f", defaultLocation.getLatitude()), String.format("%.6f", defaultLocation.getLongitude()), 3);
				if (CheckConnection.isNetworkAvailable(ActivityNajblizeLokacije.this)) {
					new RssLoadingTask().execute(url);
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
				}
			}

		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Only builds the client; connecting happens in onResume, so onConnected comes after
		// kljuc[0] has been set to false below.
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();

		setContentView(R.layout.activity_listview);
		kljuc[0] = false;
		myProgress = (MyProgressBar) findViewById(R.id.myProgress);
		// onCreate runs on the UI thread, where runOnUiThread executes the action immediately.
		runOnUiThread(new Runnable() {
			public void run() {
				myProgress.startAnimation();
			}
		});

		actionbar = (RelativeLayout) findViewById(R.id.actionbar);

		//back button
		ImageView ivArrow = (ImageView) findViewById(R.id.ivArrow);
		ivArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		helpscreen = (FrameLayout) findViewById(R.id.helpscreen);
		ImageView hs_slika = (ImageView) findViewById(R.id.helpscreen_slika);
		hs_slika.setImageResource(R.drawable.help_screen_lista);
		helpscreen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				helpscreen.setVisibility(View.GONE);
			}
		});

		refresh = (ImageButton) actionbar.findViewById(R.id.actionbar_btn);
		refresh.setImageResource(R.drawable.refresh_icon);
		// Refresh starts a fresh instance and finishes this one, so the client, flag, list and
		// permission state all start over.
		refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("Activity", "Refresh");

				Intent refresh = new Intent(ActivityNajblizeLokacije.this, ActivityNajblizeLokacije.class);

				startActivity(refresh);
				ActivityNajblizeLokacije.this.finish();
			}
		});

		noresults = (LinearLayout) findViewById(R.id.noresults);
		noresults.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				// Tapping the no-results panel lets the old client go and runs onCreate again, which
				// resets kljuc[0] to false and rebuilds the client and views, then asks for the
				// position again.
				mGoogleApiClient.disconnect();
				onCreate(getIntent().getExtras());
				mGoogleApiClient.connect();

			}
		});

		tv = (TextView) findViewById(R.id.tvTitle);
		tv.setText("Najbliže Demo Shop lokacije");



		// Both flags default to true when the preferences hold no value yet, so the GPS prompt
		// appears on first use.
		settings = getApplicationContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		gpsMsg = settings.getBoolean("gpsMsg", true);
		wifiMsg = settings.getBoolean("wifiMsg", true);

	}

	/**
	 * Starts the download on a new thread and returns at once; callers learn that it has finished
	 * only through kljuc.
	 */
	private void requestUrlAndRenderResult(String url) {
		try {
			// String.format uses the default locale, which may write 44,812346; replacing every
			// comma gives 44.812346 for the query.
			final String tmp_url = url.replace(",", ".");
			new Thread(new Runnable() {
				public void run() {

					// Holds the monitor through the whole download, so no waiter can check the
					// flag until the download call has returned and the flag is set.
					synchronized (kljuc) {

						LillyRSS.lillyLokacijePoLokaciji(entries, tmp_url);
						kljuc[0] = true;
						// notify wakes one waiter; a waiter that arrives later finds the flag
						// already true and does not wait.
						kljuc.notify();

					}
				}
			}).start();


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called on the UI thread, through runOnUiThread or onPostExecute. A non-empty list becomes
	 * the adapter. An empty one shows the no-results panel, with no-connection image and text when
	 * Main.checkNetworkConnection reports no network.
	 */
	protected void showList() {
		if (!entries.isEmpty()) {

			if (entries.size() == 0) {
				runOnUiThread(new Runnable() {
					public void run() {
						myProgress.dismiss();
					}
				});
				TextView noresult_text = (TextView) noresults.findViewById(R.id.noresult_text);
				noresult_text.setText(R.string.noresults_najblizelokacije);
				noresults.setVisibility(View.VISIBLE);
			} else {
				// The adapter gets this same list object, so list row positions match indexes into
				// entries.
				setListAdapter(new NajblizeLokacijeAdapter(this, entries));
				runOnUiThread(new Runnable() {
					public void run() {
						myProgress.dismiss();
					}
				});
			}
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					myProgress.dismiss();
				}
			});
			//errorHandler 
			if (Main.checkNetworkConnection(getApplicationContext())) {
				TextView noresult_text = (TextView) noresults.findViewById(R.id.noresult_text);
				noresult_text.setText(R.string.noresults_najblizelokacije);
				noresults.setVisibility(View.VISIBLE);
			} else {
				ImageView noresult_slika = (ImageView) noresults.findViewById(R.id.noresult_slika);
				noresult_slika.setImageResource(R.drawable.lilly_noconnection);
				TextView noresult_text = (TextView) noresults.findViewById(R.id.noresult_text);
				noresult_text.setText(R.string.noconnection);
				noresults.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, ActivityLokacijeDetalji2.class);

		Bundle b = new Bundle();

		// Copies the tapped shop's fields into string extras; imaPromociju repeats the promotion
		// brand, and activitySender tags the bundle with this screen's name.
		b.putString("objekatID", entries.get(position).getId());
		b.putString("keyNaziv", entries.get(position).getNaziv());
		b.putString("keyAdresa", entries.get(position).getAdresa());
		b.putString("keyFiksni", entries.get(position).getFiksni());
		b.putString("keyMobilni", entries.get(position).getMobilni());
		b.putString("keyRadnovreme", entries.get(position).getRadnovreme());
		b.putString("keyLatitude", entries.get(position).getLatitude());
		b.putString("keyLongitude", entries.get(position).getLongitude());
		b.putString("nazivGrada", entries.get(position).getNazivGrada());
		b.putString("nazivOpstine", entries.get(position).getNazivOpstine());
		b.putString("brendPromocije", entries.get(position).getBrend_promocije());
		b.putString("opisPromocije", entries.get(position).getOpis_promocije());
		b.putString("datumPromocije", entries.get(position).getDatum_promocije());
		b.putString("vremePromocije", entries.get(position).getVreme_promocije());
		b.putString("activitySender", "NajblizeLokacije");

		b.putString("imaPromociju", entries.get(position).getBrend_promocije());
		// Coordinates come from lokacija, the position last stored by handleNewLocation.
		b.putDouble("trenutnaLokacijaLat", lokacija.getLatitude());
		b.putDouble("trenutnaLokacijaLng", lokacija.getLongitude());

		intent.putExtras(b);

		startActivity(intent);
	}

	/**
	 * doInBackground starts the download thread and waits, as the waiters in onConnected do, until
	 * it has filled entries; onPostExecute then shows the list.
	 */
	public class RssLoadingTask extends AsyncTask<String, Void, Void> {
		/**
		 * Before starting background thread Show Progress Bar Dialog
		 */
		@Override
		protected void onPreExecute() {
			// Restarts the progress animation that showList dismisses when it finishes.
			myProgress.startAnimation();
		}

		/**
		 * Downloading RSS feed in a background thread
		 */
		@Override
		protected Void doInBackground(String... params) {
			// params[0] is the url.
			requestUrlAndRenderResult(params[0]);
			// Blocks this worker thread, not the UI thread, until the download thread sets the
			// flag; onPostExecute then runs showList on the UI thread.
			synchronized (kljuc) {
				while (!kljuc[0]) {
					try {
						kljuc.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		protected void onProgressUpdate(Void... values) {

		}

		protected void onPostExecute(Void result) {
			showList();
		}
	}

	/**
	 * Builds the query from the given position with radius 3. For a null position it uses the last
	 * network position instead, shows a toast and widens the radius to 15. Without either
	 * permission it returns without querying.
	 */
	protected void showCurrentLocation(Location location) {
		String url;

		if (location == null) {
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

				return;
			}
			Location defaultLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Toast.makeText(this, String.format("Ne mogu da pronadjem lokaciju!"), Toast.LENGTH_LONG).show();
			// Rounds to six decimals, for example 44.8123456 becomes 44.812346, in the default
			// locale's format.
			this.lat = String.format("%.6f", defaultLocation.getLatitude());
			this.lng = String.format("%.6f", defaultLocation.getLongitude());
			url = String.format("http://www.store.example/markeri/najbliza_lokacija-dev.php?lat=%1$s&lng=%2$s&radius=%3$s", lat, lng, 15);
			requestUrlAndRenderResult(url);
		} else {
			this.lat = String.format("%.6f", (location.getLatitude()));
			this.lng = String.format("%.6f", location.getLongitude());
			url = String.format("http://www.store.example/markeri/najbliza_lokacija-dev.php?lat=%1$s&lng=%2$s&radius=%3$s", lat, lng, 3);
			requestUrlAndRenderResult(url);
		}


	}

	/**
	 * Opens the system location settings; leaving for that screen stops this one, so coming back
	 * goes through onRestart.
	 */
	private void launchGPSOptions() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(intent);    //open location settings 
	}

	/**
	 * Shows a dialog that cannot be cancelled. No falls back to network updates, or to the network
	 * dialog when that provider is off. Yes opens settings and registers GPS updates. Either
	 * answer clears and saves gpsMsg.
	 */
	private void buildAlertMessageNoGps() {
		dc = new DialogCustom(this, R.style.MyOpaqueActivity, getResources().getString(R.string.gps_iskljucen), getResources().getString(R.string.gps_title), android.R.drawable.ic_dialog_info);

		Button but_cancel = dc.but_cancel;
		but_cancel.setText(R.string.ne);
		but_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dc.alertDialog.cancel();
				gpsMsg = false;
				editSharedPrefsGps(false);
				if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					buildAlertMessageNoWiFi();
				} else {
					// Check Permissions Now
					if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
							&& ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						return;
					}
					// Uses the listener created in onConnected's fallback branch, the only path
					// that shows this dialog.
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);

				}
			}
		});
		Button but_ok = dc.but_ok;
		but_ok.setText(R.string.da);
		but_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dc.alertDialog.setCancelable(false);
				gpsMsg = false;
				editSharedPrefsGps(false);
				launchGPSOptions();
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// Replaces the listener field with a new one; onPause and onStop remove updates
				// only for the listener currently held in the field.
				locationListener = new MyLocationListener();
				// Check Permissions Now
				if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						&& ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
				// Registered straight away while the settings screen opens; positions arrive only
				// once GPS is on.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
			}
		});
		dc.alertDialog.setCancelable(false);

		dc.alertDialog.show();

	}

	private void launchWiFiOptions() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(intent);    //open location settings 
	}

	/**
	 * Shown when GPS is declined and the network provider is off. Cancel sets wifiMsg, saves it
	 * and closes this screen; the other button opens the same location settings and registers
	 * network updates.
	 */
	private void buildAlertMessageNoWiFi() {
		dc = new DialogCustom(this, R.style.MyOpaqueActivity, getResources().getString(R.string.wifi_iskljucen), getResources().getString(R.string.wifi_title), android.R.drawable.ic_dialog_alert);

		Button but_cancel = dc.but_cancel;
		but_cancel.setText(R.string.odustani);
		but_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dc.alertDialog.cancel();
				// Persisted as true together with the preference write below before the screen
				// closes.
				wifiMsg = true;
				editSharedPrefsWifi(true);
				finish();
			}
		});
		Button but_ok = dc.but_ok;
		but_ok.setText(R.string.ukljuci);
		but_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dc.alertDialog.setCancelable(false);
				dc.alertDialog.setCanceledOnTouchOutside(false);
				editSharedPrefsWifi(false);
				launchWiFiOptions();
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				locationListener = new MyLocationListener();
				// Check Permissions Now
				if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						&& ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
			}
		});
		dc.alertDialog.setCancelable(false);

		dc.alertDialog.show();

	}

	protected void editSharedPrefsGps(Boolean value) {
		settings = getApplicationContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("gpsMsg", value);

		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}

	protected void editSharedPrefsWifi(Boolean value) {
		settings = getApplicationContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("wifiMsg", value);

		editor.commit();
	}

	@Override
	protected void onStop() {
		// Stops updates and saves both flags only when a LocationManager was obtained, which
		// happens only on the fallback paths.
		if (locationManager != null) {
			// Check Permissions Now
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			locationManager.removeUpdates(locationListener);
			// A disabled network provider turns wifiMsg back on before both flags are saved.
			if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				wifiMsg = true;
			}
			settings = getApplicationContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("gpsMsg", gpsMsg);
			editor.putBoolean("wifiMsg", wifiMsg);
			editor.commit();
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		// Pairs with connect in onResume, so each return to this screen triggers onConnected
		// again.
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
		if (locationManager != null) {
			// Check Permissions Now
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			locationManager.removeUpdates(locationListener);
		}
		// Saves both flags on every pause, whether or not a LocationManager exists.
		settings = getApplicationContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("gpsMsg", gpsMsg);
		editor.putBoolean("wifiMsg", wifiMsg);
		editor.commit();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGoogleApiClient.connect();
	}

	@Override
	protected void onRestart() {
		// FLAG_ACTIVITY_CLEAR_TOP on this same class replaces the running instance with a new one,
		// so returning to the screen starts the lookup over.
		Intent refresh = new Intent(this, ActivityNajblizeLokacije.class);
		refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(refresh);
		super.onRestart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_help, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item shows the help overlay; the selected item is not checked.
		helpscreen.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back first closes the help overlay, and only closes the screen when the overlay is
		// hidden.
		if(helpscreen.getVisibility()==View.VISIBLE){
			helpscreen.setVisibility(View.GONE);
		}else{
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the network receiver only when one has been assigned.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}





}
