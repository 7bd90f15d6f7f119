/*
 * View contract for the share preview page; it adds nothing to the base activity view.
 */
package com.obmeren.base.ui.mvpPage.sharePreview;

import com.obmeren.base.ui.mvpPage.base.MvpBaseActView;

public interface SharePreviewView extends MvpBaseActView {
}
