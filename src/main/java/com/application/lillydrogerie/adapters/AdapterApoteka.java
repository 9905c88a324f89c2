/*
 * Feeds a list of Apoteka objects into a ListView, one row per item showing name, address and a
 * type icon. getView reuses a recycled row when the list passes one and reads that row's cached
 * views from its tag; otherwise it inflates a new row. The icon is chosen only from the text of
 * the name.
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

import com.application.lillydrogerie.Apoteka;
import com.application.lillydrogerie.R;

import java.util.ArrayList;

public class AdapterApoteka extends ArrayAdapter<Apoteka> {


    private final Activity activity;
    private final ArrayList<Apoteka> items;

    /**
     * Caches the three child views of a row so a recycled row skips findViewById; it is attached
     * to the row with setTag.
     */
    static class ViewHolder {
        protected TextView naziv;
        protected TextView adresa;
        protected ImageView tiplokacije;

    }

    public AdapterApoteka(Activity activity, ArrayList<Apoteka> items) {
        super(activity, R.layout.svelokacije_listitem, items);
        this.activity = activity;
        this.items = items;

    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        AdapterApoteka.ViewHolder holder;
        // convertView is null when no recycled row is available; otherwise the list hands back a
        // row that scrolled off screen, already tagged with its holder.
        if(rowView==null){
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.svelokacije_listitem,null);
            holder = new AdapterApoteka.ViewHolder();

            holder.naziv = rowView.findViewById(R.id.naziv_lokacije);
            holder.adresa = rowView.findViewById(R.id.adresa_lokacije);
            holder.tiplokacije = rowView.findViewById(R.id.tip_lokacije);

            rowView.setTag(holder);



        }
        else{
            // Every row comes from the branch above, so its tag is always a ViewHolder.
            holder = (AdapterApoteka.ViewHolder) rowView.getTag();
        }

        Apoteka item = items.get(position);
        // A null entry leaves a reused row showing whatever it displayed before.
        if(item!=null){
            holder.naziv.setText(item.getNaziv());
            holder.adresa.setText(item.getAdresa());
                // The match is case-sensitive: 'Apoteka Centar' gets the pharmacy icon, while a
                // lower-case 'apoteka' or any other name gets the shop icon.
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
