/*
 * Binds the eight required views of Registruj_karticu to its fields by id and type under a root
 * view, and nulls them again on unbind, where a second call throws.
 */
package com.application.lillydrogerie.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.widgets.CustomProgressBar;

public class Registruj_karticu_ViewBinding implements Unbinder {
  private Registruj_karticu target;

  @UiThread
  public Registruj_karticu_ViewBinding(Registruj_karticu target) {
    // Searches from the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Registruj_karticu_ViewBinding(Registruj_karticu target, View source) {
    this.target = target;

    // The order of lookups does not matter; each call throws on a missing id or a wrong view class
    // and names the field in the message, so a layout lacking any of these ids fails at bind time.
    target.mRegistrujKarticu = Utils.findRequiredViewAsType(source, R.id.registruj_karticu, "field 'mRegistrujKarticu'", Button.class);
    target.mDatumRodjenja = Utils.findRequiredViewAsType(source, R.id.datum_rodjenja, "field 'mDatumRodjenja'", EditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
    target.mImePrezime = Utils.findRequiredViewAsType(source, R.id.ime_i_prezime, "field 'mImePrezime'", EditText.class);
    target.mBrojKartice = Utils.findRequiredViewAsType(source, R.id.broj_kartice, "field 'mBrojKartice'", EditText.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CustomProgressBar.class);
    target.mLoginForm = Utils.findRequiredViewAsType(source, R.id.Katalog_LinearLayout_LoginForm_viewholder, "field 'mLoginForm'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Registruj_karticu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the check above.
    this.target = null;

    // After this the activity's view fields are null, so code that runs later must not use them.
    target.mRegistrujKarticu = null;
    target.mDatumRodjenja = null;
    target.mEmail = null;
    target.mImePrezime = null;
    target.mBrojKartice = null;
    target.mProgressBar = null;
    target.mLoginForm = null;
    target.mToolbar = null;
  }
}
