/*
 * Shows strings in rows built from a caller-chosen layout and reports a tapped row's text through
 * the SelectedItem callback. setSelectedItem must be called before any row is tapped, because the
 * click handler calls the callback directly. The context must be an Activity, since getView casts
 * it to one to get the inflater.
 */
package com.application.lillydrogerie.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.lillydrogerie.R;

import java.util.ArrayList;

public class AutoCompleteAdapter extends ArrayAdapter<String> {

    Context context;
    int layoutResourceId;
    ArrayList<String> data;
    SelectedItem selectedItem;

    public void setSelectedItem(SelectedItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    public AutoCompleteAdapter(Context context, int layoutResourceId, ArrayList<String> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        Holder holder = null;
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Inflating with attachToRoot false applies the layout's width and height parameters
            // against parent without adding the row to it; the list adds the row itself.
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new Holder();
            holder.txtTitle = row.findViewById(R.id.tvData);
            holder.llMain = row.findViewById(R.id.llMain);

            row.setTag(holder);
        } else {
            holder = (Holder) row.getTag();
        }

        holder.txtTitle.setText(data.get(position));

        // Each bind sets a new listener that replaces the one from the row's previous position, so
        // a recycled row reports the text of its current position.
        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem.onClick(data.get(position));
            }
        });

        return row;

    }

    /**
     * The row layout must contain views with ids tvData and llMain, or these fields stay null.
     */
    static class Holder {
        LinearLayout llMain;
        TextView txtTitle;

    }

    /**
     * Implemented by the owner of the adapter; msg is the full string of the tapped row.
     */
    public interface SelectedItem {
        void onClick(String msg);
    }

}
