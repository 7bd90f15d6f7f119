package com.obmeren.base.ui.mvpPage.base;

import android.app.Activity;

/**
 * Activity-side view contract of the MVP pages.
 */
public interface MvpBaseActView {
    Activity getActivity();
}
