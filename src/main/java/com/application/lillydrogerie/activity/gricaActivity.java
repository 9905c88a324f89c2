package com.application.lillydrogerie.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.application.lillydrogerie.R;

public class gricaActivity extends AppCompatActivity {
    /**
     * Field initializers run in declaration order, so every img field is assigned before the slike
     * array below is built from them.
     */
    private ImageView img00 = (ImageView) findViewById(R.id.memorije_slika_00);
    private ImageView img01 = (ImageView) findViewById(R.id.memorije_slika_01);
    private ImageView img02 = (ImageView) findViewById(R.id.memorije_slika_02);
    private ImageView img03 = (ImageView) findViewById(R.id.memorije_slika_03);
    private ImageView img04 = (ImageView) findViewById(R.id.memorije_slika_04);
    private ImageView img05 = (ImageView) findViewById(R.id.memorije_slika_05);

    private ImageView img10 = (ImageView) findViewById(R.id.memorije_slika_10);
    private ImageView img11 = (ImageView) findViewById(R.id.memorije_slika_11);
    private ImageView img12 = (ImageView) findViewById(R.id.memorije_slika_12);
    private ImageView img13 = (ImageView) findViewById(R.id.memorije_slika_13);
    private ImageView img14 = (ImageView) findViewById(R.id.memorije_slika_14);
    private ImageView img15 = (ImageView) findViewById(R.id.memorije_slika_15);

    private ImageView img20 = (ImageView) findViewById(R.id.memorije_slika_20);
    private ImageView img21 = (ImageView) findViewById(R.id.memorije_slika_21);
    private ImageView img22 = (ImageView) findViewById(R.id.memorije_slika_22);
    private ImageView img23 = (ImageView) findViewById(R.id.memorije_slika_23);
    private ImageView img24 = (ImageView) findViewById(R.id.memorije_slika_24);
    private ImageView img25 = (ImageView) findViewById(R.id.memorije_slika_25);

    private ImageView img30 = (ImageView) findViewById(R.id.memorije_slika_30);
    private ImageView img31 = (ImageView) findViewById(R.id.memorije_slika_31);
    private ImageView img32 = (ImageView) findViewById(R.id.memorije_slika_32);
    private ImageView img33 = (ImageView) findViewById(R.id.memorije_slika_33);
    private ImageView img34 = (ImageView) findViewById(R.id.memorije_slika_34);
    private ImageView img35 = (ImageView) findViewById(R.id.memorije_slika_35);

    private ImageView img40 = (ImageView) findViewById(R.id.memorije_slika_40);
    private ImageView img41 = (ImageView) findViewById(R.id.memorije_slika_41);
    private ImageView img42 = (ImageView) findViewById(R.id.memorije_slika_42);
    private ImageView img43 = (ImageView) findViewById(R.id.memorije_slika_43);
    private ImageView img44 = (ImageView) findViewById(R.id.memorije_slika_44);
    private ImageView img45 = (ImageView) findViewById(R.id.memorije_slika_45);

    private ImageView img50 = (ImageView) findViewById(R.id.memorije_slika_50);
    private ImageView img51 = (ImageView) findViewById(R.id.memorije_slika_51);
    private ImageView img52 = (ImageView) findViewById(R.id.memorije_slika_52);
    private ImageView img53 = (ImageView) findViewById(R.id.memorije_slika_53);
    private ImageView img54 = (ImageView) findViewById(R.id.memorije_slika_54);
    private ImageView img55 = (ImageView) findViewById(R.id.memorije_slika_55);

   /**
    * Six rows of six: slike[i][j] holds imgIJ, e.g. slike[2][5] is img25. The array copies the
    * references held at construction, so reassigning an img field later does not change slike.
    */
   ImageView slike[] [] = {{img00, img01, img02, img03, img04, img05},
                                {img10, img11, img12, img13, img14, img15},
                                {img20, img21, img22, img23, img24, img25},
                                {img30, img31, img32, img33, img34, img35},
                                {img40, img41, img42, img43, img44, img45},
                                {img50, img51, img52, img53, img54, img55}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grica);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Both bounds match the 6×6 size of slike; changing the grid size means changing them too.
        for(int i = 0; i < 6; i++){
            for(int j=0;j<6; j++)
            {

            }
        }

    }

}
