/*
 * Empty contract; the login page needs nothing beyond MvpBaseActView.
 */
package com.obmeren.base.ui.mvpPage.loginPage;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

public interface LoginPageView extends MvpBaseActView {
}
