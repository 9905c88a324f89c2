/*
 * Shows the loyalty card the user is logged in with. onCreate reads the stored barcode from the
 * app's private preferences, writes it as text, and asks BarkodGenerator for an image. The Up
 * arrow in the toolbar is routed to the same handling as Back.
 */
package com.application.lillydrogerie.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.lillydrogerie.R;

/**
 * Shows the logged-in card's barcode and number, to be scanned at the till.
 */
public class Barkod extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barkod);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences user = getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE);
        // When no barcode has been stored, the default empty value leaves the number blank, and
        // the generator returns null.
        String barcode = user.getString("Barcode", "");

        ((TextView) findViewById(R.id.tvBarkod)).setText(barcode);
        Bitmap bitmap = new BarkodGenerator().generisiBarkode(barcode);
        // Without a bitmap, the image view keeps whatever the layout gives it.
        if (bitmap != null) {
            ((ImageView) findViewById(R.id.ivBarkod)).setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow is handled here; any other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
