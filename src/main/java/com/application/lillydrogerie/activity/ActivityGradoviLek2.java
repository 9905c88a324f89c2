/*
 * Shows an alphabetical list of cities for the "sifra" passed in the intent, and opens
 * ActivityApoteka for the city the user taps. onCreate reads "sifra" and starts DownloadingTask
 * only when a network is available. Its background step appends sifra to the request, parses the
 * XML into entries and keeps each distinct city name in prikaz. onPostExecute sorts prikaz and
 * binds it through GradLekAdapter, or shows the noresults panel when entries is null. Back starts
 * ActivityPronadjiLek5 with CLEAR_TOP.
 */
package com.application.lillydrogerie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.DownloadUrl;
import com.application.lillydrogerie.GradLek;
import com.application.lillydrogerie.Main;
import com.application.lillydrogerie.MyProgressBar;
import com.application.lillydrogerie.ParserGradLek;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.GradLekAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityGradoviLek2 extends Activity {

	private RelativeLayout actionbar;
	private ImageButton actionbar_logo;
	private LinearLayout noresults;
	/**
	 * The only extra read here: it is sent with the request and passed on to ActivityApoteka.
	 */
	String sifra;
	private TextView tv;
	private MyProgressBar myProgress = null;

	ListView list;
	/**
	 * Null until parsing succeeds; onPostExecute treats null as a failed load.
	 */
	ArrayList<GradLek> entries;
	ArrayList<String> apo = new ArrayList<String>();
	/**
	 * Distinct city names, filled in the background and sorted before binding.
	 */
	ArrayList<String> prikaz = new ArrayList<String>();
	private GradLekAdapter gradadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gradovilek);

		actionbar = (RelativeLayout) findViewById(R.id.actionbar);

		actionbar_logo = (ImageButton) actionbar
				.findViewById(R.id.actionbar_logo);

		actionbar_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ActivityGradoviLek2.this, Home.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});

		tv = (TextView) actionbar.findViewById(R.id.actionbar_text);
		tv.setText("Spisak gradova");

		// Hvatanje prosledjenog Bundle-a
		Bundle bundle_grad = getIntent().getExtras();
		sifra = bundle_grad.getString("sifra");
		list = (ListView) findViewById(R.id.lista1);
		myProgress = (MyProgressBar) findViewById(R.id.myProgress);
		// Hidden until onPreExecute starts the animation.
		myProgress.setVisibility(View.GONE);

		noresults = (LinearLayout) findViewById(R.id.noresults);
		noresults.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hiding the panel is all a tap does; nothing is reloaded.
				noresults.setVisibility(View.GONE);
			}
		});

		// Offline, only a toast appears and the list stays empty.
		if (CheckConnection.isNetworkAvailable(this)) {
			new DownloadingTask().execute();
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.toast_no_connection),
					Toast.LENGTH_SHORT).show();
		}

	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consuming Back with true keeps the default finish from running.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			Intent intent = new Intent(ActivityGradoviLek2.this, ActivityPronadjiLek5.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			return true;
		}

		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public class DownloadingTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result){
			super.onPostExecute(result);

			// Parsing succeeded; an empty prikaz then gives an empty list without the error panel.
			if (entries != null){
				runOnUiThread(new Runnable() {
					public void run() {
						myProgress.dismiss();
					}
				});

				// Sortiranje gradova po abecedi
				Collections.sort(prikaz, new Comparator<String>() {
					@Override
					public int compare(String lhs, String rhs) {
						return lhs.compareToIgnoreCase(rhs);
					}
				});

				// The adapter receives the sorted prikaz list.
				gradadapter = new GradLekAdapter(ActivityGradoviLek2.this, prikaz);
				list.setAdapter(gradadapter);

				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
							int position, long id) {

						Intent intent = new Intent(ActivityGradoviLek2.this, ActivityApoteka.class);
						Bundle bundle_lp = new Bundle();

						String value = arg0.getItemAtPosition(position).toString();

						// Resolves the tapped name to the id of the first entry equal to it
						// ignoring case; with no match, "gradid" is null.
						String gradId = null;
						for (GradLek gr : entries) {
							if (gr.getNaziv().equalsIgnoreCase(value)) {
								gradId = gr.getGid();
								break;
							}
						}
						bundle_lp.putString("gradid", gradId);

						bundle_lp.putString("grad", value);
						bundle_lp.putString("sifra", sifra);
						intent.putExtras(bundle_lp);
						startActivity(intent);

					}
				});
			} else {
				// Provera da li je error nastao usled nedostupnog interneta
				
				runOnUiThread(new Runnable() {
					public void run() {
						myProgress.dismiss();
					} 
				});
				
				
				// A live connection points to a data or server error; otherwise the offline image
				// and text are shown.
				if (Main.checkNetworkConnection(getApplicationContext())) {
					TextView txt = (TextView) noresults.findViewById(R.id.noresult_text);
					txt.setText(R.string.data_error);
					noresults.setVisibility(View.VISIBLE);
				} 
				
				else {
					ImageView slika = (ImageView) noresults
							.findViewById(R.id.noresult_slika);
					slika.setImageResource(R.drawable.lilly_noconnection);
					TextView txt = (TextView) noresults
							.findViewById(R.id.noresult_text);
					txt.setText(R.string.noconnection);
					noresults.setVisibility(View.VISIBLE);
				}
		}
		}

		@Override
        protected void onPreExecute(){
		
			super.onPreExecute();
		    myProgress.startAnimation();
        } 
		
		@Override
		protected Void doInBackground(Void... arg0) {
			readGrad();
			return null;
		}

		/**
		 * Runs only inside doInBackground, keeping the network call off the UI thread.
		 */
		private void readGrad() {
			InputStream in_s = null;
			try {
				try {
					ParserGradLek xmlParser = new ParserGradLek();

					in_s = new DownloadUrl()
							.downloadUrl("http://www.shop.example/xml_android/test/app/gradovi2.php?sifra=" + sifra);
					entries = xmlParser.parse(in_s);

					// Every parsed entry counts; contains() uses exact equals, so "Nis" and "nis"
					// would both be listed.
					for (GradLek gr : entries) {

								if (!prikaz.contains(gr.getNaziv())) {
									prikaz.add(gr.getNaziv());
								
							
							}
							
						
					}
					
				} catch (XmlPullParserException e) {
					// A parse failure is only printed and leaves entries null, which triggers the
					// error panel.
					e.printStackTrace();
				} finally {
					// An IOException from close reaches the outer catch, like a failed download.
					if (in_s != null)
						in_s.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
}
