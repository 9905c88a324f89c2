/*
 * Shows GradoviModel entries in a RecyclerView as name, address and distance in kilometres. Both
 * typefaces are read from assets once in the constructor and reused for every bind. ButterKnife
 * fills the holder's fields when a holder is created, and each bound row is tagged with its model.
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
import com.application.lillydrogerie.models.GradoviModel;

import java.util.ArrayList;
import java.util.List;

public class Najblize_lokacije_RecyclerAdapter extends RecyclerView.Adapter<Najblize_lokacije_RecyclerAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * treats null as no items.
     */
    List<GradoviModel> items = new ArrayList<>();
    Context context;
    Typeface font;
    Typeface font2;

    public Najblize_lokacije_RecyclerAdapter(Context context, List<GradoviModel> items) {
        this.context= context;
        this.items = items;
        font = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf");

        font2 = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-ThinItalic.ttf");
    }

    @Override
    public Najblize_lokacije_RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.najblizi_gradovi_recycler_viewholder, parent, false);
        return new Najblize_lokacije_RecyclerAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(Najblize_lokacije_RecyclerAdapter.ViewHolder holder, int position) {

        GradoviModel model = items.get(position);

        holder.mRadnja.setText(model.getNaziv());
        holder.mRadnja.setTypeface(font);
        holder.mAdresa.setTypeface(font2);
        holder.mAdresa.setText(model.getAdresa());
        // The distance text is not parsed; ' Km' is appended, so '3.2' becomes '3.2 Km'.
        holder.mUdaljenost.setText(model.getUdaljenost()+" Km");
        holder.mUdaljenost.setTypeface(font2);


        // Lets code that holds only the row view get back its GradoviModel.
        holder.itemView.setTag(model);
    }

    @Override
    public int getItemCount() {

        return items == null? 0 : items.size();
    }


    /**
     * An inner class rather than a static one, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder   {
        @BindView(R.id.objekat)
        TextView mRadnja;
        @BindView(R.id.adresa)
        TextView mAdresa;
        @BindView(R.id.udaljenost_tv)
        TextView mUdaljenost;

        public ViewHolder(final View itemView)  {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }




    }


}
