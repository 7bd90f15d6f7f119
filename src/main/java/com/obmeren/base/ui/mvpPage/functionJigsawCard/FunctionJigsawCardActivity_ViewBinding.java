/*
 * Connects the five view fields of FunctionJigsawCardActivity to their ids and clears them again
 * through unbind.
 */
package com.obmeren.base.ui.mvpPage.functionJigsawCard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.GKImageView;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.view.toolbar.CommonToolBar;

public class FunctionJigsawCardActivity_ViewBinding implements Unbinder {
    private FunctionJigsawCardActivity target;

    @UiThread
    public FunctionJigsawCardActivity_ViewBinding(
            FunctionJigsawCardActivity target) {
        // The one-argument form searches the whole activity window, through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FunctionJigsawCardActivity_ViewBinding(
            FunctionJigsawCardActivity target,
            View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class, so the
        // layout must supply all five ids with matching types.
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_functionjigsaw_container, "field 'llContainer'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CommonToolBar.class);
        target.mOtvWatermark = Utils.findRequiredViewAsType(source, R.id.oiv_functionjigsaw_watermark, "field 'mOtvWatermark'", OperateItemView.class);
        target.mOtvEdit = Utils.findRequiredViewAsType(source, R.id.oiv_functionjigsaw_edit, "field 'mOtvEdit'", OperateItemView.class);
        target.mSaveVipTipGV = Utils.findRequiredViewAsType(source, R.id.oiv_ok_vip_gv, "field 'mSaveVipTipGV'", GKImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FunctionJigsawCardActivity target = this.target;
        // unbind works only once: the first call drops target, so a second call throws here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the bound views.
        target.llContainer = null;
        target.toolbar = null;
        target.mOtvWatermark = null;
        target.mOtvEdit = null;
        target.mSaveVipTipGV = null;
    }
}
