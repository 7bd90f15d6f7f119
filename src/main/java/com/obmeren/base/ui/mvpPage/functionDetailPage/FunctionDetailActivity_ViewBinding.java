/*
 * Binds FunctionDetailActivity's views from its layout into the activity's fields by resource id,
 * and clears them again on unbind. Each lookup is required, so a view that is missing or of the
 * wrong type fails the binding at construction. unbind may be called only once; after that the
 * bindings count as cleared and a second call throws.
 */
package com.obmeren.base.ui.mvpPage.functionDetailPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.MenuAlphaLinearLayout;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.view.descAndOperate.FunctionDetailVipTipView;
import com.obmeren.base.view.toolbar.CommonToolBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class FunctionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, and null marks that the bindings are cleared.
   */
  private FunctionDetailActivity target;

  @UiThread
  public FunctionDetailActivity_ViewBinding(FunctionDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FunctionDetailActivity_ViewBinding(FunctionDetailActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mIvCollapsingToolbarLayoutBg = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayoutBg, "field 'mIvCollapsingToolbarLayoutBg'", ImageView.class);
    target.mCommonToolBar = Utils.findRequiredViewAsType(source, R.id.ctb_functiondetail, "field 'mCommonToolBar'", CommonToolBar.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_functiondetail_bg, "field 'llBg'", LinearLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_functiondetail_desc, "field 'tvDesc'", TextView.class);
    target.llDeskbg = Utils.findRequiredViewAsType(source, R.id.ll_functiondetail_deskbg, "field 'llDeskbg'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_functiondetail_desc, "field 'ivIcon'", ImageView.class);
    target.tvAddToDesktop = Utils.findRequiredViewAsType(source, R.id.tv_functiondetail_addtodesktop, "field 'tvAddToDesktop'", TextView.class);
    target.malBottomLayout = Utils.findRequiredViewAsType(source, R.id.mal_functiondetail, "field 'malBottomLayout'", MenuAlphaLinearLayout.class);
    target.otvDao = Utils.findRequiredViewAsType(source, R.id.otv_functiondetail_dao, "field 'otvDao'", OperateItemView.class);
    target.otvCamera = Utils.findRequiredViewAsType(source, R.id.otv_functiondetail_camera, "field 'otvCamera'", OperateItemView.class);
    target.otvAblum = Utils.findRequiredViewAsType(source, R.id.otv_functiondetail_ablum, "field 'otvAblum'", OperateItemView.class);
    target.otvNewpage = Utils.findRequiredViewAsType(source, R.id.otv_functiondetail_newpage, "field 'otvNewpage'", OperateItemView.class);
    // The empty layout is bound as a plain View, so no type cast is checked for it.
    target.tlEmptyLayout = Utils.findRequiredView(source, R.id.rl_functiondetail_empty, "field 'tlEmptyLayout'");
    target.srvList = Utils.findRequiredViewAsType(source, R.id.rv_functiondetail_list, "field 'srvList'", SwipeRecyclerView.class);
    target.mFunctionDetailVipTipView = Utils.findRequiredViewAsType(source, R.id.rv_functiondetail_viptip, "field 'mFunctionDetailVipTipView'", FunctionDetailVipTipView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionDetailActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, matching the clearing that the activity's
    // onDestroy also performs.
    target.mCollapsingToolbarLayout = null;
    target.mIvCollapsingToolbarLayoutBg = null;
    target.mCommonToolBar = null;
    target.llBg = null;
    target.tvDesc = null;
    target.llDeskbg = null;
    target.ivIcon = null;
    target.tvAddToDesktop = null;
    target.malBottomLayout = null;
    target.otvDao = null;
    target.otvCamera = null;
    target.otvAblum = null;
    target.otvNewpage = null;
    target.tlEmptyLayout = null;
    target.srvList = null;
    target.mFunctionDetailVipTipView = null;
  }
}
