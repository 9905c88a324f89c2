/*
 * Shows the locations menu: a header title set in code, two image buttons and a help overlay. The
 * buttons open the all-locations list, with an activitySender extra of "svelokacije", or the
 * nearest-locations screen. A horizontally scrolling bottom bar holds the section links. onCreate
 * wires the overlay and the buttons; setBottomTabs then sets up the arrow buttons and scroll
 * tracking, and ubaciOsluskivace scrolls the bar to its right end and attaches the section links.
 * The help overlay is shared state: the options menu shows it, and a tap on it or the back key
 * hides it. setTabs and onTabSelected drive a TabLayout form of the same navigation.
 */
package com.application.lillydrogerie.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.widgets.ObservableHorizontalScrollView;

public class ActivityMenuLokacije extends Activity implements TabLayout.OnTabSelectedListener {

    TabLayout tabLayout;
    ObservableHorizontalScrollView hsv;

    LinearLayout llRightScroll, llLeft;
    private RelativeLayout actionbar;
    private TextView tv;
    private ImageButton actionbar_logo;

    private FrameLayout helpscreen;
    protected LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_lokacije);

        actionbar = findViewById(R.id.actionbar);

        helpscreen = findViewById(R.id.helpscreen);
        ImageView helpscreen_slika = findViewById(R.id.helpscreen_slika);
        helpscreen_slika.setImageResource(R.drawable.help_screen_menulokacije);
        // Tapping anywhere on the overlay dismisses it.
        helpscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpscreen.setVisibility(View.GONE);
            }
        });

        tv = findViewById(R.id.tvTitle);
        tv.setText("Demo Shop lokacije");

        ImageView ivArrow = findViewById(R.id.ivArrow);
        // The arrow goes through onBackPressed, so it closes an open help overlay first instead of
        // leaving the screen.
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        ImageView svelokacije_but = findViewById(R.id.svelokacije_but);
        ImageView najblizelokacije_but = findViewById(R.id.najblizelokacije_but);

        svelokacije_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityMenuLokacije.this, ActivityGradovi.class);
                Bundle bundle = new Bundle();
                bundle.putString("activitySender","svelokacije");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        najblizelokacije_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityMenuLokacije.this, ActivityNajblizeLokacije.class);
                startActivity(intent);
            }
        });

        // setBottomTabs must run first, because ubaciOsluskivace uses the hsv, llLeft and
        // llRightScroll fields it assigns.
        setBottomTabs();
        ubaciOsluskivace();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        if (tab.getPosition() == 0) {
            startActivity(new Intent(this, ActivityLoyalty.class));
            finish();
        }
        if (tab.getPosition() == 1) {
            startActivity(new Intent(this, ActivityMandB.class));
            finish();
        }

        if (tab.getPosition() == 4) {
            startActivity(new Intent(this, ActivityPromocijeTabs.class));
            finish();
        }
        if (tab.getPosition() == 7) {
            startActivity(new Intent(this, Kontakt.class));
            finish();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Every callback has an empty body, so location updates delivered to this listener change
     * nothing on screen.
     */
    class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location loc) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    /**
     * Every menu item, whatever its id, opens the help overlay and reports the event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        helpscreen.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes a visible help overlay first; only a later press, with the overlay gone,
        // finishes the activity.
        if (helpscreen.getVisibility() == View.VISIBLE) {
            helpscreen.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    /**
     * Builds eight tabs and selects index 6, "Lokacije". The listener is attached after the tabs
     * are added because TabLayout auto-selects the first tab added, and that must not launch
     * ActivityLoyalty. The later select(6) does notify the listener, which ignores position 6.
     */
    public void setTabs() {

        tabLayout = findViewById(R.id.tabLayout);

        tabLayout.addTab(getTabView(R.drawable.tab_icon_1, "Loyalty"));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_2, "M&B Club"));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_3, "Katalozi"));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_4, "Akcjje"));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_5, "Promocije"));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_6, "Lekovi"));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_7, "Lokacije"));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_8, "Kontakt"));

        tabLayout.setOnTabSelectedListener(this);
        tabLayout.getTabAt(6).select();
    }

    /**
     * Inflates custom_tab with no parent, sets its label and icon, and returns the tab unattached
     * for the caller to add.
     */
    public TabLayout.Tab getTabView(int icon, String text) {

        TabLayout.Tab items = tabLayout.newTab();
        View view = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tvIcon = (TextView) view.findViewById(R.id.tv_icon);
        tvIcon.setText(text);
        ImageView image = (ImageView) view.findViewById(R.id.iv_icon);
        image.setImageResource(icon);
        items.setCustomView(view);

        return items;
    }

    /**
     * Both arrows and the scroll listener measure steps by the width of the first item in the
     * bar's inner LinearLayout, so all items are taken to share that width. A zero width before
     * layout would make the integer divisions throw.
     */
    private void setBottomTabs() {
        llRightScroll = (LinearLayout)findViewById(R.id.llRightScroll);
        hsv = (ObservableHorizontalScrollView)findViewById(R.id.hsv);
        llLeft = (LinearLayout)findViewById(R.id.llLeftScroll);

        llRightScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = hsv.getScrollX();
                int childwidth = ((LinearLayout)hsv.getChildAt(0)).getChildAt(0).getMeasuredWidth();
                // Snaps to the next item boundary strictly right of the current offset. With width
                // 100, offset 250 goes to (251 / 100 + 1) * 100 = 300, and offset 300 goes to 400.
                int newPos =  ((pos + 1)/ childwidth + 1) * (childwidth);
                hsv.smoothScrollTo(newPos,0);
            }
        });

        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = hsv.getScrollX();
                int childwidth = ((LinearLayout)hsv.getChildAt(0)).getChildAt(0).getMeasuredWidth();
                // Snaps to the item boundary strictly left of the offset. 250 goes to 200, and 300
                // goes to (299 / 100) * 100 = 200. At 0, -1 / 100 truncates to 0, so the bar stays
                // put.
                int newPos =  ((pos -1 )/ childwidth) * (childwidth);
                hsv.smoothScrollTo(newPos,0);

            }
        });

        hsv.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
            @Override
            public void onEndScroll(ObservableHorizontalScrollView hsv) {

            }

            @Override
            public void onScrollChanged(ObservableHorizontalScrollView v, int l, int t, int oldl, int oldt) {
                int scroll = v.getScrollX();
                int childwidth = ((LinearLayout)hsv.getChildAt(0)).getChildAt(0).getMeasuredWidth();
                Log.e("OnTouch", "Up scrollx : " + scroll + " , childwidth : " + childwidth + " StartPos : " + hsv.getWidth());
                // Within the first item only the right arrow shows; once the visible end passes
                // ten item widths only the left arrow shows. With width 100 and a 400 px viewport,
                // scroll 650 gives 1050 > 1000, so the right arrow hides.
                if(scroll < childwidth){
                    llRightScroll.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.INVISIBLE);
                }else if(scroll + hsv.getWidth() > childwidth* 10){
                    llRightScroll.setVisibility(View.INVISIBLE);
                    llLeft.setVisibility(View.VISIBLE);
                }else{
                    llRightScroll.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void ubaciOsluskivace() {

        // The screen opens with the bar at its right end, so only the left arrow is shown and the
        // right one is hidden here.
        llLeft.setVisibility(View.VISIBLE);
        // The 100 ms delay lets the bar lay out before fullScroll moves it to the right edge.
        hsv.postDelayed(new Runnable() {
            public void run() {
                hsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 100L);
        llRightScroll.setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tvLokacije)).setTextColor(getResources().getColor(R.color.Pink));

        // Most section links start their screen and finish this one, so back does not return here;
        // Kontakt and Shopping leave this screen on the stack.
        findViewById(R.id.llLoyalty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityMenuLokacije.this, ActivityLoyalty.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.llMb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ActivityMenuLokacije.this, ActivityMandB.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.llKatalozi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ActivityMenuLokacije.this, ActivityCatalogs.class);
                startActivity(intent);
                finish();

            }
        });

        findViewById(R.id.llAkcije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ActivityMenuLokacije.this, ActivityAkcije.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.llAktuelnosti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ActivityMenuLokacije.this, ActivityNews.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.llPromocije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pokreniPromocije();
                finish();
            }
        });

        findViewById(R.id.llLekovi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityMenuLokacije.this, ActivityPronadjiLek5.class);
                startActivity(intent);
                finish();
            }
        });

        // The locations link points at this screen, so its click does nothing.
        findViewById(R.id.llLokacije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        findViewById(R.id.llKontact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pokreniKontakt();
            }
        });

        findViewById(R.id.llShopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built from the application context but launched through this
                // activity's startActivity, so no new-task flag is needed.
                Intent intent = new Intent(ActivityMenuLokacije.this.getApplicationContext(), ActivityShopping.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Starts the promotions screen; the llPromocije handler finishes this activity right after,
     * while the Kontakt handler does not.
     */
    private void pokreniPromocije() {

        startActivity(new Intent(ActivityMenuLokacije.this, ActivityPromocijeTabs.class));
    }

    private void pokreniKontakt() {

        startActivity(new Intent(ActivityMenuLokacije.this, Kontakt.class));
    }
}
