/*
 * Lets a user reset a password by card number and date of birth. The submit listener set up in
 * onCreate checks the form in a fixed order, builds a day.month.year string from the two spinners
 * and the year field, and starts the ForgotPassword task with the card number, the date and both
 * password entries. The task shows the progress bar and calls a web service with those four values
 * as URL-encoded query parameters. It parses the XML reply into a ForgotPwd. Back on the UI thread
 * it either saves the encoded new password into the preferences opened in onCreate and leaves the
 * screen, or shows the first error from the reply.
 */
package com.application.lillydrogerie.activity;

import android.content.Context;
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
import android.widget.Spinner;
import android.widget.Toast;

import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.DownloadUrl;
import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.XmlParserForgotPwd;
import com.application.lillydrogerie.models.ForgotPwd;
import com.application.lillydrogerie.widgets.CustomProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParserException;

public class ActivityForgotPassword extends AppCompatActivity {

    /**
     * Tag used by the task's log lines.
     */
    private String TAG = "ForgotPassword";
    Toolbar mToolbar;
    EditText etCardNumber, etNewPwd, etReEnterPwd;
    Spinner spinnerDays, spinnerMonths;
    EditText etYear;
    Button btnSubmit;
    CustomProgressBar mProgressbar;
    /**
     * Preferences file opened in onCreate and written only after a successful reset.
     */
    SharedPreferences user;

    public ActivityForgotPassword() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Must be opened before any task can finish, because onPostExecute writes to it.
        user = getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE);
        // bindViews has to run before initToolbar, which uses the mToolbar found there.
        bindViews();
        initToolbar();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run top to bottom and stop at the first failure, so each tap marks at
                // most one problem.
                if (etCardNumber.getText().toString().equals("")) {
                    etCardNumber.setError(getString(R.string.error_field_required));
                    etCardNumber.requestFocus();
                } else if (etNewPwd.getText().toString().equals("")) {
                    etNewPwd.setError(getString(R.string.error_field_required));
                    etNewPwd.requestFocus();
                } else if (etReEnterPwd.getText().toString().equals("")) {
                    etReEnterPwd.setError(getString(R.string.error_field_required));
                    etReEnterPwd.requestFocus();
                } else if (etNewPwd.getText().toString().length() < 3) {
                    etNewPwd.setError("Lozinka mora biti duža od 2 znaka");
                    etNewPwd.requestFocus();
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            ActivityForgotPassword.this,
                            R.style.AppCompatAlertDialogStyle);
                    builder.setTitle("Greška");
                    builder.setMessage("Lozinka mora biti duža od 2 znaka");
                    builder.setPositiveButton("uredu", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else if (!etReEnterPwd.getText().toString().equals(
                        etNewPwd.getText().toString())) {
                    etReEnterPwd.setError("Password do not match");
                    etReEnterPwd.requestFocus();
                } else if (spinnerDays.getSelectedItemPosition() == 0
                        || spinnerMonths.getSelectedItemPosition() == 0
                        || etYear.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Date of birth Required",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (!CheckConnection.isNetworkAvailable(ActivityForgotPassword.this)) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The spinner position itself is used as the day or month number, so the
                        // item at position n must stand for value n.
                        String day = String.valueOf(spinnerDays.getSelectedItemPosition());
                        String month = String.valueOf(spinnerMonths.getSelectedItemPosition());

                        // Pads single digits to two. Position 5 gives "05" and 12 stays "12"; with
                        // year "1990" the date becomes "05.12.1990".
                        if(spinnerDays.getSelectedItemPosition() < 10){
                            day = "0" + day;
                        }

                        if(spinnerMonths.getSelectedItemPosition() < 10){
                            month = "0" + month;
                        }

                        String dateFormatted = day + "." + month
                                + "." + etYear.getText().toString();

                        // Order matters: doInBackground reads params[0] to params[3] as card
                        // number, date, new password and repeated password.
                        new ForgotPassword().execute(etCardNumber.getText().toString(),
                                dateFormatted, etNewPwd.getText().toString(),
                                etReEnterPwd.getText().toString());
                    }
                }
            }
        });
    }

    private void bindViews() {
        etCardNumber = (EditText) findViewById(R.id.cardNumber);
        etNewPwd = (EditText) findViewById(R.id.newPwd);
        etReEnterPwd = (EditText) findViewById(R.id.reEnterNewPwd);
        etYear = (EditText) findViewById(R.id.etYear);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        spinnerDays = (Spinner) findViewById(R.id.spinnerDay);
        spinnerMonths = (Spinner) findViewById(R.id.spinnerMonth);
        mProgressbar = (CustomProgressBar) findViewById(R.id.progress_bar);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initToolbar acts like back; every item still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs one reset request. The parsed reply is kept in a field so onPostExecute can read its
     * error list.
     */
    private class ForgotPassword extends AsyncTask<String, Void, String> {

        SoapPrimitive resultString;
        ForgotPwd responseForgotPass;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressbar.setVisibility(View.VISIBLE);
            mProgressbar.startAnimation();
        }

        @Override
        protected String doInBackground(String... params) {
            Log.i(TAG, "doInBackground");

            // Each value is URL-encoded, so characters such as '&' or spaces in a password cannot
            // break the query string.
            String url = "http://service.shop.example:15380/app/"
                    + "omaservice.asmx/promenaSifrePoDatumu?username=" + urlEncode(params[0])
                    + "&datum=" + urlEncode(params[1]) + "&sifra1=" + urlEncode(params[2])
                    + "&sifra2=" + urlEncode(params[3]);

            // Starts from an empty ForgotPwd, so when the download or parse throws, the return
            // below still calls getString on an object rather than on null.
            responseForgotPass = new ForgotPwd();
            XmlParserForgotPwd parserForgot = new XmlParserForgotPwd();
            DownloadUrl downloader = new DownloadUrl();

            InputStream is;
            try {
                is = downloader.downloadUrl(url);
                try {
                    responseForgotPass = parserForgot.parse(is);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // The parsed status string is handed to onPostExecute as result.
            return responseForgotPass.getString();

        }

        // Escapes a value for use as a query parameter
        private String urlEncode(String value) {
            // Null is passed through as is, because URLEncoder.encode would throw on it.
            if (value == null) {
                return null;
            }
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this fallback to the raw
                // value is not expected to run.
                return value;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            Log.i(TAG, "onPostExecute");
            try {

                Log.e("Response: ", "Response" + result);
                // Only the status "100" counts as success, compared case-insensitively.
                if (result.equalsIgnoreCase("100")) {
                    Toast.makeText(getApplicationContext(), "Uspešno promenjena lozinka",
                            Toast.LENGTH_SHORT).show();
                    // Stores the new password, passed through LillyRSS.encode, in the preferences
                    // opened in onCreate.
                    user.edit().putString("Password_login",
                            LillyRSS.encode(etNewPwd.getText().toString())).apply();
                    onBackPressed();
                } else {
                    // Any other status shows the first entry of the reply's error list. If result
                    // is null or the list is empty, the exception lands in the catch below.
                    Toast.makeText(getApplicationContext(), responseForgotPass.getErrors().get(0),
                            Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {

                // Errors are only logged, so control still reaches the progress bar cleanup below.
                Log.e(TAG, "Error: " + e.getMessage());
            }
            // Runs on every path, whether the reset succeeded or failed.
            if (mProgressbar != null) {
                mProgressbar.setVisibility(View.INVISIBLE);
                mProgressbar.dismiss();
            }
        }
    }

}
