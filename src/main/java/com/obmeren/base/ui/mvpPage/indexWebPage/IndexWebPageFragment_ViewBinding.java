/*
 * Looks up each of the fragment's six views in the inflated layout by ID and assigns them to its
 * fields, checking the type where one is given. The constructor must run before the fragment uses
 * those fields. unbind() then sets every field back to null so the fragment no longer holds the
 * view tree.
 */
package com.obmeren.base.ui.mvpPage.indexWebPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeren.base.R;
import com.obmeren.base.ui.view.UsespareProgressView;

public class IndexWebPageFragment_ViewBinding implements Unbinder {
  private IndexWebPageFragment target;

  @UiThread
  public IndexWebPageFragment_ViewBinding(IndexWebPageFragment target, View source) {
    this.target = target;

    // Each lookup is "required": the field description string is used for the error if the ID is
    // missing or the view has the wrong type.
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refreshView, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webwv_webact, "field 'mWebView'", WebView.class);
    target.mUpvProgress = Utils.findRequiredViewAsType(source, R.id.upv_webact, "field 'mUpvProgress'", UsespareProgressView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_webact, "field 'tvTitle'", TextView.class);
    target.statusView = Utils.findRequiredView(source, R.id.statusView, "field 'statusView'");
    target.errView = Utils.findRequiredView(source, R.id.ll_errView, "field 'errView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexWebPageFragment target = this.target;
    // The target is cleared right after this check, so a second unbind() call fails here instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrlRefresh = null;
    target.mWebView = null;
    target.mUpvProgress = null;
    target.tvTitle = null;
    target.statusView = null;
    target.errView = null;
  }
}
