/*
 * Looks up the four BindView views of OcrImgActivity by id and stores them in its fields, failing
 * if any is missing or of the wrong type. unbind clears those fields and can run only once per
 * binding.
 */
package com.obmeren.base.ui.mvpPage.ocrImg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.GKImageView;
import com.obmeren.base.view.photoview.PhotoView;
import com.obmeren.base.view.toolbar.CommonToolBar;

public class OcrImgActivity_ViewBinding implements Unbinder {
  private OcrImgActivity target;

  @UiThread
  public OcrImgActivity_ViewBinding(OcrImgActivity target) {
    // Binds against the whole window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OcrImgActivity_ViewBinding(OcrImgActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", CommonToolBar.class);
    target.pvView = Utils.findRequiredViewAsType(source, R.id.pv_ocrimg_preview, "field 'pvView'", PhotoView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_ocrimg_name, "field 'tvTitle'", TextView.class);
    target.mGKtranslateVipTip = Utils.findRequiredViewAsType(source, R.id.tv_ocrimg_translate_vip_tip, "field 'mGKtranslateVipTip'", GKImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OcrImgActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.pvView = null;
    target.tvTitle = null;
    target.mGKtranslateVipTip = null;
  }
}
