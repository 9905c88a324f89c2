/*
 * Builds the start screen: tile click handlers that open the other screens, a horizontal strip of
 * tiles with left and right arrow controls, and a banner slider with dots that turns itself.
 * Banners load off the UI thread in onPostCreate, and only when a network is available. The worker
 * stores the list with setBanerModels, and the UI thread then runs notifyBanerAdapter, which
 * builds the pager, dots and indicator. The MyCount timer and show() call each other to turn pages
 * every 4 seconds until onDestroy cancels the timer. onResume reads the login flag from the
 * preferences that onCreate opens.
 */
package com.application.lillydrogerie.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.SendLocationService;
import com.application.lillydrogerie.models.BanerModel;
import com.application.lillydrogerie.widgets.ObservableHorizontalScrollView;
import com.application.lillydrogerie.widgets.SliderHome;
import com.application.lillydrogerie.widgets.SliderPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import me.relex.circleindicator.CircleIndicator;

public class Home extends AppCompatActivity  {

    GestureDetector mGestureDetector;

    LinearLayout mMojaKartica;
    LinearLayout mPostaniClan;
    LinearLayout mRegistrujKarticu;
    LinearLayout mKontakt;
    LinearLayout mLokacije;
    LinearLayout mFaq;
    LinearLayout mVesti;
    int tabPosition;
    TabLayout tabLayout;


    /**
     * Dot colours for the selected and the other slides, read in bindView and used by
     * setViewPagerDots and onPageSelected.
     */
    int active, inactive;

    final private ArrayList<Integer> colors = new ArrayList<>();
    /**
     * Backing list of the slider adapter: addSlide appends to it and the adapter reads it, so the
     * two must stay the same instance.
     */
    final private List<Fragment> fragments = new Vector<>();
    private SliderPagerAdapter pagerAdapter;
    ViewPager mSliderViewPager;
    /**
     * Last page reported by onPageSelected, starting at 0; show() steps from it.
     */
    private int currentPosition;

    SharedPreferences user;

    /**
     * Created when the instance is built rather than in onCreate, so the page listener and
     * onDestroy can always call cancel and start on it.
     */
    private MyCount counter;
    LinearLayout mDots;

    /**
     * One bullet view per slide, built by setViewPagerDots; its length equals numberOfSlides.
     */
    private TextView[] dots;
    private int numberOfSlides;

    ObservableHorizontalScrollView hsv;

    /**
     * Stays null until the banner load stores a list; notifyBanerAdapter iterates it, so it may
     * only run after setBanerModels.
     */
    private ArrayList<BanerModel> banerModels = null;


    public Home() {
        // Runs for 4000 ms with a tick every 2000 ms; only onFinish acts, so each run means one
        // page turn.
        counter = new MyCount(4000, 2000);
    }


    /**
     * Must run after setContentView, because every lookup here needs the inflated layout.
     */
    private void bindView() {
        mMojaKartica = (LinearLayout) findViewById(R.id.home_moja_kartica);
        mPostaniClan = (LinearLayout) findViewById(R.id.home_postani_clan);
        mRegistrujKarticu = (LinearLayout) findViewById(R.id.home_registruj_karticu);
        mKontakt = (LinearLayout) findViewById(R.id.home_kontakt);
        mLokacije = (LinearLayout) findViewById(R.id.home_lokacije);
        mFaq = (LinearLayout) findViewById(R.id.home_faq);
        mVesti = (LinearLayout) findViewById(R.id.home_vesti_viewholder);
        mSliderViewPager = (ViewPager) findViewById(R.id.home_viewpager);
        mDots = (LinearLayout) findViewById(R.id.home_viewpager_dots);


        active = ContextCompat.getColor(this, R.color.colorPrimary);
        inactive = ContextCompat.getColor(this, R.color.colorAccent);
    }

    /**
     * The network call runs on an AsyncTask worker, and the slider is built back on the UI thread,
     * because views may only be touched there.
     */
    void ucitajBanere() {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                ArrayList<BanerModel> banerM = new ArrayList<>();
                LillyRSS.getBanerSlike(banerM);

                // Stored before the UI-thread post, so notifyBanerAdapter sees the loaded list
                // when it runs.
                setBanerModels(banerM);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A Home destroyed meanwhile gets no slides, nor the timer that turns them.
                        if (!getSupportFragmentManager().isDestroyed()) {
                            notifyBanerAdapter();
                        }
                    }
                });
            }
        });

    }

    void setBanerModels(ArrayList<BanerModel> banerModels) {
        this.banerModels = banerModels;
    }

    /**
     * Turns each banner into a slide fragment that gets the image path made from src_android plus
     * the banner's link url, then binds the pager, starts auto-scroll, draws the dots and hooks up
     * the page listener.
     */
    void notifyBanerAdapter() {

        List<Fragment> slides = new ArrayList<>();

        for(BanerModel bm : banerModels) {

            String s = "http://www.shop.example/images/pocetna_slike/" + bm.getSrc_android();
            SliderHome fragment = SliderHome.newInstance(s, bm.getUrl());
            slides.add(fragment);
        }

        Log.e("notifyBanerAdapter", "notifyBanerAdapter");

        // The adapter must exist before the addSlide calls below, because addSlide calls
        // notifyDataSetChanged on it.
        pagerAdapter = new SliderPagerAdapter(getSupportFragmentManager(), fragments);

        mSliderViewPager.setAdapter(pagerAdapter);


        for(int i = 0; i < slides.size(); i++)      { addSlide(slides.get(i)); }
        // Counted from the shared fragments list, not from slides; the dots and show() both depend
        // on this count.
        numberOfSlides = fragments.size();
        // With one slide or none there is nothing to turn to, so the timer is not started.
        if ( numberOfSlides > 1) {
            //automatic scrolling
            counter.start();
        }

        setViewPagerDots();

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        mSliderViewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(mSliderViewPager);
        setListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first; the listener setup and view binding below look views up in it.
        setContentView(R.layout.activity_home);

        ubaciOsluskivace();
        bindView();


        // Preferences that hold the IsLogedIn flag read by onResume and pokreniKarticu; opening
        // them here makes them ready before onResume runs.
        user = getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE);

        LayoutInflater layoutInflater =
                (LayoutInflater) this.getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(this);


        //animation delay
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                AnimationUtils.loadAnimation(Home.this, R.anim.bottom_up);

            }
        }, 130);

        permissionsCheck();


        final String myTokenString = PreferenceManager.getDefaultSharedPreferences(this).getString("token", "");
        Log.e("TokenIs: ", myTokenString.isEmpty() ? "empty" : "present");

        LinearLayout llRightScroll = (LinearLayout) findViewById(R.id.llRightScroll);
        hsv = (ObservableHorizontalScrollView) findViewById(R.id.hsv);
        LinearLayout llLeft = (LinearLayout) findViewById(R.id.llLeftScroll);



        llRightScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the right arrow advances to the next child boundary. With childWidth
                // 200: scrollx 0 gives (1/200+1)*200 = 200, and scrollx 200 gives (201/200+1)*200
                // = 400.
                int scrollx = hsv.getScrollX();

                //calculate the scroll 'position', we'll be scrolling by viewWidth at a time
                int childWidth = ((LinearLayout)hsv.getChildAt(0)).getChildAt(0).getMeasuredWidth();
                int newPosition = childWidth * ((scrollx+1)/childWidth + 1);

                //make the scroll as smooth transition
                hsv.smoothScrollTo(newPosition, 0);
            }
        });

        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the left arrow goes back to a child boundary by integer division. With
                // childWidth 200: scrollx 400 gives (399/200)*200 = 200, scrollx 250 gives 200,
                // and scrollx 0 gives (-1/200)*200 = 0, because Java truncates toward zero.
                int scrollx = hsv.getScrollX();

                //calculate the scroll 'position', we'll be scrolling by viewWidth at a time
                int childWidth = ((LinearLayout)hsv.getChildAt(0)).getChildAt(0).getMeasuredWidth();
                int newPosition = childWidth * ((scrollx-1)/childWidth);

                //make the scroll as smooth transition
                hsv.smoothScrollTo(newPosition, 0);
            }
        });

        hsv.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHorizontalScrollView horizontalScrollView, int x, int y, int oldX, int oldY) {
                // Shows only the right arrow while the first child is still in view, and only the
                // left one once the visible right edge passes ten child widths. For example, with
                // childWidth 200 and a strip 1000 wide, scrollX 1001 reaches 2001 > 2000; in
                // between, both arrows show.
                int scrollX = horizontalScrollView.getScrollX();
                int childWidth = ((LinearLayout)hsv.getChildAt(0)).getChildAt(0).getMeasuredWidth();
                Log.e("OnTouch", "Up scrollx : " + scrollX + " , childwidth : " + childWidth + " StartPos : " + hsv.getWidth());
                if(scrollX < childWidth){
                    llRightScroll.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.INVISIBLE);
                }
                else if((scrollX + hsv.getWidth()) > 10 * childWidth)
                {
                    llRightScroll.setVisibility(View.INVISIBLE);
                    llLeft.setVisibility(View.VISIBLE);
                }else {
                    llRightScroll.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEndScroll(ObservableHorizontalScrollView horizontalScrollView) {

            }
        });



        hsv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {

                motionEvent.getAction();

                // Returning false leaves the touch unconsumed, so the scroll view still handles
                // its own dragging.
                return false;
            }
        });
    }

    public void permissionsCheck() {
        // Below Android M, permissions are granted at install time, so the request is only made on
        // M and later when fine location is not yet held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);

        }
        else {
            Log.e("Permissions", "Granted");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        Log.e("onPermissionsResult", "called");
        // Request code 1 matches the code passed to requestPermissions in permissionsCheck.
        switch (requestCode) {
            case 1: {
                // The length check covers a cancelled request, which delivers an empty result
                // array.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.e("Permissions", "Granted");
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked only for a logged-in user; the service lookup is skipped otherwise.
        if(user.getBoolean("IsLogedIn", false)){
            if(!isServiceRunning(SendLocationService.class)) {
                Log.e("SendLocationService", "Called");
            }
        }
    }

    /**
     * Matches by fully qualified class name against every service that the ActivityManager reports
     * as running.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds one bullet TextView per slide, all in the inactive colour, and then marks the first
     * as active. With zero slides the array is empty, and the guard skips marking dots[0].
     */
    private void setViewPagerDots() {
        //set indicator dots
        dots = new TextView[numberOfSlides];
        for(int i = 0; i < numberOfSlides; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(30);
            dots[i].setTextColor(inactive);
            mDots.addView(dots[i]);
        }
        //active dot/page color
        if (numberOfSlides != 0) dots[0].setTextColor(active);
    }

    //adapter
    public void addSlide(@NonNull Fragment fragment) {
        // The adapter wraps this same list, so the notify call is what makes the pager show the
        // new slide.
        fragments.add(fragment);
        pagerAdapter.notifyDataSetChanged();
    }

    //slider events
    private void setListeners() {

        mSliderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Cancels only while the position is below both the last adapter page and
                // colors.size() - 1. start is then called on every scroll callback, whatever the
                // position.
                if (position < (pagerAdapter.getCount() - 1) && position < (colors.size() - 1)) {
                    counter.cancel();
                }

                counter.start();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;

                // Dots are recoloured only when there is more than one slide, the same case in
                // which the timer runs. position indexes dots, so it must stay below
                // numberOfSlides.
                if (numberOfSlides > 1) {

                    for(int i = 0; i < numberOfSlides; i++) {
                        dots[i].setTextColor(inactive);
                    }
                    dots[position].setTextColor(active);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Called by the timer's onFinish: it wraps from the last page to the first, or else moves one
     * past currentPosition, and then re-arms the timer. With 3 slides the pages run 0, 1, 2, 0.
     */
    public void show() {


        if (mSliderViewPager.getCurrentItem() == numberOfSlides - 1) {
            mSliderViewPager.setCurrentItem(0, true);
        } else {
            mSliderViewPager.setCurrentItem(currentPosition + 1, true);
        }
        counter.start();
    }

    /**
     * The timer re-arms itself in show(), so it is cancelled here, or it would keep driving the
     * pager of a finished Home.
     */
    @Override
    protected void onDestroy() {
        counter.cancel();
        super.onDestroy();
    }

    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Each finished countdown turns one page through show(), which starts the next
            // countdown.
            show();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    private void pokreniKarticu() {
        // A logged-out user goes to Login instead, carrying MojaKartica's simple class name as the
        // Next_Intent extra.
        if(user.getBoolean("IsLogedIn", false)) {
            Intent intent = new Intent(this, MojaKartica.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, Login.class);
            intent.putExtra("Next_Intent", MojaKartica.class.getSimpleName());
            startActivity(intent);
        }
    }

    private void pokreniKatalog() {
        Intent intent = new Intent(this, LillyKatalog.class);
        startActivity(intent);
    }

    private void pokreniFaq() {
        Intent intent = new Intent(this, OpstaPravilaKoriscenja.class);
        startActivity(intent);
    }

    private void pokreniRegistraciju() {
        Intent intent = new Intent(this, Registruj_karticu.class);
        startActivity(intent);
    }

    private void pokreniPristupnica() {
        Intent intent = new Intent(this, Postani_korisnik.class);
        startActivity(intent);
    }

    private void pokreniLokacije() {
        Intent intent = new Intent(this, ActivityMenuLokacije.class);
        startActivity(intent);
    }

    private void pokreniKontakt() {
        Intent intent = new Intent(this, Kontakt.class);
        startActivity(intent);
    }

    private void pokreniNoviProizvodi() {
        Intent intent = new Intent(this, NoviProizvodi.class);
        startActivity(intent);
    }

    private void pokreniAktuelno() {
        Intent intent = new Intent(this, ActivityNews.class);
        startActivity(intent);
    }

    private void pokreniPlatis2Nosis3() {
        Intent intent = new Intent(this, Platis2Nosis3.class);
        startActivity(intent);
    }

    private void pokreniSokCena() {
        Intent intent = new Intent(this, SokCena.class);
        startActivity(intent);
    }

    private void pokreniPromocije() {
        Intent intent = new Intent(this, ActivityPromocijeTabs.class);
        startActivity(intent);
    }

    private void pokreniPretragaLekova() {
        Intent intent = new Intent(this, ActivityPronadjiLek5.class);
        startActivity(intent);
    }

    private void pokreniPreporuke() {
        Intent intent = new Intent(this, Preporuke.class);
        startActivity(intent);
    }

    private void pokreniVasuKarticu() {
        Intent intent = new Intent(this, KarticaTest.class);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {

        // Ask the user if they want to quit
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        // Back opens a confirmation dialog instead of leaving at once. Only the positive button
        // finishes the activity, and the null listener on the negative button just dismisses the
        // dialog.
        builder.setTitle(getString(R.string.Attention));
        builder.setMessage(getString(R.string.close_app));

// Add the buttons
        builder.setPositiveButton(getString(R.string.zatvori_positive), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.zatvori_negative), null);

// Create and show the AlertDialog
        builder.show();

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ConnectivityManager cm = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            ni.isConnectedOrConnecting();
        }

        // Without a connection the user only gets a toast: no banners load, so there is no slider,
        // no dots and no timer.
        if (CheckConnection.isNetworkAvailable(this)) {

            ucitajBanere();

        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
        }

    }


    public void setTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        // Tabs are added in a fixed order, and onTabSelected below dispatches on that position.
        // tabLayout must be assigned first, since getTabView creates tabs from it.
        tabLayout.addTab(this.getTabView(R.drawable.tab_icon_1, "Loyalty"));
        tabLayout.addTab(this.getTabView(R.drawable.tab_icon_2, "M&B Club"));
        tabLayout.addTab(this.getTabView(R.drawable.tab_icon_3, "Katalozi"));
        tabLayout.addTab(this.getTabView(R.drawable.tab_icon_4, "Akcjje"));
        tabLayout.addTab(this.getTabView(R.drawable.tab_icon_5, "Promocije"));
        tabLayout.addTab(this.getTabView(R.drawable.tab_icon_6, "Lekovi"));
        tabLayout.addTab(this.getTabView(R.drawable.tab_icon_7, "Lokacije"));
        tabLayout.addTab(this.getTabView(R.drawable.tab_icon_8, "Kontakt"));
        tabLayout.addTab(this.getTabView(R.drawable.icon_shopping, "Shopping"));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 2, 3 and 5 start nothing, while 7 and 8 both open the contact screen.
                // Because this fires only when the selection changes, tapping the already selected
                // tab does nothing.
                tabPosition = tab.getPosition();
                if (tabPosition == 0) {
                    Intent intent = new Intent(Home.this, ActivityLoyalty.class);
                    startActivity(intent);
                }
                if (tabPosition == 1) {
                    Intent intent = new Intent(Home.this, ActivityMandB.class);
                    startActivity(intent);
                }
                if (tabPosition == 4) {
                    pokreniPromocije();
                }
                if (tabPosition == 6) {
                    Intent intent = new Intent(Home.this, ActivityMenuLokacije.class);
                    startActivity(intent);
                }
                if (tabPosition == 7) {
                    pokreniKontakt();
                }
                if (tabPosition == 8) {
                    pokreniKontakt();
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Inflates the custom tab layout without a parent, puts the label and icon resource into it,
     * and attaches it as the tab's custom view.
     */
    public TabLayout.Tab getTabView(int res, String txt) {
        TabLayout.Tab tab = tabLayout.newTab();
        View view = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_icon);
        textView.setText(txt);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        imageView.setImageResource(res);
        tab.setCustomView(view);
        return tab;
    }

    /**
     * Each tile opens its screen directly or through the matching pokreni helper. It runs right
     * after setContentView, because the tiles are looked up in that layout.
     */
    private void ubaciOsluskivace() {
        findViewById(R.id.llLoyalty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, ActivityLoyalty.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.llMb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, ActivityMandB.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.llKatalozi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, ActivityCatalogs.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.llAkcije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, ActivityAkcije.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.llAktuelnosti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, ActivityNews.class);
                startActivity(intent);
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
                Intent intent = new Intent(Home.this, ActivityMenuLokacije.class);
                startActivity(intent);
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
                Intent intent = new Intent(Home.this, ActivityShopping.class);
                startActivity(intent);
            }
        });
    }
}
