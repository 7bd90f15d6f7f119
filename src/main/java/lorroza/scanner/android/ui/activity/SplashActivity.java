/*
 * Runs the launch screen: it records the first-launch time, moves the skip/VIP button bar below a
 * notch, starts background data loading, and then waits for an "activity_ready" string on RxBus
 * before deciding whether to request a splash ad. Every exit (ad error, timeout, skip, countdown
 * end, button taps, TxAdViewListener's txAdToNext) goes through gotoMainAct, whose isFinishing
 * guard makes only the first call launch the main screen. The TxAdViewListener callbacks drive the
 * skip countdown text and reveal the button bar. onDestroy disposes the RxBus subscription and
 * clears the view fields that delayed callbacks check.
 */
package lorroza.scanner.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.gyf.immersionbar.BarProperties;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnBarListener;
import com.obmeren.base.adHelper.AdSwitch;
import com.obmeren.base.adHelper.JumpAdMark;
import com.obmeren.base.adHelper.adView.TxAdView;
import com.obmeren.base.adHelper.adView.TxAdViewListener;
import com.obmeren.base.adHelper.adtoutiaolibrary.TTAdManagerHolder;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.ui.activity.buy.GetOrRenewVipActivity;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.mainContainerPage.MainContainerActivity;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.view.picker.utils.RxBus;
import com.obmeren.discount.umengpush.UMManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import lorroza.scanner.android.R;

public class SplashActivity extends BaseActivity implements JumpAdMark, TxAdViewListener, View.OnClickListener{
    /**
     * Request timeout in milliseconds passed to loadSplashAd; if no ad arrives within 3000 ms,
     * onTimeout runs and the app moves on to the main screen.
     */
    private static final int AD_TIME_OUT = 3000;
    private FrameLayout flContainer;
    /**
     * Takes one integer, the whole seconds left, which txAdTime fills in.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    private TextView tvVip;
    private TextView tvSkip;
    private LinearLayout operateContainer;
    /**
     * Kept so onDestroy can dispose it; otherwise later "activity_ready" posts would still call
     * checkAD on a destroyed activity.
     */
    private Disposable adDisposable;
    private TxAdView txAdView;

    private TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        noTitle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_sd);
        tvVip = findViewById(R.id.tv_vip);
        tvVip.setOnClickListener(this);
        tvSkip = findViewById(R.id.tv_times);
        tvSkip.setOnClickListener(this);
        // The timestamp is stored only when no AD_START_TIME exists yet, so the key keeps the very
        // first launch time and later launches leave it unchanged.
        String tstime = System.currentTimeMillis() + "";
        if (TextUtils.isEmpty((String) SharedPreferencesHelper.getInstance().get("AD_START_TIME", ""))) {
            //如果第一次启动时间不存在，则为第一次启动
            SharedPreferencesHelper.getInstance().put("AD_START_TIME", tstime);
        }
        flContainer = findViewById(R.id.fl_adcontainer);
        operateContainer = findViewById(R.id.ll_btnContainer);
        // On notched screens the button bar's top margin is set to the notch height so the buttons
        // are not drawn under the notch; the cast assumes the bar sits in a FrameLayout.
        ImmersionBar.with(this).setOnBarListener(new OnBarListener() {
            @Override
            public void onBarChange(BarProperties barProperties) {
                if(barProperties.isNotchScreen()){
                    if(operateContainer != null){
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) operateContainer.getLayoutParams();
                        params.topMargin = barProperties.getNotchHeight();
                        operateContainer.setLayoutParams(params);
                    }
                }
            }
        }).init();
        // The ad decision waits for this signal instead of running in onCreate; other strings are
        // ignored, and each "activity_ready" post calls checkAD again.
        adDisposable = RxBus.singleton().toObservable(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                       if("activity_ready".equals(s)){
                          checkAD();
                       }
                    }
                });
        // Data loading starts right away and does not wait for the ad decision.
        readyData();
    }

    /** 检测广告*/
    private void checkAD(){
        // When the switch is off, no ad is requested and the main screen opens at once.
        if(AdSwitch.isMainShowAd()){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            LogUtils.e("11111","isad:"+SharedPreferencesHelper.getInstance().get("FIRST_SHOW_AD",false));
                loadCSJAD();
        }else{
            LogUtils.e("1111","gotomain");
            gotoMainAct(false);
        }
    }


    /** 加载穿山甲广告*/
    private void loadCSJAD(){
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //步骤2:创建TTAdNative对象,createAdNative(Context context) banner广告context需要传入Activity对象
        TTAdNative ttAdNative = ttAdManager.createAdNative(SplashActivity.this);
        // Asks for a template ad view sized 1080 by 1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID") //广告位id
                .setExpressViewAcceptedSize(1080f, 1920f) //期望模板广告view的size
                .build();
        //步骤4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // Load errors and timeouts both go straight to the main screen, so a failed request
            // never leaves the user on the splash.
            @Override
            public void onError(int code, String message) {
                Log.e("csj_saplash_ad",String.valueOf( message));
                gotoMainAct(false);
            }

            @Override
            public void onTimeout() {
                Log.e("csj_saplash_ad",String.valueOf( "开屏广告请求时间超时" ));
                gotoMainAct(false);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.e("csj_saplash_ad",String.valueOf( "开屏广告请求成功" ));
                //获取SplashView
                View view = ad.getSplashView();
                // The ad view is attached only while the activity is alive and the container
                // exists; otherwise the app moves on, though the listener below is still
                // registered.
                if (view != null && flContainer != null && !isFinishing()) {
                    flContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    flContainer.addView(view);
                } else {
                    gotoMainAct(false);
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {


                    }

                    // Skip and countdown end both lead to the main screen; clicks and shows leave
                    // the splash in place.
                    @Override
                    public void onAdSkip() {
                        gotoMainAct(false);
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.e("csj_saplash_ad",String.valueOf( "开屏广告倒计时结束"));
                        gotoMainAct(false);
                    }
                });
            }
        }, AD_TIME_OUT);
    }


    /**初始化数据*/
    private void readyData(){
        UserInfoController.getInstance().appStart();
        DaoDataOperateHelper.getInstance().loadData();
        UserInfoController.getInstance().getActiveconf();
        UserInfoController.getInstance().getOcrUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses are consumed by returning true, so they cannot leave the splash;
        // other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void gotoMainAct(boolean openvip){
        // After the first call, finish() makes isFinishing true, so later calls from other
        // callbacks return here and do not open a second main screen.
        if(isFinishing()){ return; }
        MainContainerActivity.launch(SplashActivity.this);
        // The VIP screen is launched after the main screen so it opens on top of it; the splash
        // then finishes in either case.
        if(openvip){
            GetOrRenewVipActivity.launchActivity(SplashActivity.this,"BaseGetOrRenewVipActivity_data_type");
        }
        finish();
    }


    @Override
    public void txAdReadyShow() {
        UMManager.getInstance().onEvent("AD","AD01-05");
        // In ad mode 3 the button bar shows at once; in any other mode it appears after
        // getSplashShipDelayTime milliseconds.
        if(UserInfoController.getInstance().getAdMode() != 3){
            if(operateContainer != null){
                operateContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the delayed task because onDestroy may have cleared
                        // the field before the delay ends.
                        if(operateContainer != null){
                            operateContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }, UserInfoController.getInstance().getSplashShipDelayTime());
            }
        }else{
            if(operateContainer != null){
                operateContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void txAdTime(long millisUntilFinished) {
        if(tvSkip != null){
            // Remaining time is rounded to the nearest second: 2500 ms gives 2.5f, which rounds to
            // 3, and 2400 ms gives 2.
            tvSkip.setText(String.format(SKIP_TEXT,  Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    public void txAdToNext() {
        gotoMainAct(false);
    }

    @Override
    public void onClick(View v) {
        // The VIP text opens the main screen plus the VIP purchase screen; the countdown text
        // skips to the main screen only.
        switch (v.getId()){
            case R.id.tv_vip:
                gotoMainAct(true);
                break;
            case R.id.tv_times:
                gotoMainAct(false);
                break;
        }
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        if(txAdView != null){
            txAdView.onDestory();
            txAdView = null;
        }
        if (null != adDisposable) {
            adDisposable.dispose();
            adDisposable = null;
        }

        // Clearing the view fields makes any still-pending posted task or ad callback find null
        // and skip its view work.
        if(flContainer != null){
            flContainer = null;
        }
        if(operateContainer != null){
            operateContainer = null;
        }
        if(tvVip != null){
            tvVip = null;
        }
        if(tvSkip != null){
            tvSkip = null;
        }
    }
}
