/*
 * Wires the four text views of a receipt-item row into StavkeRacunaRecyclerAdapter.ViewHolder and
 * clears them again. ButterKnife.bind in the holder's constructor reaches this class, whose
 * constructor looks up each view by id in the row and stores it in the matching holder field.
 * unbind nulls those same fields and the stored target.
 */
package com.application.lillydrogerie.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.application.lillydrogerie.R;

public class StavkeRacunaRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StavkeRacunaRecyclerAdapter.ViewHolder target;

  @UiThread
  public StavkeRacunaRecyclerAdapter$ViewHolder_ViewBinding(StavkeRacunaRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view is not a
    // TextView; the quoted string names the field in that error.
    target.mArtikal = Utils.findRequiredViewAsType(source, R.id.artikal_viewholder, "field 'mArtikal'", TextView.class);
    target.mKolicina = Utils.findRequiredViewAsType(source, R.id.kolicina_tv, "field 'mKolicina'", TextView.class);
    target.mIznosBezPopusta = Utils.findRequiredViewAsType(source, R.id.iznos_bez_popusta_tv, "field 'mIznosBezPopusta'", TextView.class);
    target.mIznosSaPopustom = Utils.findRequiredViewAsType(source, R.id.iznos_sa_popustom_tv, "field 'mIznosSaPopustom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StavkeRacunaRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than succeeding again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArtikal = null;
    target.mKolicina = null;
    target.mIznosBezPopusta = null;
    target.mIznosSaPopustom = null;
  }
}
