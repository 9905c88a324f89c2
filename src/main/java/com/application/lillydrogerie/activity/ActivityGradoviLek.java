/*
 * Shows an alphabetical list of the cities where the pharmacies passed in the intent are located,
 * and opens ActivityApoteka for the city the user taps. onCreate reads the "apoteka" id list and
 * "sifra" from the extras and starts DownloadingTask only when a network is available. The task's
 * background step downloads and parses the city XML into entries and collects the matching city
 * names into prikaz. onPostExecute then sorts prikaz and binds it to the list, or shows the
 * noresults panel when entries is null. Back starts ActivityPronadjiLek instead of simply
 * finishing.
 */
package com.application.lillydrogerie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityGradoviLek extends Activity {

	/**
	 * Used only for the log line written after a successful parse.
	 */
	private String TAG = "Moj Tag";
	private RelativeLayout actionbar;
	private ImageButton actionbar_logo;
	private MyProgressBar myProgress = null;
	private LinearLayout noresults;
	private TextView tv;
	ListView list;
	/**
	 * Stays null until readGrad parses the download, and stays null if the download or parsing
	 * fails; onPostExecute treats null as the error case.
	 */
	ArrayList<GradLek> entries;
	/**
	 * Pharmacy ids from the "apoteka" extra, compared against each entry's getOrgjed(); onCreate
	 * replaces the initial empty list.
	 */
	ArrayList<String> apo = new ArrayList<String>();
	/**
	 * Distinct city names for the list; filled on the background thread, then sorted and bound in
	 * onPostExecute.
	 */
	ArrayList<String> prikaz = new ArrayList<String>();
	/**
	 * Not used for filtering here; it is only forwarded to ActivityApoteka.
	 */
	String sifra;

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

				Intent intent = new Intent(ActivityGradoviLek.this, Home.class);
				// CLEAR_TOP finishes the activities above an existing Home in the task instead of
				// stacking another one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});

		tv = (TextView) actionbar.findViewById(R.id.actionbar_text);
		tv.setText("Spisak gradova");

		// Hvatanje prosledjenog Bundle-a
		Bundle bundle_grad = getIntent().getExtras();
		apo = bundle_grad.getStringArrayList("apoteka");
		sifra = bundle_grad.getString("sifra");
		list = (ListView) findViewById(R.id.lista1);
		myProgress = (MyProgressBar) findViewById(R.id.myProgress);
		// Stays hidden until onPreExecute starts its animation.
		myProgress.setVisibility(View.GONE);

		noresults = (LinearLayout) findViewById(R.id.noresults);
		// Tapping the panel only hides it; it does not retry the download.
		noresults.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				noresults.setVisibility(View.GONE);
			}
		});

		// Without a network only a toast appears: the task never runs, the list stays empty and
		// the noresults panel is not shown.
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

		// Returning true consumes Back, so the default finish never runs and navigation goes
		// through the CLEAR_TOP intent instead.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			Intent intent = new Intent(ActivityGradoviLek.this, ActivityPronadjiLek.class);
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

			// A non-null entries means parsing succeeded even if no city matched; an empty prikaz
			// then gives an empty list without the error panel.
			if (entries != null) {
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

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getApplicationContext(),
						android.R.layout.simple_dropdown_item_1line, prikaz);

				list.setAdapter(adapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
							int position, long id) {

						Intent intent = new Intent(
								ActivityGradoviLek.this, ActivityApoteka.class);
						Bundle bundle_lp = new Bundle();

						String value = arg0.getItemAtPosition(position)
								.toString();

						// The first entry whose name matches the tapped text, ignoring case,
						// supplies the id; if none matches, a null "gradid" is sent.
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
				
				
				// A live connection means the download or parse failed, so a data error is shown;
				// otherwise the offline image and text are shown.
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
		 * Called only from doInBackground, so the blocking download and parse stay off the UI
		 * thread.
		 */
		private void readGrad() {
			InputStream in_s = null;
			try {
				try {
					ParserGradLek xmlParser = new ParserGradLek();

					in_s = new DownloadUrl()
							.downloadUrl("http://www.shop.example/xml_android/test/app/gradovi.php");
					entries = xmlParser.parse(in_s);
					Log.i(TAG, "Izvrseno parsiranje");

					// Zadrzavaju se samo gradovi prosledjenih apoteka
					for (String a : apo) {
						for (GradLek e : entries) {
							if (a.equals(e.getOrgjed())) {
								if (!prikaz.contains(e.getNaziv())) {
									prikaz.add(e.getNaziv());
								
								}
							break;
							}
						}
					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} finally {
					if (in_s != null)
						in_s.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
}
