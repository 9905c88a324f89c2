/*
 * Downloads a JSON list of questions and answers and shows it as an expandable list. onCreate
 * starts GetData, which first shows the progress bar and clears the old lists. It then reads the
 * response body on a background thread into server_response. Back on the UI thread, it parses the
 * body, builds the header and child data with prepareListData, and sets a new FAQAdapter. Any
 * failure during parsing is logged and only hides the progress bar.
 */
package com.application.lillydrogerie.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.application.lillydrogerie.ADRESE;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.FAQAdapter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpstaPravilaKoriscenja extends AppCompatActivity {
    // questions & answers memory
    ArrayList<String> questions = new ArrayList<String>();
    ArrayList<String> answers = new ArrayList<String>();

    ExpandableListView mList;
    ProgressBar pBar;

    List<String> listDataHeader; // header titles
    // child data in format of header title, child title
    HashMap<String, List<String>> listDataChild;
    FAQAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opsta_pravila_koriscenja);

        mList = findViewById(R.id.faq_listview);
        pBar = findViewById(R.id.pBar);

        new GetData().execute("http://www.shop.example/xml_android/loyalty_faq.php");
    }

    public class GetData extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pBar.setVisibility(View.VISIBLE);
            questions.clear();
            answers.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            URL url;
            HttpURLConnection urlConnection = null;

            try {
                url = new URL(strings[0]);

                urlConnection = (HttpURLConnection) url.openConnection();

                int responseCode = urlConnection.getResponseCode();

                // Only a 200 response stores a body. Any other code, or an I/O error, leaves
                // server_response unset.
                if( responseCode == HttpURLConnection.HTTP_OK ) {
                    server_response = ADRESE.readStream( urlConnection.getInputStream() );
                }
            } catch( MalformedURLException e ) {
                e.printStackTrace();
            } catch( IOException e ) {
                e.printStackTrace();
            }

            // The body travels through the server_response field instead of the return value, so
            // onPostExecute ignores its argument s.
            return null;
        }

        protected void onPostExecute( String s ) {
            super.onPostExecute(s);

            try {
                // Expects a top-level array of objects, each with string fields question and
                // answer. A missing field or an unparsable body throws into the catch below.
                JSONArray jsonArray = new JSONArray( server_response );
                JSONObject jsonObject;

                for( int i=0; i<jsonArray.length(); i++ ){
                    jsonObject = jsonArray.getJSONObject(i);
                    questions.add( jsonObject.getString("question") );
                    answers.add( jsonObject.getString("answer") );
                }
                prepareListData();

                listAdapter = new FAQAdapter(OpstaPravilaKoriscenja.this, listDataHeader, listDataChild);

                // setting list adapter
                mList .setAdapter(listAdapter);

                pBar.setVisibility(View.GONE);
            } catch( Exception e ){
                Log.e("OpstaPravila: ", "Exception: " + e.getMessage());
                // On failure the list keeps its previous adapter, or has none on the first load.
                pBar.setVisibility(View.GONE);
            }
        }
    }

    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Each question becomes a header with a one-item child list. For example, questions [A, B]
        // with answers [x, y] give headers [A, B] and map A to [x] and B to [y]. A repeated
        // question adds a second header, but its map entry is replaced by the later answer.
        for( int i=0; i < questions.size(); i++ ){
            listDataHeader.add( questions.get(i) );

            List<String> tempAnswers = new ArrayList<String>();
            tempAnswers.add( answers.get(i) );
            listDataChild.put( listDataHeader.get(i), tempAnswers );
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        int id = item.getItemId();

        // The toolbar's home button acts like the back button.
        if( id == android.R.id.home ) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
