/*
 * Makes RadioButtons at any depth inside a vertical LinearLayout mutually exclusive. Each view
 * added through addView is walked recursively, and every RadioButton found is recorded and given
 * the shared child listener. When one becomes checked, that listener unchecks all other recorded
 * buttons. It then reports the checked button's tag to the group listener.
 */
package com.obmeren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选组：子 view 里任意层的 RadioButton 互斥，选中时回调该按钮的 tag
 */
public class XRadioGroup extends LinearLayout {
    /**
     * Every RadioButton registered so far, in the order found; the exclusion loop walks this list.
     */
    private final List<RadioButton> mButtons = new ArrayList<>();
    private OnCheckedChangeListener mListener;
    /**
     * True only while the other buttons are being unchecked; any check callback that arrives in
     * that window is ignored.
     */
    private boolean mChanging;

    public XRadioGroup(Context context) {
        this(context, null);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the children that exist when addView runs are scanned; a RadioButton added later
        // inside an already added ViewGroup is not registered.
        collect(child);
    }

    private void collect(View view) {
        if (view instanceof RadioButton) {
            mButtons.add((RadioButton) view);
            ((RadioButton) view).setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored, so only the button that is newly checked drives the
            // loop.
            if (!isChecked || mChanging) {
                return;
            }
            mChanging = true;
            for (RadioButton button : mButtons) {
                if (button != buttonView) {
                    button.setChecked(false);
                }
            }
            mChanging = false;
            if (mListener != null) {
                // The tag is cast to String, so each button's tag must be a String or null.
                mListener.onCheckedChanged(XRadioGroup.this, (String) buttonView.getTag());
            }
        }
    };

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, String tag);
    }
}
