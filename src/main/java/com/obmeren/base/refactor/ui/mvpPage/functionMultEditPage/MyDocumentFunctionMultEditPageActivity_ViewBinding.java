/*
 * Binds the four bound view fields of MyDocumentFunctionMultEditPageActivity by id from a root
 * view and nulls them on unbind. The activity finds its delete, rotate and confirm buttons itself
 * in initView, so they are not covered here. unbind nulls the target first and throws if it is
 * called again.
 */
package com.obmeren.base.refactor.ui.mvpPage.functionMultEditPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.view.toolbar.CommonToolBar;

public class MyDocumentFunctionMultEditPageActivity_ViewBinding implements Unbinder {
  private MyDocumentFunctionMultEditPageActivity target;

  @UiThread
  public MyDocumentFunctionMultEditPageActivity_ViewBinding(MyDocumentFunctionMultEditPageActivity target) {
    // Uses the decor view as root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDocumentFunctionMultEditPageActivity_ViewBinding(MyDocumentFunctionMultEditPageActivity target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is missing or the view is not of the given class.
    target.mToolbar = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.toolbar, "field 'mToolbar'", CommonToolBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTvIndex = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.tv_functionmulteditpage_index, "field 'mTvIndex'", TextView.class);
    target.mOivSelect = Utils.findRequiredViewAsType(source, com.obmeren.base.R.id.oiv_functionmulteditpage_select, "field 'mOivSelect'", OperateItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDocumentFunctionMultEditPageActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewPager = null;
    target.mTvIndex = null;
    target.mOivSelect = null;
  }
}
