/*
 * Top bar built by inflating a layout into this FrameLayout. The constructor finds the title text
 * and wires the left image so its clicks go to the TopBtnClick that was set last. setTitle and
 * setTopBtnClick can be called in any order after construction, because the listener reads the
 * callback only at click time.
 */
package com.obmeren.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmeren.base.R;

/**
 * 返回按钮 + 居中标题的顶栏
 */
public class TopTitleView extends FrameLayout {

    private TextView mTvTitle;
    private TopBtnClick mTopBtnClick;

    public TopTitleView(Context context) {
        this(context, null);
    }

    public TopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children, so the findViewById
        // calls below can find them.
        inflate(context, R.layout.view_toptitle, this);
        mTvTitle = findViewById(R.id.tv_toptitle_title);
        findViewById(R.id.iv_toptitle_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before any callback is set are dropped.
                if (mTopBtnClick != null) {
                    mTopBtnClick.leftClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTopBtnClick(TopBtnClick topBtnClick) {
        mTopBtnClick = topBtnClick;
    }

    public interface TopBtnClick {
        void leftClick(View view);
    }

    /** 只需覆盖用到的按钮 */
    public static class SimpleTopBtnClick implements TopBtnClick {
        @Override
        public void leftClick(View view) {
        }
    }
}
