package com.application.lillydrogerie;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.application.lillydrogerie.models.LocationModel;
import com.application.lillydrogerie.widgets.UserDatabaseHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.util.ArrayList;

/**
 * Check-in service, started by Login after a login. It follows the position and, when the user
 * comes within the radius (in meters) of a check-in place that Login stored in the SQLite table
 * location, sends set_b2c_geolocation with akcija "Enter" for that place to the account service.
 * It then records status&lt;id&gt;, checkedin and checkedin_id in the default prefs, which the
 * logout in MojaKartica reads to send "Exit"; on leaving the place it sends "Exit" itself and
 * resets them. It stops once the user is logged out.
 */
public class SendLocationService extends Service {

    private static final String TAG = "SendLocationService";

    LocationManager locationManager;
    UserDatabaseHandler databaseH;
    SharedPreferences user;
    String slanje_id;

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            proveriLokaciju(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        user = getSharedPreferences("oma_adriatic.lilly_loyalty", MODE_PRIVATE);
        databaseH = new UserDatabaseHandler(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Without the permission asked for in Home there is no position to follow.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "No location permission");
            stopSelf();
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, 60000, 10, locationListener);
            }
        }
    }

    /**
     * Sends "Exit" for the place the user is checked in at once the position has left its radius,
     * as the logout in MojaKartica does, so that the next visit checks in there again. Otherwise
     * sends "Enter" for the first stored place whose radius holds the position and that the user
     * is not checked in at yet.
     */
    private void proveriLokaciju(Location location) {
        if (!user.getBoolean("IsLogedIn", false)) {
            stopSelf();
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ArrayList<LocationModel> lokacije = databaseH.getLocations();
        String prijavljen = prefs.getString("checkedin_id", "");
        for (LocationModel lokacija : lokacije) {
            if (lokacija.getId().equals(prijavljen) && !unutar(location, lokacija)) {
                if (!prijavljen.equals(slanje_id)) {
                    slanje_id = prijavljen;
                    new ServiceCallAPI().execute("Exit", prijavljen);
                }
                return;
            }
        }
        for (LocationModel lokacija : lokacije) {
            if (unutar(location, lokacija)) {
                if (!prefs.getBoolean("status" + lokacija.getId(), false) && !lokacija.getId().equals(slanje_id)) {
                    slanje_id = lokacija.getId();
                    new ServiceCallAPI().execute("Enter", lokacija.getId());
                }
                return;
            }
        }
    }

    private boolean unutar(Location location, LocationModel lokacija) {
        float[] razdaljina = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                Double.parseDouble(lokacija.getLat()), Double.parseDouble(lokacija.getLng()), razdaljina);
        return razdaljina[0] <= Double.parseDouble(lokacija.getRadius());
    }

    private class ServiceCallAPI extends AsyncTask<String, Void, Boolean> {
        String akcija;
        String id;

        @Override
        protected Boolean doInBackground(String... params) {
            akcija = params[0];
            id = params[1];
            try {
                String METHOD_NAME = "set_b2c_geolocation";
                String NAMESPACE = "http://oma_asmx/";
                String SOAP_ACTION = "http://oma_asmx/set_b2c_geolocation";

                SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("token", MODE_PRIVATE);
                String token = sharedPreferences.getString("token", "notfound");

                JSONObject obj = new JSONObject();
                try {
                    obj.put("akcija", params[0]);
                    obj.put("mpo_fk", params[1]);
                    obj.put("username", user.getString("Username_login", ""));
                    obj.put("id_token", token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                soapObject.addProperty("json_input", obj.toString());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                HttpTransportSE httpTransportSE = new HttpTransportSE("http://" + ADRESE.SERVIS_IP + ":15380/app/omaservice.asmx");
                httpTransportSE.call(SOAP_ACTION, envelope);
                return true;
            } catch (Exception ex) {
                Log.e(TAG, "Error: " + ex.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean uspesno) {
            slanje_id = null;
            if (uspesno) {
                boolean ulaz = akcija.equals("Enter");
                PreferenceManager.getDefaultSharedPreferences(SendLocationService.this).edit()
                        .putBoolean("status" + id, ulaz)
                        .putBoolean("checkedin", ulaz)
                        .putString("checkedin_id", ulaz ? id : "")
                        .commit();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
