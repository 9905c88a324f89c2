/*
 * Shows a form of four fields and validates it when the button is pressed or the editor action
 * fires on mDatumRodjenja; both routes call registrujKarticu. That method first checks for an
 * active, connected network. Without one it offers a dialog that leads to the Wi-Fi settings. With
 * one it clears old errors and checks each field, then either marks the failing fields and focuses
 * one of them, or hides the form and keyboard and starts the progress animation. The views come
 * from ButterKnife.bind, so every use of a field must follow it in onCreate.
 */
package com.application.lillydrogerie.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.widgets.CustomProgressBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Registruj_karticu extends AppCompatActivity {

    //referenca ka edittextboxovima
    @BindView(R.id.broj_kartice) EditText mBrojKartice;
    /**
     * These fields stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.email) EditText mEmail;
    @BindView(R.id.ime_i_prezime) EditText  mImePrezime;
    @BindView(R.id.datum_rodjenja) EditText mDatumRodjenja;

    //dugme za registrovanje kartice
    @BindView(R.id.registruj_karticu) Button mRegistrujKarticu;

    //reference ka buterknife
    @BindView(R.id.Katalog_LinearLayout_LoginForm_viewholder) LinearLayout mLoginForm;
    /**
     * mProgressBar and mLoginForm trade visibility once the form passes validation.
     */
    @BindView(R.id.progress_bar) CustomProgressBar mProgressBar;
    @BindView(R.id.toolbar) Toolbar mToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registruj_karticu);

            // Binding needs the layout already inflated by setContentView, and must come before
            // initToolbar and the listeners, which dereference the bound fields.
            ButterKnife.bind(this);//referenca ka ver butterknife

            initToolbar();//help function

           // ako korisnik promeni fokus sa edittexta pri pritisku na enter
            mDatumRodjenja.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                    // Fires when the action id equals R.id.registruj_karticu or is IME_NULL, the
                    // value reported for the Enter key; returning true consumes the event, false
                    // leaves it to the default handling.
                    if (id == R.id.registruj_karticu || id == EditorInfo.IME_NULL) {
                        registrujKarticu();
                        return true;
                    }
                    return false;
                }
            });

            mRegistrujKarticu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    registrujKarticu();
                }
            });

    }

    private void initToolbar() {
        setSupportActionBar( mToolbar );
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these calls
        // must follow it; the up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled( true );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
    }

    // pokusaj registrovanja kartice, prvo se proverava forma
    public void registrujKarticu() {
        ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A missing active network and one that exists but is not connected both lead to the
        // dialog below.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        // Every field below casts its parent's parent to TextInputLayout, so each EditText must
        // sit inside one in the layout.
        if(isConnected) {
            //reset errora
            ((TextInputLayout) mImePrezime.getParent().getParent()).setErrorEnabled(false);
            ((TextInputLayout) mBrojKartice.getParent().getParent()).setErrorEnabled(false);
            ((TextInputLayout) mEmail.getParent().getParent()).setErrorEnabled(false);
            ((TextInputLayout) mDatumRodjenja.getParent().getParent()).setErrorEnabled(false);

            // Read after the reset; an empty field yields an empty string, which TextUtils.isEmpty
            // treats as missing.
            String imePrezime = mImePrezime.getText().toString();
            String brojKartice = mBrojKartice.getText().toString();
            String email = mEmail.getText().toString();
            String datumRodjenja = mDatumRodjenja.getText().toString();

            // cancel records any failure, and focusView keeps the last failing field in the order
            // card, name, email, date, so with a bad card number and a blank email the focus lands
            // on mEmail.
            boolean cancel = false;
            View focusView = null;
            // provera broja kartice
            if (TextUtils.isEmpty(brojKartice)) {
                ( (TextInputLayout) mBrojKartice.getParent().getParent()).setError(getString(R.string.error_field_required));
                focusView = mBrojKartice;
                cancel = true;
            } else if (!isBrojKarticeValid(brojKartice)) {
                ((TextInputLayout) mBrojKartice.getParent().getParent()).setError(getString(R.string.error_broj_kartice_nije_validan));
                focusView = mBrojKartice;
                cancel = true;
            }

            // provera imena i prezimena
            if (TextUtils.isEmpty(imePrezime)) {
                ((TextInputLayout) mImePrezime.getParent().getParent()).setError(getString(R.string.error_field_required));
                focusView = mImePrezime;
                cancel = true;
            }

            // provera emaila
            if (TextUtils.isEmpty(email)) {
                ((TextInputLayout) mEmail.getParent().getParent()).setError(getString(R.string.error_field_required));
                focusView = mEmail;
                cancel = true;
            } else if (!isEmailValid(email)) {
                ((TextInputLayout) mEmail.getParent().getParent()).setError(getString(R.string.error_invalid));
                focusView = mEmail;
                cancel = true;
            }

            // provera datuma rodjenja
            if (TextUtils.isEmpty(datumRodjenja)) {
                ((TextInputLayout) mDatumRodjenja.getParent().getParent()).setError(getString(R.string.error_field_required));
                focusView = mDatumRodjenja;
                cancel = true;
            }

            // focusView is never null here, since every branch that sets cancel also sets it.
            if (cancel) {
                focusView.requestFocus();
            } else {
                mProgressBar.setVisibility(View.VISIBLE);// CUSTOM PROGRES
                mProgressBar.startAnimation();
                // The form goes invisible rather than gone, so it keeps its space in the layout.
                mLoginForm.setVisibility(View.INVISIBLE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mDatumRodjenja.getWindowToken(), 0);//zatvara tastaturu
            }
        } else {
            // Offline branch: the positive button opens the Wi-Fi settings screen, while the
            // negative button has no listener and only closes the dialog.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Registruj_karticu.this, R.style.AppCompatAlertDialogStyle);//ucitavanje custom stila za alert
            alertDialogBuilder.setTitle("Greška");

            alertDialogBuilder
                    .setMessage("Upalite internet da bi ste mogli da registrujete karticu");
            alertDialogBuilder
                    .setPositiveButton("Podešavanja",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int id) {
                            Intent i = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                            startActivity(i);
                        }
                    });
            alertDialogBuilder
                    .setNegativeButton("Otkaži", null);
            alertDialogBuilder.show();
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in initToolbar; it acts like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    //provere forme
    private boolean isEmailValid(String email) {
        String regex = "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private boolean isBrojKarticeValid(String brojKartice) {
        // Counts characters only: sixteen letters pass, fifteen digits fail.
        return brojKartice.length() == 16;
    }



}
