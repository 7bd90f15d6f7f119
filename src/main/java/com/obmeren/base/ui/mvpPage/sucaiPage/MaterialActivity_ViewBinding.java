/*
 * Fills MaterialActivity's toolbar, list and delete-button fields by looking each view up by id,
 * and clears them again on unbind. The one-argument constructor searches the window's decor view.
 * Each lookup requires the view to exist and to be of the stated type.
 */
package com.obmeren.base.ui.mvpPage.sucaiPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.OperateItemView;

public class MaterialActivity_ViewBinding implements Unbinder {
    private MaterialActivity target;

    @UiThread
    public MaterialActivity_ViewBinding(MaterialActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MaterialActivity_ViewBinding(MaterialActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_material_list, "field 'rvList'", RecyclerView.class);
        target.oivDel = Utils.findRequiredViewAsType(source, R.id.otv_material_del, "field 'oivDel'", OperateItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaterialActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.mToolbar = null;
        target.rvList = null;
        target.oivDel = null;
    }
}
