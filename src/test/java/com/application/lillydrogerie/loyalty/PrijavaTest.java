/*
 * Covers the loyalty entry points: the hub opened from Home's loyalty strip and where each of its
 * buttons leads, the login with its field checks and side effects, and screens started directly by
 * intent. Most navigation is checked through AppRun.nextIntent, which reads the class of the next
 * started activity. AppRun.next is used where the next screen's content is also checked. A
 * successful login is shown to store the card in the oma_adriatic.lilly_loyalty preferences, start
 * SendLocationService, save the check-in places, send the device token to the server and remember
 * the card number for the next login.
 */
package com.application.lillydrogerie.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.LillyRSS;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.SendLocationService;
import com.application.lillydrogerie.activity.ActivityLoyalty;
import com.application.lillydrogerie.activity.ActivityLoyaltyCatalogs;
import com.application.lillydrogerie.activity.ActivityMandB;
import com.application.lillydrogerie.activity.Home;
import com.application.lillydrogerie.activity.KarticaTest;
import com.application.lillydrogerie.activity.Login;
import com.application.lillydrogerie.activity.LoyaltyActivity;
import com.application.lillydrogerie.activity.MojaKartica;
import com.application.lillydrogerie.activity.OpstaPravilaKoriscenja;
import com.application.lillydrogerie.activity.Postani_korisnik;
import com.application.lillydrogerie.activity.Registruj_karticu;
import com.application.lillydrogerie.server.LoyaltyRoutes;
import com.application.lillydrogerie.widgets.UserDatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loyalty hub from Home's strip, the login with its rules, and the screens started directly. */
@RunWith(RobolectricTestRunner.class)
public class PrijavaTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from AppRun.server().
        AppRun.server();
    }

    @Test
    public void hubFromHomeOpensItsScreens() throws Exception {
        Home home = AppRun.start(Home.class);
        home.findViewById(R.id.llLoyalty).performClick();
        Activity hub = AppRun.next(home);
        assertTrue(hub instanceof ActivityLoyalty);

        // While logged out, the my-card button goes through Login and names MojaKartica as the
        // screen to open after it.
        hub.findViewById(R.id.btnVasa).performClick();
        Intent login = AppRun.nextIntent(hub);
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertEquals("MojaKartica", login.getStringExtra("Next_Intent"));
        // Setting IsLogedIn by hand shows that the same button then skips Login and opens
        // MojaKartica directly.
        hub.getSharedPreferences("oma_adriatic.lilly_loyalty", 0).edit().putBoolean("IsLogedIn", true).commit();
        hub.findViewById(R.id.btnVasa).performClick();
        assertEquals(MojaKartica.class.getName(), AppRun.nextIntent(hub).getComponent().getClassName());

        hub.findViewById(R.id.btnLoyaltyCatalog).performClick();
        assertEquals(ActivityLoyaltyCatalogs.class.getName(), AppRun.nextIntent(hub).getComponent().getClassName());
        hub.findViewById(R.id.btnLoginRegister_loyalty).performClick();
        assertEquals(Postani_korisnik.class.getName(), AppRun.nextIntent(hub).getComponent().getClassName());

        // The program rules screen is opened fully, because its question list is checked, not just
        // its class.
        hub.findViewById(R.id.btnLoyaltyProgram).performClick();
        Activity pravila = AppRun.next(hub);
        assertTrue(pravila instanceof OpstaPravilaKoriscenja);
        ExpandableListView faq = pravila.findViewById(R.id.faq_listview);
        // The FAQ adapter is set after the screen starts, so the poll waits until it exists and
        // has at least one group.
        assertTrue(AppRun.waitFor(() -> faq.getExpandableListAdapter() != null && faq.getExpandableListAdapter().getGroupCount() > 0));

        // The M&B button opens ActivityMandB and, unlike the other buttons, also finishes the hub.
        hub.findViewById(R.id.llMb).performClick();
        assertEquals(ActivityMandB.class.getName(), AppRun.nextIntent(hub).getComponent().getClassName());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void loginStoresTheCardAndOpensMyCard() throws Exception {
        // The token is stored before login so the poll below can find it on the server under this
        // card.
        AppRun.app().getSharedPreferences("token", 0).edit().putString("token", "tok-ana").commit();
        Intent intent = new Intent(AppRun.app(), Login.class).putExtra("Next_Intent", "MojaKartica");
        Login login = AppRun.start(Login.class, intent);
        login.mUsernameView.setText(Kartice.ANA);
        login.mPasswordView.setText(Kartice.ANA_LOZINKA);
        // Ticking remember is what makes the card number appear as a suggestion on the next login.
        login.findViewById(R.id.Login_CheckBox_Zapamti).performClick();
        login.findViewById(R.id.Login_Button_TryLogin).performClick();
        assertTrue(AppRun.waitFor(login::isFinishing));

        assertEquals(MojaKartica.class.getName(), AppRun.nextIntent(login).getComponent().getClassName());
        // Besides opening my card, the login starts the location service.
        assertEquals(SendLocationService.class.getName(), shadowOf(AppRun.app()).getNextStartedService().getComponent().getClassName());
        SharedPreferences u = login.getSharedPreferences("oma_adriatic.lilly_loyalty", 0);
        assertTrue(u.getBoolean("IsLogedIn", false));
        assertEquals("Ana Petrović", u.getString("Ime_Prezime", ""));
        assertEquals(Kartice.ANA, u.getString("Barcode", ""));
        assertEquals("Novi Sad", u.getString("GradModel", ""));
        // The password is saved in encoded form, not as typed.
        assertEquals(LillyRSS.encode(Kartice.ANA_LOZINKA), u.getString("Password_login", ""));
        // the weekly check-in places and the device token
        assertEquals(7, new UserDatabaseHandler(login).getLocations().size());
        // The token reaches the server in the background, so it is polled rather than read once.
        assertTrue(AppRun.waitFor(() -> "tok-ana".equals(LoyaltyRoutes.token(Kartice.ANA))));

        // the remembered card number is offered on the next login
        Login ponovo = AppRun.start(Login.class);
        // Typing a prefix of the remembered number makes the suggestions adapter offer exactly
        // that one card.
        ponovo.mUsernameView.setText("99300000");
        assertEquals(1, ponovo.myAdapter.getCount());
        assertEquals(Kartice.ANA, ponovo.myAdapter.getItem(0).objectName);
    }

    @Test
    public void loginGoesOnWhenTheCheckInPlacesCannotBeFetched() throws Exception {
        Intent intent = new Intent(AppRun.app(), Login.class).putExtra("Next_Intent", "MojaKartica");
        Login login = AppRun.start(Login.class, intent);
        // weekOfYear is seeded so the test can show that a failed fetch of the places removes it.
        SharedPreferences lilly = login.getSharedPreferences("lilly", 0);
        lilly.edit().putInt("weekOfYear", 1).commit();
        // a method the service does not have answers 404, so no places come back
        login.new GetLocation().execute("http://service.store.example:15380/app/omaservice.asmx/getGEOLokacije");
        // Even with no places fetched, Login finishes and goes on to my card.
        assertTrue(AppRun.waitFor(login::isFinishing));
        assertEquals(MojaKartica.class.getName(), AppRun.nextIntent(login).getComponent().getClassName());
        assertFalse(lilly.contains("weekOfYear"));
    }

    @Test
    public void loginShowsFieldErrors() throws Exception {
        Login login = AppRun.start(Login.class);
        // Each text field sits two parents below its TextInputLayout, which is where the errors
        // are shown.
        TextInputLayout kartica = (TextInputLayout) login.mUsernameView.getParent().getParent();
        TextInputLayout lozinka = (TextInputLayout) login.mPasswordView.getParent().getParent();
        View dugme = login.findViewById(R.id.Login_Button_TryLogin);

        // With both fields empty, each is marked as required.
        dugme.performClick();
        assertEquals(login.getString(R.string.error_field_required), kartica.getError().toString());
        assertEquals(login.getString(R.string.error_field_required), lozinka.getError().toString());

        // A 15-digit number and a two-character password: the card field gets the invalid message
        // and the password field gets its length message.
        login.mUsernameView.setText("993000000000001");
        login.mPasswordView.setText("ab");
        dugme.performClick();
        assertEquals(login.getString(R.string.error_invalid_email), kartica.getError().toString());
        assertEquals("Lozinka mora biti duža od 2 znaka", lozinka.getError().toString());

        // Correct shapes with a wrong password reach the server. The server's refusal lands on the
        // password field, the form is visible again, and Login stays open.
        login.mUsernameView.setText(Kartice.ANA);
        login.mPasswordView.setText("pogresna");
        dugme.performClick();
        assertTrue(AppRun.waitFor(() -> lozinka.getError() != null
                && lozinka.getError().toString().equals(login.getString(R.string.error_incorrect_password))));
        assertEquals(View.VISIBLE, login.findViewById(R.id.Katalog_LinearLayout_LoginForm_viewholder).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void screensStartedDirectlyDoTheirWork() throws Exception {
        // KarticaTest draws a barcode bitmap as soon as it starts.
        KarticaTest test = AppRun.start(KarticaTest.class);
        ImageView barkod = test.findViewById(R.id.image_view_tmp_kartia);
        assertTrue(barkod.getDrawable() instanceof BitmapDrawable);

        Registruj_karticu registracija = AppRun.start(Registruj_karticu.class);
        EditText broj = registracija.findViewById(R.id.broj_kartice);
        // A three-digit card number is rejected on the form, with the error shown on the field's
        // layout.
        broj.setText("123");
        registracija.findViewById(R.id.registruj_karticu).performClick();
        assertEquals(registracija.getString(R.string.error_broj_kartice_nije_validan),
                ((TextInputLayout) broj.getParent().getParent()).getError().toString());
        broj.setText(Kartice.ANA);
        ((EditText) registracija.findViewById(R.id.ime_i_prezime)).setText("Ana Petrović");
        ((EditText) registracija.findViewById(R.id.email)).setText("ana@mail.example");
        ((EditText) registracija.findViewById(R.id.datum_rodjenja)).setText("12.03.1985");
        registracija.findViewById(R.id.registruj_karticu).performClick();
        // With all four fields valid, the submit hides the form container.
        assertEquals(View.INVISIBLE, registracija.findViewById(R.id.Katalog_LinearLayout_LoginForm_viewholder).getVisibility());

        LoyaltyActivity stari = AppRun.start(LoyaltyActivity.class);
        // LoyaltyActivity builds eight tabs.
        assertEquals(8, ((TabLayout) stari.findViewById(R.id.tabLayout)).getTabCount());
        // On this screen the register button goes straight to MojaKartica, and the my-card button
        // passes a Next_Intent extra.
        stari.findViewById(R.id.btnLoginRegister_loyalty).performClick();
        assertEquals(MojaKartica.class.getName(), AppRun.nextIntent(stari).getComponent().getClassName());
        stari.findViewById(R.id.btnVasa).performClick();
        assertNotNull(AppRun.nextIntent(stari).getStringExtra("Next_Intent"));
    }
}
