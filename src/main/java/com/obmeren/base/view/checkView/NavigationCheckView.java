/*
 * A navigation tab of a title and an icon that switches text color, bold text and icon between a
 * normal and a selected style read from XML attributes. It can also show a message count badge and
 * a tips marker. The layout is inflated first, then the attributes are read, then the normal style
 * is applied, since that last step needs both. A click checks the tab as a user touch, and
 * checking goes through the registered NavigationCheckGroupView before the view restyles itself,
 * so the group can uncheck the previous tab.
 */
package com.obmeren.base.view.checkView;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeren.base.R;

public class NavigationCheckView extends FrameLayout implements NavigationGroupCheckable, View.OnClickListener {

  private TextView textView;
  private TextView tvMsgCount;
  private TextView tvTips;
  private ImageView imageView;
  private NavigationCheckGroupView mParentView;
  boolean isUserTouch = false;
  boolean isChecked = false;
  private String mStrTitle;
  @ColorInt
  private int mNormalColor;
  @ColorInt
  private int mSelectColor;
  private int mSelectIcon;
  private int mNormalIcon;


  public NavigationCheckView(Context context) {
    this(context, null);
  }

  public NavigationCheckView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NavigationCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setBackgroundColor(context.getResources().getColor(R.color.transparent));
    setOnClickListener(this);
    initView();
    initAttr(context, attrs);
    initData();
  }

  private void initData() {
    textView.setText(mStrTitle);
    textView.setTextColor(mNormalColor);
    imageView.setImageResource(mNormalIcon);

  }

  private void initAttr(Context context, AttributeSet attrs) {
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavigationCheckView);
    mStrTitle = ta.getString(R.styleable.NavigationCheckView_navigationCheckView_title);
    // When an attribute is missing, the text falls back to textBlackColor and themeColor and both
    // icons fall back to ic_add, so a tab with no icons set shows the same icon checked and
    // unchecked.
    mNormalColor = ta.getColor(R.styleable.NavigationCheckView_navigationCheckView_normalColor, ContextCompat.getColor(context, R.color.textBlackColor));
    mSelectColor = ta.getColor(R.styleable.NavigationCheckView_navigationCheckView_selectColor, ContextCompat.getColor(context, R.color.themeColor));
    mSelectIcon = ta.getResourceId(R.styleable.NavigationCheckView_navigationCheckView_selectIcon, R.mipmap.ic_add);
    mNormalIcon = ta.getResourceId(R.styleable.NavigationCheckView_navigationCheckView_normalIcon, R.mipmap.ic_add);
    ta.recycle();
  }

  private void initView() {
    inflate(getContext(), R.layout.view_checkview, this);
    textView = findViewById(R.id.textView);
    imageView = findViewById(R.id.imageView);
    tvMsgCount = findViewById(R.id.tvMsg);
    tvTips = findViewById(R.id.tvTips);
  }

  public void showTips(boolean isShow) {
    if (isShow) {
      tvTips.setVisibility(VISIBLE);
    } else {
      tvTips.setVisibility(GONE);
    }
  }

  /**
   * A count of zero or below hides the badge; a count of 3, for example, shows the text "3".
   */
  public void showMsg(int count) {
    if(count > 0) {
      tvMsgCount.setVisibility(VISIBLE);
      tvMsgCount.setText(""+count);
    }else {
      tvMsgCount.setVisibility(GONE);
    }
  }

  @Override
  public void setChecked(boolean checked) {
    setChecked(false, checked);
  }

  /**
   * The group is told first, so the previous tab is unchecked and the listener fires before this
   * view's own style changes. Unchecking only restyles this view, because the group ignores it.
   */
  public void setChecked(boolean isUserTouch, boolean isChecked) {
    this.isUserTouch = isUserTouch;
    this.isChecked = isChecked;
    if (mParentView != null) {
      mParentView.setChecked(this, isUserTouch, this.isChecked);
    }
    TextPaint tp = textView.getPaint();
    if (this.isChecked) {
      textView.setTextColor(mSelectColor);
      tp.setFakeBoldText(true);
      imageView.setImageResource(mSelectIcon);
    } else {
      textView.setTextColor(mNormalColor);
      tp.setFakeBoldText(false);
      imageView.setImageResource(mNormalIcon);
    }
  }

  /**
   * Changes only the shown image and not the stored mNormalIcon, so the next setChecked call
   * reapplies the icons read from the attributes.
   */
  public void setmNormalIcon(int res){
    if (imageView != null){
      imageView.setImageResource(res);
    }

  }

  @Override
  public boolean isChecked() {
    return isChecked;
  }

  @Override
  public void toggle() {
    // Toggling off a checked tab leaves the group with no checked tab, since the group does
    // nothing on uncheck.
    setChecked(!isChecked);
  }

  @Override
  public void registerParent(NavigationCheckGroupView parent) {
    this.mParentView = parent;
  }

  @Override
  public void onClick(View v) {
    setChecked(true, true);
  }

}
