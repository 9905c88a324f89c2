/*
 * Shows a menu screen with buttons and a scrollable row of eight tabs, and routes taps to other
 * activities. The card button checks the "IsLogedIn" flag that Login writes; when it is false, it
 * sends the user to Login with a "Next_Intent" extra so Login opens the card screen after a
 * successful sign-in. Only two of the tabs start an activity.
 */
package com.application.lillydrogerie.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.lillydrogerie.R;

public class LoyaltyActivity extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener
{
    Button btnVasa, btnLoyaltyCatalog, btnLoyaltyProgram;
    TabLayout tabLayout;
    /**
     * Same preferences file that Login writes after a successful sign-in.
     */
    SharedPreferences user;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.e("LoyaltyActivity", "OnCreate");
        setContentView(R.layout.activity_loyalty);

        bindViews();
        setTabs();
        // Assigned after the listeners are set, but before any click can be delivered, so
        // pokreniKarticu always finds it set.
        user = getSharedPreferences("oma_adriatic.lilly_loyalty", MODE_PRIVATE);
    }

    private void bindViews()
    {
        Log.e("LoyaltyActivity", "BindViews");
        btnVasa = (Button) findViewById(R.id.btnVasa);
        btnLoyaltyCatalog = (Button) findViewById(R.id.btnLoyaltyCatalog);
        btnLoyaltyProgram = (Button) findViewById(R.id.btnLoyaltyProgram);
        Button btnLoyaltyLogin = (Button) findViewById(R.id.btnLoginRegister_loyalty);

        btnVasa.setOnClickListener(this);
        btnLoyaltyCatalog.setOnClickListener(this);
        btnLoyaltyProgram.setOnClickListener(this);
        btnLoyaltyLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        Log.e("LoyaltyActivity", "onCLick");
        // btnLoyaltyProgram has this listener but no case, so tapping it does nothing.
        switch (v.getId())
        {
            case R.id.btnVasa:
                pokreniKarticu();
                break;
            case R.id.btnLoyaltyCatalog:
                pokreniKatalog();
                break;
            case R.id.btnLoginRegister_loyalty:
                Log.e("Loyalty", "OnClick");
                // This button opens the card screen directly, without the "IsLogedIn" check that
                // pokreniKarticu makes.
                startActivity(new Intent(LoyaltyActivity.this, MojaKartica.class));
                break;
        }
    }

    private void pokreniKarticu()
    {
        if (user.getBoolean("IsLogedIn", false))
        {
            startActivity(new Intent(LoyaltyActivity.this, MojaKartica.class));
        }
        else
        {
            Intent intent = new Intent(LoyaltyActivity.this, Login.class);
            // The extra holds the simple class name, which Login.pokreniAktivnost compares to pick
            // the screen it opens after signing in.
            intent.putExtra("Next_Intent", MojaKartica.class.getSimpleName());
            startActivity(intent);
        }
    }

    private void pokreniKatalog()
    {
        startActivity(new Intent(LoyaltyActivity.this, LillyKatalog.class));
    }

    /**
     * Adds eight tabs, all with the same icon. The indicator height is 3 dp converted to pixels:
     * at density 2.0 it is 6 px. The listener is attached last.
     */
    public void setTabs()
    {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(getTabView(R.drawable.actionbar_home_button, "Loyalty"));
        tabLayout.addTab(getTabView(R.drawable.actionbar_home_button, "M&B Club"));
        tabLayout.addTab(getTabView(R.drawable.actionbar_home_button, "Katalozi"));
        tabLayout.addTab(getTabView(R.drawable.actionbar_home_button, "Akcjje"));
        tabLayout.addTab(getTabView(R.drawable.actionbar_home_button, "Promocije"));
        tabLayout.addTab(getTabView(R.drawable.actionbar_home_button, "Lekovi"));
        tabLayout.addTab(getTabView(R.drawable.actionbar_home_button, "Lokacije"));
        tabLayout.addTab(getTabView(R.drawable.actionbar_home_button, "Kontakt"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#45D0FF"));
        tabLayout.setSelectedTabIndicatorHeight((int) (3 * getResources().getDisplayMetrics().density));
        tabLayout.setTabTextColors(Color.parseColor("#808080"), Color.parseColor("#808080"));
        tabLayout.setOnTabSelectedListener(this);
    }

    public TabLayout.Tab getTabView(int id, String name)
    {
        TabLayout.Tab tab = tabLayout.newTab(); // Create a new Tab

        // Inflating with a null parent ignores the layout parameters of the root in custom_tab.
        View tabView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tv_icon = (TextView) tabView.findViewById(R.id.tv_icon);
        tv_icon.setText(name);
        ImageView iv_icon = (ImageView) tabView.findViewById(R.id.iv_icon);

        iv_icon.setImageResource(id);
        tab.setCustomView(tabView); // set the view

        return tab;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        // Positions are zero-based in the order tabs were added, so 4 is "Promocije" and 7 is
        // "Kontakt"; every other tab does nothing.
        if (tab.getPosition() == 4)
            pokreniPromocije();
        if (tab.getPosition() == 7)
            pokreniKontakt();
    }

    private void pokreniPromocije()
    {
        startActivity(new Intent(LoyaltyActivity.this, ActivityPromocijeTabs.class));
    }

    private void pokreniKontakt()
    {
        startActivity(new Intent(LoyaltyActivity.this, Kontakt.class));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {

    }
}
