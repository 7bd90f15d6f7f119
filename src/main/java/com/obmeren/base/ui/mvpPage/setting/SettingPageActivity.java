/*
 * Settings screen that loads the shared config holder into a column of setting rows, edits that
 * holder as rows are tapped, and writes it back through GKConfigController on every pause. Row
 * clicks reach settingItemClick, which branches on the row's string tag. Most rows flip a 0/1
 * flag, while filter, save path, reset and watermark open dialogs, and picture size, PDF size,
 * about and logout open other screens. onResume refreshes the rows that those other screens can
 * change. An RxBus subscription hides the logout row when a logout event arrives and is disposed
 * in onDestroy.
 */
package com.obmeren.base.ui.mvpPage.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.GKConfigHolder;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.UmMengEventHelper;
import com.obmeren.base.model.RxHolder.RxUserStateHolder;
import com.obmeren.base.netNew.entity.ActivityConfigEntity;
import com.obmeren.base.ui.activity.DocumentPdfSizeActivity;
import com.obmeren.base.ui.activity.buy.GetVipWindowActivity;
import com.obmeren.base.ui.mvpPage.aboutUs.AboutUsActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.picSize.DocumentPicSizeActivity;
import com.obmeren.base.ui.mvpPage.quite.CancellVerificationPhoneActivity;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.PackageAndDeviceUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.descAndOperate.NewSettingItemView;
import com.obmeren.base.view.picker.utils.RxBus;
import com.obmeren.base.view.toolbar.CommonToolBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

public class SettingPageActivity extends MvpBaseActivity<SettingPagePresenter> implements SettingPageView {

    @BindView(R.id.nsiv_my_savepath)
    NewSettingItemView mNstvSavePath;
    @BindView(R.id.nsiv_my_flitter)
    NewSettingItemView mNstvFlitter;
    @BindView(R.id.nsiv_my_imgsize)
    NewSettingItemView mNstvImgSize;
    @BindView(R.id.nsiv_my_autoClip)
    NewSettingItemView mNstvAutoClip;
    @BindView(R.id.nsiv_my_systemCamera)
    NewSettingItemView mNstvSystemCamera;
    @BindView(R.id.nsiv_my_autoSaveToAlbum)
    NewSettingItemView mNstvAutoSaveToAlbum;
    @BindView(R.id.nsiv_my_showDetail)
    NewSettingItemView mNstvShowDetail;
    @BindView(R.id.nsiv_my_autoStartCamera)
    NewSettingItemView mNstvAutoStartCamera;
    @BindView(R.id.nsiv_my_shareSize)
    NewSettingItemView mNstvShareSize;
    @BindView(R.id.nsiv_my_shareWaterMark)
    NewSettingItemView mNstvWaterMark;
    @BindView(R.id.nsiv_newsetting_logout)
    NewSettingItemView logout;
    @BindView(R.id.tv_my_version)
    TextView mTvVersion;
    @BindView(R.id.toolbar)
    CommonToolBar mToolbar;
    /**
     * Filter choices fetched on each tap of the filter row; the dialog callback indexes into this
     * list by position, so it must stay the same list while the dialog is open.
     */
    private ArrayList<GKConfigController.FliterSettingHolder> mFliterList;
    /**
     * Working config that all toggles mutate; it is saved in onPause and replaced in setData and
     * after returning from the PDF size screen.
     */
    private GKConfigHolder mGKConfigHolder;
    /**
     * Created lazily by getPermissions.
     */
    private RxPermissions mRxPermissions;
    private MaterialDialog mBeifenMaterialDialog;
    /**
     * Set when the PDF size screen is opened so onResume knows to reload the config once, after
     * which it is cleared.
     */
    private boolean toDocumentPdfSizeActivity = false;
    /**
     * RxBus subscription for user-state events, held so onDestroy can dispose it.
     */
    private Disposable disposable;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SettingPageActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected int theContentView() {
        return R.layout.activity_settingpage;
    }

    @Override
    protected SettingPagePresenter createPresenter() {
        return new SettingPagePresenter(this, this.getLifecycle());
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this)
                .transparentStatusBar().statusBarView(R.id.statusView).statusBarDarkFont(true).init();
        mToolbar.setTitle("设置");
        mToolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int id) {
                // Toolbar id 0 closes the screen; other ids are ignored.
                if (id == 0) {
                    finish();
                }
            }
        });
        // The logout row is shown only for a user logged in at creation; later logouts hide it
        // through the RxBus event subscribed in initData.
        if (UserInfoController.getInstance().isUserLogin()) {
            logout.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.GONE);
        }
        LogUtils.e("1111", "work" + WorkflowController.getInstance().getAppOverseer().getAppItem().title);
        EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SettingPageActivity", "expose");
    }

    @Override
    protected void initData() {
        super.initData();
        mTvVersion.setText("v" + PackageAndDeviceUtils.getVerName());

        // Fills every row from the stored config and sets mGKConfigHolder, which onPause and the
        // click handler rely on.
        setData();
        disposable = RxBus.singleton().toObservable(RxUserStateHolder.class).subscribe(new Consumer<RxUserStateHolder>() {
            @Override
            public void accept(RxUserStateHolder rxUserstatebean) throws Exception {
                // 5000: user logged out
                if (5000 == rxUserstatebean.type) {
                    // The null check guards against an event arriving after the views have been
                    // cleared.
                    if (logout != null) {
                        logout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Every pause persists the holder, so toggles take effect without an explicit save;
        // nothing is saved if setData never ran.
        if (mGKConfigHolder != null) {
            GKConfigController.getInstance().saveConfig(mGKConfigHolder);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The PDF size screen saves its own changes, so the holder is reloaded here and the next
        // onPause saves the reloaded holder rather than the one read before leaving.
        if (toDocumentPdfSizeActivity) {
            // -- 子页pdf面板修改后返回，刷新pdf设置的样子
            mGKConfigHolder = GKConfigController.getInstance().getConfig();
            toDocumentPdfSizeActivity = false;
            if (mNstvShareSize != null) {
                showShareSize();
            }
        }
        // The picture size row is refreshed on every resume, not only after its screen, reading
        // the config straight from the controller.
        if (mNstvImgSize != null) {
            mNstvImgSize.setDescStr(GKConfigController.getInstance().getConfig().getPicSize().toString());
        }
    }

    private void setData() {
        mGKConfigHolder = GKConfigController.getInstance().getConfig();
        // Each 0/1 config flag maps to a switch, with 1 meaning on; the filter row shows the name
        // that getParameterFliter maps to the stored filter value.
        mNstvAutoClip.setSwitch(mGKConfigHolder.getAutoTrim() == 1);
        mNstvFlitter.setDescStr(GKConfigController.getInstance().getParameterFliter().getValue(
                mGKConfigHolder.getAutoFliter()));
        mNstvImgSize.setDescStr(GKConfigController.getInstance().getConfig().getPicSize().toString());
        mNstvSystemCamera.setSwitch(mGKConfigHolder.getUseSystemCamera() == 1);
        mNstvAutoSaveToAlbum.setSwitch(mGKConfigHolder.getSaveToAblum() == 1);
        mNstvShowDetail.setSwitch(mGKConfigHolder.getIsShowDetailed() == 1);
        mNstvAutoStartCamera.setSwitch(mGKConfigHolder.getAutoStartCamera() == 1);
        showShareSize();
        mNstvSavePath.setDescStr("当前目录为：" + mGKConfigHolder.getFilesavePath());
        mNstvWaterMark.setSwitch(mGKConfigHolder.getHasWaterMark() == 1);
        // Applies the VIP gate to the watermark row last, after its switch state is set.
        vipLimit();
    }

    private void showShareSize() {
        // Auto size shows a fixed label; otherwise width and height are joined, e.g. width 21 and
        // height 30 give "21cm * 30cm".
        if (mGKConfigHolder.getPdfSize().isAutoSize()) {
            mNstvShareSize.setDescStr("宽高自适应");
        } else {
            String desc = mGKConfigHolder.getPdfSize().getWidth() + "cm * " + mGKConfigHolder.getPdfSize().getHeight()
                    + "cm";
            mNstvShareSize.setDescStr(desc);
        }
    }

    @SuppressWarnings("unused")
    public void settingItemClick(View v) {
        // Every clickable row must be a NewSettingItemView with a non-null String tag naming its
        // case; an unknown tag matches no case and does nothing.
        final NewSettingItemView itemView = (NewSettingItemView) v;
        String tag = (String) itemView.getTag();
        switch (tag) {
            case "savepath":
                setSavePath();
                EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SettingPageActivity", "savepath");
                break;
            case "flitter":
                mFliterList = GKConfigController.getInstance().getFliterList();
                // Preselects the last list entry whose type equals the stored filter, or the first
                // entry when none matches.
                int indexN = 0;
                int fliter = mGKConfigHolder.getAutoFliter();
                for (int i = 0; i < mFliterList.size(); i++) {
                    if (mFliterList.get(i).type == fliter) {
                        indexN = i;
                    }
                }
                // alwaysCallSingleChoiceCallback makes the callback run on each tap, so the holder
                // and row text update immediately; returning true accepts the selection.
                MaterialDialogUtils.showSingleSelectListDialog(getActivity(), "滤镜", mFliterList)
                        .itemsCallbackSingleChoice(indexN, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                UmMengEventHelper.onEventFliter(mFliterList.get(position).type);
                                mGKConfigHolder.setAutoFliter(mFliterList.get(position).type);
                                mNstvFlitter.setDescStr(mFliterList.get(position).name);
                                return true;
                            }
                        }).alwaysCallSingleChoiceCallback().show();
                EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SettingPageActivity", "flitter");
                break;
            case "imgSize":
                DocumentPicSizeActivity.launch(this);
                EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SettingPageActivity", "img_bigsize");
                break;
            case "autoClip":
                EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SettingPageActivity", "auto_clip");
                // Toggle rows flip the 0/1 flag in the holder only; the value is persisted at the
                // next onPause.
                mGKConfigHolder.setAutoTrim(mGKConfigHolder.getAutoTrim() == 1 ? 0 : 1);
                break;
            case "systemCamera":
                mGKConfigHolder.setUseSystemCamera(mGKConfigHolder.getUseSystemCamera() == 1 ? 0 : 1);
                EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SettingPageActivity", "systemcamera");
                break;
            case "autoSaveToAlbum":
                mGKConfigHolder.setSaveToAblum(mGKConfigHolder.getSaveToAblum() == 1 ? 0 : 1);
                break;
            case "showDetail":
                mGKConfigHolder.setIsShowDetailed(mGKConfigHolder.getIsShowDetailed() == 1 ? 0 : 1);
                EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SettingPageActivity", "img_info");
                break;
            case "autoStartCamera"://自动打开相机
                mGKConfigHolder.setAutoStartCamera(mGKConfigHolder.getAutoStartCamera() == 1 ? 0 : 1);
                EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SettingPageActivity", "camera_auto_open");
                break;
            case "shareSize":
                // Marks the trip so onResume reloads the config changed by the PDF size screen.
                toDocumentPdfSizeActivity = true;
                DocumentPdfSizeActivity.launch(getActivity());
                EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SettingPageActivity", "pagesize");
                break;
            // Blank-space and frame flags are flipped in the holder but have no row bound in this
            // activity and are not read by setData.
            case "shareWhiteSpace":
                mGKConfigHolder.setIsPDFBlank(mGKConfigHolder.getIsPDFBlank() == 1 ? 0 : 1);
                break;
            case "shareFrame":
                mGKConfigHolder.setHasFrame(mGKConfigHolder.getHasFrame() == 1 ? 0 : 1);
                break;
            case "shareWaterMark":
                EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SettingPageActivity", "remove_water");
                // Non-VIP users get the upgrade dialog and the flag is left unchanged; VIP users
                // flip the flag and set the switch by hand, with a toast.
                if (!UserInfoController.getInstance().isVip()) {//不是Vip
                    showVipLimit();
                } else {
                    if (mGKConfigHolder.getHasWaterMark() == 1) {
                        mGKConfigHolder.setHasWaterMark(0);
                        itemView.setSwitch(false);
                        ToastUtils.showNormal("已去水印");
                    } else {
                        ToastUtils.showNormal("对外分享显示应用水印");
                        mGKConfigHolder.setHasWaterMark(1);
                        itemView.setSwitch(true);
                    }
                }
                break;
            case "reset":
                MaterialDialogUtils.showBasicDialog(getActivity(), getString(R.string.confirm), "是否恢复默认设置？")
                        .positiveText("确认")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Saves a fresh default holder, then setData reads the config back
                                // and rebinds every row, replacing mGKConfigHolder.
                                GKConfigController.getInstance().saveConfig(GKConfigHolder.init());
                                setData();
                            }
                        }).show();
                EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SettingPageActivity", "reset");
                break;
            case "aboutUs":
                AboutUsActivity.launch(getActivity());
                EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SettingPageActivity", "about");
                break;
            case "logout":
                // The logout row opens the phone verification screen instead of logging out here.
                CancellVerificationPhoneActivity.launch(getActivity());
                break;
        }
    }

    /**
     * Marks the watermark row as VIP-limited and passes false to setAutoToggle for non-VIP users
     * and true for VIP users; the click case then decides what a tap does.
     */
    private void vipLimit() {
        mNstvWaterMark.setVipLimit(true);
        if (!UserInfoController.getInstance().isVip()) { //不是Vip
            mNstvWaterMark.setAutoToggle(false);
        } else {
            mNstvWaterMark.setAutoToggle(true);
        }
    }

    private void showVipLimit() {
        // Default purchase tip, replaced by the purchase tip from activeconf() when that config
        // and its data are present.
        String guide = "超实惠";
        ActivityConfigEntity holder = UserInfoController.getInstance().activeconf();
        if (holder != null && holder.getData() != null) {
            guide = holder.getData().getPurchasetips();
        }
        MaterialDialogUtils.showBasicDialog(getActivity(), getString(R.string.app_tip), getString(R.string.vip_limit_use) + ", " + getString(R.string.vip_limit_floder_title1))
                .positiveText("开通VIP会员(" + guide + ")")
                .onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Only the positive button acts, reporting the tap and opening the VIP purchase
                // screen; any other button does nothing further.
                switch (which) {
                    case POSITIVE:
                        EventClickReportUtil.getInstance().report("NORMAL_OVERVAL_SettingPageActivity", "remove_water_vip");
                        GetVipWindowActivity.launchActivity(getActivity(), "BaseGetOrRenewVipActivity_type_times", "NORMAL_OVERVAL_SettingPageActivity", "water_");
                        break;
                }
            }
        }).show();
    }


    /**
     * 修改保存路径
     */
    private void setSavePath() {
        String path = GKConfigController.getInstance().getConfig().getFilesavePath();
        // Strips the base path plus separator so the input shows only the relative folder, e.g. if
        // the base is B and the stored path is B/Docs/, the field shows "Docs/"; the stored path
        // must start with that prefix.
        String oldPath = path.substring((FileUtils.BASE_LOCAL_PATH_URL + File.separator).length());
        MaterialDialogUtils.showInputDialog(getActivity(), "修改文件保存路径", "内部存储/")
                .input(oldPath, "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // Entering "Scans" stores B/Scans/ with a trailing separator; the config
                        // is saved at once rather than at onPause.
                        String newPath = FileUtils.BASE_LOCAL_PATH_URL + File.separator + input + File.separator;
                        ToastUtils.showNormal("文件将被存储在:" + newPath);
                        GKConfigController.getInstance().getConfig().setFilesavePath(newPath);
                        GKConfigController.getInstance().saveConfig();
                        if (mNstvSavePath != null) {
                            mNstvSavePath.setDescStr("当前目录为：" + GKConfigController.getInstance().getConfig().getFilesavePath());
                        }
                    }
                }).neutralText("还原路径").onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Restore resets the path to FileUtils.LocalPath and saves immediately, like the
                // input branch.
                String newPath = FileUtils.LocalPath;
                ToastUtils.showNormal("文件将被存储在:" + newPath);
                GKConfigController.getInstance().getConfig().setFilesavePath(newPath);
                GKConfigController.getInstance().saveConfig();
                if (mNstvSavePath != null) {
                    mNstvSavePath.setDescStr("当前目录为：" + GKConfigController.getInstance().getConfig().getFilesavePath());
                }
            }
        }).show();
    }

    @Override
    public RxPermissions getPermissions() {
        // Created on first request and reused afterwards.
        if (mRxPermissions == null) mRxPermissions = new RxPermissions(this);
        return mRxPermissions;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops RxBus events reaching a destroyed activity; clearing the field makes a
        // second call a no-op.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
