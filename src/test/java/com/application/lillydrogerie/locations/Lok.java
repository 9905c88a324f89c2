package com.application.lillydrogerie.locations;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ListActivity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.application.lillydrogerie.AppRun;

/** Small steps the location tests share: a list row tap, the location permission, a position. */
final class Lok {

    private Lok() {
    }

    /** Taps the list row at the position, as a finger does. */
    static void tap(ListActivity activity, int position) {
        ListView list = activity.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The row of the list whose text holds the given text. */
    static int row(ListActivity activity, String text) {
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (tekst(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private static String tekst(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(tekst(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static void permission() {
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Grants the location permission and sets the device's last known position. */
    static void position(double lat, double lng) {
        permission();
        shadowOf(manager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(lat, lng));
    }

    /** A GPS position that arrives now, as the device moves there. */
    static void move(double lat, double lng) {
        shadowOf(manager()).simulateLocation(location(lat, lng));
    }

    private static Location location(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static LocationManager manager() {
        return (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
    }
}
