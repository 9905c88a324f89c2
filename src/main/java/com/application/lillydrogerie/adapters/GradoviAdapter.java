/*
 * Lists Grad entries in a ListView with each name and, depending on which screen created the
 * adapter, a count of locations with a Serbian plural ending. activitySender is fixed at
 * construction and compared as a string on every bind. For promocije, tab_objekti and
 * brendovi_gradovi the count view is hidden; for any other value it is filled. Rows are recycled
 * through a ViewHolder stored as the row tag.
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
import com.application.lillydrogerie.models.Grad;

import java.util.ArrayList;

public class GradoviAdapter extends ArrayAdapter<Grad> {

    private final Activity activity;
    private final ArrayList<Grad> items;
    /**
     * Must be non-null, since getView calls equals on it.
     */
    private final String activitySender;

    static class ViewHolder {
        protected TextView naziv;
        protected TextView brojradnji;
    }

    public GradoviAdapter(Activity activity, ArrayList<Grad> items, String activitySender) {
        super(activity, R.layout.gradovi_opstine_listitem, items);
        this.activity = activity;
        this.items = items;
        this.activitySender = activitySender;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        GradoviAdapter.ViewHolder holder;
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.gradovi_opstine_listitem, null);
            holder = new GradoviAdapter.ViewHolder();

            holder.naziv = rowView.findViewById(R.id.naziv_lokacije);
            holder.brojradnji =  rowView.findViewById(R.id.broj_radnji);
            rowView.setTag(holder);

        } else {
            holder = (GradoviAdapter.ViewHolder) rowView.getTag();
        }

        Grad item = items.get(position);
        if (item != null) {
            holder.naziv.setText(item.getNaziv());
            // The count view is never made visible again here, but activitySender never changes
            // within one adapter, so every row takes the same branch.
            if (activitySender.equals("promocije") || activitySender.equals("tab_objekti") || activitySender.equals("brendovi_gradovi")) {
                holder.brojradnji.setVisibility(View.GONE);
            } else {
                // Serbian plural form of "objekat" depends on the last digits of the count
                if ((item.getBrObjekata().endsWith("1") && !item.getBrObjekata().endsWith("11"))) {
                    // Count ending in 1 but not in 11: "1" and "21" give "1 objekat" and "21
                    // objekat".
                    holder.brojradnji.setText(item.getBrObjekata() + " objekat");
                } else if (!item.getBrObjekata().endsWith("12") && !item.getBrObjekata().endsWith("13") && !item.getBrObjekata().endsWith("14") &&
                        (item.getBrObjekata().endsWith("2") || item.getBrObjekata().endsWith("3") || item.getBrObjekata().endsWith("4"))) {
                    // Counts ending in 2, 3 or 4 but not in 12, 13 or 14 take 'objekta': 2 and 23
                    // give '2 objekta' and '23 objekta', while 12 falls through to the next case.
                    holder.brojradnji.setText(item.getBrObjekata() + " objekta");
                } else {
                    // All other counts, such as 0, 5, 11 and 12, take 'objekata', e.g. '11
                    // objekata'. The tests read the last characters of the text, so getBrObjekata
                    // must end in the count's digits.
                    holder.brojradnji.setText(item.getBrObjekata() + " objekata");
                }
            }
            return rowView;
        }

        return rowView;
    }
}
