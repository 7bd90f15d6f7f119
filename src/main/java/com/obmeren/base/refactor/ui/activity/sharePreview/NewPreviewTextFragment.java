package com.obmeren.base.refactor.ui.activity.sharePreview;

import com.obmeren.base.ui.activity.sharePreview.PreviewTextFragment;

/**
 * 新分享预览页的文字预览
 */
public class NewPreviewTextFragment extends PreviewTextFragment {
}
