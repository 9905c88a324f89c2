/*
 * Binds the toolbar and RecyclerView of VestiDogadjaji by id and type, and clears both fields on
 * unbind.
 */
package com.application.lillydrogerie.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.application.lillydrogerie.R;

public class VestiDogadjaji_ViewBinding implements Unbinder {
  private VestiDogadjaji target;

  @UiThread
  public VestiDogadjaji_ViewBinding(VestiDogadjaji target) {
    // Uses the decor view as the root, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VestiDogadjaji_ViewBinding(VestiDogadjaji target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VestiDogadjaji target = this.target;
    // target is nulled before the fields, so any second unbind throws here instead of repeating
    // the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
