/*
 * Shows a two-column grid of news items fetched as a JSON array over HTTP, plus a horizontally
 * scrolling bottom tab bar that switches to the app's other screens. onCreate binds views, wires
 * the tab bar and its arrow buttons, then starts GetData only when CheckConnection reports a
 * network; otherwise it only shows a toast. GetData fills the shared data list on the main thread
 * in onPostExecute and hands it to NewsAdapter, which reports taps back through onSelect. onSelect
 * passes the chosen item's image field, text and gallery flag as string extras to the details
 * screen.
 */
package com.application.lillydrogerie.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.application.lillydrogerie.ADRESE;
import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.SimpleProgressBar;
import com.application.lillydrogerie.adapters.NewsAdapter;
import com.application.lillydrogerie.models.News;
import com.application.lillydrogerie.widgets.ObservableHorizontalScrollView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's SelectedItem callback, which is registered in GetData.onPostExecute
 * right after the adapter is built.
 */
public class ActivityNews extends AppCompatActivity implements View.OnClickListener, NewsAdapter.SelectedItem {

    RecyclerView recyclerView;
    TextView tvNo;
    ProgressBar pBar;
    SimpleProgressBar myProgress;
    /**
     * Shared between onCreate, GetData.onPreExecute (which clears it) and GetData.onPostExecute
     * (which appends parsed items); the adapter is given this same list object.
     */
    ArrayList<News> data;
    SharedPreferences user;
    TabLayout tabLayout;
    LinearLayout llRightScroll, llLeft;
    ObservableHorizontalScrollView hsv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        bindViews();
        // Must run before ubaciOsluskivace, because it assigns hsv, which ubaciOsluskivace posts
        // its delayed scroll on.
        setBottomTabs();
        ubaciOsluskivace();

        user = getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE);
        data = new ArrayList<>();

        ImageView ibBack = (ImageView) findViewById(R.id.ivArrow);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Span count 2 puts two news items in each row.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        // Without a network no request is made, so the progress bar, the empty-state text and the
        // grid keep the visibility the layout gives them.
        if (CheckConnection.isNetworkAvailable(ActivityNews.this)) {
            new GetData().execute("https://www.shop.example/xml_android/aktuelnosti.php");
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvNo = (TextView) findViewById(R.id.tvNo);
        pBar = (ProgressBar) findViewById(R.id.pBar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void pokreniPromocije() {
        Intent i = new Intent(ActivityNews.this, ActivityPromocijeTabs.class);
        startActivity(i);
    }

    private void pokreniKontakt() {
        Intent i = new Intent(ActivityNews.this, Kontakt.class);
        startActivity(i);
    }

    private void pokreniFaq() {
        Intent i = new Intent(ActivityNews.this, OpstaPravilaKoriscenja.class);
        startActivity(i);
    }

    /**
     * The download runs on a background thread, and views are touched only in onPreExecute and
     * onPostExecute, which run on the main thread. The body is kept in the server_response field
     * rather than returned, so onPostExecute reads the field and not its parameter s.
     */
    private class GetData extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pBar.setVisibility(View.VISIBLE);
            // Cleared before each fetch so that items from an earlier run are not appended to.
            data.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            URL url;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(strings[0]);
                Log.e("URLis: ", "News: " + url.toString());
                urlConnection = (HttpURLConnection) url.openConnection();

                // getResponseCode performs the request; any status other than 200 leaves
                // server_response null, which onPostExecute handles the same way as a failed
                // connection.
                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    server_response = ADRESE.readStream(urlConnection.getInputStream());
                    Log.v("CatalogClient", server_response);

                }

            } catch (MalformedURLException e) {
                // A malformed URL or an I/O failure is only logged; server_response stays null, so
                // the empty-state text is shown.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Null means no 200 body arrived; the else branch hides the grid and shows tvNo.
            if (server_response != null) {
                Log.e("Response: ", "" + server_response);

                try {

                    // The body must be a top-level JSON array. A non-array or malformed body
                    // throws JSONException, which only hides the progress bar and leaves the grid
                    // and tvNo as they were.
                    JSONArray jsonArray = new JSONArray(server_response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        News current = new News();

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Items with a gallery_images key are flagged as galleries and keep that
                        // string. Otherwise the single image field fills the gallery slot and the
                        // flag is false, which lets the details screen pick the image folder.
                        // optString does not throw on a missing key.
                        if (jsonObject.has("gallery_images")) {
                            current.setGallery_images(jsonObject.optString("gallery_images"));
                            current.setGImage(true);
                        } else {
                            current.setGallery_images(jsonObject.optString("image"));
                            current.setGImage(false);
                        }

                        current.setImage(jsonObject.optString("image"));
                        current.setText(jsonObject.optString("text"));
                        current.setTitle(jsonObject.optString("title"));

                        data.add(current);
                    }

                    // A new adapter is built for each successful load, and the listener is set
                    // right after it so that taps reach onSelect.
                    NewsAdapter adapter = new NewsAdapter(ActivityNews.this, data);
                    recyclerView.setAdapter(adapter);
                    adapter.setSelectedItem(ActivityNews.this);

                    recyclerView.setVisibility(View.VISIBLE);
                    tvNo.setVisibility(View.GONE);
                    pBar.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    pBar.setVisibility(View.GONE);
                }
            } else {
                recyclerView.setVisibility(View.GONE);
                tvNo.setVisibility(View.VISIBLE);
                pBar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Wires the two arrow buttons to scroll the tab strip one tab width at a time, and toggles the
     * arrows as the strip scrolls. All widths come from the first tab, so every tab is taken to be
     * that wide.
     */
    private void setBottomTabs() {

        llRightScroll = (LinearLayout) findViewById(R.id.llRightScroll);
        hsv = (ObservableHorizontalScrollView) findViewById(R.id.hsv);
        llLeft = (LinearLayout) findViewById(R.id.llLeftScroll);

        llRightScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = hsv.getScrollX();
                // The step size is the measured width of the first tab inside the strip's single
                // LinearLayout child.
                final int incr = ((LinearLayout)hsv.getChildAt(0)).getChildAt(0).getMeasuredWidth();
                // Snaps forward to the next tab boundary past the current position. With incr 200:
                // scrollX 0 gives 200, 150 gives 200, 199 gives 400 and 200 gives 400. Because of
                // the +1, a position one pixel short of a boundary skips past it.
                hsv.smoothScrollTo((1+(i+1)/incr)*incr, 0);
            }
        });

        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = hsv.getScrollX();
                final int incr = ((LinearLayout)hsv.getChildAt(0)).getChildAt(0).getMeasuredWidth();
                // Snaps back to the previous boundary before the current position. With incr 200:
                // scrollX 400 gives 200, 250 gives 200, and 0 gives 0, because Java integer
                // division truncates -1/200 to 0.
                hsv.smoothScrollTo(((i-1)/incr)*incr, 0);
            }
        });

        hsv.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Получили координату scrollX. На сколько проскроллен ScrollView
                int scrollX = scrollView.getScrollX();

                // Получили первый вложенный в scrollView элемент - LinearLayout
                LinearLayout firstDepthLinearLayout = (LinearLayout) hsv.getChildAt(0);

                // Получили из LinearLayout первый вложенный элемент
                View firstChild = firstDepthLinearLayout.getChildAt(0);

                // Near the start (less than one tab scrolled) only the right arrow shows. Once the
                // visible right edge passes ten first-tab widths, only the left arrow shows; in
                // between, both show. With a tab width of 200 and a strip width of 1080: scrollX
                // 100 shows right only, 1000 shows left only (2080 > 2000), and 500 shows both.
                int firstChildWidth = firstChild.getMeasuredWidth();
                Log.e("OnTouch", "Up scrollx : " + scrollX + " , childwidth : "+ firstChildWidth + " StartPos : "+hsv.getWidth());

                // Дальше обычное сравнение:
                if (scrollX < firstChildWidth) {
                    llRightScroll.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.INVISIBLE);
                } else if (scrollX + hsv.getWidth() > firstChildWidth*10) {
                    llRightScroll.setVisibility(View.INVISIBLE);
                    llLeft.setVisibility(View.VISIBLE);
                } else {
                    llRightScroll.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onEndScroll(ObservableHorizontalScrollView scrollView) {


            }
        });
    }

    /**
     * Highlights this screen's tab label, scrolls the strip toward the llAkcije tab, and attaches
     * a listener to each tab. Most tabs start their screen and finish this one; the catalog and
     * shopping tabs leave it open, and the current tab's listener does nothing.
     */
    private void ubaciOsluskivace() {

        ((TextView) findViewById(R.id.tvAktuelnosti)).setTextColor(getResources().getColor(R.color.Pink));

        // Delayed by 100 ms because getLeft is only meaningful after layout; read directly in
        // onCreate it would still be 0.
        hsv.postDelayed(new Runnable() {
            @Override
            public void run() {
                hsv.smoothScrollTo(findViewById(R.id.llAkcije).getLeft(), 0);
            }
        }, 100);

        findViewById(R.id.llLoyalty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityNews.this, ActivityLoyalty.class));
                finish();
            }
        });

        findViewById(R.id.llMb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityNews.this, ActivityMandB.class));
                finish();
            }
        });

        findViewById(R.id.llKatalozi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityNews.this, ActivityCatalogs.class));
            }
        });

        findViewById(R.id.llAkcije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityNews.this, ActivityAkcije.class));
                finish();
            }
        });

        findViewById(R.id.llAktuelnosti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.llPromocije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pokreniPromocije();
                finish();
            }
        });

        findViewById(R.id.llLekovi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityNews.this, ActivityPronadjiLek5.class));
                finish();
            }
        });

        findViewById(R.id.llLokacije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityNews.this, ActivityMenuLokacije.class));
                finish();
            }
        });

        findViewById(R.id.llKontact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pokreniKontakt();
                finish();
            }
        });

        findViewById(R.id.llShopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ActivityShopping.class));
            }
        });
    }

    @Override
    public void onSelect(News news) {
        // Every extra is a string, including the gallery flag, which the details screen parses
        // back with Boolean.parseBoolean; the item's title and separate image field are not
        // passed.
        startActivity(new Intent(ActivityNews.this, ActivityNewsDetails.class)
                .putExtra("gallery_image", news.getGallery_images())
                .putExtra("description", news.getText())
                .putExtra("is_gallery_image", String.valueOf(news.isGImage())));
    }
}
