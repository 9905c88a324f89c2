/*
 * Binds a list of PotoModel records to RecyclerView rows, one per entry, each showing a fixed shop
 * name, the transaction date, the redeemed amount with a dinar suffix and the redeemed points.
 * onCreateViewHolder inflates the row layout, and the ViewHolder binds its fields through
 * ButterKnife. onBindViewHolder fills them from the item at the position, putting empty text in
 * place of nulls so a recycled row drops its old values.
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
import com.application.lillydrogerie.models.PotoModel;

import java.util.List;

public class PotpRecyclerAdapter extends RecyclerView.Adapter<PotpRecyclerAdapter.ViewHolder> {

    private List<PotoModel> items;
    private Context context;


    /**
     * The list is stored by reference, not copied, so later changes to it appear only once the
     * adapter is notified.
     */
    public PotpRecyclerAdapter(List<PotoModel> items, Context  context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poto_itemlist,
                parent, false);

        return new PotpRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PotpRecyclerAdapter.ViewHolder holder, int position) {
        PotoModel potrosnjaModel = items.get(position);

        holder.mNazivRadnje.setText("Primer Drogerija");
        // Each of the four text views gets the same Roboto Light face, loaded from assets on every
        // bind.
        holder.mNazivRadnje.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Light.ttf"));

        holder.mDatum.setText(potrosnjaModel.getTransactionDate() != null ? potrosnjaModel.getTransactionDate() : "");
        holder.mDatum.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Light.ttf"));

        // A redeem amount of "250" shows "250 Din.", and null shows empty text.
        holder.mIznosRacuna.setText(potrosnjaModel.getRedeemAmount() != null ? potrosnjaModel.getRedeemAmount() + " Din." : "");
        holder.mIznosRacuna.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Light.ttf"));

        holder.tvPoints.setText(potrosnjaModel.getRedeemPoint() != null ? potrosnjaModel.getRedeemPoint() : "");
        holder.tvPoints.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Light.ttf"));

        // The tag carries the bound model, so code that holds only the row view can read its item.
        holder.itemView.setTag(potrosnjaModel);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ime_radnje_tv)
        TextView mNazivRadnje;

        @BindView(R.id.datum_tv)
        TextView mDatum;

        @BindView(R.id.izons_racuna_tv)
        TextView mIznosRacuna;

        @BindView(R.id.tvPoints)
        TextView tvPoints;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
