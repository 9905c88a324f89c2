/*
 * Shows each medicine's name and code in the lek_listitem layout, which the pharmacy and city
 * adapters use too.
 */
package com.application.lillydrogerie.adapters.ListViewAdapteri;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.LekModel;

import java.util.ArrayList;

/**
 * Rows of the medicine search: each medicine's name and code.
 */
public class ListViewAdapterLek extends ArrayAdapter<LekModel> {

    public ListViewAdapterLek(Activity activity, ArrayList<LekModel> lekovi) {
        super(activity, R.layout.lek_listitem, R.id.lek_naziv, lekovi);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The base adapter inflates or recycles the row and fills lek_naziv from toString, so the
        // name must be set again here.
        View rowView = super.getView(position, convertView, parent);
        LekModel lek = getItem(position);
        ((TextView) rowView.findViewById(R.id.lek_naziv)).setText(lek.getNaziv());
        ((TextView) rowView.findViewById(R.id.lek_opis)).setText("Šifra: " + lek.getSifra());
        // The lower line always starts with "Šifra: ", followed by the code as the model holds it.
        return rowView;
    }
}
