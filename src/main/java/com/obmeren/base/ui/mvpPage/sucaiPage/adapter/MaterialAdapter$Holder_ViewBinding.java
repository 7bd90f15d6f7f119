/*
 * Wires the five view fields of a MaterialAdapter.Holder by finding each id inside the item's root
 * view, and releases them in unbind. rootView and cvLayout are looked up as plain Views and the
 * other three as typed views; a missing view makes the lookup fail.
 */
package com.obmeren.base.ui.mvpPage.sucaiPage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.view.CircleNumTextView;

public class MaterialAdapter$Holder_ViewBinding implements Unbinder {
    private MaterialAdapter.Holder target;

    @UiThread
    public MaterialAdapter$Holder_ViewBinding(MaterialAdapter.Holder target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredView(source, R.id.root_material_layout, "field 'rootView'");
        target.cvLayout = Utils.findRequiredView(source, R.id.cv_material_layout, "field 'cvLayout'");
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_material_img, "field 'ivImg'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_material_title, "field 'tvTitle'", TextView.class);
        target.cntvSelect = Utils.findRequiredViewAsType(source, R.id.cntv_material_select, "field 'cntvSelect'", CircleNumTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaterialAdapter.Holder target = this.target;
        // Clearing target before nulling the fields makes any later unbind call throw instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the holder no longer references its item views.
        target.rootView = null;
        target.cvLayout = null;
        target.ivImg = null;
        target.tvTitle = null;
        target.cntvSelect = null;
    }
}
