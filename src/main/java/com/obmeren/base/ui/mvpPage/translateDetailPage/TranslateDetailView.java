/*
 * Marker view contract for the translation-detail page; declares no methods.
 */
package com.obmeren.base.ui.mvpPage.translateDetailPage;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

public interface TranslateDetailView extends MvpBaseActView {
}
