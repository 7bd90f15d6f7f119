/*
 * Looks up four views by id under a root view and assigns them to fields of
 * SingleTraditionTabCameraActivity after the base camera binding has bound its own, then sets them
 * back to null on unbind. Each lookup is required and cast to the stated class, so a missing id or
 * a view of another type makes construction fail.
 */
package com.obmeren.base.ui.mvpPage.cameraPage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.mvpPage.cameraPage.baseCameraPage.BaseCameraActivity_ViewBinding;
import com.obmeren.base.ui.view.CardTypeSelect2View;
import com.obmeren.base.ui.view.MenuAlphaLinearLayout;
import com.obmeren.base.ui.view.RectView;

public class SingleTraditionTabCameraActivity_ViewBinding extends BaseCameraActivity_ViewBinding {
    private SingleTraditionTabCameraActivity target;

    @UiThread
    public SingleTraditionTabCameraActivity_ViewBinding(SingleTraditionTabCameraActivity target) {
        // Uses the activity window's decor view as the root, so every id is searched across the
        // whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SingleTraditionTabCameraActivity_ViewBinding(SingleTraditionTabCameraActivity target, View source) {
        super(target, source);

        this.target = target;

        target.operateView = Utils.findRequiredViewAsType(source, R.id.publicCameraOperateView, "field 'operateView'", MenuAlphaLinearLayout.class);
        target.rvRect = Utils.findRequiredViewAsType(source, R.id.rv_traditiontabcamera, "field 'rvRect'", RectView.class);
        target.ctsvShowView = Utils.findRequiredViewAsType(source, R.id.ctsv_traditiontabcamera, "field 'ctsvShowView'", CardTypeSelect2View.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_traditiontabcamera_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SingleTraditionTabCameraActivity target = this.target;
        // A second unbind throws instead of passing quietly, because target is cleared on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.operateView = null;
        target.rvRect = null;
        target.ctsvShowView = null;
        target.tvTitle = null;

        // Fields of this class are cleared before the base binding clears its own.
        super.unbind();
    }
}
