/*
 * Turns TriZaDvaModel items into rows of listview_trizadva_item: logo, description and date range.
 * A row is inflated only when no recycled view is offered, its views are cached in a ViewHolder
 * stored as the tag, and each call rewrites all three from the offer at that position.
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
import com.application.lillydrogerie.models.TriZaDvaModel;

import java.util.ArrayList;

/**
 * List adapter for the 3-for-2 offers: the offer's logo (once loaded), its text and its dates,
 * one TriZaDvaModel per item.
 */
public class ListViewAdapterTriZaDva extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference, so callers change this list and then call notifyDataSetChanged to refresh
     * the rows.
     */
    private final ArrayList<TriZaDvaModel> akcije;

    public ListViewAdapterTriZaDva(Context context, ArrayList<TriZaDvaModel> akcije) {
        this.context = context;
        this.akcije = akcije;
    }

    @Override
    public int getCount() {
        return akcije.size();
    }

    @Override
    public Object getItem(int position) {
        return akcije.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_trizadva_item, parent, false);
            holder = new ViewHolder();
            holder.slika = convertView.findViewById(R.id.trizadva_item_slika);
            holder.opis = convertView.findViewById(R.id.trizadva_item_opis);
            holder.datum = convertView.findViewById(R.id.trizadva_item_datum);
            // The tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Every view is set again, since a reused row still shows the previous offer.
        TriZaDvaModel akcija = akcije.get(position);
        // The logo arrives after the text, so a row may first show without it.
        holder.slika.setImageBitmap(akcija.getSlika());
        holder.opis.setText(akcija.getOpis());
        // Start and end are joined as "start - end". An end of null prints the text "null",
        // because Java string concatenation turns null into that word.
        holder.datum.setText(akcija.getDatum_od() + " - " + akcija.getDatum_do());

        return convertView;
    }

    /**
     * Static holder for one row's views, with no reference to the adapter.
     */
    static class ViewHolder {
        ImageView slika;
        TextView opis;
        TextView datum;
    }
}
