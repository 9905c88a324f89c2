/*
 * Loyalty menu screen: four buttons open the card, loyalty catalog, program rules and registration
 * screens, and a horizontally scrolling bottom bar links to the app's other sections. Opening the
 * card first reads a login flag from private SharedPreferences. When the flag is false it goes
 * through the login screen, passing the card screen as the next destination. Most bottom-bar links
 * start their activity and then finish this one, while the shopping link leaves this screen on the
 * back stack. Arrow areas on both sides of the bar scroll it by one item width and are shown or
 * hidden according to the scroll position.
 */
package com.application.lillydrogerie.activity;

import android.content.Context;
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

public class ActivityLoyalty extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    Button btnVasa, btnLoyaltyCatalog, btnLoyaltyProgram;
    /**
     * Preferences file holding the login state; it is read only in pokreniKarticu.
     */
    SharedPreferences user;
    /**
     * Bottom-bar scroller whose first child is a LinearLayout of equally sized items; the arrow
     * handlers and the scroll listener read that child's first item width as the step size.
     */
    ObservableHorizontalScrollView hsv;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty);
        bindViews();
        setBottomTabs();
        ubaciOsluskivace();
        // Assigning this after the listeners are wired still works, because click callbacks run on
        // the main thread only after onCreate has returned.
        user = getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE);
    }

    /**
     * Looks up the four content buttons and routes all of them to this activity's onClick, which
     * dispatches on the view id.
     */
    private void bindViews() {
        btnVasa = (Button) findViewById(R.id.btnVasa);
        btnLoyaltyCatalog = (Button) findViewById(R.id.btnLoyaltyCatalog);
        btnLoyaltyProgram = (Button) findViewById(R.id.btnLoyaltyProgram);
        Button btnLoginRegister = (Button) findViewById(R.id.btnLoginRegister_loyalty);
        btnVasa.setOnClickListener(this);
        btnLoyaltyCatalog.setOnClickListener(this);
        btnLoyaltyProgram.setOnClickListener(this);
        btnLoginRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnVasa:
                pokreniKarticu();
                break;
            case R.id.btnLoyaltyCatalog:
                startActivity(new Intent(this, ActivityLoyaltyCatalogs.class));
                break;
            case R.id.btnLoyaltyProgram:
                pokreniFaq();
                break;
            case R.id.btnLoginRegister_loyalty:
                Log.e("Loyalty", "OnClick");
                startActivity(new Intent(this, Postani_korisnik.class));
                break;
        }
    }


    /**
     * Chooses the card screen directly for a logged-in user; otherwise it opens Login and names
     * the card screen in the extra, so Login knows where to continue.
     */
    private void pokreniKarticu() {
        // The key is read exactly as spelled here, and a missing key counts as logged out.
        if (user.getBoolean("IsLogedIn", false)) {
            startActivity(new Intent(this, MojaKartica.class));
        } else {
            Intent i = new Intent(this, Login.class);
            // Only the simple class name is sent, so the receiver has to map the string back to a
            // class itself.
            i.putExtra("Next_Intent", MojaKartica.class.getSimpleName());
            startActivity(i);

        }
    }

    private void pokreniKatalog() {
        startActivity(new Intent(this, LillyKatalog.class));
    }


    /**
     * Fills the TabLayout with eight custom tabs in a fixed order, and onTabSelected relies on
     * that order through the tab positions; the first tab is drawn as selected.
     */
    public void setTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        tabLayout.addTab(getTabView(R.drawable.tab_icon_1, "Loyalty", true));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_2, "M&B Club", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_3, "Katalozi", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_4, "Akcjje", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_5, "Promocije", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_6, "Lekovi", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_7, "Lokacije", false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_8, "Kontakt", false));
        tabLayout.setOnTabSelectedListener(this);
    }

    /**
     * Builds one tab from the inflated custom_tab layout, with an icon and a title; a selected
     * tab's title is tinted pink, and the others keep the layout's default color.
     */
    public TabLayout.Tab getTabView(int id, String tabTitle, boolean isSelected) {

        TabLayout.Tab customTab = tabLayout.newTab();

        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated without a parent, so the tab sizes the view itself once setCustomView attaches
        // it.
        View mCustomView = mInflater.inflate(R.layout.custom_tab, null);
        TextView tvTitle = (TextView) mCustomView.findViewById(R.id.tv_icon);
        tvTitle.setText(tabTitle);
        if (isSelected) {
            tvTitle.setTextColor(getResources().getColor(R.color.Pink));
        }
        ImageView theImage = (ImageView) mCustomView.findViewById(R.id.iv_icon);

        theImage.setImageResource(id);
        customTab.setCustomView(mCustomView);
        return customTab;
    }

    /**
     * Maps tab positions to screens, for example 1 to M&B, 4 to promotions, 5 to medicines, 6 to
     * locations and 7 to contact, and finishes this activity after each one. Positions 0, 2 and 3
     * start nothing and leave the screen open.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 4) {
            pokreniPromocije();
            finish();
        }
        if (tab.getPosition() == 7) {
            pokreniKontakt();
            finish();
        }
        if (tab.getPosition() == 1) {
            startActivity(new Intent(this, ActivityMandB.class));
            finish();
        }
        if (tab.getPosition() == 6) {
            startActivity(new Intent(this, ActivityMenuLokacije.class));
            finish();
        }
        if (tab.getPosition() == 5) {
            startActivity(new Intent(this, ActivityPronadjiLek5.class));
            finish();
        }
    }


    private void pokreniPromocije() {
        startActivity(new Intent(this, ActivityPromocijeTabs.class));
    }

    private void pokreniKontakt() {
        startActivity(new Intent(this, Kontakt.class));
    }

    private void pokreniFaq() {
        startActivity(new Intent(this, OpstaPravilaKoriscenja.class));
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Wires the left and right arrow areas to step the bar by one item width, and toggles their
     * visibility from the scroll position.
     */
    private void setBottomTabs() {
        LinearLayout llRight = (LinearLayout) findViewById(R.id.llRightScroll);
        hsv = (ObservableHorizontalScrollView) findViewById(R.id.hsv);
        LinearLayout llLeft = (LinearLayout) findViewById(R.id.llLeftScroll);
        llRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int scrollX = hsv.getScrollX();
                // Item width comes from the first item of the inner row and must be nonzero, so
                // the bar has to be measured before the first click.
                int childWidth = ((LinearLayout) hsv.getChildAt(0)).getChildAt(0).getMeasuredWidth();

                // Snaps forward to the next item boundary using integer division. With a width of
                // 200 and scrollX 350 the target is (351/200+1)*200 = 400; at exactly 400 the +1
                // in scrollX+1 gives (401/200+1)*200 = 600, so it never stays in place.
                hsv.smoothScrollTo((((scrollX + 1) / childWidth) + 1) * childWidth, 0);
            }
        });

        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int scrollX = hsv.getScrollX();
                int childWidth = ((LinearLayout) hsv.getChildAt(0)).getChildAt(0).getMeasuredWidth();

                // Snaps back to the previous boundary. With a width of 200, scrollX 350 gives
                // (349/200)*200 = 200, and 400 also gives 200. At 0, Java's truncating division
                // turns -1/200 into 0, so the target stays at 0.
                hsv.smoothScrollTo(((((scrollX - 1) / childWidth)) * childWidth), 0);
            }
        });


        hsv.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
                int scrollX = scrollView.getScrollX();
                int childWidth = ((LinearLayout) hsv.getChildAt(0)).getChildAt(0).getMeasuredWidth();
                Log.e("OnTouch", "Up scrollx : " + scrollX + " , childwidth : " + childWidth + " StartPos : " + hsv.getWidth());
                // Within the first item only the right arrow shows; this hides the left arrow at
                // the start.
                if (scrollX < childWidth) {

                    llRight.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.INVISIBLE);
                } else if (scrollX + hsv.getWidth() > childWidth * 10) {
                    llRight.setVisibility(View.INVISIBLE);
                    llLeft.setVisibility(View.VISIBLE);

                } else {
                    llRight.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEndScroll(ObservableHorizontalScrollView scrollView) {

            }
        });
    }


    /**
     * Highlights the Loyalty entry in the bottom bar and gives each other entry its screen. The
     * Loyalty entry gets a no-op listener because it is the current screen.
     */
    private void ubaciOsluskivace() {
        ((TextView) findViewById(R.id.tvLoyalty)).setTextColor(getResources().getColor(R.color.Pink));
        findViewById(R.id.llLoyalty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.llMb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityLoyalty.this, ActivityMandB.class));
                finish();
            }
        });

        findViewById(R.id.llKatalozi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityLoyalty.this, ActivityCatalogs.class));
                finish();
            }
        });
        findViewById(R.id.llAkcije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityLoyalty.this, ActivityAkcije.class));
                finish();
            }
        });
        findViewById(R.id.llAktuelnosti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityLoyalty.this, ActivityNews.class));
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
                startActivity(new Intent(ActivityLoyalty.this, ActivityPronadjiLek5.class));
                finish();
            }
        });
        findViewById(R.id.llLokacije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityLoyalty.this, ActivityMenuLokacije.class));
                finish();
            }
        });
        findViewById(R.id.llKontact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pokreniKontakt();
                finish();
            }
        });
        // Unlike the other entries, this one does not call finish, so pressing back from shopping
        // returns to this screen.
        findViewById(R.id.llShopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),
                        ActivityShopping.class));
            }
        });
    }
}
