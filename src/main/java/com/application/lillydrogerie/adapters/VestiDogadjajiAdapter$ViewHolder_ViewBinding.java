/*
 * Connects the four views of a news or event row to VestiDogadjajiAdapter.ViewHolder: an image, an
 * expandable text, a title and a time label. The constructor finds each by id in the row and casts
 * it to the field's type; unbind nulls the fields and the stored target, so a second call throws.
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
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class VestiDogadjajiAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VestiDogadjajiAdapter.ViewHolder target;

  @UiThread
  public VestiDogadjajiAdapter$ViewHolder_ViewBinding(VestiDogadjajiAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted string names the field
    // in the message.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.vesti_image_view, "field 'mImage'", ImageView.class);
    target.mTekst = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'mTekst'", ExpandableTextView.class);
    target.mNaslov = Utils.findRequiredViewAsType(source, R.id.dogadjaji_naslov, "field 'mNaslov'", TextView.class);
    target.mVreme = Utils.findRequiredViewAsType(source, R.id.dogadjaji_vreme, "field 'mVreme'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is already nulled.
    VestiDogadjajiAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTekst = null;
    target.mNaslov = null;
    target.mVreme = null;
  }
}
