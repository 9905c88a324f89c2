/*
 * Lists the stores of one city or municipality and opens the chosen one. onCreate reads the place
 * from the extras, sets the title and starts startReadRss. That launches RssLoadingTask, which
 * clears the list, runs readRss off the UI thread to pick a feed URL, download it and parse it
 * into entries, and then calls displayRss to show either the list or the no-results panel. The
 * refresh button and a tap on the no-results panel repeat the same load. onListItemClick turns the
 * tapped entry into extras for the next screen.
 */
package com.application.lillydrogerie.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.DownloadUrl;
import com.application.lillydrogerie.Main;
import com.application.lillydrogerie.MyProgressBar;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.XmlParserLokacije;
import com.application.lillydrogerie.adapters.SveLokacijeAdapter;
import com.application.lillydrogerie.models.Lokacija;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The stores of one city (gradId, nazivGrada) or of one Belgrade municipality (opstinaId,
 * nazivOpstine). An activitySender of "tab_objekti" lists the stores with promotions and opens a
 * store's promotions; otherwise all stores are listed and a store opens its details.
 */
public class ActivitySveLokacije extends ListActivity {
    /**
     * activitySender falls back to an empty string, so the equals checks against "tab_objekti"
     * never meet null.
     */
    private String xmlUrl, activitySender = "";
    private String gradId, opstinaId, nazivGrada, nazivOpstine, mesto;
    /**
     * Written on the background thread by readRss and read on the UI thread by displayRss and
     * onListItemClick; it is null while a load is under way or after one failed.
     */
    private ArrayList<Lokacija> entries;
    private MyProgressBar myProgress;
    private LinearLayout noresults;
    private FrameLayout helpscreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        myProgress = (MyProgressBar) findViewById(R.id.myProgress);

        Bundle bundle = getIntent().getExtras();
        activitySender = bundle.getString("activitySender", "");
        gradId = bundle.getString("gradId");
        opstinaId = bundle.getString("opstinaId");
        nazivGrada = bundle.getString("nazivGrada");
        nazivOpstine = bundle.getString("nazivOpstine");
        // A municipality id takes precedence: with opstinaId set, the title place is "city -
        // municipality"; without it, just the city name, e.g. "X - Y" against "X".
        mesto = opstinaId != null ? nazivGrada + " - " + nazivOpstine : nazivGrada;

        ((ImageView) findViewById(R.id.ivArrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        helpscreen = (FrameLayout) findViewById(R.id.helpscreen);
        ((ImageView) findViewById(R.id.helpscreen_slika)).setImageResource(R.drawable.help_screen_lista);
        helpscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpscreen.setVisibility(View.GONE);
            }
        });

        // Tapping the no-results panel hides it and retries the download.
        noresults = (LinearLayout) findViewById(R.id.noresults);
        noresults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noresults.setVisibility(View.GONE);
                startReadRss();
            }
        });

        TextView tv = (TextView) findViewById(R.id.tvTitle);
        // The sender decides the title, the feed in readRss and the screen opened in
        // onListItemClick, so these three checks have to stay in agreement.
        if (activitySender.equals("tab_objekti")) {
            tv.setText("Shop promocije - " + mesto);
        } else {
            tv.setText("Shop lokacije - " + mesto);
        }

        ImageButton refresh = (ImageButton) findViewById(R.id.actionbar_btn);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startReadRss();
            }
        });
        startReadRss();
    }

    /**
     * Only the load itself is gated on connectivity; without a network, a toast is shown and the
     * current list and panels stay as they are.
     */
    private void startReadRss() {
        if (CheckConnection.isNetworkAvailable(ActivitySveLokacije.this)) {
            new RssLoadingTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    public class RssLoadingTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            readRss();
            return null;
        }

        @Override
        protected void onPostExecute(Void results) {
            displayRss();
        }

        @Override
        protected void onPreExecute() {
            // The adapter is cleared before loading starts, so the list is empty while entries is
            // reset and no tap can index into a stale list.
            setListAdapter(null);
            myProgress.startAnimation();
        }
    }

    /**
     * Runs on the background thread; entries stays null when the download or the parse fails.
     */
    private void readRss() {
        // Four feeds are possible: promotions or all locations, each by municipality id when one
        // is given, otherwise by city id.
        if (activitySender.equals("tab_objekti")) {
            xmlUrl = opstinaId != null
                    ? "http://www.shop.example/xml_android/promocije/xml-promocije-objekti-opstina.php?oid=" + opstinaId
                    : "http://www.shop.example/xml_android/promocije/xml-promocije-objekti-grad.php?gid=" + gradId;
        } else {
            xmlUrl = opstinaId != null
                    ? "http://www.shop.example/xml_android/lokacije/xml-sve-lokacije-opstina.php?oid=" + opstinaId
                    : "http://www.shop.example/xml_android/lokacije/xml-sve-lokacije-grad.php?gid=" + gradId;
        }
        // Reset first, so a failed download or parse leaves null rather than the previous result,
        // and displayRss then shows an error.
        entries = null;
        InputStream is = null;
        try {
            try {
                is = new DownloadUrl().downloadUrl(xmlUrl);
                entries = new XmlParserLokacije().parse(is);
            } finally {
                // is stays null if downloadUrl threw, so there is nothing to close; otherwise the
                // stream is closed here even though XmlParserLokacije.parse closes it too.
                if (is != null) {
                    is.close();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread after readRss, hiding the progress bar first in every outcome.
     */
    private void displayRss() {
        myProgress.dismiss();
        // Three outcomes: an empty parsed list shows the no-results panel as it is; a null list
        // with a network shows the data-error text; a null list without a network swaps in the
        // no-connection image and text.
        if (entries != null) {
            if (entries.size() == 0) {
                noresults.setVisibility(View.VISIBLE);
            } else {
                setListAdapter(new SveLokacijeAdapter(ActivitySveLokacije.this, entries));
            }
        } else if (Main.checkNetworkConnection(getApplicationContext())) {
            ((TextView) noresults.findViewById(R.id.noresult_text)).setText(R.string.data_error);
            noresults.setVisibility(View.VISIBLE);
        } else {
            ((ImageView) noresults.findViewById(R.id.noresult_slika)).setImageResource(R.drawable.lilly_noconnection);
            ((TextView) noresults.findViewById(R.id.noresult_text)).setText(R.string.noconnection);
            noresults.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both targets get the store's details under the keys ActivityLokacijeDetalji reads, so the
     * promotions screen's badge can open the store's details too.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes entries directly, which holds because the adapter was built from this
        // same list.
        Lokacija lokacija = entries.get(position);
        Bundle b = new Bundle();
        b.putString("objekatID", lokacija.getId());
        b.putString("keyNaziv", lokacija.getNaziv());
        b.putString("keyAdresa", lokacija.getAdresa());
        b.putString("keyFiksni", lokacija.getFiksni());
        b.putString("keyMobilni", lokacija.getMobilni());
        b.putString("keyRadnovreme", lokacija.getRadnovreme());
        b.putString("keyLatitude", lokacija.getLatitude());
        b.putString("keyLongitude", lokacija.getLongitude());
        b.putString("nazivGrada", nazivGrada);
        b.putString("nazivOpstine", nazivOpstine);
        // The store's promotion brand is passed as imaPromociju, so the next screen can tell
        // whether the store has a promotion.
        b.putString("imaPromociju", lokacija.getBrend_promocije());
        b.putString("activitySender", "SveLokacije");

        Intent intent;
        // In promotions mode the extra objId and an action bar text are added; for a place of "X",
        // that text becomes "X - promocije".
        if (activitySender.equals("tab_objekti")) {
            intent = new Intent(ActivitySveLokacije.this, ActivityPromocijeDetaljiObjekat.class);
            b.putString("objId", lokacija.getId());
            b.putString("actionbarTxt", mesto + " - promocije");
        } else {
            intent = new Intent(ActivitySveLokacije.this, ActivityLokacijeDetalji.class);
        }
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item shows the help screen
        helpscreen.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the help screen is up, Back only hides it; a second Back then closes the activity.
        if (helpscreen.getVisibility() == View.VISIBLE) {
            helpscreen.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
