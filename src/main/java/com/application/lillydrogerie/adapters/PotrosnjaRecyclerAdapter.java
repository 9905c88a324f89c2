/*
 * Shows PotrosnjaModel entries as RecyclerView rows of shop name, purchase amount and date-time.
 * Each holder inflates the row layout once through onCreateViewHolder and binds its views with
 * ButterKnife, and onBindViewHolder refills them from the list at each position.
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
import com.application.lillydrogerie.models.PotrosnjaModel;

import java.util.List;

public class PotrosnjaRecyclerAdapter extends RecyclerView.Adapter<PotrosnjaRecyclerAdapter.ViewHolder> {

    /**
     * Package-private; the list is held by reference and may be null.
     */
    List<PotrosnjaModel> items;
    Context context;

    public PotrosnjaRecyclerAdapter(List<PotrosnjaModel> items, Context context) {
        this.context = context;
        this.items = items;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.potroseni_poeni_itemlist,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PotrosnjaModel item = items.get(position);
        holder.mNazivPartnera.setText(item.getImeRadnje());
        holder.mNazivPartnera.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Light.ttf"));
        // Model values go in without null checks or a currency suffix, unlike the other recycler
        // adapters.
        holder.mIznosKupovine.setText(item.getIznos());
        // Only name and date get Roboto Light; the amount keeps the layout's typeface.
        holder.mDatum.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Light.ttf"));
        holder.mDatum.setText(item.getDatum_Vreme());
        // Tagging the row with its item lets code that holds only the view find the bound model.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        // Null list is treated as zero rows.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ime_partnera_tv)
        TextView mNazivPartnera;

        @BindView(R.id.iznos_kupovine_tv)
        TextView mIznosKupovine;

        @BindView(R.id.datum_tv)
        TextView mDatum;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
