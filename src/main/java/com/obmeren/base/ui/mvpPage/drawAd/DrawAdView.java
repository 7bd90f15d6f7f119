/*
 * Empty view contract for the ad feed page that inherits only the base activity view methods.
 */
package com.obmeren.base.ui.mvpPage.drawAd;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

public interface DrawAdView extends MvpBaseActView {
}
