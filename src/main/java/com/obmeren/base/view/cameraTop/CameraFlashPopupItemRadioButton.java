/*
 * Builds one selectable row used inside the camera popups. It is a FrameLayout that inflates an
 * icon, a title and a RadioButton, then fills them from XML attributes. Tapping anywhere on the
 * row flips the button's checked state. The popups below give each row's button a mode constant as
 * its tag and check one row when they open.
 */
package com.obmeren.base.view.cameraTop;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obmeren.base.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

/**
 * The row has no checked state of its own and keeps none. Checked state and tag both live on the
 * inner RadioButton.
 */
public class CameraFlashPopupItemRadioButton extends FrameLayout implements View.OnClickListener {

    //标题
    private TextView tvTitle;
    //图标
    private ImageView ivLogo;
    //单选按钮
    private RadioButton rbButton;

    public CameraFlashPopupItemRadioButton(@NonNull Context context) {
        this(context, null);
    }

    public CameraFlashPopupItemRadioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initAttrs, because the attribute setters write into the views that
     * initView looks up. The click listener is attached last, so it only fires once the row is
     * fully built.
     */
    public CameraFlashPopupItemRadioButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化view
        initView(context);
        //初始化属性
        initAttrs(context, attrs);
        //设置点击监听
        setOnClickListener(this);
    }

    /**
     * 设置选中信息
     *
     * @param isSelect 选中状态
     */
    public void setChecked(boolean isSelect) {
        // Sets the inner button directly. Unlike a tap, this does not toggle, so calling it with
        // true on an already checked row changes nothing.
        rbButton.setChecked(isSelect);
    }

    /**
     * 初始化属性
     *
     * @param context
     * @param attrs
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        //attrs
        final TypedArray mSB = context.obtainStyledAttributes(attrs, R.styleable.CameraFlashPopupItemRadioButton);
        // getResourceId falls back to 0 when the logo attribute is absent, and setLogo then hides
        // the icon.
        setLogo(mSB.getResourceId(R.styleable.CameraFlashPopupItemRadioButton_CameraFlashPopupItemRadioButton_logo, 0));
        // A missing title attribute makes getString return null, and setTitle then shows the text
        // "null".
        setTitle(mSB.getString(R.styleable.CameraFlashPopupItemRadioButton_CameraFlashPopupItemRadioButton_title));
        setRbTag(mSB.getString(R.styleable.CameraFlashPopupItemRadioButton_CameraFlashPopupItemRadioButton_tag));
        mSB.recycle();
    }

    /**
     * The tag goes on the RadioButton, not on this row. A later call replaces a tag that was set
     * from XML.
     */
    public void setRbTag(String tag) {
        rbButton.setTag(tag);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Concatenating with an empty string turns the argument into a String, so a null title
        // becomes the four-letter text "null" rather than an empty label.
        tvTitle.setText(title + "");
    }

    /**
     * 设置图标
     *
     * @param iconResouce
     */
    public void setLogo(int iconResouce) {
        // Only a positive id is shown. The 0 fallback from initAttrs, or any non-positive value,
        // collapses the icon with GONE, so it takes no space.
        if (iconResouce > 0) {
            ivLogo.setVisibility(VISIBLE);
            ivLogo.setImageResource(iconResouce);
        } else {
            ivLogo.setVisibility(GONE);
        }
    }

    private void initView(Context context) {
        // With a null root, the root attributes of the layout are ignored. addView then gives the
        // child FrameLayout's default match_parent size in both directions.
        View mainView = LayoutInflater.from(context).inflate(R.layout.view_cameraflashpopupitemradiobutton, null, false);
        addView(mainView);
        //赋值
        ivLogo = mainView.findViewById(R.id.iv_cameraflashpopupitemradiobutton_logo);
        tvTitle = mainView.findViewById(R.id.tv_cameraflashpopupitemradiobutton_title);
        rbButton = mainView.findViewById(R.id.rb_cameraflashpopupitemradiobutton_button);
    }

    @Override
    public void onClick(View v) {
        // A tap toggles rather than sets, so tapping a checked row unchecks it.
        rbButton.setChecked(!rbButton.isChecked());
    }
}
