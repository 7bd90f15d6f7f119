/*
 * Connects a BottomOperateMenuFragment to its inflated layout. The constructor looks up ten views
 * into the fragment's fields and gives each a debouncing click listener, and unbind reverses both.
 * The binding keeps the clickViews array so it can still reach the views after the fragment's
 * fields have been nulled. unbind may run only once per binding; a second call throws.
 */
package com.obmeren.base.bottomMenu.bottomOperateMenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorroza.scanner.android.R;

/**
 * Binds BottomOperateMenuFragment's views and routes taps on all of them to its onClick.
 */
public class BottomOperateMenuFragment_ViewBinding implements Unbinder {
  private BottomOperateMenuFragment target;

  private View[] clickViews;

  @UiThread
  public BottomOperateMenuFragment_ViewBinding(final BottomOperateMenuFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text in
    // the message names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_bottommenu_title, "field 'tvTitle' and method 'onClick'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_bottommenu_finish, "field 'tvFinish' and method 'onClick'", TextView.class);
    target.bomvTake = Utils.findRequiredViewAsType(source, R.id.bomv_bottommenu_take, "field 'bomvTake' and method 'onClick'", BottomOperateMenuView.class);
    target.bomvAblum = Utils.findRequiredViewAsType(source, R.id.bomv_bottommenu_ablum, "field 'bomvAblum' and method 'onClick'", BottomOperateMenuView.class);
    target.bomvScanAgain = Utils.findRequiredViewAsType(source, R.id.bomv_bottommenu_scanagain, "field 'bomvScanAgain' and method 'onClick'", BottomOperateMenuView.class);
    target.bomvScanResult = Utils.findRequiredViewAsType(source, R.id.bomv_bottommenu_scan, "field 'bomvScanResult' and method 'onClick'", BottomOperateMenuView.class);
    target.bomvOcrText = Utils.findRequiredViewAsType(source, R.id.bomv_bottommenu_ocrtext, "field 'bomvOcrText' and method 'onClick'", BottomOperateMenuView.class);
    target.bomvOcrCard = Utils.findRequiredViewAsType(source, R.id.bomv_bottommenu_ocrcard, "field 'bomvOcrCard' and method 'onClick'", BottomOperateMenuView.class);
    target.bomvPdf = Utils.findRequiredViewAsType(source, R.id.bomv_bottommenu_pdf, "field 'bomvPdf' and method 'onClick'", BottomOperateMenuView.class);
    target.bomvShare = Utils.findRequiredViewAsType(source, R.id.bomv_bottommenu_share, "field 'bomvShare' and method 'onClick'", BottomOperateMenuView.class);
    clickViews = new View[]{target.tvTitle, target.tvFinish, target.bomvTake, target.bomvAblum, target.bomvScanAgain,
        target.bomvScanResult, target.bomvOcrText, target.bomvOcrCard, target.bomvPdf, target.bomvShare};
    for (View view : clickViews) {
      // DebouncingOnClickListener drops taps that arrive before the previous tap has finished
      // processing.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomOperateMenuFragment target = this.target;
    // Nulling target first makes a repeated unbind fail here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be freed while the fragment object lives on.
    target.tvTitle = null;
    target.tvFinish = null;
    target.bomvTake = null;
    target.bomvAblum = null;
    target.bomvScanAgain = null;
    target.bomvScanResult = null;
    target.bomvOcrText = null;
    target.bomvOcrCard = null;
    target.bomvPdf = null;
    target.bomvShare = null;
    // Listeners are removed through the saved array because the target fields are already null;
    // this also releases the listeners' reference to the target.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
