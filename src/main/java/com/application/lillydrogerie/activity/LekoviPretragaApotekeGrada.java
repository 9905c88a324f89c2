/*
 * Lists pharmacies for the GradLekModel and LekModel passed as Parcelable extras in the launching
 * Intent. onCreate sets up the toolbar and binds ListViewAdapterApoteka to an empty list. It then
 * starts a plain thread that calls LillyRSS.lekoviPretragaApotekeGradaUcitajApoteke with a fresh
 * list and both models. Once that call returns, the list's contents are appended and the adapter
 * is notified.
 */
package com.application.lillydrogerie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.ListViewAdapteri.ListViewAdapterApoteka;
import com.application.lillydrogerie.models.ApotekaModel;
import com.application.lillydrogerie.models.GradLekModel;
import com.application.lillydrogerie.models.LekModel;

import java.util.ArrayList;

public class LekoviPretragaApotekeGrada extends AppCompatActivity{

    private ListView listView;
    private ListViewAdapterApoteka myAdapterApoteka;
    private ArrayList<ApotekaModel> apotekaModels;
    private GradLekModel gradLekModel;
    private LekModel lekModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lekovi_pretraga_apoteke_grada);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        Intent  intent=getIntent();
        // The list is bound to an empty list first. A worker thread loads the pharmacies into its
        // own list, which apotekaModels takes on the UI thread before the adapter is notified,
        // because an adapter's rows must only change there.
        listView=(ListView)findViewById(R.id.listView_Pretraga_Lekova_apoteke_grada);
        // getParcelableExtra returns null when an extra is absent, and that null is passed on to
        // the loader unchanged.
        gradLekModel=intent.getParcelableExtra("za_apoteke_grad");
        lekModel=intent.getParcelableExtra("za_apoteke_lek");
        apotekaModels=new ArrayList<>();
        myAdapterApoteka=new ListViewAdapterApoteka(LekoviPretragaApotekeGrada.this, apotekaModels);
        listView.setAdapter(myAdapterApoteka);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Final so the inner Runnable can read it after the load returns.
                final ArrayList<ApotekaModel> apoteke=new ArrayList<>();
                LillyRSS.lekoviPretragaApotekeGradaUcitajApoteke(apoteke,gradLekModel,lekModel);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        apotekaModels.addAll(apoteke);
                        myAdapterApoteka.notifyDataSetChanged();
                    }
                });
            }
        }).start();

    }
}
