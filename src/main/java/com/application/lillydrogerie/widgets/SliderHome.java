/*
 * A fragment that shows one banner slide. newInstance stores an image URL and a video URL as
 * arguments, onCreate copies them into fields, and onCreateView binds the views, starts the
 * progress animation and loads the image with Picasso. The load callback hides the progress bar
 * and shows or hides the error panel. Tapping the image opens the video URL in another app when it
 * contains "youtube".
 */
package com.application.lillydrogerie.widgets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.lillydrogerie.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class SliderHome extends Fragment
{
    @BindView(R.id.MaterialSlide_ImageView_Viewholder)
    ImageView slideImageView;

    @BindView(R.id.progress_bar)
    CustomProgressBar mProgressbar;
    @BindView(R.id.noData)
    LinearLayout mErrorMessage;
    @BindView(R.id.notActive)
    TextView notActive;
    @BindView(R.id.podesavanja_lbl)
    TextView mPodesavanja;
    @BindView(R.id.no_connection_label)
    TextView mConnection;

    String imageUrl;
    String videoUrl;

    private static final String ARG_IMAGE="Image";
    private static final String ARG_VIDEO="Video";



    /**
     * The URLs go into the arguments Bundle, which the framework restores when it recreates the
     * fragment, so onCreate can read them again.
     */
    public static SliderHome newInstance(String imageUrl, String videoUrl)
    {
        SliderHome fragment=new SliderHome();
        Bundle args=new Bundle();
        args.putString(ARG_IMAGE,imageUrl);
        args.putString(ARG_VIDEO,videoUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments, or with an empty Bundle, both URL fields stay null.
        if((getArguments()!=null)&&(getArguments().size()!=0))
        {
            imageUrl=getArguments().getString(ARG_IMAGE);
            videoUrl=getArguments().getString(ARG_VIDEO);

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.fragment_material_slide,container,false);
        // Fills the annotated fields through SliderHome_ViewBinding, so every view used below must
        // exist in fragment_material_slide.
        ButterKnife.bind(this, view);
        mProgressbar.startAnimation();
        mPodesavanja.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));
        mConnection.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
        // Drops any earlier Picasso request on this image view before the new load, so an older
        // result cannot overwrite the new one.
        Picasso.with(slideImageView.getContext()).cancelRequest(slideImageView);
        Log.e("BannerImageUrl: ",imageUrl);
        Picasso.with(slideImageView.getContext()).load(imageUrl).into(slideImageView, new Callback()
        {
            @Override
            public void onSuccess() {
                // These fields are checked for null because SliderHome_ViewBinding.unbind clears
                // them, and the callback may arrive after that.
                if (mProgressbar != null) {mProgressbar.dismiss();}
                if (mErrorMessage != null) {mErrorMessage.setVisibility(View.INVISIBLE);}
            }

            @Override
            public void onError() {
                if (mProgressbar != null) {mProgressbar.dismiss();}
                if (mErrorMessage != null) {mErrorMessage.setVisibility(View.VISIBLE);
                    // The view's own resources, as the slide may already be detached
                    notActive.setText(R.string.not_active);
                }
            }
        });

        slideImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only a non-empty URL containing "youtube" reacts to a tap; any other URL is
                // ignored.
                if(!videoUrl.equals("") && videoUrl.contains("youtube")) {
                    try {
                        // Tried first with FLAG_ACTIVITY_NEW_TASK. If no activity handles it, the
                        // same view intent is sent again without the flag.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                        startActivity(intent);
                    }
                }
            }
        });

        return view;
    }
}
