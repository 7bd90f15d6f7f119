/*
 * Marker contract: the web page fragment needs nothing beyond MvpBaseFragView.
 */
package com.obmeren.base.ui.mvpPage.indexWebPage;

import com.obmeren.base.ui.mvpPage.base.MvpBaseFragView;

public interface IndexWebPageView extends MvpBaseFragView {
}
