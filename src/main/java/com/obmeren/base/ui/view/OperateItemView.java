/*
 * Vertical icon-over-title item inflated from view_operateitem. The constructor reads a normal
 * title and icon and an alternate title and icon from XML attributes. setAnotherState switches
 * between the two pairs and falls back to the normal value when an alternate one is missing.
 * setTouchAble turns enabled and clickable on or off and dims the item to 40% alpha.
 */
package com.obmeren.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeren.base.R;

/**
 * 图标 + 文字的操作项。另一状态（如 全选/取消全选）换成 anotherIcon、anotherTitle；
 * 不可点时半透明
 */
public class OperateItemView extends LinearLayout {

    private ImageView mIvIcon;
    private TextView mTvTitle;
    private Drawable mIcon;
    private Drawable mAnotherIcon;
    private String mTitle;
    private String mAnotherTitle;
    private boolean isAnotherState;

    public OperateItemView(Context context) {
        // With null attrs, obtainStyledAttributes returns defaults, so all four values are null.
        this(context, null);
    }

    public OperateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_operateitem, this);
        mIvIcon = findViewById(R.id.iv_operateitem_icon);
        mTvTitle = findViewById(R.id.tv_operateitem_title);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OperateItemView);
        mTitle = ta.getString(R.styleable.OperateItemView_OperateItemView_title);
        mIcon = ta.getDrawable(R.styleable.OperateItemView_OperateItemView_icon);
        mAnotherTitle = ta.getString(R.styleable.OperateItemView_OperateItemView_anotherTitle);
        mAnotherIcon = ta.getDrawable(R.styleable.OperateItemView_OperateItemView_anotherIcon);
        // The TypedArray must be recycled once its values are read.
        ta.recycle();
        // Shows the normal title and icon at start.
        setAnotherState(false);
    }

    /**
     * Exposes the title view so callers can restyle it.
     */
    public TextView getTvTitle() {
        return mTvTitle;
    }

    public boolean isAnotherState() {
        return isAnotherState;
    }

    public void setAnotherState(boolean anotherState) {
        isAnotherState = anotherState;
        // Example: with no anotherTitle, setAnotherState(true) keeps the normal title while
        // isAnotherState reports true.
        mTvTitle.setText(anotherState && mAnotherTitle != null ? mAnotherTitle : mTitle);
        mIvIcon.setImageDrawable(anotherState && mAnotherIcon != null ? mAnotherIcon : mIcon);
    }

    public void setTouchAble(boolean touchAble) {
        setEnabled(touchAble);
        setClickable(touchAble);
        setAlpha(touchAble ? 1f : 0.4f);
    }
}
