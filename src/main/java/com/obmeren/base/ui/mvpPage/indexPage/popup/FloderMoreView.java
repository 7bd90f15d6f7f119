package com.obmeren.base.ui.mvpPage.indexPage.popup;

/**
 * The page behind FloderMorePopupWindow.
 */
public interface FloderMoreView {
    void sortClick();

    void fromAblum();
}
