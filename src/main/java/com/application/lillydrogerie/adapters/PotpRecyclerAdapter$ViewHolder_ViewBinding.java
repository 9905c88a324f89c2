/*
 * Connects the four text views of a PotpRecyclerAdapter row to its ViewHolder fields by id, and
 * nulls them again on unbind. ButterKnife.bind in the holder's constructor creates this class by
 * its name.
 */
package com.application.lillydrogerie.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.application.lillydrogerie.R;

public class PotpRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PotpRecyclerAdapter.ViewHolder target;

  @UiThread
  public PotpRecyclerAdapter$ViewHolder_ViewBinding(PotpRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if source has no view with that id or
    // the view is not a TextView.
    target.mNazivRadnje = Utils.findRequiredViewAsType(source, R.id.ime_radnje_tv, "field 'mNazivRadnje'", TextView.class);
    target.mDatum = Utils.findRequiredViewAsType(source, R.id.datum_tv, "field 'mDatum'", TextView.class);
    target.mIznosRacuna = Utils.findRequiredViewAsType(source, R.id.izons_racuna_tv, "field 'mIznosRacuna'", TextView.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tvPoints, "field 'tvPoints'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PotpRecyclerAdapter.ViewHolder target = this.target;
    // unbind works once: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNazivRadnje = null;
    target.mDatum = null;
    target.mIznosRacuna = null;
    target.tvPoints = null;
  }
}
