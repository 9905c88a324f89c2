/*
 * Connects the five text views of a RacuniRecyclerAdapter row to its ViewHolder fields by id, and
 * nulls them on unbind; ButterKnife.bind in the holder's constructor creates it.
 */
package com.application.lillydrogerie.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.application.lillydrogerie.R;

public class RacuniRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RacuniRecyclerAdapter.ViewHolder target;

  @UiThread
  public RacuniRecyclerAdapter$ViewHolder_ViewBinding(RacuniRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming its field, if source lacks the id or the view is not a
    // TextView.
    target.mNazivRadnje = Utils.findRequiredViewAsType(source, R.id.ime_radnje_tv, "field 'mNazivRadnje'", TextView.class);
    target.mDatum = Utils.findRequiredViewAsType(source, R.id.datum_tv, "field 'mDatum'", TextView.class);
    target.mIznosRacuna = Utils.findRequiredViewAsType(source, R.id.izons_racuna_tv, "field 'mIznosRacuna'", TextView.class);
    target.mIznosUstede = Utils.findRequiredViewAsType(source, R.id.iznos_ustede_tv, "field 'mIznosUstede'", TextView.class);
    target.mDobijenoPoena = Utils.findRequiredViewAsType(source, R.id.dobijeno_poena_tv, "field 'mDobijenoPoena'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RacuniRecyclerAdapter.ViewHolder target = this.target;
    // Bindings can be cleared only once: target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.mNazivRadnje = null;
    target.mDatum = null;
    target.mIznosRacuna = null;
    target.mIznosUstede = null;
    target.mDobijenoPoena = null;
  }
}
