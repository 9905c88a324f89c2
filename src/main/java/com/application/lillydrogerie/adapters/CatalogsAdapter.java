/*
 * Shows catalogue images in a RecyclerView, one image per string in the list, loaded with Glide.
 * onCreateViewHolder inflates a row holding a single ImageView. onBindViewHolder starts a Glide
 * load of the string at that position into the ImageView and logs whether the load failed or
 * succeeded.
 */
package com.application.lillydrogerie.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.application.lillydrogerie.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class CatalogsAdapter extends RecyclerView.Adapter<CatalogsAdapter.Holder> {
    private ArrayList<String> list;
    private Context mContext;

    public CatalogsAdapter(Context mContext, ArrayList<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, so later Glide calls are tied to
        // the context that hosts the RecyclerView.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.catalog_list_items, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // skipMemoryCache(true) makes every bind, including a rebind after scrolling, decode the
        // image again instead of reusing one held in memory.
        Glide.with(mContext).load(list.get(position)).skipMemoryCache(true).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                Log.e("Exception: ", String.valueOf(e));
                // Returning false from both callbacks keeps Glide's default handling: it shows its
                // error drawable on failure and sets the image into ivImg on success.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                Log.e("Image: ", "Loaded");
                return false;
            }
        }).into(holder.ivImg);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView ivImg = itemView.findViewById(R.id.ivImg);
        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
