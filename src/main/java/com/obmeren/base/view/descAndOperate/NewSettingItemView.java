/*
 * A settings row with an icon, title, description, message text, a trailing control chosen by an
 * open mode, an optional VIP badge and a bottom divider. The constructor inflates the row, reads
 * the XML attributes into fields and applies them. Only then does it listen for clicks on the
 * inflated row, an order it needs because applying the fields uses the found views. A row click
 * may flip the switch and is then forwarded, with this view as the source, to the listener stored
 * by setOnClickListener. The setters update the view and keep the fields in step.
 */
package com.obmeren.base.view.descAndOperate;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obmeren.base.R;

public class NewSettingItemView extends FrameLayout implements View.OnClickListener {

    private LayoutInflater mInflater;
    private View mMainView;
    private ImageView mIvVipIcon;
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private TextView mTvMsg;
    private Switch mShOperate;
    private ImageView mIvOpen;
    private ImageView mIvSelect;
    private View mBottomLine;
    /**
     * Holds the outside click listener instead of attaching it to the frame, so every click passes
     * through onClick first.
     */
    private OnClickListener mOnClickListener;

    /**
     * -1 marks the size, icon and tint as unset, and initAttrs uses the same value as the
     * attribute default.
     */
    private int iconSize = -1;
    private int iconRes;
    private String titleStr;
    private String descStr;
    private String msgStr = "";
    /**
     * Chooses the trailing control: 0 shows none, 1 the switch, 2 the select icon and 3 the open
     * icon.
     */
    private int openMode = 0;
    private boolean showBottomLine = true;
    private int iconColor = -1;
    private boolean isAutoToggle = true;

    public NewSettingItemView(@NonNull Context context) {
        this(context, null);
    }

    public NewSettingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewSettingItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAttrs(attrs,defStyleAttr);
        initData();
        mMainView.setOnClickListener(this);
    }

    private void initData() {
        // Any other mode leaves the three controls as the layout declares them.
        switch (openMode){
            case 0:
                mIvSelect.setVisibility(INVISIBLE);
                mIvOpen.setVisibility(INVISIBLE);
                mShOperate.setVisibility(INVISIBLE);
                break;
            case 1:
                mIvSelect.setVisibility(INVISIBLE);
                mIvOpen.setVisibility(INVISIBLE);
                mShOperate.setVisibility(VISIBLE);
                break;
            case 2:
                mIvSelect.setVisibility(VISIBLE);
                mIvOpen.setVisibility(INVISIBLE);
                mShOperate.setVisibility(INVISIBLE);
                break;
            case 3:
                mIvSelect.setVisibility(INVISIBLE);
                mIvOpen.setVisibility(VISIBLE);
                mShOperate.setVisibility(INVISIBLE);
                break;
        }

        if (iconSize != -1){
            // The cast requires the icon's parent in item_newsetting to be a RelativeLayout. The
            // size arrives in pixels; for instance, 24dp at density 2 gives 48.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvIcon.getLayoutParams();
            params.width = iconSize;
            params.height = iconSize;
            mIvIcon.setLayoutParams(params);
        }

        // INVISIBLE rather than GONE keeps the icon's space in the row.
        if (iconRes != -1 ){
            mIvIcon.setImageResource(iconRes);
            mIvIcon.setVisibility(VISIBLE);
        }else {
            mIvIcon.setVisibility(INVISIBLE);
        }

        // Because opaque white is -1 as a color int, a tint of exactly opaque white is taken as
        // unset and is not applied.
        if (iconColor != -1) {
            ColorStateList color1 = ColorStateList.valueOf(iconColor);
            mIvIcon.setImageTintList(color1);
        }

        // The public setters are reused here, so the attribute values pass through the same
        // empty-text checks as later calls.
        setShowBottomLine(showBottomLine);
        setTitle(titleStr);
        setDescStr(descStr);
        setMsgStr(msgStr);

    }

    /**
     * Hiding uses INVISIBLE, so the divider's space stays reserved.
     */
    public void setShowBottomLine(boolean show) {
        if (show) {
            mBottomLine.setVisibility(VISIBLE);
        } else {
            mBottomLine.setVisibility(INVISIBLE);
        }
        this.showBottomLine = show;
    }

    public void setTitle(String str) {
        this.titleStr = str;
        mTvTitle.setText(str);
    }

    /**
     * Null or empty text hides the message. initAttrs leaves msgStr null when the attribute is
     * absent, so that case lands here as hidden.
     */
    public void setMsgStr(String str) {
        this.msgStr = str;
        if (TextUtils.isEmpty(str)) {
            mTvMsg.setVisibility(GONE);
        } else {
            mTvMsg.setVisibility(VISIBLE);
            mTvMsg.setText(str);
        }
    }

    public void setSwitch(boolean isOpen){
        if (mShOperate != null) {
            mShOperate.setChecked(isOpen);
        }
    }

    public boolean isAutoToggle() {
        return isAutoToggle;
    }

    public void setAutoToggle(boolean autoToggle) {
        isAutoToggle = autoToggle;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setDescStr(String descStr) {
        this.descStr = descStr;
        if (TextUtils.isEmpty(descStr)){
            mTvDesc.setVisibility(GONE);
        }else {
            mTvDesc.setVisibility(VISIBLE);
            mTvDesc.setText(descStr);
        }
    }

    /**
     * Loads the image circle-cropped with both disk and memory caching off, so each call fetches
     * it afresh. It does not change visibility, so a row whose icon was hidden for lacking an icon
     * attribute stays hidden.
     */
    public void setIcon(String iconUrl){
        RequestOptions options = RequestOptions
                .circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(getContext()).load(iconUrl).apply(options).into(mIvIcon);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is passed so a theme attribute can supply defaults; the final 0 means no
        // fallback style resource.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.NewSettingItemView,defStyleAttr,0);
        msgStr = typedArray.getString(R.styleable.NewSettingItemView_settingItemViewMsg);
        showBottomLine = typedArray.getBoolean(R.styleable.NewSettingItemView_settingItemViewBottomLine,true);
        iconColor = typedArray.getColor(R.styleable.NewSettingItemView_settingItemViewIconTint,-1);
        openMode = typedArray.getInt(R.styleable.NewSettingItemView_settingItemViewOpenMode,0);
        iconSize = (int) typedArray.getDimension(R.styleable.NewSettingItemView_settingItemViewIconSize,-1);
        iconRes = typedArray.getResourceId(R.styleable.NewSettingItemView_settingItemViewIcon,-1);
        titleStr = typedArray.getString(R.styleable.NewSettingItemView_settingItemViewTitle);
        descStr = typedArray.getString(R.styleable.NewSettingItemView_settingItemViewDesc);
        typedArray.recycle();
    }

    private void initView() {
        mInflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot false and then adding the row by hand gives a handle on the
        // row itself, which is the view that takes clicks.
        mMainView = mInflater.inflate(R.layout.item_newsetting,this,false);
        addView(mMainView);

        mIvVipIcon = mMainView.findViewById(R.id.vipIcon);
        mIvIcon = mMainView.findViewById(R.id.icon);
        mTvTitle = mMainView.findViewById(R.id.title);
        mTvDesc = mMainView.findViewById(R.id.desc);
        mTvMsg = mMainView.findViewById(R.id.operateMsg);
        mIvOpen = mMainView.findViewById(R.id.operateOpenIcon);
        mIvSelect = mMainView.findViewById(R.id.operateSelectIcon);
        mShOperate = mMainView.findViewById(R.id.operateSwitch);
        mBottomLine = mMainView.findViewById(R.id.operateBottomLine);

    }

    /**
     * GONE removes the badge's space, unlike the INVISIBLE used for the icon and the divider.
     */
    public void setVipLimit(boolean isVip){
        mIvVipIcon.setVisibility(isVip ? VISIBLE : GONE);
    }
    
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.mOnClickListener = l;
    }

    @Override
    public void onClick(View v) {
        // A row click flips the switch only in switch mode with auto toggle on. It flips before
        // the listener runs, so the listener reads the new state.
        if (isAutoToggle && openMode ==1) {
            mShOperate.setChecked(!mShOperate.isChecked());
        }
        if (mOnClickListener  != null) {
            mOnClickListener.onClick(this);
        }
    }
}
