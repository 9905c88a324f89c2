/*
 * Shows a list of cities loaded from one of three XML feeds and routes taps to further screens.
 * onCreate reads the activitySender extra, which picks the layout, help image, title, feed URL and
 * what a tap opens, then calls startReadRss. startReadRss checks the network and runs
 * RssLoadingTask. The task's onPreExecute clears the list and starts the progress animation,
 * doInBackground downloads and parses the feed into the entries field, and onPostExecute shows
 * either the list or the no-results panel. The help overlay closes on a tap or on back; outside
 * tab mode the options menu opens it.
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
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.XmlParserGradovi;
import com.application.lillydrogerie.adapters.GradoviAdapter;
import com.application.lillydrogerie.models.Grad;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityGradovi extends ListActivity {

    /**
     * Written by readRss on the background thread and read on the UI thread afterwards. Null means
     * the load failed; an empty list means the feed had no rows.
     */
    private ArrayList<Grad> entries;
    private GradoviAdapter gradoviAdapter;
    private String xmlUrl;
    private TextView tv;
    private Bundle bundle;
    /**
     * Route key from the intent. "tab_objekti", "promocije" and "brendovi_gradovi" get their own
     * handling; any other value is treated as the all-locations list.
     */
    private String activitySender = "";
    private MyProgressBar myProgress;
    private LinearLayout noresults;
    private RelativeLayout actionbar;
    /**
     * Set only in "brendovi_gradovi" mode, and forwarded unchanged to the detail screen on a tap.
     */
    private String bid, logoPromocije, naslovPromocije;
    private FrameLayout helpscreen;
    private ImageButton actionbar_logo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getIntent().getExtras();
        // onCreate expects the extras to carry an activitySender string; every later branch
        // compares against it.
        activitySender = bundle.getString("activitySender");

        // The tab layout gets only the help overlay wired up. The actionbar and tv fields stay
        // null in this mode.
        if (activitySender.equals("tab_objekti")) {
            setContentView(R.layout.activity_listview_tabs);
            helpscreen = (FrameLayout) findViewById(R.id.helpscreen);
            ImageView helpImage = (ImageView) findViewById(R.id.helpscreen_slika);
            helpImage.setImageResource(R.drawable.help_screen_tabs);

            helpscreen.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    helpscreen.setVisibility(View.GONE);
                }
            });



        } else {
            setContentView(R.layout.activity_listview);
            actionbar = (RelativeLayout) findViewById(R.id.actionbar);

            ImageView arrow = (ImageView) findViewById(R.id.ivArrow);
            arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            // The title text depends on the sender; brand mode adds the brand name from the
            // extras.
            tv = (TextView) actionbar.findViewById(R.id.tvTitle);

            if (activitySender.equals("promocije")) {
                tv.setText("Lilly Drogerie promocije - Srbija");
            } else if (activitySender.equals("brendovi_gradovi")) {
                tv.setText("Lilly Drogerie promocije - "
                        + bundle.getString("nazivBrenda"));
            } else {
                tv.setText("Lilly Drogerie lokacije - Srbija");
            }
            // The refresh button reruns the whole load cycle.
            ImageButton refresh = (ImageButton) findViewById(R.id.actionbar_btn);
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startReadRss();
                }
            });

            helpscreen = (FrameLayout) findViewById(R.id.helpscreen);
            helpscreen.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    helpscreen.setVisibility(View.GONE);
                }
            });

            ImageView helpImage = (ImageView) findViewById(R.id.helpscreen_slika);
            helpImage.setImageResource(R.drawable.help_screen_lista);
        }

        // Looked up after setContentView so that it works with either layout.
        myProgress = (MyProgressBar) findViewById(R.id.myProgress);

        // These brand values are used later by readRss for the feed URL and by onListItemClick for
        // the detail screen.
        if (activitySender.equals("brendovi_gradovi")) {
            bid = bundle.getString("idBrenda");
            logoPromocije = bundle.getString("srcBrenda");
            naslovPromocije = bundle.getString("naslovPromocije");
        }

        // Tapping the no-results panel hides it and retries the load.
        noresults = (LinearLayout) findViewById(R.id.noresults);
        noresults.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                startReadRss();
            }
        });
        startReadRss();
    }

    /**
     * Checks the network availability, gets the content and shows it on screen
     */
    private void startReadRss() {
        // When offline, only a toast is shown. No load runs and the no-results panel is not shown.
        if (!CheckConnection.isNetworkAvailable(ActivityGradovi.this)) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.toast_no_connection),
                    Toast.LENGTH_SHORT).show();
        } else {
            new RssLoadingTask().execute();
        }
    }

    /**
     * This function sets null list adapter.
     */
    private void preReadRss() {
        // Clears the old rows so stale data is not shown while a reload runs.
        setListAdapter(null);
        myProgress.startAnimation();
    }


    /**
     * Downloads the RSS feed from the web.
     */
    private void readRss() {
        try {
            // Promotions and tab mode share one feed, brand mode adds bid to the query, and every
            // other sender loads all locations.
            if (bundle != null && (activitySender.equals("promocije")
                    || activitySender.equals("tab_objekti"))) {
                xmlUrl = "http://www.shop.example/xml_android/promocije/"
                        + "xml-promocije.php?tab=objekti";
            } else if (activitySender.equals("brendovi_gradovi")) {
                xmlUrl = "http://www.shop.example/xml_android/promocije/"
                        + "xml-promocije-brend.php?bid=" + bid;
                Log.e("XmlUrl: ", xmlUrl);
            } else {
                xmlUrl = "http://www.shop.example/xml_android/lokacije/"
                        + "xml-sve-lokacije.php";
            }

            XmlParserGradovi parserG = new XmlParserGradovi();
            InputStream is = null;
            // Reset to null so a failed download leaves null rather than the previous list;
            // displayRss uses null to show an error panel.
            entries = null;
            try {
                try {
                    is = new DownloadUrl().downloadUrl(xmlUrl);
                    entries = parserG.parse(is);
                    // Makes sure that the InputStream is closed after the app is
                    // finished using it.
                } finally {
                    // is stays null when downloadUrl throws, so it is only closed if it was
                    // opened.
                    if (is != null) {
                        is.close();
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onPostExecute, so it already runs on the UI thread, and each runOnUiThread call
     * runs its Runnable at once.
     */
    private void displayRss() {
        if (entries != null) {
            // An empty list shows the no-results panel with its default text and image.
            if (entries.size() == 0) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        myProgress.dismiss();
                    }
                });
                noresults.setVisibility(View.VISIBLE);
            } else {
                gradoviAdapter = new GradoviAdapter(ActivityGradovi.this,
                        entries, activitySender);
                setListAdapter(gradoviAdapter);
                runOnUiThread(new Runnable() {
                    public void run() {
                        myProgress.dismiss();
                    }
                });

            }
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    myProgress.dismiss();
                }
            });

            // For a null list, the panel text is chosen by connectivity: a data error text if
            // connected, otherwise the no-connection image and text.
            if (Main.checkNetworkConnection(getApplicationContext())) {
                TextView tvTemp = (TextView) noresults
                        .findViewById(R.id.noresult_text);
                tvTemp.setText(R.string.data_error);
                noresults.setVisibility(View.VISIBLE);
            } else {
                ImageView imTemp = (ImageView) noresults
                        .findViewById(R.id.noresult_slika);
                imTemp.setImageResource(R.drawable.lilly_noconnection);
                TextView tvTemp = (TextView) noresults
                        .findViewById(R.id.noresult_text);
                tvTemp.setText(R.string.noconnection);

                noresults.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onListItemClick(ListView l, View view, int position, long id) {
        // position indexes entries directly, because the adapter was built from the same list.
        final Grad grad = entries.get(position);
        Intent intent;
        Bundle bundle1;

        if (activitySender.equals("promocije")) {
            intent = new Intent(this, ActivityPromocije.class);
            bundle1 = new Bundle();
            bundle1.putString("gradId", entries.get(position).getId());
            bundle1.putString("nazivGrada", entries.get(position).getNaziv());
            bundle1.putString("activitySender", "promocije");
            if (activitySender.equals("promocije_tab")) {
                bundle1.putString("activitySender", "promocije_grad");
            }
            intent.putExtras(bundle1);
            startActivity(intent);

        } else if (activitySender.equals("tab_objekti")) {

            // The entry with id "2" opens ActivityOpstine; every other city opens
            // ActivitySveLokacije with its id, count and name.
            if (grad.getId().equals("2")) {
                intent = new Intent(ActivityGradovi.this, ActivityOpstine.class);
                bundle1 = new Bundle();
                bundle1.putString("activitySender", "tab_objekti");
                intent.putExtras(bundle1);
                startActivity(intent);
            } else {
                intent = new Intent(ActivityGradovi.this,
                        ActivitySveLokacije.class);

                bundle1 = new Bundle();
                bundle1.putString("gradId", entries.get(position).getId());
                bundle1.putString("brObjekata", entries.get(position)
                        .getBrObjekata());
                bundle1.putString("nazivGrada", entries.get(position)
                        .getNaziv());
                bundle1.putString("activitySender", "tab_objekti");

                intent.putExtras(bundle1);
                startActivity(intent);
            }

        } else if (activitySender.equals("brendovi_gradovi")) {

            intent = new Intent(ActivityGradovi.this,
                    ActivityPromocijeDetalji.class);
            bundle1 = new Bundle();

            // Combines the brand values saved in onCreate with the chosen city's id.
            bundle1.putString("naslovPromocije", naslovPromocije);
            bundle1.putString("logoPromocije", logoPromocije);
            bundle1.putString("idBrenda", bid);
            bundle1.putString("gradId", entries.get(position).getId());

            intent.putExtras(bundle1);
            startActivity(intent);
        } else {
            // Same id "2" rule as tab mode, but tagged "sve_lokacije".
            if (grad.getId().equals("2")) {
                intent = new Intent(ActivityGradovi.this, ActivityOpstine.class);
                intent.putExtra("activitySender", "sve_lokacije");
                startActivity(intent);
            } else {
                // The store count is parsed as an int. "3" opens the city's location list, while
                // "1" or less goes straight to ActivityLokacijeDetaljiGrad.
                if (Integer.parseInt(grad.getBrObjekata()) > 1) {
                    intent = new Intent(ActivityGradovi.this,
                            ActivitySveLokacije.class);

                    bundle1 = new Bundle();
                    bundle1.putString("gradId", entries.get(position).getId());
                    bundle1.putString("brObjekata", entries.get(position)
                            .getBrObjekata());
                    bundle1.putString("nazivGrada", entries.get(position)
                            .getNaziv());
                    bundle1.putString("activitySender", "sve_lokacije");

                    intent.putExtras(bundle1);
                    startActivity(intent);
                } else {
                    intent = new Intent(ActivityGradovi.this,
                            ActivityLokacijeDetaljiGrad.class);

                    bundle1 = new Bundle();

                    bundle1.putString("gradId", entries.get(position).getId());
                    bundle1.putString("activitySender", "ActivityGradovi");
                    intent.putExtras(bundle1);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When hosted inside a parent activity, menu creation is left to the parent.
        if (getParent() != null) {
            return getParent().onCreateOptionsMenu(menu);
        }
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Outside tab mode every menu item shows the help overlay, whichever item it is. In tab
        // mode the item goes to the parent.
        if (!activitySender.equals("tab_objekti")) {
            helpscreen.setVisibility(View.VISIBLE);
            return true;
        } else {
            return getParent().onOptionsItemSelected(item);
        }
    }

    /**
     * Back first closes a visible help overlay, and only a second back finishes the activity.
     */
    public void onBackPressed() {
        if (helpscreen != null && helpscreen.getVisibility() == View.VISIBLE) {
            helpscreen.setVisibility(View.GONE);
        } else {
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

    /**
     * Runs one load cycle. It reads and writes the activity's fields directly, so it must not
     * outlive the activity's views.
     */
    public class RssLoadingTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // readRss only fills entries; every view update waits for onPostExecute on the UI
            // thread.
            readRss();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
        }

        @Override
        protected void onPostExecute(Void result) {
            displayRss();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            preReadRss();
        }

    }
}
