/*
 * Attaches the jigsaw page's views to a JigsawPageActivity and detaches them again. The
 * constructor looks every id up under a root view and writes each result into a field of the
 * activity, and unbind later sets the same fields back to null. The two calls pair once per
 * instance: binding must happen after the activity's layout exists, and a second unbind throws.
 */
package com.obmeren.base.ui.mvpPage.jigsawPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.ObservableScrollView;

public class JigsawPageActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind, so a null target marks the binding as
   * already released.
   */
  private JigsawPageActivity target;

  @UiThread
  public JigsawPageActivity_ViewBinding(JigsawPageActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // whole window; the activity must already have set its content view or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JigsawPageActivity_ViewBinding(JigsawPageActivity target, View source) {
    this.target = target;

    // Each lookup goes through ButterKnife's Utils, which throws IllegalStateException naming the
    // quoted field when the id is absent, and the typed variant also casts, so a layout missing
    // any of these seventeen views or holding the wrong widget type fails here rather than on
    // first use.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.jigsaw_back_iv, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.jigsaw_title_tv, "field 'titleTv'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_jigsawresultcanmoveAct_scrollview, "field 'mScrollView'", ObservableScrollView.class);
    target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_jigsawresultcanmoveAct_container, "field 'mItemContainer'", LinearLayout.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_jigsawresultcanmoveAct_container, "field 'mLayoutContainer'", FrameLayout.class);
    target.mAdjustTag = Utils.findRequiredViewAsType(source, R.id.iv_jigsawresultcanmoveAct_adjust_tag, "field 'mAdjustTag'", ImageView.class);
    target.mRemoveTag = Utils.findRequiredViewAsType(source, R.id.iv_jigsawresultcanmoveAct_remove_tag, "field 'mRemoveTag'", ImageView.class);
    target.mTvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_jigsawresultcanmoveAct_numpage, "field 'mTvPageNum'", TextView.class);
    target.mOivNewPage = Utils.findRequiredViewAsType(source, R.id.oiv_jigsawresultcanmoveAct_newpage, "field 'mOivNewPage'", LinearLayout.class);
    target.mOivWaterMark = Utils.findRequiredViewAsType(source, R.id.oiv_jigsawresultcanmoveAct_watermark, "field 'mOivWaterMark'", LinearLayout.class);
    target.mOivCardTemplate = Utils.findRequiredViewAsType(source, R.id.oiv_jigsawresultcanmoveAct_template_card, "field 'mOivCardTemplate'", LinearLayout.class);
    target.mOivTemplate = Utils.findRequiredViewAsType(source, R.id.oiv_jigsawresultcanmoveAct_template, "field 'mOivTemplate'", LinearLayout.class);
    target.waterTv = Utils.findRequiredViewAsType(source, R.id.jigsaw_watermark_tv, "field 'waterTv'", TextView.class);
    target.mRvImgItem = Utils.findRequiredViewAsType(source, R.id.rl_jigsawresultcanmoveAct_img, "field 'mRvImgItem'", RecyclerView.class);
    // The empty-state view is bound as a plain View with no type check, so any widget type may sit
    // under this id.
    target.mVRvImgEmpty = Utils.findRequiredView(source, R.id.rl_jigsawresultcanmoveAct_img_empty, "field 'mVRvImgEmpty'");
    target.mRvTemplateItem = Utils.findRequiredViewAsType(source, R.id.rl_jigsawresultcanmoveAct_template, "field 'mRvTemplateItem'", RecyclerView.class);
    target.mRvCardTemptList = Utils.findRequiredViewAsType(source, R.id.rl_jigsawresultcanmoveAct_card_template, "field 'mRvCardTemptList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JigsawPageActivity target = this.target;
    // Throwing on a null target makes a second unbind an error instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the view tree, so an activity object
    // kept alive longer no longer holds the detached views.
    target.backIv = null;
    target.titleTv = null;
    target.mScrollView = null;
    target.mItemContainer = null;
    target.mLayoutContainer = null;
    target.mAdjustTag = null;
    target.mRemoveTag = null;
    target.mTvPageNum = null;
    target.mOivNewPage = null;
    target.mOivWaterMark = null;
    target.mOivCardTemplate = null;
    target.mOivTemplate = null;
    target.waterTv = null;
    target.mRvImgItem = null;
    target.mVRvImgEmpty = null;
    target.mRvTemplateItem = null;
    target.mRvCardTemptList = null;
  }
}
