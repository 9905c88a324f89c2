/*
 * Shows plain strings in a ListView, one TextView per row, using the gradovi layout. A new row
 * caches its TextView in a ViewHolder stored as the row's tag, and a recycled row reads it back
 * instead of searching again.
 */
package com.application.lillydrogerie.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.lillydrogerie.R;

import java.util.ArrayList;

public class GradLekAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final ArrayList<String> items;


    static class ViewHolder {
        protected TextView naziv;

    }

    public GradLekAdapter(Activity activity, ArrayList<String> items) {
        super(activity,R.layout.gradovi,items);
        this.activity = activity;
        this.items = items;

    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        GradLekAdapter.ViewHolder holder;
        if(rowView==null){
            LayoutInflater inflater = activity.getLayoutInflater();
            // With a null root, layout parameters set on the root element of the layout file are
            // dropped, and the ListView supplies its defaults.
            rowView = inflater.inflate(R.layout.gradovi,null);
            holder = new GradLekAdapter.ViewHolder();

            holder.naziv = rowView.findViewById(R.id.naziv_lokacije2);
            rowView.setTag(holder);

        }
        else{
            holder = (GradLekAdapter.ViewHolder) rowView.getTag();
        }

        String item = items.get(position);
        // A null string leaves a recycled row showing its previous text.
        if(item!=null){
            holder.naziv.setText(item);
            return rowView;
        }


        return rowView;
    }
}
