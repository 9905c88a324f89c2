/*
 * Runs the sign-in screen. attemptLogin checks that a network is connected and that the card
 * number and password pass local checks, can save the card number for autocomplete, and then
 * starts UserLoginTask. That task sends the credentials through LillyRSS.korisnik_login and, on
 * success, copies the member data read from pristupnica into a shared preferences file. After a
 * successful login, GetLocation downloads location records (ID, latitude, longitude, radius) into
 * the local database whenever the stored week number differs from the current one, and
 * registerToken sends the saved token on its own thread. pokreniAktivnost then starts the location
 * service and opens the next screen before the activity finishes; mAuthTask keeps two logins from
 * overlapping.
 */
package com.application.lillydrogerie.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.lillydrogerie.ADRESE;
import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.SendLocationService;
import com.application.lillydrogerie.models.LocationModel;
import com.application.lillydrogerie.models.Pristupnica;
import com.application.lillydrogerie.models.UserModel;
import com.application.lillydrogerie.widgets.AutocompleteCustomArrayAdapter;
import com.application.lillydrogerie.widgets.CustomAutoCompleteTextChangedListener;
import com.application.lillydrogerie.widgets.CustomAutoCompleteView;
import com.application.lillydrogerie.widgets.CustomProgressBar;
import com.application.lillydrogerie.widgets.UserDatabaseHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity
{
    // UI references.
    public CustomAutoCompleteView mUsernameView;
    /**
     * The password field uses the same autocomplete view class as the username; attemptLogin casts
     * the grandparent of each field to TextInputLayout to show errors.
     */
    public CustomAutoCompleteView mPasswordView;
    CheckBox mSacuvajme;
    LinearLayout mLoginForm;
    ImageView mHeaderImage;
    CustomProgressBar mProgressbar;
    Toolbar mToolbar;
    Button mTryLogin, btnForgotPwd;
    TextInputLayout mUsernameLayout, mPasswordLayout;
    /**
     * Login preferences: written by UserLoginTask on success, read back by registerToken, and
     * checked for "IsLogedIn" by LoyaltyActivity.
     */
    SharedPreferences user;
    /**
     * Filled by GetLocation.onPostExecute and only ever appended to, so a second download in the
     * same activity adds to the earlier entries.
     */
    ArrayList<LocationModel> locationList = new ArrayList<>();
    /**
     * Local database holding remembered card numbers (insertDB) and downloaded location rows
     * (GetLocation).
     */
    public UserDatabaseHandler databaseH;
    /**
     * Starts with an empty array in onCreate.
     */
    public ArrayAdapter<UserModel> myAdapter;

    /**
     * A single instance is passed to every login call, and its getters are read only after
     * korisnik_login returns true.
     */
    private Pristupnica pristupnica;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and would
     * otherwise return null for every field.
     */
    private void bindView()
    {
        mUsernameView = (CustomAutoCompleteView) findViewById(R.id.Login_EditText_Username);
        mPasswordView = (CustomAutoCompleteView) findViewById(R.id.Login_EditText_Password);
        mSacuvajme = (CheckBox) findViewById(R.id.Login_CheckBox_Zapamti);
        mLoginForm = (LinearLayout) findViewById(R.id.Katalog_LinearLayout_LoginForm_viewholder);
        mTryLogin = (Button) findViewById(R.id.Login_Button_TryLogin);
        mHeaderImage = (ImageView) findViewById(R.id.Login_ImageView_Avatar_viewholder);
        btnForgotPwd = (Button) findViewById(R.id.Btn_Forgot_Password);
        mProgressbar = (CustomProgressBar) findViewById(R.id.progress_bar);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * mTryLogin is bound to the same view ID, so the listener set on it in onCreate replaces this
     * one; both call attemptLogin.
     */
    private void addListeners()
    {
        findViewById(R.id.Login_Button_TryLogin).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                attemptLogin();
            }
        });
    }


    /**
     * Order matters: views are bound before listeners and the toolbar use them, and user is
     * assigned before any login task can write to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        bindView();
        addListeners();

        pristupnica = new Pristupnica();
        user = getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE);

        initToolbar();


        databaseH = new UserDatabaseHandler(Login.this);
        mUsernameView.addTextChangedListener(new CustomAutoCompleteTextChangedListener(Login.this));
        // The adapter starts with no suggestions.
        UserModel[] data = {};
        myAdapter = new AutocompleteCustomArrayAdapter(Login.this, R.layout.login_list, data);
        mUsernameView.setAdapter(myAdapter);

        mUsernameView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Relies on each row of R.layout.login_list having a RelativeLayout root whose
                // first child is the TextView with the card number.
                RelativeLayout rl = (RelativeLayout) view;
                TextView txv = (TextView)rl.getChildAt(0);
                mUsernameView.setText(txv.getText().toString());
            }
        });
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent)
            {
                // IME_NULL is the action ID delivered for the Enter key, so pressing Enter in the
                // password field submits the form; returning true consumes the event.
                if (id == R.id.Login_Button_TryLogin || id == EditorInfo.IME_NULL)
                {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        mTryLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                attemptLogin();
            }
        });

        btnForgotPwd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(Login.this, ActivityForgotPassword.class));
            }
        });
    }

    /**
     * getSupportActionBar only returns the toolbar after setSupportActionBar, so the order here is
     * required; the up arrow is handled in onOptionsItemSelected.
     */
    private void initToolbar()
    {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Non-null only while a login task is in flight; onPostExecute and onCancelled reset it so
     * another attempt can start.
     */
    private UserLoginTask mAuthTask = null;

    // Attempts to sign in with the account specified by the login form.
    // If there are form errors (invalid card number, missing fields, etc.), the
    // errors are presented and no actual login attempt is made.
    public void attemptLogin()
    {
        // getActiveNetworkInfo returns null when no network exists, so the null check must come
        // before isConnected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected())
        {

        // A tap or Enter press while a login is running is ignored.
        if (mAuthTask != null)
        {
            return;
        }

        // The cast assumes each field sits one container below its TextInputLayout.
        mUsernameLayout = (TextInputLayout) mUsernameView.getParent().getParent();
        mPasswordLayout = (TextInputLayout) mPasswordView.getParent().getParent();

        // Clears errors left from an earlier attempt before validating again.
        mUsernameLayout.setErrorEnabled(false);
        mPasswordLayout.setErrorEnabled(false);


        // Store values at the time of the login attempt.
        String username = mUsernameView.getText().toString();
        String password = mPasswordView.getText().toString();

        // Password is checked before username, so when both fail focusView ends up on the username
        // field. Example: username "123" and password "ab" both get errors, and focus goes to the
        // username.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(password))
        {
            mPasswordLayout.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
            cancel = true;
        }
        else if (!isPasswordValid(password))
        {
            mPasswordLayout.setError("Lozinka mora biti duža od 2 znaka");
            focusView = mPasswordView;
            cancel = true;
        }

        // Check for a valid name.
        if (TextUtils.isEmpty(username))
        {
            mUsernameLayout.setError(getString(R.string.error_field_required));
            focusView = mUsernameView;
            cancel = true;
        }
        else if (!isCardNumberValid(username))
        {
            mUsernameLayout.setError(getString(R.string.error_invalid_email));
            focusView = mUsernameView;
            cancel = true;
        }

        if (cancel)
        {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        }
        else
        {

            // The card number is saved before the server answers, so it is remembered even when
            // the login then fails.
            if (mSacuvajme.isChecked())
            {
                insertDB();
            }
            // Kick off a background task to perform the user login attempt.
            mAuthTask = new UserLoginTask(username, password);
            // The task runs on the AsyncTask executor; its callbacks update the views on the UI
            // thread.
            mAuthTask.execute((Void) null);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the soft keyboard so it does not cover the progress bar.
            imm.hideSoftInputFromWindow(mPasswordView.getWindowToken(), 0);
        }
        }
        else
        {
            // Shown when no connected network exists; the positive button opens Wi-Fi settings and
            // the negative button (null listener) just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(Login.this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle("Greška");
            builder.setMessage("Upalite internet da bi ste mogli da se ulogujete");
            builder.setPositiveButton("Podešavanja", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent wifiSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(wifiSettings);
                }
            });
            builder.setNegativeButton("Otkaži", null);
            builder.show();
        }
    }

    /**
     * Reads the field at call time; called from attemptLogin only when the remember checkbox is
     * ticked.
     */
    public void insertDB()
    {
        //Insert username into database
        String uname = mUsernameView.getText().toString();
        UserModel u = new UserModel(uname);
        databaseH.create(u);
    }


    // The username is a 16-character card number.
    private boolean isCardNumberValid(String username)
    {
        // Only the length is checked, and any character counts: "1234567890123456" passes, and so
        // would 16 letters.
        return username.length() == 16;
    }

    private boolean isPasswordValid(String password)
    {
        // At least three characters: "abc" passes, "ab" fails.
        return password.length() > 2;
    }

    /**
     * Represents an asynchronous login task used to authenticate
     * the user.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Integer>
    {

        /**
         * Inner (non-static) class, so it reads and writes the activity's views, preferences and
         * mAuthTask directly.
         */
        private final String mUsername;
        private final String mPassword;

        UserLoginTask(String username, String password)
        {
            mUsername = username;
            mPassword = password;
        }

        @Override
        protected void onPreExecute()
        {
            // Hides the form and header and shows the animated progress bar for the whole request.
            mLoginForm.setVisibility(View.INVISIBLE);
            mHeaderImage.setVisibility(View.INVISIBLE);
            mProgressbar.setVisibility(CustomProgressBar.VISIBLE);
            mProgressbar.startAnimation();
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            // The password is passed through LillyRSS.encode; the same encoded form is stored at
            // Password_login so registerToken sends an identical value. Returns 1 on success and 2
            // when the login call returns false.
            if (LillyRSS.korisnik_login(pristupnica, mUsername, LillyRSS.encode(mPassword)))
            {
                pristupnica.getPan();

                String imePrezime = pristupnica.getIme() + " " + pristupnica.getPrezime();
                String email = pristupnica.getEmail();
                String barcode = pristupnica.getPan();
                String grad = pristupnica.getMesto_stanovanja();
                String mobilni = pristupnica.getMobilni_tel();
                String adresa = pristupnica.getUlica_i_br();

                // Each apply updates the in-memory preferences at once and writes to disk later,
                // so registerToken and other screens see these values as soon as the task
                // finishes.
                user.edit().putBoolean("IsLogedIn", true).apply();
                user.edit().putString("Ime_Prezime", imePrezime).apply();
                user.edit().putString("Barcode", barcode).apply();
                user.edit().putString("Email", email).apply();
                user.edit().putString("GradModel", grad).apply();
                user.edit().putString("Mobilni", mobilni).apply();
                user.edit().putString("Adresa", adresa).apply();
                user.edit().putString("Password_login", LillyRSS.encode(mPassword)).apply();
                user.edit().putString("Username_login", mUsername).apply();
                user.edit().putString("Username", mUsername).apply();

                return 1;
            }
            return 2;
        }

        @Override
        protected void onPostExecute(final Integer status)
        {
            // Cleared first so a new attempt is possible whichever branch runs.
            mAuthTask = null;
            if (status == 1)
            {
                if (mProgressbar != null)
                {
                    mProgressbar.setVisibility(CustomProgressBar.INVISIBLE);
                    mProgressbar.dismiss();
                }

                // WEEK_OF_YEAR is 1 to 53 and the stored default is 0, so the first successful
                // login always downloads. Example: stored 12 and current 13 stores 13 and starts
                // GetLocation; stored 13 and current 13 skips straight to the next screen.
                Calendar calendar = Calendar.getInstance();
                int week = calendar.get(Calendar.WEEK_OF_YEAR);

                SharedPreferences pref_locations = getSharedPreferences("lilly", MODE_PRIVATE);
                int time = pref_locations.getInt("weekOfYear", 0);

                if (time != week)
                {
                    SharedPreferences.Editor editor = pref_locations.edit();
                    editor.putInt("weekOfYear", week);
                    // commit writes synchronously, so the new week is saved before the download
                    // starts; GetLocation removes it again if parsing fails.
                    editor.commit();
                    // GetLocation calls pokreniAktivnost and finish itself, so this branch must
                    // not finish the activity.
                    new GetLocation().execute("http://service.store.example:15380/app/omaservice.asmx/getGEOLoaction");
                }
                else
                {
                    pokreniAktivnost();
                    finish();
                }
                // Runs in both branches, after doInBackground has stored the credentials it reads.
                registerToken();
            }
            else if (status == 2)
            {
                if (mProgressbar != null)
                {
                    mProgressbar.dismiss();
                }

                mHeaderImage.setVisibility(View.VISIBLE);
                mLoginForm.setVisibility(View.VISIBLE);
                // Rejected credentials bring the form back with the error under the password
                // field.
                mPasswordLayout.setError(getString(R.string.error_incorrect_password));
                mPasswordView.requestFocus();
            }
            else
            {
                if (mProgressbar != null)
                {
                    mProgressbar.setVisibility(CustomProgressBar.INVISIBLE);
                    mProgressbar.dismiss();
                }

                mHeaderImage.setVisibility(View.VISIBLE);
                mLoginForm.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(Login.this, R.style.AppCompatAlertDialogStyle);
                builder.setTitle("Greška");
                builder.setMessage("Došlo je do nepoznate greške...\nMolimo pokušajte kasnije");
                builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }

        @Override
        protected void onCancelled()
        {
            mAuthTask = null;
        }
    }

    /**
     * Starts SendLocationService if it is not already running, then opens the screen named by the
     * "Next_Intent" extra, compared by simple class name. LoyaltyActivity passes "MojaKartica"; a
     * missing or unknown value opens Profil.
     */
    private void pokreniAktivnost()
    {
        if (!isServiceRunning(SendLocationService.class))
        {
            Log.e("SendLocationService", "Called");
            startService(new Intent(Login.this, SendLocationService.class));
        }

        if (Barkod.class.getSimpleName().equals(getIntent().getStringExtra("Next_Intent")))
        {
            startActivity(new Intent(Login.this, Barkod.class));
        }
        else if (MojaKartica.class.getSimpleName().equals(getIntent().getStringExtra("Next_Intent")))
        {
            startActivity(new Intent(Login.this, MojaKartica.class));
        }
        else
        {
            startActivity(new Intent(Login.this, Profil.class));
        }
    }

    /**
     * Compares fully qualified class names against every running service that ActivityManager
     * reports.
     */
    private boolean isServiceRunning(Class<?> serviceClass)
    {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.getName().equals(service.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses a plain thread because OkHttp's execute blocks. Username, password and token come from
     * preferences (an empty string when absent) and are URL-encoded with Uri.encode before being
     * put into the query.
     */
    private void registerToken()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.e("called", "send Token");
                OkHttpClient client = new OkHttpClient();

                user = getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE);
                String userName = user.getString("Username_login", "");
                String password = user.getString("Password_login", "");
                SharedPreferences prefs = getSharedPreferences("token", MODE_PRIVATE);
                String token = prefs.getString("token", "");
                String url_op = "http://203.0.113.10:15380/app/omaservice.asmx/op=android_setToken?pan=" + Uri.encode(userName) + "&password=" + Uri.encode(password) + "&token=" + Uri.encode(token);
                // The request goes to the host in ADRESE.SERVIS_IP.
                String url = "http://" + ADRESE.SERVIS_IP + ":15380/app/omaservice.asmx/android_setToken?pan=" + Uri.encode(userName) + "&password=" + Uri.encode(password) + "&token=" + Uri.encode(token);
                Request request = new Request.Builder()
                        .url(url).get()
                        .build();

                Call call = client.newCall(request);

                try
                {
                    // The response body is read once and only logged; an IOException is printed
                    // and the thread ends.
                    Response response = call.execute();
                    String r = response.body().string();
                    Log.e("URL", response.request().url().encodedPath());
                    Log.e("Response: ", r);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * doInBackground keeps the body in server_response and returns null, so onPostExecute parses
     * the field rather than its argument.
     */
    public class GetLocation extends AsyncTask<String, Void, String>
    {

        /**
         * Stays null when the server does not answer 200 or the request throws; parsing in
         * onPostExecute then lands in the catch block, which also catches NullPointerException.
         */
        String server_response;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mProgressbar.setVisibility(CustomProgressBar.VISIBLE);
            mProgressbar.startAnimation();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            URL url;
            HttpURLConnection urlConnection = null;
            try
            {
                url = new URL(strings[0]);

                urlConnection = (HttpURLConnection) url.openConnection();

                // Only an HTTP 200 response body is read.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    //Success
                    server_response = ADRESE.readStream(urlConnection.getInputStream());

                    Log.v("CatalogClient", server_response);

                }

            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }

            catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onCancelled()
        {
            // Hides the shared progress bar if the download is cancelled.
            super.onCancelled();
            if (mProgressbar != null)
            {
                mProgressbar.setVisibility(CustomProgressBar.INVISIBLE);
                mProgressbar.dismiss();
            }
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            Log.e("Response", "" + server_response);
            try
            {
                JSONArray jArray = new JSONArray(server_response);

                // All stored locations are replaced by the new list; isLoationExists still skips a
                // repeated ID within the same response. Example: two objects with ID "5" store
                // only the first.
                if (databaseH.getLocations().size() >= 1)
                {
                    databaseH.deleteLocations();
                }
                for (int i = 0; i < jArray.length(); i++)
                {
                    // getString throws JSONException if any of the four keys is missing, which
                    // ends the loop and goes to the catch block.
                    JSONObject json = jArray.getJSONObject(i);
                    LocationModel model = new LocationModel();
                    model.setId(json.getString("ID"));
                    model.setLat(json.getString("Latitude"));
                    model.setLng(json.getString("Longitude"));
                    model.setRadius(json.getString("Radius"));
                    locationList.add(model);

                    if (!databaseH.isLoationExists(json.getString("ID")))
                    {
                        databaseH.addLocation(json.getString("ID"), json.getString("Latitude"), json.getString("Longitude"), json.getString("Radius"));
                    }
                }
            }
            catch (JSONException | NullPointerException e)
            {

                e.printStackTrace();
                Log.e("Exception: ", "error_is: " + e.getMessage());
                // the places are fetched again at the next login
                getSharedPreferences("lilly", MODE_PRIVATE).edit().remove("weekOfYear").commit();
            }
            // Runs whether parsing succeeded or failed, so login always continues to the next
            // screen.
            pokreniAktivnost();
            finish();
            if (mProgressbar != null)
            {
                mProgressbar.setVisibility(CustomProgressBar.INVISIBLE);
                mProgressbar.dismiss();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow in the toolbar acts like the back button; every item returns true as
        // handled.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return true;
    }
}
