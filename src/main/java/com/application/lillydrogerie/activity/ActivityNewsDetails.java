/*
 * Shows one news item: its HTML description under a swipeable image pager built from the extras
 * ActivityNews sends. The image extra becomes a list of full image URLs, one per name when the
 * gallery flag is set and the value holds pipe-separated names. The page indicator is shown only
 * when there is more than one image.
 */
package com.application.lillydrogerie.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.NewsPagerAdapter;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class ActivityNewsDetails extends AppCompatActivity {

    ViewPager viewPager;
    TextView tvDetails;
    boolean isGalleryImage;
    ArrayList<String> images = new ArrayList<>();
    String image, description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        bindViews();

        if (getIntent().getExtras() != null){
            image = getIntent().getStringExtra("gallery_image");
            description = getIntent().getStringExtra("description");
            // The flag arrives as a string; parseBoolean returns true only for "true" in any case,
            // so a missing extra gives false.
            isGalleryImage = Boolean.parseBoolean(getIntent().getStringExtra("is_gallery_image"));

            Log.e("Value: ","onCreate: "+String.valueOf(isGalleryImage) );
        }

        if (isGalleryImage){
            if (image.contains("|")){

                // The pipe is escaped because split takes a regex. For "a.jpg|b.jpg" this yields
                // two names and so two pages; split drops trailing empty pieces.
                String[] imageSplit = image.split("\\|");

                images.clear();

                for (int i = 0; i<imageSplit.length; i++){
                    Log.e("SplitedImage: ","Image: "+ imageSplit[i]);
                    if (!imageSplit[i].equals("|")){
                        images.add("https://www.shop.example//images/aktuelno/galerija/"+ imageSplit[i]);
                    }
                }
            }else {
                images.clear();
                images.add("https://www.shop.example//images/aktuelno/galerija/"+ image);
            }
        }else {
            images.clear();
            // Non-gallery images are loaded from a different folder than gallery ones, so the flag
            // decides the URL prefix.
            images.add("https://www.shop.example/images/aktuelno/"+image);
        }

        // The description is parsed as HTML, so tags in the text become formatting.
        tvDetails.setText(Html.fromHtml(description));

        NewsPagerAdapter adapter = new NewsPagerAdapter(ActivityNewsDetails.this, images);

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);

        viewPager.setAdapter(adapter);

        // A single page needs no dots, so the indicator is hidden.
        if (adapter.getCount() > 1){
            indicator.setViewPager(viewPager);
            indicator.setVisibility(View.VISIBLE);
        }else {
            indicator.setVisibility(View.GONE);
        }
    }

    private void bindViews() {

        tvDetails = (TextView) findViewById(R.id.tvDetails);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

    }
}
