/*
 * Shows a product passed in the launching intent under "proizvod_za_detaljniju": its title, its
 * HTML text in a WebView and a large image downloaded from its image URL. With no active network
 * it only offers Wi-Fi settings in a dialog and loads nothing. The loading jobs go through
 * AsyncTask's shared serial executor. One job posts the text update to the UI thread; another
 * downloads the bitmap into the model and then queues a further job that posts the image update.
 */
package com.application.lillydrogerie.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.ProizvodModel;

import java.net.URL;

public class NoviProizvodDetaljnije extends AppCompatActivity {
    private ProizvodModel proizvodModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novi_proizvod_detaljnije);

        // Null when the intent carries no such extra; every later step reads this model.
        proizvodModel = getIntent().getParcelableExtra("proizvod_za_detaljniju");

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, so it is checked before
        // isConnected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            radi();
        } else {
            AlertDialog.Builder alertdialog = new AlertDialog.Builder(NoviProizvodDetaljnije.this, R.style.AppCompatAlertDialogStyle);
            alertdialog.setTitle("Greška");
            alertdialog.setMessage("Za upotrebu aplikacije, morate imati aktivnu internet konekciju!");
            alertdialog.setPositiveButton("Podešavanja",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });

            // A null listener makes the negative button just dismiss the dialog.
            alertdialog.setNegativeButton("Otkaži", null);
            alertdialog.show();
        }
    }

    /**
     * AsyncTask.execute queues on the serial default executor, so the text job runs before the
     * download job. The nested job is queued only after preuzmiSliku returns, so podesiSliku runs
     * once the bitmap has been stored.
     */
    private void radi() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        podesiTekst();
                    }
                });
            }
        });

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                preuzmiSliku();

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                podesiSliku();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Runs on a background thread and blocks while the stream is read. decodeStream returns null
     * for data it cannot decode. Any exception, such as a malformed URL, only prints a trace and
     * leaves the model's bitmap unchanged.
     */
    private void preuzmiSliku() {
        try {
            Bitmap bmp = BitmapFactory.decodeStream(new URL(proizvodModel.getSlikaVelika()).openStream());
            proizvodModel.setSlikaVelika_prava(bmp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Synchronized on the activity, like podesiSliku; both reach the UI thread through
     * runOnUiThread.
     */
    private synchronized void podesiTekst() {
        TextView txtNaziv = findViewById(R.id.novi_proizvod_detaljnije_naziv);
        if (txtNaziv != null) {
            txtNaziv.setText(proizvodModel.getNaslov());
        }

        WebView webView = findViewById(R.id.webView);
        if (webView != null) {
            // The null base URL leaves relative links in the HTML with no real base to resolve
            // against.
            webView.loadDataWithBaseURL(null, proizvodModel.getTekst(), "text/html", "UTF-8", null);
        }
    }

    private synchronized void podesiSliku() {
        ImageView imageView = findViewById(R.id.novi_proizvod_detaljnije_slika);

        if (imageView != null) {
            // If the download failed or decoded nothing, this bitmap can be null, which leaves the
            // image view empty.
            imageView.setImageBitmap(proizvodModel.getSlikaVelika_prava());
        }
    }


}
