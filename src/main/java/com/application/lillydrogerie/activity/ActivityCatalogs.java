/*
 * Shows the catalogs screen. Five buttons each open a separate catalog activity, and a
 * horizontally scrolling bottom strip of section items leads to the app's other screens. On
 * creation the views are bound and the strip's arrow controls and scroll listener are wired up.
 * The strip is then scrolled so the llMb item sits at its left edge, and the catalogs label is
 * coloured pink to mark the current section. The arrows page the strip by the width of its first
 * child, the scroll listener shows or hides each arrow by position, and Back first hides the web
 * view when it is showing.
 */
package com.application.lillydrogerie.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.SimpleProgressBar;
import com.application.lillydrogerie.widgets.ObservableHorizontalScrollView;

public class ActivityCatalogs extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    Button btnLoyalty, btnMb, btnSeasonal, btnMagazine;
    Button btnMonthly;
    SharedPreferences user;
    TabLayout tabLayout;
    WebView webView;
    SimpleProgressBar myProgress;
    /**
     * Assigned in setBottomTabs and read by the arrow listeners, the scroll listener and the
     * delayed scroll posted in ubaciOsluskivace.
     */
    ObservableHorizontalScrollView hsv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogs);
        // Also registers this activity as click listener for the five catalog buttons handled in
        // onClick.
        bindViews();

        setBottomTabs();

        // Must come after setBottomTabs, which assigns hsv; the delayed scroll posted here
        // dereferences that field.
        ubaciOsluskivace();

        user = getSharedPreferences("oma_adriatic.lilly_loyalty", MODE_PRIVATE);
    }

    private void bindViews() {
        btnMonthly = (Button) findViewById(R.id.btnMonthly);
        btnLoyalty = (Button) findViewById(R.id.btnLoyalty);
        btnMb = (Button) findViewById(R.id.btnMb);
        btnSeasonal = (Button) findViewById(R.id.btnSeasonal);
        btnMagazine = (Button)findViewById(R.id.btnMagazine);
        webView = (WebView) findViewById(R.id.webView1);
        myProgress = (SimpleProgressBar) findViewById(R.id.simpleprogress);

        btnMonthly.setOnClickListener(this);
        btnLoyalty.setOnClickListener(this);
        btnMb.setOnClickListener(this);
        btnSeasonal.setOnClickListener(this);
        btnMagazine.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back hides the web view first when it is visible, so the activity is closed only by a
        // second press.
        if (webView.getVisibility() == View.VISIBLE)
            webView.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Catalog buttons start their activity without calling finish, so Back returns to this
        // screen.
        switch (view.getId()) {
            case R.id.btnLoyalty:
                startActivity(new Intent(ActivityCatalogs.this, ActivityLoyaltyCatalogs.class));
                break;

            case R.id.btnMonthly:
                startActivity(new Intent(ActivityCatalogs.this, ActivityMonthlyCatalogs.class));
                break;

            case R.id.btnMb:
                startActivity(new Intent(ActivityCatalogs.this, ActivityMbCatalogs.class));
                break;

            case R.id.btnSeasonal:
                startActivity(new Intent(ActivityCatalogs.this, ActivitySeasonalCatalogs.class));
                break;

            case R.id.btnMagazine:
                startActivity(new Intent(ActivityCatalogs.this, ActivityMagazineCatalogs.class));
                break;
        }
    }

    /**
     * Builds eight tabs with the second one highlighted pink. The listener is registered before
     * tab 1 is selected, so that selection reaches onTabSelected, where position 1 has no branch
     * and nothing navigates.
     */
    public void setTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(getTabView(R.drawable.tab_icon_1, "Loyalty", Boolean.FALSE));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_2, "M&B Club", Boolean.TRUE));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_3, "Katalozi", Boolean.FALSE));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_4, "Akcjje", Boolean.FALSE));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_5, "Promocije", Boolean.FALSE));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_6, "Lekovi", Boolean.FALSE));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_7, "Lokacije", Boolean.FALSE));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_8, "Kontakt", Boolean.FALSE));

        tabLayout.setOnTabSelectedListener(this);
        tabLayout.getTabAt(1).select();
    }

    /**
     * Inflates custom_tab with null as parent and fills its label and icon. isSelected only
     * changes the text colour and does not select the tab.
     */
    public TabLayout.Tab getTabView(int icon, String text, boolean isSelected) {
        TabLayout.Tab ntab = tabLayout.newTab();
        View view = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tvIcon = (TextView) view.findViewById(R.id.tv_icon);
        tvIcon.setText(text);
        if (isSelected)
            tvIcon.setTextColor(getResources().getColor(R.color.Pink));
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        ivIcon.setImageResource(icon);
        ntab.setCustomView(view);
        return ntab;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions 0 and 4 to 7 start another screen and finish this one; positions 1 to 3 fall
        // through every branch and do nothing.
        if (tab.getPosition() == 0) {
            startActivity(new Intent(ActivityCatalogs.this, ActivityLoyalty.class));
            finish();
        }
        if (tab.getPosition() == 4) {
            pokreniPromocije();
            finish();
        }
        if (tab.getPosition() == 5) {
            startActivity(new Intent(ActivityCatalogs.this, ActivityPronadjiLek5.class));
            finish();
        }
        if (tab.getPosition() == 6) {
            startActivity(new Intent(ActivityCatalogs.this, ActivityMenuLokacije.class));
            finish();
        }
        if (tab.getPosition() == 7) {
            pokreniKontakt();
            finish();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void pokreniPromocije() {
        startActivity(new Intent(ActivityCatalogs.this, ActivityPromocijeTabs.class));
    }

    private void pokreniKontakt(){
        startActivity(new Intent(ActivityCatalogs.this, Kontakt.class));
    }

    private void pokreniFaq(){
        startActivity(new Intent(ActivityCatalogs.this, OpstaPravilaKoriscenja.class));
    }

    private void setBottomTabs() {
        final LinearLayout llRightScroll = (LinearLayout) findViewById(R.id.llRightScroll);
        hsv = (ObservableHorizontalScrollView) findViewById(R.id.hsv);
        final LinearLayout llLeft = (LinearLayout) findViewById(R.id.llLeftScroll);
        llRightScroll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The page width is the measured width of the strip's first item, which assumes
                // the items are equally wide.
                int scrollPos = hsv.getScrollX();
                LinearLayout parentLayout = (LinearLayout) hsv.getChildAt(0);
                int childWidth = parentLayout.getChildAt(0).getMeasuredWidth();
                // Integer division rounds down to the current page and the target is the next one.
                // With childWidth 200 and scrollPos 450, pagePos is 451/200 = 2 and the strip
                // moves to 600. The +1 makes an exactly aligned position such as 400 step to 600
                // and not stay put.
                int pagePos = (scrollPos + 1) / childWidth;
                hsv.smoothScrollTo((pagePos + 1) * childWidth, 0);
            }
        });

        llLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int scrollPos = hsv.getScrollX();
                LinearLayout parentLayout = (LinearLayout) hsv.getChildAt(0);
                int childWidth = parentLayout.getChildAt(0).getMeasuredWidth();
                // With childWidth 200 and scrollPos 450, pagePos is 449/200 = 2 and the strip
                // moves to 400. From an aligned 400 it is 399/200 = 1, giving 200. At 0, Java
                // truncates -1/200 toward zero, so the target stays 0.
                int pagePos = (scrollPos - 1) / childWidth;
                hsv.smoothScrollTo(pagePos * childWidth, 0);
            }
        });


        hsv.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {

            @Override
            public void onScrollChanged(ObservableHorizontalScrollView v, int l, int t,
                                        int oldl, int oldt) {
                int scrollPos = v.getScrollX();
                LinearLayout parentLayout = (LinearLayout) hsv.getChildAt(0);
                // Arrow visibility is recomputed on every scroll change from the current offset,
                // not from the l and oldl arguments.
                int childWidth = parentLayout.getChildAt(0).getMeasuredWidth();

                Log.e("OnTouch", "Up scrollx : " + scrollPos + " , childwidth : " + childWidth
                        + " StartPos : " + hsv.getWidth());

                // show the scroll arrows depending on whether the start or the end is reached
                if (scrollPos < childWidth) {
                    llRightScroll.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.INVISIBLE);
                } else if (scrollPos + hsv.getWidth() > childWidth * 10) {
                    llRightScroll.setVisibility(View.INVISIBLE);
                    llLeft.setVisibility(View.VISIBLE);
                } else {
                    llRightScroll.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEndScroll(ObservableHorizontalScrollView v) {

            }
        });
    }


    private void ubaciOsluskivace() {
        //scrolluj do pozicije
        hsv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posting with a 100 ms delay lets layout run first, since getLeft of llMb is only
                // meaningful once the strip has been laid out.
                hsv.smoothScrollTo(findViewById(R.id.llMb).getLeft(), 0);
            }
        }, 100);


        //postavi boju textu na trenutnoj aktivnosti
        TextView tvCatalogs = (TextView) findViewById(R.id.tvCatalogs);
        tvCatalogs.setTextColor(getResources().getColor(R.color.Pink));


        // Each section item below starts its screen and then finishes this activity, so these
        // screens replace one another instead of stacking.
        findViewById(R.id.llLoyalty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCatalogs.this.startActivity(new Intent(ActivityCatalogs.this, ActivityLoyalty.class));
                finish();
            }
        });
        findViewById(R.id.llMb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCatalogs.this.startActivity(new Intent(ActivityCatalogs.this, ActivityMandB.class));
                finish();
            }
        });
        // Catalogs is the current section, so its item is given an empty handler.
        findViewById(R.id.llKatalozi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.llAkcije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCatalogs.this.startActivity(new Intent(ActivityCatalogs.this, ActivityAkcije.class));
                finish();
            }
        });

        findViewById(R.id.llAktuelnosti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCatalogs.this.startActivity(new Intent(ActivityCatalogs.this, ActivityNews.class));
                finish();
            }
        });

        findViewById(R.id.llPromocije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the same helper as tab 4 in onTabSelected.
                pokreniPromocije();
                finish();
            }
        });

        findViewById(R.id.llLekovi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCatalogs.this.startActivity(new Intent(ActivityCatalogs.this, ActivityPronadjiLek5.class));
                finish();
            }
        });

        findViewById(R.id.llLokacije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCatalogs.this.startActivity(new Intent(ActivityCatalogs.this, ActivityMenuLokacije.class));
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
                // Unlike the other items, shopping does not finish this activity, so Back returns
                // here.
                startActivity(new Intent(getApplicationContext(), ActivityShopping.class));
            }
        });
    }
}
