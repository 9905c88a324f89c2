/*
 * Shows the user's purchase records (PotoModel) in a list. It fetches them from the network when
 * connected and otherwise reads a serialized copy from a local file. onFirstTimeLaunched calls
 * attemptFetch, which runs LillyRSS.getData on a background thread under the static kljuc lock,
 * using credentials from SharedPreferences, and then posts podesiAdapter to the UI thread. A
 * connectivity receiver, registered in onResume and removed in onPause, retries the fetch while
 * the error panel is visible. The list is saved into the state bundle item by item and rebuilt
 * from it in onRestoreState.
 */
package com.application.lillydrogerie.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.PotpRecyclerAdapter;
import com.application.lillydrogerie.models.PotoModel;
import com.application.lillydrogerie.widgets.CustomProgressBar;
import com.application.lillydrogerie.widgets.EmptyRecyclerView;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.StatedFragment;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class Potrosnja_fragment extends StatedFragment {
    /**
     * Name of the SharedPreferences file opened in onCreateView, from which ucitajRacunZaglavlje
     * reads the login credentials.
     */
    final String SharedPreference = "oma_adriatic.lilly_loyalty";
    final String KEY_Username = "Username";
    final String KEY_Ime_Prezime = "Ime_Prezime";
    final String KEY_Email = "Email";
    final String KEY_Token = "Token";
    final String KEY_Grad = "GradModel";
    final String KEY_Mobilni_telefon = "Mobilni";
    final String KEY_Adresa = "Adresa";
    final String KEY_Gender = "Pol";
    final String KEY_LogedIn = "IsLogedIn";
    final String KEY_Barcode = "Barcode";
    static final String KEY_ID = "ID-RACUN-STAVKE";
    static final String KEY_NAZIV_RADNJE = "NAZIV-RADNJE";
    static final String KEY_DATUM_VREME = "DATUM-VREME";
    static final String KEY_IZNOS_RACUNA = "IZNOS-RACUNA";
    static final String KEY_IZNOS_USTEDE = "IZNOS-USTEDE";
    static final String KEY_DOBIJENO_POENA = "DOBIJENO-POENA";
    /**
     * Static, so one monitor is shared by every instance. The synchronized block in attemptFetch
     * lets only one download fill a list at a time.
     */
    public static final Boolean[] kljuc = new Boolean[1];
    /**
     * Filled by LillyRSS.getData on a background thread, replaced wholesale by offlineContent, or
     * rebuilt from the bundle in onRestoreState.
     */
    public List<PotoModel> itemlist = new ArrayList<>();
    /**
     * App-private file read by offlineContent; it must contain a serialized List<PotoModel>.
     */
    private String mFilename = "oma_adriatic_lilly_loyalty_poto_local";
    /**
     * Runs on every connectivity broadcast but refetches only while the error panel is shown, that
     * is, after an offline load failed.
     */
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mErrorMessage != null && mErrorMessage.isShown()) {
                attemptFetch();
            }
        }
    };

    public static Fragment newInstance() {
        return new Potrosnja_fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        user = this.getActivity().getSharedPreferences(SharedPreference, Context.MODE_PRIVATE);
        View rootView =inflater.inflate(R.layout.recycler_view_potro, container, false);
        // Fills the @BindView fields through Potrosnja_fragment_ViewBinding; they are null before
        // this call.
        ButterKnife.bind(this, rootView);
        Typeface podesavanjaFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        mPodesavanja.setTypeface(podesavanjaFont);
        Typeface connectionFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        mConnection.setTypeface(connectionFont);
        recyclerView.setEmptyView(mEmptyView);
        // Opens Wi-Fi settings; after the user returns and connectivity changes, mConnReceiver
        // sees the error panel and retries.
        mErrorMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                Potrosnja_fragment.this.startActivity(i);
            }
        });

        return rootView;
    }

    @Override
    protected void onFirstTimeLaunched() {
        super.onFirstTimeLaunched();
        attemptFetch();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is active only while the
        // fragment is resumed.
        this.getActivity().unregisterReceiver(mConnReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            this.getActivity().registerReceiver(mConnReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        // Stores each record under its own key, "itemlist0", "itemlist1" and so on, so PotoModel
        // must be Serializable.
        if (itemlist != null && itemlist.size() > 0)
            for (int i = 0; itemlist.size() > i; i++) {
                outState.putSerializable("itemlist" + i, itemlist.get(i));
            }
        super.onSaveState(outState);

    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // A non-empty bundle is read back under keys "itemlist" + i, for i from 0 up to the
        // bundle's size, and shown without any network access; an empty bundle triggers a fetch.
        if (savedInstanceState.size() > 0) {
            itemlist.clear();
            for (int i = 0; savedInstanceState.size() > i; i++) {
                itemlist.add((PotoModel) savedInstanceState.
                        getSerializable("itemlist" + i));
            }
            // Because && binds tighter than ||, this block runs when the error panel is showing or
            // whenever the progress bar is bound.
            if (mErrorMessage != null && mErrorMessage.isShown() || mProgressBar != null) {
                mErrorMessage.setVisibility(View.GONE);
                mProgressBar.dismiss();
            }
            recyclerView.setAdapter(new PotpRecyclerAdapter(itemlist, this.getActivity()));
        } else {
            attemptFetch();
        }
    }

    @BindView(R.id.my_recycler_view)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.error_message)
    LinearLayout mErrorMessage;
    @BindView(R.id.CustomProgressBar)
    CustomProgressBar mProgressBar;
    @BindView(R.id.podesavanja_lbl)
    TextView mPodesavanja;
    @BindView(R.id.no_connection_label)
    TextView mConnection;
    @BindView(R.id.empty_view)
    LinearLayout mEmptyView;
    SharedPreferences user;

    public void attemptFetch() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A retry from the error panel only hides the panel; otherwise the spinner is started, and
        // podesiAdapter or offlineContent dismisses it later.
        if (mErrorMessage.isShown()) {
            mErrorMessage.setVisibility(View.GONE);
        } else {
            if (mProgressBar != null)
                mProgressBar.startAnimation();
        }
        if (activeNetwork != null && activeNetwork.isConnected()) {
            Runnable preuzimanjeTransakacija = new Runnable() {
                @Override
                public void run() {
                    // podesiAdapter is only posted from inside the lock; it runs later on the UI
                    // thread, outside the lock.
                    synchronized (kljuc) {
                        ucitajRacunZaglavlje();
                        // Null once the fragment is detached; the fetched records then stay in
                        // itemlist and no adapter is set.
                        if (getActivity() != null)
                            Potrosnja_fragment.this.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    podesiAdapter();
                                }
                            });
                    }
                }
            };
            // AsyncTask.execute(Runnable) queues the work on AsyncTask's default serial executor.
            AsyncTask.execute(preuzimanjeTransakacija);
        } else {
            offlineContent();
        }
    }

    private void ucitajRacunZaglavlje() {
        // Missing credentials are passed as empty strings.
        LillyRSS.getData(itemlist, user.getString("Username_login", ""), user.getString("Password_login", ""));
    }

    private PotoModel getRacun(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return itemlist.get(position);
    }

    private void podesiAdapter() {
        // Touches views, so it is reached only through runOnUiThread.
        recyclerView.setAdapter(new PotpRecyclerAdapter(itemlist, this.getActivity()));

        mProgressBar.dismiss();
    }

    /**
     * Dismisses the spinner first, then shows the cached records. Any IOException, such as a
     * missing file, or a ClassNotFoundException shows the error panel, which lets mConnReceiver
     * retry.
     */
    private void offlineContent() {
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
        try {
            if (isAdded()) {
                FileInputStream fin = this.getActivity().openFileInput(mFilename);
                try {
                    ObjectInputStream ois = new ObjectInputStream(fin);
                    // Unchecked cast; it relies on the file holding a List<PotoModel>.
                    itemlist = (List<PotoModel>) ois.readObject();
                    recyclerView.setAdapter(new PotpRecyclerAdapter(itemlist, this.getActivity()));
                    ois.close();
                } finally {
                    fin.close();
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            mErrorMessage.setVisibility(View.VISIBLE);
        }
    }
}
