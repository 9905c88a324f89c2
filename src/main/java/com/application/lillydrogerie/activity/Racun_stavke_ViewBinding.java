/*
 * Looks up each required view of a Racun_stavke screen under a root view and stores it in the
 * matching field of the target, then clears those fields again on unbind. The constructors run
 * once per binding, and unbind may run only once after them, since a second call throws. Every
 * step is marked for the UI thread because it touches views.
 */
package com.application.lillydrogerie.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.widgets.CustomProgressBar;

public class Racun_stavke_ViewBinding implements Unbinder {
  private Racun_stavke target;

  @UiThread
  public Racun_stavke_ViewBinding(Racun_stavke target) {
    // Uses the activity's window decor view as the search root, so the content layout must already
    // be set or the lookups below find nothing and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Racun_stavke_ViewBinding(Racun_stavke target, View source) {
    this.target = target;

    // Each lookup finds the id under source and checks its class; a missing id or a view of
    // another type throws, with the quoted field text in the message.
    target.mDatum = Utils.findRequiredViewAsType(source, R.id.datum_tv, "field 'mDatum'", TextView.class);
    target.mIznosRacuna = Utils.findRequiredViewAsType(source, R.id.izons_racuna_tv, "field 'mIznosRacuna'", TextView.class);
    target.mIznosUstede = Utils.findRequiredViewAsType(source, R.id.iznos_ustede_tv, "field 'mIznosUstede'", TextView.class);
    target.mDobijenoPoena = Utils.findRequiredViewAsType(source, R.id.dobijeno_poena_tv, "field 'mDobijenoPoena'", TextView.class);
    target.mRadnja = Utils.findRequiredViewAsType(source, R.id.ime_radnje_tv, "field 'mRadnja'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'mErrorMessage'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.CustomProgressBar, "field 'mProgressBar'", CustomProgressBar.class);
    target.mPodesavanja = Utils.findRequiredViewAsType(source, R.id.podesavanja_lbl, "field 'mPodesavanja'", TextView.class);
    target.mConnection = Utils.findRequiredViewAsType(source, R.id.no_connection_label, "field 'mConnection'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Racun_stavke target = this.target;
    // Reading target into a local and nulling the field first makes a second unbind hit this check
    // and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDatum = null;
    target.mIznosRacuna = null;
    target.mIznosUstede = null;
    target.mDobijenoPoena = null;
    target.mRadnja = null;
    target.recyclerView = null;
    target.ivArrow = null;
    target.mErrorMessage = null;
    target.mProgressBar = null;
    target.mPodesavanja = null;
    target.mConnection = null;
  }
}
