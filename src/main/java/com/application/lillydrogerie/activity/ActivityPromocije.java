/*
 * Lists promotions downloaded as XML in a ListActivity and, on tap, opens either a city list or a
 * promotion detail screen. The activitySender extra picks the layout, the feed URL and the tap
 * target: "tab_brendovi" runs inside a parent with no action bar or help overlay, while other
 * senders get both plus a refresh button. Loading runs through RssLoadingTask: preReadRss detaches
 * the list and starts the progress animation, readRss downloads and parses on a background thread
 * into the shared entries field, and displayRss fills the adapter or shows the noresults panel.
 * onItemClick indexes entries by position, so entries must match the list the adapter was built
 * from.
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
import android.widget.AdapterView;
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
import com.application.lillydrogerie.MyProgressBar;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.XmlParserPromocije;
import com.application.lillydrogerie.adapters.PromocijeAdapter;
import com.application.lillydrogerie.models.Promocija;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityPromocije extends ListActivity implements AdapterView.OnItemClickListener
{
	private PromocijeAdapter promocijeAdapter;
	private MyProgressBar myProgress = null;

	ListView list;

	/**
	 * Written by readRss on the background thread and read on the UI thread by displayRss and
	 * onItemClick; null means the last load failed.
	 */
	private ArrayList<Promocija> entries;

	private Bundle bundle;
	private RelativeLayout actionbar;
	private ImageButton actionbar_logo;
	private FrameLayout helpscreen;
	private TextView tv;
	private LinearLayout noresults;

	/**
	 * gradID is set only outside the tab layout and is appended to the city feed URL;
	 * activitySender is required, since several methods call equals on it.
	 */
	private String gradID, activitySender, xmlUrl;

	public ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The extras must be present, because the next lines read from them directly.
		bundle = getIntent().getExtras();

		imageLoader = new ImageLoader(getApplicationContext());

		activitySender = bundle.getString("activitySender");

		// In the tab layout actionbar, helpscreen and gradID stay null; onBackPressed checks
		// helpscreen for null and menu handling goes to the parent.
		if (activitySender.equals("tab_brendovi"))
		{
			setContentView(R.layout.activity_listview_tabs);
		}
		else
		{
			setContentView(R.layout.activity_listview);
			actionbar = (RelativeLayout) findViewById(R.id.actionbar);
			actionbar_logo = (ImageButton) actionbar.findViewById(R.id.actionbar_logo);
			actionbar_logo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(ActivityPromocije.this, Home.class);
					// CLEAR_TOP brings back an existing Home and finishes the activities above it
					// instead of stacking a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			tv = (TextView) actionbar.findViewById(R.id.actionbar_text);
			tv.setText("Promocije - " + bundle.getString("nazivGrada"));

			final ImageButton btnHelpClicked = (ImageButton) findViewById(R.id.actionbar_btn);
			btnHelpClicked.setImageResource(R.drawable.refresh_icon);
			btnHelpClicked.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					startReadRss();
				}
			});

			helpscreen = (FrameLayout) findViewById(R.id.helpscreen);
			ImageView ivHelp = (ImageView) findViewById(R.id.helpscreen_slika);
			ivHelp.setImageResource(R.drawable.help_screen_lista);
			helpscreen.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					helpscreen.setVisibility(View.GONE);
				}
			});

			ImageButton button = (ImageButton) findViewById(R.id.actionbar_btn);

			button.setImageResource(R.drawable.refresh_icon);
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					startReadRss();
				}
			});

			gradID = bundle.getString("gradId");
		}

		noresults = (LinearLayout) findViewById(R.id.noresults);
		// Tapping the empty or error panel hides it and retries the load.
		noresults.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				noresults.setVisibility(View.GONE);
				startReadRss();
			}
		});

		list = getListView();
		list.setOnItemClickListener(this);

		myProgress = (MyProgressBar) findViewById(R.id.myProgress);
		startReadRss();
	}

	/**
	 * Each call starts a new task; with no network only a toast appears and the current list is
	 * left as it is.
	 */
	private void startReadRss()
	{
		if (CheckConnection.isNetworkAvailable(this))
		{
			RssLoadingTask rssTask = new RssLoadingTask();
			rssTask.execute();
		}
		else
		{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Detaching the adapter first keeps old rows from being tapped while readRss replaces entries
	 * in the background.
	 */
	private void preReadRss()
	{
		setListAdapter(null);
		myProgress.startAnimation();
	}

	/**
	 * Both "promocije" and "tab_brendovi" load the brand feed; any other sender loads the city
	 * feed, for example gradId 5 gives a URL ending in ?gid=5.
	 */
	private void readRss()
	{
		if (bundle != null && (activitySender.equals("promocije") || activitySender.equals("tab_brendovi")))
		{
			xmlUrl = "http://www.shop.example/xml_android/promocije/xml-promocije.php?tab=brend";
		}
		else
		{
			xmlUrl = "http://www.shop.example/xml_android/lokacije/xml-promocije-grad.php?gid=" + gradID;
		}

		final XmlParserPromocije xmlParser = new XmlParserPromocije();
		// Reset first so any download or parse failure leaves entries null, which displayRss
		// treats as an error.
		entries = null;
		InputStream input = null;

		try
		{
			input = new DownloadUrl().downloadUrl(xmlUrl);
			entries = xmlParser.parse(input);
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The stream is closed in finally whether parsing succeeded or threw.
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Three outcomes: null entries show an error panel, an empty list shows the noresults panel as
	 * it stands, and a non-empty list becomes the adapter; the progress animation is dismissed in
	 * each case.
	 */
	private void displayRss()
	{
		if (entries != null)
		{
			if (entries.size() == 0)
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						myProgress.dismiss();
					}
				});
				noresults.setVisibility(View.VISIBLE);
			}
			else
			{

				promocijeAdapter = new PromocijeAdapter(this, entries);
				promocijeAdapter.notifyDataSetChanged();
				setListAdapter(promocijeAdapter);
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						myProgress.dismiss();
					}
				});
			}
		}
		else
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					myProgress.dismiss();
				}
			});

			// Main.checkNetworkConnection picks the message: with a connection the panel shows a
			// data error, without one its image and text switch to the no-connection versions.
			if (Main.checkNetworkConnection(getApplicationContext()))
			{
				TextView tvNoResultText = (TextView) noresults.findViewById(R.id.noresult_text);
				tvNoResultText.setText(R.string.data_error);
				noresults.setVisibility(View.VISIBLE);
			}
			else
			{
				ImageView ivNoResults = (ImageView) noresults.findViewById(R.id.noresult_slika);
				ivNoResults.setImageResource(R.drawable.lilly_noconnection);

				TextView tvNoResultText = (TextView) noresults.findViewById(R.id.noresult_text);
				tvNoResultText.setText(R.string.noconnection);
				noresults.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{

		// Brand-tab taps open the city list for that brand and mark the sender as
		// "brendovi_gradovi"; other taps open the detail screen with the current gradID.
		if (activitySender.equals("tab_brendovi"))
		{
			Intent intent = new Intent(this, ActivityGradovi.class);
			Bundle bundle = new Bundle();
			bundle.putString("idBrenda", entries.get(position).getB_id());
			bundle.putString("naslovPromocije", entries.get(position).getNaslov());
			// The same title value is sent as both naslovPromocije and nazivBrenda.
			bundle.putString("nazivBrenda", entries.get(position).getNaslov());
			bundle.putString("srcBrenda", entries.get(position).getSrc());
			bundle.putString("activitySender", "brendovi_gradovi");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(this, ActivityPromocijeDetalji.class);
			Bundle bundle = new Bundle();
			bundle.putString("logoPromocije", entries.get(position).getSrc());
			bundle.putString("naslovPromocije", entries.get(position).getNaslov());
			bundle.putString("idBrenda", entries.get(position).getB_id());
			bundle.putString("gradId", gradID);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inside a parent, the parent builds the menu; standalone, the help menu is inflated here.
		if (getParent() != null) return getParent().onCreateOptionsMenu(menu);
		else
		{
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_help, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Standalone, any menu item shows the help overlay; in the tab layout the choice goes to
		// the parent.
		if (!activitySender.equals("tab_brendovi"))
		{
			helpscreen.setVisibility(View.VISIBLE);
			return true;
		}
		else
		{
			return getParent().onOptionsItemSelected(item);
		}
	}

	public void onBackPressed()
	{
		// The null check covers the tab layout, where helpscreen is never bound; otherwise the
		// first back press only hides the overlay.
		if (helpscreen != null && helpscreen.getVisibility() == View.VISIBLE)
		{
			helpscreen.setVisibility(View.GONE);
		}
		else
		{
			finish();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// clearCache runs on pause, stop and destroy, so the image cache is emptied each time the
		// activity leaves the foreground.
		imageLoader.clearCache();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		imageLoader.clearCache();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		imageLoader.clearCache();
	}

	public class RssLoadingTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPostExecute(Void result)
		{
			displayRss();
		}

		@Override
		protected void onPreExecute()
		{
			preReadRss();
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{
			Log.i("PROGRESS UPDATE", values.toString());
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// Only readRss runs here, off the UI thread; all view changes stay in onPreExecute and
			// onPostExecute.
			readRss();
			return null;
		}
	}
}
