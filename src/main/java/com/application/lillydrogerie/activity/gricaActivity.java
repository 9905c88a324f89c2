/*
 * Sets the layout and toolbar, then looks up thirty-six image views whose ids end in a row digit
 * and a column digit, each from 0 to 5, and arranges them in a six-by-six array. A nested loop
 * then visits every cell row by row. Each view and the array are locals of onCreate, so nothing
 * outside this method can reach them.
 */
package com.application.lillydrogerie.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.application.lillydrogerie.R;

public class gricaActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grica);
        // The toolbar is found in the layout just set, so this must follow setContentView.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // The cards are looked up once the layout is set; before it, findViewById has no window.
        ImageView img00 = (ImageView) findViewById(R.id.memorije_slika_00);
        ImageView img01 = (ImageView) findViewById(R.id.memorije_slika_01);
        ImageView img02 = (ImageView) findViewById(R.id.memorije_slika_02);
        ImageView img03 = (ImageView) findViewById(R.id.memorije_slika_03);
        ImageView img04 = (ImageView) findViewById(R.id.memorije_slika_04);
        ImageView img05 = (ImageView) findViewById(R.id.memorije_slika_05);

        // Second row: the first digit of each id is the row, the second the column. findViewById
        // returns null for an id missing from this layout and the cast accepts null, so a missing
        // card shows only when its array entry is used.
        ImageView img10 = (ImageView) findViewById(R.id.memorije_slika_10);
        ImageView img11 = (ImageView) findViewById(R.id.memorije_slika_11);
        ImageView img12 = (ImageView) findViewById(R.id.memorije_slika_12);
        ImageView img13 = (ImageView) findViewById(R.id.memorije_slika_13);
        ImageView img14 = (ImageView) findViewById(R.id.memorije_slika_14);
        ImageView img15 = (ImageView) findViewById(R.id.memorije_slika_15);

        // Rows 2 to 5 below follow the same pattern, six ids each.
        ImageView img20 = (ImageView) findViewById(R.id.memorije_slika_20);
        ImageView img21 = (ImageView) findViewById(R.id.memorije_slika_21);
        ImageView img22 = (ImageView) findViewById(R.id.memorije_slika_22);
        ImageView img23 = (ImageView) findViewById(R.id.memorije_slika_23);
        ImageView img24 = (ImageView) findViewById(R.id.memorije_slika_24);
        ImageView img25 = (ImageView) findViewById(R.id.memorije_slika_25);

        ImageView img30 = (ImageView) findViewById(R.id.memorije_slika_30);
        ImageView img31 = (ImageView) findViewById(R.id.memorije_slika_31);
        ImageView img32 = (ImageView) findViewById(R.id.memorije_slika_32);
        ImageView img33 = (ImageView) findViewById(R.id.memorije_slika_33);
        ImageView img34 = (ImageView) findViewById(R.id.memorije_slika_34);
        ImageView img35 = (ImageView) findViewById(R.id.memorije_slika_35);

        ImageView img40 = (ImageView) findViewById(R.id.memorije_slika_40);
        ImageView img41 = (ImageView) findViewById(R.id.memorije_slika_41);
        ImageView img42 = (ImageView) findViewById(R.id.memorije_slika_42);
        ImageView img43 = (ImageView) findViewById(R.id.memorije_slika_43);
        ImageView img44 = (ImageView) findViewById(R.id.memorije_slika_44);
        ImageView img45 = (ImageView) findViewById(R.id.memorije_slika_45);

        ImageView img50 = (ImageView) findViewById(R.id.memorije_slika_50);
        ImageView img51 = (ImageView) findViewById(R.id.memorije_slika_51);
        ImageView img52 = (ImageView) findViewById(R.id.memorije_slika_52);
        ImageView img53 = (ImageView) findViewById(R.id.memorije_slika_53);
        ImageView img54 = (ImageView) findViewById(R.id.memorije_slika_54);
        ImageView img55 = (ImageView) findViewById(R.id.memorije_slika_55);

        // Six rows of six: slike[i][j] holds imgIJ, e.g. slike[2][5] is img25.
        ImageView slike[] [] = {{img00, img01, img02, img03, img04, img05},
                                {img10, img11, img12, img13, img14, img15},
                                {img20, img21, img22, img23, img24, img25},
                                {img30, img31, img32, img33, img34, img35},
                                {img40, img41, img42, img43, img44, img45},
                                {img50, img51, img52, img53, img54, img55}};

        // i runs over rows and j over columns, both 0 to 5, matching the array's bounds: 36 visits
        // in all, and for example i = 4, j = 1 reaches slike[4][1], which is img41.
        for(int i = 0; i < 6; i++){
            for(int j=0;j<6; j++)
            {

            }
        }

    }

}
