/*
 * Shows the promotions of one brand in one city as a list. onCreate reads the city id, brand id
 * and logo name from the intent extras, wires the help overlay, error panel, refresh and back
 * controls, and starts the first load. Each load is an RssLoadingTask: onPreExecute clears the
 * list and starts the progress bar, doInBackground downloads and parses the XML into entries on a
 * worker thread, and onPostExecute either binds entries to the list or shows the error panel.
 * Tapping a row opens ActivityLokacijeDetaljiPromocija with that promotion's object id.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.application.lillydrogerie.ImageLoader;
import com.application.lillydrogerie.Main;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.SimpleProgressBar;
import com.application.lillydrogerie.XmlParserPromocije;
import com.application.lillydrogerie.adapters.PromocijeDetaljiAdapter;
import com.application.lillydrogerie.models.Promocija;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityPromocijeDetalji extends ListActivity implements OnItemClickListener {
	
	private FrameLayout helpscreen;	
	
	private RelativeLayout actionbar;
	private LinearLayout promobadge;
	private ImageButton refresh;
	
	private Bundle bundle;
	/**
	 * Written by readRss on the worker thread and read on the UI thread by displayRss and
	 * onItemClick; null means the last load produced no list.
	 */
	private ArrayList<Promocija> entries;
	private PromocijeDetaljiAdapter promocijeAdapter;
	private ImageLoader imageLoader;
	
	private ImageView logo = null;
	private ImageButton actionbar_logo = null;
	
	/**
	 * Error panel shown by displayRss when a load fails; tapping it retries.
	 */
	private LinearLayout noresults; 
	
	private SimpleProgressBar myProgress;
	
	private ListView list;
	
	ImageView ivArrow;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		imageLoader = new ImageLoader(getApplicationContext());
		setContentView(R.layout.activity_promocijedetalji);
		// The extras must be present, since getString is called on bundle directly here and in
		// readRss.
		bundle = this.getIntent().getExtras();		
		
		myProgress = (SimpleProgressBar) findViewById( R.id.simpleprogress );
		
		actionbar = (RelativeLayout)findViewById(R.id.actionbar);
		

		promobadge = (LinearLayout)findViewById(R.id.promobadge);
		// This screen never uses the promo badge, so it stays hidden for the whole activity.
		promobadge.setVisibility(View.GONE);
		
		
		helpscreen = (FrameLayout)findViewById(R.id.helpscreen);
		ImageView helpscreen_slika = (ImageView)findViewById(R.id.helpscreen_slika);
		helpscreen_slika.setImageResource(R.drawable.help_screen_promocijedetalji);
		helpscreen.setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {
				helpscreen.setVisibility(View.GONE);				
			}
		});
		
		noresults = (LinearLayout)findViewById(R.id.noresults); 
		noresults.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {
				// The panel hides itself before retrying, so it does not sit over the progress
				// bar; if there is still no network, startReadRss only shows a toast and the panel
				// stays hidden.
				v.setVisibility(View.GONE);
				startReadRss();			
			}
		});
		
		
		logo = (ImageView)findViewById(R.id.promocije_logo);
		list = getListView();
		list.setOnItemClickListener(this);
		
		
		//Refresh button
		refresh = (ImageButton)findViewById(R.id.actionbar_btn);
		OnClickListener refresh_listener = new OnClickListener() {		
			public void onClick(View v) {
				startReadRss();
			}
		};
		
		refresh.setOnClickListener(refresh_listener);
		
		ivArrow = (ImageView)findViewById(R.id.ivArrow);
		ivArrow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		
		// Assigned before DisplayImage is called, so the value is already in place for that call.
		imageLoader.REQUIRED_SIZE =150;
		// The logo file name from the "logoPromocije" extra is appended to a fixed image path.
		imageLoader.DisplayImage("http://www.promo-shop.example/images/promocije/android/logo/" + bundle.getString("logoPromocije") , logo);
		
		startReadRss();

	}
	
	/**
	 * Starts a task only when CheckConnection.isNetworkAvailable returns true; otherwise a short
	 * no-connection toast is shown and the current list and panels are left as they are.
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
				
		// Removing the adapter empties the list, so old rows do not show while the new load runs.
		this.setListAdapter(null);
		myProgress.startAnimation();
	}
	
	/**
	 * The query carries the "gradId" and "idBrenda" extras, so gradId "3" and idBrenda "12" give
	 * gid=3&bid=12. A parse error is printed and leaves entries null, and an IOException from the
	 * download or from close is caught by the outer catch.
	 */
	private void readRss() {
		
		try {
			InputStream in = null;			
			String urladdr = "http://www.promo-shop.example/xml_android/promocije/xml-promocije-brend-grad.php?gid=" + bundle.getString("gradId") + "&bid=" + bundle.getString("idBrenda");
			XmlParserPromocije myParser = new XmlParserPromocije();
			// Reset before the download, so a failed load leaves null instead of the previous list
			// and displayRss shows the error panel.
			entries = null;
			
            try {
            	in = new DownloadUrl().downloadUrl(urladdr);                
                entries = myParser.parse(in);
            }catch (XmlPullParserException e) {
                e.printStackTrace();
            }finally {
                if (in != null) {
                    in.close();
                }
            }
            
            
        } catch (IOException e) {
            e.printStackTrace();
        }
			
	}


	/**
	 * Runs from onPostExecute on the UI thread. Either branch dismisses the progress bar; only the
	 * failure branch picks the panel text by checking the network a second time.
	 */
	private void displayRss(){
			
		if (entries != null){
			// A panel left by an earlier failed load goes.
			noresults.setVisibility(LinearLayout.GONE);
			this.promocijeAdapter = new PromocijeDetaljiAdapter(ActivityPromocijeDetalji.this, entries);
			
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
			// With a connection the failure is treated as bad data; without one, the no-connection
			// image and text are set instead.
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
	 * Each execute runs one full load cycle: onPreExecute, then readRss off the UI thread, then
	 * displayRss.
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

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ActivityLokacijeDetaljiPromocija.class);
		Bundle b1 = new Bundle();
		
		// position indexes entries directly, which matches the rows because the adapter was built
		// from this same list.
		b1.putString("objId", entries.get(position).getObj_id());
		intent.putExtras(b1);
		startActivity(intent);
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
		// Back first closes the help overlay if it is open, and only a second press finishes the
		// activity.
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
