package com.application.lillydrogerie.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.DownloadUrl;
import com.application.lillydrogerie.Lek2;
import com.application.lillydrogerie.Main;
import com.application.lillydrogerie.MyCustomAutoCompleteTextView;
import com.application.lillydrogerie.ParserLek2;
import com.application.lillydrogerie.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Search screen for drugs. Typing two letters fetches matching drugs from the server, and picking
 * one from the dropdown opens ActivityGradoviLek2 with that drug's code.
 */
public class ActivityPronadjiLek2 extends Activity {

	// Atributi aktivnosti
	private RelativeLayout actionbar;
	private ImageButton actionbar_logo;
	private TextView tv;
	TextView text;
	public String slova = null;
	MyCustomAutoCompleteTextView textView;
	private LinearLayout noresults;

	// XML stanje
	private ArrayList<Lek2> entries;
	ArrayAdapter<String> adapter;
	ProgressDialog pDialog;

	// Liste niski
	// Replaced whole by each download and never changed after, so the UI thread may read it.
	volatile ArrayList<String> lekovi = new ArrayList<String>();
	ArrayList<String> sifra = new ArrayList<String>();
	HashMap<String, String> parovi = new HashMap<String, String>();

	private String TAG = "Moj Tag";

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pronadjilek);

		actionbar = (RelativeLayout) findViewById(R.id.actionbar);
		actionbar_logo = (ImageButton) actionbar
				.findViewById(R.id.actionbar_logo);
		actionbar_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv = (TextView) actionbar.findViewById(R.id.actionbar_text);
		tv.setText("Pretraga lekova");

		text = (TextView) findViewById(R.id.text1);
		// Stock data is shown as of yesterday, so one day is subtracted from the current date
		// before formatting.
		SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);

		// The layout's own text is kept as the prefix, and the dated notice is appended after it.
		final String prefix = text.getText().toString();
		String sufix = "Stanje lekova je na dan " + date.format(cal.getTime())
				+ " pa vas molimo da proverite telefonom da li je u izabranoj apoteci lek raspoloziv.";

		text.setText(prefix + sufix);

		noresults = (LinearLayout) findViewById(R.id.noresults);
		noresults.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				noresults.setVisibility(View.GONE);

			}
		});

		/* Autocompletetextview widget */

		textView = (MyCustomAutoCompleteTextView) findViewById(R.id.MyAutoCompleteTextView);
		textView.addTextChangedListener(textCheker);
		textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(ActivityPronadjiLek2.this,
						ActivityGradoviLek2.class);

				Bundle bundle = new Bundle();
				// Looks up the code by name, ignoring case. The first match wins. If no entry
				// matches, a null "sifra" is put in the bundle.
				String naziv = parent.getItemAtPosition(position).toString();
				String sifra = null;
				for (Lek2 l : entries) {
					if (l.getNaziv().equalsIgnoreCase(naziv)) {
						sifra = l.getSifra();
						break;
					}
				}
				bundle.putString("sifra", sifra);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

	}


	// Textwatcher, koji se poziva pri promeni teksta u text view-u. Ukoliko
	// tekst pri promeni ima duzinu 2, preuzima se xml textualni prikaz. Ako je
	// tekst duzi od 3 znaka, a nijedan lek ne pocinje njime, prikazuje se poruka.
	TextWatcher textCheker = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

			textView.clrButtonHandler();
			if (textView.justCleared) {
				textView.justCleared = false;
			}

			// The server is asked only when the text is exactly two characters long. Typing
			// further does not fetch again, but deleting back to two characters does.
			if (s.length()==2) {
				slova = s.toString();
				Log.i(TAG, slova);
				if (CheckConnection.isNetworkAvailable(ActivityPronadjiLek2.this)) {
					new DownloadingTask().execute();
				} else {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.toast_no_connection),
							Toast.LENGTH_SHORT).show();
				}
				Log.i(TAG, "Poceo download");
			}
			// From four characters on, the typed text is uppercased and checked against the names
			// already collected. If nothing matches, a toast is shown. This also happens while the
			// list is still empty because the download has not finished.
			if(s.length()>3){
				Integer pr = 0;
				for(String l : lekovi){
					Log.i(TAG, "Lek iz liste lekova:" + l);
					if(l.startsWith(s.toString().toUpperCase())){
						++pr;
						Log.i(TAG, pr.toString());
					}
				}
				if(pr==0){
					Toast toast = Toast.makeText(getApplicationContext(),
							"Lek ne postoji u bazi podataka.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}
			}
		}

		

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	// Klasa u kojoj se odvija podela posla. Iz metode doInBackground stiže
	// lista sa
	// nazivima lekova, koja se zatim prosledjuje adapteru
	// Metoda za parsiranje nalazi se privatno u ovoj klasi.
	public class DownloadingTask extends AsyncTask<Void, Void, ArrayList<String>> {
		// Filled off the UI thread; onPostExecute hands it to the screen.
		private ArrayList<Lek2> entries;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected ArrayList<String> doInBackground(Void... arg0) {
			// Returns the list readLek put in place of lekovi, which the adapter below wraps; later
			// downloads fill a copy of it.
			readLek();
			return lekovi;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			super.onPostExecute(result);
			ActivityPronadjiLek2.this.entries = entries;

			// readLek sets entries to a new empty list before downloading. A failed download or
			// parse therefore ends in the "not in database" toast, not in the noresults panel.
			if (entries != null) {
				if (entries.size() != 0) {
					adapter = new ArrayAdapter<String>(getApplicationContext(),
							android.R.layout.simple_dropdown_item_1line, result) {

						@Override
						public View getView(int position, View convertView,
								ViewGroup parent) {
							View view = super
									.getView(position, convertView, parent);

							TextView tv = (TextView) view
									.findViewById(android.R.id.text1);

							// Dropdown rows use white 15sp text.
							tv.setTextColor(Color.WHITE);// Menja boju i velicinu teksta

							tv.setTextSize(15);

							return view;
						}

					};
					textView.setAdapter(adapter);

					adapter.notifyDataSetChanged();
					textView.showDropDown();

				} else {
				    Toast toast = Toast.makeText(getApplicationContext(),
							"Lek ne postoji u bazi podataka.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();

				}
				
			} else {
				// The noresults panel gets a data error or no-connection message, depending on the
				// connection state at this moment.
				if (Main.checkNetworkConnection(getApplicationContext())) {
					TextView tekst = (TextView) noresults
							.findViewById(R.id.noresult_text);
					tekst.setText(R.string.data_error);
					noresults.setVisibility(View.VISIBLE);
					
				} else {
					ImageView im = (ImageView) noresults
							.findViewById(R.id.noresult_slika);
					im.setImageResource(R.drawable.lilly_noconnection);
					TextView tekst = (TextView) noresults
							.findViewById(R.id.noresult_text);
					tekst.setText(R.string.noconnection);
					noresults.setVisibility(View.VISIBLE);
				}
			}
		}

		// Parsiranje elementa entry koji dolazi sa servera i punjenje liste
		// lekova. Zatim se iz liste izbacuju lekovi koji ne pocinju
		// unetim slovima.
		private void readLek() {
			// Filled as a copy and put in place of lekovi only once it is complete.
			ArrayList<String> lekovi = new ArrayList<String>(ActivityPronadjiLek2.this.lekovi);
			try {
				ParserLek2 p2 = new ParserLek2();
				entries = new ArrayList<Lek2>();
				InputStream is = null;
				try {
					DownloadUrl download = new DownloadUrl();
					is = download
							.downloadUrl("http://www.pharmacy-app.example/xml_android/test/app/androidlekovifin2.php?sign="
									+ URLEncoder.encode(slova, "UTF-8"));
					entries = p2.parse(is);
					for (Lek2 l : entries) {
						String naziv = l.getNaziv();
						String sifra = l.getSifra();
						// lekovi and sifra are kept as parallel lists, and parovi maps each name
						// to its code. A drug whose code is already listed is skipped, so repeated
						// downloads do not add duplicates. The lists are never cleared between
						// downloads: lekovi starts from the last list.
						if (lekovi.size() == 0) {
							lekovi.add(naziv);
							ActivityPronadjiLek2.this.sifra.add(sifra);
							parovi.put(naziv, sifra);
							Log.i(TAG, "Lista je prazna, stavljamo novi lek u listu.");
						} else if (ActivityPronadjiLek2.this.sifra.contains(sifra)) {
							Log.i(TAG, "Lek se vec nalazi u listi.");
						} else {
							lekovi.add(naziv);
							ActivityPronadjiLek2.this.sifra.add(sifra);
							parovi.put(naziv, sifra);
							Log.i(TAG, "Stavljamo novi lek u listu.");
						}
					}
					Log.i(TAG, "Uspesno isparsirano.");
					// Drops every collected name that does not start with the current two letters,
					// uppercased. The matching code is found through parovi so that sifra stays in
					// step with lekovi.
					Iterator<String> it = lekovi.iterator();
					while (it.hasNext()) {
						String s = it.next();
						Log.i(TAG, "lek:" + s);
						String izdvoji = s.substring(0, Math.min(3, s.length()));
						Log.i(TAG, "Izdvojeno slovo" + slova);
						if (s.startsWith(slova.toUpperCase())) {
							Log.i(TAG, "Ostavljamo u listi" + izdvoji);
							continue;
						} else {
							Log.i(TAG, "Izbacujemo iz liste" + izdvoji);
							it.remove();
							String s2 = parovi.get(s);
							ActivityPronadjiLek2.this.sifra.remove(s2);
						}
					}
					ActivityPronadjiLek2.this.lekovi = lekovi;
				} catch (XmlPullParserException e) {
					e.printStackTrace();

				} finally {
					if (is != null) {
						is.close();
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
