/*
 * Binds SearchActivity's view fields to views found by id, and later clears them through the
 * ButterKnife Unbinder contract. The one-argument constructor searches the window's decor view;
 * the two-argument one searches any given root. Binding must happen after the layout is set,
 * because every lookup is required and a missing id or wrong type fails with an exception naming
 * the field.
 */
package com.obmeren.base.ui.mvpPage.searchPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.obmeren.base.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the bindings as cleared.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup casts to the field's declared type, and the quoted description appears in the
    // error if the view is absent.
    target.searchTextEt = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'searchTextEt'", EditText.class);
    target.layoutSearchGuide = Utils.findRequiredView(source, R.id.ll_search_guide, "field 'layoutSearchGuide'");
    target.layoutTagTitle = Utils.findRequiredView(source, R.id.layout_search_tagtitle, "field 'layoutTagTitle'");
    target.tagsFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.fl_search_tags, "field 'tagsFlexboxLayout'", FlexboxLayout.class);
    target.tvEmptyTag = Utils.findRequiredViewAsType(source, R.id.tv_search_emptytag, "field 'tvEmptyTag'", TextView.class);
    target.layoutHistoryTitle = Utils.findRequiredView(source, R.id.layout_search_historytitle, "field 'layoutHistoryTitle'");
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.fl_search_history, "field 'historyLayout'", FlexboxLayout.class);
    target.layoutSearchResult = Utils.findRequiredView(source, R.id.ll_search_result, "field 'layoutSearchResult'");
    target.rvResultList = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'rvResultList'", RecyclerView.class);
    target.tvEmptyList = Utils.findRequiredViewAsType(source, R.id.tv_search_emptylist, "field 'tvEmptyList'", TextView.class);
    target.tvEmptyLayout = Utils.findRequiredViewAsType(source, R.id.tv_search_empty_layout, "field 'tvEmptyLayout'", LinearLayout.class);
    target.clearIV = Utils.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'clearIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, including tvEmptyLayout and clearIV,
    // which onDestroy leaves set.
    target.searchTextEt = null;
    target.layoutSearchGuide = null;
    target.layoutTagTitle = null;
    target.tagsFlexboxLayout = null;
    target.tvEmptyTag = null;
    target.layoutHistoryTitle = null;
    target.historyLayout = null;
    target.layoutSearchResult = null;
    target.rvResultList = null;
    target.tvEmptyList = null;
    target.tvEmptyLayout = null;
    target.clearIV = null;
  }
}
