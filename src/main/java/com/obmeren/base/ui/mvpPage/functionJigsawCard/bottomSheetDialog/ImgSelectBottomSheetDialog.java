/*
 * Bottom sheet that shows a horizontally scrolling row of square thumbnails and opens the
 * single-image editor for the one tapped. The constructor builds the scroll view and row once.
 * show(list) rebuilds the row on every call, so the same dialog can be reused with a different
 * list.
 */
package com.obmeren.base.ui.mvpPage.functionJigsawCard.bottomSheetDialog;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obmeren.base.helper.JigsawHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.functionOperatePage.FunctionOperateActivity;

import java.util.List;

/**
 * 选一张图片去编辑
 */
public class ImgSelectBottomSheetDialog extends BottomSheetDialog {
    private final Activity mActivity;
    private final LinearLayout mListLayout;
    /**
     * Passed unchanged to FunctionOperateActivity.launch for whichever image is tapped.
     */
    private final FunctionOperateActivity.FunctionOperateBack mBack;

    public ImgSelectBottomSheetDialog(Activity activity, FunctionOperateActivity.FunctionOperateBack back) {
        super(activity);
        mActivity = activity;
        mBack = back;
        HorizontalScrollView scrollView = new HorizontalScrollView(activity);
        mListLayout = new LinearLayout(activity);
        scrollView.addView(mListLayout);
        setContentView(scrollView);
    }

    public void show(List<ImgDaoEntity> list) {
        // Old thumbnails are removed first so repeated calls don't pile up entries.
        mListLayout.removeAllViews();
        // 96dp converted to pixels; at density 2.0 that is 192 px, and the padding below is 192 /
        // 12 = 16 px on each side.
        int size = (int) (96 * mActivity.getResources().getDisplayMetrics().density);
        for (final ImgDaoEntity entity : list) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(size / 12, size / 12, size / 12, size / 12);
            // The bitmap is requested at about thumbnail size rather than decoded at full
            // resolution.
            imageView.setImageBitmap(JigsawHelper.decodeSampled(entity.getUsefulImg(), size, size));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the editor launches so it is not left open
                    // behind it.
                    dismiss();
                    FunctionOperateActivity.launch(mActivity, entity, true, mBack);
                }
            });
            mListLayout.addView(imageView, new LinearLayout.LayoutParams(size, size));
        }
        show();
    }
}
