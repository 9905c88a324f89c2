/*
 * Shows one receipt. onCreate reads a receipt-header model from the intent extras and fills the
 * top summary: time, amount, a saving computed from the discount percent, and points. It then
 * lists the header's item models in a RecyclerView. The items come from the intent without any
 * network call. onResume calls setAdapter again and builds a fresh adapter over the same list. The
 * error banner opens Wi-Fi settings and the arrow acts as back.
 */
package com.application.lillydrogerie.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.StavkeRacunaRecyclerAdapter;
import com.application.lillydrogerie.models.WebshopRacunStavkeModel;
import com.application.lillydrogerie.models.WebshopRacunZaglavljaModel;
import com.application.lillydrogerie.widgets.CustomProgressBar;
import com.application.lillydrogerie.widgets.EndlessRecyclerOnScrollListener;

import java.util.List;
import java.util.Locale;

public class Racun_stavke extends AppCompatActivity {

    @BindView(R.id.CustomProgressBar)
    CustomProgressBar mProgressBar;
    @BindView(R.id.podesavanja_lbl)
    TextView mPodesavanja;
    @BindView(R.id.error_message)
    LinearLayout mErrorMessage;
    @BindView(R.id.no_connection_label)
    TextView mConnection;

    @BindView(R.id.datum_tv)
    TextView mDatum;
    @BindView(R.id.izons_racuna_tv)
    TextView mIznosRacuna;
    @BindView(R.id.iznos_ustede_tv)
    TextView mIznosUstede;
    @BindView(R.id.dobijeno_poena_tv)
    TextView mDobijenoPoena;
    @BindView(R.id.ime_radnje_tv)
    TextView mRadnja;

    @BindView(R.id.my_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ivArrow)
    ImageView ivArrow;

    /**
     * References the item list held by the header model; setAdapter reads it each time it runs.
     */
    private List<WebshopRacunStavkeModel> itemlist;
    private WebshopRacunZaglavljaModel webshopRacunZaglavljaModel;

    private String mFilename = "oma_adriatic_lilly_loyalty_racuni_stavke_cached";

    private int ID;

    private int rows;

    private String URL = "http://203.0.113.20:2300/omaservice.asmx/Stavke?";
    private int Page = 0;

    //Keys for Intent
    static final String KEY_ID = "ID-RACUN-STAVKE";
    static final String KEY_DATUM_VREME = "DATUM-VREME";
    static final String KEY_IZNOS_RACUNA = "IZNOS-RACUNA";
    static final String KEY_IZNOS_USTEDE = "IZNOS-USTEDE";
    static final String KEY_DOBIJENO_POENA = "DOBIJENO-POENA";
    static final String KEY_NAZIV_RADNJE = "NAZIV-RADNJE";

    SharedPreferences user;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_racun_stavke);
        ButterKnife.bind(this);

        intent = getIntent();
        user = getSharedPreferences("oma_adriatic.lilly_loyalty", MODE_PRIVATE);

        // Get the receipt header passed in the intent extras
        webshopRacunZaglavljaModel = (WebshopRacunZaglavljaModel) intent.getSerializableExtra("WebshopRacunZaglavljaModel");
        // Defaults to 0 when the extra is absent.
        ID = intent.getIntExtra(KEY_ID,0);

        mErrorMessage.setVisibility(View.GONE);

        //Set Racuni Top Data
        mDatum.setText(webshopRacunZaglavljaModel.getVreme());
        mIznosRacuna.setText(webshopRacunZaglavljaModel.getIznos() +" Din.");

        // Saving is amount × discount percent / 100; an amount of 1250 with popust 10 gives 1250 ×
        // 0.10 = 125.00.
        Double iznosRacunaDouble = Double.valueOf(webshopRacunZaglavljaModel.getIznos());
        Double procentiDouble = Double.valueOf(webshopRacunZaglavljaModel.getPopust()) / 100;
        Double popustDouble = iznosRacunaDouble * procentiDouble;
        // Locale.US fixes the decimal separator to a point, so the saving shows as 125.00 Din. on
        // any device locale.
        mIznosUstede.setText(String.format(Locale.US, "%.2f", popustDouble) + " Din.");

        // Shown through toString, so getMs must not return null here.
        mDobijenoPoena.setText(webshopRacunZaglavljaModel.getMs().toString());
        // TODO - uneti naziv radnje
        mRadnja.setText("Lilly Drogerie");
        mRadnja.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_colapse, 0);

        mDatum.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        mIznosRacuna.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        mIznosUstede.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        mDobijenoPoena.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-ThinItalic.ttf"));
        mRadnja.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

        // The same layout manager is given to the scroll listener, which uses it to detect when
        // the end of the list is reached.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        mPodesavanja.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        mConnection.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

        setAdapter();

        mErrorMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });

        // onLoadMore only records the page number in Page; no further items are fetched.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                Page = current_page;

                int pages = rows/10;
            }
        });

        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a new adapter over the header's items and hides the progress bar; because onCreate
     * and onResume both call it, the adapter is built twice on first start.
     */
    private void setAdapter() {

        itemlist = webshopRacunZaglavljaModel.getWebshopRacunStavkeModels();

        StavkeRacunaRecyclerAdapter mAdapter = new StavkeRacunaRecyclerAdapter(itemlist, this);
        recyclerView.setAdapter(mAdapter);
        mProgressBar.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here restores the list after the activity returns from the background, using
        // the same item list.
        setAdapter();
    }

}
