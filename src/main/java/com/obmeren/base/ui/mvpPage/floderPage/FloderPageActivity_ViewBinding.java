/*
 * Binds the views of a FloderPageActivity's layout to its fields, and later releases them. Either
 * constructor looks up each required view by id under a root view and assigns it to the matching
 * field of the activity. The instance holds the activity until unbind() is called, which nulls
 * every bound field. A second call to unbind() is refused.
 */
package com.obmeren.base.ui.mvpPage.floderPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.ui.view.emptyView.ListEmptyView;
import com.obmeren.base.view.indexHeaderView.IndexHeaderOperateView;
import com.obmeren.base.view.toolbar.CommonToolBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class FloderPageActivity_ViewBinding implements Unbinder {
  private FloderPageActivity target;

  /**
   * Uses the window's decor view as the search root, so every id in the activity's whole view tree
   * can be found.
   */
  @UiThread
  public FloderPageActivity_ViewBinding(FloderPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FloderPageActivity_ViewBinding(FloderPageActivity target, View source) {
    // The target is kept so unbind() can clear the same fields later.
    this.target = target;

    // ButterKnife's required lookups throw if an id is absent from the source tree or the view is
    // not of the given class. The quoted field name appears in that error message.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", CommonToolBar.class);
    target.indexHeaderOperateView = Utils.findRequiredViewAsType(source, R.id.indexHeaderOperateView, "field 'indexHeaderOperateView'", IndexHeaderOperateView.class);
    target.srvList = Utils.findRequiredViewAsType(source, R.id.srvList, "field 'srvList'", SwipeRecyclerView.class);
    target.listEmptyView = Utils.findRequiredViewAsType(source, R.id.listEmptyView, "field 'listEmptyView'", ListEmptyView.class);
    // These two layouts are bound as plain View, with no type check.
    target.operateBottomLayout = Utils.findRequiredView(source, R.id.operateBottomLayout, "field 'operateBottomLayout'");
    target.operateTopLayout = Utils.findRequiredView(source, R.id.operateTopLayout, "field 'operateTopLayout'");
    target.takePhotoIb = Utils.findRequiredViewAsType(source, R.id.ib_mainact_takephoto, "field 'takePhotoIb'", ImageButton.class);
    target.operateTopLayoutSelectCountTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_index_selectCountTips, "field 'operateTopLayoutSelectCountTipsTv'", TextView.class);
    target.projRenameOtv = Utils.findRequiredViewAsType(source, R.id.layout_mainact_select_bottomMenu_rename, "field 'projRenameOtv'", OperateItemView.class);
    target.projMergeOtv = Utils.findRequiredViewAsType(source, R.id.layout_mainact_select_bottomMenu_merge, "field 'projMergeOtv'", OperateItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before the views are cleared. A
    // repeated unbind() then sees null and throws.
    FloderPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.indexHeaderOperateView = null;
    target.srvList = null;
    target.listEmptyView = null;
    target.operateBottomLayout = null;
    target.operateTopLayout = null;
    target.takePhotoIb = null;
    target.operateTopLayoutSelectCountTipsTv = null;
    target.projRenameOtv = null;
    target.projMergeOtv = null;
  }
}
