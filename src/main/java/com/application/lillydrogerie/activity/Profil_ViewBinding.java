/*
 * Binds Profil's @BindView fields to their views. The constructors look up each id under a root
 * view and assign the result to the matching field, and unbind sets all of them back to null.
 * ButterKnife.bind(this) in Profil.onCreate relies on this class, so its ids and field names must
 * match the annotations in Profil.
 */
package com.application.lillydrogerie.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.widgets.CustomAutoCompleteView;

public class Profil_ViewBinding implements Unbinder {
  private Profil target;

  @UiThread
  public Profil_ViewBinding(Profil target) {
    // Uses the window's decor view as the search root, so the lookups only succeed after
    // setContentView has installed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Profil_ViewBinding(Profil target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent from the
    // layout or the view has a different type.
    target.mIme = Utils.findRequiredViewAsType(source, R.id.profil_ime_prezime, "field 'mIme'", CustomAutoCompleteView.class);
    target.mTelefon = Utils.findRequiredViewAsType(source, R.id.profil_broj_telefona, "field 'mTelefon'", CustomAutoCompleteView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.profil_email, "field 'mEmail'", CustomAutoCompleteView.class);
    target.mAdresa = Utils.findRequiredViewAsType(source, R.id.profil_adresa, "field 'mAdresa'", CustomAutoCompleteView.class);
    target.mGrad = Utils.findRequiredViewAsType(source, R.id.profil_grad, "field 'mGrad'", CustomAutoCompleteView.class);
    target.tvChangePwd = Utils.findRequiredViewAsType(source, R.id.tvChangePwd, "field 'tvChangePwd'", TextView.class);
    target.mFacebookConnect = Utils.findRequiredViewAsType(source, R.id.profil_facebook_connect, "field 'mFacebookConnect'", ImageView.class);
    target.mHeaderIme = Utils.findRequiredViewAsType(source, R.id.header_ime_prezime, "field 'mHeaderIme'", TextView.class);
    target.mHeaderUsername = Utils.findRequiredViewAsType(source, R.id.header_username, "field 'mHeaderUsername'", TextView.class);
    target.mHeaderAvatar = Utils.findRequiredViewAsType(source, R.id.header_avatar, "field 'mHeaderAvatar'", ImageView.class);
    target.mFacebookContainer = Utils.findRequiredViewAsType(source, R.id.facebook_layout_container, "field 'mFacebookContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works only once: a second call finds target already null and throws.
    Profil target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views.
    target.mIme = null;
    target.mTelefon = null;
    target.mEmail = null;
    target.mAdresa = null;
    target.mGrad = null;
    target.tvChangePwd = null;
    target.mFacebookConnect = null;
    target.mHeaderIme = null;
    target.mHeaderUsername = null;
    target.mHeaderAvatar = null;
    target.mFacebookContainer = null;
  }
}
