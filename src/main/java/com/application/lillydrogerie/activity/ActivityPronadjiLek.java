/*
 * Lets the user search for a medicine by name and open a pharmacy screen for the one they pick.
 * When the typed text reaches exactly three characters, a DownloadingTask fetches and parses
 * matching medicines off the UI thread. It merges their names into the dropdown list and then
 * shows the dropdown. Picking a name looks up its code in the latest downloaded entries and
 * collects the org unit of every entry with that code. Those units and the code are then passed to
 * ActivityGradoviLek. An item click relies on entries, which is only set once a download has
 * finished.
 */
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
import com.application.lillydrogerie.Lek;
import com.application.lillydrogerie.Main;
import com.application.lillydrogerie.MyCustomAutoCompleteTextView;
import com.application.lillydrogerie.ParserLek;
import com.application.lillydrogerie.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityPronadjiLek extends Activity{

	//Za akcionbar
	private RelativeLayout actionbar;
	private ImageButton actionbar_logo;
	private TextView tv;
	private String TAG = "Moj Tag";
	
	//Za dropdown listu mogucih lekova
	// Replaced whole by each download and never changed after, so the UI thread may read it.
	volatile ArrayList <String>  lekovi=new ArrayList<String>();
	/**
	 * Org units for the medicine picked last; it is cleared and refilled on each item click.
	 */
	ArrayList <String>  apoteka=new ArrayList<String>();
	/**
	 * Codes kept parallel to lekovi, used to skip a name whose code is already listed and trimmed
	 * together with lekovi by the prefix filter.
	 */
	ArrayList <String>  sifra= new ArrayList<String>();
	/**
	 * The three characters typed when the last download started; readLek uses them both in the
	 * query and as the prefix filter.
	 */
	public String slova = null;
	/**
	 * Name-to-code map used to find which code to drop when a name is filtered out; pairs are
	 * added but never removed.
	 */
	HashMap<String,String> parovi = new HashMap<String,String>();
	/**
	 * Entries from the last finished download, set in onPostExecute on the UI thread.
	 */
	private ArrayList<Lek> entries;
	ArrayAdapter <String> adapter;
	MyCustomAutoCompleteTextView textView;
	
	//Za progres bar
	ProgressDialog pDialog;

	TextView text;
	private LinearLayout noresults;
	
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pronadjilek);
		 
		////////////////////////////////////////////
		//Sve za android action bar
		
		 actionbar = (RelativeLayout) findViewById(R.id.actionbar);
		 actionbar_logo =(ImageButton) actionbar.findViewById(R.id.actionbar_logo);
		 actionbar_logo.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) 
			{
				finish();
				
			}
		});
		
		 
		 
		 tv = (TextView) actionbar.findViewById(R.id.actionbar_text);
		 tv.setText("Pretraga lekova"); 
	
		// U ovom TextView se ispisuje stanje lekova na jucerasnji dan
		text = (TextView) findViewById(R.id.text1);
		
		// The date shown is one day before the current date, written day/month/year.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		
		Calendar juce = Calendar.getInstance();
		juce.add(Calendar.DATE, -1);
		
		// The notice is appended to whatever text the layout already gives this view.
		String trenutno_stanje = text.getText().toString();
		String stanje = "Stanje lekova je na dan "+dateFormat.format(juce.getTime())+" pa vas molimo da proverite telefonom da li je u izabranoj apoteci lek raspolo\ufffdiv.";
		text.setText(trenutno_stanje+stanje);
		
		lekovi=new ArrayList<String>();
		
		////////////////////////////////////////////////////////
		noresults=(LinearLayout) findViewById(R.id.noresults);
		// Tapping the no-results panel hides it again.
		noresults.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				noresults.setVisibility(View.GONE);
				
			}
		});
		
	
		
		
		///////////////////////////////////////////////////////
		//Slanje lekova u sledeci aktivity
		
		textView = (MyCustomAutoCompleteTextView) findViewById(R.id.MyAutoCompleteTextView);
		// The watcher starts downloads, so typing, not a button, drives the search.
		textView.addTextChangedListener(textChecker);
		
		textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{	
				
				Intent i=new Intent(ActivityPronadjiLek.this, ActivityGradoviLek.class);
				Bundle bundle;
				bundle=new Bundle();
				// The clicked text is the medicine name as shown in the dropdown.
				String izabranilek = parent.getItemAtPosition(position).toString(); 			
				
				String sifraLeka=null;
				// Takes the code of the first entry whose name matches ignoring case; if none
				// matches, sifraLeka stays null and the loop below adds nothing.
				for (Lek lek: entries)
				{
				    if(lek.getNaziv().equalsIgnoreCase(izabranilek)) 
				    {
				      
				    	sifraLeka=lek.getSifra();
				    	break;
				    }
				}	
				
				String orgjed;
				
				// Lista apoteka vazi samo za trenutno izabrani lek
				apoteka.clear();
				
				// One org unit per entry with that code, duplicates kept, so codes 7, 7, 9 with
				// code 7 picked give two units.
				for (Lek lek: entries)
				{
				    if(lek.getSifra().equals(sifraLeka)) 
				    {
				      
				    	orgjed=lek.getOrgJed();
						apoteka.add(orgjed);
				    }
				}	
				
				
				bundle.putStringArrayList("apoteka", apoteka);
				bundle.putString("sifra", sifraLeka);				
				i.putExtras(bundle);
				startActivity(i);
				
				
			}
		});
	}


	/////////////////////////////////////////
	//Pri pauziranju aktivitija gasi se progres dialog
		@Override
		public void onPause() 
		{
			super.onPause();
			// The dialog belongs to the visible screen, so it is closed when the activity pauses
			// even if the task still runs.
			if (pDialog != null)
					pDialog.dismiss();
		}
	

	
	TextWatcher textChecker = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		
			textView.clrButtonHandler();
			
			if(textView.justCleared)
				textView.justCleared=false;
			
			//Od tri slova dohvaceni svi podaci
			if(s.length()==3)
			{
				slova=s.toString();
				Log.i(TAG, slova);
				
				// Without a connection no task starts and only a toast is shown.
				if (CheckConnection.isNetworkAvailable(ActivityPronadjiLek.this))
				{
					new DownloadingTask().execute();
				}
				
				else
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
				
				Log.i(TAG, "Poceo download");
				
			}
			
			//Tu se slaze lista preostalih
			if(s.length()>3)  
			{
				Log.i(TAG, "Ajde proradi");
				Integer x=0;
				Log.i(TAG, x.toString());
				
				for(	String lek : lekovi)
				{
					Log.i(TAG, "Lek iz liste lekova:"+lek);
					if (lek.startsWith(s.toString().toUpperCase()))
					{
						
						x=x+1;
						Log.i(TAG, x.toString());
						
					}
				}
				
				if(x==0)
				Log.i(TAG, "Provera da li radi");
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
	
	
	
	//prosledjuje spisak lekova u dropdown listu
	public class DownloadingTask extends AsyncTask<Void, Void, ArrayList<String>> 
	{
		// Filled off the UI thread; onPostExecute hands it to the screen.
		private ArrayList<Lek> entries;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			File cacheDir = getCacheDir();
			File dir = new File (cacheDir, "dohvaceno");
			
			dir.exists();
			
			// A new dialog is made per download and kept in the field so onPause can reach it.
			pDialog = new ProgressDialog(ActivityPronadjiLek.this);
			pDialog.setTitle("Pronalazenje leka");
			pDialog.setIndeterminate(false);
			pDialog.show();
			
		}
		
		@Override
		protected ArrayList<String> doInBackground(Void... params) 
		{
			// readLek fills entries and replaces lekovi before the list is returned.
			readLek();
			Log.i(TAG, "Dosla sam do lekova");
			// Returns the list readLek put in place of lekovi, which the dropdown adapter wraps;
			// later downloads fill a copy of it.
			return lekovi;
		}
		
		private void readLek()  
	    {
			// Filled as a copy and put in place of lekovi only once it is complete.
			ArrayList <String> lekovi=new ArrayList<String>(ActivityPronadjiLek.this.lekovi);
			try 
	    	{
				InputStream stream = null;
				ParserLek xml = new ParserLek();
				// Since entries is an empty list before the download, a failed download or parse
				// ends with an empty list rather than null.
				entries = new ArrayList<Lek>();

	    		try 
	    		{
	    			// The three letters are URL-encoded as UTF-8 so letters outside ASCII survive
	    			// in the query.
	    			stream = new DownloadUrl().downloadUrl("http://www.pharmacy.example/xml_android/test/app/androidlekovifin.php?sign="+URLEncoder.encode(slova, "UTF-8"));
	    			
	    			entries = xml.parse(stream);   

	    			for (Lek lek : entries) 
	    			{
	    				String naziv=lek.getNaziv();
	    				String sifra=lek.getSifra();
	    			
	    				// lekovi and sifra are kept as parallel lists with no repeated code, and
	    				// parovi maps each name to its code. lekovi starts from the last list and
	    				// the others are fields, so names from earlier downloads stay until the
	    				// filter below removes them.
	    				if(lekovi.size()==0)
	    				{
	    					 lekovi.add(naziv);
	    				 	ActivityPronadjiLek.this.sifra.add(sifra);
	    					 parovi.put(naziv, sifra); 
	    						 
	    					 Log.i(TAG, "Lista je prazna, stavljamo novi lek.");
	    				}
	    			
	    				else
	    				{
	    					
	    						if(!ActivityPronadjiLek.this.sifra.contains(sifra)) 
	    						{
	    					
	    							 lekovi.add(naziv); 
	    							 ActivityPronadjiLek.this.sifra.add(sifra);
	    							 parovi.put(naziv, sifra);    	
	    										 
	    							 Log.i(TAG, "Stavljamo novi lek u listu.");
	    						}
	    			
	    					else
	    						Log.i(TAG, "Lek se vec nalazi u listi");
	    				}
	    				
	    			}
	    			
	    			Log.i(TAG, "Uspesno isparsirano.");
	    			
	    			// Keeps only names starting with the uppercased letters, so after "bro" then
	    			// "asp", "ASPIRIN" stays and an earlier "BROFEN" is dropped with its code;
	    			// prvatri is only logged.
	    			for(Iterator<String> iterator = lekovi.iterator(); iterator.hasNext();)
	    			{
	    			    	String lek = iterator.next();
	    			    	Log.i(TAG, "lek:"+lek);
	    			       
	    			       String prvatri=lek.substring(0, Math.min(3, lek.length()));
	    			       Log.i(TAG, "Izdvojeno slovo"+slova);
	    			       
	    			    		   if(!lek.startsWith(slova.toUpperCase()))
	    			    		   {
	    			    			   Log.i(TAG, "izbacujemo iz liste"+prvatri);
	    			    			   iterator.remove();
	    			    			   String sifra=parovi.get(lek);
	    			    			   ActivityPronadjiLek.this.sifra.remove(sifra);
	    			    		   }
	    			    		   
	    			    		   else
	    			    		   {
	    			    			   Log.i(TAG, "ostavljamo u listi"+prvatri);
	    			    		   }
	    			
	    			}
	    			// Only a download that parsed without an exception reaches this line, so on
	    			// failure the previous list stays in place and is what doInBackground returns.
	    			ActivityPronadjiLek.this.lekovi=lekovi;
	    			
	    		} 
	    		
	    		catch (XmlPullParserException e) 
	    		{
	    			e.printStackTrace();
	    		} 
	    		
	    		finally 
	    		{
	    			 
	    			// The stream is closed on both the success and the parse-error path; an
	    			// IOException from closing is caught by the outer handler.
	    			if (stream != null) 
	    				stream.close();
	    			
	    		}
	    		
	    		
	    	} 
	    	catch (IOException e1) 
	    	{
	    		e1.printStackTrace();
	    	}
			
	    	
	    	
	    }

		
		/////////////////////////////////////////////////////////////////
		
		@Override
		protected void onPostExecute(ArrayList<String> result) 
		{
			super.onPostExecute(result);
			// Copying here, on the UI thread, means item clicks see only the entries of a finished
			// download.
			ActivityPronadjiLek.this.entries=entries;
			
			pDialog.dismiss();
			if(entries != null)
			{
				// An empty list, whether from no matches or a failed download, shows a toast at
				// the top of the screen.
				if(entries.size()==0)
				{
					 Toast toast=Toast.makeText(getApplicationContext(),"Lek ne postoji u bazi podataka.", Toast.LENGTH_LONG);
					 toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
					 toast.show();
				}	
				else
				{
					// A fresh adapter over the returned list each time, drawing each row in white
					// 15-size text.
					adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, result){
					    @Override
					    public View getView(int position, View convertView, ViewGroup parent) 
					    {
					        View view = super.getView(position, convertView, parent);
					        TextView text = (TextView) view.findViewById(android.R.id.text1);
					        text.setTextColor(Color.WHITE);
					        text.setTextSize(15);
					        return view;
					    }
					};
					
					textView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// The dropdown is opened at once instead of waiting for more typing.
					textView.showDropDown();
					
				}
			}
			else
			{
			// Reached only when the parser returns null; the panel then shows a data error if a
			// network is available, otherwise a no-connection image and text.
			boolean result_internet = Main.checkNetworkConnection(ActivityPronadjiLek.this.getApplicationContext());
			if (result_internet) 
			{
				((TextView)noresults.findViewById(R.id.noresult_text)).setText(R.string.data_error);	
				noresults.setVisibility(View.VISIBLE);
			} 
			
			else 
			{
				((ImageView)noresults.findViewById(R.id.noresult_slika)).setImageResource(R.drawable.lilly_noconnection);
				((TextView)noresults.findViewById(R.id.noresult_text)).setText(R.string.noconnection);
				noresults.setVisibility(View.VISIBLE);
			}
			}
		}
		
	}

}
