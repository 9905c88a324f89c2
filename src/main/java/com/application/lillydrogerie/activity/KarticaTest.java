/*
 * Shows a barcode generated from a fixed string in landscape, and on a separate thread loads the
 * store locations and prints each one's municipality, followed by its outlets' names and codes.
 */
package com.application.lillydrogerie.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.ObjektiWebServisModel;

import java.util.ArrayList;

public class KarticaTest extends AppCompatActivity {

   private ImageView imageView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kartica_test);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));


        BarkodGenerator barkodGenerator = new BarkodGenerator();

        super.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

     imageView = (ImageView) findViewById(R.id.image_view_tmp_kartia);

        // The image is set only when the generator returns a bitmap; otherwise the view keeps what
        // the layout gave it.
        Bitmap bitmap = barkodGenerator.generisiBarkode("99300000014");

        if (bitmap != null) { imageView.setImageBitmap(bitmap);
        }


    // Loading runs on a plain thread because ispisiLokacije makes a network call.
    new Thread(new Runnable() {
        public void run() {

            ispisiLokacije();

            runOnUiThread(new Runnable() {
                public void run() {

                }
            });
        }
    }).start();


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the list through LillyRSS, then prints each municipality with its outlets' names and
     * codes indented by a tab; an empty list prints nothing.
     */
    private void ispisiLokacije() {
        ArrayList<ObjektiWebServisModel> model = new ArrayList<>();
        LillyRSS.lillyLokacije(model);

        for(ObjektiWebServisModel p : model) {
            System.out.println(p.getOpstina());

            for(ObjektiWebServisModel.Objekat e : p.getObjekti()) {
                System.out.println("\t" + e.getNazivMPO());
                System.out.println("\t" + e.getSifra());
            }
        }
    }
}
