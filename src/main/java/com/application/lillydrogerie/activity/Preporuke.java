/*
 * Shows a list of recommended products and opens a detail screen for the one tapped. With a live
 * network, one background thread fills a staging list with product text and hands it to the
 * adapter on the UI thread. It then sets a shared flag and notifies a second thread, which
 * downloads each product's large image in turn and refreshes the list after each one. Both threads
 * synchronize on that one-element flag array, so images never start before the text is in. Without
 * a connection nothing loads; a dialog instead offers to open Wi-Fi settings.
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
import com.application.lillydrogerie.adapters.ListViewAdapteri.ListViewAdapterPreporuke;
import com.application.lillydrogerie.models.ProizvodModel;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class Preporuke extends AppCompatActivity {
    private ListView listView;
    private ArrayList<ProizvodModel> proizvodModels;
    // The text thread loads here; the adapter's list gets these rows on the UI thread.
    private final ArrayList<ProizvodModel> ucitani = new ArrayList<ProizvodModel>();
    private ListViewAdapterPreporuke adapter;
    // Set to true once the text has loaded; image loading waits on this monitor until then. One
    // per screen, so a notify wakes this screen's image thread.
    private final Boolean lock[] = new Boolean[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novi_proizvodi);

        listView = (ListView) findViewById(R.id.listView_novi_proizvodi);
        proizvodModels = new ArrayList<ProizvodModel>();

        adapter = new ListViewAdapterPreporuke(this, proizvodModels);
        listView.setAdapter(adapter);

        // The flag starts as null. Setting it false here keeps image loading from starting on an
        // empty list.
        lock[0] = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so both checks are
        // needed. The image thread may start before or after the text thread, because the flag
        // makes it wait either way.
        if (networkInfo != null && networkInfo.isConnected()) {
            pokreniUcitavanje();
            izaberiElement();
            pokreniUcitavanjeSlika();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(Preporuke.this, R.style.AppCompatAlertDialogStyle);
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
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void izaberiElement() {
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(Preporuke.this, Preporuke_detaljnije.class);
                    // position indexes proizvodModels, the adapter's list, which only holds rows
                    // after the text thread's UI-thread addAll has run.
                    intent.putExtra("proizvod_za_detaljniju", proizvodModels.get(position).clone());
                    startActivity(intent);
                }
            });
        }
    }

    private void pokreniUcitavanjeSlika() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // The loop covers both orders. If the text thread already finished, the flag
                    // is true and no wait happens. Otherwise wait releases the monitor so the text
                    // thread can enter, and the loop re-checks after any wake-up.
                    while (!lock[0]) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    final ThreadGroup threadGroup = new ThreadGroup("Preporuke_ucitavanje_slika");
                    // The size is read after the text has loaded, so it covers every product the
                    // text thread added.
                    for (int i = 0; i < ucitani.size(); i++) {
                        final int index = i;
                        Thread t = new Thread(threadGroup, new Runnable() {
                          @Override
                            public void run() {
                              // wait needs the monitor of this inner Runnable, and no other code
                              // notifies it. The call therefore acts as a 320 ms pause before each
                              // download unless the thread is interrupted.
                              synchronized (this) {
                                  try {
                                      wait(320);
                                  } catch (InterruptedException e) {
                                      e.printStackTrace();
                                  }

                                  try {
                                      // The bitmap goes on the same object the adapter's list
                                      // holds, since addAll copied references. On an IOException
                                      // this product is skipped and the loop moves on to the next.
                                      ucitani.get(index).setSlikaVelika_prava(BitmapFactory.decodeStream(new URL(ucitani.get(index).getSlikaVelika()).openStream()));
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
                        }, "Slika " + i);
                        t.start();
                        try {
                            // join runs downloads one at a time in list order. For example, five
                            // products mean five 320 ms pauses and five downloads in sequence, all
                            // while this thread holds the lock.
                            t.join();
                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }
                    }
                }
            }

        });
        t.start();
    }

    private void pokreniUcitavanje() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // Holding the monitor here makes an image thread that arrives later block
                    // until the flag is set.
                    LillyRSS.preporukepokreniUcitavanjeTeksta(ucitani);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Copies the product references, so images later set through ucitani
                            // show up in these same rows.
                            proizvodModels.addAll(ucitani);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    lock[0] = true;
                    // notify wakes the waiting image thread, but it only resumes once this block
                    // exits and releases the monitor.
                    lock.notify();
                }
            }
        });
        t.start();
    }
}
