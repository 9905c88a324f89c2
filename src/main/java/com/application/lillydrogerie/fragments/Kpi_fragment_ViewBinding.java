/*
 * Connects the fragment's five view fields to views in the inflated layout and later clears them.
 * The constructor looks up each id in source with Utils.findRequiredViewAsType, which fails if a
 * view is missing or has another type. unbind nulls the same fields and drops the target.
 */
package com.application.lillydrogerie.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.widgets.CustomProgressBar;

public class Kpi_fragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; it also serves as the flag that the
     * bindings are still live.
     */
    private Kpi_fragment target;

    @UiThread
    public Kpi_fragment_ViewBinding(Kpi_fragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'mErrorMessage'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.CustomProgressBar, "field 'mProgressBar'", CustomProgressBar.class);
        target.mPodesavanja = Utils.findRequiredViewAsType(source, R.id.podesavanja_lbl, "field 'mPodesavanja'", TextView.class);
        target.mConnection = Utils.findRequiredViewAsType(source, R.id.no_connection_label, "field 'mConnection'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Kpi_fragment target = this.target;
        // A second unbind throws here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mErrorMessage = null;
        target.mProgressBar = null;
        target.mPodesavanja = null;
        target.mConnection = null;
    }
}
