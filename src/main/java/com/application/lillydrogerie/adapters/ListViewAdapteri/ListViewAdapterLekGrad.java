/*
 * Lists cities by name in the shared lek_listitem layout and keeps only its top line.
 */
package com.application.lillydrogerie.adapters.ListViewAdapteri;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.GradLekModel;

import java.util.ArrayList;

/**
 * Rows of the cities that stock a medicine: each city's name.
 */
public class ListViewAdapterLekGrad extends ArrayAdapter<GradLekModel> {

    public ListViewAdapterLekGrad(Activity activity, ArrayList<GradLekModel> gradovi) {
        super(activity, R.layout.lek_listitem, R.id.lek_naziv, gradovi);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The base adapter inflates or reuses the row and fills lek_naziv from toString before the
        // name replaces it.
        View rowView = super.getView(position, convertView, parent);
        ((TextView) rowView.findViewById(R.id.lek_naziv)).setText(getItem(position).getNaziv());
        // The shared layout has a second line for a description, and GONE frees its space so that
        // each row holds only the name.
        rowView.findViewById(R.id.lek_opis).setVisibility(View.GONE);
        return rowView;
    }
}
