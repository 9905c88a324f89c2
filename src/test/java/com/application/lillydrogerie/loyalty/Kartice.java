package com.application.lillydrogerie.loyalty;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.application.lillydrogerie.AppRun;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.activity.Login;
import com.application.lillydrogerie.activity.MojaKartica;

/**
 * The stand-in server's loyalty cards (stubs/data/loyalty/kartice.json), and the steps the loyalty
 * tests share: logging in through Login and tapping a list row. Each test that changes a card's
 * server data uses its own card.
 */
final class Kartice {
    /** Receipts and redeemed points; nothing changes it. */
    static final String ANA = "9930000000000011", ANA_LOZINKA = "cvet123";
    /** The password change. */
    static final String MARKO = "9930000000000029", MARKO_LOZINKA = "marko55";
    /** The profile save. */
    static final String JELENA = "9930000000000037", JELENA_LOZINKA = "jelena7";
    /** The forgotten password. */
    static final String MILAN = "9930000000000045", MILAN_LOZINKA = "milan99";

    private Kartice() {
    }

    /** Logs in as the hub does for "my card", and opens the screen Login goes on to. */
    static Activity prijava(String pan, String lozinka) throws Exception {
        Intent intent = new Intent(AppRun.app(), Login.class).putExtra("Next_Intent", MojaKartica.class.getSimpleName());
        Login login = AppRun.start(Login.class, intent);
        login.mUsernameView.setText(pan);
        login.mPasswordView.setText(lozinka);
        login.findViewById(R.id.Login_Button_TryLogin).performClick();
        assertTrue(AppRun.waitFor(login::isFinishing));
        return AppRun.next(login);
    }

    /** Taps a row of a list the way a finger does, for RecyclerItemClickListener. */
    static void tapni(RecyclerView lista, int red) {
        View v = lista.getChildAt(red);
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
