/*
 * Screen for the M&B Club section, with one button that opens its catalog and one that opens
 * further content, plus a bottom bar of section links in a horizontal scroll view. Most bar
 * entries start another section and finish this activity, so sections replace one another instead
 * of stacking; the shopping entry opens on top instead. Arrow areas at the bar's ends scroll it by
 * one item width, and the scroll listener shows or hides them depending on the position. setTabs
 * and getTabView build an alternative TabLayout bar whose selection handler follows the same
 * navigation rules.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.widgets.ObservableHorizontalScrollView;

public class ActivityMandB extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    Button btnCatalog, btnMore;
    TabLayout tabLayout;

    SharedPreferences user;
    ObservableHorizontalScrollView hsv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mb);
        bindViews();
        setBottomTabs();
        ubaciOsluskivace();
        user = getSharedPreferences("oma_adriatic.lilly_loyalty", MODE_PRIVATE);


    }


    private void bindViews() {
        btnCatalog = (Button) findViewById(R.id.btnCatalog);
        btnMore = (Button) findViewById(R.id.btnMore);
        btnCatalog.setOnClickListener(this);
        btnMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Both buttons start their screen without finishing this one,
        // so Back returns here.
        switch (v.getId()) {
            case R.id.btnCatalog:
                Intent intent = new Intent(ActivityMandB.this, ActivityMbCatalogs.class);
                startActivity(intent);
                break;
            case R.id.btnMore:
                Intent intent2 = new Intent(ActivityMandB.this, ActivityMoreMB.class);
                startActivity(intent2);
                break;
        }

    }


    /**
     * Builds eight tabs in a fixed order that onTabSelected's position checks rely on; "M&B Club"
     * at index 1 is drawn highlighted.
     */
    public void setTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(getTabView(R.drawable.tab_icon_1, "Loyalty", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_2, "M&B Club", true));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_3, "Katalozi", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_4, "Akcjje", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_5, "Promocije", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_6, "Lekovi", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_7, "Lokacije", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_8, "Kontakt", false));

        // The listener is set before select(), so selecting index 1 fires onTabSelected at
        // position 1, which matches no branch and leaves the screen in place.
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.getTabAt(1).select();
    }

    /**
     * Wraps a custom_tab view in a new tab. Only the selected label is colored pink.
     */
    public TabLayout.Tab getTabView(int idRes, String label, boolean isSelected) {
        TabLayout.Tab tab = tabLayout.newTab();

        View view = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_icon);
        tv.setText(label);
        if (isSelected)
            tv.setTextColor(getResources().getColor(R.color.Pink));
        ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
        iv.setImageResource(idRes);
        tab.setCustomView(view);

        return tab;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions 0, 4, 5, 6 and 7 open their section and close this one; positions 1, 2 and 3
        // do nothing here.
        if (tab.getPosition() == 0) {
            startActivity(new Intent(ActivityMandB.this, ActivityLoyalty.class));
            finish();
        }
        if (tab.getPosition() == 4) {
            pokreniPromocije();
            finish();
        }
        if (tab.getPosition() == 5) {
            startActivity(new Intent(ActivityMandB.this, ActivityPronadjiLek5.class));
            finish();
        }
        if (tab.getPosition() == 6) {
            startActivity(new Intent(ActivityMandB.this, ActivityMenuLokacije.class));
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
        Intent intent = new Intent(ActivityMandB.this, ActivityPromocijeTabs.class);
        startActivity(intent);


    }

    private void pokreniKontakt() {
        Intent intent = new Intent(ActivityMandB.this, Kontakt.class);
        startActivity(intent);
    }

    private void pokreniFaq() {

        Intent intent = new Intent(ActivityMandB.this, OpstaPravilaKoriscenja.class);
        startActivity(intent);
    }

    private void setBottomTabs() {
        final LinearLayout llRightScroll = (LinearLayout) findViewById(R.id.llRightScroll);
        hsv = (ObservableHorizontalScrollView) findViewById(R.id.hsv);
        final LinearLayout llLeft = (LinearLayout) findViewById(R.id.llLeftScroll);

        llRightScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int scrollx = hsv.getScrollX();
                int childwidth = ((LinearLayout) hsv
                  .getChildAt(0)).getChildAt(0).getMeasuredWidth();
                // Scrolls to the next item-width boundary past the current offset: with 200-pixel
                // items, from 0 to 200 and from 200 to 400.
                hsv.smoothScrollTo(((scrollx + 1) / childwidth + 1) * childwidth, 0);
            }
        });
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int scrollx = hsv.getScrollX();
                int childwidth = ((LinearLayout) hsv
                  .getChildAt(0)).getChildAt(0).getMeasuredWidth();
                // Scrolls back to the previous boundary below the offset: from 400 to 200 and from
                // 200 to 0. At 0, -1 / 200 truncates to 0 in Java, so the bar stays put.
                hsv.smoothScrollTo(
                  (scrollx - 1) / childwidth * childwidth, 0);
            }
        });
        hsv.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
                int scrollx = scrollView.getScrollX();
                int childwidth = ((LinearLayout) hsv
                  .getChildAt(0)).getChildAt(0).getMeasuredWidth();
                Log.e("OnTouch", "Up scrollx : " + scrollx + " , childwidth : " + childwidth + " StartPos : " + hsv.getWidth());
                // Within the first item width only the right arrow shows. When the visible right
                // edge passes ten item widths, only the left arrow shows. Between those, both
                // arrows show.
                if (scrollx < childwidth) {
                    llRightScroll.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.INVISIBLE);
                } else if (scrollx + hsv.getWidth() > (childwidth * 10)) {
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

    private void ubaciOsluskivace() {
        ((TextView) findViewById(R.id.tvMB)).setTextColor(getResources().getColor(R.color.Pink));
        View llLoyalty = findViewById(R.id.llLoyalty);
        llLoyalty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMandB.this, ActivityLoyalty.class));
                finish();
            }
        });
        View llMB = findViewById(R.id.llMb);
        // The entry for this section has a listener that does nothing, so tapping it does not
        // reopen the screen.
        llMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        View llKatalozi = findViewById(R.id.llKatalozi);
        llKatalozi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMandB.this, ActivityCatalogs.class));
                finish();
            }
        });

        View llAkcije = findViewById(R.id.llAkcije);
        llAkcije.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMandB.this, ActivityAkcije.class));
                finish();
            }
        });
        View llAktuelnosti = findViewById(R.id.llAktuelnosti);
        llAktuelnosti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMandB.this, ActivityNews.class));
                finish();
            }
        });

        View llPromocije = findViewById(R.id.llPromocije);
        llPromocije.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pokreniPromocije();
                finish();
            }
        });

        View llLekovi = findViewById(R.id.llLekovi);
        llLekovi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMandB.this, ActivityPronadjiLek5.class));
                finish();
            }
        });

        View llKontakt = findViewById(R.id.llKontact);
        llKontakt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pokreniKontakt();
                finish();
            }
        });

        View llLokacije = findViewById(R.id.llLokacije);
        llLokacije.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMandB.this, ActivityMenuLokacije.class));
                finish();
            }
        });
        // Shopping is started from the application context and without finish(), so this screen
        // stays beneath it.
        View llShopping = findViewById(R.id.llShopping);
        llShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ActivityShopping.class));
            }
        });
    }
}
