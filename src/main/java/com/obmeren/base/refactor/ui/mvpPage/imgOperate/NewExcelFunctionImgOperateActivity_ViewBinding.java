/*
 * Binds the activity's five view fields by resource id and clears them again. The one-argument
 * constructor searches the activity's decor view. Each lookup is required, so a missing view or a
 * wrong type fails with the quoted field name.
 */
package com.obmeren.base.refactor.ui.mvpPage.imgOperate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.view.cropImageView.CropImageView;

public class NewExcelFunctionImgOperateActivity_ViewBinding implements Unbinder {
  private NewExcelFunctionImgOperateActivity target;

  @UiThread
  public NewExcelFunctionImgOperateActivity_ViewBinding(NewExcelFunctionImgOperateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewExcelFunctionImgOperateActivity_ViewBinding(NewExcelFunctionImgOperateActivity target,
      View source) {
    this.target = target;

    // malMenu stays a plain View; the other four are checked and cast to their declared types.
    target.malMenu = Utils.findRequiredView(source, R.id.mall_functionhimgoperate, "field 'malMenu'");
    target.oivSelect = Utils.findRequiredViewAsType(source, R.id.oiv_functionhimgoperate_select, "field 'oivSelect'", OperateItemView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_functionhimgoperate_list, "field 'rvList'", RecyclerView.class);
    target.civImg = Utils.findRequiredViewAsType(source, R.id.civ_functionhimgoperate_img, "field 'civImg'", CropImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_functionhimgoperate, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewExcelFunctionImgOperateActivity target = this.target;
    // unbind works only once: the target is dropped first, so a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's null checks, such as the one around civImg, skip
    // views that are no longer bound.
    target.malMenu = null;
    target.oivSelect = null;
    target.rvList = null;
    target.civImg = null;
    target.toolbar = null;
  }
}
