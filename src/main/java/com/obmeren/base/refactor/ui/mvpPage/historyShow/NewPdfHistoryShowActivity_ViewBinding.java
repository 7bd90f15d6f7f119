/*
 * Connects the activity's view fields to the views in its layout and clears them again. The
 * one-argument constructor uses the window's decor view as the lookup root. Each field is found by
 * id and type-checked, and unbind nulls the same nine fields so the activity no longer holds those
 * views.
 */
package com.obmeren.base.refactor.ui.mvpPage.historyShow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.view.photoview.PhotoView;

public class NewPdfHistoryShowActivity_ViewBinding implements Unbinder {
  private NewPdfHistoryShowActivity target;

  @UiThread
  public NewPdfHistoryShowActivity_ViewBinding(NewPdfHistoryShowActivity target) {
    // Views are looked up from the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPdfHistoryShowActivity_ViewBinding(NewPdfHistoryShowActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has a different type, and
    // the quoted field name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.pdf_back_iv, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.pdf_title_tv, "field 'titleTv'", TextView.class);
    target.removeWaterTv = Utils.findRequiredViewAsType(source, R.id.pdf_remove_water, "field 'removeWaterTv'", TextView.class);
    target.pvShow = Utils.findRequiredViewAsType(source, R.id.pv_historyshow, "field 'pvShow'", PhotoView.class);
    target.otvDel = Utils.findRequiredViewAsType(source, R.id.otv_historyshow_del, "field 'otvDel'", OperateItemView.class);
    target.otvShare = Utils.findRequiredViewAsType(source, R.id.otv_historyshow_share, "field 'otvShare'", OperateItemView.class);
    target.otvSaveToLocal = Utils.findRequiredViewAsType(source, R.id.otv_historyshow_saveToLocal, "field 'otvSaveToLocal'", OperateItemView.class);
    target.frameComtainer = Utils.findRequiredViewAsType(source, R.id.frameComtainer, "field 'frameComtainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPdfHistoryShowActivity target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.backIv = null;
    target.titleTv = null;
    target.removeWaterTv = null;
    target.pvShow = null;
    target.otvDel = null;
    target.otvShare = null;
    target.otvSaveToLocal = null;
    target.frameComtainer = null;
  }
}
