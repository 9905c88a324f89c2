/*
 * Fills an ArrayAdapter list with Opstina rows, each showing a name and, depending on which screen
 * built the adapter, a count of shops with a Serbian noun form chosen from the count's trailing
 * digits. The constructor keeps the activity for its layout inflater, the same list it passes to
 * the superclass, and a sender key. getView inflates a row only when there is none to reuse,
 * caches its text views in a ViewHolder stored as the row's tag, and refills them for every
 * position.
 */
package com.application.lillydrogerie.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.lillydrogerie.Opstina;
import com.application.lillydrogerie.R;

import java.util.ArrayList;

public class OpstineAdapter extends ArrayAdapter<Opstina>{
    private final Activity activity;
    /**
     * Sender key tested in getView, where three listed values hide the count line; equals is
     * called on it, so it must not be null.
     */
    private final String activitySender;
    private final ArrayList<Opstina> items;

    public OpstineAdapter(Activity activity, ArrayList<Opstina> items, String activitySender) {
        super(activity, R.layout.gradovi_opstine_listitem, items);
        this.activity = activity;
        // The same list object the superclass holds, so getView reads each position straight from
        // it.
        this.items = items;
        this.activitySender = activitySender;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        // No row to reuse: inflate one and tag it with a holder, so later reuse skips the
        // findViewById lookups.
        if(convertView==null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.gradovi_opstine_listitem, null);

            holder = new ViewHolder();

            holder.naziv = convertView.findViewById(R.id.naziv_lokacije);
            holder.brojradnji = convertView.findViewById(R.id.broj_radnji);

            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        Opstina lokacija = items.get(position);

        // A null item leaves a reused row showing whatever it held before.
        if(lokacija != null)
        {
            holder.naziv.setText(lokacija.getNaziv());

            if (activitySender.equals("promocije") || activitySender.equals("tab_objekti") || activitySender.equals("brendovi_gradovi")) {
                // GONE takes the count line out of the layout, so the row shrinks to the name
                // alone.
                holder.brojradnji.setVisibility(View.GONE);
            } else {
                // Branch order picks the noun form from the trailing digits: "21" gives "21
                // objekat", and "11" or "111" falls through to "objekata". "12" is tested before the
                // ending "2", so it gives "12 objekata", while "22" gives "22 objekta" and "5"
                // gives "5 objekata".
                if (lokacija.getBrobjekata().endsWith("1") && !lokacija.getBrobjekata().endsWith("11")) {
                    holder.brojradnji.setText(lokacija.getBrobjekata() + " objekat");
                } else if (lokacija.getBrobjekata().endsWith("12") || lokacija.getBrobjekata().endsWith("13") || lokacija.getBrobjekata().endsWith("14")) {
                    holder.brojradnji.setText(lokacija.getBrobjekata() + " objekata");
                } else if (lokacija.getBrobjekata().endsWith("2") || lokacija.getBrobjekata().endsWith("3") || lokacija.getBrobjekata().endsWith("4")) {
                    holder.brojradnji.setText(lokacija.getBrobjekata() + " objekta");
                } else {
                    holder.brojradnji.setText(lokacija.getBrobjekata() + " objekata");
                }
            }
        }

        return convertView;
    }

    /**
     * Row view cache; getView assigns only naziv and brojradnji.
     */
    static class ViewHolder {
        protected TextView naziv;
        protected TextView udaljenost;
        protected TextView brojradnji;
        protected ImageView tiplokacije;
    }
}
