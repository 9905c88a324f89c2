/*
 * Connects a KpiRecyclerAdapter.ViewHolder to the icon, title and amount views of its row and
 * clears those links on unbind. The constructor looks up each view by id and type in source and
 * fills the holder's fields. Utils.findRequiredViewAsType throws if a view is missing or has
 * another type, and names the field in its message.
 */
package com.application.lillydrogerie.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.application.lillydrogerie.R;

public class KpiRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KpiRecyclerAdapter.ViewHolder target;

  @UiThread
  public KpiRecyclerAdapter$ViewHolder_ViewBinding(KpiRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIkonica = Utils.findRequiredViewAsType(source, R.id.ikonica, "field 'mIkonica'", ImageView.class);
    target.mKpiNaslov = Utils.findRequiredViewAsType(source, R.id.stanje_viewholder, "field 'mKpiNaslov'", TextView.class);
    target.mKpiIznos = Utils.findRequiredViewAsType(source, R.id.iznos_viewholder, "field 'mKpiIznos'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KpiRecyclerAdapter.ViewHolder target = this.target;
    // unbind may run only once; the first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the row's views while the holder itself may stay alive.
    target.mIkonica = null;
    target.mKpiNaslov = null;
    target.mKpiIznos = null;
  }
}
