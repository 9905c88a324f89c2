/*
 * ButterKnife binding for Potrosnja_fragment. The constructor runs when ButterKnife.bind(this,
 * rootView) is called and assigns six view fields by id from the inflated layout.
 * findRequiredViewAsType fails when a view is missing or has the wrong type. unbind sets the same
 * fields back to null.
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

public class Potrosnja_fragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this marks the bindings as already cleared.
   */
  private Potrosnja_fragment target;

  @UiThread
  public Potrosnja_fragment_ViewBinding(Potrosnja_fragment target, View source) {
    this.target = target;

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
    Potrosnja_fragment target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, so fragment code that runs later must not
    // rely on them.
    target.recyclerView = null;
    target.mErrorMessage = null;
    target.mProgressBar = null;
    target.mPodesavanja = null;
    target.mConnection = null;
    target.mEmptyView = null;
  }
}
