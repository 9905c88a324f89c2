/*
 * Looks up drugs by name with a two-stage autocomplete. Typing the second character stores those
 * two letters and, if the network is up, starts a DownloadingTask. That task fetches and parses
 * the matching drugs off the UI thread, merges them into the shared name and code lists, and keeps
 * only names that start with the upper-cased letters. On completion it stores the parsed entries
 * and builds, but does not attach, an adapter over a copy of the names. Typing the third character
 * attaches that adapter and opens the dropdown if the last download returned any entries.
 */
package com.application.lillydrogerie.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class ActivityPronadjiLek3 extends Activity {

	private RelativeLayout actionbar;
	private ImageButton actionbar_logo;
	private TextView tv;
	private ArrayList<Lek2> entries;
	private TextView text;
	private MyCustomAutoCompleteTextView textView;
	private LinearLayout noresults;
    private String TAG = "Lekovi";
    public String slova = null;
    /**
     * Names of the drugs found so far; the background task adds to it and filters it, and the
     * entries are never cleared between downloads.
     */
    ArrayList<String> lekovi = new ArrayList<String>();
    /**
     * Codes kept alongside lekovi; it is also used to detect drugs already listed.
     */
    ArrayList<String> sifra = new ArrayList<String>();
    /**
     * Maps each added name to its code, so that removing a name can also remove its code from
     * sifra.
     */
    HashMap<String, String> parovi = new HashMap<String, String>();
    
    DownloadingTask downloader;
    /**
     * Built by onPostExecute and attached only by the watcher at three characters; it stays null
     * until the first download finishes.
     */
    ArrayAdapter<String> adapter = null;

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
		SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy");
		Calendar cal = Calendar.getInstance();
		// The notice shows the stock date as one day before today, formatted day/month/year.
		cal.add(Calendar.DATE, -1);

		final String prefix = text.getText().toString();
		String sufix = "Stanje lekova je na dan " + date.format(cal.getTime())
				+ " pa vas molimo da proverite telefonom da li je u izabranoj apoteci lek raspolo\ufffdiv.";

		text.setText(prefix + sufix);
		
		textView = (MyCustomAutoCompleteTextView) findViewById(R.id.MyAutoCompleteTextView);
		textView.addTextChangedListener(textCheker);
		
		noresults = (LinearLayout) findViewById(R.id.noresults);
		// Tapping the error panel hides it and clears the field, so typing starts again from zero
		// characters.
		noresults.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				noresults.setVisibility(View.GONE);
				textView.setText("");
			}
		});

	}

	TextWatcher textCheker = new TextWatcher() {

		@Override

		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			textView.clrButtonHandler();
			if (textView.justCleared) {
				textView.justCleared = false;
			}
			// Exactly two characters starts a download, so typing past two does not fetch again.
			// Deleting back down to two and retyping fetches again.
			if(s.length()==2){
				if(Main.checkNetworkConnection(getApplicationContext())){
					slova = s.toString();
					Log.i(TAG, slova);
					downloader = new DownloadingTask();
					downloader.execute();
					Log.i(TAG, "Poceo download!");
				}else{
					ImageView im = (ImageView) noresults
							.findViewById(R.id.noresult_slika);
					im.setImageResource(R.drawable.lilly_noconnection);

					TextView tekst = (TextView) noresults
							.findViewById(R.id.noresult_text);
					tekst.setText(R.string.noconnection);
					noresults.setVisibility(View.VISIBLE);
				}
			}
			// At three characters it attaches the adapter from the last finished download. If that
			// download has not finished yet, entries may be null or left over from an earlier
			// download.
			if(s.length()==3){
				if(entries != null){
					if(entries.size() != 0){
						textView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						textView.showDropDown();
					}
					else{
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
							}
						});
					}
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
	public class DownloadingTask extends AsyncTask<Void, Void, ArrayList<String>>{
		// Filled off the UI thread; onPostExecute hands it to the screen with the adapter.
		private ArrayList<Lek2> entries;

		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			// readLek fills the shared lekovi list, and a copy of it is returned for the adapter, so
			// later downloads do not change the adapter's list.
			readLek();		
			
			return new ArrayList<String>(lekovi);
		}
		/**
		 * Any IOException or XmlPullParserException is printed and swallowed. In that case entries
		 * stays the empty list set below, or keeps whatever the parser had returned.
		 */
		private void readLek() {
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
					// A drug is skipped if its code is already in sifra; otherwise its name, code
					// and pairing are all added.
					for (Lek2 l : entries) {
						String naziv = l.getNaziv();
						String sifra = l.getSifra();
						if (lekovi.size() == 0) {
							lekovi.add(naziv);
							ActivityPronadjiLek3.this.sifra.add(sifra);
							parovi.put(naziv, sifra);
							Log.i(TAG, "Lista je prazna, stavljamo novi lek u listu.");
						} else if (ActivityPronadjiLek3.this.sifra.contains(sifra)) {
							Log.i(TAG, "lek se vec nalazi u listi");
						} else {
							lekovi.add(naziv);
							ActivityPronadjiLek3.this.sifra.add(sifra);
							parovi.put(naziv, sifra);
							Log.i(TAG, "Stavljamo novi lek u listu.");
						}
					}
					Log.i(TAG, "Uspesno isparsirano.");
					// Filters with a case-sensitive prefix test against the upper-cased letters.
					// For example, with slova "as", the name "ASPIRIN" is kept, while "aspirin"
					// and "BROFEN" are removed along with their codes.
					Iterator<String> it = lekovi.iterator();
					while (it.hasNext()) {
						String s = it.next();
						String izdvoji = s.substring(0, Math.min(3, s.length()));
						Log.i(TAG, "Izdvojeno slovo" + slova);
						if (s.startsWith(slova.toUpperCase())) {
							Log.i(TAG, "Ostavljamo u listi" + izdvoji);
							continue;
						} else {
							Log.i(TAG, "Izbacujemo iz liste" + izdvoji);
							it.remove();
							String s2 = parovi.get(s);
							ActivityPronadjiLek3.this.sifra.remove(s2);
						}
					}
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
		@Override
		protected void onPostExecute(ArrayList<String> lekovi){
			super.onPostExecute(lekovi);
			// The task's entries are published to the activity field that the watcher reads at
			// three characters.
			ActivityPronadjiLek3.this.entries = entries;
			
			if(entries!=null){
				if(entries.size()!=0){
					
					// The dropdown rows use white 15sp text. The adapter wraps the copied list
					// returned by doInBackground.
					adapter = new ArrayAdapter<String>(getApplicationContext(),
							android.R.layout.simple_dropdown_item_1line, lekovi) {

						@Override
						public View getView(int position, View convertView,
								ViewGroup parent) {
							View view = super
									.getView(position, convertView, parent);

							TextView tv = (TextView) view
									.findViewById(android.R.id.text1);

							tv.setTextColor(Color.WHITE);// Menja boju i velicinu teksta

							tv.setTextSize(15);

							return view;
						}

					};
					
				}
			}
			
		}

	}

}
