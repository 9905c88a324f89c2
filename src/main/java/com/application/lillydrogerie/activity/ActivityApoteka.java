/*
 * Shows a list of locations for a city passed in the launching intent. onCreate reads the "grad",
 * "sifra" and "gradid" extras, wires the action bar and the no-results panel, and starts
 * DownloadingTask2 when a network is available. The task downloads an XML list built from the city
 * id and code, parses it into Apoteka objects in the shared entries field, and then binds them to
 * the list through AdapterApoteka on the UI thread. Tapping a row copies that Apoteka's fields
 * into extras for ActivityApotekaDetalj. If entries is still null, an error or no-connection
 * message is shown instead.
 */
package com.application.lillydrogerie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.lillydrogerie.Apoteka;
import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.DownloadUrl;
import com.application.lillydrogerie.Main;
import com.application.lillydrogerie.MyProgressBar;
import com.application.lillydrogerie.ParserApoteka;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.AdapterApoteka;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityApoteka extends Activity {

    private LinearLayout noresults;
    /**
     * Filled by readApoteka on the background thread, then read in onPostExecute and the row click
     * listener; stays null until a parse succeeds.
     */
    ArrayList<Apoteka> entries;
    private ImageButton actionbar_logo;
    private RelativeLayout actionbar;
    private TextView tv;
    ListView list;
    String grad = null, idgrada = null, sifra = null;
    /**
     * One name-plus-address string per parsed entry, rebuilt by readApoteka and returned from
     * doInBackground; the list view is bound to entries, not to this.
     */
    ArrayList<String> prikaz = new ArrayList<String>();
    /**
     * Scratch fields, overwritten on each row tap just before being copied into the detail
     * intent's bundle.
     */
    String id = null, naziv = null, adresa = null, fiksni = null, mobilni = null, radnovreme = null,
            latitude = null, longitude = null, nazivgrada = null;
    private String TAG = "Moj Tag";
    private MyProgressBar myProgress = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apoteke);

        actionbar = (RelativeLayout) findViewById(R.id.actionbar);
        actionbar_logo = (ImageButton) actionbar.findViewById(R.id.actionbar_logo);
        actionbar_logo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(ActivityApoteka.this, Home.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing Home in the back stack to the front
                // and finishes the activities above it, rather than stacking a new Home.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }
        });
        tv = (TextView) actionbar.findViewById(R.id.actionbar_text);
        tv.setText("Spisak apoteka");

        // The launcher must supply the "grad", "sifra" and "gradid" string extras; with no extras,
        // getExtras returns null and the calls below fail.
        Bundle extras = getIntent().getExtras();
        grad = extras.getString("grad");
        Log.i(TAG, grad);
        sifra = extras.getString("sifra");
        Log.i(TAG, sifra);
        idgrada = extras.getString("gradid");
        Log.i(TAG, idgrada);
        list = (ListView) findViewById(R.id.lista2);
        myProgress = (MyProgressBar) findViewById(R.id.myProgress);
        myProgress.setVisibility(View.GONE);
        noresults = (LinearLayout) findViewById(R.id.noresults);
        // Tapping the panel only hides it; it does not retry the download.
        noresults.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                noresults.setVisibility(View.GONE);
            }
        });


        // Without a network the task never runs, so the list stays empty and only the toast
        // explains why.
        if (CheckConnection.isNetworkAvailable(this)) {
            new DownloadingTask2().execute();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * doInBackground runs off the UI thread, while onPreExecute and onPostExecute run on it and
     * can touch views directly.
     */
    public class DownloadingTask2 extends AsyncTask<Void, Void, ArrayList<String>> {

        protected void onPostExecute(ArrayList<String> prikaz) {
            super.onPostExecute(prikaz);
            // entries stays null when the download or parse fails, which the else branch reports.
            if (entries != null) {
                // onPostExecute already runs on the UI thread, so runOnUiThread executes this
                // Runnable immediately.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // stuff that updates ui
                        myProgress.dismiss();
                    }
                });
                AdapterApoteka adp = new AdapterApoteka(ActivityApoteka.this, entries);
                adp.notifyDataSetChanged();
                list.setAdapter(adp);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
                        Intent intent = new Intent(ActivityApoteka.this,
                                ActivityApotekaDetalj.class);
                        Bundle bundle = new Bundle();

                        // position is used as an index into entries, the same list the adapter was
                        // built from.
                        id = entries.get(position).getId();
                        naziv = entries.get(position).getNaziv();
                        adresa = entries.get(position).getAdresa();
                        fiksni = entries.get(position).getFiksni();
                        mobilni = entries.get(position).getMobilni();
                        radnovreme = entries.get(position).getRadnovreme();
                        latitude = entries.get(position).getLatitude();
                        longitude = entries.get(position).getLongitude();
                        nazivgrada = entries.get(position).getNazivgrada();

                        bundle.putString("id", id);
                        bundle.putString("naziv", naziv);
                        bundle.putString("adresa", adresa);
                        bundle.putString("fiksni", fiksni);
                        bundle.putString("mobilni", mobilni);
                        bundle.putString("radnovreme", radnovreme);
                        bundle.putString("latitude", latitude);
                        bundle.putString("longitude", longitude);
                        bundle.putString("nazivgrada", nazivgrada);

                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        myProgress.dismiss();
                    }
                });

                // A live connection means the failure is reported as a data error; otherwise the
                // panel's image and text are swapped for the no-connection versions.
                if (Main.checkNetworkConnection(getApplicationContext())) {
                    ((TextView) noresults.findViewById(R.id.noresult_text)).setText(R.string.data_error);
                    noresults.setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) noresults.findViewById(R.id.noresult_slika)).setImageResource(R.drawable.lilly_noconnection);
                    ((TextView) noresults.findViewById(R.id.noresult_text)).setText(R.string.noconnection);
                    noresults.setVisibility(View.VISIBLE);
                }

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The animation started here is dismissed in onPostExecute on both the success and the
            // failure path.
            myProgress.startAnimation();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            readApoteka();

            // The returned list reaches onPostExecute as its prikaz parameter, which shadows the
            // field but is the same object.
            return prikaz;
        }

        private void readApoteka() {
            try {
                InputStream is = null;
                ParserApoteka myparser = new ParserApoteka();
                // prikaz is reset first so a rerun never carries over rows from an earlier city.
                prikaz.clear();
                try {
                    DownloadUrl dohvati = new DownloadUrl();
                    Log.i(TAG, "Pokusavam da dohvatim apoteke");
                    // idgrada and sifra from the extras are appended as query parameters; the same
                    // string is rebuilt for the call below and logged after it.
                    String url = "http://www.pharmacy-chain.example/xml_android/test/app/apotekaproba.php?idgrada=" + idgrada + "&sifra=" + sifra;
                    is = dohvati.downloadUrl("http://www.pharmacy-chain.example/xml_android/test/app/apotekaproba.php?idgrada=" + idgrada + "&sifra=" + sifra);

                    Log.e("InputStream: ", url);

                    // An exception thrown before this line leaves entries null.
                    entries = myparser.parse(is);
                    Log.i(TAG, "Dohvatila sam apoteke");

                    // An empty result still leaves entries non-null, so onPostExecute binds an
                    // empty list instead of showing the error panel.
                    if (entries.size() == 0) {
                        Log.i(TAG, "Lista je prazna.");
                    } else {
                        for (Apoteka apoteka : entries) {
                            // Name and address are joined with no separator, e.g. "A" and "B" give
                            // "AB".
                            String apotekaString = apoteka.getNaziv() + apoteka.getAdresa();
                            prikaz.add(apotekaString);
                            Log.i(TAG, apotekaString);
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
    }
}
