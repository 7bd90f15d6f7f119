/*
 * A toolbar view that inflates a fixed layout holding a back icon, a title, an operate icon, a
 * "more" icon, three text buttons and a right button, and reports taps to one listener as integer
 * codes. The constructor reads the XML attributes into fields first, then initView inflates the
 * layout, binds the children and replays those fields through the public setters. Because of this,
 * a setter called later updates both the stored value and the child view. Child references are set
 * only in initView and are nulled in onDetachedFromWindow, which is why most setters check them
 * for null first.
 */
package com.obmeren.base.view.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeren.base.R;

public class CommonTopToolBar extends FrameLayout implements View.OnClickListener {

    /**
     * Tint for the back icon; zero, the attribute default, means the icon is left untinted by
     * initView.
     */
    @ColorInt
    private int backColor;
    private boolean titleEditable; //title是否可编辑
    private String titleStr;
    private String hintTitleStr;
    private String rightMoreStr;
    private String rightMoreStr2;
    private String rightMoreStr3;
    /**
     * Chooses the operate icon in initView: 0 hides it, 1 search, 2 share, 3 delete, and any other
     * value leaves the icon as the layout defines it.
     */
    private int operateType;
    private boolean isShowMore;
    private boolean isShowRightButton;
    private boolean isShowBottomLine;

    /**
     * Text color of the title, applied by setThemeColor.
     */
    @ColorInt
    private int themeColor;

    /**
     * Color given to each of the three text buttons every time its setter shows it.
     */
    @ColorInt
    private int rightTextColor;

    private ImageView ivBack;
    private TextView tvTitle;
    private View vTitleBottomLine;
    private ImageView ivOperate;
    private ImageView ivMore;
    private TextView tvRightTextBtn;
    private TextView tvRightTextBtn2;
    private TextView tvRightButton;
    private TextView tvRightTextBtn3;
    private String rightButtonStr;
    /**
     * Picks the right button's background and decides whether onClick reports RIGHTBUTTON_UNABLE
     * or RIGHTBUTTON_ABLE.
     */
    private boolean isRightCancle;

    private CommonToolBarListener commonToolBarListener;
    /**
     * Bottom divider; created on the first showBottomLine(true) and only toggled after that.
     */
    private View mLineView;

    /**
     * Codes passed to commonToolBarClick, one for each clickable child, with two for the right
     * button depending on isRightCancle.
     */
    public static final int BACK = 0;
    public static final int TITLE = 1;
    public static final int OPERATE = 2;
    public static final int MORE = 3;
    public static final int TEXTBTN = 4;
    public static final int TEXTBTN2 = 5;
    public static final int TEXTBTN3 = 6;
    public static final int RIGHTBUTTON_ABLE = 8;
    public static final int RIGHTBUTTON_UNABLE = 9;

    public String getTitle(){
        return titleStr;
    }

    public interface CommonToolBarListener {
        //通用toolbar点击回调
        void commonToolBarClick(int type);
    }

    /**
     * Chains to the three-argument constructor with null attributes and style 0, so every
     * attribute takes its default.
     */
    public CommonTopToolBar(@NonNull Context context) {
        this(context, null);
    }

    public CommonTopToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs must run before initView, because initView reads the fields that initAttrs fills.
     */
    @SuppressLint("NewApi")
    public CommonTopToolBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // When attrs is null, each getter below returns its supplied default, for example a bottom
        // line shown, operateType 0 and title not editable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonToolBar);
        backColor = typedArray.getColor(R.styleable.CommonToolBar_CommonToolBar_backColor, 0);
        titleStr = typedArray.getString(R.styleable.CommonToolBar_CommonToolBar_title);
        titleEditable = typedArray.getBoolean(R.styleable.CommonToolBar_CommonToolBar_titleEditable, false);
        operateType = typedArray.getInt(R.styleable.CommonToolBar_CommonToolBar_operateType, 0);
        isShowMore = typedArray.getBoolean(R.styleable.CommonToolBar_CommonToolBar_showMore, false);
        isShowRightButton = typedArray.getBoolean(R.styleable.CommonToolBar_CommonToolBar_showrightbutton, false);
        rightMoreStr = typedArray.getString(R.styleable.CommonToolBar_CommonToolBar_rightText);
        rightMoreStr2 = typedArray.getString(R.styleable.CommonToolBar_CommonToolBar_rightText2);
        rightMoreStr3 = typedArray.getString(R.styleable.CommonToolBar_CommonToolBar_rightText3);

        // Both color defaults come from color resources, so they are resolved through the context
        // rather than being fixed values.
        rightTextColor = typedArray.getColor(R.styleable.CommonToolBar_CommonToolBar_rightTextColor, ContextCompat.getColor(context, R.color.textGrayColor));
        themeColor = typedArray.getColor(R.styleable.CommonToolBar_CommonToolBar_themeColor, ContextCompat.getColor(context, R.color.textBlackColor));
        isShowBottomLine = typedArray.getBoolean(R.styleable.CommonToolBar_CommonToolBar_bottomLine, true);
        // Recycle only after the last read; the TypedArray must not be used afterwards.
        typedArray.recycle();
    }

    /**
     * A null or empty string hides the button. The value is stored even while the view is unbound,
     * but it is shown only when the view exists.
     */
    public void setRightMoreText2(String rightMoreStr2){
        this.rightMoreStr2 = rightMoreStr2;
        if (null != tvRightTextBtn2) {
            if (!TextUtils.isEmpty(rightMoreStr2)) {
                tvRightTextBtn2.setText(rightMoreStr2);
                tvRightTextBtn2.setTextColor(rightTextColor);
                tvRightTextBtn2.setVisibility(VISIBLE);
            } else {
                tvRightTextBtn2.setVisibility(GONE);
            }
        }
    }

    /**
     * The text is always white. The background is chosen by isRightCancle even when an empty
     * string hides the button, so the state is ready for a later call that sets text.
     */
    public void setRightButton(boolean isRightCancle, String rightButtonStr){
        this.isRightCancle = isRightCancle;
        this.rightButtonStr = rightButtonStr;
        if (null != tvRightButton) {
            if (!TextUtils.isEmpty(rightButtonStr)) {
                tvRightButton.setText(rightButtonStr);
                tvRightButton.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                tvRightButton.setVisibility(VISIBLE);
            } else {
                tvRightButton.setVisibility(GONE);
            }

            if(isRightCancle){
                tvRightButton.setBackgroundResource(R.drawable.shape_corner_toolbar_rightbtn_unable);
            }else{
                tvRightButton.setBackgroundResource(R.drawable.shape_corner_toolbar_rightbtn_able);
            }
        }
    }

    /**
     * Same rules as setRightMoreText2, applied to the third text button.
     */
    public void setRightMoreText3(String rightMoreStr3){
        this.rightMoreStr3 = rightMoreStr3;
        if (null != tvRightTextBtn3) {
            if (!TextUtils.isEmpty(rightMoreStr3)) {
                tvRightTextBtn3.setText(rightMoreStr3);
                tvRightTextBtn3.setTextColor(rightTextColor);
                tvRightTextBtn3.setVisibility(VISIBLE);
            } else {
                tvRightTextBtn3.setVisibility(GONE);
            }
        }
    }

    /**
     * Same rules as setRightMoreText2, applied to the first text button.
     */
    public void setRightMoreText(String rightMoreStr){
        this.rightMoreStr = rightMoreStr;
        if (null != tvRightTextBtn) {
            if (!TextUtils.isEmpty(rightMoreStr)) {
                tvRightTextBtn.setText(rightMoreStr);
                tvRightTextBtn.setTextColor(rightTextColor);
                tvRightTextBtn.setVisibility(VISIBLE);
            } else {
                tvRightTextBtn.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows the edit line and enables the title only when the title is editable. A disabled title
     * delivers no clicks, so TITLE is reported only while editable. Unlike the other setters, this
     * one uses the views without a null check, so they must be bound.
     */
    public void setTitleEditable(boolean editable){
        this.titleEditable = editable;
        if(editable){
            vTitleBottomLine.setVisibility(View.VISIBLE);
            tvTitle.setClickable(true);
            tvTitle.setEnabled(true);
        }else{
            vTitleBottomLine.setVisibility(View.GONE);
            tvTitle.setClickable(false);
            tvTitle.setEnabled(false);
        }
    }

    /**
     * Forces the title visible; as a TextView hint, it appears only while the title text is empty.
     */
    public void setHintTitle(String title){
        this.hintTitleStr = title;
        if(null != tvTitle){
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setHint(hintTitleStr);
        }
    }

    /**
     * Forces the title visible even for a null or empty title, so the title slot stays in the
     * layout.
     */
    public void setTitle(String title){
        this.titleStr = title;
        if(null != tvTitle){
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titleStr);
        }
    }

    /**
     * The color is stored first, so a value set while the title is unbound is kept in the field.
     */
    public void setThemeColor(@ColorInt int themeColor){
        this.themeColor = themeColor;
        if(null != tvTitle){
            tvTitle.setTextColor(themeColor);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        // Attaches the layout directly to this FrameLayout, so the findViewById calls below search
        // only these children.
        inflate(getContext(), R.layout.view_commontoolbar, this);

        ivBack = findViewById(R.id.iv_commontoolbar_back);
        tvTitle = findViewById(R.id.tv_commontoolbar_title);
        vTitleBottomLine = findViewById(R.id.v_commontoolbar_editline);

        ivOperate = findViewById(R.id.iv_commontoolbar_operate);
        ivMore = findViewById(R.id.iv_commontoolbar_more);
        tvRightTextBtn = findViewById(R.id.tv_commontoolbar_textbutton);
        tvRightTextBtn2 = findViewById(R.id.tv_commontoolbar_textbutton2);
        tvRightTextBtn3 = findViewById(R.id.tv_commontoolbar_textbutton3);
        tvRightButton = findViewById(R.id.tv_commontoolbar_rightbutton);

        // All eight children share this one listener; onClick tells them apart by view id.
        ivBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        ivOperate.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        tvRightTextBtn.setOnClickListener(this);
        tvRightTextBtn2.setOnClickListener(this);
        tvRightTextBtn3.setOnClickListener(this);
        tvRightButton.setOnClickListener(this);


        //是否显示底部线
        showBottomLine(isShowBottomLine);

        //控制“更多”是否显示
        ivMore.setVisibility(isShowMore ? VISIBLE : GONE);

        // Values outside 0 to 3 fall to default and leave the icon's visibility and image as
        // inflated.
        switch (operateType) {
            case 0: //不显示右侧图片
                ivOperate.setVisibility(GONE);
                break;
            case 1: //搜索
                ivOperate.setVisibility(VISIBLE);
                ivOperate.setImageResource(R.mipmap.ic_search);
                break;
            case 2: //共享
                ivOperate.setVisibility(VISIBLE);
                ivOperate.setImageResource(R.mipmap.ic_share2);
                break;
            case 3: //删除
                ivOperate.setVisibility(VISIBLE);
                ivOperate.setImageResource(R.mipmap.ic_del);
                break;
            default:
                break;
        }

        // A backColor of zero is treated as unset. setImageTintList exists only from API 21, which
        // explains the version check.
        if (backColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList colorStateList = ColorStateList.valueOf(backColor);
            ivBack.setImageTintList(colorStateList);
        }

        // Replaying the fields through the setters makes XML values follow the same show/hide
        // rules as calls made at runtime, for example an empty rightText hides the first text
        // button.
        setRightMoreText(rightMoreStr);
        setRightMoreText2(rightMoreStr2);
        setRightMoreText3(rightMoreStr3);
        // The right button starts hidden with the unable background, so until a caller changes it,
        // taps report RIGHTBUTTON_UNABLE.
        setRightButton(true, "");
        setTitle(titleStr);
        setTitleEditable(titleEditable);
        setThemeColor(themeColor);
    }

    public void setCommonToolBarListener(CommonToolBarListener commonToolBarListener) {
        this.commonToolBarListener = commonToolBarListener;
    }


    /**
     * The divider is a one-pixel-tall View, because layout params are in pixels, anchored by
     * gravity to the bottom and as wide as the toolbar.
     */
    public void showBottomLine(boolean isShowBottomLine){
        this.isShowBottomLine = isShowBottomLine;
        if(isShowBottomLine){
            if (mLineView == null) {
                mLineView = new View(getContext());
                mLineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lineGrayColor));
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                layoutParams.gravity = Gravity.BOTTOM;
                addView(mLineView, layoutParams);
            } else {
                mLineView.setVisibility(View.VISIBLE);
            }
        }else{
            if (null != mLineView) {
                mLineView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are dropped; the child views still receive them.
        if (commonToolBarListener == null) {
            return;
        }

        int id = v.getId();

        if (id == R.id.iv_commontoolbar_back) {
            commonToolBarListener.commonToolBarClick(BACK);

        } else if (id == R.id.tv_commontoolbar_title) {
            commonToolBarListener.commonToolBarClick(TITLE);

        } else if (id == R.id.iv_commontoolbar_operate) {
            commonToolBarListener.commonToolBarClick(OPERATE);

        } else if (id == R.id.iv_commontoolbar_more) {
            commonToolBarListener.commonToolBarClick(MORE);

        } else if (id == R.id.tv_commontoolbar_textbutton) {
            commonToolBarListener.commonToolBarClick(TEXTBTN);

        } else if (id == R.id.tv_commontoolbar_textbutton2) {
            commonToolBarListener.commonToolBarClick(TEXTBTN2);

        } else if (id == R.id.tv_commontoolbar_textbutton3) {
            commonToolBarListener.commonToolBarClick(TEXTBTN3);

        } else if (id == R.id.tv_commontoolbar_rightbutton) {
            // The code is chosen from isRightCancle at the time of the tap, so a later
            // setRightButton call changes what the next tap reports.
            if(isRightCancle){
                commonToolBarListener.commonToolBarClick(RIGHTBUTTON_UNABLE);
            }else{
                commonToolBarListener.commonToolBarClick(RIGHTBUTTON_ABLE);
            }
        }
    }

    /**
     * Returns null after the toolbar is detached, because the reference is cleared then.
     */
    public TextView getTvRightTextBtn() {
        return tvRightTextBtn;
    }

    public TextView getTvRightTextBtn2(){
        return tvRightTextBtn2;
    }

    public TextView getTvRightTextBtn3(){
        return tvRightTextBtn3;
    }

    public TextView getTvTitle(){
        return tvTitle;
    }

    /**
     * Clears each child's click listener, the child references and the toolbar listener. After
     * this, the null-checked setters only store their values.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (ivBack != null) {
            ivBack.setOnClickListener(null);
            ivBack = null;
        }

        if (tvTitle != null) {
            tvTitle.setOnClickListener(null);
            tvTitle = null;
        }
        vTitleBottomLine = null;
        if (ivOperate != null) {
            ivOperate.setOnClickListener(null);
            ivOperate = null;
        }

        if (ivMore != null) {
            ivMore.setOnClickListener(null);
            ivMore = null;
        }
        
        if (tvRightTextBtn != null) {
            tvRightTextBtn.setOnClickListener(null);
            tvRightTextBtn = null;
        }

        if (tvRightTextBtn2 != null) {
            tvRightTextBtn2.setOnClickListener(null);
            tvRightTextBtn2 = null;
        }

        if (tvRightTextBtn3 != null) {
            tvRightTextBtn3.setOnClickListener(null);
            tvRightTextBtn3 = null;
        }

        if (tvRightButton != null) {
            tvRightButton.setOnClickListener(null);
            tvRightButton = null;
        }

        commonToolBarListener = null;

        // The superclass call comes last, after this view's own references are cleared.
        super.onDetachedFromWindow();
    }
}
