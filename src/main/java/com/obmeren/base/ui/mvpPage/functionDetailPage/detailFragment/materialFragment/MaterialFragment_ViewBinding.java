/*
 * Binds the two MaterialFragment view fields to their ids and clears them again in the ButterKnife
 * Unbinder form.
 */
package com.obmeren.base.ui.mvpPage.functionDetailPage.detailFragment.materialFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;

public class MaterialFragment_ViewBinding implements Unbinder {
    private MaterialFragment target;

    @UiThread
    public MaterialFragment_ViewBinding(MaterialFragment target, View source) {
        this.target = target;

        // Both lookups throw if the id is absent from source, and the second also throws if the
        // view is not a RecyclerView, so the layout must hold both ids.
        target.tlEmptyLayout = Utils.findRequiredView(source, R.id.rl_material_empty, "field 'tlEmptyLayout'");
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_material_list, "field 'rvList'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MaterialFragment target = this.target;
        // Unbinding works only once: the first call clears target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlEmptyLayout = null;
        target.rvList = null;
    }

}
