/*
 * Opens the product lists, new products and recommendations, waits until every row has its
 * picture, then clicks a row and checks the details screen it opens. It also starts screens and
 * parts that nothing in the app leads to, to check they build and show their content when used
 * alone. sveSlike is the wait condition for a list's count and pictures; klikni clicks a row
 * without relying on the row having been laid out.
 */
package com.application.lillydrogerie.catalogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.HorizontalnaListaFragment;
import com.application.lillydrogerie.activity.NoviProizvodDetaljnije;
import com.application.lillydrogerie.activity.NoviProizvodi;
import com.application.lillydrogerie.activity.Preporuke;
import com.application.lillydrogerie.activity.Preporuke_detaljnije;
import com.application.lillydrogerie.activity.VestiDogadjaji;
import com.application.lillydrogerie.activity.gricaActivity;
import com.application.lillydrogerie.adapters.CatalogsAdapter;
import com.application.lillydrogerie.models.ProizvodModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product lists with their details, and the small screens nothing in the app starts. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    @Before
    public void setUp() throws Exception {
        // Both lists load their products from the server prepared here.
        AppRun.server();
    }

    @Test
    public void newProductsListOpensAProductsDetails() throws Exception {
        Activity lista = AppRun.start(NoviProizvodi.class);
        ListView listView = lista.findViewById(R.id.listView_novi_proizvodi);
        // Waiting on the list count and each product's picture, not just the adapter, keeps the
        // later click from landing on a half-filled list.
        assertTrue(AppRun.waitFor(() -> sveSlike(listView, 2)));
        assertTrue(AppRun.texts(lista).contains("Šampon za suvu kosu"));
        AppRun.png(lista, "novi_proizvodi");

        // Row 0 is the hand cream whose name, HTML text and picture are checked on the details
        // screen.
        klikni(listView, 0);
        Activity detalji = AppRun.next(lista);
        assertTrue(detalji instanceof NoviProizvodDetaljnije);
        AppRun.idle();
        assertEquals("Krema za ruke sa nevenom", ((TextView) detalji.findViewById(R.id.novi_proizvod_detaljnije_naziv)).getText().toString());
        // The description arrives as HTML given to loadDataWithBaseURL, so its text is read from
        // that call's data.
        assertTrue(shadowOf((android.webkit.WebView) detalji.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("ekstraktom nevena"));
        ImageView slika = detalji.findViewById(R.id.novi_proizvod_detaljnije_slika);
        // Checking the width of 400 makes sure the picture set is the product's large one, not
        // merely any drawable.
        assertTrue(AppRun.waitFor(() -> slika.getDrawable() != null && slika.getDrawable().getIntrinsicWidth() == 400));
    }

    @Test
    public void recommendationsListOpensAProductsDetails() throws Exception {
        Activity lista = AppRun.start(Preporuke.class);
        // The recommendations screen reuses the new-products list id, so the same lookup works.
        ListView listView = lista.findViewById(R.id.listView_novi_proizvodi);
        assertTrue(AppRun.waitFor(() -> sveSlike(listView, 3)));
        assertTrue(AppRun.texts(lista).contains("Štiti usne od hladnoće i vetra."));

        // Row 2 is the third of the three recommendations, the sun cream named in the action bar.
        klikni(listView, 2);
        Activity detalji = AppRun.next(lista);
        assertTrue(detalji instanceof Preporuke_detaljnije);
        assertEquals("Krema za sunčanje SPF 50", ((AppCompatActivity) detalji).getSupportActionBar().getTitle().toString());
        ImageView slika = detalji.findViewById(R.id.image_preporuke_detaljnije);
        assertTrue(AppRun.waitFor(() -> slika.getDrawable() != null));
    }

    /** VestiDogadjaji, the memory game, the horizontal list fragment and CatalogsAdapter. */
    @Test
    public void smallPartsOpenWhenUsedDirectly() throws Exception {
        // The screen only gets its title from the "event" extra, so the intent is built here with
        // it.
        Activity vesti = AppRun.start(VestiDogadjaji.class, new Intent(AppRun.app(), VestiDogadjaji.class).putExtra("event", "Događaji"));
        assertEquals("Događaji", ((AppCompatActivity) vesti).getSupportActionBar().getTitle().toString());
        // Nothing loads items for this list, so its adapter stays empty.
        assertEquals(0, ((RecyclerView) vesti.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());

        Activity grica = AppRun.start(gricaActivity.class);
        assertNotNull(grica.findViewById(R.id.memorije_slika_55));

        FrameLayout roditelj = new FrameLayout(grica);
        Fragment fragment = new HorizontalnaListaFragment();
        // onCreateView is called by hand, without attaching the fragment, just to check the layout
        // inflates.
        assertNotNull(fragment.onCreateView(LayoutInflater.from(grica), roditelj, null));

        RecyclerView rv = new RecyclerView(grica);
        rv.setLayoutManager(new LinearLayoutManager(grica));
        rv.setAdapter(new CatalogsAdapter(grica, new ArrayList<>(Arrays.asList("https://www.catalog-host.example/images/katalozi/mb_2.jpg"))));
        ((ViewGroup) grica.findViewById(android.R.id.content)).addView(rv, new ViewGroup.LayoutParams(360, 400));
        AppRun.idle();
        ImageView slika = rv.getChildAt(0).findViewById(R.id.ivImg);
        assertTrue(AppRun.waitFor(() -> slika.getDrawable() != null));
    }

    /** True once the list shows the count of products, each with its picture. */
    private static boolean sveSlike(ListView listView, int broj) {
        // A count that differs fails before any item is read, so fewer loaded rows than expected
        // never index past the end.
        if (listView.getAdapter().getCount() != broj) {
            return false;
        }
        for (int i = 0; i < broj; i++) {
            // A null large-picture address means that product's picture isn't set yet, so the list
            // isn't ready.
            if (((ProizvodModel) listView.getAdapter().getItem(i)).getSlikaVelika_prava() == null) {
                return false;
            }
        }
        return true;
    }

    private static void klikni(ListView listView, int pozicija) {
        // The row is built through the adapter with no recycled view, because the list may not
        // have laid out that row yet.
        View red = listView.getAdapter().getView(pozicija, null, listView);
        // Position and id are passed as the same number, and the item click listener gets both.
        listView.performItemClick(red, pozicija, pozicija);
    }
}
