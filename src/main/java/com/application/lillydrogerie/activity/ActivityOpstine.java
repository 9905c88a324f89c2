/*
 * Lists city districts parsed from an XML feed and opens the locations for the one tapped. The
 * activitySender extra picks both the title and the feed: promotion objects when it is
 * tab_objekti, otherwise all locations. startReadRss checks for a network and runs RssLoadingTask.
 * The task clears the list and starts the progress animation, downloads and parses into entries
 * off the main thread, then calls displayRss to show either the list or the noresults panel. The
 * refresh button and a tap on noresults both rerun the same load.
 */
package com.application.lillydrogerie.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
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
import com.application.lillydrogerie.MyProgressBar;
import com.application.lillydrogerie.Opstina;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.XmlParserOpstine;
import com.application.lillydrogerie.adapters.OpstineAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityOpstine extends ListActivity {
    /**
     * activitySender defaults to empty so the equals checks below still work when no extras are
     * given.
     */
    private String xmlUrl, activitySender = "";
    private ArrayList<Opstina> entries;
    private MyProgressBar myProgress;
    private OpstineAdapter opstineAdapter;
    private LinearLayout noresults;
    private Bundle bundle;
    private FrameLayout helpscreen;
    private RelativeLayout actionbar;
    private TextView tv;
    private ImageButton actionbar_logo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        myProgress = (MyProgressBar) findViewById(R.id.myProgress);

        ImageView ibBack = (ImageView) findViewById(R.id.ivArrow);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // postavljanje help screena visible
        helpscreen = (FrameLayout) findViewById(R.id.helpscreen);
        ((ImageView) findViewById(R.id.helpscreen_slika)).setImageResource(R.drawable.help_screen_lista);
        // Tapping the help overlay hides it; choosing a menu item shows it again.
        helpscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpscreen.setVisibility(View.GONE);
            }
        });

        // postavljanje noresults layout-a visible
        noresults = (LinearLayout) findViewById(R.id.noresults);
        // Tapping the no-results panel hides it and retries the load.
        noresults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noresults.setVisibility(View.GONE);
                startReadRss();
            }
        });

        // preuzimanje ekstra
        bundle = getIntent().getExtras();

        tv = (TextView) findViewById(R.id.tvTitle);
        if (bundle != null) {
            // getString with a default returns the empty string rather than null when the key is
            // missing.
            activitySender = bundle.getString("activitySender", "");
        }

        if (activitySender.equals("tab_objekti")) {
            tv.setText("Shop promocije - Beograd");
        }else {
            tv.setText("Shop lokacije - Beograd");
        }

        ImageButton ibRefresh = (ImageButton) findViewById(R.id.actionbar_btn);
        ibRefresh.setImageResource(R.drawable.refresh_icon);
        ibRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startReadRss();
            }
        });
        startReadRss();
    }

    //--pokretanje read-a
    private void startReadRss() {
        // Without a network only a toast is shown; the current list and panels are left as they
        // are.
        if (CheckConnection.isNetworkAvailable(ActivityOpstine.this)) {
            new RssLoadingTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    //-------------------------------------------------------------------------------------------------------------------------------//
    //-----------------------------------------------------class RssLoadingTask------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------------------------------------//
    public class RssLoadingTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            readRss();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(Void results) {
            displayRss();
        }

        @Override
        protected void onPreExecute() {
            preReadRss();
        }
    }

    /**
     * Runs on the main thread before the download. Removing the adapter empties the list, so old
     * rows are not shown while loading.
     */
    private void preReadRss() {
        setListAdapter(null);
        myProgress.startAnimation();
    }

    /**
     * Runs on the background thread and chooses the URL from activitySender the same way the title
     * was chosen. entries is reset to null first, so any I/O or parse failure leaves it null for
     * displayRss to report.
     */
    private void readRss() {
        XmlParserOpstine myXmlParser = null;
        InputStream is = null;

        try {
            if (activitySender != null && activitySender.equals("tab_objekti")) {
                this.xmlUrl = "http://www.shop.example/xml_android/promocije/xml-promocije-objekti-opstine.php";
            } else {
                this.xmlUrl = "http://www.shop.example/xml_android/lokacije/xml-sve-lokacije-opstine.php";
            }
            myXmlParser = new XmlParserOpstine();
            entries = null;
            try {
                is = new DownloadUrl().downloadUrl(xmlUrl);
                entries = myXmlParser.parse(is);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether parsing succeeded or threw.
                if (is != null) {
                    is.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles three outcomes: an empty list shows noresults with its layout text, a non-empty list
     * becomes the adapter, and a null list means the load failed. In the failure case a second
     * network check chooses between a data-error message and the no-connection image and text.
     */
    private void displayRss() {
        if (entries != null) {
            if (entries.size() == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myProgress.dismiss();
                    }
                });
                // Only the progress dismissal goes through runOnUiThread; the panel is shown
                // directly, since onPostExecute already runs on the main thread.
                this.noresults.setVisibility(View.VISIBLE);
            } else {
                opstineAdapter = new OpstineAdapter(ActivityOpstine.this, entries, activitySender);
                setListAdapter(opstineAdapter);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myProgress.dismiss();
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myProgress.dismiss();
                }
            });
            // A network that is still present means the feed itself failed, so only the message
            // text changes and the panel's image stays as it is.
            if (Main.checkNetworkConnection(getApplicationContext())) {
                ((TextView) noresults.findViewById(R.id.noresult_text)).setText(R.string.data_error);
                this.noresults.setVisibility(View.VISIBLE);
            } else {
                ((ImageView) noresults.findViewById(R.id.noresult_slika)).setImageResource(R.drawable.lilly_noconnection);
                ((TextView) noresults.findViewById(R.id.noresult_text)).setText(R.string.noconnection);
                this.noresults.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For promotions, a tap always opens ActivitySveLokacije for the district. For locations, the
     * district's object count, parsed from a string, decides: more than one opens
     * ActivitySveLokacije, otherwise ActivityLokacijeDetaljiOpstina opens with only the district
     * id and name. Both ActivitySveLokacije branches pass a fixed city id and the name Beograd,
     * matching the title.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (activitySender.equals("tab_objekti")) {
            Intent activityJedanGrad = new Intent(ActivityOpstine.this, ActivitySveLokacije.class);
            Bundle myBundle = new Bundle();
            myBundle.putString("gradId", "2");
            myBundle.putString("opstinaId", entries.get(position).getId());
            myBundle.putString("nazivOpstine",
                    entries.get(position).getNaziv());
            myBundle.putString("nazivGrada", "Beograd");
            myBundle.putString("activitySender", activitySender);
            activityJedanGrad.putExtras(myBundle);
            startActivity(activityJedanGrad);
        } else {
            if (Integer.parseInt(entries.get(position).getBrobjekata()) > 1) {
                Intent activityJedanGrad = new Intent(ActivityOpstine.this, ActivitySveLokacije.class);
                Bundle myBundle = new Bundle();
                myBundle.putString("gradId", "2");
                myBundle.putString("opstinaId", entries.get(position).getId());
                myBundle.putString("nazivOpstine",
                        entries.get(position).getNaziv());
                myBundle.putString("nazivGrada", "Beograd");
                myBundle.putString("activitySender", activitySender);
                activityJedanGrad.putExtras(myBundle);
                startActivity(activityJedanGrad);
            } else {
                Intent activityJedanGrad = new Intent(ActivityOpstine.this,
                        ActivityLokacijeDetaljiOpstina.class);
                Bundle myBundle = new Bundle();
                myBundle.putString("opstinaId", entries.get(position).getId());
                myBundle.putString("nazivOpstine",
                        entries.get(position).getNaziv());
                // The next screen receives this screen's name as sender instead of the incoming
                // activitySender value.
                myBundle.putString("activitySender", "ActivityOpstine");
                activityJedanGrad.putExtras(myBundle);
                startActivity(activityJedanGrad);
            }
        }
    }

    //-------------------------------------------------------------------------------//
    //---------------------------------Option menu-----------------------------------//
    //-------------------------------------------------------------------------------//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the help menu; onOptionsItemSelected handles whatever item is chosen.
        inflater.inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Any menu item shows the help screen
        helpscreen.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the help overlay and only finishes once it is hidden.
        if (helpscreen.getVisibility() == View.VISIBLE) {
            helpscreen.setVisibility(View.GONE);
        } else {
            this.finish();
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
