/*
 * Connects a Najblize_lokacije_RecyclerAdapter.ViewHolder to the name, address and distance
 * TextViews of its row and clears them on unbind. Each lookup by id throws if the row lacks the
 * view or the view is not a TextView.
 */
package com.application.lillydrogerie.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.application.lillydrogerie.R;

public class Najblize_lokacije_RecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private Najblize_lokacije_RecyclerAdapter.ViewHolder target;

  @UiThread
  public Najblize_lokacije_RecyclerAdapter$ViewHolder_ViewBinding(
      Najblize_lokacije_RecyclerAdapter.ViewHolder target, View source) {
    // source is the view passed to ButterKnife.bind, which here is the holder's itemView.
    this.target = target;

    target.mRadnja = Utils.findRequiredViewAsType(source, R.id.objekat, "field 'mRadnja'", TextView.class);
    target.mAdresa = Utils.findRequiredViewAsType(source, R.id.adresa, "field 'mAdresa'", TextView.class);
    target.mUdaljenost = Utils.findRequiredViewAsType(source, R.id.udaljenost_tv, "field 'mUdaljenost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Najblize_lokacije_RecyclerAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the row's views while the holder may live on.
    target.mRadnja = null;
    target.mAdresa = null;
    target.mUdaljenost = null;
  }
}
