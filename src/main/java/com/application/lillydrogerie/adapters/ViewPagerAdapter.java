/*
 * Supplies ViewPager pages, one per promotion: a description, start and end dates, and an image
 * loaded over the network. The four lists are parallel and read at the same position, and the page
 * count comes from opis alone. instantiateItem inflates a page, fills it, starts the image load,
 * adds the page to the container and returns the page view itself as the key, which
 * isViewFromObject compares by identity and destroyItem removes.
 */
package com.application.lillydrogerie.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Parallel lists indexed by page position; src holds image file names appended to a fixed base
     * address.
     */
    ArrayList<String> src, opis, datum_od, datum_do;

    public ViewPagerAdapter(Context context, ArrayList<String> opis, ArrayList<String> src, ArrayList<String> datum_od,
                            ArrayList<String> datum_do) {
        this.context = context;
        this.opis = opis;
        this.datum_od = datum_od;
        this.datum_do = datum_do;
        this.src = src;
    }

    @Override
    public int getCount() {
        // If src or either date list is shorter than opis, instantiateItem throws
        // IndexOutOfBoundsException for the later pages.
        return this.opis.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Fetched again on every page; the field only holds the last one.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Not attached on inflation because the page is added to the container explicitly below.
        View itemView = inflater.inflate(R.layout.viewpager_items, container, false);

        TextView txtOpis = itemView.findViewById(R.id.tvProizvoda);
        TextView txtDatumPocetka = itemView.findViewById(R.id.trizadva_akcija_datum_pocetak);
        TextView txtDatumZavrsetka = itemView.findViewById(R.id.trizadva_akcija_datum_zavrsetka);

        txtOpis.setText(opis.get(position));
        txtDatumPocetka.setText(datum_od.get(position));
        txtDatumZavrsetka.setText(datum_do.get(position));

        final ImageView slika = itemView.findViewById(R.id.trizadva_slika);

        // skipMemoryCache bypasses Glide's memory cache, so returning to a page loads the image
        // again from the disk cache or the network.
        Glide.with(context)
                .load("http://www.drogerija.example/images/trizadva/logo/" + src.get(position))
                .skipMemoryCache(true)
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Both callbacks return false, which leaves Glide's default handling in place:
                    // the image is set on success, and on error the target's failure handling
                    // runs.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(slika);


        // PagerAdapter expects instantiateItem to add the page to the container itself.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned as its key.
        container.removeView((RelativeLayout) object);
    }
}
