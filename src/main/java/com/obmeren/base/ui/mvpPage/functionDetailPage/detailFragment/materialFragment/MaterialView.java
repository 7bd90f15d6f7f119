/*
 * Marker contract for a fragment view; it declares no methods beyond MvpBaseFragView.
 */
package com.obmeren.base.ui.mvpPage.functionDetailPage.detailFragment.materialFragment;

import com.obmeren.base.ui.mvpPage.base.MvpBaseFragView;

public interface MaterialView extends MvpBaseFragView {
}
