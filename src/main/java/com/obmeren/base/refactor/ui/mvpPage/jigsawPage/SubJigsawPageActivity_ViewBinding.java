/*
 * Binds the activity's views for ButterKnife. The constructor looks up each required view by id
 * under a root view and assigns it to the activity's package-visible field of the same name.
 * unbind clears those fields and can run only once.
 */
package com.obmeren.base.refactor.ui.mvpPage.jigsawPage;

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
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.view.toolbar.CommonToolBar;

public class SubJigsawPageActivity_ViewBinding implements Unbinder {
    private SubJigsawPageActivity target;

    @UiThread
    public SubJigsawPageActivity_ViewBinding(SubJigsawPageActivity target) {
        // The decor view is used as the root so the whole window's view tree is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubJigsawPageActivity_ViewBinding(SubJigsawPageActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, and the quoted
        // field name appears in the error message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CommonToolBar.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_jigsawresultcanmoveAct_scrollview, "field 'mScrollView'", ObservableScrollView.class);
        target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_jigsawresultcanmoveAct_container, "field 'mItemContainer'", LinearLayout.class);
        target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_jigsawresultcanmoveAct_container, "field 'mLayoutContainer'", FrameLayout.class);
        target.mAdjustTag = Utils.findRequiredViewAsType(source, R.id.iv_jigsawresultcanmoveAct_adjust_tag, "field 'mAdjustTag'", ImageView.class);
        target.mRemoveTag = Utils.findRequiredViewAsType(source, R.id.iv_jigsawresultcanmoveAct_remove_tag, "field 'mRemoveTag'", ImageView.class);
        target.mTvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_jigsawresultcanmoveAct_numpage, "field 'mTvPageNum'", TextView.class);
        target.mOivNewPage = Utils.findRequiredViewAsType(source, R.id.oiv_jigsawresultcanmoveAct_newpage, "field 'mOivNewPage'", OperateItemView.class);
        target.mOivWaterMark = Utils.findRequiredViewAsType(source, R.id.oiv_jigsawresultcanmoveAct_watermark, "field 'mOivWaterMark'", OperateItemView.class);
        target.mOivTemplate = Utils.findRequiredViewAsType(source, R.id.oiv_jigsawresultcanmoveAct_template, "field 'mOivTemplate'", OperateItemView.class);
        target.mOivGallery = Utils.findRequiredViewAsType(source, R.id.oiv_jigsawresultcanmoveAct_gallery, "field 'mOivGallery'", OperateItemView.class);
        target.mRvImgItem = Utils.findRequiredViewAsType(source, R.id.rl_jigsawresultcanmoveAct_img, "field 'mRvImgItem'", RecyclerView.class);
        // The field is a plain View, so it needs no type check or cast.
        target.mVRvImgEmpty = Utils.findRequiredView(source, R.id.rl_jigsawresultcanmoveAct_img_empty, "field 'mVRvImgEmpty'");
        target.mRvTemplateItem = Utils.findRequiredViewAsType(source, R.id.rl_jigsawresultcanmoveAct_template, "field 'mRvTemplateItem'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubJigsawPageActivity target = this.target;
        // A second call finds target already null and throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are nulled, so the binding no longer holds on
        // to the activity.
        this.target = null;

        target.mToolbar = null;
        target.mScrollView = null;
        target.mItemContainer = null;
        target.mLayoutContainer = null;
        target.mAdjustTag = null;
        target.mRemoveTag = null;
        target.mTvPageNum = null;
        target.mOivNewPage = null;
        target.mOivWaterMark = null;
        target.mOivTemplate = null;
        target.mOivGallery = null;
        target.mRvImgItem = null;
        target.mVRvImgEmpty = null;
        target.mRvTemplateItem = null;
    }
}
