/*
 * Row view with a title and, as content, either text or a rounded image, plus an optional bottom
 * line. The constructor inflates the layout first, then reads the XML attributes for the title and
 * line, then applies them. That order must stay, because applying before inflating would hit null
 * views. The setters return this for chaining.
 */
package com.obmeren.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.obmeren.base.R;

/**
 * 标题+内容文章view
 */
public class BothSidesTextView extends FrameLayout {

    private View mView;
    private TextView tvTitle;
    private TextView tvContent;
    private ImageView ivContent;
    private View vLine;
    private boolean isShowline;// 是否显示底部线条
    private String mStrTitle;

    public BothSidesTextView(@NonNull Context context) {
        this(context, null);
    }

    public BothSidesTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BothSidesTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttr(context, attrs);
        bindData();
    }

    private void bindData(){
        setLineStatus(isShowline);
        setTitle(mStrTitle);
    }

    public BothSidesTextView setTitle(String title){
        // Each child view is null-checked, so a layout lacking one simply skips that part.
        if (tvTitle!=null){
            tvTitle.setText(title);
        }
        return this;
    }

    /**
     * Text and image content are exclusive: showing text hides the image, and setImgContent does
     * the reverse.
     */
    public BothSidesTextView setTextContent(String content){
        if (tvContent!=null) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
        if (ivContent!=null){
            ivContent.setVisibility(View.GONE);
        }
        return this;
    }

    public BothSidesTextView setImgContent(String contentUrl){
        if (tvContent!=null) {
            tvContent.setVisibility(View.GONE);
        }
        if (ivContent!=null){
            ivContent.setVisibility(View.VISIBLE);
            // Glide loads the URL into the image view with a 10-pixel corner radius, and the
            // request is tied to the view's context.
            RequestOptions multiTransform = RequestOptions.bitmapTransform(new RoundedCorners(10));
            Glide.with(getContext()).load(contentUrl).apply(multiTransform).into(ivContent);
        }
        return this;
    }

    public BothSidesTextView setLineStatus(boolean showline){
        // The flag is stored even when the line view is missing.
        this.isShowline = showline;
        if (vLine!=null){
            if (showline) {
                vLine.setVisibility(VISIBLE);
            }else{
                vLine.setVisibility(GONE);
            }
        }
        return this;
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Both attributes are read from the styleable set, and the TypedArray is recycled
        // afterwards. When an attribute is absent, the line defaults to hidden and the title to
        // null.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BothSidesTextView);
        isShowline = attributes.getBoolean(R.styleable.BothSidesTextView_bothsidestextview_showline, false);
        mStrTitle = attributes.getString(R.styleable.BothSidesTextView_bothsidestextview_title);
        attributes.recycle();
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout directly into the FrameLayout, so
        // the lookups below search its children.
        mView = inflate(context, R.layout.view_bothsidestextview, this);

        tvTitle = mView.findViewById(R.id.tv_bothsidestextview_title);
        tvContent = mView.findViewById(R.id.tv_bothsidestextview_content);
        ivContent = mView.findViewById(R.id.iv_bothsidestextview_content);
        vLine = mView.findViewById(R.id.v_bothsidestextview_line);
    }
}
