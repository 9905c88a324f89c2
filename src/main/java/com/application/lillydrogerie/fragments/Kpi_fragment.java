/*
 * Shows a list of KPI entries in a RecyclerView. When a network is active the list comes from
 * LillyRSS.korisnik_getKPI; otherwise it comes from a serialized list in a private app file.
 * attemptFetch is the single entry point: the first launch, a restore with an empty bundle and the
 * connectivity receiver all call it, and the receiver does so only while the error panel is
 * visible. A failed or offline load ends in offlineContent, which shows the error panel when the
 * file cannot be read, and tapping that panel opens Wi-Fi settings.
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
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.KpiRecyclerAdapter;
import com.application.lillydrogerie.models.KpiModel;
import com.application.lillydrogerie.widgets.CustomProgressBar;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.StatedFragment;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class Kpi_fragment extends StatedFragment{


    @BindView(R.id.my_recycler_view) RecyclerView recyclerView;

    @BindView(R.id.error_message)LinearLayout mErrorMessage;

    @BindView(R.id.CustomProgressBar) CustomProgressBar mProgressBar;

    @BindView(R.id.podesavanja_lbl)TextView mPodesavanja;

    @BindView(R.id.no_connection_label)TextView mConnection;

    /**
     * Private app file read by offlineContent when there is no active network. It must hold a
     * serialized List of KpiModel.
     */
    private String mFilename = "oma_adriatic_lilly_loyalty_KPI_cache";


    /**
     * Opened in onCreateView; attemptFetch's background task reads the Barcode entry from it and
     * sends an empty string when none is stored.
     */
    SharedPreferences user;
    final String SharedPreference = "oma_adriatic.lilly_loyalty";
    final String KEY_Barcode = "Barcode";


    public static Fragment newInstance() {
        return new Kpi_fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        user = getActivity().getSharedPreferences(SharedPreference, Context.MODE_PRIVATE);

        View rootView = inflater.inflate(R.layout.recycler_view, container, false);
        // Fills every @BindView field through Kpi_fragment_ViewBinding; all later view access in
        // this class depends on this call.
        ButterKnife.bind(this,rootView);

        mPodesavanja.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        mConnection.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));


        // The error panel also acts as a button that sends the user to the system Wi-Fi settings.
        mErrorMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(i);
            }
        });
        return rootView;
    }

    @Override
    protected void onFirstTimeLaunched() {
        super.onFirstTimeLaunched();
        // Only a fresh launch fetches here; a recreated instance goes through onRestoreState
        // instead.
        attemptFetch();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the same receiver instance that onResume registered, so the receiver only
        // listens while the fragment is resumed.
        getActivity().unregisterReceiver(mConnReceiver);
    }
    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(mConnReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onSaveState(Bundle outState) {
        // Each item is stored under its own key, "itemlist" plus its index, so three items become
        // itemlist0, itemlist1 and itemlist2; an empty list writes nothing.
        if(itemlist != null && itemlist.size()>0) {
            for (int count = 0; itemlist.size() > count; count++){
                outState.putSerializable("itemlist" + count, itemlist.get(count));
            }
        }
        super.onSaveState(outState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Every key in the bundle is read back as an item by index, so a bundle holding three keys
        // yields three reads; an empty bundle starts a new fetch instead.
        if(savedInstanceState.size() > 0){
            // Clearing first makes the restored items replace the current list rather than append
            // to it.
            itemlist.clear();
            for(int count = 0; savedInstanceState.size() > count; count++){
                itemlist.add((KpiModel) savedInstanceState.getSerializable("itemlist"+count));

            }
            // Because && binds tighter than ||, this block runs whenever mProgressBar is non-null,
            // or when the error panel is set and showing.
            if(mErrorMessage != null && mErrorMessage.isShown() || mProgressBar != null ) {
                if(mErrorMessage != null) {
                    mErrorMessage.setVisibility(View.GONE);
                }
                mProgressBar.dismiss();}
            podesiAdapter();
        }else{
            attemptFetch();
        }
    }




    /**
     * Retries only while the error panel is on screen, that is, after an earlier load failed;
     * other connectivity changes are ignored.
     */
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if(mErrorMessage != null) {
                if(mErrorMessage.isShown()) {
                    attemptFetch();
                }
            }
        }
    };
    /**
     * Shared list: korisnik_getKPI receives it to fill, offlineContent replaces it with the
     * deserialized list, onRestoreState refills it, and onSaveState writes it out.
     */
    public List<KpiModel> itemlist = new ArrayList<>();

    /**
     * Must run on the UI thread; both callers meet this, one through runOnUiThread and the other
     * from onRestoreState.
     */
    private void podesiAdapter() {

        recyclerView.setAdapter(new KpiRecyclerAdapter(itemlist,getActivity()));
        mProgressBar.dismiss();
    }

    public void attemptFetch(){

        final ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // A retry hides the error panel and runs without the spinner; a first load starts the
        // spinner instead.
        if(mErrorMessage.isShown()) {
            mErrorMessage.setVisibility(View.GONE);
        }else {
            if(mProgressBar != null){
                mProgressBar.startAnimation();}
        }
        try {
            // The network call runs off the main thread. The adapter is set when the call returns
            // true and the fragment still has an activity; a failed call falls back to offlineContent.
            if (networkInfo != null && networkInfo.isConnected()) {

                //New thread operation
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {

                        //api request
                        if ((LillyRSS.korisnik_getKPI(itemlist,user.getString(KEY_Barcode, ""), getActivity())) && (getActivity()!=null)) {
                            // success
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    podesiAdapter();
                                }
                            });
                        } else if (getActivity() != null) {
                            // failed: the saved copy, or the error panel that arms the retry
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    offlineContent();
                                }
                            });
                        }
                    }
                });

            } else {
                // With no active network, the cached copy is used at once.
                offlineContent();

            }
        } catch (Exception e) {
            // Only exceptions thrown while starting the task are caught here; anything thrown
            // inside the background Runnable is not.
            Log.e("Exception: ","error_is: "+ e.getMessage());
        }
    }

    /**
     * Dismisses the spinner, then reads the whole list with one readObject call; isAdded guards
     * the getActivity use.
     */
    private void offlineContent(){

        if(mProgressBar != null ) {
            mProgressBar.dismiss();
        }

        try {
            if (isAdded()) {
                FileInputStream fis = getActivity().openFileInput(mFilename);
                try {
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    // Replaces the itemlist reference, so later saves and adapters use the file's
                    // contents.
                    itemlist = (List<KpiModel>) ois.readObject();
                    recyclerView.setAdapter(new KpiRecyclerAdapter(itemlist, getActivity()));
                    ois.close();
                } finally {
                    // Closes the file stream even when deserialization throws, which skips
                    // ois.close.
                    fis.close();
                }
            }

        } catch (IOException | ClassNotFoundException e) {

            // A missing file (a FileNotFoundException is an IOException), corrupt data or an
            // unknown class all show the error panel, which enables the connectivity retry and the
            // Wi-Fi tap.
            mErrorMessage.setVisibility(View.VISIBLE);
        }
    }
}
