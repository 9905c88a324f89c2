/*
 * Lists promotion brand logos, with one ImageView per row whose picture the adapter's ImageLoader
 * fetches from a fixed web directory plus the item's src file name. Rows are inflated once and
 * reused through a ViewHolder kept in the view's tag.
 */
package com.application.lillydrogerie.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.application.lillydrogerie.ImageLoader;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.models.Promocija;

import java.util.ArrayList;

public class PromocijeAdapter extends ArrayAdapter<Promocija>{
    private final Activity activity;
    private final ArrayList<Promocija> items;
    /**
     * One loader per adapter, built in the constructor from the adapter's context and public to
     * other code.
     */
    public ImageLoader imageLoader;


    public PromocijeAdapter(Activity activity, ArrayList<Promocija> items) {
        super(activity, R.layout.promocije_listitem, items);
        this.activity = activity;
        this.items = items;
        imageLoader=new ImageLoader(getContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        if(convertView==null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.promocije_listitem, null);

            holder = new ViewHolder();
            holder.brend = convertView.findViewById(R.id.brendpromocije_listitem);

            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        // Read from the same list handed to the superclass.
        Promocija brend = items.get(position);

        if(brend != null) {
            if(holder != null && holder.brend != null) {
                // With no src the loader is not called, so a reused row keeps the logo it last
                // showed.
                if(brend.getSrc()!=null) {
                    // The file name is appended to the fixed logo directory, so src "a.png" loads
                    // that file from it.
                    String imgUrl = "http://www.drogerija.example/images/promocije/android/logo/" + brend.getSrc();
                    imageLoader.DisplayImage(imgUrl, holder.brend);
                }
            }
        }

        return convertView;
    }

    static class ViewHolder {
        protected ImageView brend;
    }


}
