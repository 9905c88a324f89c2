/*
 * Exercises the account screens against AppRun's server, each test on its own Kartice card so
 * edits to server data do not collide. The helpers type into a view found by id, poll until
 * Robolectric's latest toast equals a given text, and log in straight through LillyRSS with the
 * password encoded. That direct login is how the tests prove a save, a password change or a reset
 * reached the server and not only the screen. The membership test instead reads the submitted form
 * back from LoyaltyRoutes.pristupnice.
 */
package com.application.lillydrogerie.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.ActivityChangePassword;
import com.application.lillydrogerie.activity.ActivityForgotPassword;
import com.application.lillydrogerie.activity.ActivityLoyalty;
import com.application.lillydrogerie.activity.Login;
import com.application.lillydrogerie.activity.Postani_korisnik;
import com.application.lillydrogerie.activity.Profil;
import com.application.lillydrogerie.models.Pristupnica;
import com.application.lillydrogerie.server.LoyaltyRoutes;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account: my data, the password change and the forgotten password, the membership form. */
@RunWith(RobolectricTestRunner.class)
public class NalogTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
    }

    /**
     * Finds the view by id and sets its text through TextView, which covers EditText and the
     * autocomplete fields alike.
     */
    private static void upisi(Activity a, int id, String tekst) {
        ((TextView) a.findViewById(id)).setText(tekst);
    }

    private static boolean toast(String tekst) throws InterruptedException {
        // Looks only at the newest toast, so a matching toast is found only if it is the latest
        // one shown.
        return AppRun.waitFor(() -> tekst.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean prijavljuje(String pan, String lozinka) {
        // Logs in with a fresh Pristupnica and the password encoded the way the app stores it;
        // true means the server accepted the pair.
        return LillyRSS.korisnik_login(new Pristupnica(), pan, LillyRSS.encode(lozinka));
    }

    @Test
    public void myDataSavesTheContactDataOnTheServer() throws Exception {
        Activity kartica = Kartice.prijava(Kartice.JELENA, Kartice.JELENA_LOZINKA);
        kartica.findViewById(R.id.btnMyData).performClick();
        Activity profil = AppRun.next(kartica);
        assertTrue(profil instanceof Profil);
        assertEquals(Kartice.JELENA, ((TextView) profil.findViewById(R.id.header_username)).getText().toString());
        assertEquals("Obrenovićeva 4", ((TextView) profil.findViewById(R.id.profil_adresa)).getText().toString());

        // An empty phone and an email with nothing after the @ should each put an error on its own
        // TextInputLayout, so one save reports both.
        upisi(profil, R.id.profil_broj_telefona, "");
        upisi(profil, R.id.profil_email, "jelena@");
        profil.findViewById(R.id.profil_sacuvaj).performClick();
        assertEquals(profil.getString(R.string.error_field_required),
                ((TextInputLayout) profil.findViewById(R.id.tilTelePhona)).getError().toString());
        assertEquals(profil.getString(R.string.error_invalid),
                ((TextInputLayout) profil.findViewById(R.id.tilEmail)).getError().toString());

        upisi(profil, R.id.profil_broj_telefona, "064 555 1234");
        upisi(profil, R.id.profil_email, "jelena+nis@mail.example");
        // The address holds non-ASCII letters and an ampersand, which the save must carry
        // unchanged into the Adresa preference.
        upisi(profil, R.id.profil_adresa, "Vožda Karađorđa 15 & 17");
        profil.findViewById(R.id.profil_sacuvaj).performClick();
        assertTrue(toast("Uspešno sačuvane promene"));
        assertEquals("Vožda Karađorđa 15 & 17", profil.getSharedPreferences("oma_adriatic.lilly_loyalty", 0).getString("Adresa", ""));
        // A fresh login reads the profile back from the server, proving the phone and email were
        // sent and not only kept on the device.
        Pristupnica sa_servera = new Pristupnica();
        LillyRSS.korisnik_login(sa_servera, Kartice.JELENA, LillyRSS.encode(Kartice.JELENA_LOZINKA));
        assertEquals("064 555 1234", sa_servera.getMobilni_tel());
        assertEquals("jelena+nis@mail.example", sa_servera.getEmail());

        // Facebook's stand-in cancels the login, which the screen reports
        profil.findViewById(R.id.profil_facebook_connect).performClick();
        assertTrue(AppRun.texts(profil).contains("Došlo je do nepoznate greške!"));

        // The change-password link opens ActivityChangePassword from the profile.
        profil.findViewById(R.id.tvChangePwd).performClick();
        assertTrue(AppRun.next(profil) instanceof ActivityChangePassword);
    }

    @Test
    public void passwordChangeReplacesThePasswordOnTheServer() throws Exception {
        ActivityChangePassword promena = AppRun.start(ActivityChangePassword.class);
        upisi(promena, R.id.cardNumber, Kartice.MARKO);
        // Wrong current password, and a repeat that differs from the new one by a letter: the form
        // catches the mismatch on the repeat field.
        upisi(promena, R.id.etCurrentPwd, "nije-ta");
        upisi(promena, R.id.newPwd, "nova-marko");
        upisi(promena, R.id.reEnterNewPwd, "nova-marka");
        promena.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Password do not match", ((EditText) promena.findViewById(R.id.reEnterNewPwd)).getError().toString());

        upisi(promena, R.id.reEnterNewPwd, "nova-marko");
        promena.findViewById(R.id.btnSubmit).performClick();
        // Once the new passwords match, the server turns down the wrong current password, and the
        // next line shows the old password still logs in.
        assertTrue(toast("Pogrešan broj kartice ili trenutna lozinka"));
        assertTrue(prijavljuje(Kartice.MARKO, Kartice.MARKO_LOZINKA));

        upisi(promena, R.id.etCurrentPwd, Kartice.MARKO_LOZINKA);
        promena.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppRun.waitFor(promena::isFinishing));
        // The stored Password_login holds the encoded form, produced by the same LillyRSS.encode
        // the login uses.
        assertEquals(LillyRSS.encode("nova-marko"),
                promena.getSharedPreferences("oma_adriatic.lilly_loyalty", 0).getString("Password_login", ""));
        // After the change, only the new password logs in; the old one is refused.
        assertTrue(prijavljuje(Kartice.MARKO, "nova-marko"));
        assertFalse(prijavljuje(Kartice.MARKO, Kartice.MARKO_LOZINKA));
    }

    @Test
    public void forgottenPasswordIsResetWithTheBirthDate() throws Exception {
        Login login = AppRun.start(Login.class);
        login.findViewById(R.id.Btn_Forgot_Password).performClick();
        Activity zaboravljena = AppRun.next(login);
        assertTrue(zaboravljena instanceof ActivityForgotPassword);
        upisi(zaboravljena, R.id.cardNumber, Kartice.MILAN);
        upisi(zaboravljena, R.id.newPwd, "milan-novi");
        upisi(zaboravljena, R.id.reEnterNewPwd, "milan-novi");
        ((Spinner) zaboravljena.findViewById(R.id.spinnerDay)).setSelection(30);
        ((Spinner) zaboravljena.findViewById(R.id.spinnerMonth)).setSelection(9);
        // Day and month are picked by spinner position; the year typed first does not match the
        // card, so the first submit is refused with the birth-date message.
        upisi(zaboravljena, R.id.etYear, "1969");
        zaboravljena.findViewById(R.id.btnSubmit).performClick();
        assertTrue(toast("Datum rođenja ne odgovara kartici"));

        // Only the year changes for the second submit, which succeeds.
        upisi(zaboravljena, R.id.etYear, "1968");
        zaboravljena.findViewById(R.id.btnSubmit).performClick();
        assertTrue(toast("Uspešno promenjena lozinka"));
        assertTrue(prijavljuje(Kartice.MILAN, "milan-novi"));
        // The reset replaced the old password on the server, so it no longer logs in.
        assertFalse(prijavljuje(Kartice.MILAN, Kartice.MILAN_LOZINKA));
    }

    @Test
    public void membershipFormSendsTheApplication() throws Exception {
        ActivityLoyalty hub = AppRun.start(ActivityLoyalty.class);
        hub.findViewById(R.id.btnLoginRegister_loyalty).performClick();
        Activity forma = AppRun.next(hub);
        assertTrue(forma instanceof Postani_korisnik);
        Spinner grad = forma.findViewById(R.id.spinner_objekat_grad_podizanja);
        Spinner objekat = forma.findViewById(R.id.spinner_objekat_adresa_podizanja);
        // The city spinner fills from a download, so it is polled until it has entries.
        assertTrue(AppRun.waitFor(() -> grad.getCount() > 0));

        // Submitting the empty form marks the first name as required.
        forma.findViewById(R.id.registruj_karticu).performClick();
        assertEquals(forma.getString(R.string.error_field_required), ((EditText) forma.findViewById(R.id.Ime)).getError().toString());

        upisi(forma, R.id.Ime, "Ana Marija");
        upisi(forma, R.id.Prezime, "Stojanović");
        upisi(forma, R.id.Jmbg, "0102990715012");
        upisi(forma, R.id.Adresa_stanovanja, "Njegoševa 3");
        upisi(forma, R.id.Mesto_stanovanja, "Beograd");
        upisi(forma, R.id.Mobilni_telefon, "0641112223");
        upisi(forma, R.id.Email_adresa, "ana.marija@mail.example");
        ((Spinner) forma.findViewById(R.id.spnrDate)).setSelection(1);
        ((Spinner) forma.findViewById(R.id.spnrMonth)).setSelection(2);
        ((Spinner) forma.findViewById(R.id.spnrYear)).setSelection(10);
        // Picking the last city loads that city's stores into the second spinner. The poll moves
        // the clock 50 ms each round until that spinner has entries, because the application
        // carries the chosen store.
        grad.setSelection(grad.getCount() - 1);
        assertTrue(AppRun.waitFor(() -> {
            AppRun.advance(50);
            return objekat.getCount() > 0;
        }));
        forma.findViewById(R.id.registruj_karticu).performClick();
        // The success toast together with the form finishing marks an application that was sent.
        assertTrue(toast(forma.getString(R.string.postani_uspeh)));
        assertTrue(forma.isFinishing());

        // The newest recorded application is the one just sent, so it is read from the end of the
        // list.
        Map<String, String> pristupnica = LoyaltyRoutes.pristupnice().get(LoyaltyRoutes.pristupnice().size() - 1);
        assertEquals("Ana Marija", pristupnica.get("ime"));
        assertEquals("0102990715012", pristupnica.get("jmbg"));
        // Only the day-and-month prefix set by spinner positions 1 and 2 is checked; the year from
        // position 10 is not asserted.
        assertTrue(pristupnica.get("datum_rodjenja").startsWith("01.02."));
        // A store was chosen, so the application's store key must not be empty.
        assertFalse(pristupnica.get("mpofk").isEmpty());

        // the same JMBG is refused the second time
        forma.findViewById(R.id.registruj_karticu).performClick();
        // The finished form still holds its fields, so a second submit sends the same JMBG and the
        // server's refusal shows as a toast.
        assertTrue(toast("Pristupnica sa ovim JMBG-om je već podneta"));
    }
}
