/*
 * Lists news and events in a RecyclerView, one row per VestiModel. Rows are inflated in
 * onCreateViewHolder, and ButterKnife binds their views in the ViewHolder constructor.
 * onBindViewHolder then copies the title, body text and date from the model at each position into
 * those views.
 */
package com.application.lillydrogerie.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.VestiModel;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class VestiDogadjajiAdapter extends RecyclerView.Adapter<VestiDogadjajiAdapter.ViewHolder> {
    List<VestiModel> items = new ArrayList<>();
    Context context;

    /**
     * The list is held by reference, so later changes to it appear after a notify call; a null
     * list yields zero rows in getItemCount.
     */
    public VestiDogadjajiAdapter(List<VestiModel> items, Context context) {
        this.items = items;
    }

    @Override
    public VestiDogadjajiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.dogadjaji_row_layout, parent, false);
        return new VestiDogadjajiAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VestiDogadjajiAdapter.ViewHolder holder, int position) {
        VestiModel model = items.get(position);
        holder.mNaslov.setText(model.getNaslov());
        // The whole body goes into the expandable view; collapsing and expanding are left to that
        // widget.
        holder.mTekst.setText(model.getTekst());
        holder.mVreme.setText(model.getDatum());
        // The tag lets code holding only the row view reach its model.
        holder.itemView.setTag(model);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter and can only be
     * created through an adapter instance, as onCreateViewHolder does.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vesti_image_view)
        ImageView mImage;
        @BindView(R.id.expand_text_view)
        ExpandableTextView mTekst;
        @BindView(R.id.dogadjaji_naslov)
        TextView mNaslov;
        @BindView(R.id.dogadjaji_vreme)
        TextView mVreme;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
