/*
 * Login page presenter that only passes its view and lifecycle to the base class; the login logic
 * sits in the activity.
 */
package com.obmeren.base.ui.mvpPage.loginPage;

import android.arch.lifecycle.Lifecycle;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;

public class LoginPagePresenter extends MvpBaseActPresenter<LoginPageView> {

    public LoginPagePresenter(LoginPageView theView, Lifecycle lifecycle) {
        super(theView, lifecycle);
    }
}
