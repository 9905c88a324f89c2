package com.application.lillydrogerie.adapters.ListViewAdapteri;

import android.content.Context;

import com.application.lillydrogerie.models.ProizvodModel;

import java.util.ArrayList;

/**
 * List adapter for the recommended products: the same rows as the new products (picture, title,
 * introduction).
 */
public class ListViewAdapterPreporuke extends ListViewAdapterNoviProizvodi {

    public ListViewAdapterPreporuke(Context context, ArrayList<ProizvodModel> proizvodi) {
        super(context, proizvodi);
    }
}
