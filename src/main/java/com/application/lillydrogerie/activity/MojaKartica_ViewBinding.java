/*
 * Connects MojaKartica's fields to the views under a root view and later clears them. The
 * one-argument constructor uses the activity window's decor view as that root. The two-argument
 * one looks up each id and throws when a required view is missing or of the wrong type, while
 * optional lookups leave the field null. unbind may run only once, because it drops the target
 * reference first.
 */
package com.application.lillydrogerie.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.application.lillydrogerie.R;

public class MojaKartica_ViewBinding implements Unbinder {
  private MojaKartica target;

  @UiThread
  public MojaKartica_ViewBinding(MojaKartica target) {
    // The decor view is the top of the window's hierarchy, so every id in the activity's content
    // layout is reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MojaKartica_ViewBinding(MojaKartica target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.materialup_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.materialup_viewpager, "field 'viewPager'", ViewPager.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.materialup_appbar, "field 'mAppbar'", AppBarLayout.class);
    // Optional lookups cover exactly the four fields marked @Nullable in MojaKartica: the profile
    // image and the three header views.
    target.mProfileImage = Utils.findOptionalViewAsType(source, R.id.materialup_profile_image, "field 'mProfileImage'", ImageView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", TextView.class);
    target.mImePrezime = Utils.findRequiredViewAsType(source, R.id.Ime_prezime, "field 'mImePrezime'", TextView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", CoordinatorLayout.class);
    target.mIme_Prezime_header = Utils.findOptionalViewAsType(source, R.id.header_ime_prezime, "field 'mIme_Prezime_header'", TextView.class);
    target.mUsername_header = Utils.findOptionalViewAsType(source, R.id.header_username, "field 'mUsername_header'", TextView.class);
    target.mAvatar_header = Utils.findOptionalViewAsType(source, R.id.header_avatar, "field 'mAvatar_header'", ImageView.class);
    target.btnMyData = Utils.findRequiredViewAsType(source, R.id.btnMyData, "field 'btnMyData'", Button.class);
    target.btnBarcode = Utils.findRequiredViewAsType(source, R.id.btnBarcode, "field 'btnBarcode'", Button.class);
    target.ivLogout = Utils.findRequiredViewAsType(source, R.id.ivLogout, "field 'ivLogout'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MojaKartica target = this.target;
    // A second unbind finds the target already null and throws IllegalStateException instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null drops the activity's references to these views once the bindings
    // are released.
    target.tabLayout = null;
    target.viewPager = null;
    target.mAppbar = null;
    target.mProfileImage = null;
    target.mUsername = null;
    target.mImePrezime = null;
    target.mRootLayout = null;
    target.mIme_Prezime_header = null;
    target.mUsername_header = null;
    target.mAvatar_header = null;
    target.btnMyData = null;
    target.btnBarcode = null;
    target.ivLogout = null;
  }
}
