/*
 * Binds and unbinds the six annotated views of a SliderHome. The constructor looks each one up by
 * ID in the inflated layout and assigns it to the matching field, and unbind sets those fields
 * back to null so the fragment stops holding them.
 */
package com.application.lillydrogerie.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.application.lillydrogerie.R;

public class SliderHome_ViewBinding implements Unbinder {
  private SliderHome target;

  @UiThread
  public SliderHome_ViewBinding(SliderHome target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type, and it
    // names the field in the message.
    target.slideImageView = Utils.findRequiredViewAsType(source, R.id.MaterialSlide_ImageView_Viewholder, "field 'slideImageView'", ImageView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressbar'", CustomProgressBar.class);
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.noData, "field 'mErrorMessage'", LinearLayout.class);
    target.mPodesavanja = Utils.findRequiredViewAsType(source, R.id.podesavanja_lbl, "field 'mPodesavanja'", TextView.class);
    target.mConnection = Utils.findRequiredViewAsType(source, R.id.no_connection_label, "field 'mConnection'", TextView.class);
    target.notActive = Utils.findRequiredViewAsType(source, R.id.notActive, "field 'notActive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SliderHome target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slideImageView = null;
    target.mProgressbar = null;
    target.mErrorMessage = null;
    target.mPodesavanja = null;
    target.mConnection = null;
    target.notActive = null;
  }
}
