/*
 * Drives the contact screen against the mail routes, whose captured messages ContactRoutes.poruke
 * returns. The count taken before each test is compared after, so only this test's message counts.
 * Helpers polje and greska read a field and the error that its TextInputLayout shows. The tests
 * cover a logged-in user whose stored details pre-fill the form, required and invalid fields that
 * block sending, a send the mail server rejects, and an offline send that offers Wi-Fi settings.
 */
package com.application.lillydrogerie.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.Home;
import com.application.lillydrogerie.activity.Kontakt;
import com.application.lillydrogerie.server.ContactRoutes;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The contact form: pre-filled, checked, sent to the stand-in mail server; offline, the Wi-Fi dialog. */
@RunWith(RobolectricTestRunner.class)
public class KontaktTest {

    @Before
    public void setUp() throws Exception {
        // The mail server the form sends to is prepared before each test.
        AppRun.server();
    }

    private static TextView polje(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    /**
     * Each EditText sits in the TextInputLayout's inner frame, so the layout holding the error is
     * two parents up.
     */
    private static CharSequence greska(Activity a, int id) {
        return ((TextInputLayout) polje(a, id).getParent().getParent()).getError();
    }

    @Test
    public void logedInUserSendsMailFromHomeStrip() throws Exception {
        // These preference keys are what the form reads to pre-fill the name, phone and email of a
        // logged-in user.
        AppRun.app().getSharedPreferences("oma_adriatic.lilly_loyalty", 0).edit()
                .putBoolean("IsLogedIn", true).putString("Ime_Prezime", "Ana Petrović")
                .putString("Mobilni", "0641234567").putString("Email", "ana@primer.example").commit();
        // Messages pile up across tests, so the count before sending sets where this test's
        // message lands.
        int pre = ContactRoutes.poruke().length;

        Home home = AppRun.start(Home.class);
        home.findViewById(R.id.llKontact).performClick();
        Activity kontakt = AppRun.next(home);
        assertTrue(kontakt instanceof Kontakt);
        assertEquals("Ana Petrović", polje(kontakt, R.id.kontakt_ime_i_prezime).getText().toString());
        assertEquals("0641234567", polje(kontakt, R.id.kontakt_telefon).getText().toString());
        assertEquals("ana@primer.example", polje(kontakt, R.id.kontakt_email).getText().toString());

        polje(kontakt, R.id.kontakt_naslov).setText("Kartica");
        polje(kontakt, R.id.kontakt_tekst).setText("Izgubila sam karticu.");
        kontakt.findViewById(R.id.kontakt_posalji).performClick();
        // The form hides at once while the send is in progress and shows again once it is done.
        assertEquals(View.INVISIBLE, kontakt.findViewById(R.id.Katalog_LinearLayout_LoginForm_viewholder).getVisibility());

        assertTrue(AppRun.waitFor(() -> AppRun.texts(kontakt).contains("Poruka uspešno poslata")));
        assertEquals(View.VISIBLE, kontakt.findViewById(R.id.Katalog_LinearLayout_LoginForm_viewholder).getVisibility());
        MimeMessage[] poruke = ContactRoutes.poruke();
        assertEquals(pre + 1, poruke.length);
        // Index pre is the single message this send added.
        MimeMessage poruka = poruke[pre];
        assertEquals("Kartica", poruka.getSubject());
        assertEquals("ana@primer.example", poruka.getFrom()[0].toString());
        assertEquals("support@company.example", poruka.getRecipients(Message.RecipientType.TO)[0].toString());
        // Name, phone and email come before the text, with a blank line after the phone and after
        // the email; CRLF line ends from the mail encoding are normalised to compare.
        assertEquals("Ime i Prezime: Ana Petrović\nBroj Telefona: 0641234567\n\nEmail: ana@primer.example\n\nIzgubila sam karticu.",
                ((String) poruka.getContent()).replace("\r\n", "\n"));
        AppRun.png(kontakt, "contact-sent");
    }

    @Test
    public void emptyFieldsAndBadEmailShowErrorsAndSendNothing() throws Exception {
        int pre = ContactRoutes.poruke().length;
        Kontakt kontakt = AppRun.start(Kontakt.class);
        // No user preferences are set in this test, so nothing is pre-filled.
        assertEquals("", polje(kontakt, R.id.kontakt_ime_i_prezime).getText().toString());

        kontakt.findViewById(R.id.kontakt_posalji).performClick();
        String obavezno = kontakt.getString(R.string.error_field_required);
        for (int id : new int[]{R.id.kontakt_ime_i_prezime, R.id.kontakt_telefon, R.id.kontakt_email, R.id.kontakt_naslov, R.id.kontakt_tekst}) {
            // Each of the five fields, empty, gets the same required-field error.
            assertEquals(obavezno, String.valueOf(greska(kontakt, id)));
        }
        AppRun.png(kontakt, "contact-errors");

        polje(kontakt, R.id.kontakt_ime_i_prezime).setText("Marko Marković");
        polje(kontakt, R.id.kontakt_telefon).setText("011222333");
        // An address with no @ is rejected by the form's own check.
        polje(kontakt, R.id.kontakt_email).setText("marko.primer.example");
        polje(kontakt, R.id.kontakt_naslov).setText("Pitanje");
        polje(kontakt, R.id.kontakt_tekst).setText("Radno vreme?");
        kontakt.findViewById(R.id.kontakt_posalji).performClick();
        assertEquals(kontakt.getString(R.string.error_invalid), String.valueOf(greska(kontakt, R.id.kontakt_email)));
        // A field filled since the last try has its error cleared to null.
        assertNull(greska(kontakt, R.id.kontakt_ime_i_prezime));
        assertEquals(View.VISIBLE, kontakt.findViewById(R.id.Katalog_LinearLayout_LoginForm_viewholder).getVisibility());
        // Moving the clock on one second gives a send the time to happen, so the unchanged count
        // proves none started.
        AppRun.advance(1000);
        assertEquals(pre, ContactRoutes.poruke().length);
    }

    @Test
    public void aFailedSendShowsTheFormAgain() throws Exception {
        Kontakt kontakt = AppRun.start(Kontakt.class);
        polje(kontakt, R.id.kontakt_ime_i_prezime).setText("Ana Petrović");
        polje(kontakt, R.id.kontakt_telefon).setText("0641234567");
        // a slip the form lets through but the mail's sender address can't take
        polje(kontakt, R.id.kontakt_email).setText("ana..petrovic@primer.example");
        polje(kontakt, R.id.kontakt_naslov).setText("Kartica");
        polje(kontakt, R.id.kontakt_tekst).setText("Izgubila sam karticu.");
        kontakt.findViewById(R.id.kontakt_posalji).performClick();

        // The failure comes back from the sending work, so the test waits for its message.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(kontakt).contains("Poruka nije poslata")));
        assertEquals(View.VISIBLE, kontakt.findViewById(R.id.Katalog_LinearLayout_LoginForm_viewholder).getVisibility());
        // The form returns and the progress bar is gone, so the user can correct the address and
        // resend.
        assertEquals(View.GONE, kontakt.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void offlineOffersWifiSettings() {
        // With no connection the send button does not send; it asks to turn on the internet.
        AppRun.offline();
        Kontakt kontakt = AppRun.start(Kontakt.class);
        kontakt.findViewById(R.id.kontakt_posalji).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(kontakt).contains("Upalite internet"));
        // The dialog's positive button starts the system Wi-Fi settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        Intent podesavanja = shadowOf(kontakt).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, podesavanja.getAction());
    }
}
