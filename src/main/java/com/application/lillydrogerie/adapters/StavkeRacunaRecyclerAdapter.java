/*
 * Shows the items of one receipt in a RecyclerView, one row per WebshopRacunStavkeModel: name,
 * quantity, price without discount and price after a percentage discount. onCreateViewHolder
 * inflates a row and ViewHolder binds its views through ButterKnife; onBindViewHolder then fills
 * them from the list entry at that position. The list and context given to the constructor are
 * kept by reference and read on each bind, and the context supplies the font assets.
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
import com.application.lillydrogerie.models.WebshopRacunStavkeModel;

import java.util.List;
import java.util.Locale;

public class StavkeRacunaRecyclerAdapter extends RecyclerView.Adapter<StavkeRacunaRecyclerAdapter.ViewHolder> {

    List<WebshopRacunStavkeModel> items;
    Context context;

    /**
     * items may be null; getItemCount then reports zero rows, so no bind runs.
     */
    public StavkeRacunaRecyclerAdapter(List<WebshopRacunStavkeModel> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.stavke_racuna_itemlist, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WebshopRacunStavkeModel model = items.get(position);
        holder.mArtikal.setText(model.getNaziv());
        // Each call loads the typeface from assets again, on every bind of every row.
        holder.mArtikal.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        holder.mKolicina.setText(model.getKolicina());
        holder.mKolicina.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
        // The undiscounted price is shown as stored, only with the currency suffix, while the
        // discounted one below is reformatted.
        holder.mIznosBezPopusta.setText(model.getCena() + " Din.");
        holder.mIznosBezPopusta.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
        // Both values go through Double.valueOf, so text that is not a number throws
        // NumberFormatException. For cena "200" and popust "10" the result is 180.0.
        Double akcija = Double.valueOf(model.getCena()) * (1 - Double.valueOf(model.getPopust()) / 100.0);
        // Two decimals, so 180 shows as "180.00 Din.".
        holder.mIznosSaPopustom.setText(String.format(Locale.US, "%.2f", akcija) + " Din.");
        holder.mIznosSaPopustom.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
        // The tag lets code holding only the row view get back to its model.
        holder.itemView.setTag(model);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.artikal_viewholder)
        TextView mArtikal;
        @BindView(R.id.kolicina_tv)
        TextView mKolicina;
        @BindView(R.id.iznos_bez_popusta_tv)
        TextView mIznosBezPopusta;
        @BindView(R.id.iznos_sa_popustom_tv)
        TextView mIznosSaPopustom;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
