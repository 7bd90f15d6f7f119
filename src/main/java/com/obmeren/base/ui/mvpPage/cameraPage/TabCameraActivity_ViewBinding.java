/*
 * Binds the operate bar, tab scroll picker, locked-item label and view pager of TabCameraActivity
 * by id after the base camera binding has run, and clears those four fields on unbind. Each view
 * is required and cast to the stated class, so construction fails when one is absent or of another
 * type.
 */
package com.obmeren.base.ui.mvpPage.cameraPage;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.mvpPage.cameraPage.baseCameraPage.BaseCameraActivity_ViewBinding;
import com.obmeren.base.ui.view.MenuAlphaLinearLayout;
import com.obmeren.base.view.xrecyclerview.scrollPicker.StringScrollPicker;

public class TabCameraActivity_ViewBinding extends BaseCameraActivity_ViewBinding {
    private TabCameraActivity target;

    @UiThread
    public TabCameraActivity_ViewBinding(TabCameraActivity target) {
        // Searches the whole window by taking its decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TabCameraActivity_ViewBinding(TabCameraActivity target, View source) {
        super(target, source);

        this.target = target;

        target.operateView = Utils.findRequiredViewAsType(source, R.id.publicCameraOperateView, "field 'operateView'", MenuAlphaLinearLayout.class);
        target.sspSelector = Utils.findRequiredViewAsType(source, R.id.ssp_tabcamera_tab, "field 'sspSelector'", StringScrollPicker.class);
        target.tvLockedItem = Utils.findRequiredViewAsType(source, R.id.tv_tabcamera_locked, "field 'tvLockedItem'", TextView.class);
        target.vpTab = Utils.findRequiredViewAsType(source, R.id.vp_tabcamera_tab, "field 'vpTab'", ViewPager.class);
    }

    @Override
    public void unbind() {
        TabCameraActivity target = this.target;
        // Unbinding twice throws, because target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.operateView = null;
        target.sspSelector = null;
        target.tvLockedItem = null;
        target.vpTab = null;

        // The base binding's fields are released last, after this class's own.
        super.unbind();
    }
}
