/*
 * Shows a fixed set of places in a RecyclerView, sorted by distance from the device's last known
 * location. Play services are checked in onCreateView, and a GoogleApiClient is built only if that
 * check passes. onStart connects the client, and onConnected calls displayLocation.
 * displayLocation asks for location permission when none is held, and onRequestPermissionsResult
 * calls it again once the permission is granted. It then builds itemlist through udaljenost, sorts
 * it and sets the adapter, or opens the location settings dialog when no location is known. The
 * inflated view and itemlist are kept in fields because the list is built later, from a callback.
 */
package com.application.lillydrogerie.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.Najblize_lokacije_RecyclerAdapter;
import com.application.lillydrogerie.models.GradoviModel;
import com.application.lillydrogerie.models.ObjektiWebServisModel;
import com.application.lillydrogerie.widgets.CustomProgressBar;
import com.application.lillydrogerie.widgets.Distance_Calculator;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Najblizi_gradovi_fragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Passed as the request code of the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private RecyclerView mRecyclerView;
    private CustomProgressBar progressbar;
    /**
     * The same list instance is given to the adapter, so the adapter shows whatever
     * displayLocation last cleared, filled and sorted here.
     */
    private List<GradoviModel> itemlist = new ArrayList<>();
    /**
     * Kept so that displayLocation, which runs from a connection or permission callback after
     * onCreateView has returned, can look up the RecyclerView.
     */
    private View view;

    public static Fragment newInstance() {
        return new Najblizi_gradovi_fragment();
    }

    public Najblizi_gradovi_fragment() {
        super();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recycler_view, container, false);
        // When Play services are missing, mGoogleApiClient stays null, onStart never connects, and
        // no list is ever built.
        if (checkPlayServices()) {
            buildGoogleApiClient();
        }
        return view;
    }

    /**
     * Passes "K" to Distance_Calculator and rounds the result to three decimals before turning it
     * into a string; the sort comparator parses this string back, so it must stay numeric.
     * Example: 1.23456 becomes 1.235, returned as "1.235".
     */
    public String udaljenost(double lat1, double lon1, double lat2, double lon2, String unit) {
        double distance = new Distance_Calculator().distance(lat1, lon1, lat2, lon2, "K");
        return String.valueOf(round(distance, 3));
    }

    /**
     * Registers this fragment for both connection callbacks, so a successful connect ends in
     * onConnected and then displayLocation.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(Najblizi_gradovi_fragment.this)
                .addOnConnectionFailedListener(Najblizi_gradovi_fragment.this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Returns true only on SUCCESS; a user-recoverable error still returns false, after its dialog
     * is shown.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }

            return false;
        }
        return true;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Null when the Play services check in onCreateView failed.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result is ignored; the call only shows the error dialog again while Play services
        // are unavailable.
        checkPlayServices();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        displayLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnecting leads to onConnected again, so the list is rebuilt; the clear in
        // displayLocation keeps the entries from doubling.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("onPermissionsResult", "called");
        // Code 1 matches the request in displayLocation; only the first result is checked, because
        // only ACCESS_FINE_LOCATION is requested.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                displayLocation();
            }
        }
    }

    private void displayLocation() {
        // Either fine or coarse permission is enough to go on; only when both are missing is fine
        // location requested on the fragment, so the answer comes back to
        // onRequestPermissionsResult here.
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }

        // Can be null when the device has no cached fix; the else branch handles that.
        mLastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            double latitude = mLastLocation.getLatitude();
            double longitude = mLastLocation.getLongitude();
            // Each entry holds a name, a street and a distance string in kilometres against fixed
            // coordinates. The list is filled anew on each call, so a later call does not repeat
            // the places.
            itemlist.clear();
            itemlist.add(new GradoviModel("Stadion Vojvodine", "Futoska", udaljenost(latitude, longitude, 45.245872, 19.841429, "K")));
            itemlist.add(new GradoviModel("Cirpanova", "Futoska", udaljenost(latitude, longitude, 45.251669, 19.836676, "K")));
            itemlist.add(new GradoviModel("Beograd", "Futoska", udaljenost(latitude, longitude, 44.783373, 20.454301, "K")));
            // The RecyclerView lookup at the end of this line relies on the view field set in
            // onCreateView.
            itemlist.add(new GradoviModel("Objekat 115", "Futoska", udaljenost(latitude, longitude, 45.267135, 19.833550, "K"))); mRecyclerView = view.findViewById(R.id.my_recycler_view);
            // Sort by numeric distance, nearest first
            Collections.sort(itemlist, new Comparator<GradoviModel>() {
                @Override
                public int compare(GradoviModel gradoviModel, GradoviModel t1) {
                    // Comparing parsed doubles orders "2.1" before "12.3"; comparing the strings
                    // themselves would put them the other way round.
                    return Double.compare(Double.parseDouble(gradoviModel.getUdaljenost()), Double.parseDouble(t1.getUdaljenost()));
                }
            });
            // A new adapter is set on every call, wrapping the same itemlist.
            mRecyclerView.setAdapter(new Najblize_lokacije_RecyclerAdapter(getActivity(), itemlist));

        } else {
            // With no known location, the user is offered the location source settings instead of
            // a list.
            showSettingsAlert();
        }
    }

    private void ucitajObjekte() {
        // A one-element array, so the anonymous runnables can both change the flag and use the
        // array as a shared monitor.
        final Boolean[] kljuc = {false};
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (kljuc) {
                    final ArrayList<ObjektiWebServisModel> objekti = new ArrayList<>();
                    kljuc[0] = LillyRSS.lillyLokacije(objekti);
                    // Wakes any thread waiting on kljuc after the result of lillyLokacije is
                    // stored.
                    kljuc.notify();
                }
            }
        }, "Ucitavanje Objekata");
        Thread adapter = new Thread(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (kljuc) {
                            // Waits in a loop so that a wakeup before the flag is set makes the
                            // thread wait again.
                            while (!kljuc[0]) {
                                try {
                                    kljuc.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            kljuc[0] = true;
                        }
                    }
                });
            }
        }, "Notifikacija adapteru za objekte");
        adapter.start();
    }

    private void dodajUListu(ArrayList<ObjektiWebServisModel> objekti) {

        // Returns without asking when neither location permission is held, unlike displayLocation.
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);
        double latitude = mLastLocation.getLatitude();
        double longitude = mLastLocation.getLongitude();
        for (ObjektiWebServisModel obj : objekti) {
            for (ObjektiWebServisModel.Objekat o : obj.getObjekti()) {
                // Each entry's second field joins the place and the address with "-".
                itemlist.add(new GradoviModel(o.getNazivMPO(), o.getMesto() + "-" + o.getAdresa(), udaljenost(latitude, longitude, 01.000000, 19.841429, "K")));
            }

        }

    }

    /**
     * The positive button opens the system location settings; the negative one only closes the
     * dialog.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);

        alertDialog.setTitle("GPS podešavanja");

        alertDialog.setMessage("GPS nije upaljen, želite li da upalite GPS?");

        alertDialog.setPositiveButton("Podešavanja", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getActivity().startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("Odustani", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Scales by 10^places, rounds half up to a long, then scales back. Example: 2.34567 with 3
     * places becomes 2345.67, then 2346, then 2.346. Negative places throw
     * IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
}
