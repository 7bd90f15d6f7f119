/*
 * Runs a rewarded video ad in a full-screen activity. onCreate removes the title bar, goes full
 * screen, sets the layout and calls adver, which shows the ad through AdRewardHolder. A reward
 * asks UserInfoController to add credit and shows the server's tip, and the activity closes when
 * the ad ends. The class also holds a vertical, paged feed of express draw ads: initView connects
 * the RecyclerView, AdLayoutManager and DrawAdAdapter around the shared datas list. Reaching the
 * bottom page loads more ads, and a finished ad video starts a countdown that advances to the next
 * page.
 */
package com.obmeren.base.ui.mvpPage.drawAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.gyf.immersionbar.BarProperties;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnBarListener;
import com.obmeren.base.R;
import com.obmeren.base.adHelper.AdRewardHolder;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.netNew.entity.OperateStarEntity;
import com.obmeren.base.netNew.utils.AddStarOnSuccessAndFaultListener;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.discount.umengpush.UMManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频流广告在线预览功能
 */

public class DrawAdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivClose;
    private TouchRecyclerView mRecyclerView;
    private DrawAdAdapter mAdapter;
    private AdLayoutManager mLayoutManager;
    private List<DrawAdItem> datas = new ArrayList<DrawAdItem>();

    private boolean isScrollEnabled;
    private String mAdSid = null;
    private int currentPosition;


    protected TTAdNative mTTAdNative;
    protected AdSlot mAdSlot;


    /**
     * Starts the activity with no extras.
     */
    public static void launch(Activity context) {
        Intent splash = new Intent(context, DrawAdActivity.class);
        context.startActivity(splash);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any Throwable from the window setup is swallowed so the layout is still set and the ad
        // still shown.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Throwable e) {

        }
        setContentView(R.layout.activity_drawad);
        adver();
    }

    /**
     * Created once, on the first adver call, and reused on later calls.
     */
    private AdRewardHolder adRewardHolder;

    /**
     * Each call shows the ad again through the same holder and callbacks.
     */
    public void adver() {
        if (adRewardHolder == null) {
            adRewardHolder = new AdRewardHolder(this, false, new AdRewardHolder.AdBackListener() {
                @Override
                public void rewardAdSuccess() {
                    ToastUtils.showNormal("正在领取...");
                    // Credit is requested with the "adver" operation; the feed below uses
                    // "adverWithoutStar" instead.
                    UserInfoController.getInstance().operateStar("adver", new AddStarOnSuccessAndFaultListener() {
                        @Override
                        public void addStarFinish(OperateStarEntity mOperateStarEntity) {
                            // Uses the server's tip when it has one, otherwise a fixed success
                            // message.
                            if (mOperateStarEntity != null && !TextUtils.isEmpty(mOperateStarEntity.getTip())) {
                                ToastUtils.showNormal(mOperateStarEntity.getTip());
                            } else {
                                ToastUtils.showNormal("恭喜您获得免费识别次数~");
                            }
                        }
                    });
                }

                @Override
                public void rewardAdcancle() {

                }

                @Override
                public void rewardAdFailed(String code) {
                    // The failure code itself is shown as the toast text.
                    ToastUtils.showNormal(code);
                }

                @Override
                public void rewardAdComplete() {
                    // The activity closes once the rewarded ad completes.
                    finish();
                }
            });
        }


        adRewardHolder.showTTAd();
    }

    protected void initView() {
        // Builds the paged ad feed; the adapter is handed the same datas list that loadDrawAd
        // appends to.
        mRecyclerView = (TouchRecyclerView) findViewById(R.id.recycler);
        ivClose = (ImageView) findViewById(R.id.iv_drawad_close);
        ivClose.setOnClickListener(this);

        mLayoutManager = new AdLayoutManager(this, OrientationHelper.VERTICAL, false) {
        };
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mAdapter = new DrawAdAdapter(this, datas);
        mAdapter.setDrawAdListener(new DrawAdAdapter.DrawAdListener() {
            @Override

            public void nextAd() {
                if (currentPosition + 1 < mAdapter.getItemCount()) {
                    mRecyclerView.scrollToPosition(currentPosition + 1);
                    currentPosition += 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setCanDown(false);
        setScrollEnabled(false);
        initListener();

        //融合状态栏
        ImmersionBar.with(this).transparentStatusBar().setOnBarListener(new OnBarListener() {
            @Override
            public void onBarChange(BarProperties mBarProperties) {
                if (!mBarProperties.isNotchScreen()) {
                    return;
                }
                if (ivClose == null) {
                    return;
                }
                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) ivClose.getLayoutParams();
                mLayoutParams.topMargin = mBarProperties.getNotchHeight();
                ivClose.setLayoutParams(mLayoutParams);
            }
        }).init();
    }

    /**
     * Needs mTTAdNative and mAdSlot to be set before it is called; load errors are only logged.
     */
    protected void loadDrawAd() {
        mTTAdNative.loadExpressDrawFeedAd(mAdSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.e("1111", "loadExpressDrawFeedAd" + code + " " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result only shows a toast and adds no pages.
                if (ads == null || ads.isEmpty()) {
                    ToastUtils.showNormal("未发现广告");
                    return;
                }
                // Each ad gets its video and interaction listeners and is then rendered; it joins
                // the feed only in onRenderSuccess, so pages follow render completion order, and
                // ads whose render fails are never shown.
                for (TTNativeExpressAd mTTNativeExpressAd : ads) {
                    mTTNativeExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoAdStartPlay() {
                            //视频开始播放
                            UMManager.getInstance().onEvent("AD", "AD01-05");
                        }

                        @Override
                        public void onVideoAdPaused() {

                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                        }


                        @Override
                        public void onProgressUpdate(long current, long duration) {
                        }

                        @Override
                        public void onVideoLoad() {
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {

                        }

                        @Override
                        public void onVideoAdComplete() {
                            // A finished video requests credit, turns the scroll flag on and
                            // starts the current page's countdown.
                            UserInfoController.getInstance().operateStar("adverWithoutStar", new AddStarOnSuccessAndFaultListener() {
                                @Override
                                public void addStarFinish(OperateStarEntity mOperateStarEntity) {
                                    if (mOperateStarEntity != null && !TextUtils.isEmpty(mOperateStarEntity.getTip())) {
                                        ToastUtils.showNormal(mOperateStarEntity.getTip());
                                    } else {
                                        ToastUtils.showNormal("恭喜您获得免费识别次数~");
                                    }
                                }
                            });
                            setScrollEnabled(true);
                            // The holder map may have no entry for the current position, in which
                            // case no countdown is started.
                            if (mAdapter.getViewHolderMap().get(currentPosition) == null) {
                                return;
                            }
                            // Math.random()*5 is in [0, 5), and the cast truncates it to 0–4, so
                            // the wait is 3–7 seconds; for example 0.7 gives 3.5, then 3, then 6
                            // seconds.
                            int second = (int) (Math.random() * 5) + 3;
                            mAdapter.getViewHolderMap().get(currentPosition).complete(second);
                        }

                        @Override
                        public void onClickRetry() {

                        }
                    });

                    mTTNativeExpressAd.setCanInterruptVideoPlay(true);
                    mTTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // Type 2 makes DrawAdAdapter.loadData attach the ad's express view;
                            // notifying an insert at the new last index adds the page without
                            // rebinding earlier ones.
                            datas.add(new DrawAdItem(2, mTTNativeExpressAd, -1, -1));
                            mAdapter.notifyItemInserted(datas.size() - 1);
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                        }
                    });
                    //调用render方法开始渲染
                    mTTNativeExpressAd.render();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the pager listener so page callbacks stop after the activity is destroyed.
        if (mLayoutManager != null) {
            mLayoutManager.setOnViewPagerListener(null);
        }
    }

    private void initListener() {
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            //页面选中
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Cancels the countdown left from the previous page before any new one starts, and
                // fetches more ads when the selected page is the last one.
                currentPosition = position;
                mAdapter.releaseTimer();
                setScrollEnabled(false);
                if (isBottom) {
                    loadDrawAd();
                }
            }

            //页面释放
            @Override
            public void onPageRelease(boolean isNext, int position) {
                mAdapter.releaseTimer();
                setScrollEnabled(false);
                // Hides the countdown text on the page that was left, when its holder is still
                // mapped.
                if (mAdapter.getViewHolderMap().get(position) != null) {
                    mAdapter.getViewHolderMap().get(position).tvNext.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInitComplete() {
            }
        });
    }

    private void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public void onClick(View v) {
        // Only the close button's id closes the activity.
        if (R.id.iv_drawad_close == v.getId()) {
            finish();
        }
    }
}
