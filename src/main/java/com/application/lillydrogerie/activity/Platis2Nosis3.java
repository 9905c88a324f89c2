/*
 * Shows offer rows in a horizontal list, loading their text and logo images on two background
 * threads that coordinate through the lock array. The text thread fills ucitani under the lock.
 * Only if the load reports success does it post the rows to the adapter's list, set the flag and
 * notify. The image thread waits on the lock until the flag is true, then fetches each row's logo
 * in turn, refreshing the list after each one. Without a network connection, only a toast is shown
 * and nothing loads.
 */
package com.application.lillydrogerie.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.ListViewAdapteri.ListViewAdapterTriZaDva;
import com.application.lillydrogerie.models.TriZaDvaModel;
import com.github.ducna01598.jhorizontallistview.HorizontalListView;

import java.net.URL;
import java.util.ArrayList;

public class Platis2Nosis3 extends AppCompatActivity {

    private HorizontalListView horizontalListView;
    private ArrayList<TriZaDvaModel> triZaDvaModels;
    // The text thread loads here; the adapter's list gets these rows on the UI thread.
    private final ArrayList<TriZaDvaModel> ucitani = new ArrayList<>();
    private ListViewAdapterTriZaDva adapter;

    /**
     * One per screen, so a notify wakes this screen's image thread. It is separate from the lock
     * in other screens. lock[0] marks that the text has loaded.
     */
    private final Boolean[] lock = new Boolean[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The flag starts as null, so it is set first, before the threads can be started in the
        // connectivity branch below.
        lock[0] = false;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platis2_nosis3);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        triZaDvaModels = new ArrayList<>();
        horizontalListView = findViewById(R.id.listView_3za2);
        adapter = new ListViewAdapterTriZaDva(Platis2Nosis3.this, triZaDvaModels);
        horizontalListView.setAdapter(adapter);

        if (CheckConnection.isNetworkAvailable(this)) {
            pokreniUcitavanje();
            pokreniUcitavanjeSlika();
        }  else Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
    }

    private void pokreniUcitavanjeSlika (){
        Thread ucitavanjeSlika = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // The flag is re-checked after every wakeup. wait releases the lock so the
                    // text thread can enter and fill ucitani.
                    while (!lock[0]) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Downloads run one at a time, and this thread holds the lock for the whole
                    // loop.
                    for( int i=0; i<ucitani.size(); i++ ) {
                        try {
                            // Each logo URL is a fixed base path plus the row's src. Any
                            // exception, such as a bad URL or a failed download, is printed and
                            // the loop moves on to the next row, leaving that row's image unset.
                            ucitani.get(i).setSlika(BitmapFactory.decodeStream(new URL("http://www.shop.example/images/trizadva/logo/" + ucitani.get(i).getSrc()).openStream()));
                            // One list refresh is posted for each image that decoded without an
                            // exception.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }
                    }

                }
            }
        }, "Ucitavanje Slika");
        ucitavanjeSlika.start();
    }

    private void pokreniUcitavanje (){
        Thread ucitavanje = new Thread( new Runnable() {
            @Override
            public void run() {
                synchronized (lock){
                    // The UI update, the flag and the notify all happen only when this load
                    // returns true.
                    boolean report = LillyRSS.triZaDva(ucitani);
                    if( report ) {
                        runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                triZaDvaModels.addAll(ucitani);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        lock[0] = true;
                        lock.notify();
                    }
                }
            }
        }, "Ucitavanje teksta");
        ucitavanje.start();
    }
}
