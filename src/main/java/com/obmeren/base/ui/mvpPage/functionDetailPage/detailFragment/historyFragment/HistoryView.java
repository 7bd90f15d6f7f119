/*
 * Marker contract for a fragment view; it declares no methods beyond MvpBaseFragView.
 */
package com.obmeren.base.ui.mvpPage.functionDetailPage.detailFragment.historyFragment;

import com.obmeren.base.ui.mvpPage.base.MvpBaseFragView;

public interface HistoryView extends MvpBaseFragView {
}
