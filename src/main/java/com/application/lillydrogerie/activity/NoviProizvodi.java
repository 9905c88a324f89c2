/*
 * Shows a list of new products whose text and images are loaded from the network on background
 * threads. onCreate builds an empty list backed by the adapter and starts a text thread and an
 * image thread, but only when a network connection is active. The two threads share the lock
 * array. The text thread fills ucitani while holding the lock, posts those rows to the adapter's
 * list on the UI thread, installs the item click handler, then sets the flag and notifies. The
 * image thread waits on the same lock until the flag is true, then downloads one image per loaded
 * row in order, refreshing the list after each.
 */
package com.application.lillydrogerie.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.ListViewAdapteri.ListViewAdapterNoviProizvodi;
import com.application.lillydrogerie.models.ProizvodModel;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class NoviProizvodi extends AppCompatActivity {

    private ListView listView;
    /**
     * Backing list the adapter was built with. Rows are only added to it on the UI thread, and
     * clicks index into it by position.
     */
    private ArrayList<ProizvodModel> proizvodModels;
    // The text thread loads here; the adapter's list gets these rows on the UI thread.
    private final ArrayList<ProizvodModel> ucitani = new ArrayList<>();
    private ListViewAdapterNoviProizvodi adapter;

    /**
     * One per screen, so a notify wakes this screen's image thread. lock[0] is true once the
     * product text has been loaded into ucitani.
     */
    private final Boolean[] lock = new Boolean[1];


    @Override
    protected void onCreate (Bundle savedState){
        super.onCreate(savedState);
        setContentView(R.layout.activity_novi_proizvodi);

        // Sets the flag, which starts as null, before the loader threads start. This makes the
        // image thread wait for the text load.
        lock[0] = false;

        listView = findViewById(R.id.listView_novi_proizvodi);
        proizvodModels = new ArrayList<>();
        adapter = new ListViewAdapterNoviProizvodi(NoviProizvodi.this, proizvodModels);

        // The list is attached while still empty, so the screen shows no rows until the text
        // thread's UI post adds them.
        listView.setAdapter(adapter);

        // provera internet konekcije
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network neither loader starts. Because this check runs only in onCreate,
        // coming back from the settings screen does not start a load.
        if( activeNetwork != null && activeNetwork.isConnected()) {
            pokreniUcitavanje();
            pokreniUcitavanjeSlika();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            alertDialogBuilder.setTitle("Greška");
            alertDialogBuilder.setMessage("Za upotrebu aplikacije, morate imati aktivnu internet konekciju!");
            alertDialogBuilder.setPositiveButton("Podešavanja", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });
            // A null listener just dismisses the dialog, leaving the list empty.
            alertDialogBuilder.setNegativeButton("Otkaži", null);
            alertDialogBuilder.show();
        }
    }

    private void izaberiElement (){
        if( listView != null ) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position maps directly into proizvodModels because the adapter was built
                    // on this same list.
                    ProizvodModel proizvodModel = proizvodModels.get(position);

                    Intent intent = new Intent( NoviProizvodi.this, NoviProizvodDetaljnije.class );
                    intent.putExtra("proizvod_za_detaljniju", proizvodModel);
                    startActivity(intent);
                }
            });
        }
    }

    // pokreni ucitavanje slika
    private void pokreniUcitavanjeSlika (){
        Thread ucitavanjeSlika = new Thread( new Runnable() {
            @Override
            public void run() {
                // While waiting, wait releases the monitor so the text thread can take it. The
                // while loop re-checks the flag, so any wakeup before the flag is set sends this
                // thread back to waiting. If this thread gets the lock after the flag is already
                // true, it skips waiting entirely.
                synchronized (lock){
                    while( !lock[0] ){
                        try {
                            lock.wait();
                        } catch (InterruptedException e ) {
                            e.printStackTrace();
                        }
                    }

                    // There is one worker per loaded row. The array is sized from ucitani after
                    // the text load, so an empty load starts no workers.
                    ThreadGroup tg = new ThreadGroup("Novi proizvodi - ucitavanje slika");
                    Thread [] arrayThread = new Thread[ucitani.size()];
                    for( int i=0; i<ucitani.size(); i++ ) {
                        final int index = i;
                        arrayThread[i] = new Thread( tg, new Runnable() {

                            @Override
                            public void run() {
                                // Waiting on the runnable itself, which nothing notifies, amounts
                                // to a pause of up to 320 ms before each download.
                                synchronized (this) {
                                    try {
                                        wait(320);
                                    } catch( InterruptedException e ) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // Downloads row index's image URL and stores the decoded
                                        // bitmap. On IOException the trace is printed and the row
                                        // keeps its earlier image, but the list is still refreshed
                                        // below.
                                        ucitani.get(index).setSlikaVelika_prava( BitmapFactory.decodeStream(new URL(ucitani.get(index).getSlika()).openStream()) );
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }, "Ucitavanje slike broj " + i);
                        arrayThread[i].start();

                        try {
                            // Joining right after start makes the downloads run one after another.
                            // For example, three rows give three successive pause-and-download
                            // steps. The outer thread keeps the lock until all of them finish.
                            arrayThread[i].join();
                        } catch( InterruptedException e ) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        ucitavanjeSlika.start();
    }

    private void pokreniUcitavanje (){
        Thread ucitavanje = new Thread( new Runnable() {
            @Override
            public void run() {
                synchronized (lock){
                    // The text load runs while holding the lock, so the image thread cannot get
                    // past its wait before ucitani is filled.
                    LillyRSS.noviProizvodiPokreniUcitavanjeTeksta(ucitani);
                    // The copy into the adapter's list is posted to the UI thread rather than done
                    // here. It may therefore run after the image thread has already started.
                    runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            proizvodModels.addAll(ucitani);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    izaberiElement();
                    // The flag is set before notify, and both happen inside the synchronized
                    // block, so the woken image thread sees true when it re-checks.
                    lock[0] = true;
                    lock.notify();
                }
            }
        });
        ucitavanje.start();
    }
}
