/*
 * Shows and edits the logged-in user's profile. onCreate fills the header and form from shared
 * preferences, starts ProfileDetails so the returned gender picks the header avatar, and wires a
 * Facebook login whose success stores the picture URI in a preferences file named after the stored
 * username. The save button runs attemptProfil, which validates the form on the UI thread. It then
 * sends the values as one encoded JSON query parameter from a background thread, calls
 * LillyRSS.korisnik_login again and copies the returned fields back into preferences.
 * onActivityResult must forward to the CallbackManager or no Facebook callback ever fires.
 */
package com.application.lillydrogerie.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.lillydrogerie.ADRESE;
import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.DownloadUrl;
import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.XmlParserProfile;
import com.application.lillydrogerie.models.Pristupnica;
import com.application.lillydrogerie.widgets.CustomAutoCompleteView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.xmlpull.v1.XmlPullParserException;

public class Profil extends AppCompatActivity{

    /**
     * Created in onCreate and fed every activity result in onActivityResult; the FacebookCallback
     * registered on it only runs through that forwarding.
     */
    private CallbackManager callbackManager;
    private String username;
    private String password;

    @BindView(R.id.profil_ime_prezime)
    CustomAutoCompleteView mIme;
    @BindView(R.id.profil_broj_telefona)
    CustomAutoCompleteView mTelefon;
    @BindView(R.id.profil_email)
    CustomAutoCompleteView mEmail;
    @BindView(R.id.profil_adresa)
    CustomAutoCompleteView mAdresa;
    @BindView(R.id.profil_grad)
    CustomAutoCompleteView mGrad;



    @BindView(R.id.tvChangePwd)
    TextView tvChangePwd;

    @BindView(R.id.profil_facebook_connect)
    ImageView mFacebookConnect;

    @BindView(R.id.header_ime_prezime)
    TextView mHeaderIme;
    @BindView(R.id.header_username)
    TextView mHeaderUsername;
    @BindView(R.id.header_avatar)
    ImageView mHeaderAvatar;

    /**
     * Same preferences file that onCreate reads through its local shared_preferences; here it
     * supplies the stored login username and password for both the background fetch and the save
     * request.
     */
    SharedPreferences user;
    /**
     * Its file name is the stored Username value, so the Facebook avatar URI and the connected
     * flag are kept separately for each user name.
     */
    SharedPreferences mFacebookprefs;

    @BindView(R.id.facebook_layout_container)
    LinearLayout mFacebookContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profil);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.ioexample_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Profil.this, ActivityChangePassword.class));
            }
        });

        // The form and header values read here are the same keys attemptProfil rewrites after a
        // successful save, so reopening the screen shows the saved data.
        SharedPreferences shared_preferences = getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE);
        mFacebookprefs = getSharedPreferences(shared_preferences.getString("Username", ""), Context.MODE_PRIVATE);

        mHeaderIme.setText(shared_preferences.getString("Ime_Prezime", ""));
        mHeaderIme.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        mHeaderUsername.setText(shared_preferences.getString("Username", ""));
        mHeaderUsername.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));

        user = getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE);

        mIme.setText(shared_preferences.getString("Ime_Prezime", ""));
        // The name is shown but locked because attemptProfil neither reads nor sends it; only
        // phone, city, address and email are validated and saved.
        mIme.setEnabled(false);
        mAdresa.setText(shared_preferences.getString("Adresa", ""));
        mEmail.setText(shared_preferences.getString("Email", ""));
        mTelefon.setText(shared_preferences.getString("Mobilni", ""));
        mGrad.setText(shared_preferences.getString("GradModel", ""));

        Button mSacuvaj = (Button) findViewById(R.id.profil_sacuvaj);

        mSacuvaj.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                attemptProfil();
            }
        });

        // The SDK is initialised before CallbackManager and LoginManager are used just below,
        // since they depend on it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The current Profile can be null right after login; then nothing is stored and
                // the Facebook container stays visible.
                Profile profile = Profile.getCurrentProfile();
                if ( profile != null ) {
                    // Stores a 250x250 picture URI and isConnectedtoFacebook=true in the per-user
                    // file, then shows the same picture in the header.
                    mFacebookprefs.edit().putString("Avatar", profile.getProfilePictureUri(250, 250).toString()).putBoolean("isConnectedtoFacebook",true).apply();

                    Picasso.with(Profil.this).load(profile.getProfilePictureUri(250, 250).toString()).into(mHeaderAvatar);
                    // Hides the connect control once the account is linked.
                    mFacebookContainer.setVisibility(View.GONE);
                }

            }

            // A cancelled login is answered with a dialog: without an active connection it offers
            // Wi-Fi settings, otherwise it shows a generic try-later message.
            @Override
            public void onCancel() {

                //check if device is connected to network
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                // getActiveNetworkInfo returns null when no network is active, so both null and a
                // not-yet-connected network lead to the settings dialog.
                if ( networkInfo == null || !networkInfo.isConnected() ) {

                    final AlertDialog.Builder alert = new AlertDialog.Builder(Profil.this, R.style.AppCompatAlertDialogStyle);
                    alert.setTitle("Greška");
                    alert.setMessage("Upalite internet da bi ste mogli da povežete aplikaciju");
                    alert.setPositiveButton("Podešavanja", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });

                    alert.setNegativeButton("Otkaži", null);

                    alert.show();
                }

                else {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(Profil.this, R.style.AppCompatAlertDialogStyle);
                    alert.setTitle("Greška");
                    alert.setMessage("Došlo je do nepoznate greške!\nMolimo pokušajte kasnije");
                    alert.setNeutralButton("Otkaži", null);

                    alert.show();
                }
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(Profil.this, getResources().getString(R.string.LoginFailed), Toast.LENGTH_SHORT).show();
            }
        } );

        mFacebookConnect.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Requests public_profile, user_friends and email; the outcome comes back through
                // onActivityResult to the callback registered above.
                LoginManager.getInstance().logInWithReadPermissions(Profil.this,Arrays.asList("public_profile","user_friends","email"));
            }
        });

        // The fetch only runs with a connection; offline, a toast is shown and the header avatar
        // is not set from server data.
        if (CheckConnection.isNetworkAvailable(this)) {
            // The stored login username and password become params[0] and params[1] in
            // ProfileDetails.doInBackground.
            new ProfileDetails().execute(user.getString("Username_login", ""),user.getString("Password_login", ""));
        }
        else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The CallbackManager dispatches the Facebook login result to the FacebookCallback
        // registered in onCreate; removing this call silently breaks the connect button.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Validates the editable fields and, when a network is connected and every check passes,
     * queues the save on a background thread; it returns at once and the success toast appears
     * later from that thread.
     */
    private void attemptProfil() {

        //check if device is connected to network
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if ( networkInfo != null && networkInfo.isConnected() ) {

            // Reset errors.
            TextInputLayout mAddressLayout = (TextInputLayout) findViewById(R.id.tilAddress);
            // Clears errors left from a previous attempt so only the current failures are shown.
            mAddressLayout.setErrorEnabled(false);

            TextInputLayout mGradLayout = (TextInputLayout) findViewById(R.id.tilGrad);
            mGradLayout.setErrorEnabled(false);

            TextInputLayout mTelefonLayout = (TextInputLayout) findViewById(R.id.tilTelePhona);
            mTelefonLayout.setErrorEnabled(false);

            TextInputLayout mEmailLayout = (TextInputLayout) findViewById(R.id.tilEmail);
            mEmailLayout.setErrorEnabled(false);

            // Store values at the time of the profil attempt.
            String grad = mGrad.getText().toString();
            String adresa = mAdresa.getText().toString();
            String email = mEmail.getText().toString();
            String telefon = mTelefon.getText().toString();

            // cancel turns true on any failed check, and focusView ends as the field of the last
            // failing check, so an email problem takes focus over address, city or phone.
            boolean cancel = false;
            View focusView = null;

            // Check for a phone number.
            if (TextUtils.isEmpty(telefon)) {
                mTelefonLayout.setError(getString(R.string.error_field_required));

                focusView = mTelefon;
                cancel = true;
            }

            if (TextUtils.isEmpty(grad)) {
                mGradLayout.setError(getString(R.string.error_field_required));

                focusView = mGrad;
                cancel = true;
            }

            if (TextUtils.isEmpty(adresa)) {
                mAddressLayout.setError(getString(R.string.error_field_required));

                focusView = mAdresa;
                cancel = true;
            }

            if (TextUtils.isEmpty(email)) {
                mEmailLayout.setError(getString(R.string.error_field_required));

                focusView = mEmail;
                cancel = true;
            }

            // An empty email also fails this check, so its required-field message is replaced by
            // the invalid-format message.
            if (!isEmailValid(email)) {
                mEmailLayout.setError(getString(R.string.error_invalid));

                focusView = mEmail;
                cancel = true;
            }

            if (cancel) {
                // There was an error; don't attempt Profil and focus the
                // last checked form field with an error.
                focusView.requestFocus();

            }
            else {

                // The Runnable below reads the request body through this one-element array.
                JSONObject[] jsonObj = { new JSONObject() };

                try {

                    // Credentials come from the stored login values; the fallback strings are used
                    // only when nothing is stored under those keys.
                    jsonObj[0].put("username", user.getString("Username_login", "tmp_username"));
                    jsonObj[0].put("password", user.getString("Password_login", "tmp_password"));
                    jsonObj[0].put("mobilni", telefon);
                    jsonObj[0].put("grad", grad);
                    jsonObj[0].put("adresa", adresa);
                    jsonObj[0].put("email", email);

                    // Code to run in the thread
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {

                                String url = "http://service.example:15380/app/omaservice.asmx/android_PromenaPodataka?ulaz=" + URLEncoder.encode(jsonObj[0].toString(), "UTF-8");

                                // Sending data
                                Jsoup.connect(url).get();

                                Pristupnica pristupnica = new Pristupnica();
                                // Passes pristupnica and the stored credentials to
                                // LillyRSS.korisnik_login; the getters read from pristupnica below
                                // supply the values written to preferences.
                                LillyRSS.korisnik_login(pristupnica ,getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE).getString("Username_login", "tmp_username"), getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE).getString("Password_login", "tmp_username"));

                                // Settings sharedpreferences for globals

                                getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE).edit().putString("Mobilni", pristupnica.getMobilni_tel()).apply();
                                getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE).edit().putString("GradModel", pristupnica.getMesto_stanovanja()).apply();
                                getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE).edit().putString("Adresa", pristupnica.getUlica_i_br()).apply();
                                getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE).edit().putString("Email", pristupnica.getEmail()).apply();

                                // The toast has to be posted to the UI thread because this code
                                // runs on the AsyncTask executor.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Uspešno sačuvane promene", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // AsyncTask.execute runs the Runnable off the UI thread on AsyncTask's serial
                    // executor, where the blocking network calls are allowed.
                    AsyncTask.execute(runnable);

                } catch (Exception ex) {
                    System.out.println(ex);
                }

                // The keyboard is hidden as soon as the request is queued, before it is known
                // whether the save succeeded.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);

            }
        }
        else {
            // Show Connect alert dialog
            final AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            alert.setTitle(getString(R.string.profil_error_label));
            alert.setMessage(getString(R.string.profil_error_connect));
            alert.setPositiveButton(getString(R.string.profil_error_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });

            // Show Cancel alert
            alert.setNegativeButton(getString(R.string.profil_error_cancell), null);

            // Show the AlertDialog
            alert.show();
        }
    }

    private boolean isEmailValid(String email) {
        return (email != null) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Downloads and parses the user's details in the background and passes only the gender value
     * to onPostExecute, which chooses the male or female header avatar.
     */
    private class ProfileDetails extends AsyncTask<String, Void, String> {

        /**
         * Set to an empty model before downloading, so the later getPol calls still have an object
         * when download or parsing fails.
         */
        com.application.lillydrogerie.models.Profile profile;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Username and password are URI-encoded so characters such as &, = or spaces cannot
            // break the query string; ADRESE.SERVIS_IP supplies the host.
            String URL = "http://" + ADRESE.SERVIS_IP + ":15380/app/omaservice.asmx/android_getPodatkeOKorisniku?"+"username=" +Uri.encode(params[0]) +"&password=" +Uri.encode(params[1]);
            // The password is kept out of the log.
            Log.e("UrlIs: ","http://203.0.113.10:15380/app/omaservice.asmx/android_getPodatkeOKorisniku?"+"username=" +params[0]);
            profile = new com.application.lillydrogerie.models.Profile();
            XmlParserProfile xmlParser = new XmlParserProfile();
            DownloadUrl downloadUrl = new DownloadUrl();
            try {

                InputStream inputStream = downloadUrl.downloadUrl(URL);
                try {
                    // On XmlPullParserException the empty model created above is kept.
                    profile = xmlParser.parse(inputStream);
                } catch (XmlPullParserException e) {
                    Log.e("Error: ", e.getMessage());
                    e.printStackTrace();
                }

                // This branch only logs; any exception from the download or from here is logged by
                // the outer catch, and the method still returns whatever getPol holds.
                if(profile.getPol().equalsIgnoreCase("M")){
                    Log.e("UserIS","Male");

                }
                else{
                    Log.e("USerIS","Female");
                }

            } catch (Exception e) {
                Log.e("Error: ", "Erroris: " + e.getMessage());
            }

            // Only the gender string reaches onPostExecute; every other parsed field is dropped.
            return profile.getPol();
        }


        @Override
        protected void onPostExecute(String data) {

            try {
                Log.e("Response: ", "Response" + data);

                if (data.equalsIgnoreCase("M")) {
                    Picasso.with(Profil.this).load(R.drawable.ic_male).into(mHeaderAvatar);
                } else {
                    Picasso.with(Profil.this).load(R.drawable.ic_female).into(mHeaderAvatar);
                }
            } catch (Exception e) {
                Log.e("MojaKartica: ", "Error: " + e.getMessage());
            }
        }
    }
}
