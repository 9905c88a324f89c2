/*
 * Shows KpiModel items in a RecyclerView, each row an icon, a title and an amount.
 * onCreateViewHolder inflates kpi_itemlist, and the ViewHolder constructor has ButterKnife fill
 * its three @BindView fields. onBindViewHolder copies the model's values into those fields and
 * applies Roboto fonts loaded from the app's assets. A null list counts as zero items.
 */
package com.application.lillydrogerie.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.KpiModel;

import java.util.List;

public class KpiRecyclerAdapter extends RecyclerView.Adapter<KpiRecyclerAdapter.ViewHolder> {
    Context context;
    List<KpiModel> items;


    public KpiRecyclerAdapter(List<KpiModel> items, Context context) {
        this.context= context;
        this.items = items;
    }

    @Override
    public KpiRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kpi_itemlist, parent, false);
        return new KpiRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KpiRecyclerAdapter.ViewHolder holder, int position) {


        KpiModel item = items.get(position);

        // getIkonica supplies the drawable resource id for the icon.
        holder.mIkonica.setImageResource(item.getIkonica());
        holder.mKpiNaslov.setText(item.getNaslov());
        // Both typefaces are read from assets on each bind; the files must exist under
        // assets/fonts, or createFromAsset throws.
        holder.mKpiNaslov.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf"));
        holder.mKpiIznos.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Light.ttf"));
        holder.mKpiIznos.setText(item.getIznos());

        // Tagging the row with its model lets code that holds only the item view get back the
        // KpiModel.
        holder.itemView.setTag(item);

    }

    @Override
    public int getItemCount() {
        return items == null? 0 : items.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; the fields are package-private so the
     * binding class can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ikonica)
        ImageView mIkonica;
        @BindView(R.id.stanje_viewholder)
        TextView mKpiNaslov;
        @BindView(R.id.iznos_viewholder)
        TextView mKpiIznos;


        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
