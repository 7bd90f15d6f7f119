/*
 * View contract for a page that shows a title and a body text.
 */
package com.obmeren.base.ui.mvpPage.textShow;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

public interface TextShowView extends MvpBaseActView {
    void setData(String title, String content);
}
