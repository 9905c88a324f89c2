/*
 * Turns PromocijaModel items into rows of listview_promocije_item with four text fields. A row is
 * inflated only when no recycled view is offered, its TextViews are cached in a ViewHolder kept as
 * the view's tag, and every call rewrites all four texts from the promotion at that position.
 */
package com.application.lillydrogerie.adapters.ListViewAdapteri;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.PromocijaModel;

import java.util.ArrayList;

/**
 * List adapter for a brand's promotions in one city: the venue's name and address with the
 * promotion's date and time, one PromocijaModel per row.
 */
public class ListViewAdapterPromocije extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, so callers add or remove items in this list and then call
     * notifyDataSetChanged.
     */
    private final ArrayList<PromocijaModel> promocije;

    public ListViewAdapterPromocije(Context context, ArrayList<PromocijaModel> promocije) {
        this.context = context;
        this.promocije = promocije;
    }

    @Override
    public int getCount() {
        return promocije.size();
    }

    @Override
    public Object getItem(int position) {
        return promocije.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, with nothing taken from the promotion itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_promocije_item, parent, false);
            holder = new ViewHolder();
            holder.naziv = convertView.findViewById(R.id.promocija_naziv_objekta);
            holder.adresa = convertView.findViewById(R.id.promocija_adresa_objekta);
            holder.datum = convertView.findViewById(R.id.promocija_datum);
            holder.vreme = convertView.findViewById(R.id.promocija_vreme);
            // Later calls find the views through the tag and not through findViewById.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // All four fields are rewritten because a recycled row still holds the previous
        // promotion's text.
        PromocijaModel promocija = promocije.get(position);
        holder.naziv.setText(promocija.getNaziv_objekta());
        holder.adresa.setText(promocija.getAdresa_objekta());
        // Date and time are shown as strings, exactly as the model holds them.
        holder.datum.setText(promocija.getDatum());
        holder.vreme.setText(promocija.getVreme());

        return convertView;
    }

    /**
     * Caches one row's views, and being static it keeps no link to the adapter.
     */
    static class ViewHolder {
        TextView naziv;
        TextView adresa;
        TextView datum;
        TextView vreme;
    }
}
