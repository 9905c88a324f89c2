/*
 * Searches medicines as the user types and opens a per-city screen for the medicine tapped. Each
 * text change of three or more characters starts its own background search into a fresh list. The
 * UI thread then swaps that list into the adapter's list, but only if the search reported success.
 * Without a network, the input field is made non-focusable and a dialog offers Wi-Fi settings; the
 * text listener is still attached.
 */
package com.application.lillydrogerie.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.ListViewAdapteri.ListViewAdapterLek;
import com.application.lillydrogerie.models.LekModel;

import java.util.ArrayList;

public class PretragaLekova extends AppCompatActivity {
    private EditText unos;
    private ListView listView;
    private ArrayList<LekModel> lekModels;
    private ListViewAdapterLek adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pretraga_lekova);
        unos = (EditText) findViewById(R.id.edit_text_pretraga_lekova_unos);
        listView = (ListView) findViewById(R.id.listView_Pretraga_Lekova);

        lekModels = new ArrayList<LekModel>();
        adapter = new ListViewAdapterLek(PretragaLekova.this, lekModels);
        listView.setAdapter(adapter);

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // This is the negated form of the check in Preporuke, so only the failure branch lives
        // here.
        if (networkInfo == null || !networkInfo.isConnected()) {
            // Keeps the field from taking focus, so no search text can be entered while offline.
            unos.setFocusable(false);
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            dialog.setTitle("Greška");
            dialog.setMessage("Za upotrebu aplikacije, morate imati aktivnu internet konekciju!");
            dialog.setPositiveButton("Podešavanja", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent mobileDataIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(mobileDataIntent);
                }
            });
            dialog.setNegativeButton("Otkaži", null);
            dialog.show();
        }

        unos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "asp" starts a search, while "as" does not. Deleting back below three
                // characters starts nothing, so the last results stay shown. Each further
                // keystroke, such as "aspi", starts another search thread.
                if (s.length() >= 3) {
                    // Copied now because s is the editor's live text, which may change before the
                    // thread reads it.
                    final String s_tmp = s.toString();
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Each search fills its own list; the adapter's list is only changed
                            // on the UI thread, so overlapping searches cannot mix in it.
                            final ArrayList<LekModel> novi = new ArrayList<LekModel>();
                            final boolean ucitano = LillyRSS.pretragaLekovaUcitajLekove(novi, s_tmp);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the previous results stay, but the list is still
                                    // refreshed. When several searches overlap, whichever finishes
                                    // last decides what is shown.
                                    if (ucitano) {
                                        lekModels.clear();
                                        lekModels.addAll(novi);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }, "Pretraga po slovima Thread");
                    t.start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks and list updates both run on the UI thread, so position always matches
                // the rows currently shown.
                LekModel l = lekModels.get(position);
                Intent intent = new Intent(PretragaLekova.this, lekovi_pretraga_gradovi_activity.class);
                // The key "lek_za_detaljniju" must be the one the started activity reads back.
                intent.putExtra("lek_za_detaljniju", l);
                startActivity(intent);
            }
        });
    }
}
