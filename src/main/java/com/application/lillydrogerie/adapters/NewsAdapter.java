/*
 * Shows News items in a RecyclerView as an image and a title, and passes the tapped item to a
 * SelectedItem callback. onBindViewHolder builds the image address from a fixed base path plus the
 * item's image name and loads it with Glide. It renders the title as HTML and sets a click
 * listener on the row's select layout. setSelectedItem must be called before any row is tapped.
 */
package com.application.lillydrogerie.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.News;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {
    Context context;

    private ArrayList<News> list = new ArrayList<>();
    private SelectedItem selectedItem;

    public NewsAdapter(Context context, ArrayList<News> list) {
        this.context = context;
        this.list = list;

    }

    public void setSelectedItem(SelectedItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    public interface SelectedItem {
        void onSelect(News object);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // getImage supplies only a file name that is appended to the base path; loading into a
        // recycled ImageView makes Glide cancel that view's earlier request.
        Glide.with(context).load("https://www.shop.example/images/aktuelno/" + list.get(position).getImage()).into(holder.ivImage);
        // Html.fromHtml turns markup and entities into styled text, so a title of 'A &amp; B'
        // shows as 'A & B'.
        holder.tvText.setText(Html.fromHtml(list.get(position).getTitle()));


        holder.llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; each rebind installs a new listener
                // carrying the row's current position.
                selectedItem.onSelect(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llSelect;
        ImageView ivImage;
        TextView tvText;

        public MyViewHolder(View itemView) {
            super(itemView);
            findviews();
        }

        /**
         * Views are looked up once per holder, and every later bind reuses them.
         */
        private void findviews() {
            tvText = itemView.findViewById(R.id.tvText);
            llSelect = itemView.findViewById(R.id.llSelect);
            ivImage = itemView.findViewById(R.id.ivImage);
        }

    }
}
