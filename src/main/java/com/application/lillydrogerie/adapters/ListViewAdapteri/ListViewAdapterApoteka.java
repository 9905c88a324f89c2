/*
 * Shows one pharmacy per row in the shared lek_listitem layout, with the name on top and the
 * address and phone below.
 */
package com.application.lillydrogerie.adapters.ListViewAdapteri;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.ApotekaModel;

import java.util.ArrayList;

/**
 * Rows of a city's pharmacies that hold a medicine: name, address and phone.
 */
public class ListViewAdapterApoteka extends ArrayAdapter<ApotekaModel> {

    public ListViewAdapterApoteka(Activity activity, ArrayList<ApotekaModel> apoteke) {
        super(activity, R.layout.lek_listitem, R.id.lek_naziv, apoteke);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // super.getView inflates or reuses the row and puts toString of the item into lek_naziv,
        // which the next lines overwrite.
        View rowView = super.getView(position, convertView, parent);
        ApotekaModel apoteka = getItem(position);
        ((TextView) rowView.findViewById(R.id.lek_naziv)).setText(apoteka.getNaziv());
        ((TextView) rowView.findViewById(R.id.lek_opis)).setText(apoteka.getAdresa() + "\nTel: " + apoteka.getTelefon_prodavnice());
        // For example, an address and the phone 011 123 show as two lines: the address, then "Tel:
        // 011 123".
        return rowView;
    }
}
