/*
 * Shows the logged-in user's receipt headers in a list. When a network is connected, the list is
 * fetched on a background thread. Otherwise a previously saved list is read from a private file.
 * attemptFetch picks the path. Online, it passes itemlist and the stored login credentials to
 * LillyRSS.korisnik_getRacuniZaglavlje under a lock on the static kljuc array, then podesiAdapter
 * binds itemlist on the UI thread and dismisses the progress bar. Offline, offlineContent replaces
 * itemlist with the deserialized list, or shows the error view if reading fails. A connectivity
 * receiver, registered in onResume and unregistered in onPause, retries the fetch while the error
 * view is showing, and tapping a row opens Racun_stavke with that row's header.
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
import com.application.lillydrogerie.activity.Racun_stavke;
import com.application.lillydrogerie.adapters.RacuniRecyclerAdapter;
import com.application.lillydrogerie.models.WebshopRacunZaglavljaModel;
import com.application.lillydrogerie.widgets.CustomProgressBar;
import com.application.lillydrogerie.widgets.EmptyRecyclerView;
import com.application.lillydrogerie.widgets.RecyclerItemClickListener;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.StatedFragment;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class Racuni_fragment extends StatedFragment {

    /**
     * Assigned in onCreateView; ucitajRacunZaglavlje later reads the Username_login and
     * Password_login entries from it.
     */
    SharedPreferences user;

    /**
     * Name of the private preferences file that onCreateView opens into user.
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

    /**
     * Single list shared by every path: the network fetch receives it, offlineContent replaces it,
     * onRestoreState refills it, and getRacun indexes it by the clicked row, so it must be the
     * same list the current adapter was built from.
     */
    public List<WebshopRacunZaglavljaModel> itemlist = new ArrayList<WebshopRacunZaglavljaModel>();
    /**
     * Private app file that offlineContent reads; it must hold one serialized List of
     * WebshopRacunZaglavljaModel, or the error view is shown.
     */
    private String mFilename = "oma_adriatic_lilly_loyalty_racuni_local";

    /**
     * Used only as a monitor; being static, it makes fetches from all instances of this fragment
     * run ucitajRacunZaglavlje one at a time.
     */
    public static final Boolean[] kljuc = new Boolean[1];

    /**
     * Built in the constructor so the same instance can be registered in onResume and unregistered
     * in onPause.
     */
    private BroadcastReceiver mConnReceiver;

    @BindView(R.id.my_recycler_view) EmptyRecyclerView recyclerView;
    @BindView(R.id.error_message) LinearLayout mErrorMessage;
    @BindView(R.id.CustomProgressBar) CustomProgressBar mProgressBar;
    @BindView(R.id.podesavanja_lbl) TextView mPodesavanja;
    @BindView(R.id.no_connection_label) TextView mConnection;
    @BindView(R.id.empty_view) LinearLayout mEmptyView;

    static final String KEY_ID = "ID-RACUN-STAVKE";
    static final String KEY_NAZIV_RADNJE = "NAZIV-RADNJE";
    static final String KEY_DATUM_VREME = "DATUM-VREME";
    static final String KEY_IZNOS_USTEDE = "IZNOS-USTEDE";
    static final String KEY_IZNOS_RACUNA = "IZNOS-RACUNA";
    static final String KEY_DOBIJENO_POENA = "DOBIJENO-POENA";

    /**
     * The receiver retries only while the error view is visible, so a connectivity change while
     * the list is already shown triggers no refetch; the null check covers broadcasts arriving
     * when no views are bound.
     */
    public Racuni_fragment(){
        // Required empty public constructor
        mConnReceiver =  new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(mErrorMessage!= null){
                    if( mErrorMessage.isShown()){
                        attemptFetch();
                    }
                }
            }
        };
    }

    public static Fragment newInstance() {
        return new Racuni_fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must happen before any fetch, since ucitajRacunZaglavlje reads credentials from user.
        user = getActivity().getSharedPreferences(SharedPreference, Context.MODE_PRIVATE);

        View layout = inflater.inflate(R.layout.recycler_view, container, false);
        ButterKnife.bind(this, layout);


        mPodesavanja.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        mConnection.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));

        recyclerView.setEmptyView(mEmptyView);

        mErrorMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //take user to Wifi settings screen, so he can enable wifi
                Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(i);
            }
        });

        /**
         * CLICK PO ELEMENTIMA LISTE
         */

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // The position comes from the touch listener and is resolved through
                        // getRacun, which reads itemlist directly.
                        Intent intent = new Intent(getActivity(), Racun_stavke.class);

                        // Pass the selected receipt header to the Racun_stavke activity
                        intent.putExtra("WebshopRacunZaglavljaModel", getRacun(position));

                        // Start Racun_stavke Activity
                        startActivity(intent);

                    }
                })
        );


        return layout;
    }

    @Override
    protected void onFirstTimeLaunched() {
        super.onFirstTimeLaunched();
        // Only a first launch fetches here; a recreated fragment goes through onRestoreState,
        // which reuses saved headers.
        attemptFetch();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so the receiver is only active while the
        // fragment is resumed.
        getActivity().unregisterReceiver(mConnReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips registration when the fragment is not attached to an activity.
        if(isAdded()){
            getActivity().registerReceiver(mConnReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        // Each header goes under its own key, so three headers become itemlist0, itemlist1 and
        // itemlist2; an empty list writes nothing.
        if(itemlist!= null && itemlist.size()>0){
            for(int i=0; itemlist.size()>i;i++){
                outState.putSerializable("itemlist"+i,itemlist.get(i));
            }
        }
        super.onSaveState(outState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);

        // The item count is taken from the bundle's size, so the bundle is expected to hold only
        // the itemlistN keys; with size 3 the loop reads itemlist0 to itemlist2, and an empty
        // bundle triggers a fresh fetch instead.
        if(savedInstanceState.size()>0){
            itemlist.clear();
            for(int i=0; savedInstanceState.size()>i;i++){
                itemlist.add((WebshopRacunZaglavljaModel) savedInstanceState.getSerializable("itemlist"+i));
            }

            // Restored data is shown at once, so neither the spinner nor the error view should
            // stay on screen.
            if((mErrorMessage != null && mErrorMessage.isShown()) || mProgressBar!=null){
                mErrorMessage.setVisibility(View.GONE);
                mProgressBar.dismiss();
            }

            recyclerView.setAdapter(new RacuniRecyclerAdapter(itemlist,getActivity() ));
        }else{
            attemptFetch();
        }
    }

    /**
     * Called on first launch, after a restore with nothing saved, and by the connectivity receiver
     * while the error view is visible.
     */
    public void attemptFetch(){

        // if mErrorMessage is showing then hide it from screen
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which sends control to
        // offlineContent.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // On a retry from the error state only the error is hidden. On other calls the progress
        // bar runs until podesiAdapter or offlineContent dismisses it.
        if(mErrorMessage.isShown()){
            mErrorMessage.setVisibility(View.GONE);
        }else{
            if(mProgressBar!=null) {
                mProgressBar.startAnimation();
            }
        }
        if (activeNetwork != null && activeNetwork.isConnected()) {

                // The fetch runs on an AsyncTask executor thread, because the network call cannot
                // run on the UI thread.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Holding kljuc keeps a second fetch from filling the list while another
                        // is still running.
                        synchronized (kljuc) {

                            Racuni_fragment.this.ucitajRacunZaglavlje();
                            // If the fragment has been detached during the fetch, getActivity is
                            // null and the result is never bound.
                            if (getActivity() != null) {
                                /**
                                 * FAKTURE
                                 */
                                getActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    podesiAdapter();
                                                                }
                                                            }

                                );

                            }
                        }
                    }

                });


        }else{
            // Without a connection, the receipts come from the locally saved file instead.
            offlineContent();
        }
    }

    /**
     * Dobijanje racuna zaglavlja
     */

    private void ucitajRacunZaglavlje() {

        // Missing credentials are sent as empty strings, since the default passed to getString is
        // "".
        LillyRSS.korisnik_getRacuniZaglavlje(itemlist,user.getString("Username_login", ""), user.getString("Password_login", ""));

    }

    /**
     * Throws IndexOutOfBoundsException if the position is outside itemlist, so the adapter must be
     * built from this same list.
     */
    private WebshopRacunZaglavljaModel getRacun(int position) {

        return itemlist.get(position);
    }

    /**
     * NA MAIN THERED-U SE IZVRSAVAJU RADNJE NA ELEMENTIMA NA EKRANU
     */

    private void podesiAdapter(){
        // specify an adapter
        recyclerView.setAdapter(new RacuniRecyclerAdapter(itemlist, getActivity()));

        // Close progress bar
        mProgressBar.dismiss();
    }

    // offline mode - load receipts previously saved on the device
    private void offlineContent() {
        // if not open progress dialog or progressbar close them
        if(mProgressBar!=null) {
            // attemptFetch may have started the spinner, and this path has no background work to
            // wait for.
            mProgressBar.dismiss();
        }

        try {
            /**
             *  FAKTURE
             */
            if (isAdded()) {
                // openFileInput throws FileNotFoundException, which is an IOException, when the
                // file does not exist, so a missing file ends in the error view.
                FileInputStream fis = getActivity().openFileInput(mFilename);
                try {
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    // This replaces the itemlist reference rather than filling the old list, so
                    // the adapter below is built from the new list.
                    itemlist = (List<WebshopRacunZaglavljaModel>) ois.readObject();

                    // specify an adapter
                    recyclerView.setAdapter(new RacuniRecyclerAdapter(itemlist, getActivity()));

                    ois.close();
                } finally {
                    // The finally block closes the file stream even when readObject throws; the
                    // outer catch then shows the error view.
                    fis.close();
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            // display error message
            mErrorMessage.setVisibility(View.VISIBLE);
        }
    }
}
