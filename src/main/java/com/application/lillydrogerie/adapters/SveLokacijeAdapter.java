/*
 * Fills a list of store locations, each row showing a location's name, address and a type icon.
 * getView reuses a recycled row when one is offered and keeps its looked-up views in a ViewHolder
 * stored as the row's tag, so findViewById runs only when a row is first inflated. The icon
 * depends only on the name text.
 */
package com.application.lillydrogerie.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.Lokacija;

import java.util.ArrayList;

public class SveLokacijeAdapter extends ArrayAdapter<Lokacija> {
    private final Activity activity;
    private final ArrayList<Lokacija> items;

    public SveLokacijeAdapter(Activity context, ArrayList<Lokacija> items) {

        // The same list goes to ArrayAdapter, which uses it for the item count, and is kept here
        // for getView.
        super(context, R.layout.svelokacije_listitem, items);
        this.activity = context;
        this.items = items;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the list.
            rowView = activity.getLayoutInflater().inflate(R.layout.svelokacije_listitem, null);
            holder = new ViewHolder();
            holder.naziv = rowView.findViewById(R.id.naziv_lokacije);
            holder.adresa = rowView.findViewById(R.id.adresa_lokacije);
            holder.tiplokacije = rowView.findViewById(R.id.tip_lokacije);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // A null entry skips filling, so a reused row keeps whatever it last showed.
        final Lokacija lok = items.get(position);
        if (lok != null) {
            holder.naziv.setText(lok.getNaziv());
            holder.adresa.setText(lok.getAdresa());
            // contains is case-sensitive: a name with lowercase "apoteka" gets the prodavnica
            // icon.
            if (lok.getNaziv().contains("Apoteka")) {
                holder.tiplokacije.setImageResource(R.drawable.apoteka);

            } else {
                holder.tiplokacije.setImageResource(R.drawable.prodavnica);

            }
        }

        return rowView;
    }

    static class ViewHolder {
        protected TextView naziv;
        protected TextView adresa;
        protected ImageView tiplokacije;
    }

}
