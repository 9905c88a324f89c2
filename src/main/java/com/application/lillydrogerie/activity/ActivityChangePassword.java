/*
 * Lets the user change the account password. The submit handler validates the four fields in
 * order, checks for a network connection and then runs the ChangePassword task with card number,
 * current, new and repeated password. The task shows a progress bar, calls the promenaLozinke
 * service with URL-encoded values and parses the XML reply into a ChangePwd. On result "100" it
 * saves the encoded new password in shared preferences and leaves the screen; otherwise it shows
 * the first error returned. The toolbar's home button acts as Back.
 */
package com.application.lillydrogerie.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.DownloadUrl;
import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.XmlParserChangePwd;
import com.application.lillydrogerie.models.ChangePwd;
import com.application.lillydrogerie.widgets.CustomProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParserException;

public class ActivityChangePassword extends AppCompatActivity {

    private String TAG = "ChangePassword";

    EditText etCardNumber, etNewPwd, etReEnterPwd, etCurrentPwd;
    Button btnSubmit;
    CustomProgressBar mProgressbar;
    Toolbar mToolbar;

    /**
     * Uses the same preferences file name as the catalogs screen; the new password is written here
     * under "Password_login".
     */
    SharedPreferences user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        user = getSharedPreferences("oma_adriatic.lilly_loyalty", MODE_PRIVATE);

        bindViews();
        initToolbar();

        // The checks form an else-if chain, so only the first failing field gets an error and
        // focus, and the request is sent only when every check passes.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Validating cardNumber
                if (etCardNumber.getText().toString().equals("")) {
                    etCardNumber.setError(ActivityChangePassword.this.getString(R.string.error_field_required));
                    etCardNumber.requestFocus();
                }
                // Validating current Password
                else if (etCurrentPwd.getText().toString().equals("")) {
                    etCurrentPwd.setError(ActivityChangePassword.this.getString(R.string.error_field_required));
                    etCurrentPwd.requestFocus();
                }
                //Validating new Password
                else if (etNewPwd.getText().toString().equals("")) {
                    etNewPwd.setError(ActivityChangePassword.this.getString(R.string.error_field_required));
                    etNewPwd.requestFocus();
                }
                // Validating reenter  Password
                else if (etReEnterPwd.getText().toString().equals("")) {
                    etReEnterPwd.setError(ActivityChangePassword.this.getString(R.string.error_field_required));
                    etReEnterPwd.requestFocus();
                }
                // Validating 2 > Password
                else if (etNewPwd.getText().toString().length() < 3) {
                    etNewPwd.setError("Lozinka mora biti duža od 2 znaka");
                    etNewPwd.requestFocus();
                    AlertDialog.Builder d = new AlertDialog.Builder(ActivityChangePassword.this, R.style.AppCompatAlertDialogStyle);
                    d.setTitle("Greška");
                    d.setMessage("Lozinka mora biti duža od 2 znaka");
                    d.setPositiveButton("uredu", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    d.show();
                }
                // Validating password
                else if (!etReEnterPwd.getText().toString().equals(etNewPwd.getText().toString())) {
                    etReEnterPwd.setError("Password do not match");
                    etReEnterPwd.requestFocus();
                } else {

                    boolean connected = CheckConnection.isNetworkAvailable(ActivityChangePassword.this);
                    if (!connected) {
                        Toast toast = Toast.makeText(getApplicationContext(), ActivityChangePassword.this.getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        // Argument order must match params[0] to params[3] in doInBackground: card
                        // number, current, new, repeated.
                        new ChangePassword().execute(etCardNumber.getText().toString(), etCurrentPwd.getText().toString(), etNewPwd.getText().toString(), etReEnterPwd.getText().toString());
                    }
                }

            }
        });
    }

    private void bindViews() {
        etCardNumber = (EditText) findViewById(R.id.cardNumber);
        etNewPwd = (EditText) findViewById(R.id.newPwd);
        etReEnterPwd = (EditText) findViewById(R.id.reEnterNewPwd);
        etCurrentPwd = (EditText) findViewById(R.id.etCurrentPwd);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        mProgressbar = (CustomProgressBar) findViewById(R.id.progress_bar);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in initToolbar is routed to the normal Back handling.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    // encodes a value for use as a query parameter
    private static String encodeParam(String value) {
        // Null passes through unchanged. UTF-8 is a standard charset on every Java platform, so
        // the raw-value fallback is not reached in practice.
        if (value == null) {
            return value;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }


    private class ChangePassword extends AsyncTask<String, Void, String> {

        String response;
        /**
         * Written in doInBackground and read again in onPostExecute to fetch the error list.
         */
        ChangePwd responseChangePass;
        SoapPrimitive resultString;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressbar.setVisibility(View.VISIBLE);
            mProgressbar.startAnimation();
        }

        @Override
        protected String doInBackground(String... params) {

            Log.i(TAG, "doInBackground");
            // Each value is URL-encoded so characters such as & or spaces in a password cannot
            // break the query string.
            String url = "http://service.shop.example:15380/app/omaservice.asmx/promenaLozinke?username=" + encodeParam(params[0]) +
                    "&old_password=" + encodeParam(params[1]) + "&new_password1=" + encodeParam(params[2]) + "&new_password2=" + encodeParam(params[3]);
            // Logs only the part of the URL before the query, so the values are not written to the
            // log.
            Log.e("UrlIs: ", url.substring(0, url.indexOf('?')));

            // Created before the network call so a ChangePwd object still exists to return from
            // when download or parsing throws.
            responseChangePass = new ChangePwd();

            XmlParserChangePwd parser = new XmlParserChangePwd();
            DownloadUrl dwnlURL = new DownloadUrl();
            InputStream source;
            try {
                source = dwnlURL.downloadUrl(url);
                try {
                    responseChangePass = parser.parse(source);

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }


            } catch (IOException e) {
                e.printStackTrace();
            }

            // The result string is handed to onPostExecute on the UI thread.
            return responseChangePass.getString();

        }

        @Override
        protected void onPostExecute(String s) {

            try {
                Log.e("Response: ", "Response" + s);
                // "100" is treated as the success code; any other value, including an empty one,
                // goes to the error branch.
                if (s.equalsIgnoreCase("100")) {
                    //set changed password to pref
                    user.edit().putString("Password_login", LillyRSS.encode(etNewPwd.getText().toString())).apply();
                    ActivityChangePassword.this.onBackPressed();

                } else {
                    // Shows only the first error from the parsed reply.
                    Toast.makeText(getApplicationContext(), responseChangePass.getErrors().get(0), Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
                // Any exception here, such as a null result string, is only logged and no message
                // is shown.
                Log.e(TAG, "Error: " + e.getMessage());
            }

            // Outside the try block, so the progress bar is hidden on success and on failure
            // alike.
            if (mProgressbar != null) {
                mProgressbar.setVisibility(View.INVISIBLE);
                mProgressbar.dismiss();
            }

        }
    }


}
