/*
 * Full-screen popup that lists ActivityHolder rows under a title, slides its operate panel in and
 * out, and reports row taps to an OperateBack callback. The static showAtLocation builds the
 * window, fills the title and rows, and shows it at the top of the parent, waiting for the parent
 * to attach to a window if needed. Cancel and the mask both dismiss it; any other clicked view is
 * treated as a row whose tag holds its holder. The owner must call onDestroy to close the window
 * and drop its references.
 */
package com.obmeren.base.ui.view;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.ViewAnimationUtils;
import com.obmeren.base.utils.ViewNullUtils;

import java.lang.reflect.Field;
import java.util.List;

public class ActivityPopuWindow extends PopupWindow implements View.OnClickListener {
    public static final String TAG = "ActivityPopuWindow";
    private Activity mActivity;
    private final LayoutInflater mLayoutInflater;
    private LinearLayout mLayoutOperate;
    private LinearLayout mLayoutContainer;
    private View mBtnCancle;
    private OperateBack mOperateBack;
    private TextView mTvTitle;

    private String title;

    private View mMask;


    public static ActivityPopuWindow showAtLocation(Activity activity, String title, List<ActivityHolder> holderList, View parent, OperateBack operateBack) {
        final ActivityPopuWindow window = new ActivityPopuWindow(activity,operateBack);
        window.setTitle(title);
        window.setItems(holderList);

        // A view without a window token cannot anchor a popup, so showing is deferred until the
        // view is attached.
        if (parent.getWindowToken() != null) {
            window.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            //View还没attach到window， 监听view attach到window后再显示popup
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                @Override
                public void onViewAttachedToWindow(View v) {
                    // The listener removes itself after the first successful show, so later
                    // re-attaches do not show the popup again.
                    if (v.getWindowToken() != null) {
                        window.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                        v.removeOnAttachStateChangeListener(this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
        return window;
    }


    public ActivityPopuWindow(Activity mActivity, OperateBack operateBack) {
        this.mActivity = mActivity;
        this.mOperateBack = operateBack;

        mLayoutInflater = LayoutInflater.from(mActivity);
        View rootView = View.inflate(mActivity, R.layout.popu_bottomitem_activity, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Match-parent size and focus let the mask cover the screen and receive taps outside the
        // panel. Clipping is turned off so the popup may extend past the screen edges.
        setFocusable(true);
        setAnimationStyle(R.style.anim_popu_copyormove);
        setClippingEnabled(false);

        mLayoutOperate = (LinearLayout) rootView.findViewById(R.id.layout_popu_activity_operate);
        mLayoutContainer = (LinearLayout) rootView.findViewById(R.id.layout_popu_activity_container);
        mBtnCancle = rootView.findViewById(R.id.layout_popu_activity_cancle);
        mTvTitle = (TextView) rootView.findViewById(R.id.layout_popu_activity_title);
        mMask = rootView.findViewById(R.id.layout_popu_activity_mask);

        mBtnCancle.setOnClickListener(this);
        mMask.setOnClickListener(this);

        // 通过反射打开PopupWindow的mClipToScreen
        if (Build.VERSION.SDK_INT >= 21) {
            Field field = null;
            try {
                field = PopupWindow.class.getDeclaredField("mClipToScreen");
                field.setAccessible(true);
                field.set(this, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 初始化弹出窗口的视图
     */
    public void setItems(List<ActivityHolder> holderList) {
        // Old rows are removed first, so calling this again replaces the list instead of appending
        // to it. A null list throws on size.
        mLayoutContainer.removeAllViews();
        for (int i = 0; i < holderList.size(); i++) {
            final ActivityHolder holder = holderList.get(i);
            View itemView = mLayoutInflater.inflate(R.layout.item_bottompopu_activity, null);
            itemView.setOnClickListener(this);
            // The holder is stored as the tag so that onClick can recover which row was tapped.
            itemView.setTag(holder);
            TextView mTvTitle = (TextView)itemView.findViewById(R.id.tv_activity_title);
            // Enabled rows use the theme color for both title and state, and disabled rows use
            // gray. Disabled rows still get the click listener.
            if(holder.enable){
                mTvTitle.setTextColor( ContextCompat.getColor(mActivity,R.color.themeColor) );
            }else{
                mTvTitle.setTextColor( ContextCompat.getColor(mActivity,R.color.textGrayColor) );
            }
            mTvTitle.setText(holder.title);
            TextView mTvState = (TextView)itemView.findViewById(R.id.tv_activity_state);
            if(holder.enable){
                mTvState.setTextColor( ContextCompat.getColor(mActivity,R.color.themeColor) );
            }else{
                mTvState.setTextColor( ContextCompat.getColor(mActivity,R.color.textGrayColor) );
            }
            mTvState.setText(holder.state);
            mLayoutContainer.addView(itemView,i);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Showing is skipped once the activity is finishing or has been cleared by onDestroy, so
        // no popup is attached to a dying window.
        if (mActivity != null && !mActivity.isFinishing()) {
            super.showAtLocation(parent, gravity, x, y);
            ViewAnimationUtils.translationY(mLayoutOperate, 200, 100, 0);
        }
    }

    @Override
    public void dismiss() {
        // The panel slide-out starts with the last two arguments of the show animation swapped.
        // The window is then closed only while the activity is alive.
        ViewAnimationUtils.translationY(mLayoutOperate, 200, 0, 100);
        if (mActivity != null && !mActivity.isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_popu_activity_cancle || id == R.id.layout_popu_activity_mask) {
            dismiss();
        } else {
            // A tag that is not an ActivityHolder, or a callback that throws, is logged instead of
            // propagated.
            try {
                if (mOperateBack != null) {
                    mOperateBack.itemClick(this, (ActivityHolder) v.getTag());
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "err:" + e.getMessage());
            }
        }
    }


    public void setTitle(String title) {
        mTvTitle.setText(title);
    }


    Handler mHandler = new Handler();

    public void onDestroy() {
        if (isShowing()) {
            // super.dismiss is called directly, which skips this class's slide animation and
            // activity check.
            super.dismiss();
        }
        ViewNullUtils.nullView(mLayoutOperate);
        ViewNullUtils.nullView(mBtnCancle);
        ViewNullUtils.nullView(mMask);
        mActivity = null;
        mHandler = null;
        mActivity = null;
        mOperateBack = null;
    }


    public interface OperateBack {
        void itemClick(ActivityPopuWindow dialog, ActivityHolder holder);
    }

    public static class ActivityHolder {

        public int type;
        public String title;
        public String state;
        public boolean enable;

        public ActivityHolder(int type, String title, String state,boolean enable) {
            this.type = type;
            this.title = title;
            this.state = state;
            this.enable = enable;
        }
    }


}
