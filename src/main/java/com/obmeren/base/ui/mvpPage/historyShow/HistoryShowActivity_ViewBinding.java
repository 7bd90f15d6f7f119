/*
 * Fills HistoryShowActivity's six annotated view fields with views found by id and sets them back
 * to null on unbind.
 */
package com.obmeren.base.ui.mvpPage.historyShow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.view.photoview.PhotoView;
import com.obmeren.base.view.toolbar.CommonToolBar;

public class HistoryShowActivity_ViewBinding implements Unbinder {
  private HistoryShowActivity target;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * layout.
   */
  @UiThread
  public HistoryShowActivity_ViewBinding(HistoryShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryShowActivity_ViewBinding(HistoryShowActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CommonToolBar.class);
    target.pvShow = Utils.findRequiredViewAsType(source, R.id.pv_historyshow, "field 'pvShow'", PhotoView.class);
    target.otvDel = Utils.findRequiredViewAsType(source, R.id.otv_historyshow_del, "field 'otvDel'", OperateItemView.class);
    target.otvShare = Utils.findRequiredViewAsType(source, R.id.otv_historyshow_share, "field 'otvShare'", OperateItemView.class);
    target.otvSaveToLocal = Utils.findRequiredViewAsType(source, R.id.otv_historyshow_saveToLocal, "field 'otvSaveToLocal'", OperateItemView.class);
    target.frameComtainer = Utils.findRequiredViewAsType(source, R.id.frameComtainer, "field 'frameComtainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first, so a second unbind throws instead of running twice; the activity's
    // fields are then nulled so it holds no references to these views.
    HistoryShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pvShow = null;
    target.otvDel = null;
    target.otvShare = null;
    target.otvSaveToLocal = null;
    target.frameComtainer = null;
  }
}
