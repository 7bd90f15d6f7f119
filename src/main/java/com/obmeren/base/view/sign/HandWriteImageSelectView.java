/*
 * Shows a tips line over a horizontally scrolling row of saved signature images, with an add
 * button always last in the row. setSignData rebuilds the row from a list, each image forwards its
 * click and long click with its own entity to the listener, and the add button calls addImgClick.
 */
package com.obmeren.base.view.sign;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeren.base.model.entity.LocalSignEntity;

import java.util.List;

/**
 * 我的签名：点选加到页面上，长按删除，末尾是添加
 */
public class HandWriteImageSelectView extends LinearLayout {
    private final TextView mTvTips;
    private final LinearLayout mListLayout;
    private HandWriteImageSelectListener mListener;

    public interface HandWriteImageSelectListener {
        void clickSign(LocalSignEntity data);

        boolean longClick(LocalSignEntity data);

        void addImgClick();
    }

    public HandWriteImageSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTvTips = new TextView(context);
        addView(mTvTips);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        mListLayout = new LinearLayout(context);
        mListLayout.setGravity(Gravity.CENTER_VERTICAL);
        scrollView.addView(mListLayout);
        addView(scrollView);
        // Builds the row once with no data so the add button is present before any signs are
        // supplied.
        setSignData("", null);
    }

    public void setHandWriteImageSelectListener(HandWriteImageSelectListener listener) {
        mListener = listener;
    }

    public void setSignData(String tips, List<LocalSignEntity> list) {
        mTvTips.setText(tips);
        // Each call discards the previous row, so the list passed in must be the complete set.
        mListLayout.removeAllViews();
        // Height is 56dp in pixels; signs are twice as wide as tall and the add button is square,
        // e.g. at density 2 a sign is 224 by 112 px and the add button 112 by 112 px.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        if (list != null) {
            for (final LocalSignEntity entity : list) {
                ImageView imageView = new ImageView(getContext());
                // Decodes the whole file on the calling thread; if it cannot be decoded,
                // decodeFile gives null and the view stays blank.
                imageView.setImageBitmap(BitmapFactory.decodeFile(entity.getSignPath()));
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.clickSign(entity);
                        }
                    }
                });
                imageView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // With no listener this returns false, so the long press is not consumed
                        // and a normal click follows on release.
                        return mListener != null && mListener.longClick(entity);
                    }
                });
                mListLayout.addView(imageView, new LayoutParams(size * 2, size));
            }
        }
        TextView add = new TextView(getContext());
        add.setText("＋添加");
        add.setGravity(Gravity.CENTER);
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.addImgClick();
                }
            }
        });
        mListLayout.addView(add, new LayoutParams(size, size));
    }
}
