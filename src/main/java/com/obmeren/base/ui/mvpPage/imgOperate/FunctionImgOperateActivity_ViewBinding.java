/*
 * Binds FunctionImgOperateActivity's five @BindView fields for Butter Knife: the constructor finds
 * each view by id inside a source view and assigns it to the activity, and unbind clears the
 * fields again. Butter Knife's findRequiredViewAsType throws if an id is missing or has the wrong
 * type, so the layout must hold all five views.
 */
package com.obmeren.base.ui.mvpPage.imgOperate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.MenuAlphaLinearLayout;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.view.cropImageView.CropImageView;

public class FunctionImgOperateActivity_ViewBinding implements Unbinder {
  private FunctionImgOperateActivity target;

  @UiThread
  public FunctionImgOperateActivity_ViewBinding(FunctionImgOperateActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FunctionImgOperateActivity_ViewBinding(FunctionImgOperateActivity target, View source) {
    this.target = target;

    // Each quoted field name appears only in the error message for a missing or mistyped view.
    target.malMenu = Utils.findRequiredViewAsType(source, R.id.mall_functionhimgoperate, "field 'malMenu'", MenuAlphaLinearLayout.class);
    target.oivSelect = Utils.findRequiredViewAsType(source, R.id.oiv_functionhimgoperate_select, "field 'oivSelect'", OperateItemView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_functionhimgoperate_list, "field 'rvList'", RecyclerView.class);
    target.civImg = Utils.findRequiredViewAsType(source, R.id.civ_functionhimgoperate_img, "field 'civImg'", CropImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_functionhimgoperate, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionImgOperateActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's null checks in setShowBitmap and setPoint turn late updates into
    // no-ops.
    target.malMenu = null;
    target.oivSelect = null;
    target.rvList = null;
    target.civImg = null;
    target.toolbar = null;
  }
}
