/*
 * A toolbar built on FrameLayout: it inflates a fixed layout holding a back icon, a title, an
 * operate icon, a more icon, three text buttons and a right button, sets them up from XML
 * attributes, and reports each click to one listener as an integer code. The constructors read the
 * attributes into fields first, then initView inflates the layout, wires clicks to this class and
 * passes those fields through the public setters, so XML and runtime settings share the same code.
 * Most setters store the value and touch the view only while its reference is non-null. Detaching
 * clears the references and the listener.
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

public class CommonToolBar extends FrameLayout implements View.OnClickListener {


    /**
     * Codes passed to commonToolBarClick, one per clickable child; the right button sends
     * RIGHTBUTTON_ABLE or RIGHTBUTTON_UNABLE depending on isRightCancle at the moment of the
     * click.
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

    private CommonToolBarListener commonToolBarListener;
    private String titleStr;
    private String rightMoreStr;

    private String rightMoreStr2;

    private String rightButtonStr;

    private String rightMoreStr3;

    /**
     * Text color for the three text buttons; it is set only from XML, and each setRightMoreText
     * call reapplies it.
     */
    @ColorInt
    private int rightTextColor;

    @ColorInt
    private int themeColor;

    @ColorInt
    private int backColor;

    /**
     * Chooses the operate icon in initView: 0 hides it, 1 to 3 pick an icon, and any other value
     * leaves the visibility the layout gives it.
     */
    private int operateType;

    private boolean titleEditable;

    private boolean isShowMore;

    private boolean isShowRightButton;

    /**
     * True selects the unable background for the right button and makes its click report
     * RIGHTBUTTON_UNABLE instead of RIGHTBUTTON_ABLE.
     */
    private boolean isRightCancle;

    private String hintTitleStr;

    private boolean isShowBottomLine;

    private ImageView ivBack;

    private TextView tvTitle;

    private View vTitleBottomLine;

    private ImageView ivOperate;

    private ImageView ivMore;

    private TextView tvRightTextBtn;

    private TextView tvRightButton;

    private TextView tvRightTextBtn2;

    private TextView tvRightTextBtn3;

    /**
     * Not part of the inflated layout; showBottomLine creates it on first use and adds it as an
     * extra child.
     */
    private View mLineView;

    /**
     * Must run before initView, which only replays these fields. A backColor of 0 means no tint,
     * and a missing title or text attribute leaves the string null, which the setters treat as
     * empty. The TypedArray is recycled because the system pools it.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonToolBar);
        backColor = ta.getColor(R.styleable.CommonToolBar_CommonToolBar_backColor,0);
        titleStr = ta.getString(R.styleable.CommonToolBar_CommonToolBar_title);
        titleEditable = ta.getBoolean(R.styleable.CommonToolBar_CommonToolBar_titleEditable,false);
        operateType = ta.getInt(R.styleable.CommonToolBar_CommonToolBar_operateType,0);
        isShowMore = ta.getBoolean(R.styleable.CommonToolBar_CommonToolBar_showMore,false);
        isShowRightButton = ta.getBoolean(R.styleable.CommonToolBar_CommonToolBar_showrightbutton,false);
        rightMoreStr = ta.getString(R.styleable.CommonToolBar_CommonToolBar_rightText);
        rightMoreStr2 = ta.getString(R.styleable.CommonToolBar_CommonToolBar_rightText2);
        rightMoreStr3 = ta.getString(R.styleable.CommonToolBar_CommonToolBar_rightText3);
        // Defaults when the attribute is absent: gray for right texts, black for the title.
        rightTextColor = ta.getColor(R.styleable.CommonToolBar_CommonToolBar_rightTextColor, ContextCompat.getColor(context, R.color.textGrayColor));
        themeColor = ta.getColor(R.styleable.CommonToolBar_CommonToolBar_themeColor, ContextCompat.getColor(context, R.color.textBlackColor));
        isShowBottomLine = ta.getBoolean(R.styleable.CommonToolBar_CommonToolBar_bottomLine, true);
        ta.recycle();
    }

    /**
     * A null or empty string hides the button with GONE, so it takes no space; any other string
     * shows it in rightTextColor.
     */
    public void setRightMoreText2(String rightMoreStr2){
        this.rightMoreStr2 = rightMoreStr2;
        if (tvRightTextBtn2 != null) {
            if (TextUtils.isEmpty(rightMoreStr2)) {
                tvRightTextBtn2.setVisibility(GONE);
            } else {
                tvRightTextBtn2.setText(rightMoreStr2);
                tvRightTextBtn2.setTextColor(rightTextColor);
                tvRightTextBtn2.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The background is set from isRightCancle even when the empty text hides the button, so a
     * later call with text keeps the chosen state. Text is always white, whatever themeColor is.
     */
    public void setRightButton(boolean isRightCancle,String rightBtnText){
        this.isRightCancle = isRightCancle;
        this.rightButtonStr = rightBtnText;
        if (tvRightButton != null) {
            if (TextUtils.isEmpty(rightBtnText)) {
                tvRightButton.setVisibility(GONE);
            } else {
                tvRightButton.setText(rightBtnText);
                tvRightButton.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                tvRightButton.setVisibility(VISIBLE);
            }
            if (isRightCancle){
                tvRightButton.setBackgroundResource(R.drawable.shape_corner_toolbar_rightbtn_unable);
            }else{
                tvRightButton.setBackgroundResource(R.drawable.shape_corner_toolbar_rightbtn_able);
            }
        }
    }

    /**
     * Same rule as setRightMoreText2: empty hides with GONE, anything else shows the text in
     * rightTextColor.
     */
    public void setRightMoreText3(String rightMoreStr3){
        this.rightMoreStr3 = rightMoreStr3;
        if (tvRightTextBtn3 != null) {
            if (TextUtils.isEmpty(rightMoreStr3)) {
                tvRightTextBtn3.setVisibility(GONE);
            } else {
                tvRightTextBtn3.setText(rightMoreStr3);
                tvRightTextBtn3.setTextColor(rightTextColor);
                tvRightTextBtn3.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Same rule as the other text buttons: empty hides with GONE, anything else shows the text in
     * rightTextColor.
     */
    public void setRightMoreText(String rightTextStr){
        this.rightMoreStr = rightTextStr;
        if (tvRightTextBtn != null) {
            if (TextUtils.isEmpty(rightTextStr)) {
                tvRightTextBtn.setVisibility(GONE);
            } else {
                tvRightTextBtn.setText(rightTextStr);
                tvRightTextBtn.setTextColor(rightTextColor);
                tvRightTextBtn.setVisibility(VISIBLE);
            }
        }


    }

    /**
     * Editing here only means the title can be clicked and report TITLE, with an underline shown;
     * turning it off disables the title so it sends no clicks.
     */
    public void setTitleEditable(boolean titleEditable) {
        this.titleEditable = titleEditable;
        if (titleEditable) {
            vTitleBottomLine.setVisibility(VISIBLE);
            tvTitle.setClickable(true);
            tvTitle.setEnabled(true);
        } else {
            vTitleBottomLine.setVisibility(GONE);
            tvTitle.setClickable(false);
            tvTitle.setEnabled(false);

        }
    }

    /**
     * The title is made visible even when the hint is empty.
     */
    public void setHintTitle(String hintTitle){
        this.hintTitleStr = hintTitle;
        if (tvTitle != null) {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setHint(hintTitleStr);
        }
    }

    /**
     * Makes the title visible even for a null title, which shows an empty text.
     */
    public void setTitle(String title){
        this.titleStr = title;
        if (tvTitle != null) {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(titleStr);
        }
    }

    public void setThemeColor(@ColorInt int themeColor){
        this.themeColor = themeColor;
        if (tvTitle != null) {
            tvTitle.setTextColor(themeColor);
        }
    }

    /**
     * Order matters: inflate before findViewById, wire listeners, then apply state. Because
     * showBottomLine runs after inflation, the divider is the last child and FrameLayout draws it
     * over the others.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        inflate(getContext(), R.layout.view_commontoolbar, this);
        ivBack = (ImageView) findViewById(R.id.iv_commontoolbar_back);
        tvTitle = (TextView) findViewById(R.id.tv_commontoolbar_title);
        vTitleBottomLine = findViewById(R.id.v_commontoolbar_editline);
        ivOperate = (ImageView) findViewById(R.id.iv_commontoolbar_operate);
        ivMore = (ImageView) findViewById(R.id.iv_commontoolbar_more);
        tvRightTextBtn = (TextView) findViewById(R.id.tv_commontoolbar_textbutton);
        tvRightTextBtn2 = (TextView) findViewById(R.id.tv_commontoolbar_textbutton2);
        tvRightTextBtn3 = (TextView) findViewById(R.id.tv_commontoolbar_textbutton3);
        tvRightButton = (TextView) findViewById(R.id.tv_commontoolbar_rightbutton);

        ivBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        ivOperate.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        tvRightTextBtn.setOnClickListener(this);
        tvRightTextBtn2.setOnClickListener(this);
        tvRightTextBtn3.setOnClickListener(this);
        tvRightButton.setOnClickListener(this);

        showBottomLine(isShowBottomLine);
        ivMore.setVisibility(isShowMore ? VISIBLE : GONE);
        switch (operateType) {
            case 0:
                ivOperate.setVisibility(GONE);
                break;
            case 1:
                ivOperate.setVisibility(VISIBLE);
                ivOperate.setImageResource(R.mipmap.ic_search);
                break;
            case 2:
                ivOperate.setVisibility(VISIBLE);
                ivOperate.setImageResource(R.mipmap.ic_share2);
                break;
            case 3:
                ivOperate.setVisibility(VISIBLE);
                ivOperate.setImageResource(R.mipmap.ic_del);
                break;
        }
        // A backColor of 0 is read as unset, so fully transparent cannot be chosen as a tint;
        // tinting happens only on API 21 and above.
        if (backColor != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorStateList colors = ColorStateList.valueOf(backColor);
                ivBack.setImageTintList(colors);
            }
        }
        // Passing the XML values through the setters hides empty texts and colors the rest.
        setRightMoreText(rightMoreStr);
        setRightMoreText2(rightMoreStr2);
        setRightMoreText3(rightMoreStr3);
        // The right button always starts hidden and in the unable state, whatever the XML says; it
        // shows only after setRightButton gets non-empty text.
        setRightButton(true,"");

        setTitle(titleStr);
        setTitleEditable(titleEditable);
        setThemeColor(themeColor);
    }


    public void setCommonToolBarListener(CommonToolBarListener commonToolBarListener) {
        this.commonToolBarListener = commonToolBarListener;
    }

    /**
     * The first true call creates a 1-pixel, full-width view pinned to the bottom; later calls
     * only toggle its visibility. A false call before any true call only records the flag.
     */
    public void showBottomLine(boolean bottomLine) {
        this.isShowBottomLine = bottomLine;
        if (bottomLine) {
            if (mLineView == null) {
                // 1px divider along the bottom edge, created lazily
                mLineView = new View(getContext());
                mLineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lineGrayColor));
                LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                lineParams.gravity = Gravity.BOTTOM;
                addView(mLineView, lineParams);
            } else {
                mLineView.setVisibility(VISIBLE);
            }
        } else {
            if (mLineView != null) {
                mLineView.setVisibility(GONE);
            }
        }
    }

    public CommonToolBar(@NonNull Context context) {
        this(context, null);
    }

    public CommonToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so attribute reading and inflation happen exactly once per
     * instance.
     */
    @SuppressLint("NewApi")
    public CommonToolBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView();
    }

    /**
     * Clicks are dropped when no listener is set. For example, tapping the right button after
     * setRightButton(true, "OK") reports 9, and after setRightButton(false, "OK") reports 8.
     */
    @Override
    public void onClick(View v) {
        if (commonToolBarListener == null) {
            return;
        }
        int id = v.getId();
        // The IDs are compared in an if-chain rather than a switch, since resource IDs in a
        // library module are not compile-time constants.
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
            if (isRightCancle){
                commonToolBarListener.commonToolBarClick(RIGHTBUTTON_UNABLE);
            }else {
                commonToolBarListener.commonToolBarClick(RIGHTBUTTON_ABLE);
            }
        }
    }

    /**
     * These return the live inflated views; after detach they return null.
     */
    public TextView getTvRightTextBtn(){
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
     * Returns the last value given to setTitle or the XML attribute, not any text typed into the
     * view.
     */
    public String getTitle() {
        return titleStr;
    }

    /**
     * Clears click listeners, child references and the outer listener. initView runs only from the
     * constructor, so none of this is restored if the view is attached again. The divider view is
     * kept.
     */
    @Override
    protected void onDetachedFromWindow() {
        if(ivBack != null){
            ivBack.setOnClickListener(null);
            ivBack = null;
        }
        if(tvTitle != null){
            tvTitle.setOnClickListener(null);
            tvTitle = null;
        }

        vTitleBottomLine = null;

        if(ivOperate != null){
            ivOperate.setOnClickListener(null);
            ivOperate = null;
        }

        if(ivMore != null){
            ivMore.setOnClickListener(null);
            ivMore = null;
        }

        if(tvRightTextBtn != null){
            tvRightTextBtn.setOnClickListener(null);
            tvRightTextBtn = null;
        }

        if(tvRightTextBtn2 != null){
            tvRightTextBtn2.setOnClickListener(null);
            tvRightTextBtn2 = null;
        }

        if(tvRightTextBtn3 != null){
            tvRightTextBtn3.setOnClickListener(null);
            tvRightTextBtn3 = null;
        }
        if(tvRightButton != null){
            tvRightButton.setOnClickListener(null);
            tvRightButton = null;
        }
        commonToolBarListener = null;

        super.onDetachedFromWindow();
    }

    /**
     * Gets one of the constants above for each click; at most one listener is held at a time.
     */
    public interface CommonToolBarListener {
        void commonToolBarClick(int type);
    }
}
