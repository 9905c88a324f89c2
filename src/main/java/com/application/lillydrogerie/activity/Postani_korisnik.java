/*
 * Membership application form. onCreate binds the views, fills the birth-year spinner and starts
 * UcitajObjekte, which loads the municipalities that have pick-up stores into opstine and the city
 * spinner. Choosing a municipality refills the store spinner from the same list. The submit button
 * runs posaljiPristupnicu, which checks the form in order and stops at the first problem. It then
 * builds a KorisnikModel and hands its JSON to PosaljiPristupnicu, which sends it and, when the
 * response says 100, closes the screen.
 */
package com.application.lillydrogerie.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.KorisnikModel;
import com.application.lillydrogerie.models.ObjektiWebServisModel;
import com.application.lillydrogerie.widgets.CustomProgressBar;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Membership application ("pristupnica"): the holder's data, the Mama & Beba club entry and the
 * store where the card will be picked up, sent as KorisnikModel's JSON to the account service
 * method android_Pristupnica.
 */
public class Postani_korisnik extends AppCompatActivity {

    /**
     * Views are bound by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.Ime) EditText mIme;
    @BindView(R.id.Ime_roditelja) EditText mImeRoditelja;
    @BindView(R.id.Prezime) EditText mPrezime;
    @BindView(R.id.Pol) Spinner mPol;
    @BindView(R.id.Jmbg) EditText mJmbg;
    @BindView(R.id.datum_rodjenja) EditText mDatumRodjenja;
    @BindView(R.id.Adresa_stanovanja) EditText mAdresa;
    @BindView(R.id.Mesto_stanovanja) EditText mMesto;
    @BindView(R.id.Fiksni_telefon) EditText mFiksni;
    @BindView(R.id.Mobilni_telefon) EditText mMobilni;
    @BindView(R.id.Email_adresa) EditText mEmail;
    @BindView(R.id.sprema) Spinner mSprema;
    @BindView(R.id.bracno_stanje) Spinner mBracnoStanje;
    @BindView(R.id.radni_status) Spinner mRadniStatus;
    @BindView(R.id.progress_bar) CustomProgressBar mProgressBar;
    @BindView(R.id.registruj_karticu) Button mButton;
    @BindView(R.id.Katalog_LinearLayout_LoginForm_viewholder) LinearLayout mLoginForm;
    @BindView(R.id.editText_mama_babby_ime) TextView mMB_ime;
    @BindView(R.id.editText_mama_babby_ime_roditelja) TextView mMB_ime_roditelja;
    @BindView(R.id.editText_mama_babby_prezime) TextView mMB_prezime_roditelja;
    /**
     * When checked, the Mama & Beba section's fields are required in part and sent with the
     * application; when unchecked, none of them is read.
     */
    @BindView(R.id.checkBox_MB) CheckBox mMB_prihvatanje;
    @BindView(R.id.mama_i_beba_pol) Spinner mMB_pol;
    @BindView(R.id.mib_datum_rodjenja) EditText mMB_datum_rodjenja;
    @BindView(R.id.postanski_broj) TextView mPostanski_broj;
    @BindView(R.id.mib_stara_kartica) TextView mMB_stara_kartica;
    /**
     * The store spinner's items follow the selected municipality in the spinner below, and their
     * positions index that municipality's object list.
     */
    @BindView(R.id.spinner_objekat_adresa_podizanja) Spinner mAdresaPodizanja;
    @BindView(R.id.spinner_objekat_grad_podizanja) Spinner mGradPodizanja;
    @BindView(R.id.spnrDate) Spinner spnrDate;
    @BindView(R.id.spnrMonth) Spinner spnrMonth;
    @BindView(R.id.spnrYear) Spinner spnrYear;

    // opstine sa objektima u kojima se kartica moze preuzeti
    ArrayList<ObjektiWebServisModel> opstine = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postani_korisnik);
        ButterKnife.bind(this);

        // godine rodjenja: od pre 100 godina do pre 16 godina, na poziciji 0 je "Godina"
        ArrayList<String> godine = new ArrayList<>();
        godine.add(getString(R.string.loy_godina));
        // With the current year Y, the list runs from Y-16 down to Y-100, which is 85 years plus
        // the placeholder, 86 items in all.
        int ova = Calendar.getInstance().get(Calendar.YEAR);
        for (int g = ova - 16; g >= ova - 100; g--) {
            godine.add(String.valueOf(g));
        }
        spnrYear.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, godine));

        // The city and store spinners share positions with opstine, so this listener and the ID
        // lookup in posaljiPristupnicu both rely on the adapter being built from opstine in the
        // same order.
        mGradPodizanja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> objekti = new ArrayList<>();
                // Each store is shown as "name, address", in the order of that municipality's
                // object list.
                for (ObjektiWebServisModel.Objekat objekat : opstine.get(position).getObjekti()) {
                    objekti.add(objekat.getNazivMPO() + ", " + objekat.getAdresa());
                }
                mAdresaPodizanja.setAdapter(new ArrayAdapter<>(Postani_korisnik.this, android.R.layout.simple_spinner_dropdown_item, objekti));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                posaljiPristupnicu();
            }
        });

        if (CheckConnection.isNetworkAvailable(this)) {
            new UcitajObjekte().execute();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Whitespace-only counts as empty. An empty field is marked with an error and given focus, and
     * true tells the caller to stop.
     */
    private boolean prazno(TextView polje) {
        if (TextUtils.isEmpty(polje.getText().toString().trim())) {
            polje.setError(getString(R.string.error_field_required));
            polje.requestFocus();
            return true;
        }
        return false;
    }

    // provera forme, pa slanje
    private void posaljiPristupnicu() {
        // The || chain stops at the first empty field, so only that one is marked. Parent name,
        // landline and postal code are not required.
        if (prazno(mIme) || prazno(mPrezime) || prazno(mJmbg) || prazno(mAdresa) || prazno(mMesto)
                || prazno(mMobilni) || prazno(mEmail)) {
            return;
        }
        // The pattern is matched against the text as typed, before the trimming used when the
        // model is filled.
        if (!Patterns.EMAIL_ADDRESS.matcher(mEmail.getText().toString()).matches()) {
            mEmail.setError(getString(R.string.error_invalid));
            mEmail.requestFocus();
            return;
        }
        // Position 0 of each date spinner is the placeholder, as the year list built in onCreate
        // shows, so any zero means the date is incomplete.
        if (spnrDate.getSelectedItemPosition() == 0 || spnrMonth.getSelectedItemPosition() == 0
                || spnrYear.getSelectedItemPosition() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.postani_datum_obavezan), Toast.LENGTH_SHORT).show();
            return;
        }
        // Null when the store spinner has no adapter or no items, for example before or without a
        // successful store load; this also keeps the ID lookup below in range.
        if (mAdresaPodizanja.getSelectedItem() == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.postani_objekat_obavezan), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the child's name is required for the club entry; its other fields may be blank.
        if (mMB_prihvatanje.isChecked() && prazno(mMB_ime)) {
            return;
        }
        if (!CheckConnection.isNetworkAvailable(this)) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        KorisnikModel korisnik = new KorisnikModel();
        korisnik.setIme(mIme.getText().toString().trim());
        korisnik.setIme_roditelja(mImeRoditelja.getText().toString().trim());
        korisnik.setPrezime(mPrezime.getText().toString().trim());
        // Position 0 maps to "Z" and any other position to "M", for both the holder here and the
        // child below.
        korisnik.setPol(mPol.getSelectedItemPosition() == 0 ? "Z" : "M");
        korisnik.setJmbg(mJmbg.getText().toString().trim());
        // The day and month positions serve as the numbers themselves, and the year is the
        // selected item's text: day position 3, month position 7 and year Y give "03.07.Y".
        korisnik.setDatum_rodjenja(String.format("%02d.%02d.%s", spnrDate.getSelectedItemPosition(),
                spnrMonth.getSelectedItemPosition(), spnrYear.getSelectedItem()));
        korisnik.setUlica_i_br(mAdresa.getText().toString().trim());
        korisnik.setPostanski_br(mPostanski_broj.getText().toString().trim());
        korisnik.setMesto_stanovanja(mMesto.getText().toString().trim());
        korisnik.setFiksni_tel(mFiksni.getText().toString().trim());
        korisnik.setMobilni_tel(mMobilni.getText().toString().trim());
        korisnik.setEmail(mEmail.getText().toString().trim());
        korisnik.setStrucna_sprema(mSprema.getSelectedItem().toString());
        korisnik.setBracno_stanje(mBracnoStanje.getSelectedItem().toString());
        korisnik.setRadni_status(mRadniStatus.getSelectedItem().toString());
        // The two spinner positions index first the municipality, then its store, and the store's
        // ID is what gets sent.
        korisnik.setMpofk(opstine.get(mGradPodizanja.getSelectedItemPosition()).getObjekti()
                .get(mAdresaPodizanja.getSelectedItemPosition()).getID());
        korisnik.setMama_i_beba(mMB_prihvatanje.isChecked());
        if (mMB_prihvatanje.isChecked()) {
            korisnik.setMama_i_beba_Ime(mMB_ime.getText().toString().trim());
            korisnik.setMama_i_beba_Ime_roditelja(mMB_ime_roditelja.getText().toString().trim());
            korisnik.setMama_i_beba_Prezime_roditelja(mMB_prezime_roditelja.getText().toString().trim());
            korisnik.setMama_i_beba_pol(mMB_pol.getSelectedItemPosition() == 0 ? "Z" : "M");
            korisnik.setMama_i_beba_datum_rodjenja(mMB_datum_rodjenja.getText().toString().trim());
            korisnik.setMama_i_beba_stara_kartica(mMB_stara_kartica.getText().toString().trim());
        }
        // The model's JSON is the task's only parameter; the task itself reads no form fields.
        new PosaljiPristupnicu().execute(korisnik.getJson());
    }

    /**
     * Fills its own list in the background and hands it over on the UI thread, so the spinner
     * listener never sees a list that is still being filled.
     */
    private class UcitajObjekte extends AsyncTask<Void, Void, Boolean> {
        ArrayList<ObjektiWebServisModel> lista = new ArrayList<>();

        @Override
        protected Boolean doInBackground(Void... params) {
            return LillyRSS.lillyLokacije(lista);
        }

        @Override
        protected void onPostExecute(Boolean uspeh) {
            // The success flag is not consulted; the spinner shows whatever the list holds, which
            // may be nothing.
            opstine = lista;
            ArrayList<String> nazivi = new ArrayList<>();
            for (ObjektiWebServisModel opstina : opstine) {
                nazivi.add(opstina.getOpstina());
            }
            mGradPodizanja.setAdapter(new ArrayAdapter<>(Postani_korisnik.this, android.R.layout.simple_spinner_dropdown_item, nazivi));
        }
    }

    private class PosaljiPristupnicu extends AsyncTask<String, Void, Document> {

        @Override
        protected void onPreExecute() {
            // INVISIBLE keeps the form's space in the layout while the progress bar runs, and
            // onPostExecute shows it again in every outcome.
            mLoginForm.setVisibility(View.INVISIBLE);
            mProgressBar.startAnimation();
        }

        @Override
        protected Document doInBackground(String... json) {
            // The whole JSON goes into one URL-encoded query parameter of a GET request, and Jsoup
            // parses the XML answer as a Document.
            try {
                // the model already writes spaces as %20; the whole JSON is encoded for the query
                return Jsoup.connect("http://service.example:15380/app/omaservice.asmx/android_Pristupnica?ulaz="
                        + URLEncoder.encode(json[0], "UTF-8")).get();
            } catch (Exception e) {
                // Any failure, network or encoding, comes back as null, which onPostExecute
                // reports as a data error.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Document odgovor) {
            mProgressBar.dismiss();
            mLoginForm.setVisibility(View.VISIBLE);
            // Success is an odgovor element whose text is exactly "100"; only then is a long toast
            // shown and the activity closed.
            if (odgovor != null && odgovor.select("odgovor").text().equals("100")) {
                Toast.makeText(getApplicationContext(), getString(R.string.postani_uspeh), Toast.LENGTH_LONG).show();
                finish();
            } else if (odgovor != null && !odgovor.select("string").isEmpty()) {
                Toast.makeText(getApplicationContext(), odgovor.select("string").first().text(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.data_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
