/*
 * Lists where and when a promotion runs, showing one row per Promocija with the shop address, date
 * and time. The row layout is inflated only when there is no view to reuse, and its three text
 * views are cached in a ViewHolder stored as the row's tag, so reuse only resets text.
 */
package com.application.lillydrogerie.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.Promocija;

import java.util.ArrayList;

public class PromocijeDetaljiAdapter extends ArrayAdapter<Promocija>{
    private final Activity activity;
    private final ArrayList<Promocija> items;

    public PromocijeDetaljiAdapter(Activity activity, ArrayList<Promocija> items) {
        super(activity, R.layout.promocijedetalji_listitem, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        // New row: inflate it and cache the three text views in a tagged holder.
        if(convertView==null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.promocijedetalji_listitem, null);

            holder = new ViewHolder();

            holder.adresaradnje = convertView.findViewById(R.id.adresaradnje_listitem);
            holder.datum = convertView.findViewById(R.id.datumpromocije_listitem);
            holder.vreme = convertView.findViewById(R.id.vremepromocije_listitem);

            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        Promocija objekat = items.get(position);

        // A null item leaves a reused row with its previous address, date and time.
        if(objekat != null)
        {
            holder.adresaradnje.setText(objekat.getObj_adresa());
            holder.datum.setText(objekat.getDatum());
            holder.vreme.setText(objekat.getVreme());
        }

        return convertView;
    }

    /**
     * Cached text views of one row, filled again on every getView call.
     */
    static class ViewHolder {
        protected TextView adresaradnje;
        protected TextView datum;
        protected TextView vreme;
    }


}
