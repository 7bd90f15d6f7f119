/*
 * Contract a fragment page offers its presenter: its host activity and its fragment.
 */
package com.obmeren.base.ui.mvpPage.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

public interface MvpBaseFragView {
    Activity getActivity();
    Fragment getFragment();


}
