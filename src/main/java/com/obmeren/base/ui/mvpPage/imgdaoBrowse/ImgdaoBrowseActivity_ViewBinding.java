/*
 * Connects the three annotated view fields of the browse screen to views found in its layout, and
 * clears them again on unbind.
 */
package com.obmeren.base.ui.mvpPage.imgdaoBrowse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.TopTitleView;

public class ImgdaoBrowseActivity_ViewBinding implements Unbinder {
  private ImgdaoBrowseActivity target;

  @UiThread
  public ImgdaoBrowseActivity_ViewBinding(ImgdaoBrowseActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImgdaoBrowseActivity_ViewBinding(ImgdaoBrowseActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so a layout change
    // that drops or retypes one of these views fails at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mStatusView = Utils.findRequiredView(source, R.id.statusView, "field 'mStatusView'");
    target.mTtvView = Utils.findRequiredViewAsType(source, R.id.ttv_imgdaobrowse_top, "field 'mTtvView'", TopTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgdaoBrowseActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mStatusView = null;
    target.mTtvView = null;
  }
}
