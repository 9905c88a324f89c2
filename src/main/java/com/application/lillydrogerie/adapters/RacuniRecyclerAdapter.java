/*
 * Turns WebshopRacunZaglavljaModel receipt headers into RecyclerView rows, each showing a fixed
 * shop name, the time, the amount in dinars, the saving worked out from amount and discount, and
 * the ms value as text. onCreateViewHolder inflates the row layout and the ViewHolder binds its
 * five views through ButterKnife. onBindViewHolder fills them from the item at the position,
 * putting empty text where a value is null.
 */
package com.application.lillydrogerie.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.WebshopRacunZaglavljaModel;

import java.util.List;
import java.util.Locale;

public class RacuniRecyclerAdapter extends RecyclerView.Adapter<RacuniRecyclerAdapter.ViewHolder> {

    private List<WebshopRacunZaglavljaModel> items;
    private Context context;

    /**
     * The list is kept by reference, so changes to it appear after the adapter is notified.
     */
    public RacuniRecyclerAdapter(List<WebshopRacunZaglavljaModel> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.racuni_itemlist,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WebshopRacunZaglavljaModel item = items.get(position);

        holder.mNazivRadnje.setText("Primer Drogerija");
        holder.mNazivRadnje.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Light.ttf"));

        // The time string is shown as given; null becomes empty text.
        holder.mDatum.setText(item.getVreme() != null ? item.getVreme() : "");
        holder.mDatum.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Light.ttf"));

        // The amount is shown raw with a suffix, so "1000" gives "1000 Din."; the saving below
        // parses the same string.
        holder.mIznosRacuna.setText(item.getIznos() != null ? item.getIznos() + " Din." : "");
        holder.mIznosRacuna.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Light.ttf"));


        // The saving is iznos times popust percent, both parsed as double: "1000" and "10" give
        // "100.00 Din.". Both must be numeric text, or Double.valueOf throws NumberFormatException
        // and the bind fails.
        holder.mIznosUstede.setText(item.getIznos() != null && item.getPopust() != null ? String.format(Locale.US, "%.2f", Double.valueOf(item.getIznos()) * Double.valueOf(item.getPopust()) / 100) + " Din." : "");
        holder.mIznosUstede.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Light.ttf"));

        // After the null check, ms is shown through toString; this view keeps the layout's
        // typeface, unlike the other four.
        holder.mDobijenoPoena.setText(item.getMs() != null ? item.getMs().toString() : "");

        // Tags the row with its header model, so code holding only the view can read it.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ime_radnje_tv)
        TextView mNazivRadnje;

        @BindView(R.id.datum_tv)
        TextView mDatum;

        @BindView(R.id.izons_racuna_tv)
        TextView mIznosRacuna;

        @BindView(R.id.iznos_ustede_tv)
        TextView mIznosUstede;

        @BindView(R.id.dobijeno_poena_tv)
        TextView mDobijenoPoena;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
