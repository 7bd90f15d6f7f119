/*
 * Wires the seven view fields of FunctionOperateActivity by looking up each id under a root view.
 * Every lookup is required and must match the field's type. unbind nulls the same fields and
 * clears the stored target, so binding and unbinding pair one to one.
 */
package com.obmeren.base.ui.mvpPage.functionOperatePage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.MenuAlphaLinearLayout;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.view.cropImageView.CropImageView;

public class FunctionOperateActivity_ViewBinding implements Unbinder {
  private FunctionOperateActivity target;

  @UiThread
  public FunctionOperateActivity_ViewBinding(FunctionOperateActivity target) {
    // Without an explicit root, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FunctionOperateActivity_ViewBinding(FunctionOperateActivity target, View source) {
    this.target = target;

    // The quoted field text is what Butter Knife puts in the error raised when this id is missing
    // or has another type.
    target.civImage = Utils.findRequiredViewAsType(source, R.id.civ_functionoperate_img, "field 'civImage'", CropImageView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_functionoperate_list, "field 'rvList'", RecyclerView.class);
    target.mallMenu = Utils.findRequiredViewAsType(source, R.id.mall_functionoperate, "field 'mallMenu'", MenuAlphaLinearLayout.class);
    target.oivRotateRight = Utils.findRequiredViewAsType(source, R.id.oiv_functionoperate_rotate_right, "field 'oivRotateRight'", OperateItemView.class);
    target.oivRotateLeft = Utils.findRequiredViewAsType(source, R.id.oiv_functionoperate_rotate_left, "field 'oivRotateLeft'", OperateItemView.class);
    target.oivSelect = Utils.findRequiredViewAsType(source, R.id.oiv_functionoperate_select, "field 'oivSelect'", OperateItemView.class);
    target.oivFinish = Utils.findRequiredViewAsType(source, R.id.oiv_functionoperate_finish, "field 'oivFinish'", OperateItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionOperateActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civImage = null;
    target.rvList = null;
    target.mallMenu = null;
    target.oivRotateRight = null;
    target.oivRotateLeft = null;
    target.oivSelect = null;
    target.oivFinish = null;
  }
}
