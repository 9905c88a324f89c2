/*
 * Lets the user search medicines by name: typing a first letter downloads matching medicines in
 * the background, and picking a suggestion opens ActivityGradoviLek2 with that medicine's code.
 * The TextWatcher starts a DownloadingTask on each one-character text. The task parses the
 * server's XML into Lek2 entries and merges them into the shared lekovi, sifra and parovi
 * collections. Back on the UI thread, it swaps in the new entries and a new adapter. Later
 * keystrokes refresh and open the drop-down once three characters are typed. The no-results panel
 * also serves as the offline notice.
 */
package com.application.lillydrogerie.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class ActivityPronadjiLek4 extends Activity {

	private String TAG = "Moj Tag";
	private TextView tv;
	private RelativeLayout actionbar;
	private ImageButton actionbar_logo;
	TextView text;
	private LinearLayout noresults;
	DownloadingTask downloader;
	/**
	 * Entries from the latest finished download, set only in onPostExecute; the item click looks
	 * codes up here, and it stays null until a first download finishes.
	 */
	private ArrayList<Lek2> entries;
	/**
	 * Built only when a download returns entries, so it is non-null whenever entries is non-empty.
	 */
	ArrayAdapter<String> adapter;
	MyCustomAutoCompleteTextView textView;
	ArrayList<String> lekovi = new ArrayList<String>();
	/**
	 * Codes are kept unique here by the contains check in readLek, so the same code is never added
	 * twice, even under a different name.
	 */
	ArrayList<String> sifra = new ArrayList<String>();
	/**
	 * The typed first letter; the task reads it both for the request and for the name filter.
	 */
	public String slova = null;
	/**
	 * Name-to-code map used to find which code to drop from sifra; pairs are added but never
	 * removed.
	 */
	HashMap<String, String> parovi = new HashMap<String, String>();

	@Override
    protected void onCreate(Bundle savedInstanceState) {

		// Inflate content view from xml.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pronadjilek);
		
		//Dizajnirano actionbar
		actionbar = (RelativeLayout) findViewById(R.id.actionbar);
		actionbar_logo = (ImageButton) actionbar.findViewById(R.id.actionbar_logo); 
		actionbar_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityPronadjiLek4.this.finish();
			}
		});
		tv= (TextView) actionbar.findViewById(R.id.actionbar_text); 
		tv.setText("Pretraga lekova");
		
		//Upozorenje za lekove
	    text = (TextView) findViewById(R.id.text1);
	    // The stock note shows yesterday's date, because the calendar is moved back one day before
	    // it is formatted as day/month/year.
	    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	    Calendar cal = Calendar.getInstance();
	    cal.add(Calendar.DATE, -1);

		String prefix = text.getText().toString();
		String sufix ="Stanje lekova je na dan " + dateFormat.format(cal.getTime()) + " pa vas molimo da proverite telefonom da li je u izabranoj apoteci lek raspolo\ufffdiv.";

		text.setText(prefix+sufix);
		
		//Slika kada ne postoji rezultat
		noresults = (LinearLayout) findViewById(R.id.noresults);
		// Tapping the panel dismisses it and empties the search field; textView is assigned
		// further down, before any tap can arrive.
		noresults.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			noresults.setVisibility(View.GONE);
		    textView.setText("");
			}
		});

        //Glavni kod za autocompletetextview
		textView = (MyCustomAutoCompleteTextView) findViewById(R.id.MyAutoCompleteTextView);
		textView.addTextChangedListener(textCheker);  
	    textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	
	    		Intent intent = new Intent(ActivityPronadjiLek4.this, ActivityGradoviLek2.class);
	    		Bundle bundle = new Bundle();
	        	String naziv = parent.getItemAtPosition(position).toString();
	        	
	        	// code stays null, and is sent as null, when no entry from the latest download
	        	// matches the tapped name ignoring case; only the first match is used.
	        	String code = null;
	    		for(Lek2 lek2 : entries)
				{
					if(lek2.getNaziv().equalsIgnoreCase(naziv))
					{
						code = lek2.getSifra();
						break;
					}
				}
	    		bundle.putString("sifra", code);
	    		intent.putExtras(bundle);
	    		startActivity(intent);
	        }
	    });
    }

	//Brine da li povezanost i za promenu slova salje uslov za download za async task
	TextWatcher textCheker = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			textView.clrButtonHandler();
			// justCleared is reset to false on the first edit after it was set.
			if(textView.justCleared)
			{
				textView.justCleared=false;
			}


			// Only a one-character text starts a download, so typing a first letter or deleting
			// back to one letter each start a new task; longer text reuses what was already
			// loaded.
			if(s.length()==1)
			{
				if(Main.checkNetworkConnection(getApplicationContext()))
				{
					slova = s.toString();
					Log.i(TAG, slova);
					downloader = new DownloadingTask();
					downloader.execute();
					Log.i(TAG, "Poceo download!");
				}
				else
				{
				ImageView slika = (ImageView) noresults.findViewById(R.id.noresult_slika);
			    slika.setImageResource(R.drawable.lilly_noconnection);
			    TextView tv = (TextView) noresults.findViewById(R.id.noresult_text);
			    tv.setText(R.string.noconnection);
				noresults.setVisibility(View.VISIBLE);
				}
			}

			// From the third character on, the drop-down is refreshed and shown, but only after a
			// download has produced entries.
			if(s.length()>=3 && entries!=null && entries.size()!=0)
			{
			adapter.notifyDataSetChanged();
			textView.showDropDown();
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

		    
		    /**
		     * Fetches the medicines for the first typed letter in the background. The result lands
		     * in lekovi, sifra and parovi, which only the background work changes and which are
		     * never cleared between runs; the UI thread gets a copy of lekovi.
		     */
		    public class DownloadingTask extends AsyncTask<Void, Void, ArrayList<String>> {
		        // Filled off the UI thread; onPostExecute hands it to the screen with the adapter.
		        private ArrayList<Lek2> entries;

		        @Override
		        protected ArrayList<String> doInBackground(Void... params) {

			                readLek();

			                // A copy, so later downloads do not change the adapter's list.
			                return new ArrayList<String>(lekovi);	    
		        }

		        private void readLek() {

     		        	InputStream is = null;
		                ParserLek2 parser = new ParserLek2();
		                // Reset on every run, so a failed download or parse leaves an empty list
		                // rather than the previous one, and onPostExecute then builds no adapter.
		                entries = new ArrayList<Lek2>();

		                try {
		                	String sign = slova;
		        	        DownloadUrl dUrl = new DownloadUrl();
		                	is = dUrl.downloadUrl("http://www.pharmacy-app.example/xml_android/test/app/androidlekovifin2.php?sign="+URLEncoder.encode(sign, "UTF-8"));
		                    entries = parser.parse(is);

		                    for(Lek2 lek2 : entries)
		                    {           	
		                    	String naziv = lek2.getNaziv();
		                    	String code = lek2.getSifra();
		                    		                    			
		                    	// A medicine is added only if its code is not yet in sifra; the
		                    	// empty-list branch adds the same way as the last else. Example:
		                    	// two entries both with code 7 add only the first name.
		                    	if(lekovi.size()==0)
								{
		                			lekovi.add(naziv);
		                			sifra.add(code);
		                			parovi.put(naziv, code);
									Log.i(TAG, "Lista je prazna stavljamo novi lek u listu.");
								}
								else if(sifra.contains(code))
								{
									Log.i(TAG, "Lek se vec nalazi u listi.");
								}
								else
								{
									lekovi.add(naziv);
									sifra.add(code);
									parovi.put(naziv, code);
									Log.i(TAG, "Stavljamo novi lek u listu.");
								}
								
		                    } 
		                    
	                    	Log.i(TAG, "Uspesno isparsirano.");
		                    // Trims the accumulated names to those starting with the typed letter
		                    // in upper case, which also drops names left from other letters.
		                    // Example: with slova "a", a name starting with "B" is removed along
		                    // with its code from sifra, while its parovi pair stays; a name
		                    // starting with lower-case "a" is removed too.
		                    Iterator<String> iter = lekovi.iterator();
		                    String izdvoji = null;
				            while(iter.hasNext()) 
				            {
				            	String naziv = iter.next();
				            	Log.i(TAG, "lek:"+naziv);
				            	try {
				            	// izdvoji holds at most the first three characters and feeds only
				            	// log messages; Math.min keeps substring in range for shorter
				            	// names.
				            	izdvoji = naziv.substring(0, Math.min(3, naziv.length()));
				                Log.i(TAG, "Izdvojeno slovo:" + slova);
				            	}
				            	finally {

				            	}
		
				                if(naziv.startsWith(slova.toUpperCase()))
				                {
				                	Log.i(TAG, "Ostavljamo u listi"+izdvoji);
				                }
				                else
				                {

					            	Log.i(TAG, "Izbacujemo iz liste"+izdvoji);
				                	// Removing through the iterator lets lekovi shrink while it is
				                	// being walked without a ConcurrentModificationException.
				                	iter.remove();
				                	String sifraLeka = parovi.get(naziv);
				                	sifra.remove(sifraLeka);
				                }
				            	
				            }//while	                    
		                    
		                } catch (XmlPullParserException e) {
		                    e.printStackTrace();
		                } catch (IOException e) {
		                    e.printStackTrace();
		                } finally {
		                	// The stream is closed whether parsing succeeded or threw one of the
		                	// caught exceptions.
		                	if (is != null) {
		                		try {
									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
		                	}
		                } 
		            }

					@Override
					protected void onPostExecute(ArrayList<String> strings) {
					    super.onPostExecute(strings);
					    // Publishes this run's entries on the UI thread, replacing the previous
					    // list even when the new one is empty.
					    ActivityPronadjiLek4.this.entries = entries;

					    if(entries!=null && entries.size()!=0)
					    {
							// A new adapter over the copied name list replaces the old one; each
							// row is drawn in white at text size 15.
							adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, strings) {

								public View getView(int position, View convertView, ViewGroup parent){
									View view = super.getView(position, convertView, parent);
									TextView listItem = (TextView) view.findViewById(android.R.id.text1);
									listItem.setTextColor(Color.WHITE);
									listItem.setTextSize(15);
									return view;
							}
							};
							
							textView.setAdapter(adapter);
					    }
					}

		    }

}
