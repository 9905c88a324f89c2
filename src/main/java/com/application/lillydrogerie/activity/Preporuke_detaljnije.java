/*
 * Shows one product's detail screen. The toolbar title comes from the product passed under
 * "proizvod_za_detaljniju". A background thread downloads the product's large image, then sets it
 * on the ImageView on the UI thread.
 */
package com.application.lillydrogerie.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.ProizvodModel;

import java.io.IOException;
import java.net.URL;

public class Preporuke_detaljnije extends AppCompatActivity {
    private Toolbar toolbar;
    private ProizvodModel proizvodModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preporuke_detaljnije);

        toolbar = (Toolbar) findViewById(R.id.toolbar_preporuke_detaljnije);
        // The key must match the one Preporuke uses in putExtra. If the extra is absent this
        // returns null, and the next line dereferences it.
        proizvodModel = getIntent().getParcelableExtra("proizvod_za_detaljniju");
        toolbar.setTitle(proizvodModel.getNaslov());
        setSupportActionBar(toolbar);

        final ImageView imageView = (ImageView) findViewById(R.id.image_preporuke_detaljnije);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // On an IOException nothing is set, and the UI step below shows whatever
                    // bitmap the model already holds.
                    proizvodModel.setSlikaVelika_prava(BitmapFactory.decodeStream(new URL(proizvodModel.getSlikaVelika()).openStream()));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // ImageView must only be touched on the UI thread, so the result is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(proizvodModel.getSlikaVelika_prava());
                    }
                });

            }
        });
        t.start();
    }
}
