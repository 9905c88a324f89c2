/*
 * Binds the views of the Postani_korisnik screen into its fields and clears them again. The
 * constructor looks up each field's view by id under a source view and casts it to the field's
 * type; unbind sets the same fields back to null. Because every lookup is required, the binding
 * must be created after the screen's layout is in place, and unbind may be called only once.
 */
package com.application.lillydrogerie.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.widgets.CustomProgressBar;

public class Postani_korisnik_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. After that it is null, which marks the binding as cleared.
   */
  private Postani_korisnik target;

  @UiThread
  public Postani_korisnik_ViewBinding(Postani_korisnik target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Postani_korisnik_ViewBinding(Postani_korisnik target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field, given in the string argument,
    // if the id is missing under source or the view is not of the requested class. The layout and
    // the field types must therefore agree.
    target.mIme = Utils.findRequiredViewAsType(source, R.id.Ime, "field 'mIme'", EditText.class);
    target.mImeRoditelja = Utils.findRequiredViewAsType(source, R.id.Ime_roditelja, "field 'mImeRoditelja'", EditText.class);
    target.mPrezime = Utils.findRequiredViewAsType(source, R.id.Prezime, "field 'mPrezime'", EditText.class);
    target.mPol = Utils.findRequiredViewAsType(source, R.id.Pol, "field 'mPol'", Spinner.class);
    target.mJmbg = Utils.findRequiredViewAsType(source, R.id.Jmbg, "field 'mJmbg'", EditText.class);
    target.mDatumRodjenja = Utils.findRequiredViewAsType(source, R.id.datum_rodjenja, "field 'mDatumRodjenja'", EditText.class);
    target.mAdresa = Utils.findRequiredViewAsType(source, R.id.Adresa_stanovanja, "field 'mAdresa'", EditText.class);
    target.mMesto = Utils.findRequiredViewAsType(source, R.id.Mesto_stanovanja, "field 'mMesto'", EditText.class);
    target.mFiksni = Utils.findRequiredViewAsType(source, R.id.Fiksni_telefon, "field 'mFiksni'", EditText.class);
    target.mMobilni = Utils.findRequiredViewAsType(source, R.id.Mobilni_telefon, "field 'mMobilni'", EditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.Email_adresa, "field 'mEmail'", EditText.class);
    target.mSprema = Utils.findRequiredViewAsType(source, R.id.sprema, "field 'mSprema'", Spinner.class);
    target.mBracnoStanje = Utils.findRequiredViewAsType(source, R.id.bracno_stanje, "field 'mBracnoStanje'", Spinner.class);
    target.mRadniStatus = Utils.findRequiredViewAsType(source, R.id.radni_status, "field 'mRadniStatus'", Spinner.class);
    // This view must be the custom progress bar class itself, not a plain ProgressBar, or the cast
    // check fails.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CustomProgressBar.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.registruj_karticu, "field 'mButton'", Button.class);
    target.mLoginForm = Utils.findRequiredViewAsType(source, R.id.Katalog_LinearLayout_LoginForm_viewholder, "field 'mLoginForm'", LinearLayout.class);
    target.mMB_ime = Utils.findRequiredViewAsType(source, R.id.editText_mama_babby_ime, "field 'mMB_ime'", TextView.class);
    target.mMB_ime_roditelja = Utils.findRequiredViewAsType(source, R.id.editText_mama_babby_ime_roditelja, "field 'mMB_ime_roditelja'", TextView.class);
    target.mMB_prezime_roditelja = Utils.findRequiredViewAsType(source, R.id.editText_mama_babby_prezime, "field 'mMB_prezime_roditelja'", TextView.class);
    target.mMB_prihvatanje = Utils.findRequiredViewAsType(source, R.id.checkBox_MB, "field 'mMB_prihvatanje'", CheckBox.class);
    target.mMB_pol = Utils.findRequiredViewAsType(source, R.id.mama_i_beba_pol, "field 'mMB_pol'", Spinner.class);
    target.mMB_datum_rodjenja = Utils.findRequiredViewAsType(source, R.id.mib_datum_rodjenja, "field 'mMB_datum_rodjenja'", EditText.class);
    target.mPostanski_broj = Utils.findRequiredViewAsType(source, R.id.postanski_broj, "field 'mPostanski_broj'", TextView.class);
    target.mMB_stara_kartica = Utils.findRequiredViewAsType(source, R.id.mib_stara_kartica, "field 'mMB_stara_kartica'", TextView.class);
    target.mAdresaPodizanja = Utils.findRequiredViewAsType(source, R.id.spinner_objekat_adresa_podizanja, "field 'mAdresaPodizanja'", Spinner.class);
    target.mGradPodizanja = Utils.findRequiredViewAsType(source, R.id.spinner_objekat_grad_podizanja, "field 'mGradPodizanja'", Spinner.class);
    target.spnrDate = Utils.findRequiredViewAsType(source, R.id.spnrDate, "field 'spnrDate'", Spinner.class);
    target.spnrMonth = Utils.findRequiredViewAsType(source, R.id.spnrMonth, "field 'spnrMonth'", Spinner.class);
    target.spnrYear = Utils.findRequiredViewAsType(source, R.id.spnrYear, "field 'spnrYear'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Postani_korisnik target = this.target;
    // A second call throws instead of silently doing nothing, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding no longer keeps the activity reachable.
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to one list must also be
    // added to the other, or a reference to its view stays on the activity.
    target.mIme = null;
    target.mImeRoditelja = null;
    target.mPrezime = null;
    target.mPol = null;
    target.mJmbg = null;
    target.mDatumRodjenja = null;
    target.mAdresa = null;
    target.mMesto = null;
    target.mFiksni = null;
    target.mMobilni = null;
    target.mEmail = null;
    target.mSprema = null;
    target.mBracnoStanje = null;
    target.mRadniStatus = null;
    target.mProgressBar = null;
    target.mButton = null;
    target.mLoginForm = null;
    target.mMB_ime = null;
    target.mMB_ime_roditelja = null;
    target.mMB_prezime_roditelja = null;
    target.mMB_prihvatanje = null;
    target.mMB_pol = null;
    target.mMB_datum_rodjenja = null;
    target.mPostanski_broj = null;
    target.mMB_stara_kartica = null;
    target.mAdresaPodizanja = null;
    target.mGradPodizanja = null;
    target.spnrDate = null;
    target.spnrMonth = null;
    target.spnrYear = null;
  }
}
