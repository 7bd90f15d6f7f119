/*
 * Shows one image next to its OCR result and either displays a stored result or runs a new
 * recognition, depending on the mode passed in the Intent. onCreate reads the entity, recognition
 * type and mode, then either picks a result fragment with showOcrResult or posts gotoYoutuOcr,
 * which checks counts and VIP limits before startOcr hands the image to an OcrRecognizer. The
 * recognizer calls back through the OcrResultListener methods, which write into the shared
 * mImgDaoEntity and swap a text, table, card or empty fragment into mOperateFragment. Toolbar
 * clicks act on that fragment, and leaving goes through saveImgFinishAct, which stores the entity
 * according to the mode and finishes with the entity as the result.
 */
package com.obmeren.base.refactor.ui.activity.ocrResult;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.RecentOcrHelper;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.entity.EntityCreatorHelper;
import com.obmeren.base.manager.GKActivityManager;
import com.obmeren.base.model.entity.YoutuItemEntity;
import com.obmeren.base.netNew.entity.ActivityConfigEntity;
import com.obmeren.base.netNew.entity.OperateStarEntity;
import com.obmeren.base.netNew.ocr.OcrRecognizer;
import com.obmeren.base.netNew.ocr.OcrResultListener;
import com.obmeren.base.netNew.ocr.ocrModel.normal.OcrCardItemEntity;
import com.obmeren.base.netNew.utils.AddStarOnSuccessAndFaultListener;
import com.obmeren.base.refactor.bottomMenu.bottomShareMenu.FileBottomShareMenuFragment;
import com.obmeren.base.refactor.ui.mvpPage.translate.NewDocumentTranslateActivity;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.activity.SplashAdContainerActivity;
import com.obmeren.base.ui.activity.buy.GetOrRenewVipActivity;
import com.obmeren.base.ui.activity.buy.GetVipWindowActivity;
import com.obmeren.base.ui.activity.leftDrawer.LoginActivity;
import com.obmeren.base.ui.activity.ocrResult.fragment.OcrYoutuCardFragment;
import com.obmeren.base.ui.activity.ocrResult.fragment.OcrYoutuEmptyFragment;
import com.obmeren.base.ui.activity.ocrResult.fragment.OcrYoutuExcelFragment;
import com.obmeren.base.ui.activity.ocrResult.fragment.OcrYoutuTextFragment;
import com.obmeren.base.ui.activity.ocrResult.fragment.OperateImpl;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.cameraPage.SingleCameraActivity;
import com.obmeren.base.ui.mvpPage.imgOperate.FunctionImgOperateActivity;
import com.obmeren.base.ui.view.GKImageView;
import com.obmeren.base.utils.ClickSpeedUtils;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.utils.SoftKeyboardUtils;
import com.obmeren.base.utils.TaskVipShowControlUtil;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.utils.Utils;
import com.obmeren.base.view.checkView.NavigationCheckView;
import com.obmeren.base.view.loadPopupWindow.LoadPopupListener;
import com.obmeren.base.view.loadPopupWindow.LoadPopupWindow;
import com.obmeren.base.view.ocrWindow.OcrPopupWindow;
import com.obmeren.base.view.photoview.PhotoView;
import com.obmeren.base.view.picker.utils.RxBus;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * OCR结果识别Activity
 */
public class NewOcrActivity extends BaseActivity implements View.OnClickListener, OcrResultListener,
        OcrPopupWindow.OcrPopupWindowBack,LoadPopupListener {
    //由于页面需要复用，页面显示分为三个模式：
    //仅显示、仅识别不生成、识别并生成
    public static final int MODE_JUSTSHOW = 0;  //仅显示
    /**
     * Mode value 1: onBackPressed saves and leaves without asking, and saveImgFinishAct updates an
     * already stored entity and adds it to the recent OCR list.
     */
    public static final int MODE_OCR_NOT_CREATE = 1;    //仅仅识别不生成文档
    /**
     * Mode value 2: saveImgFinishAct creates a new database row in the main folder project and
     * opens it; onBackPressed leaves through the default back handling without saving.
     */
    public static final int MODE_OCR_CREATE = 2;        //识别并生成文档

    /**
     * Boolean extra; when true, showFragment calls share() right after it shows a fragment, so the
     * share menu opens as soon as a result appears.
     */
    public static final String DATA_OPEN_SHARE = "data_open_share";
    /**
     * Boolean extra read only in saveImgFinishAct in mode 1, where it decides together with the
     * config whether the image is also saved to the album.
     */
    public static final String DATA_JUST_MADE = "data_just_made";   //功能刚拍或刚从相册选的页面

    //以下是Intent需要用到的KEY
    public static final int ResultCode = 1000;                      //返回结果的标示码
    public static final String OCR_MODE = "ocrMode";               //指定以何种模式打开Activity
    public static final String Resultdata = "resultData";          //返回结果的Key名
    /**
     * The same key carries the entity in the launch Intent and in the Bundle given to the Excel
     * fragment, while results go back under Resultdata.
     */
    public static final String IMGDAOENTITY = "imgdaoentity";      //传出单个ImgDaoEntity实体类的Key名
    public static final String YOUTUTYPE = "youtuType";            //识别类型

    /**
     * Toggled by the check button; true while the photo preview layout is visible, which is the
     * starting state.
     */
    private boolean isShowProofread = true;
    /**
     * Built lazily by startOcr on first use and reused for every later run; both cancel callbacks
     * act on it.
     */
    private OcrRecognizer mOcrRecognizer;

    /**
     * 从其他的Fragment里面跳入此页面的入口，有返回结果
     *
     * @param fragment      调用者Fragment
     * @param activity      用于创建Intent的Activity
     * @param requestCode   请求码
     * @param youtuItem     识别类型
     * @param mImgDaoEntity 传入ImgDaoEntity实体类
     */
    public static void launchOcrActivityWithResult(Fragment fragment, Activity activity, int requestCode,
                                                   ImgDaoEntity mImgDaoEntity, YoutuItemEntity youtuItem,
                                                   int ocr_mode) {
        // Delegates with openShare false; this Fragment entry never sets DATA_JUST_MADE, so
        // saveImgFinishAct reads it as false.
        launchOcrActivityWithResult(fragment, activity, requestCode,
                mImgDaoEntity, youtuItem, ocr_mode, false);
    }

    /**
     * Builds the Intent with entity, mode, type and share flag and starts it from the Fragment, so
     * the result arrives in that Fragment's onActivityResult with the ResultCode set by the
     * overridden finish().
     */
    public static void launchOcrActivityWithResult(Fragment fragment, Activity activity, int requestCode,
                                                   ImgDaoEntity mImgDaoEntity, YoutuItemEntity youtuItem,
                                                   int ocr_mode, boolean openShare) {
        Intent intent = new Intent(activity, NewOcrActivity.class);
        intent.putExtra(IMGDAOENTITY, mImgDaoEntity);
        intent.putExtra(OCR_MODE, ocr_mode);
        intent.putExtra(YOUTUTYPE, youtuItem);
        intent.putExtra(DATA_OPEN_SHARE, openShare);
        // 启动
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 从其他的Activity里面跳入此页面的入口，有返回结果
     *
     * @param activity      调用者Activity
     * @param requestCode   请求码
     * @param youtuItem     识别类型
     * @param mImgDaoEntity 传入ImgDaoEntity实体类
     */
    public static void launchOcrActivityWithResult(Activity activity, int requestCode, ImgDaoEntity mImgDaoEntity,
                                                   YoutuItemEntity youtuItem, int ocr_mode) {
        // Delegates with both openShare and justMade false.
        launchOcrActivityWithResult(activity, requestCode, mImgDaoEntity, youtuItem, ocr_mode, false, false);
    }

    /**
     * The only entry that can set DATA_JUST_MADE; entity and type travel as Serializable extras
     * and are read back with getSerializableExtra in onCreate.
     */
    public static void launchOcrActivityWithResult(Activity activity, int requestCode,
                                                   ImgDaoEntity mImgDaoEntity, YoutuItemEntity youtuItem,
                                                   int ocr_mode, boolean openShare, boolean justMade) {
        Intent intent = new Intent(activity, NewOcrActivity.class);
        intent.putExtra(IMGDAOENTITY, mImgDaoEntity);
        intent.putExtra(OCR_MODE, ocr_mode);
        intent.putExtra(YOUTUTYPE, youtuItem);
        intent.putExtra(DATA_OPEN_SHARE, openShare);
        intent.putExtra(DATA_JUST_MADE, justMade);
        // 启动
        activity.startActivityForResult(intent, requestCode);
    }

    private ImageView backIv;
    private TextView titleTv;
    private TextView retryTv;
    private View loadingLayout;
    private ImageView gifIv;
    private RelativeLayout photoLayout;
    private ImageView checkIv;

    private View mVLine;
    private PhotoView mPhotoView;
    /**
     * Set by a Runnable posted in initView, so it stays 0 until the preview has been laid out
     * once.
     */
    private int mPvHeight;
    private FrameLayout mLayoutContainer;
    private TextView mTvTitle;
    /**
     * The entity being shown and edited: the recognition callbacks write results into it,
     * saveImgFinishAct stores it and finish() returns it to the caller.
     */
    private ImgDaoEntity mImgDaoEntity;
    private LoadPopupWindow mLoadPopupWindow;
    private MaterialDialog mProgressMaterialDialog;

    private YoutuItemEntity mYoutuType;
    /**
     * Current result view; while null, onClick ignores every toolbar button and onBackPressed
     * simply finishes.
     */
    private OperateImpl mOperateFragment;
    private int mShowMode = MODE_JUSTSHOW;//页面显示模式,默认仅显示
    private boolean mOpenShare = false;

    private RelativeLayout mToolbar;
    private LinearLayout mTvCopy;
    private NavigationCheckView mTvOpenTo;
    private LinearLayout checkTv;
    private RelativeLayout mTvTranslate;
    private GKImageView mGKtranslateVipTip;
    private LinearLayout shareTv;
    private View lineView;

    /**
     * Event tag built in onCreate from the current workflow item, used for click reports and
     * passed on to the VIP and share screens.
     */
    private String reportName;
    /**
     * Name at open time, or an empty string; onBackPressed compares the title against it to detect
     * a rename.
     */
    private String srcTitle = "";
    /**
     * Prefix handed to the VIP purchase screen from the OCR limit dialogs.
     */
    private String ocrpayPrefix = "ocr_";

    private Disposable mDisposable_refreshUser; //用来接收，用户信息更新的通知


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and the layout so the window resizes when the keyboard opens,
        // which the global layout listener then reports to the fragment.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ocr);
        //数据的初始化
        Intent intent = getIntent();
        mImgDaoEntity = (ImgDaoEntity) intent.getSerializableExtra(IMGDAOENTITY);
        mYoutuType = (YoutuItemEntity) intent.getSerializableExtra(YOUTUTYPE);
        mShowMode = intent.getIntExtra(OCR_MODE, MODE_JUSTSHOW);
        mOpenShare = intent.getBooleanExtra(DATA_OPEN_SHARE, false);
        // Without an entity nothing can be shown, so the page toasts and finishes; the return
        // keeps the rest of onCreate from running on a null entity.
        if (mImgDaoEntity == null) {
            ToastUtils.showNormal(getString(R.string.dataErr_tryAgain));
            finish();
            return;
        }

        // The report name follows the workflow item: the PDF preview and sign items share the
        // TAKE_AND_SCAN prefix, other items use their typeStr, and no item gives NORMAL_OVERVAL;
        // an item with typeStr X yields X_NewOcrActivity.
        if (WorkflowController.getInstance().getAppItem() != null) {
            AppItem appItem = WorkflowController.getInstance().getAppItem();
            if (appItem == AppItemCreator.IMG_PDF_PREVIEW || appItem == AppItemCreator.DOCUMENT_SIGN) {
                reportName = "TAKE_AND_SCAN" + "_NewOcrActivity";
            } else {
                reportName = appItem.typeStr + "_" + "NewOcrActivity";
            }
        } else {
            reportName = "NORMAL_OVERVAL" + "_NewOcrActivity";
        }
        EventClickReportUtil.getInstance().report(reportName, "expose");
        //View界面赋值
        initView();

        // Type 13 swaps copy and translate for the open-with button, matching the Excel fragment
        // that showOcrResult picks for that type.
        if (mYoutuType.getType() == 13) {
            mTvCopy.setVisibility(View.GONE);
            mTvTranslate.setVisibility(View.GONE);
            mTvOpenTo.setVisibility(View.VISIBLE);
        } else {
            mTvCopy.setVisibility(View.VISIBLE);
            mTvTranslate.setVisibility(View.VISIBLE);
            mTvOpenTo.setVisibility(View.GONE);
        }

        // srcTitle stays an empty string when the entity has no name, so the equality check in
        // onBackPressed still has a value to compare.
        if (!TextUtils.isEmpty(mImgDaoEntity.getName())) {
            srcTitle = mImgDaoEntity.getName() + "";
        }
        //根据Intent中的打开模式决定是否自动执行识别
        if (mShowMode == MODE_JUSTSHOW) {
            showOcrResult();
        } else {
            // Recognition is posted to the decor view so it starts after onCreate returns, once
            // the title, RxBus subscription and load popup set up below exist.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    gotoYoutuOcr();
                }
            });
        }

        // Every String posted on the RxBus reaches this subscriber on the main thread; only
        // ocr_youtu_retry reruns the full checking path of gotoYoutuOcr, and onDestroy disposes
        // the subscription.
        mDisposable_refreshUser = RxBus.singleton().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String msg) throws Exception {
                        if (msg.equals("ocr_youtu_retry")) {
                            gotoYoutuOcr();
                        }
                    }
                });

        // Runs after showOcrResult, so in show mode the title ends up as srcTitle, which is the
        // entity name or an empty string.
        mTvTitle.setText(srcTitle);
        setListenerToRootView();
        // Cancelling the load popup comes back through onLoadPopupCancle, which cancels the
        // recognizer.
        mLoadPopupWindow = LoadPopupWindow.create(this);
        mLoadPopupWindow.setLoadPopupListener(this);
    }

    //软键盘弹出状态监测
    private void setListenerToRootView() {
        // On each layout pass of the decor view the keyboard state is read and forwarded to the
        // current fragment; when no fragment exists the result is dropped.
        final View rootView = getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        boolean isKeyboardShown = SoftKeyboardUtils.isKeyboardShown(rootView);
                        if (mOperateFragment != null) {
                            mOperateFragment.softKeyboardStatus(isKeyboardShown);
                        }
                    }
                });
    }

    /**
     * 识别结果展示
     */
    private void showOcrResult() {
        // Picks the result fragment from stored data without recognizing again. Type 13 shows the
        // table if its Excel file exists; card types try card items, then stored text, then the
        // Excel file; other types show text if any. Each chain falls back to the empty fragment.
        if (mImgDaoEntity == null) {
            return;
        }
        Bundle mBundle = new Bundle();
        // Reset first so the shown fragment always comes from the branches below rather than from
        // an earlier result.
        mOperateFragment = null;
        mTvTitle.setText(mImgDaoEntity.getName());
        if (mYoutuType.getType() == 13) {
            if (FileUtils.exists(mImgDaoEntity.getExcelPath())) {
                mBundle.putSerializable(IMGDAOENTITY, mImgDaoEntity);
                mOperateFragment = new OcrYoutuExcelFragment();
            } else {
                mOperateFragment = new OcrYoutuEmptyFragment();
            }
        } else {
            if (isCardType()) {
                if (mImgDaoEntity.getCardItemList() != null && mImgDaoEntity.getCardItemList().size() > 0) {
                    mOperateFragment = new OcrYoutuCardFragment();
                    // The card fragment reads its entity under the key imgdaoEntity, which differs
                    // from the IMGDAOENTITY constant used for the Excel fragment.
                    mBundle.putSerializable("imgdaoEntity", mImgDaoEntity);
                } else if (!TextUtils.isEmpty(mImgDaoEntity.getOcrTextYoutu())) {
                    mOperateFragment = new OcrYoutuTextFragment();
                    mBundle.putSerializable("OcrYoutuTextFragment_text", mImgDaoEntity.getOcrTextYoutu());
                } else if (FileUtils.exists(mImgDaoEntity.getExcelPath())) {
                    mBundle.putSerializable(IMGDAOENTITY, mImgDaoEntity);
                    mOperateFragment = new OcrYoutuExcelFragment();
                } else {
                    mOperateFragment = new OcrYoutuEmptyFragment();
                }
            } else {
                if (!TextUtils.isEmpty(mImgDaoEntity.getOcrTextYoutu())) {
                    mOperateFragment = new OcrYoutuTextFragment();
                    mBundle.putSerializable("OcrYoutuTextFragment_text", mImgDaoEntity.getOcrTextYoutu());
                } else {
                    mOperateFragment = new OcrYoutuEmptyFragment();
                }
            }
        }

        if (mOperateFragment == null) {
            return;
        }
        showFragment(mBundle);
    }

    /**
     * Called on the main thread by EventBus; recognition reruns only while a progress dialog is
     * held, which is hidden first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateStarEntityEvent(OperateStarEntity event) {
        if (mProgressMaterialDialog != null) {
            MaterialDialogUtils.hideDialog(mProgressMaterialDialog);
            gotoYoutuOcr();
        }
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        if (mProgressMaterialDialog != null) {
            MaterialDialogUtils.hideDialog(mProgressMaterialDialog);
            mProgressMaterialDialog = null;
        }
        if (mLoadPopupWindow != null) {
            mLoadPopupWindow.destory();
            mLoadPopupWindow = null;
        }
        if (mDisposable_refreshUser != null) {
            mDisposable_refreshUser.dispose();
            mDisposable_refreshUser = null;
        }
    }

    /**
     * 初始化View，包括所有的View
     */
    private void initView() {
        mToolbar = (RelativeLayout) findViewById(R.id.toolbar);
        backIv = (ImageView) findViewById(R.id.ocrmult_back_iv);
        titleTv = (TextView) findViewById(R.id.ocrmult_title_tv);
        retryTv = (TextView) findViewById(R.id.ocrmult_openothet_tv);
        loadingLayout = findViewById(R.id.ocrmult_loadLl);
        gifIv = (ImageView) findViewById(R.id.load_gif_iv);
        // With no type the fixed fallback title is shown instead.
        if (mYoutuType != null) {
            titleTv.setText(mYoutuType.getTitle());
        } else {
            titleTv.setText("识别结果");
        }
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // In show mode the right-hand button reruns recognition; in the other modes it asks the
        // camera page to close through RxBus, then saves and leaves.
        retryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowMode == MODE_JUSTSHOW) {
                    gotoYoutuOcr();
                } else {
                    RxBus.singleton().post("Close_Camera_Activity");
                    saveImgFinishAct();
                }
            }
        });
        // Draws the status bar into statusView with a transparent background and dark icons.
        ImmersionBar.with(this)
                .statusBarView(R.id.statusView)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();

        mVLine = findViewById(R.id.v_ocr_line);
        mPhotoView = (PhotoView) findViewById(R.id.pv_ocr_preview);
        // getHeight() is 0 before the first layout, so the height is read in a Runnable posted to
        // the view.
        mPhotoView.post(new Runnable() {
            @Override
            public void run() {
                mPvHeight = mPhotoView.getHeight();
            }
        });
        // The current time as signature, with skipMemoryCache in loadGlide, makes Glide decode the
        // file again instead of reusing an image cached for the same path.
        loadGlide(System.currentTimeMillis(), mImgDaoEntity.getResultPath(), mPhotoView);
        mLayoutContainer = (FrameLayout) findViewById(R.id.layout_ocr_result);
        mTvTitle = (TextView) findViewById(R.id.tv_ocr_name);
        mTvTitle.setOnClickListener(this);
        mTvCopy = (LinearLayout) findViewById(R.id.tv_ocr_copy);
        mTvCopy.setOnClickListener(this);
        mTvOpenTo = (NavigationCheckView) findViewById(R.id.tv_ocr_opento);
        mTvOpenTo.setOnClickListener(this);
        mTvTranslate = (RelativeLayout) findViewById(R.id.tv_ocr_translate);
        mTvTranslate.setOnClickListener(this);
        checkTv = (LinearLayout) findViewById(R.id.tv_ocr_check);
        checkTv.setOnClickListener(this);
        checkIv = (ImageView) findViewById(R.id.ocrmult_check_iv);
        shareTv = (LinearLayout) findViewById(R.id.tv_ocr_share);
        shareTv.setOnClickListener(this);
        photoLayout = (RelativeLayout) findViewById(R.id.rl_ocr_photo);
        photoLayout.setOnClickListener(this);
        mGKtranslateVipTip = (GKImageView) findViewById(R.id.tv_ocr_translate_vip_tip);
        // The VIP badge on translate follows the same flag that sends non-VIP users to the
        // purchase page in onClick.
        if (UserInfoController.getInstance().ocrIsOpenRecharge()) {
            mGKtranslateVipTip.setVisibility(View.VISIBLE);
        } else {
            mGKtranslateVipTip.setVisibility(View.GONE);
        }
        loadView();
        // Posted so checkIv is laid out before it is highlighted; with alwaysShow(false) the guide
        // under this label is not repeated once shown.
        checkIv.post(new Runnable() {
            @Override
            public void run() {
                NewbieGuide.with(NewOcrActivity.this)
                        .setLabel("NewOcrActivity")
                        .alwaysShow(false)
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(checkIv, HighLight.Shape.CIRCLE, Utils.dip2px(8f),
                                        new RelativeGuide(R.layout.view_guide_txtocr, Gravity.BOTTOM, 10)
                                )
                        )
                        .show();
            }
        });
    }

    /**
     * 统一设置各个界面的View值，返回键和标题
     */
    private void loadView() {
        if (mToolbar == null || mToolbar == null) {
            return;
        }

        // Labels the right-hand button to match its click handler: retry in show mode, done
        // otherwise.
        if (mShowMode == MODE_JUSTSHOW) {
            retryTv.setText("重试");
        } else {
            retryTv.setText("完成");
        }
    }

    /**
     * 分享文本，图片,
     * 分享带界面的名字
     */
    private void share() {
        // Needs a result fragment; the shared content is read from mImgDaoEntity, which holds the
        // last recognized or saved values.
        if (mOperateFragment == null) {
            ToastUtils.showNormal("无内容");
            return;
        }
        LogUtils.e("1111", "ocr:" + WorkflowController.getInstance().getAppOverseer().getAppItem().type + "");
        // fromType stays null inside a workflow and becomes share_ outside one; it goes to the
        // share menu together with reportName.
        String fromType = null;
        if (WorkflowController.getInstance().getAppItem() == null) {
            fromType = "share_";
        }
        List<ImgDaoEntity> entityList = new ArrayList<>();
        entityList.add(mImgDaoEntity);
        int cardType = mImgDaoEntity.getCardType();
        if (mYoutuType.getType() == 13) {
            //将excel复制到临时文件后分享
            String reportPath = FileUtils.getMinuteTempFile() + NameUtils.createXlsName(System.currentTimeMillis());
            File file = new File(reportPath);
            if (file.exists()) {
                FileUtils.deleteFile(reportPath);
            }
            reportPath = FileUtils.copyFile(mImgDaoEntity.getExcelPath(), reportPath);
            ArrayList<String> shareFileList = new ArrayList<>();
            shareFileList.add(reportPath);
            // The file name comes from the target path built above, not from the path returned by
            // copyFile.
            String fileName = file.getName();
            // The menu is hosted by SDAppLication.mCurrentActivity cast to FragmentActivity, so it
            // attaches to whichever activity the app tracks as current.
            FileBottomShareMenuFragment.showMenu((FragmentActivity) SDAppLication.mCurrentActivity,
                    fileName, null, null, shareFileList, 2,
                    reportName, fromType, "", null);
        } else {
            ArrayList<String> shareFileList = new ArrayList<>();
            // For text results the list carries the recognized text itself rather than a file
            // path.
            shareFileList.add(mImgDaoEntity.getOcrTextYoutu());
            FileBottomShareMenuFragment.showMenuImg((FragmentActivity) SDAppLication.mCurrentActivity, mImgDaoEntity.getName(), null, mImgDaoEntity.getOcrTextYoutu(), shareFileList, 5, false, reportName, fromType, "", null);
        }
    }

    /**
     * 保存图片，并将其余相关的数据也进行保存
     */
    private void saveImgFinishAct() {
        // Text edits live only in the text fragment until here, so they are copied into the entity
        // before any save or result.
        if (mOperateFragment != null && mOperateFragment instanceof OcrYoutuTextFragment) {
            mImgDaoEntity.setOcrTextYoutu(mOperateFragment.getContent());
        }
        // An empty title leaves the entity name unchanged.
        if (!TextUtils.isEmpty(mTvTitle.getText().toString())) {
            mImgDaoEntity.setName(mTvTitle.getText().toString());
        }
        switch (mShowMode) {
            case MODE_JUSTSHOW:
            case MODE_OCR_NOT_CREATE:
                //离开,仅仅去更新一下图片数据
                if (mImgDaoEntity.getId() != null) {
                    // Only an entity that already has an id is updated; one without an id is just
                    // handed back to the caller through finish().
                    DaoDataOperateHelper.getInstance().updateImg(mImgDaoEntity);
                    if (mShowMode == MODE_OCR_NOT_CREATE) {
                        //仅仅for ocr_none_create
                        RecentOcrHelper.addToRecentOcr(mImgDaoEntity);
                        // 功能刚拍或刚从相册选的页面，同新建一样按设置存到相册
                        if (getIntent().getBooleanExtra(DATA_JUST_MADE, false) && GKConfigController.getInstance().getConfig().getSaveToAblum() == 1) {
                            ToastUtils.showNormal(getString(R.string.savedToAuto) + FileUtils.saveToAblum(this, mImgDaoEntity));
                        }
                    }
                }
                break;
            case MODE_OCR_CREATE:
                // The entity is stamped with the recognition type, marked finished and placed in
                // the main folder project; createImg's return replaces the field so finish() hands
                // back the stored copy.
                mImgDaoEntity.setCardType(mYoutuType.getType());//指定为此类型的图片
                mImgDaoEntity.setLastOcrType(mYoutuType.getType());
                mImgDaoEntity.setIsFinished(true);
                mImgDaoEntity.setParentProjId(EntityCreatorHelper.creatorProjInMainFloder().getId());
                //新建到数据库
                mImgDaoEntity = DaoDataOperateHelper.getInstance().createImg(mImgDaoEntity);
                // 跳转至我的文档
                ProjectActivity.startProjectActivity(this, mImgDaoEntity.getParentProjId(), false);
                RecentOcrHelper.addToRecentOcr(mImgDaoEntity);

                // Here the album save depends only on the config, whereas mode 1 also needs
                // DATA_JUST_MADE.
                if (GKConfigController.getInstance().getConfig().getSaveToAblum() == 1) {
                    ToastUtils.showNormal(getString(R.string.savedToAuto)
                            + FileUtils.saveToAblum(this, mImgDaoEntity));
                }
                break;
        }

        // The overridden finish() attaches the entity as result, so it runs after the updates
        // above; the close calls after it still run because finish() does not end this method.
        finish();
        //在Ocr操作界面离开则关闭所有相机，结果，图片操作
        RxBus.singleton().post("Close_ImgOcrOperate_Activity");
        GKActivityManager.getInstance().closeActivity(FunctionImgOperateActivity.class);
        GKActivityManager.getInstance().closeActivity(SingleCameraActivity.class);
    }

    @Override
    public void finish() {
        // Every exit through this method, including the permission refusal in onClick, returns
        // ResultCode with the current entity; the neutral choice in onBackPressed calls
        // super.finish() and so sets no result here.
        Intent data = new Intent();
        data.putExtra(Resultdata, mImgDaoEntity);
        setResult(ResultCode, data);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // With no fragment, back finishes straight away with the entity as result.
        if (mOperateFragment != null) {
            switch (mShowMode) {
                case MODE_JUSTSHOW:
                    if (mOperateFragment != null) {
                        //如果用户操作过Fragment或者修改了标题，提示保存
                        if (!mOperateFragment.isContentChange() && srcTitle.equals(mTvTitle.getText().toString())) {
                            saveImgFinishAct();
                        } else {
                            MaterialDialogUtils.showBasicDialog(this,
                                    "是否保存当前内容")
                                    .positiveText("保存修改")
                                    .negativeText("取消")
                                    .neutralText("直接退出")
                                    .onAny(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            if (which == DialogAction.POSITIVE) {
                                                saveImgFinishAct();
                                            } else if (which == DialogAction.NEGATIVE) {
                                                dialog.dismiss();
                                            } else if (which == DialogAction.NEUTRAL) {
                                                NewOcrActivity.super.finish();
                                            }
                                        }
                                    })
                                    .show();
                        }
                    }
                    break;
                case MODE_OCR_NOT_CREATE:
                    saveImgFinishAct();
                    break;
                case MODE_OCR_CREATE:
                    // Create mode leaves through the default back handling, so nothing is written
                    // to the database.
                    super.onBackPressed();
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * 加载显示图片
     *
     * @param signature 加签，防止图片被相同的名字覆盖掉
     * @param mFilePath 图片地址
     * @param imageView 显示的view
     */
    private void loadGlide(long signature, String mFilePath, PhotoView imageView) {
        // Empty paths and a missing view are ignored, so nothing is loaded and the preview keeps
        // its previous content.
        if (TextUtils.isEmpty(mFilePath)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // 使用BitmapFactory，先取尺寸，再判断是否需要缩放
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只取文件尺寸
        options.inJustDecodeBounds = true;
        // 文件尺寸信息填充到options
        BitmapFactory.decodeFile(mFilePath, options);
        // 取出原始尺寸
        int w = options.outWidth;
        int h = options.outHeight;
        // 宽高最大值
        int max = w > h ? w : h;
        // The larger side is bucketed in steps of 500 px: a 1200x3100 image gives max 3100, size
        // 6, and the default 2500x2500 box; 1200x900 gives size 2 and an 800x800 box.
        int size = max / 500;
        switch (size) {
            // Below 500 px the measured width and height are used as the override, so the image is
            // decoded at its own size.
            case 0:
                //尺寸过小，原图读取
                break;
            case 1:
                w = 500;
                h = 500;
                break;
            case 2:
                w = 800;
                h = 800;
                break;
            case 3:
                w = 1000;
                h = 1000;
                break;
            case 4:
                w = 1500;
                h = 1500;
                break;
            case 5:
                w = 2000;
                h = 2000;
                break;
            default:
                w = 2500;
                h = 2500;
                break;

        }

        // override bounds the decoded size, fitCenter keeps the aspect ratio inside that square
        // box, and dontAnimate shows the image without a fade.
        RequestOptions requestoption = new RequestOptions()
                .override(w, h)
                .signature(new ObjectKey(signature))
                .skipMemoryCache(true)
                .dontAnimate()
                .fitCenter();

        Glide.with(this)
                .load(mFilePath)
                .apply(requestoption)
                .into(imageView);
    }


    /**
     * 执行新的识别
     */
    private void gotoYoutuOcr() {
        // Type 16 is gated by the cloud count: at 0 or less a dialog offers buying more and
        // recognition stops. Other types face the VIP limit unless jumpVipLimit is set, and an
        // entity whose isFirst is true skips the limits.
        if (mYoutuType.getType() == 16) {
            //需要判断高精度的识别次数是否足够
            if (UserInfoController.getInstance().getAvailableUserInfo().getCloud_count() <= 0) {
                MaterialDialogUtils.showBasicDialog(this, "提示", "抱歉，已经没有更多高精度识别的次数了。")
                        .negativeText("取消")
                        .neutralText("购买更多次数")
                        .onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                GetVipWindowActivity.launchActivity(NewOcrActivity.this, "BaseGetOrRenewVipActivity_type_count", reportName, ocrpayPrefix);
                            }
                        })
                        .show();
                return;
            }
        } else {
            if (!jumpVipLimit) {
                if (mYoutuType.isVipLimit()) {
                    if (!mImgDaoEntity.isFirst && !UserInfoController.getInstance().isVip()) {
                        //没开通VIP的情况下进入,并且不是首次识别，需要进行会员限制校验
                        checkVipLimit(false);
                        // The empty fragment with the limit message replaces any shown result
                        // while the VIP dialog is up.
                        showNoFragment(getString(R.string.vip_limit_use));
                        return;
                    }
                }
            }
        }
        //识别次数已用完时提示
        int canOcr = UserInfoController.getInstance().canOcr();
        // A zero canOcr blocks non-first runs of every type except 16, which was already checked
        // against its own cloud count above.
        if (canOcr == 0 && !mImgDaoEntity.isFirst) {
            if (mYoutuType.getType() != 16) {
                checkVipLimit(true);
                showNoFragment(getString(R.string.noSurplusOcrTimes));
                return;
            }
        }

        // Reset before starting so a set bypass covers only this one run.
        jumpVipLimit = false;
        startOcr();
    }

    /**
     * 创建独立的识别函数
     */
    private void startOcr() {
        // Built once with the recognizer's own ad and load window turned off, since this page
        // shows its own overlay in the startOcr(int) callback; later runs reuse it.
        if (mOcrRecognizer == null) {
            mOcrRecognizer = OcrRecognizer.Builder.create(this)
                    .setShowAd(false)
                    .setShowLoadWindow(false)
                    .setOcrResultListener(this)
                    .build();
        }
        // Recognizes the image at getOcrResultPath, while the preview shows getResultPath.
        mOcrRecognizer.ocr(1, mYoutuType.getType(), mImgDaoEntity.getOcrResultPath());
    }

    /**
     * 检查VIP限制
     *
     * @param isOcrTimes true--识别次数不足，false--该功能为VIP独享功能
     */
    private void checkVipLimit(final boolean isOcrTimes) {
        // The price tip starts as a fixed string and is replaced by the server config's purchase
        // tip when present. When isOcrAdShow is true the dialog also offers an ad for this one
        // use; otherwise only the VIP option is given.
        String mTips = "超实惠";
        ActivityConfigEntity configEntity = UserInfoController.getInstance().activeconf();
        if (configEntity != null && configEntity.getData() != null) {
            mTips = configEntity.getData().getPurchasetips();
        }

        String isVip = "";
        if (isOcrTimes) {
            isVip = "已没有多余的识别次数，您可以通过成为会员获得此特权。";
        } else {
            isVip = mYoutuType.getTitle() + " 是会员特权，您可以通过成为会员获得此特权。";
        }

        if (UserInfoController.getInstance().isOcrAdShow()) {
            MaterialDialogUtils.showBasicDialog(this, "提示", isVip)
                    .positiveText("开通VIP会员" + "(" + mTips + ")")
                    .negativeText("看广告获取本次权益")
                    .neutralText("取消")
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            switch (which) {
                                case POSITIVE:
                                    GetVipWindowActivity.launchActivity(NewOcrActivity.this, "BaseGetOrRenewVipActivity_type_times", reportName, ocrpayPrefix);
                                    break;
                                case NEGATIVE:
                                    // The ad option needs a token login; without one the user is
                                    // sent to the login page and nothing else happens.
                                    if (!UserInfoController.getInstance().isTokenLogin()) {
                                        ToastUtils.showNormal("请登录");
                                        LoginActivity.startLoginActivity(NewOcrActivity.this);
                                        return;
                                    }
                                    SplashAdContainerActivity.launch(NewOcrActivity.this, SplashAdContainerActivity.AdMode.MULT_OCR);
                                    //点击进入广告页面
                                    UserInfoController.getInstance().operateStar("adverWithoutStar", new AddStarOnSuccessAndFaultListener() {
                                        @Override
                                        public void addStarFinish(OperateStarEntity operateStarEntity) {
                                            if (operateStarEntity != null && !TextUtils.isEmpty(operateStarEntity.getTip())) {
                                                // 提示语可由服务端返回决定
                                                ToastUtils.showNormal(operateStarEntity.getTip());
                                            }
                                            startOcr();
                                        }
                                    });

                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();
        } else {
            //纯会员
            MaterialDialogUtils.showBasicDialog(this, "提示", isVip)
                    .positiveText("开通VIP会员" + "(" + mTips + ")")
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            switch (which) {
                                case POSITIVE:
                                    GetVipWindowActivity.launchActivity(NewOcrActivity.this, "BaseGetOrRenewVipActivity_type_times", reportName, ocrpayPrefix);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();
        }
    }

    /**
     * Read and reset only in gotoYoutuOcr; while true, the VIP-limit branch there is skipped.
     */
    private boolean jumpVipLimit;

    @Override
    public void onClick(View v) {
        // Every button here, including rename and the proofread toggle, does nothing until a
        // result fragment exists.
        if (mOperateFragment == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_ocr_copy) {
            if (mOperateFragment.isEmpty()) {
                ToastUtils.showNormal("内容为空");
                return;
            }
            // After the empty check, a second tap within 500 ms is ignored.
            if (ClickSpeedUtils.isFastDoubleClick(500)) {
                return;
            }
            EventClickReportUtil.getInstance().report(reportName, "copy");

            // VIP users always copy; others copy only when isVipFunction is false and are
            // otherwise sent to the purchase page.
            if (UserInfoController.getInstance().isVip()) {
                ClipData clipData = ClipData.newPlainText("text", mOperateFragment.getContent());
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(clipData);
                ToastUtils.showNormal("已复制到剪切板");
            } else {
                if (!UserInfoController.getInstance().isVipFunction()) {
                    ClipData clipData = ClipData.newPlainText("text", mOperateFragment.getContent());
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(clipData);
                    ToastUtils.showNormal("已复制到剪切板");
                } else {
                    ToastUtils.showNormal("该功能仅会员可用");
                    GetVipWindowActivity.launchActivity(this, "BaseGetOrRenewVipActivity_type_times", reportName, "");
                }
            }

        } else if (id == R.id.tv_ocr_opento) {
            if (mOperateFragment.isEmpty()) {
                ToastUtils.showNormal("内容为空");
                return;
            }
            // Open-with acts only on the Excel fragment; with any other fragment the tap does
            // nothing.
            if (mOperateFragment instanceof OcrYoutuExcelFragment) {
                ((OcrYoutuExcelFragment) mOperateFragment).openToOtherApp();
            }
        } else if (id == R.id.tv_ocr_translate) {
            if (mOperateFragment.isEmpty()) {
                ToastUtils.showNormal("内容为空");
                return;
            }
            EventClickReportUtil.getInstance().report(reportName, "translate");

            LogUtils.e("1111", "TaskVipShowControlUtil.isShowVip():" + TaskVipShowControlUtil.isShowVip()
                    + " UserInfoController.getInstance().ocrIsOpenRecharge():" + UserInfoController.getInstance().ocrIsOpenRecharge());

            if (UserInfoController.getInstance().isVip()) {
                NewDocumentTranslateActivity.launch(this, mTvTitle.getText().toString(), mImgDaoEntity);
            } else {
                // Non-VIP users go to the purchase page, resetting the app task count, when
                // recharge is open or isShowVip is false; otherwise they translate like a VIP.
                if (UserInfoController.getInstance().ocrIsOpenRecharge() || !TaskVipShowControlUtil.isShowVip()) {
                    GetOrRenewVipActivity.launchActivity(SDAppLication.mCurrentActivity, "BaseGetOrRenewVipActivity_data_type");
                    SDAppLication.taskCount = 0;
                } else {
                    NewDocumentTranslateActivity.launch(this, mTvTitle.getText().toString(), mImgDaoEntity);
                }
            }
        } else if (id == R.id.tv_ocr_name) {
            //修改名字对话框
            MaterialDialogUtils.showBasicDialog(this,
                    "重命名", "为文件创建新的名字")
                    .input("请输入文件名",
                            "", new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                                }
                            })
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Empty names are rejected; the new name only changes the title text,
                            // is written to the entity in saveImgFinishAct, and makes
                            // onBackPressed ask before leaving.
                            if (TextUtils.isEmpty(dialog.getInputEditText().getText().toString())) {
                                ToastUtils.showNormal("文件名不能为空");
                                return;
                            }
                            mTvTitle.setText(dialog.getInputEditText().getText());
                        }
                    }).show();
        } else if (id == R.id.tv_ocr_check) {
            EventClickReportUtil.getInstance().report(reportName, "check");
            // Hides or shows the photo preview and swaps the arrow icon, keeping isShowProofread
            // in step with the layout's visibility.
            if (isShowProofread) {
                isShowProofread = false;
                photoLayout.setVisibility(View.GONE);
                checkIv.setImageResource(R.mipmap.ic_txtocr_bottpm_point);
            } else {
                isShowProofread = true;
                photoLayout.setVisibility(View.VISIBLE);
                checkIv.setImageResource(R.mipmap.ic_txtocr_toppoint);
            }
        } else if (id == R.id.tv_ocr_share) {
            if (mOperateFragment.isEmpty()) {
                ToastUtils.showNormal("内容为空");
                return;
            }
            if (mOperateFragment == null) {
                return;
            }
            EventClickReportUtil.getInstance().report(reportName, "share");
            // Storage permissions are requested before sharing, since share may copy the Excel
            // file; a refusal toasts and closes the page with the entity as result.
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        share();
                    } else {
                        ToastUtils.showNormal(getString(R.string.permissionMiss));
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 不允许操作的Fragment显示
     *
     * @param tips 提示文字
     */
    private void showNoFragment(String tips) {
        // Shows limit, failure and cancel messages; unlike showEmptyFragment it leaves the OCR
        // state of the entity unchanged.
        Bundle mBundle = new Bundle();
        mBundle.putString("data_tips", tips);
        mOperateFragment = new OcrYoutuEmptyFragment();

        showFragment(mBundle);
    }

    /**
     * 显示Fragment
     *
     * @param bundle 用来传值
     */
    private void showFragment(Bundle bundle) {
        // Falls back to the empty fragment so the container is always replaced with something.
        if (mOperateFragment == null) {
            mOperateFragment = new OcrYoutuEmptyFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = mOperateFragment.getFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.layout_ocr_result, fragment);
        // commitAllowingStateLoss lets a result that arrives after the state was saved still swap
        // the fragment, though that change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        //需要的话，立即执行分享
        if (mOpenShare) {
            share();
        }
    }

    /**
     * Types listed here try card items, then text, then Excel in showOcrResult; any other type
     * except 13 only tries text.
     */
    public boolean isCardType() {
        switch (mYoutuType.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
            case 12:
            case 14:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void startOcr(int state) {
        // Shows the page's own loading overlay with the loading gif, since the recognizer's load
        // window is turned off.
        loadingLayout.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.loading).into(gifIv);
    }

    @Override
    public void ocrTextSuccess(int state, boolean isNull, String result) {
        loadingLayout.setVisibility(View.GONE);
        // An empty result goes to showEmptyFragment, which also sets the entity's OCR state.
        if (isNull) {
            showEmptyFragment(getString(R.string.ocrNoContent));
        } else {
            mImgDaoEntity.setOcrStates(1);
            mImgDaoEntity.setOcrTextYoutu(result);
            // Text results reset the card type and last OCR type to 0, so the entity is treated as
            // plain text afterwards.
            mImgDaoEntity.setCardType(0);
            mImgDaoEntity.setLastOcrType(0);
            Bundle mBundle = new Bundle();
            mOperateFragment = new OcrYoutuTextFragment();
            mBundle.putSerializable("OcrYoutuTextFragment_text", mImgDaoEntity.getOcrTextYoutu());
            showFragment(mBundle);
            // Names the entity from the recognized text only while the title is empty, so an
            // earlier rename is kept.
            if (TextUtils.isEmpty(mTvTitle.getText().toString())) {
                mTvTitle.setText(NameUtils.nameFromString(result));
            }


        }
    }

    @Override
    public void ocrTableSuccess(int state, boolean isNull, String fPath) {
        loadingLayout.setVisibility(View.GONE);
        if (isNull) {
            showEmptyFragment("未检测到内容");
        } else {
            mImgDaoEntity.setCardType(mYoutuType.getType());
            mImgDaoEntity.setLastOcrType(mYoutuType.getType());
            mImgDaoEntity.setOcrStates(1);
            mImgDaoEntity.setExcelPath(fPath);
            // A default Excel name is set only when the entity has none; the title view is not
            // changed here.
            if (TextUtils.isEmpty(mImgDaoEntity.getName())) {
                mImgDaoEntity.setName(NameUtils.imgs2Excel());
            }

            Bundle mBundle = new Bundle();
            mOperateFragment = new OcrYoutuExcelFragment();
            mBundle.putSerializable(IMGDAOENTITY, mImgDaoEntity);
            showFragment(mBundle);
        }
    }

    @Override
    public void ocrCardSuccess(int state, boolean isNull, List<OcrCardItemEntity> enlist) {
        loadingLayout.setVisibility(View.GONE);
        if (isNull) {
            showEmptyFragment("未检测到内容");
        } else {
            // The list is copied into a new ArrayList, so the entity holds its own list rather
            // than the recognizer's.
            mImgDaoEntity.setCardItemList(new ArrayList<>(enlist));
            mImgDaoEntity.setCardType(mYoutuType.getType());
            mImgDaoEntity.setLastOcrType(mYoutuType.getType());
            mImgDaoEntity.setOcrStates(1);

            mOperateFragment = new OcrYoutuCardFragment();
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("imgdaoEntity", mImgDaoEntity);
            showFragment(mBundle);
            // The title becomes the first card item as item:itemstring, replacing any name; an
            // item Name with value X gives Name:X.
            if (enlist.size() > 0) {
                OcrCardItemEntity item = enlist.get(0);
                mTvTitle.setText(item.getItem() + ":" + item.getItemstring());
            }
        }
    }

    @Override
    public void ocrFail(int state, final String msg, int errorCode) {
        // The loading overlay is hidden first, then the state change and fragment swap go through
        // runOnUiThread.
        loadingLayout.setVisibility(View.GONE);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // State 3 marks the failure, and the recognizer's message becomes the empty
                // fragment's tip.
                mImgDaoEntity.setOcrStates(3);
                showNoFragment(msg);
            }
        });
    }

    @Override
    public void finishOcr(int state, boolean isCancle) {
        loadingLayout.setVisibility(View.GONE);
        // Only a cancel shows a message; a normal finish keeps the fragment set by the success
        // callback.
        if (isCancle) {
            showNoFragment("取消识别");
        }
    }

    /**
     * 处理识别结果为空的情况下的解决方案
     * @param tips 提示文字
     */
    private void showEmptyFragment(String tips) {
        // OCR state 2 marks an empty result. 1 marks success and 3, set by ocrFail, a failed one.
        mImgDaoEntity.setOcrStates(2);
        Bundle mBundle = new Bundle();
        // Same empty fragment as showNoFragment, differing in that the entity's state was set just
        // before.
        mOperateFragment = new OcrYoutuEmptyFragment();
        mBundle.putString("data_tips", tips);
        showFragment(mBundle);
    }

    @Override
    public void ocrPopupWindowCancle() {
        // Cancels only when a recognizer has been built by startOcr.
        if (mOcrRecognizer != null) {
            mOcrRecognizer.cancleOcr();
        }

    }

    @Override
    public void onLoadPopupCancle() {
        // Cancels the running recognition when the load popup created in onCreate reports a
        // cancel.
        mOcrRecognizer.cancleOcr();
    }
}
