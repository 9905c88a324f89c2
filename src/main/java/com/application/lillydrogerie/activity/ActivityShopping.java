/*
 * Shows the online shop in a WebView with a spinner during page loads, above a horizontally
 * scrolling tab bar. Left and right arrow views scroll the bar by one tab width, and a scroll
 * listener hides whichever arrow has reached its end. Tapping any tab other than Shopping closes
 * this screen and starts the matching activity. The back button walks the web history before
 * leaving.
 */
package com.application.lillydrogerie.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.widgets.CustomProgressBar;
import com.application.lillydrogerie.widgets.ObservableHorizontalScrollView;

public class ActivityShopping extends AppCompatActivity {


    WebView webView;
    ProgressBar pb;
    /**
     * Start page loaded into the WebView; later navigation happens inside the page.
     */
    String BaseUrl = "https://shop.drugstore.example/srpski";

    ObservableHorizontalScrollView hsv;
    ImageView imageView6;
    LinearLayout llRightScroll, llLeft;

    boolean isLeft = false, isRight = false;
    CustomProgressBar progress_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        init();
    }

    /**
     * Views are looked up before the set-up calls, which use pb, webView and the tab views.
     */
    private void init(){
        pb = findViewById(R.id.pb);
        pb.setVisibility(View.GONE);
        webView = findViewById(R.id.webView);
        progress_bar = findViewById(R.id.progress_bar);
        hsv = findViewById(R.id.hsv);
        llRightScroll = findViewById(R.id.llRightScroll);
        llLeft = findViewById(R.id.llLeftScroll);
        setUpWebView();
        setBottomTabs();
        ubaciOsluskivace();

    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void setUpWebView() {

        // JavaScript is on, and setting a WebViewClient keeps followed links inside this WebView
        // instead of handing them to another app.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(BaseUrl);
    }

    /**
     * Shows pb from the start of each page load until it finishes, for the first page and every
     * link followed.
     */
    private class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            pb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

           pb.setVisibility(View.GONE);
        }
    }

    private void setBottomTabs() {
        llRightScroll = findViewById(R.id.llRightScroll);
        hsv = findViewById(R.id.hsv);
        llLeft = findViewById(R.id.llLeftScroll);

        llRightScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snap to the next tab
                int scrollX = hsv.getScrollX();
                View child = ((LinearLayout) hsv.getChildAt(0)).getChildAt(0);
                int width = child.getMeasuredWidth();
                int first = (scrollX+1)/width;
                hsv.smoothScrollTo((first+1) * width,0);
            }
        });


        llLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Snap to the previous tab
                int scrollX = hsv.getScrollX();
                View child = ((LinearLayout) hsv.getChildAt(0)).getChildAt(0);
                int width = child.getMeasuredWidth();
                int first = (scrollX-1)/width;
                hsv.smoothScrollTo(first * width,0);
            }
        });

        hsv.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
                int scrollX = scrollView.getScrollX();
                View child = ((LinearLayout) hsv.getChildAt(0)).getChildAt(0);
                int width = child.getMeasuredWidth();
                // The bar is taken to hold ten tabs of the first tab's width.
                int size = 10;
                Log.e("OnTouch", "Up scrollx : " + scrollX + " , childwidth : " + width + " StartPos : " + hsv.getWidth());

                // Within the first tab width only the right arrow shows; once the visible end
                // passes ten tab widths only the left shows. With width 200 and a bar 720 wide, a
                // scroll of 1300 reaches 2020 > 2000.
                if(scrollX < width){
                    llRightScroll.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.INVISIBLE);
                }else if((scrollX + hsv.getWidth()) > (width * size)){
                    llRightScroll.setVisibility(View.INVISIBLE);
                    llLeft.setVisibility(View.VISIBLE);
                }else{
                    llRightScroll.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEndScroll(ObservableHorizontalScrollView scrollView) {

            }
        });
    }

    private void ubaciOsluskivace() {
        ((TextView)findViewById(R.id.tvShopping)).setTextColor(getResources().getColor(R.color.Pink));
        findViewById(R.id.llLoyalty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() before startActivity drops this screen, so back from the new one does
                // not return here; every tab except Shopping works this way, directly or through
                // the pokreni methods.
                finish();
                startActivity(new Intent(ActivityShopping.this, ActivityLoyalty.class));
            }
        });

        findViewById(R.id.llMb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(ActivityShopping.this, ActivityMandB.class));
            }
        });

        findViewById(R.id.llKatalozi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(ActivityShopping.this, ActivityCatalogs.class));
            }
        });

        findViewById(R.id.llAkcije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(ActivityShopping.this, ActivityAkcije.class));
            }
        });

        findViewById(R.id.llAktuelnosti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(ActivityShopping.this, ActivityNews.class));
            }
        });

        findViewById(R.id.llPromocije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pokreniPromocije();

            }
        });

        findViewById(R.id.llLekovi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pokreniPretragaLekova();
            }
        });

        findViewById(R.id.llLokacije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(ActivityShopping.this, ActivityMenuLokacije.class));
            }
        });

        findViewById(R.id.llKontact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pokreniKontakt();
            }
        });

        findViewById(R.id.llShopping).setOnClickListener(new View.OnClickListener() {
            // Shopping is the current screen, so its tab does nothing.
            @Override
            public void onClick(View view) {

            }
        });
    }



    /**
     * Same pattern as the inline tab listeners: close this screen, then open Kontakt.
     */
    private void pokreniKontakt() {
        finish();
        Intent intent = new Intent(ActivityShopping.this, Kontakt.class);
        startActivity(intent);
    }

    /**
     * Closes this screen, then opens ActivityPromocijeTabs.
     */
    private void pokreniPromocije() {
        finish();
        Intent intent = new Intent(ActivityShopping.this, ActivityPromocijeTabs.class);
        startActivity(intent);
    }


    /**
     * Closes this screen, then opens ActivityPronadjiLek5.
     */
    private void pokreniPretragaLekova(){

        finish();
        Intent intent = new Intent(ActivityShopping.this, ActivityPronadjiLek5.class);
        startActivity(intent);
    }

}
