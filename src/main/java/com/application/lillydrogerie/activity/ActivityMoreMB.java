/*
 * Loads an FAQ from the server and shows it as an expandable list of questions, each with its
 * answer as its only child. GetData stores the response in its own server_response field on the
 * worker thread; onPostExecute reads that field rather than its parameter, which is always null.
 * The text is cut into a JSON array whose first object holds two HTML headers and whose second
 * holds three entries keyed "0", "1" and "faq". The questions and answers lists stay aligned by
 * index, and together they build the groups and children handed to FAQAdapter.
 */
package com.application.lillydrogerie.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.application.lillydrogerie.ADRESE;
import com.application.lillydrogerie.CheckConnection;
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

public class ActivityMoreMB extends AppCompatActivity implements ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener {
    FAQAdapter listAdapter;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    ExpandableListView mList;
    ProgressBar pBar;
    TextView tvHeader1;
    TextView tvHeader2;
    /**
     * Parallel to answers: index i of each list belongs to the same FAQ entry. Both are cleared in
     * onPreExecute.
     */
    ArrayList<String> questions = new ArrayList<>();
    ArrayList<String> answers = new ArrayList<>();

    public class GetData extends AsyncTask<String, Void, String> {
        String server_response;

        protected void onPreExecute() {
            super.onPreExecute();
            pBar.setVisibility(View.VISIBLE);
            questions.clear();
            answers.clear();
        }

        protected String doInBackground(String... strings) {
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) new URL(strings[0]).openConnection();
                // A non-200 response leaves server_response null, so the split in onPostExecute
                // throws, the catch logs it and the spinner is hidden.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    server_response = ADRESE.readStream(urlConnection.getInputStream());
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs after the body has been read into a string, so closing the connection loses
                // nothing.
                if (urlConnection != null) urlConnection.disconnect();
            }
            return null;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Drops everything before the first '{' and wraps the rest as a JSON array.
                JSONArray ja = new JSONArray("[{" + server_response.split("\\{", 2)[1]);
                JSONObject headers = ja.getJSONObject(0);
                // optString gives an empty string for a missing key, and fromHtml renders the
                // markup as styled text.
                tvHeader1.setText(Html.fromHtml(headers.optString("header1")));
                tvHeader2.setText(Html.fromHtml(headers.optString("header2")));
                JSONObject entries = ja.getJSONObject(1);
                // getJSONObject throws if any of the three keys is missing. The list is then never
                // built, but headers already set stay on screen.
                JSONObject entry0 = entries.getJSONObject("0");
                questions.add(entry0.optString("question"));
                answers.add(entry0.optString("answer"));
                JSONObject entry1 = entries.getJSONObject("1");
                questions.add(entry1.optString("question"));
                answers.add(entry1.optString("answer"));
                JSONObject faqEntry = entries.getJSONObject("faq");
                questions.add(faqEntry.optString("question"));
                answers.add(faqEntry.optString("answer"));
                listDataHeader = new ArrayList<>();
                listDataChild = new HashMap<>();
                for (int i = 0; i < questions.size(); i++) {
                    listDataHeader.add(questions.get(i));
                    List<String> item = new ArrayList<>();
                    item.add(answers.get(i));
                    // The question text is the map key, so two identical questions leave only the
                    // later answer in the map, while the header list keeps both.
                    listDataChild.put(listDataHeader.get(i), item);
                }
                listAdapter = new FAQAdapter(ActivityMoreMB.this, listDataHeader, listDataChild);
                mList.setAdapter(listAdapter);
                pBar.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e("MoreMB: ", "Exception: " + e.getMessage());
                pBar.setVisibility(View.GONE);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_mb);
        mList = (ExpandableListView) findViewById(R.id.faq_listview);
        pBar = (ProgressBar) findViewById(R.id.pBar);
        tvHeader1 = (TextView) findViewById(R.id.tvHeader1);
        tvHeader2 = (TextView) findViewById(R.id.tvHeader2);
        if (CheckConnection.isNetworkAvailable(this)) {
            new GetData().execute("http://shop.example/xml_android/mb_faq.php");
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void prepareListData() {
    }

    public void onGroupExpand(int groupPosition) {
    }

    public void onGroupCollapse(int groupPosition) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
