/*
 * Supplies pages to a ViewPager, one Glide-loaded image per string in the list. instantiateItem
 * inflates a page, starts the load, adds the page to the container and returns the view itself as
 * the page key, so isViewFromObject compares by identity. destroyItem removes that same view.
 */
package com.application.lillydrogerie.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.application.lillydrogerie.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class NewsPagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    private ArrayList<String> arrayList;

    public NewsPagerAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView ivPager;
        // The inflater is fetched again on every call; the field only holds the latest one.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.news_pager_items, container, false);
        ivPager = view.findViewById(R.id.ivPager);
        Log.e("Url: " ,arrayList.get(position));
        Glide.with(context).load(arrayList.get(position)).into(ivPager);

        // The page has to be added to the container here; the ViewPager shows only views that
        // instantiateItem attaches.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of news_pager_items to be a RelativeLayout; any other root
        // type throws ClassCastException.
        container.removeView((RelativeLayout) object);
    }
}
