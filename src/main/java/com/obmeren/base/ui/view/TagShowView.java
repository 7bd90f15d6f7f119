/*
 * Tag chip inflated from view_tagshow. Selection uses the View selected state, and the delete
 * marker shows only when the tag is deletable and delete mode is on. A click anywhere on the chip
 * reports the chip, its current selected state and its text to the listener.
 */
package com.obmeren.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmeren.base.R;

/**
 * 标签 / 搜索记录的小块：选中时换底色，删除模式下显示删除标记（可删时）
 */
public class TagShowView extends FrameLayout implements View.OnClickListener {

    private TextView mTvContent;
    private TextView mTvDel;
    private String mContext;
    private boolean isCanDel;
    private TagViewClickListsner mTagViewClickListsner;

    public TagShowView(Context context) {
        this(context, null);
    }

    public TagShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_tagshow, this);
        mTvContent = findViewById(R.id.tv_tagshow_content);
        mTvDel = findViewById(R.id.tv_tagshow_del);
        setOnClickListener(this);
    }

    public void setContext(String context) {
        mContext = context;
        mTvContent.setText(context);
    }

    public void setSelect(boolean select) {
        setSelected(select);
    }

    public void setCanDel(boolean canDel) {
        isCanDel = canDel;
        // Turning deletability off hides the marker at once; turning it on shows nothing until
        // delMode is called again.
        if (!canDel) {
            mTvDel.setVisibility(GONE);
        }
    }

    public void delMode(boolean delMode) {
        mTvDel.setVisibility(delMode && isCanDel ? VISIBLE : GONE);
    }

    public void setTagViewClickListsner(TagViewClickListsner listsner) {
        mTagViewClickListsner = listsner;
    }

    @Override
    public void onClick(View v) {
        if (mTagViewClickListsner != null) {
            // A click does not toggle the selected state; the listener decides whether to call
            // setSelect.
            mTagViewClickListsner.click(this, isSelected(), mContext);
        }
    }

    public interface TagViewClickListsner {
        void click(TagShowView view, boolean isCheck, String context);
    }
}
