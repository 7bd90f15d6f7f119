/*
 * Looks up each view that FloderViewHolder declares with @BindView in the row view and assigns it
 * to that field. unbind nulls the same fields and drops the target, so one binding can be cleared
 * only once. Each lookup uses a plain R id and a field label that ButterKnife puts in its error
 * message when a view is missing.
 */
package com.obmeren.base.ui.mvpPage.indexPage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.view.CircleNumTextView;

public class FloderViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  private FloderViewHolder target;

  @UiThread
  public FloderViewHolder_ViewBinding(FloderViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the row layout, so every listed view must
    // exist in it.
    target.floder_rootLayout = Utils.findRequiredView(source, R.id.floder_rootLayout, "field 'floder_rootLayout'");
    target.floder_infoLayout = Utils.findRequiredView(source, R.id.floder_infoLayout, "field 'floder_infoLayout'");
    // The AsType variants also check the view's class, which fails when the layout uses a
    // different widget type.
    target.floder_posterIv = Utils.findRequiredViewAsType(source, R.id.floder_posterIv, "field 'floder_posterIv'", ImageView.class);
    target.floder_titleTv = Utils.findRequiredViewAsType(source, R.id.floder_titleTv, "field 'floder_titleTv'", TextView.class);
    target.floder_childNumCntv = Utils.findRequiredViewAsType(source, R.id.floder_childNumCntv, "field 'floder_childNumCntv'", CircleNumTextView.class);
    target.floder_editLayout = Utils.findRequiredView(source, R.id.floder_editLayout, "field 'floder_editLayout'");
    target.floder_editIconIv = Utils.findRequiredViewAsType(source, R.id.floder_editIconIv, "field 'floder_editIconIv'", ImageView.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FloderViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the view references so the holder no longer keeps the row views alive.
    target.floder_rootLayout = null;
    target.floder_infoLayout = null;
    target.floder_posterIv = null;
    target.floder_titleTv = null;
    target.floder_childNumCntv = null;
    target.floder_editLayout = null;
    target.floder_editIconIv = null;
    target.bottomLine = null;
  }
}
