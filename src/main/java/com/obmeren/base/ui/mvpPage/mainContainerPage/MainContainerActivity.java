/*
 * Runs the app's main screen: a bottom tab group swaps the index, app and me fragments inside one
 * container, and a camera button with a one-time guide overlay sits above it. initView does the
 * setup in order. It attaches the tab listener, posts a restore of the last saved tab, then uses
 * the agreement popup to decide when permission checks, the new-user dialog and SDK init run.
 * Device IDs from MiitHelper are hashed and stored under IMEI_ID before loginAB is called. Sign-in
 * state and star counts reach the web tab's badge through an RxBus subscription and
 * EventBus-annotated methods.
 */
package com.obmeren.base.ui.mvpPage.mainContainerPage;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.R2;
import com.obmeren.base.app.MiitHelper;
import com.obmeren.base.app.PageStatisticsUtils;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.TempCleanController;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.netNew.entity.OperateStarEntity;
import com.obmeren.base.netNew.entity.RefreshEntity;
import com.obmeren.base.netNew.utils.AddStarOnSuccessAndFaultListener;
import com.obmeren.base.ui.activity.LoginNewActivity;
import com.obmeren.base.ui.activity.buy.GetOrRenewVipActivity;
import com.obmeren.base.ui.mvpPage.MyFragment.MyFragment;
import com.obmeren.base.ui.mvpPage.appPage.AppFragment;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.CameraCommonActivity;
import com.obmeren.base.ui.mvpPage.indexPage.IndexFragment;
import com.obmeren.base.ui.mvpPage.indexWebPage.IndexWebPageFragment;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.MD5Utils;
import com.obmeren.base.utils.TbsUtils;
import com.obmeren.base.utils.TimeUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.AgreementPopupWindow;
import com.obmeren.base.view.NewPeopleDialog;
import com.obmeren.base.view.checkView.NavigationCheckGroupView;
import com.obmeren.base.view.checkView.NavigationCheckGroupViewListener;
import com.obmeren.base.view.checkView.NavigationCheckView;
import com.obmeren.base.view.descAndOperate.NewSettingItemView;
import com.obmeren.base.view.picker.utils.RxBus;
import com.obmeren.discount.umengpush.UMManager;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainContainerActivity extends MvpBaseActivity<MainContainerPresenter> implements MainContainerView {

    @BindView(R2.id.navigationCheckGroupView)
    NavigationCheckGroupView navigationCheckGroupView;
    @BindView(R2.id.navigationCheckView_index)
    NavigationCheckView indexNavigationCheckView;
    @BindView(R2.id.navigationCheckView_app)
    NavigationCheckView appNavigationCheckView;
    @BindView(R2.id.navigationCheckView_indexweb)
    NavigationCheckView webNavigationCheckView;
    @BindView(R2.id.navigationCheckView_me)
    NavigationCheckView meNavigationCheckView;
    @BindView(R2.id.containerFrameLayout)
    FrameLayout containerFrameLayout;


    @BindView(R2.id.main_take)
    ImageView takePhoto;

    @BindView(R2.id.main_guide_iv)
    ImageView takeGuideTipView;

    @BindView(R2.id.main_guide_bg)
    View guideBg;


    /**
     * Each fragment is created the first time its tab is selected and after that is only shown or
     * hidden. A null field means that tab was never opened, and onBackPressed and settingItemClick
     * check for that.
     */
    private IndexFragment mIndexFragment;
    private AppFragment mAppFragment;
    /**
     * The indexweb tab opens GetOrRenewVipActivity instead of creating this fragment, so it is
     * only ever hidden, and only when non-null.
     */
    private IndexWebPageFragment mIndexWebPageFragment;
    private MyFragment mMyFragment;
    /**
     * PAGE is the intent extra key that launch writes. The no-argument launch passes APP.
     */
    public static final String PAGE = "page";
    public static final int INDEX = 0, APP = 1, MY = 2;
    /**
     * Set in theContentView and cleared in onDestroy only when it still points at this instance.
     * An older instance being destroyed therefore cannot wipe out a newer one that already
     * replaced it.
     */
    public static MainContainerActivity sMainContainerActivity;


    public static void launch(Activity activity) {
        launch(activity, APP);
    }

    public static void launch(Activity activity, int page) {
        Intent intent = new Intent(activity, MainContainerActivity.class);
        intent.putExtra(PAGE, page);
        activity.startActivity(intent);
    }


    /**
     * Besides returning the layout, this publishes the instance through sMainContainerActivity.
     */
    @Override
    protected int theContentView() {
        sMainContainerActivity = this;
        return R.layout.activity_main_container;
    }

    /**
     * Checks page statistics against this activity first, then gives the presenter the activity
     * lifecycle.
     */
    @Override
    protected MainContainerPresenter createPresenter() {
        PageStatisticsUtils.getInstance().checkLast(this);
        return new MainContainerPresenter(this, getLifecycle());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setData(String s) {

    }

    @Override
    protected void initView() {
        super.initView();

        // When the config asks for it, the camera screen opens straight away on top; the rest of
        // setup still runs underneath.
        if (GKConfigController.getInstance().autoStartCamera()) {
            CameraCommonActivity.launch(this);
        }
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        newPeopleDialog = new NewPeopleDialog(this);
        // Each selection builds one transaction. It adds the chosen fragment on first use or shows
        // it, and hides every other fragment that exists. The commit allows state loss, so a
        // selection made after state is saved does not throw.
        navigationCheckGroupView.setCheckGroupViewListener(new NavigationCheckGroupViewListener() {
            @Override
            public void selectedCheckView(boolean isChecked, NavigationCheckView currentNavigationCheckView) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (currentNavigationCheckView.getId() == R.id.navigationCheckView_index) {
                    if (mIndexFragment == null) {
                        mIndexFragment = new IndexFragment();
                        transaction.add(R.id.containerFrameLayout, mIndexFragment);
                    } else {
                        transaction.show(mIndexFragment);
                    }
                    if (mAppFragment != null) {
                        transaction.hide(mAppFragment);
                    }
                    if (mIndexWebPageFragment != null) {
                        transaction.hide(mIndexWebPageFragment);
                    }
                    if (mMyFragment != null) {
                        transaction.hide(mMyFragment);
                    }
                    // isChecked gates only the UMManager event. The exposure report and the saved
                    // tab index run on every call.
                    if (isChecked) {
                        UMManager.getInstance().onEvent("LAB", "LAB01-02");
                    }
                    EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_document_page", "expose");
                    // Saving 0 makes the posted restore below open the index tab on the next
                    // launch.
                    SharedPreferencesHelper.getInstance().put("MainContainerActivity_main_page", 0);
                } else if (currentNavigationCheckView.getId() == R.id.navigationCheckView_app) {
                    if (mAppFragment == null) {
                        mAppFragment = new AppFragment();
                        transaction.add(R.id.containerFrameLayout, mAppFragment);
                    } else {
                        transaction.show(mAppFragment);
                    }
                    if (mIndexFragment != null) {
                        transaction.hide(mIndexFragment);
                    }

                    if (mIndexWebPageFragment != null) {
                        transaction.hide(mIndexWebPageFragment);
                    }

                    if (mMyFragment != null) {
                        transaction.hide(mMyFragment);
                    }
                    if (isChecked) {
                        UMManager.getInstance().onEvent("LAB", "LAB01-01");
                    }
                    EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_application_page", "expose");
                    SharedPreferencesHelper.getInstance().put("MainContainerActivity_main_page", 1);
                } else if (currentNavigationCheckView.getId() == R.id.navigationCheckView_indexweb) {
                    // This branch touches no fragment, so the empty transaction commits and the
                    // fragment already on screen stays visible behind the VIP screen.
                    GetOrRenewVipActivity.launchActivity(MainContainerActivity.this, "BaseGetOrRenewVipActivity_data_type");
                } else if (currentNavigationCheckView.getId() == R.id.navigationCheckView_me) {
                    // Unlike index and app, the me tab saves no tab index. The next launch
                    // therefore restores whichever of index or app was saved last.
                    if (mMyFragment == null) {
                        mMyFragment = new MyFragment();
                        transaction.add(R.id.containerFrameLayout, mMyFragment);
                    } else {
                        transaction.show(mMyFragment);
                    }
                    if (mIndexWebPageFragment != null) {
                        transaction.hide(mIndexWebPageFragment);
                    }
                    if (mIndexFragment != null) {
                        transaction.hide(mIndexFragment);
                    }
                    if (mAppFragment != null) {
                        transaction.hide(mAppFragment);
                    }
                }
                transaction.commitAllowingStateLoss();
            }
        });
        // Posted so it runs after the current setup pass, with the listener above already
        // attached. The default 1 opens the app tab on a first launch. A stored value other than 0
        // or 1 selects nothing.
        navigationCheckGroupView.post(new Runnable() {
            @Override
            public void run() {
                int mainPage = (int) SharedPreferencesHelper.getInstance().get("MainContainerActivity_main_page", 1);
                if (mainPage == 0) {
                    if (indexNavigationCheckView != null) {
                        indexNavigationCheckView.setChecked(true);
                    }
                } else if (mainPage == 1) {
                    if (appNavigationCheckView != null) {
                        appNavigationCheckView.setChecked(true);
                    }
                }
            }
        });

        // checkShow decides whether the agreement popup appears. If it returns true, permissions,
        // tips, the card message and SDK init wait for its dismissal. Otherwise they run now, with
        // showNewPeople taking the place of checkPer.
        if (AgreementPopupWindow.checkShow(this, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // firstCheck true means that with all permissions granted a default login runs. If
                // any are missing they are requested, which leads to loadFirstUserData.
                checkPer(true);
                showTips(true);
                UMManager.getInstance().showCardMessage(MainContainerActivity.this);
                SDAppLication.initcsj();
                TbsUtils.init();
                LogUtils.e("0000", "---00---");
            }
        })) {

        } else {
            showNewPeople();
            UMManager.getInstance().showCardMessage(MainContainerActivity.this);
            SDAppLication.initcsj();
            TbsUtils.init();
            LogUtils.e("0000", "---00---");

        }

        // The flag is written before the views are made visible, so the guide appears on one
        // launch only, even if that launch is cut short.
        boolean hasGuide = (boolean) SharedPreferencesHelper.getInstance().get("FIRST_MAIN_GUIDE", false);
        if (!hasGuide) {
            //首次出现
            SharedPreferencesHelper.getInstance().put("FIRST_MAIN_GUIDE", true);
            takeGuideTipView.setVisibility(View.VISIBLE);
            guideBg.setVisibility(View.VISIBLE);
        } else {
            takeGuideTipView.setVisibility(View.GONE);
            guideBg.setVisibility(View.GONE);
        }

        // Tapping the tip hides only the tip. The dimmed background stays until it is tapped
        // itself.
        takeGuideTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeGuideTipView.setVisibility(View.GONE);
            }
        });

        guideBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeGuideTipView.setVisibility(View.GONE);
                guideBg.setVisibility(View.GONE);
            }
        });

        // Only the String "Refresh_UserInfo" re-reads sign state; other strings on the bus are
        // ignored. onDestroy disposes this subscription.
        mDisposable_refreshUser = RxBus.singleton().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        if (data.equals("Refresh_UserInfo")) {
                            checkTips();
                        }
                    }
                });

        // Runs once now so the tip reflects the cached user before any refresh message arrives.
        checkTips();
        TempCleanController.startCleanTemp();

        // Only for token logins: requests the star operation for "all" and passes the result to
        // the web tab badge.
        if (UserInfoController.getInstance().isTokenLogin()) {
            UserInfoController.getInstance().operateStar("all", new AddStarOnSuccessAndFaultListener() {
                @Override
                public void addStarFinish(OperateStarEntity result) {
                    checkMsgCount(result);
                }
            });
        }

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeGuideTipView.setVisibility(View.GONE);
                CameraCommonActivity.launch(getActivity());
                EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_MainContainerActivity", "takephoto");

            }
        });
    }

    private NewPeopleDialog newPeopleDialog;
    private Disposable mDisposable_refreshUser;

    /**
     * Shows the dialog on first install, meaning FIRST_INSTALL is false. Otherwise it shows only
     * for a non-VIP user whose day count since NEWPEOPLE_SHOW_TIME is at least 1. With no stored
     * time the default is now, so the count is measured from this moment. Example: FIRST_INSTALL
     * true, not VIP, day 2 shows it; day 0 does not. A dialog already on screen returns early.
     */
    private void showNewPeople() {
        if (newPeopleDialog != null && newPeopleDialog.isShowing()) {
            return;
        }
        boolean isFristInstall = (boolean) SharedPreferencesHelper.getInstance().get("FIRST_INSTALL", false);
        long time = System.currentTimeMillis();
        String show_time = (String) SharedPreferencesHelper.getInstance().get("NEWPEOPLE_SHOW_TIME", "" + time);
        int day = TimeUtils.DateDifference("" + show_time);
        Log.e("1111", "day:" + show_time);

        if (!isFristInstall) {
            //首次安装 显示
            newPeopleDialog.show();
        } else {
            //非首次安装
            if (!UserInfoController.getInstance().isVip()) {
                if (day >= 1) {
                    //至少一天 显示
                    newPeopleDialog.show();
                }
            }
        }
    }

    /**
     * EventBus delivers star results on the main thread, and they go through the same badge logic
     * as the login-time request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OperateStarEntity entity) {
        checkMsgCount(entity);
    }

    /**
     * A positive result becomes the badge number, for example 3 gives showMsg(3). Zero or a
     * negative result passes -1. A null entity or an unbound view leaves the badge untouched.
     */
    private void checkMsgCount(OperateStarEntity entity) {
        if (entity != null && webNavigationCheckView != null) {
            // Because of the outer check, only the result value decides the branch here.
            if (entity != null && entity.getResult() > 0) {
                webNavigationCheckView.showMsg(entity.getResult());
            } else {
                webNavigationCheckView.showMsg(-1);
            }
        }
    }

    /**
     * Reads the available user info on each call, so calling it after Refresh_UserInfo picks up
     * the new sign state.
     */
    public void checkTips() {
        if (UserInfoController.getInstance().getAvailableUserInfo().isSignstate()) {
            //签到了
            showTips(false);
        } else {
            //没有签到
            showTips(true);
        }
    }

    /**
     * Writes straight to the bound web tab view, so it needs the views to be bound.
     */
    public void showTips(boolean isShow) {
        webNavigationCheckView.showTips(isShow);
    }

    /**
     * Built on the first checkPer call and reused for every later request.
     */
    private String[] mPermissions;
    private boolean toPermissions = false;

    /**
     * If all four permissions are granted, firstCheck true runs the default login and false goes
     * to showNewPeople. Otherwise requestEach asks for the whole array.
     */
    private void checkPer(boolean firstCheck) {

        if (mPermissions == null) {
            mPermissions = new String[4];
            mPermissions[0] = Manifest.permission.READ_PHONE_STATE;
            mPermissions[1] = Manifest.permission.CAMERA;
            mPermissions[2] = Manifest.permission.READ_EXTERNAL_STORAGE;
            mPermissions[3] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        if (getPermissions().isGranted(Manifest.permission.READ_PHONE_STATE)
                && getPermissions().isGranted(Manifest.permission.CAMERA)
                && getPermissions().isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && getPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            if (firstCheck) {
                Log.e("RRRRRR", "firstCheck1");
                UserInfoController.getInstance().loginDefault();
            } else {
                Log.e("RRRRRR", "firstCheck2");
                showNewPeople();
                LogUtils.e("1111", "check new people ");
            }
        } else {
            // The consumer runs once per permission and never looks at whether it was granted. The
            // READ_PHONE_STATE result starts loadFirstUserData in either case.
            getPermissions().requestEach(mPermissions).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    if (Manifest.permission.CAMERA.equals(permission.name)) {
                        UMManager.getInstance().onEvent("STA", "STA01-05");
                    }
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {
                        UMManager.getInstance().onEvent("STA", "STA01-06");
                    }
                    if (Manifest.permission.READ_PHONE_STATE.equals(permission.name)) {
                        UMManager.getInstance().onEvent("STA", "STA01-07");
                        loadFirstUserData();
                        Log.e("RRRRRR", "firstCheck1  loadFirstUserData");

                    }

                }
            });
        }
    }


    /**
     * Starts the device ID callback, then picks the login flow in the same call without waiting on
     * it. Under test rule 2 with no logged-in user, the login screen opens and the new-user dialog
     * follows when it closes or is backed out of. Every other case shows the dialog at once.
     */
    public void loadFirstUserData() {
        MiitHelper.getInstance().getDeviceIds(this, new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(boolean isSupported, String oaid, String vaid) {
                String imei = "";
                // The oaid is used when it is supported and non-empty. Otherwise the code needs
                // READ_PHONE_STATE, uses the telephony device ID, and falls back to ANDROID_ID
                // when that is null. Without the permission the ID stays an empty string.
                if (!isSupported || TextUtils.isEmpty(oaid)) {
                    if (ActivityCompat.checkSelfPermission(MainContainerActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        if (tm.getDeviceId() != null) {
                            imei = tm.getDeviceId();
                        } else {
                            ContentResolver cr = getApplicationContext().getContentResolver();
                            imei = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
                        }
                    }
                } else {
                    imei = oaid;
                }
                // Whatever its source, only the upper-cased MD5Utils hash is stored under IMEI_ID,
                // and this happens before loginAB is called.
                imei = MD5Utils.MD5_32bit(imei).toUpperCase();
                SharedPreferencesHelper.getInstance().put("IMEI_ID", imei);
                UserInfoController.getInstance().loginAB();
            }
        });

        if (UserInfoController.getInstance().getTestRule() == 2 && !UserInfoController.getInstance().isUserLogin()) {
            LoginNewActivity.launch(this, new LoginNewActivity.LoginNewInterface() {
                @Override
                public void closeActivity(Activity activity) {
                    showNewPeople();
                }

                @Override
                public void onBack(Activity activity, int loginType) {
                    showNewPeople();
                }
            });
        } else {
            showNewPeople();
        }
    }

    /**
     * Same ID lookup, hashing and loginAB call as loadFirstUserData, without the login screen or
     * the new-user dialog step.
     */
    public void loadABdata() {
        MiitHelper.getInstance().getDeviceIds(this, new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(boolean isSupported, String oaid, String vaid) {
                String imei = "";
                if (!isSupported || TextUtils.isEmpty(oaid)) {
                    if (ActivityCompat.checkSelfPermission(MainContainerActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        if (tm.getDeviceId() != null) {
                            imei = tm.getDeviceId();
                        } else {
                            ContentResolver cr = getApplicationContext().getContentResolver();
                            imei = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
                        }
                    }
                } else {
                    imei = oaid;
                }
                imei = MD5Utils.MD5_32bit(imei).toUpperCase();
                SharedPreferencesHelper.getInstance().put("IMEI_ID", imei);
                UserInfoController.getInstance().loginAB();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Disposing stops the RxBus consumer from calling checkTips on this destroyed instance.
        mDisposable_refreshUser.dispose();
        if (sMainContainerActivity == this) {
            sMainContainerActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Hides the tab bar and the camera button together; showNavigationView brings both back.
     */
    public void hideNavigationView() {
        navigationCheckGroupView.setVisibility(View.GONE);
        takePhoto.setVisibility(View.GONE);
    }

    public void showNavigationView() {
        navigationCheckGroupView.setVisibility(View.VISIBLE);
        takePhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Only logs, and only when no user is logged in under test rule 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReciveLoginRequest(RefreshEntity entity) {
        if (!UserInfoController.getInstance().isUserLogin() && UserInfoController.getInstance().getTestRule() == 2) {
            Log.e("RRRRRR", "onReciveLoginRequest");
        }

    }

    /**
     * Forwards clicks from a NewSettingItemView to the me fragment. They are dropped if that tab
     * was never opened.
     */
    public void settingItemClick(View view) {
        if (view instanceof NewSettingItemView) {
            if (mMyFragment != null) {
                mMyFragment.settingItemClick(view);
            }
        }
    }

    /**
     * Time of the last back press that showed the exit hint. The initial 0 makes the first press
     * always show it.
     */
    private long mPressedTime = 0;

    /**
     * Each existing fragment, hidden ones included, can consume the press, asked in index, app, me
     * order. If none does, two presses within 2000 ms go home. Presses at 10000 and 11500 ms show
     * the hint and then leave. Presses at 10000 and 12500 ms show the hint twice, and the second
     * press resets the time.
     */
    @Override
    public void onBackPressed() {

        if (mIndexFragment != null && mIndexFragment.onBackPressed()) {
            return;
        } else if (mAppFragment != null && mAppFragment.onBackPressed()) {
            return;
        } else if (mMyFragment != null && mMyFragment.onBackPressed()) {
            return;
        } else {
            long mNowTime = System.currentTimeMillis();
            if ((mNowTime - mPressedTime) > 2000) {//比较两次按键时间差
                ToastUtils.showNormal("再次点击返回桌面");
                mPressedTime = mNowTime;
            } else {//返回桌面
                onBackPressedToHome();
            }
        }
    }
}
