/*
 * Lists nearby Lokacija entries in a ListView with name, address, distance and a type icon. Each
 * bind parses the distance string as kilometres and chooses metres or kilometres by looking at the
 * number's text form. It then picks the icon by whether the name contains Apoteka. Rows are
 * recycled through a ViewHolder kept in the row tag.
 */
package com.application.lillydrogerie.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.Lokacija;

import java.util.ArrayList;

public class NajblizeLokacijeAdapter extends ArrayAdapter<Lokacija> {

    private final Activity activity;
    private final ArrayList<Lokacija> items;

    static class ViewHolder {
        protected TextView naziv;
        protected TextView adresa;
        protected TextView udaljenost;
        protected ImageView tiplokacije;

    }

    public NajblizeLokacijeAdapter(Activity activity, ArrayList<Lokacija> items) {
        super(activity, R.layout.najblizelokacije_listitem, items);
        this.activity = activity;
        this.items = items;

    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.najblizelokacije_listitem, null);
            holder = new ViewHolder();

            holder.naziv = rowView.findViewById(R.id.naziv_lokacije);
            holder.adresa = rowView.findViewById(R.id.adresa_lokacije);
            holder.udaljenost = rowView.findViewById(R.id.udaljenost_lokacije);
            holder.tiplokacije = rowView.findViewById(R.id.tip_lokacije);

            rowView.setTag(holder);


        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        Lokacija item = items.get(position);
        if (item != null) {
            holder.naziv.setText(item.getNaziv());
            holder.adresa.setText(item.getAdresa());
            // getUdaljenost must hold decimal text; parseDouble throws NumberFormatException on
            // other text and NullPointerException on null.
            Double udaljenost = Double.parseDouble(item.getUdaljenost());
            Double udaljenostUm = udaljenost * 1000.0;
            // distances below one kilometre are shown in metres
            if (udaljenost.toString().startsWith("0.")) {
                // For '0.5' the row shows '500.0 m', and for '2.3' it shows '2.3 km'.
                // Double.toString writes 0.0001 as 1.0E-4, which does not start with '0.', so such
                // a value is shown in km.
                holder.udaljenost.setText(udaljenostUm.toString() + " m");
            } else {
                holder.udaljenost.setText(udaljenost.toString() + " km");
            }
            // Case-sensitive: only names containing 'Apoteka' with that capital A get the pharmacy
            // icon.
            if(item.getNaziv().contains("Apoteka")==true){
                holder.tiplokacije.setImageResource(R.drawable.apoteka);
            }
            else{
                holder.tiplokacije.setImageResource(R.drawable.prodavnica);
            }
              return rowView;
        }


        return rowView;
    }
}
