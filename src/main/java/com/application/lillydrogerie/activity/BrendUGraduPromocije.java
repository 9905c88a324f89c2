package com.application.lillydrogerie.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.ListViewAdapteri.ListViewAdapterPromocije;
import com.application.lillydrogerie.models.BrendModel;
import com.application.lillydrogerie.models.GradModel;
import com.application.lillydrogerie.models.PromocijaModel;

import java.util.ArrayList;

/**
 * Shows the promotions for one brand in one city. Both are passed in as parcelable extras.
 */
public class BrendUGraduPromocije extends AppCompatActivity{

    private GradModel gradModel = null;
    private BrendModel brendModel = null;
    private ArrayList<PromocijaModel> promocijaModels = null;

    private ListView listView = null;
    private ListViewAdapterPromocije myAdapterPromocije = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brend_ugradu_promocije);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        Intent intent = getIntent();
        // These keys must match the ones the launching intent used. A missing extra comes back as
        // null and is passed to the loader as is.
        gradModel = intent.getParcelableExtra("brend_grad");
        brendModel = intent.getParcelableExtra("brend_brend");

        // The adapter holds this same list instance, and the loaded rows are added to it in place,
        // on the UI thread. Assigning a new list later would leave the adapter showing the old one.
        promocijaModels = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listView_brend_u_gradu_promocije);
        myAdapterPromocije = new ListViewAdapterPromocije(BrendUGraduPromocije.this, promocijaModels);
        listView.setAdapter(myAdapterPromocije);

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread, so the network work does not block the screen. The rows
                // go to a list of their own, as the list view reads the adapter's list meanwhile.
                final ArrayList<PromocijaModel> ucitane = new ArrayList<>();
                LillyRSS.brendUGraduPromocijeUcitajLokacije(ucitane, gradModel, brendModel);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter's list changes and is announced on the UI thread, after
                        // loading has finished, or the new rows never appear.
                        promocijaModels.addAll(ucitane);
                        myAdapterPromocije.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
