/*
 * ButterKnife binding for CameraCommonActivity. The base binding runs first, then five more views
 * are looked up by id and cast to their widget types, and a missing id or a wrong type fails at
 * once. unbind clears those five fields and this binding's target before passing on to the base
 * unbind.
 */
package com.obmeren.base.ui.mvpPage.cameraPage;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.obmeren.base.ui.mvpPage.cameraPage.baseCameraPage.BaseCameraActivity_ViewBinding;
import com.obmeren.base.ui.view.CardTypeSelect2View;
import com.obmeren.base.ui.view.MaskView;
import com.obmeren.base.ui.view.MenuAlphaLinearLayout;
import com.obmeren.base.ui.view.RectView;
import com.obmeren.base.ui.view.ScrollItemSelector;

import lorroza.scanner.android.R;

public class CameraCommonActivity_ViewBinding extends BaseCameraActivity_ViewBinding {
  private CameraCommonActivity target;

  @UiThread
  public CameraCommonActivity_ViewBinding(CameraCommonActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraCommonActivity_ViewBinding(CameraCommonActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvRect = Utils.findRequiredViewAsType(source, R.id.rv_rect, "field 'rvRect'", RectView.class);
    target.ctsvShowView = Utils.findRequiredViewAsType(source, R.id.ctsv_show_view, "field 'ctsvShowView'", CardTypeSelect2View.class);
    target.operateView = Utils.findRequiredViewAsType(source, R.id.operate_view, "field 'operateView'", MenuAlphaLinearLayout.class);
    target.sisScrollTab = Utils.findRequiredViewAsType(source, R.id.sis_scroll_tab, "field 'sisScrollTab'", ScrollItemSelector.class);
    target.mvPuzzle = Utils.findRequiredViewAsType(source, R.id.mv_puzzle, "field 'mvPuzzle'", MaskView.class);
  }

  @Override
  public void unbind() {
    CameraCommonActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRect = null;
    target.ctsvShowView = null;
    target.operateView = null;
    target.sisScrollTab = null;
    target.mvPuzzle = null;

    super.unbind();
  }
}
