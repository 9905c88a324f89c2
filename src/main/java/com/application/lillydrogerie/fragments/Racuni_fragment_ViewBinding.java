/*
 * Connects the six annotated view fields of Racuni_fragment to views looked up by id in the
 * inflated layout, and clears them again on unbind. The constructor looks up and casts each view.
 * unbind nulls both the fragment's fields and the stored target, so bindings can be cleared only
 * once.
 */
package com.application.lillydrogerie.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.widgets.CustomProgressBar;
import com.application.lillydrogerie.widgets.EmptyRecyclerView;

public class Racuni_fragment_ViewBinding implements Unbinder {
  private Racuni_fragment target;

  @UiThread
  public Racuni_fragment_ViewBinding(Racuni_fragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'recyclerView'", EmptyRecyclerView.class);
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'mErrorMessage'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.CustomProgressBar, "field 'mProgressBar'", CustomProgressBar.class);
    target.mPodesavanja = Utils.findRequiredViewAsType(source, R.id.podesavanja_lbl, "field 'mPodesavanja'", TextView.class);
    target.mConnection = Utils.findRequiredViewAsType(source, R.id.no_connection_label, "field 'mConnection'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Racuni_fragment target = this.target;
    // A second unbind finds target already null and fails rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.recyclerView = null;
    target.mErrorMessage = null;
    target.mProgressBar = null;
    target.mPodesavanja = null;
    target.mConnection = null;
    target.mEmptyView = null;
  }
}
