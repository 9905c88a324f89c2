/*
 * Connects the three text views of a PotrosnjaRecyclerAdapter row to its ViewHolder fields by id,
 * and nulls them on unbind. ButterKnife.bind in the holder's constructor creates it.
 */
package com.application.lillydrogerie.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.application.lillydrogerie.R;

public class PotrosnjaRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PotrosnjaRecyclerAdapter.ViewHolder target;

  @UiThread
  public PotrosnjaRecyclerAdapter$ViewHolder_ViewBinding(PotrosnjaRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, makes this lookup throw with the field named
    // in the message.
    target.mNazivPartnera = Utils.findRequiredViewAsType(source, R.id.ime_partnera_tv, "field 'mNazivPartnera'", TextView.class);
    target.mIznosKupovine = Utils.findRequiredViewAsType(source, R.id.iznos_kupovine_tv, "field 'mIznosKupovine'", TextView.class);
    target.mDatum = Utils.findRequiredViewAsType(source, R.id.datum_tv, "field 'mDatum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PotrosnjaRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNazivPartnera = null;
    target.mIznosKupovine = null;
    target.mDatum = null;
  }
}
