/*
 * Lists promotions for one shop, each row showing the promotion logo, loaded by the ImageLoader
 * from a fixed web directory plus the item's src, along with its date and time. Rows are inflated
 * once and reused through a ViewHolder held in the view's tag. The adapter keeps one ImageLoader,
 * built from its context in the constructor.
 */
package com.application.lillydrogerie.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.lillydrogerie.ImageLoader;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.Promocija;

import java.util.ArrayList;

public class PromocijeDetaljiObjekatAdapter extends ArrayAdapter<Promocija>{
    private final Activity activity;
    private final ArrayList<Promocija> items;
    /**
     * Shared by every row; getView sets its size field before each load.
     */
    private ImageLoader imageLoader;


    public PromocijeDetaljiObjekatAdapter(Activity activity, ArrayList<Promocija> items) {
        super(activity, R.layout.promocijedetalji_listitem_objekat, items);
        this.activity = activity;
        this.items = items;
        imageLoader=new ImageLoader(getContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        // Inflate and tag only when the list has no view to recycle.
        if(convertView==null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.promocijedetalji_listitem_objekat, null);

            holder = new ViewHolder();

            holder.logopromocije = convertView.findViewById(R.id.logopromocije_listitem);
            holder.datum = convertView.findViewById(R.id.datumpromocije_listitem);
            holder.vreme = convertView.findViewById(R.id.vremepromocije_listitem);

            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        Promocija objekat = items.get(position);

        // A null item leaves the reused row's logo and text unchanged.
        if(objekat != null)
        {
            // REQUIRED_SIZE belongs to this adapter's single loader, so setting it here before
            // each call gives every load the value 70.
            imageLoader.REQUIRED_SIZE = 70;
            // The file name is appended to the fixed logo path with no null check on src.
            imageLoader.DisplayImage("http://www.drogerija.example/images/promocije/android/logo/"+objekat.getSrc(), holder.logopromocije);
            holder.datum.setText(objekat.getDatum());
            holder.vreme.setText(objekat.getVreme());
        }

        return convertView;
    }

    static class ViewHolder {
        protected ImageView logopromocije;
        protected TextView datum;
        protected TextView vreme;
    }


}
