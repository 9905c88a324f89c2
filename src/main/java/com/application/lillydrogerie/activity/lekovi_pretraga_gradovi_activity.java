/*
 * Shows the cities for one LekModel received from the intent. A background thread fills a local
 * list through LillyRSS.lekoviPretragaGradoviUcitajGradove with the model's sifra, and the UI
 * thread then copies it into the list that backs the ListView adapter. Tapping a row starts
 * LekoviPretragaApotekeGrada with the model and the tapped GradLekModel.
 */
package com.application.lillydrogerie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.ListViewAdapteri.ListViewAdapterLekGrad;
import com.application.lillydrogerie.models.GradLekModel;
import com.application.lillydrogerie.models.LekModel;

import java.util.ArrayList;

public class lekovi_pretraga_gradovi_activity extends AppCompatActivity {

    /**
     * Changed only on the UI thread, in the runnable posted below.
     */
    private ArrayList<GradLekModel> gradLekModels;
    private ListViewAdapterLekGrad myAdapterLekGrad;
    private ListView listView;
    private LekModel lekModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lekovi_pretraga_gradovi_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();

        listView = findViewById(R.id.listView_Pretraga_Lekova_gradovi);
        // The intent must carry this parcelable; without it lekModel is null and getSifra throws.
        lekModel = intent.getParcelableExtra("lek_za_detaljniju");
        // Copied into a final local so the background runnable can capture it.
        final String sifraLeka = lekModel.getSifra();

        gradLekModels = new ArrayList<>();
        // The adapter is backed by gradLekModels, which takes the loaded rows on the UI thread
        // before the adapter is notified.
        myAdapterLekGrad = new ListViewAdapterLekGrad(lekovi_pretraga_gradovi_activity.this, gradLekModels);
        listView.setAdapter(myAdapterLekGrad);


        new Thread(new Runnable() {
            public void run() {
                // The loader fills this fresh list, not gradLekModels, so the adapter's data is
                // not changed off the UI thread.
                final ArrayList<GradLekModel> gradovi = new ArrayList<>();
                LillyRSS.lekoviPretragaGradoviUcitajGradove(gradovi, sifraLeka);
                lekovi_pretraga_gradovi_activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The notify must follow addAll so the ListView redraws with the new rows.
                        gradLekModels.addAll(gradovi);
                        //ovo se izvrsava na UI niti, odradice notificaciju la new update content
                        myAdapterLekGrad.notifyDataSetChanged();

                    }
                });
            }
        }).start();

        // Until the load finishes the list is empty, so no position can be clicked before
        // gradLekModels has rows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(lekovi_pretraga_gradovi_activity.this, LekoviPretragaApotekeGrada.class);
                intent.putExtra("za_apoteke_lek", lekModel);
                // Position i indexes gradLekModels directly because that list backs the adapter.
                intent.putExtra("za_apoteke_grad", gradLekModels.get(i));
                startActivity(intent);
            }

        });
    }
}
