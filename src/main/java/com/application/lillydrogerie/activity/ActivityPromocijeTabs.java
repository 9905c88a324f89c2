/*
 * Hosts two activity-backed tabs on one Android screen: brands (ActivityPromocije) and objects
 * (ActivityGradovi). Each tab gets an "activitySender" extra telling the started activity which
 * tab it is in. The "tab" extra picks the starting tab, and the refresh button relaunches this
 * activity with the extra set to the tab now shown. A help overlay opens from the options menu and
 * closes on tap or back. A horizontally scrolling bottom bar, with left and right arrows, opens
 * the other sections; most of them also close this screen.
 */
package com.application.lillydrogerie.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.widgets.ObservableHorizontalScrollView;

public class ActivityPromocijeTabs extends TabActivity implements
        TabLayout.OnTabSelectedListener {
    /**
     * Stays "" when the activity is started without extras; only "object" (any case) selects the
     * second tab, and any other value selects the first.
     */
    String tab = "";
    private TabHost tabHost;
    private ImageButton refresh;
    private LinearLayout noresults;
    private FrameLayout helpscreen;
    private ImageButton actionbar_logo;
    ObservableHorizontalScrollView hsv;
    LinearLayout llLeft;
    LinearLayout llRightScroll;
    TabLayout tabLayout;

    ImageView ivArrow;
    ListView list;

    /**
     * Inflates tabs_bg2 with no parent and puts the label into its tabsText view; used as each
     * tab's indicator.
     */
    private static View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg2, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs2);
        if (getIntent().getExtras() != null) {
            tab = getIntent().getStringExtra("tab");
        }

        refresh = (ImageButton) findViewById(R.id.actionbar_btn);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Index 1 is the Objekti tab, so "object" is sent only when it is showing. That
                // relaunches on the same tab. The launching intent is reused, so its other extras
                // carry over, and setFlags replaces every flag it had with NO_HISTORY.
                if (tabHost.getCurrentTab() != 1) {
                    startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).putExtra("tab", "brand"));
                } else {
                    startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).putExtra("tab", "object"));
                }
                // Finishing leaves only the new instance with the freshly created tab activities.
                finish();
            }
        });
        ivArrow = (ImageView) findViewById(R.id.ivArrow);
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        helpscreen = (FrameLayout) findViewById(R.id.helpscreen);
        ImageView helpImage = (ImageView) findViewById(R.id.helpscreen_slika);
        helpImage.setImageResource(R.drawable.help_screen_tabs);
        helpscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpscreen.setVisibility(View.GONE);
            }
        });
        // Tabs are added in this order, so Brendovi is index 0 and Objekti is index 1; onCreate
        // and the refresh listener both rely on these indexes.
        tabHost = getTabHost();
        tabHost.setup();
        Intent intent;
        Bundle b;

        //brendovi
        intent = new Intent(this, ActivityPromocije.class);
        b = new Bundle();
        b.putString("activitySender", "tab_brendovi");
        intent.putExtras(b);
        // The TextView goes to setupTab's content factory, but setupTab then calls
        // setContent(intent), which replaces that factory. The tab therefore shows the started
        // activity.
        TextView tv = new TextView(this);
        setupTab(tv, "Brendovi", intent);

        //objekti
        intent = new Intent(this, ActivityGradovi.class);
        b = new Bundle();
        b.putString("activitySender", "tab_objekti");
        intent.putExtras(b);
        tv = new TextView(this);
        setupTab(tv, "Objekti", intent);

        if (tab.equalsIgnoreCase("object"))
            tabHost.setCurrentTab(1);
        else
            tabHost.setCurrentTab(0);

        // setBottomTabs assigns hsv, llLeft and llRightScroll, which ubaciOsluskivace uses right
        // away. Swapping these two calls would dereference null fields.
        setBottomTabs();
        ubaciOsluskivace();
    }

    private void setupTab(final View content, String tag, Intent intent) {
        // The tag is used both as the TabSpec tag and as the visible label.
        View tabview = createTabView(tabHost.getContext(), tag);

        TabHost.TabSpec spec = tabHost.newTabSpec(tag).setIndicator(tabview).setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return content;
            }
        });
        spec.setContent(intent);
        tabHost.addTab(spec);
        // These strip settings are reapplied on every setupTab call, which is harmless because
        // they set the same values.
        tabHost.getTabWidget().setStripEnabled(true);
        tabHost.getTabWidget().setLeftStripDrawable(R.drawable.tab_divider);
        tabHost.getTabWidget().setRightStripDrawable(R.drawable.tab_divider);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, whatever it is, shows the help overlay; the menu holds only the menu_help
        // entries.
        helpscreen.setVisibility(View.VISIBLE);
        return true;
    }

    public void onBackPressed() {
        // Back first closes a visible help overlay and finishes the activity only on the next
        // press. The null check covers back presses before onCreate has found the view.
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
     * Builds eight TabLayout tabs and highlights index 4 (Promocije) as the current section. The
     * listener is set after the tabs are added, so the automatic selection of the first added tab
     * does not open ActivityLoyalty. Selecting index 4 afterwards reaches onTabSelected but
     * matches none of its branches.
     */
    public void setTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(getTabView(R.drawable.tab_icon_1, "Loyalty", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_2, "M&B Club", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_3, "Katalozi", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_4, "Akcjje", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_5, "Promocije", true));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_6, "Lekovi", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_7, "Lokacije", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_8, "Kontakt", false));
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.getTabAt(4).select();
    }

    /**
     * Reads the tabLayout field, so setTabs must assign it before calling this. When clicked is
     * true, the title is drawn in pink.
     */
    public TabLayout.Tab getTabView(int idDrawable, String title, boolean clicked) {
        TabLayout.Tab tab = tabLayout.newTab();
        View view = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_icon);
        tv.setText(title);
        if (clicked)
            tv.setTextColor(getResources().getColor(R.color.Pink));
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        imageView.setImageResource(idDrawable);
        tab.setCustomView(view);
        return tab;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Only positions 0, 1, 5 and 7 open another screen and close this one; tapping 2, 3, 4 or
        // 6 does nothing.
        if (tab.getPosition() == 0) {
            startActivity(new Intent(this, ActivityLoyalty.class));
            finish();
        }
        if (tab.getPosition() == 1) {
            startActivity(new Intent(this, ActivityMandB.class));
            finish();
        }

        if (tab.getPosition() == 5) {
            startActivity(new Intent(this, ActivityPronadjiLek5.class));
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

    private void pokreniKontakt() {
        startActivity(new Intent(this, Kontakt.class));
    }


    private void setBottomTabs() {
        llRightScroll = (LinearLayout) findViewById(R.id.llRightScroll);
        hsv = (ObservableHorizontalScrollView) findViewById(R.id.hsv);
        llLeft = (LinearLayout) findViewById(R.id.llLeftScroll);

        llRightScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the next multiple of the first item's width, assuming all items share
                // that width. With width 200: scrollX 0 goes to 200, and scrollX 250 goes to
                // (251/200+1)*200 = 400.
                int scrollX = hsv.getScrollX();
                LinearLayout ll = (LinearLayout) hsv.getChildAt(0);
                View viewItem1 = ll.getChildAt(0);
                int width = viewItem1.getMeasuredWidth();
                hsv.smoothScrollTo(((scrollX + 1) / width + 1) * width, 0);
            }
        });
        llLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int scrollX = hsv.getScrollX();
                LinearLayout ll = (LinearLayout) hsv.getChildAt(0);
                View viewItem1 = ll.getChildAt(0);
                int width = viewItem1.getMeasuredWidth();
                // Integer division snaps back to the previous multiple of the item width. With
                // width 200: scrollX 400 goes to 399/200*200 = 200, and scrollX 0 gives -1/200,
                // which is 0 in Java, so it stays at 0.
                hsv.smoothScrollTo(((scrollX - 1) / width) * width, 0);
            }
        });
        hsv.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {

            @Override
            public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y,
                                        int oldX, int oldY) {
                int scrollX = scrollView.getScrollX();
                LinearLayout ll = (LinearLayout) hsv.getChildAt(0);
                View viewItem1 = ll.getChildAt(0);
                int width = viewItem1.getMeasuredWidth();
                // Logs at error level on every scroll step.
                Log.e("OnTouch", "Up scrollx : " + scrollX + " , childwidth : " + width + " StartPos : " + hsv.getWidth());
                // Within one item width of the start, only the right arrow shows. Once the visible
                // right edge passes ten item widths, only the left arrow shows. For example, with
                // width 200 and a 720-pixel viewport, that happens when scrollX exceeds 1280.
                // Anywhere in between, both arrows show.
                if (scrollX < width) {
                    llRightScroll.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.INVISIBLE);
                } else if (scrollX + hsv.getWidth() > width * 10) {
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
        // Starts with the left arrow shown and the right one hidden, matching the scroll to
        // llAktuelnosti below. Later scroll events recompute both.
        llLeft.setVisibility(View.VISIBLE);
        // The 100 ms delay lets the bar finish layout first, because getLeft() is 0 before a view
        // is laid out. The scroll then brings llAktuelnosti's left edge to the start of the bar.
        hsv.postDelayed(new Runnable() {
            @Override
            public void run() {
                View viewItem = findViewById(R.id.llAktuelnosti);
                int distance = viewItem.getLeft();
                hsv.smoothScrollTo(distance, 0);
            }
        }, 100);
        llRightScroll.setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tvPromocije)).setTextColor(getResources().getColor(R.color.Pink));
        // Each bar item opens its section and finishes this activity, so going back does not
        // return here.
        findViewById(R.id.llLoyalty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityPromocijeTabs.this, ActivityLoyalty.class));
                finish();
            }
        });
        findViewById(R.id.llMb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityPromocijeTabs.this, ActivityMandB.class));
                finish();
            }
        });
        findViewById(R.id.llKatalozi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityPromocijeTabs.this, ActivityCatalogs.class));
                finish();
            }
        });
        findViewById(R.id.llAkcije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityPromocijeTabs.this, ActivityAkcije.class));
                finish();
            }
        });
        findViewById(R.id.llAktuelnosti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityPromocijeTabs.this, ActivityNews.class));
                finish();
            }
        });
        // This is the current section, so its item has a listener that deliberately does nothing.
        findViewById(R.id.llPromocije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.llLekovi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityPromocijeTabs.this, ActivityPronadjiLek5.class));
                finish();
            }
        });
        findViewById(R.id.llLokacije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityPromocijeTabs.this, ActivityMenuLokacije.class));
                finish();
            }
        });
        // Contact opens through the same helper as TabLayout position 7.
        findViewById(R.id.llKontact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pokreniKontakt();
                finish();
            }
        });
        findViewById(R.id.llShopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other items, Shopping does not call finish, so this screen stays
                // underneath and back returns to it.
                startActivity(new Intent(ActivityPromocijeTabs.this, ActivityShopping.class));
            }
        });

    }
}
