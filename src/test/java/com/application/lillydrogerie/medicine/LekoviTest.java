/*
 * Walks the medicine search against AppRun's server: typing into an autocomplete field, picking a
 * medicine, then the cities that stock it, a city's pharmacies, one pharmacy's details and its
 * map. The five search screens differ in how many letters start a download and in when the list is
 * shown; two tests type a letter after a download's background work but before its result reaches
 * the screen. Waiting works by queueing a marker on AsyncTask.SERIAL_EXECUTOR, which runs tasks
 * one at a time in order, so the marker runs only after the downloads queued before it. The main
 * looper is then idled, or deliberately not idled, so their results are shown or held back.
 * Failure cases check the noresults panel and its connection or data error text.
 */
package com.application.lillydrogerie.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.ActivityApoteka;
import com.application.lillydrogerie.activity.ActivityApotekaDetalj;
import com.application.lillydrogerie.activity.ActivityGradoviLek;
import com.application.lillydrogerie.activity.ActivityGradoviLek2;
import com.application.lillydrogerie.activity.ActivityMapaDetalji;
import com.application.lillydrogerie.activity.ActivityPronadjiLek;
import com.application.lillydrogerie.activity.ActivityPronadjiLek2;
import com.application.lillydrogerie.activity.ActivityPronadjiLek3;
import com.application.lillydrogerie.activity.ActivityPronadjiLek4;
import com.application.lillydrogerie.activity.ActivityPronadjiLek5;
import com.application.lillydrogerie.activity.Home;
import com.application.lillydrogerie.activity.LekoviPretragaApotekeGrada;
import com.application.lillydrogerie.activity.PretragaLekova;
import com.application.lillydrogerie.activity.lekovi_pretraga_gradovi_activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The medicine search: a medicine, the cities that stock it, their pharmacies and one's details. */
@RunWith(RobolectricTestRunner.class)
public class LekoviTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from AppRun.server().
        AppRun.server();
    }

    /** Waits until the downloads the screen queued (AsyncTask) are done and their results shown. */
    private static void posleUcitavanja() throws InterruptedException {
        // The marker queued behind the screen's downloads sets this flag only once their
        // background work has finished.
        AtomicBoolean gotovo = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> gotovo.set(true));
        assertTrue(AppRun.waitFor(gotovo::get));
        // Runs the main looper so the finished downloads' results, posted back to it, update the
        // screen.
        AppRun.idle();
    }

    /** Waits until the queued downloads are done in the background, their results not yet shown. */
    private static void uPozadini() throws InterruptedException {
        AtomicBoolean gotovo = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> gotovo.set(true));
        // Polls with real sleeps, up to 1000 rounds of 20 ms (about 20 seconds), without running
        // the main looper, so the downloads' results stay pending.
        for (int i = 0; i < 1000 && !gotovo.get(); i++) {
            Thread.sleep(20);
        }
        // Fails if the downloads did not finish within the polling limit.
        assertTrue(gotovo.get());
    }

    private static List<Object> stavke(ListAdapter adapter) {
        // Copies the adapter's items in order, so a whole list can be compared with one
        // assertEquals.
        List<Object> stavke = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            stavke.add(adapter.getItem(i));
        }
        return stavke;
    }

    private static AutoCompleteTextView polje(Activity a) {
        // Each search screen tested here uses the same id for its autocomplete field.
        return (AutoCompleteTextView) a.findViewById(R.id.MyAutoCompleteTextView);
    }

    private static Intent sifra(Class<?> ekran, String sifra) {
        // Builds an intent whose "sifra" extra holds the medicine code, which the city and
        // pharmacy screens are started with.
        return new Intent(AppRun.app(), ekran).putExtra("sifra", sifra);
    }

    @Test
    public void lekoviSaTrakePronalazeLekIOtvarajuGradove() throws Exception {
        Home home = AppRun.start(Home.class);
        home.findViewById(R.id.llLekovi).performClick();
        Activity pretraga = AppRun.next(home);
        assertTrue(pretraga instanceof ActivityPronadjiLek5);
        AutoCompleteTextView polje = polje(pretraga);
        // Two letters do not start a download on this screen, so no adapter is attached.
        polje.setText("as");
        posleUcitavanja();
        assertNull(polje.getAdapter());
        polje.setText("asp");
        posleUcitavanja();
        // Three letters download, and the popup shows both matching names.
        assertTrue(polje.isPopupShowing());
        assertEquals(Arrays.asList("ASPIRIN 500 MG TABLETE", "ASPIRIN PROTECT 100 MG"), stavke(polje.getAdapter()));
        AppRun.png(pretraga, "medicine-search");

        // Builds row 1's view and clicks its llMain, which is the view that handles a pick, so the
        // second medicine's code is passed to the cities screen.
        polje.getAdapter().getView(1, null, new FrameLayout(pretraga)).findViewById(R.id.llMain).performClick();
        Intent gradovi = AppRun.nextIntent(pretraga);
        assertEquals(ActivityGradoviLek2.class.getName(), gradovi.getComponent().getClassName());
        assertEquals("1002", gradovi.getStringExtra("sifra"));
    }

    @Test
    public void gradoviSaLekomApotekeGradaIDetaljiApoteke() throws Exception {
        Activity gradovi = AppRun.start(ActivityGradoviLek2.class, sifra(ActivityGradoviLek2.class, "1001"));
        posleUcitavanja();
        ListView lista = gradovi.findViewById(R.id.lista1);
        // Cities in the order the list shows them.
        assertEquals(Arrays.asList("Beograd", "Nis", "Novi Sad"), stavke(lista.getAdapter()));
        AppRun.png(gradovi, "medicine-cities");

        // The first city opens its pharmacies, which must not include the other cities' entries.
        lista.performItemClick(null, 0, 0);
        Activity apoteke = AppRun.next(gradovi);
        assertTrue(apoteke instanceof ActivityApoteka);
        posleUcitavanja();
        String redovi = AppRun.texts(apoteke);
        // Pharmacy names and addresses alternate, in row order.
        assertTrue(redovi, redovi.contains("Apoteka Knez Mihailova\nKnez Mihailova 12\nApoteka Zvezdara\nBulevar kralja Aleksandra 290"));
        assertFalse(redovi.contains("Novi Sad"));
        AppRun.png(apoteke, "medicine-pharmacies");

        ((ListView) apoteke.findViewById(R.id.lista2)).performItemClick(null, 1, 0);
        Activity detalj = AppRun.next(apoteke);
        assertTrue(detalj instanceof ActivityApotekaDetalj);
        View mapa = detalj.findViewById(R.id.mapframe);
        // The map frame gets its click listener once the details are loaded, so this polls for it
        // before reading the text.
        assertTrue(AppRun.waitFor(mapa::hasOnClickListeners));
        String tekst = AppRun.texts(detalj);
        for (String s : new String[]{"Beograd", "Apoteka Zvezdara", "Bulevar kralja Aleksandra 290", "07:00-21:00", "08:00-20:00", "09:00-14:00", "064/810-2202", "011/2410-377"}) {
            // Each value must end a line, so a value that only appears inside a longer line does
            // not count.
            assertTrue(s + " in " + tekst, tekst.contains(s + "\n"));
        }
        AppRun.png(detalj, "medicine-pharmacy");

        mapa.performClick();
        Activity karta = AppRun.next(detalj);
        assertTrue(karta instanceof ActivityMapaDetalji);
        assertTrue(AppRun.texts(karta).contains("Beograd - Bulevar kralja Aleksandra 290"));
    }

    @Test
    public void obavestenjaPretrage() throws Exception {
        Activity pretraga = AppRun.start(ActivityPronadjiLek5.class);
        AutoCompleteTextView polje = polje(pretraga);
        View obavestenje = pretraga.findViewById(R.id.toastLayout);
        polje.setText("aspi");
        // While the download runs, the notice box shows the loading text.
        assertEquals("Lekovi se ucitavaju...", ((TextView) pretraga.findViewById(R.id.toastext)).getText().toString());
        assertEquals(View.VISIBLE, obavestenje.getVisibility());
        posleUcitavanja();
        // The notice box hides once the results are shown.
        assertEquals(View.GONE, obavestenje.getVisibility());
        assertTrue(polje.isPopupShowing());

        polje.setText("xyz");
        posleUcitavanja();
        // A name with no matches brings the notice box back with the no-medicine text.
        assertEquals("Lek ne postoji u bazu podataka!", ((TextView) pretraga.findViewById(R.id.toastext)).getText().toString());
        assertEquals(View.VISIBLE, obavestenje.getVisibility());

        // Once offline, typing shows the noresults panel straight away, without waiting for a
        // download.
        AppRun.offline();
        polje.setText("asp");
        View panel = pretraga.findViewById(R.id.noresults);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(AppRun.texts(pretraga).contains(pretraga.getString(R.string.noconnection)));
        AppRun.png(pretraga, "medicine-offline");
        // Tapping the panel hides it and clears the field.
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("", polje.getText().toString());
    }

    @Test
    public void lekKojiNemaNijednaApotekaINeuspeloPreuzimanje() throws Exception {
        Activity gradovi = AppRun.start(ActivityGradoviLek2.class, sifra(ActivityGradoviLek2.class, "1005"));
        posleUcitavanja();
        // A code that no pharmacy stocks gives an empty list and no error panel, so an empty
        // result is not treated as an error.
        assertEquals(0, ((ListView) gradovi.findViewById(R.id.lista1)).getAdapter().getCount());
        assertEquals(View.GONE, gradovi.findViewById(R.id.noresults).getVisibility());

        // No code (a name the search did not return): the server refuses, the error panel shows.
        Activity bezSifre = AppRun.start(ActivityGradoviLek2.class, sifra(ActivityGradoviLek2.class, null));
        posleUcitavanja();
        assertEquals(View.VISIBLE, bezSifre.findViewById(R.id.noresults).getVisibility());
        assertTrue(AppRun.texts(bezSifre).contains(bezSifre.getString(R.string.data_error)));

        Intent bezGrada = sifra(ActivityApoteka.class, "1001").putExtra("grad", "Beograd");
        // The pharmacies screen is started with only a code and a city name; its request fails,
        // and the data error panel shows.
        Activity apoteke = AppRun.start(ActivityApoteka.class, bezGrada);
        posleUcitavanja();
        assertEquals(View.VISIBLE, apoteke.findViewById(R.id.noresults).getVisibility());
        assertTrue(AppRun.texts(apoteke).contains(apoteke.getString(R.string.data_error)));
    }

    @Test
    public void prvaPretragaVodiNaGradoveApotekaSaLekom() throws Exception {
        Activity pretraga = AppRun.start(ActivityPronadjiLek.class);
        AutoCompleteTextView polje = polje(pretraga);
        polje.setText("bru");
        posleUcitavanja();
        // Only one name matches the three letters, and no error panel shows.
        assertEquals(Arrays.asList("BRUFEN 400 MG"), stavke(polje.getAdapter()));
        assertEquals(View.GONE, pretraga.findViewById(R.id.noresults).getVisibility());

        // The listener is called directly, with a ListView that carries the field's adapter as its
        // parent, at position 0.
        ListView lista = new ListView(pretraga);
        lista.setAdapter(polje.getAdapter());
        polje.getOnItemClickListener().onItemClick(lista, null, 0, 0);
        Intent dalje = AppRun.nextIntent(pretraga);
        // This screen passes on the ids of the pharmacies that stock the medicine, not a code.
        assertEquals(Arrays.asList("101", "102", "103", "201", "202", "301", "401"), dalje.getStringArrayListExtra("apoteka"));
        Activity gradovi = AppRun.start(ActivityGradoviLek.class, dalje);
        posleUcitavanja();
        ListView gradoviLista = gradovi.findViewById(R.id.lista1);
        assertEquals(Arrays.asList("Beograd", "Kragujevac", "Nis", "Novi Sad"), stavke(gradoviLista.getAdapter()));
        // Picking the second city sends that city's id and the medicine's code to the pharmacies
        // screen.
        gradoviLista.performItemClick(null, 1, 0);
        Intent apoteke = AppRun.nextIntent(gradovi);
        assertEquals("5", apoteke.getStringExtra("gradid"));
        assertEquals("1006", apoteke.getStringExtra("sifra"));

        gradovi.findViewById(R.id.actionbar_logo).performClick();
        // The action bar logo leads back to Home.
        assertEquals(Home.class.getName(), AppRun.nextIntent(gradovi).getComponent().getClassName());
    }

    @Test
    public void ostalePretrageIzborLeka() throws Exception {
        // Two letters fetch, picking opens the cities.
        Activity druga = AppRun.start(ActivityPronadjiLek2.class);
        polje(druga).setText("br");
        posleUcitavanja();
        assertEquals(Arrays.asList("BRUFEN 400 MG", "BROMAZEPAM 3 MG"), stavke(polje(druga).getAdapter()));
        ListView lista = new ListView(druga);
        lista.setAdapter(polje(druga).getAdapter());
        // Position 1 is the second name, and that name's code is the one passed on.
        polje(druga).getOnItemClickListener().onItemClick(lista, null, 1, 0);
        assertEquals("1007", AppRun.nextIntent(druga).getStringExtra("sifra"));

        // Two letters fetch, the third shows the list.
        Activity treca = AppRun.start(ActivityPronadjiLek3.class);
        polje(treca).setText("pa");
        posleUcitavanja();
        // After two letters the download runs, but no list is attached yet.
        assertNull(polje(treca).getAdapter());
        polje(treca).setText("par");
        // The third letter attaches the already downloaded list, with no further wait.
        assertEquals(Arrays.asList("PARACETAMOL 500 MG"), stavke(polje(treca).getAdapter()));

        // One letter fetches, picking opens the cities.
        Activity cetvrta = AppRun.start(ActivityPronadjiLek4.class);
        polje(cetvrta).setText("a");
        posleUcitavanja();
        // On this screen a single letter downloads a list of five names.
        assertEquals(5, polje(cetvrta).getAdapter().getCount());
        lista = new ListView(cetvrta);
        lista.setAdapter(polje(cetvrta).getAdapter());
        // Position 2 of that list passes its code on to the cities screen.
        polje(cetvrta).getOnItemClickListener().onItemClick(lista, null, 2, 0);
        assertEquals("1003", AppRun.nextIntent(cetvrta).getStringExtra("sifra"));
    }

    @Test
    public void slovoPreNegoStoSePreuzetiLekoviPrikazu() throws Exception {
        // The third letter comes after the download's parse, before its result reaches the screen.
        Activity treca = AppRun.start(ActivityPronadjiLek3.class);
        // The third letter is typed while the download's result is still held back, so the result
        // is applied after it, and no list ends up attached.
        polje(treca).setText("pa");
        uPozadini();
        polje(treca).setText("par");
        posleUcitavanja();
        assertNull(polje(treca).getAdapter());

        // On the one-letter screen the same timing still ends with the five-name list attached.
        Activity cetvrta = AppRun.start(ActivityPronadjiLek4.class);
        polje(cetvrta).setText("a");
        uPozadini();
        polje(cetvrta).setText("asp");
        posleUcitavanja();
        assertEquals(5, polje(cetvrta).getAdapter().getCount());
    }

    @Test
    public void lekSaNazivomKracimOdTriSlova() throws Exception {
        Activity cetvrta = AppRun.start(ActivityPronadjiLek4.class);
        polje(cetvrta).setText("b");
        posleUcitavanja();
        // The one-letter download also returns a name shorter than three letters.
        assertEquals(Arrays.asList("BRUFEN 400 MG", "BROMAZEPAM 3 MG", "B6"), stavke(polje(cetvrta).getAdapter()));

        Activity treca = AppRun.start(ActivityPronadjiLek3.class);
        polje(treca).setText("b6");
        posleUcitavanja();
        polje(treca).setText("b6 ");
        // The download's list is attached (the typed space filters its one name out).
        assertNotNull(polje(treca).getAdapter());
    }

    @Test
    public void osvezavanjePretrageSaViseReci() throws Exception {
        Activity pretraga = AppRun.start(ActivityPronadjiLek5.class);
        // The refresh button opens the screen again with the same text, which is searched again;
        // only the name containing both words comes back.
        polje(pretraga).setText("aspirin protect");
        posleUcitavanja();
        pretraga.findViewById(R.id.actionbar_btn).performClick();
        Activity ponovo = AppRun.next(pretraga);
        assertEquals("aspirin protect", polje(ponovo).getText().toString());
        posleUcitavanja();
        assertEquals(Arrays.asList("ASPIRIN PROTECT 100 MG"), stavke(polje(ponovo).getAdapter()));
    }

    @Test
    public void pretragaPoModelimaDoApotekaGrada() throws Exception {
        PretragaLekova pretraga = AppRun.start(PretragaLekova.class);
        ((TextView) pretraga.findViewById(R.id.edit_text_pretraga_lekova_unos)).setText("pan");
        ListView lekovi = pretraga.findViewById(R.id.listView_Pretraga_Lekova);
        // The rows show the name, then a code line; the poll waits for the download.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(pretraga).contains("PANADOL EXTRA\nŠifra: 1009")));
        lekovi.performItemClick(null, 0, 0);

        Activity gradovi = AppRun.next(pretraga);
        assertTrue(gradovi instanceof lekovi_pretraga_gradovi_activity);
        // Cities appear in list order; the second one is picked.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(gradovi).contains("Beograd\nNovi Sad\nNis")));
        ((ListView) gradovi.findViewById(R.id.listView_Pretraga_Lekova_gradovi)).performItemClick(null, 1, 0);

        Activity apoteke = AppRun.next(gradovi);
        assertTrue(apoteke instanceof LekoviPretragaApotekeGrada);
        // Each pharmacy row shows its name, address and phone line.
        assertTrue(AppRun.waitFor(() -> AppRun.texts(apoteke).contains("Apoteka Liman\nBulevar cara Lazara 54\nTel: 021/466-903")));
        AppRun.png(apoteke, "medicine-model-pharmacies");
    }
}
