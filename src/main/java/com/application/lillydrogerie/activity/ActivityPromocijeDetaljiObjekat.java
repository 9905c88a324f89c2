/*
 * Shows the promotions held at one store, identified by the objId extra, above the store's name,
 * address and an icon pair chosen from the name. Loading follows the same task cycle as the brand
 * list: RssLoadingTask clears the list and starts the progress bar, readRss fetches and parses the
 * XML on a worker thread, and displayRss binds the result or shows the error panel. The promo
 * badge links on to ActivityLokacijeDetalji unless that screen opened this one, which the
 * activitySender extra tells.
 */
package com.application.lillydrogerie.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.DownloadUrl;
import com.application.lillydrogerie.Main;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.SimpleProgressBar;
import com.application.lillydrogerie.XmlParserPromocije;
import com.application.lillydrogerie.adapters.PromocijeDetaljiObjekatAdapter;
import com.application.lillydrogerie.models.Promocija;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityPromocijeDetaljiObjekat extends ListActivity {
	
	private FrameLayout helpscreen;
	
	private RelativeLayout actionbar;
	private LinearLayout promobadge;
	private ImageButton refresh;
	
	private Bundle bundle;
	private ArrayList<Promocija> entries;
	private PromocijeDetaljiObjekatAdapter promocijeAdapter;
	
	private ImageView logo = null;
	private ImageButton actionbar_logo = null;
	
	private LinearLayout noresults; 
	
	private SimpleProgressBar myProgress;
	private ListView list;
	
	private ImageView tip_lokacije1;
	private ImageView tip_lokacije2;
	private TextView nazivradnje;
	private TextView adresa;
	private TextView rasporedtxt;
	private String adress;
	private String objId;
	
	/**
	 * Name of the screen that started this one, read from the extras; only the value
	 * "LokacijeDetalji" changes behaviour.
	 */
	private String activitySender;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Reuses the brand list's layout, so the brand logo is hidden below and the address block
		// is made visible.
		setContentView(R.layout.activity_promocijedetalji);
		bundle = this.getIntent().getExtras();		
		
		myProgress = (SimpleProgressBar) findViewById( R.id.simpleprogress );
		
		actionbar = (RelativeLayout)findViewById(R.id.actionbar);
		
		
		helpscreen = (FrameLayout)findViewById(R.id.helpscreen);
		ImageView helpscreen_slika = (ImageView)findViewById(R.id.helpscreen_slika);
		helpscreen_slika.setImageResource(R.drawable.help_screen_promocijedetalji_objekat);
		helpscreen.setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {
				helpscreen.setVisibility(View.GONE);				
			}
		});
		
		promobadge = (LinearLayout)findViewById(R.id.promobadge);
		activitySender = bundle.getString("activitySender");
		// When opened from ActivityLokacijeDetalji the badge is hidden, so it cannot open that
		// screen again on top of itself.
		if (activitySender!=null && activitySender.equals("LokacijeDetalji"))
			promobadge.setVisibility(View.GONE);
		promobadge.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {
				Intent intent = new Intent(ActivityPromocijeDetaljiObjekat.this, ActivityLokacijeDetalji.class);
				// bundle is this activity's own extras and is changed in place, so after a badge
				// tap it also carries activitySender "PromocijeDetalji"; the city and municipality
				// names are put back under their own keys.
				bundle.putString("activitySender", "PromocijeDetalji");
				bundle.putString("nazivGrada", bundle.getString("nazivGrada"));
				bundle.putString("nazivOpstine", bundle.getString("nazivOpstine"));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		logo = (ImageView)findViewById(R.id.promocije_logo);
		logo.setVisibility(View.GONE);
		// Read once here; every load, including refreshes, queries this same id.
		objId = bundle.getString("objId");
		
		noresults = (LinearLayout)findViewById(R.id.noresults); 
		noresults.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				startReadRss();			
			}
		});
		

		LinearLayout adresa_layout = (LinearLayout)findViewById(R.id.promocije_adresa);		
		adresa_layout.setVisibility(View.VISIBLE);
		
			actionbar = (RelativeLayout)findViewById(R.id.actionbar);
		    TextView actionbar_text = (TextView)findViewById(R.id.tvTitle);
		    // The title comes from the "actionbarTxt" extra; if it is absent, getString returns
		    // null.
		    actionbar_text.setText(bundle.getString("actionbarTxt"));
		    tip_lokacije1 = (ImageView)findViewById(R.id.detalji_tiplokacije1);
		    tip_lokacije2 = (ImageView)findViewById(R.id.detalji_tiplokacije2);
		    nazivradnje   = (TextView)findViewById(R.id.detalji_nazivlokacije);
		    adresa        = (TextView)findViewById(R.id.detalji_adresalokacije);
		    
		    rasporedtxt   = (TextView)findViewById(R.id.raspored_promocija_txt);
		    rasporedtxt.setText(R.string.rasporedpromocija_objekat);
		    
		    
		    // "keyNaziv" must be present, since contains is called on it directly. A name such as
		    // "Apoteka Centar" gets the pharmacy icon in both places; any other name gets the shop
		    // icon.
		    if (bundle.getString("keyNaziv").contains("Apoteka")){
		    	tip_lokacije1.setImageResource(R.drawable.apoteka_icon);
		    	tip_lokacije2.setImageResource(R.drawable.apoteka_icon);
		    }else{
		    	tip_lokacije1.setImageResource(R.drawable.prodavnica_icon);
		    	tip_lokacije2.setImageResource(R.drawable.prodavnica_icon);
		    }
		    
		    
		    
		    // The address is kept in adress as well as shown in the text view.
		    adress = bundle.getString("keyAdresa");
		    adresa.setText(bundle.getString("keyAdresa"));
		    nazivradnje.setText(bundle.getString("keyNaziv"));
		    
		    ImageView ivArrow = (ImageView)findViewById(R.id.ivArrow);
		    
		    ivArrow.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		    
		
		list = getListView();
		
		
		//Refresh button
		refresh = (ImageButton) findViewById(R.id.actionbar_btn);
		// This layout's shared action bar button gets the refresh icon here.
		refresh.setImageResource(R.drawable.refresh_icon);
		refresh.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {
				// Refresh hides the error panel and starts a new load, as a tap on the panel does.
				noresults.setVisibility(View.GONE);
				startReadRss();
			}
		});
		
		
		startReadRss();

	}
	
	/**
	 * Same gate as the brand list: a task starts only when CheckConnection.isNetworkAvailable
	 * returns true, otherwise a short toast is shown and nothing else changes.
	 */
	private void startReadRss() {
		if(CheckConnection.isNetworkAvailable(this)){
			new RssLoadingTask().execute();	
		}else{
			
	    	Toast toast = Toast.makeText(getApplicationContext(),getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT);
	   		toast.show();
	   		
		}
	}
	
	private void preReadRss(){
				
		// Emptying the list while loading keeps rows from a previous load off screen until
		// displayRss binds the new ones.
		this.setListAdapter(null);
		myProgress.startAnimation();
	}
	
	/**
	 * Runs on the AsyncTask worker thread and loads promotions for objId. Any parse or IO failure
	 * stores null in entries, which displayRss shows as an error. The stream is closed in finally,
	 * where the result is stored.
	 */
	private void readRss() {
		
		try {
			InputStream in = null;		
			// The store id goes in as the only query parameter, so objId "57" gives id=57; if the
			// extra is absent, string concatenation puts the text null in its place.
			String urladdr = "http://www.promo-shop.example/xml_android/promocije/xml-promocije-objekti-opstina-objekat-detalji.php?id=" + objId;
			
			// Logs the full request address at error level on each load.
			Log.e("CalledUrlIs: ", "url: " + urladdr);
			
			XmlParserPromocije myParser = new XmlParserPromocije();
			// Loaded into a local and stored at the end, so a refresh's worker cannot clear the
			// list an earlier load is about to show, and a failed refresh stores null.
			ArrayList<Promocija> nove = null;
			
            try {
            	in = new DownloadUrl().downloadUrl(urladdr);                
                nove = myParser.parse(in);
            }catch (XmlPullParserException e) {
                e.printStackTrace();
            }finally {
                entries = nove;
                if (in != null) {
                    in.close();
                }
            }
            
            
        } catch (IOException e) {
            e.printStackTrace();
        }
			
	}


	private void displayRss(){
			
		// Runs on the UI thread from onPostExecute. A non-null list, even an empty one, is bound
		// as is; only null leads to the error panel.
		if (entries != null){
			this.promocijeAdapter = new PromocijeDetaljiObjekatAdapter(ActivityPromocijeDetaljiObjekat.this, entries);
			
			//binding dataSet to listview
			setListAdapter(this.promocijeAdapter);
			
			runOnUiThread(new Runnable() {	
				public void run() {
					myProgress.dismiss();			
				}});
			

			
		}else{
		
			runOnUiThread(new Runnable() {	
				public void run() {
					myProgress.dismiss();			
				}});
			// A live connection means the download or parse failed on the data side, so the data
			// error text is shown; without one the no-connection image and text are shown.
			if (Main.checkNetworkConnection(getApplicationContext())){
				TextView txtN =(TextView)noresults.findViewById(R.id.noresult_text);
				txtN.setText(R.string.data_error);
				noresults.setVisibility(LinearLayout.VISIBLE);
			}
			else{
				ImageView iv_slika = (ImageView)noresults.findViewById(R.id.noresult_slika);
				iv_slika.setImageResource(R.drawable.lilly_noconnection);
				TextView txtN = (TextView)noresults.findViewById(R.id.noresult_text);
				txtN.setText(R.string.noconnection);
				noresults.setVisibility(LinearLayout.VISIBLE);
			}
		}
	}
	
	
    
	
	
	/**
	 * Each execute runs preReadRss, then readRss on a worker thread, then displayRss; a refresh
	 * started while a load is still running starts a second task alongside it.
	 */
	public class RssLoadingTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			displayRss();
		}

		@Override
		protected void onPreExecute() {
			myProgress.startAnimation();
			preReadRss();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			Log.i("PROGRESS UPDATE", values.toString());
		}

		@Override
		protected Void doInBackground(Void... params) {
			readRss();
			return null; 
		}
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_help, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		helpscreen.setVisibility(View.VISIBLE);
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// A back press closes an open help overlay first, and only the next press finishes the
		// activity; the arrow button follows the same path.
		if(helpscreen.getVisibility()==View.VISIBLE){
			helpscreen.setVisibility(View.GONE);
		}else{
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
