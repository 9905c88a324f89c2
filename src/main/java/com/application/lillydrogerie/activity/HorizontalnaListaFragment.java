package com.application.lillydrogerie.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.lillydrogerie.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class HorizontalnaListaFragment extends Fragment {

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public HorizontalnaListaFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_horizontalna_lista, container, false);
    }
}
