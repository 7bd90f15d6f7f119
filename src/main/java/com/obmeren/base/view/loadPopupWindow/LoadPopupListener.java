/*
 * Called after the loading popup's cancel button has dismissed it.
 */
package com.obmeren.base.view.loadPopupWindow;

/**
 * 加载窗口取消回调
 */
public interface LoadPopupListener {
    void onLoadPopupCancle();
}
