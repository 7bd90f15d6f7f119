/*
 * Binds nine annotated view fields of NewDocumentTranslateActivity to views in its layout and
 * clears them again later. The one-argument constructor searches the activity window's decor view,
 * while the two-argument one searches any given root. Each lookup must find a view of the stated
 * type. unbind nulls the fields, after which the activity's null-checked view methods do nothing.
 */
package com.obmeren.base.refactor.ui.mvpPage.translate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;

public class NewDocumentTranslateActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private NewDocumentTranslateActivity target;

  @UiThread
  public NewDocumentTranslateActivity_ViewBinding(NewDocumentTranslateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewDocumentTranslateActivity_ViewBinding(NewDocumentTranslateActivity target, View source) {
    this.target = target;

    // Butterknife's findRequiredViewAsType throws with the quoted field name when the id is absent
    // or belongs to a view of another type, so a layout change fails here rather than later.
    target.back = Utils.findRequiredViewAsType(source, R.id.translate_back_iv, "field 'back'", ImageView.class);
    target.mTvSrcLanguage = Utils.findRequiredViewAsType(source, R.id.tv_translation_srcLanguage, "field 'mTvSrcLanguage'", TextView.class);
    target.mTvDestLanguage = Utils.findRequiredViewAsType(source, R.id.tv_translation_destLanguage, "field 'mTvDestLanguage'", TextView.class);
    target.mEtSrc = Utils.findRequiredViewAsType(source, R.id.et_translation_src, "field 'mEtSrc'", EditText.class);
    target.mEtDest = Utils.findRequiredViewAsType(source, R.id.et_translation_dest, "field 'mEtDest'", EditText.class);
    target.mTvFromClip = Utils.findRequiredViewAsType(source, R.id.tv_translation_fromClip, "field 'mTvFromClip'", TextView.class);
    target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_translation_ok, "field 'mTvOk'", TextView.class);
    target.importTV = Utils.findRequiredViewAsType(source, R.id.translate_import_tv, "field 'importTV'", TextView.class);
    target.copyTv = Utils.findRequiredViewAsType(source, R.id.translate_copy_tv, "field 'copyTv'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDocumentTranslateActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these nine fields are cleared; the views found with findViewById in initView are local
    // variables and are not tracked here.
    target.back = null;
    target.mTvSrcLanguage = null;
    target.mTvDestLanguage = null;
    target.mEtSrc = null;
    target.mEtDest = null;
    target.mTvFromClip = null;
    target.mTvOk = null;
    target.importTV = null;
    target.copyTv = null;
  }
}
