/*
 * Shows a toolbar titled with the intent's "event" string and a vertical RecyclerView backed by a
 * VestiDogadjajiAdapter over a list created in onCreate.
 */
package com.application.lillydrogerie.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.VestiDogadjajiAdapter;
import com.application.lillydrogerie.models.VestiModel;

import java.util.ArrayList;

public class VestiDogadjaji extends AppCompatActivity {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.my_recycler_view) RecyclerView mRecyclerView;

    private String naslov;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vesti_dogadjaji);
        ButterKnife.bind(this);

        // The launching intent must carry extras with an "event" string; with no extras the next
        // call throws, and a missing key leaves naslov null.
        Bundle dt = getIntent().getExtras();//dohvatanje baundle
        naslov = dt.getString("event");

        // initToolbar reads naslov for the title, so it runs only after naslov is set.
        initToolbar();

        // RecyclerView lays out no rows without a layout manager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        ArrayList<VestiModel> vesti = new ArrayList<VestiModel>();

        mRecyclerView.setAdapter(new VestiDogadjajiAdapter(vesti, this));

        naslov.equals("Događaji");
    }

    private void initToolbar() {
        setSupportActionBar( mToolbar );
        getSupportActionBar().setDisplayShowTitleEnabled( true );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        getSupportActionBar().setTitle( naslov );
    }


}
