/*
 * Turns a list of ProizvodModel into rows of listview_proizvod_item. getView inflates a row once,
 * keeps its three views in a ViewHolder stored as the view's tag, and refills them from the
 * product at the row's position each time the row is shown.
 */
package com.application.lillydrogerie.adapters.ListViewAdapteri;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.ProizvodModel;

import java.util.ArrayList;

/**
 * List adapter for the new products: the product's picture (once loaded, kept in
 * slikaVelika_prava), its title and its introduction, one ProizvodModel per item.
 */
public class ListViewAdapterNoviProizvodi extends BaseAdapter {

    private final Context context;
    /**
     * The list is held as passed in, so changes to it show up after the owner calls
     * notifyDataSetChanged.
     */
    private final ArrayList<ProizvodModel> proizvodi;

    public ListViewAdapterNoviProizvodi(Context context, ArrayList<ProizvodModel> proizvodi) {
        this.context = context;
        this.proizvodi = proizvodi;
    }

    @Override
    public int getCount() {
        return proizvodi.size();
    }

    @Override
    public Object getItem(int position) {
        return proizvodi.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_proizvod_item, parent, false);
            holder = new ViewHolder();
            holder.slika = convertView.findViewById(R.id.proizvod_item_slika);
            holder.naslov = convertView.findViewById(R.id.proizvod_item_naslov);
            holder.uvodniTekst = convertView.findViewById(R.id.proizvod_item_uvodni_tekst);
            // The tag saves the three views, so a recycled row skips findViewById.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Set every field on every call, because a recycled row still shows the last product it
        // displayed.
        ProizvodModel proizvod = proizvodi.get(position);
        // The picture arrives after the text, so a row may first show without it.
        holder.slika.setImageBitmap(proizvod.getSlikaVelika_prava());
        holder.naslov.setText(proizvod.getNaslov());
        holder.uvodniTekst.setText(proizvod.getUvodni_tekst());

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        ImageView slika;
        TextView naslov;
        TextView uvodniTekst;
    }
}
