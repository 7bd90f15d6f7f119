/*
 * Shows the OCR result for one stored image and can run recognition on it. The entity, the
 * recognition type and a mode come in through the launch extras. In show-only mode, showOcrResult
 * picks a result fragment from the data already stored. In the other modes, gotoYoutuOcr checks
 * login, quota and VIP gates, then startOcr hands the image to an OcrRecognizer. Its callbacks
 * write the result back into mImgDaoEntity and swap the fragment through showFragment. Toolbar and
 * bottom buttons act on whichever fragment is current. saveImgFinishAct stores the entity in the
 * way the mode requires, and the finish override returns the entity to the caller.
 */
package com.obmeren.base.refactor.ui.activity;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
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
import com.obmeren.base.ui.mvpPage.cameraPage.SingleCameraActivity;
import com.obmeren.base.ui.mvpPage.drawAd.DrawAdActivity;
import com.obmeren.base.ui.mvpPage.drawAd.NewDrawAdActivity;
import com.obmeren.base.ui.mvpPage.imgOperate.FunctionImgOperateActivity;
import com.obmeren.base.ui.view.GKImageView;
import com.obmeren.base.ui.view.dialog.ExcelCommAdTipDialog;
import com.obmeren.base.ui.view.dialog.ExcelVipTipDialog;
import com.obmeren.base.utils.ClickSpeedUtils;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.utils.SoftKeyboardUtils;
import com.obmeren.base.utils.TaskVipShowControlUtil;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.utils.VipPageShowUtil;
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

public class NewExcelOcrActivity extends BaseActivity implements View.OnClickListener, OcrResultListener, OcrPopupWindow.OcrPopupWindowBack, LoadPopupListener {
    /**
     * Result code that the finish override always sets, with the entity under Resultdata. Leaving
     * through the "直接退出" dialog button calls super.finish directly, so no result is set on that
     * path.
     */
    public static final int ResultCode = 1000;
    public static final String Resultdata = "resultData";
    public static final String MODE_JUST_SHOW = "mode_just_show";
    /**
     * 只显示
     */
    public static final int MODE_JUSTSHOW = 0;
    /**
     * 不创建，直接显示历史
     */
    public static final int MODE_OCR_NOT_CREATE = 1;
    /**
     * 需要最新的ocr
     */
    public static final int MODE_OCR_CREATE = 2;
    /**
     * When true, showFragment calls share() after every fragment swap, so the share menu opens as
     * soon as a result (or an empty page) is shown.
     */
    public static final String DATA_OPEN_SHARE = "data_open_share";
    /**
     * Read only in saveImgFinishAct under MODE_OCR_NOT_CREATE, to decide whether to also save the
     * image to the album. The shorter overloads and the Fragment overloads never put it, so it
     * reads false there.
     */
    public static final String DATA_JUST_MADE = "data_just_made";


    /**
     * The record being shown and edited. OCR callbacks write their results into it,
     * saveImgFinishAct persists it, and finish returns it to the caller.
     */
    private ImgDaoEntity     mImgDaoEntity;
    private PhotoView        mPhotoView;
    private FrameLayout      mLayoutContainer;
    private NavigationCheckView mTvCopy, mTvTranslate;
    private LinearLayout mTvOpenTo, shareTv;
    private TextView         mTvTitle;
    private GKImageView      mGKtranslateVipTip;
    /**
     * Built lazily on the first startOcr call and reused for retries. The cancel callbacks go
     * through it.
     */
    private OcrRecognizer        mOcrRecognizer;
    /**
     * Created at the end of onCreate. The startOcr(int) callback shows it and finishOcr dismisses
     * it.
     */
    private LoadPopupWindow      mLoadPopupWindow;
    private MaterialDialog       mProgressMaterialDialog;
    public static final String IMGDAOENTITY = "imgdaoentity";
    public static final String YOUTUTYPE    = "youtuType";
    public static final String OCR_MODE     = "ocrMode";
    /**
     * Recognition type from the launch intent. Its getType number chooses branches throughout: 13
     * takes the table path, 16 has its own cloud-count gate, and the numbers in isCardType take
     * the card path.
     */
    private YoutuItemEntity mYoutuType;
    /**
     * Wrapper around the fragment currently placed in layout_ocr_result. It stays null in the
     * recognition modes until a result, failure or gate replaces it, and onClick and onBackPressed
     * treat null as "nothing to act on".
     */
    private OperateImpl     mOperateFragment;
    private int             mShowMode        = MODE_JUSTSHOW;
    private boolean         mOpenShare       = false;
    /**
     * Whether the original-image pane is visible. It starts true and is flipped by the
     * tv_ocr_check button.
     */
    private boolean         isShowProofread  = true;
    /**
     * Lets gotoYoutuOcr skip the VIP-limit gate while true. It is reset to false whenever the
     * remaining-count check passes.
     */
    private boolean         jumpVipLimit;
    /**
     * RxBus subscription for retry requests. It is disposed in onDestroy so the activity is not
     * called after it is gone.
     */
    private Disposable      mDisposable_refreshUser;

    private int mPvHeight;
    private View               mVLine;
    private RelativeLayout mToolbar;
    private ImageView backIv;
    private View lineView;
    private TextView mTitleTv;
    private TextView openOther;
    private RelativeLayout photoLayout;
    private LinearLayout checkTv;
    private ImageView checkIv;

    private String payPrefix;
    private String reportName;
    private String sharePrefix;
    /**
     * Entity name at open time. onBackPressed compares the title view against it to detect a
     * rename.
     */
    private String srcTitle = "";

    /**
     * All overloads put the same four extras (the Activity ones also whether the function just made
     * the page). onCreate reads them, with the mode defaulting to MODE_JUSTSHOW and sharing to off.
     */
    public static void launchOcrActivityWithResult(Fragment fragment, Activity activity, int requestCode, ImgDaoEntity imgDaoEntity, YoutuItemEntity type, int ocrMode, boolean openShare) {
        // The fragment starts the activity, so the result is delivered to that fragment. The
        // activity argument only serves as the Intent's context.
        Intent intent = new Intent(activity, NewExcelOcrActivity.class);
        intent.putExtra(IMGDAOENTITY, imgDaoEntity);
        intent.putExtra(OCR_MODE, ocrMode);
        intent.putExtra(YOUTUTYPE, type);
        intent.putExtra(DATA_OPEN_SHARE, openShare);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Defaults openShare to false. No DATA_JUST_MADE extra is put, so saveImgFinishAct reads it as
     * false.
     */
    public static void launchOcrActivityWithResult(Fragment fragment, Activity activity, int requestCode, ImgDaoEntity imgDaoEntity, YoutuItemEntity type, int ocrMode) {
        launchOcrActivityWithResult(fragment, activity, requestCode, imgDaoEntity, type, ocrMode, false);
    }

    public static void launchOcrActivityWithResult(Activity activity, int requestCode, ImgDaoEntity imgDaoEntity, YoutuItemEntity type, int ocrMode, boolean openShare, boolean justMade) {
        Intent intent = new Intent(activity, NewExcelOcrActivity.class);
        intent.putExtra(IMGDAOENTITY, imgDaoEntity);
        intent.putExtra(OCR_MODE, ocrMode);
        intent.putExtra(YOUTUTYPE, type);
        intent.putExtra(DATA_OPEN_SHARE, openShare);
        intent.putExtra(DATA_JUST_MADE, justMade);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Defaults both openShare and justMade to false.
     */
    public static void launchOcrActivityWithResult(Activity activity, int requestCode, ImgDaoEntity imgDaoEntity, YoutuItemEntity type, int ocrMode) {
        launchOcrActivityWithResult(activity, requestCode, imgDaoEntity, type, ocrMode, false, false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Resize mode makes the window shrink when the soft keyboard opens, which is what the
        // global-layout listener in setListenerToRootView detects.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_excel_ocr);
        Intent intent = getIntent();
        mImgDaoEntity = (ImgDaoEntity) intent.getSerializableExtra(IMGDAOENTITY);
        mYoutuType = (YoutuItemEntity) intent.getSerializableExtra(YOUTUTYPE);
        mShowMode = intent.getIntExtra(OCR_MODE, MODE_JUSTSHOW);
        mOpenShare = intent.getBooleanExtra(DATA_OPEN_SHARE, false);
        // Without an entity nothing can be shown. The return stops the rest of onCreate, which
        // dereferences the entity, and finish still returns a result holding null.
        if (mImgDaoEntity == null) {
            ToastUtils.showNormal(getString(R.string.dataErr_tryAgain));
            finish();
            return;
        }
        reportName = "OCR_EXCEL_NewExcelOcrActivity";
        EventClickReportUtil.getInstance().report(reportName, "expose");
        initView();
        // Type 13 replaces the copy and translate buttons with the tv_ocr_retry button. Every
        // other type shows copy and translate and hides it.
        if (mYoutuType.getType() == 13) {
            mTvCopy.setVisibility(View.GONE);
            mTvTranslate.setVisibility(View.GONE);
            mTvOpenTo.setVisibility(View.VISIBLE);
        } else {
            mTvCopy.setVisibility(View.VISIBLE);
            mTvTranslate.setVisibility(View.VISIBLE);
            mTvOpenTo.setVisibility(View.GONE);
        }
        //为标题赋值
        if (!TextUtils.isEmpty(mImgDaoEntity.getName())) {
            // srcTitle starts as "", so it becomes the stored name, or stays "" when there is
            // none.
            srcTitle += mImgDaoEntity.getName();
        }
        // Show-only mode places the stored result at once. The other modes post recognition to the
        // decor view, so it runs after onCreate returns. By then mLoadPopupWindow, which the
        // startOcr(int) callback shows, has been created further down.
        if (mShowMode == MODE_JUSTSHOW) {
            showOcrResult();
        } else {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    gotoYoutuOcr();
                }
            });
        }

        //收到重试通知时重新识别
        mDisposable_refreshUser = RxBus.singleton().toObservable(String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String flag) throws Exception {
                switch (flag) {
                    case "ocr_youtu_retry":
                        gotoYoutuOcr();
                        break;
                }
            }
        });

        mTvTitle.setText(srcTitle);

        setListenerToRootView();
        //创建Ocr进度条
        mLoadPopupWindow = LoadPopupWindow.create(this);
        mLoadPopupWindow.setLoadPopupListener(this);

    }

    /**
     * Registers a global-layout listener on the decor view. On each layout pass it forwards the
     * keyboard-shown state from SoftKeyboardUtils to the current fragment, and does nothing while
     * there is none.
     */
    private void setListenerToRootView() {
        final View rootView = getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isKeyboardShow = SoftKeyboardUtils.isKeyboardShown(rootView);
                if (mOperateFragment != null) {
                    mOperateFragment.softKeyboardStatus(isKeyboardShow);
                }
            }
        });
    }

    /**
     * Builds the result page from stored data only, with no recognition. Type 13 gets the excel
     * fragment when the excel file exists. Card types prefer a non-empty card list, then stored
     * text, then the excel file. Other types get text or the empty page. For example, type 5 with
     * an empty card list but stored text gets OcrYoutuTextFragment. Each fragment reads its
     * arguments under its own key.
     */
    private void showOcrResult() {
        if (mImgDaoEntity == null) {
            return;
        }
        Bundle data = new Bundle();
        mOperateFragment = null;
        mTvTitle.setText(mImgDaoEntity.getName());
        if (mYoutuType.getType() == 13) {
            if (FileUtils.exists(mImgDaoEntity.getExcelPath())) {
                data.putSerializable(IMGDAOENTITY, mImgDaoEntity);
                mOperateFragment = new OcrYoutuExcelFragment();
            } else {
                mOperateFragment = new OcrYoutuEmptyFragment();
            }
        } else if (isCardType()) {
            if (mImgDaoEntity.getCardItemList() != null && mImgDaoEntity.getCardItemList().size() > 0) {
                mOperateFragment = new OcrYoutuCardFragment();
                data.putSerializable("imgdaoEntity", mImgDaoEntity);
            } else if (!TextUtils.isEmpty(mImgDaoEntity.getOcrTextYoutu())) {
                mOperateFragment = new OcrYoutuTextFragment();
                data.putSerializable("OcrYoutuTextFragment_text", mImgDaoEntity.getOcrTextYoutu());
            } else if (FileUtils.exists(mImgDaoEntity.getExcelPath())) {
                data.putSerializable(IMGDAOENTITY, mImgDaoEntity);
                mOperateFragment = new OcrYoutuExcelFragment();
            } else {
                mOperateFragment = new OcrYoutuEmptyFragment();
            }
        } else if (!TextUtils.isEmpty(mImgDaoEntity.getOcrTextYoutu())) {
            mOperateFragment = new OcrYoutuTextFragment();
            data.putSerializable("OcrYoutuTextFragment_text", mImgDaoEntity.getOcrTextYoutu());
        } else {
            mOperateFragment = new OcrYoutuEmptyFragment();
        }
        if (mOperateFragment == null) {
            return;
        }
        showFragment(data);
    }

    /**
     * 停留当前界面，进行OCR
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

    private void initView() {
        mToolbar = (RelativeLayout) findViewById(R.id.toolbar);
        mTitleTv = (TextView) findViewById(R.id.ocr_title_tv);
        backIv = (ImageView) findViewById(R.id.ocr_back_iv);
        openOther = (TextView) findViewById(R.id.ocr_otherapp_tv);
        lineView = findViewById(R.id.line_view);

        // The toolbar title shows the recognition type's title. mTvTitle, set up below, shows the
        // file name instead.
        if (mYoutuType != null) {
            mTitleTv.setText(mYoutuType.getTitle());
        } else {
            mTitleTv.setText("识别结果");
        }

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Its label comes from loadView: "其他应用打开" in show-only mode and "完成" otherwise. In
        // show-only mode it opens the table in another app, but only when the current fragment is
        // the excel one and the user is a VIP or the function is not VIP-only. In the other modes
        // it closes the camera page over the bus, then saves and leaves.
        openOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowMode == MODE_JUSTSHOW) {
                    if (mOperateFragment instanceof OcrYoutuExcelFragment) {
                        if (UserInfoController.getInstance().isVip()) {
                            ((OcrYoutuExcelFragment) mOperateFragment).openToOtherApp();
                        } else {
                            if (!UserInfoController.getInstance().isVipFunction()) {
                                ((OcrYoutuExcelFragment) mOperateFragment).openToOtherApp();
                            } else {
                                ToastUtils.showNormal("该功能仅会员可用");
                                GetVipWindowActivity.launchActivity(
                                        NewExcelOcrActivity.this,
                                        "BaseGetOrRenewVipActivity_type_times",
                                        reportName,
                                        payPrefix);
                            }
                        }
                    }
                } else {
                    RxBus.singleton().post("Close_Camera_Activity");
                    saveImgFinishAct();
                }

            }
        });
        mVLine = findViewById(R.id.v_ocr_line);
        //图片预览
        mPhotoView = (PhotoView) findViewById(R.id.pv_ocr_preview);
        // The height is read in a posted runnable because it is still 0 before the first layout
        // pass.
        mPhotoView.post(new Runnable() {
            @Override
            public void run() {
                mPvHeight = mPhotoView.getHeight();
            }
        });
        // The current-time signature makes Glide treat every load as new, so an image rewritten at
        // the same path is not served from an earlier cache entry.
        loadGlide(System.currentTimeMillis(), mImgDaoEntity.getResultPath(), mPhotoView);

        //OCR结果
        mLayoutContainer = (FrameLayout) findViewById(R.id.layout_ocr_result);
        //命名
        mTvTitle = (TextView) findViewById(R.id.tv_ocr_name);
        mTvTitle.setOnClickListener(this);
        //文件复制
        mTvCopy = (NavigationCheckView) findViewById(R.id.tv_ocr_copy);
        mTvCopy.setOnClickListener(this);
        //跳转
        mTvOpenTo = (LinearLayout) findViewById(R.id.tv_ocr_retry);
        mTvOpenTo.setOnClickListener(this);
        //翻译
        mTvTranslate = (NavigationCheckView) findViewById(R.id.tv_ocr_translate);
        mTvTranslate.setOnClickListener(this);
        //查看原图
        checkTv = (LinearLayout) findViewById(R.id.tv_ocr_check);
        checkTv.setOnClickListener(this);
        checkIv = (ImageView) findViewById(R.id.ocr_check_iv);
        //分享
        shareTv = (LinearLayout) findViewById(R.id.tv_ocr_share);
        shareTv.setOnClickListener(this);
        //原图布局
        photoLayout = (RelativeLayout) findViewById(R.id.rl_ocr_photo);
        photoLayout.setOnClickListener(this);

        mGKtranslateVipTip = (GKImageView) findViewById(R.id.tv_ocr_translate_vip_tip);
        // The VIP badge on translate follows ocrIsOpenRecharge, the same flag that onClick checks
        // before letting non-VIP users translate.
        if (UserInfoController.getInstance().ocrIsOpenRecharge()) {
            mGKtranslateVipTip.setVisibility(View.VISIBLE);
        } else {
            mGKtranslateVipTip.setVisibility(View.GONE);
        }
        loadView();
    }

    /**
     * Sets the label of the top-right button from the mode. The label matches the two branches of
     * that button's click listener.
     */
    private void loadView() {
        if (mToolbar == null) {
            return;
        }
        if (mToolbar == null) {
            return;
        }
        if (mShowMode == MODE_JUSTSHOW) {
            openOther.setText("其他应用打开");
        } else {
            openOther.setText("完成");
        }
    }

    /**
     * Opens the share menu on the current activity. For type 13 the excel file is copied to a
     * minute-temp file, and that copy's name and path are shared. Any other type shares the
     * recognised text. Any fragment, even an empty one, passes the null check.
     */
    private void share() {
        if (mOperateFragment == null) {
            ToastUtils.showNormal("无内容");
            return;
        }
        LogUtils.e("1111", "ocr:" + WorkflowController.getInstance().getAppOverseer().getAppItem().type);
        ArrayList<ImgDaoEntity> selectedEntities = new ArrayList<>();
        selectedEntities.add(mImgDaoEntity);
        if (mYoutuType.getType() == 13) {
            // The file name comes from the current milliseconds. A file of the same name is
            // deleted first so the copy does not land on an earlier one.
            String minuteTempFile = FileUtils.getMinuteTempFile() + NameUtils.createXlsName(System.currentTimeMillis());
            File file = new File(minuteTempFile);
            if (file.exists()) {
                FileUtils.deleteFile(minuteTempFile);
            }
            String copiedPath = FileUtils.copyFile(mImgDaoEntity.getExcelPath(), minuteTempFile);

            ArrayList<String> list = new ArrayList<>();
            list.add(copiedPath);
            //包含xls 表格总和路径
            String fileName = file.getName();
            FileBottomShareMenuFragment.showMenu(
                    (FragmentActivity) SDAppLication.mCurrentActivity, fileName,
                    null,
                    null,
                    list, 2, reportName, sharePrefix, payPrefix, null);

        } else {
            ArrayList<String> list = new ArrayList<>();
            list.add(mImgDaoEntity.getOcrTextYoutu());
            FileBottomShareMenuFragment.showMenuImg((FragmentActivity) SDAppLication.mCurrentActivity,
                    mImgDaoEntity.getName(),
                    null,
                    mImgDaoEntity.getOcrTextYoutu(),
                    list, 5, false, reportName, sharePrefix, payPrefix, null);
        }

    }

    /**
     * Saves the page and closes the OCR flow. Edits from a text fragment and a non-empty title go
     * into the entity first, then the mode decides the database write. After that the result is
     * returned and the image-operate and camera pages are closed. The entity must not be null
     * here, since every branch dereferences it.
     */
    private void saveImgFinishAct() {
        if (mOperateFragment != null && mOperateFragment instanceof OcrYoutuTextFragment) {
            mImgDaoEntity.setOcrTextYoutu(mOperateFragment.getContent());
        }
        if (!TextUtils.isEmpty(mTvTitle.getText().toString())) {
            mImgDaoEntity.setName(mTvTitle.getText().toString());
        }
        switch (mShowMode) {
            case MODE_JUSTSHOW:
                // An entity without an id has no row yet, so show-only mode only updates rows that
                // already exist.
                if (mImgDaoEntity.getId() != null) {
                    DaoDataOperateHelper.getInstance().updateImg(mImgDaoEntity);
                }
                break;
            case MODE_OCR_NOT_CREATE:
                if (mImgDaoEntity.getId() != null) {
                    // a table attempt is the table function's, with a table or not (0 counts as text)
                    mImgDaoEntity.setLastOcrType(mYoutuType.getType());
                    DaoDataOperateHelper.getInstance().updateImg(mImgDaoEntity);
                    RecentOcrHelper.addToRecentOcr(mImgDaoEntity);
                    // 功能刚拍或刚从相册选的页面，同新建一样按设置存到相册
                    if (getIntent().getBooleanExtra(DATA_JUST_MADE, false) && GKConfigController.getInstance().getConfig().getSaveToAblum() == 1) {
                        ToastUtils.showNormal(getString(R.string.savedToAuto) + FileUtils.saveToAblum(this, mImgDaoEntity));
                    }
                }
                break;
            case MODE_OCR_CREATE:
                // Marks the page finished, tags it with the current type and parents it under the
                // main-folder project before inserting it.
                mImgDaoEntity.setCardType(mYoutuType.getType());
                mImgDaoEntity.setLastOcrType(mYoutuType.getType());
                mImgDaoEntity.setIsFinished(true);
                mImgDaoEntity.setParentProjId(EntityCreatorHelper.creatorProjInMainFloder().getId());
                // createImg's return value replaces the field, so the project page and the result
                // returned by finish use the inserted entity.
                mImgDaoEntity = DaoDataOperateHelper.getInstance().createImg(mImgDaoEntity);
                ProjectActivity.startProjectActivity(this, mImgDaoEntity.getParentProjId(), false);
                RecentOcrHelper.addToRecentOcr(mImgDaoEntity);
                if (GKConfigController.getInstance().getConfig().getSaveToAblum() == 1) {
                    ToastUtils.showNormal(getString(R.string.savedToAuto) + FileUtils.saveToAblum(this, mImgDaoEntity));
                }
                break;
        }
        finish();
        // Finishing first sets the result. The bus message and the two closeActivity calls then
        // close the pages that led here, so the user does not return to them.
        RxBus.singleton().post("Close_ImgOcrOperate_Activity");
        GKActivityManager.getInstance().closeActivity(FunctionImgOperateActivity.class);
        GKActivityManager.getInstance().closeActivity(SingleCameraActivity.class);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra(Resultdata, mImgDaoEntity);
        setResult(ResultCode, data);
        super.finish();
    }

    /**
     * With no fragment there is nothing to save, so it only finishes. Show-only mode asks about
     * saving only when the content or the title changed, and otherwise saves silently.
     * MODE_OCR_NOT_CREATE always saves. MODE_OCR_CREATE defers to the base class and does not call
     * saveImgFinishAct, so the new result is not stored.
     */
    @Override
    public void onBackPressed() {
        if (mOperateFragment != null) {
            switch (mShowMode) {
                case MODE_JUSTSHOW:
                    if (mOperateFragment != null) {
                        if (mOperateFragment.isContentChange() || !srcTitle.equals(mTvTitle.getText().toString())) {
                            //文本被修改过
                            MaterialDialogUtils.showBasicDialog(this, "是否保存当前内容")
                                    .positiveText("保存修改")
                                    .neutralText("直接退出")
                                    .onAny(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            if (which == DialogAction.POSITIVE) {
                                                saveImgFinishAct();
                                            } else if (which == DialogAction.NEGATIVE) {
                                                dialog.dismiss();
                                            } else if (which == DialogAction.NEUTRAL) {
                                                // Calls super.finish on purpose to skip the
                                                // override, so the edits are dropped and no result
                                                // is set.
                                                NewExcelOcrActivity.super.finish();
                                            }
                                        }
                                    }).show();
                        } else {
                            saveImgFinishAct();
                        }
                    }
                    break;
                case MODE_OCR_NOT_CREATE:
                    saveImgFinishAct();
                    break;
                case MODE_OCR_CREATE:
                    super.onBackPressed();
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * Reads only the image bounds (no pixels are decoded) to choose a square size limit in steps
     * of 500 pixels of the longer side. For example, 1800×1200 gives max 1800, 1800/500 = 3, and a
     * limit of 1000×1000. A longer side of 3000 gives 6 and falls to default, 2500. Under 500
     * keeps the real size. fitCenter keeps the aspect ratio inside that box.
     */
    private void loadGlide(long timeStamp, String path, PhotoView photoView) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (photoView == null) {
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts); // 此时返回bm为空
        int width = opts.outWidth;
        int height = opts.outHeight;
        int max = Math.max(width, height);

        switch (max / 500) {
            case 0:
                break;
            default:
                width = 2500;
                height = 2500;
                break;
            case 5:
                height = 2000;
                width = 2000;
                break;
            case 4:
                height = 1500;
                width = 1500;
                break;
            case 3:
                height = 1000;
                width = 1000;
                break;
            case 2:
                height = 800;
                width = 800;
                break;
            case 1:
                height = 500;
                width = 500;
                break;
        }

        // Skipping the memory cache, together with the timestamp signature, forces a fresh decode
        // each time the preview is loaded.
        RequestOptions options = new RequestOptions().override(width, height)
                .signature(new ObjectKey(timeStamp))
                .skipMemoryCache(true)
                .dontAnimate()
                .fitCenter();
        Glide
                .with(this)
                .load(path)
                .apply(options)
                .into(photoView);
    }

    /**
     * 去进行优图识别
     */
    private void gotoYoutuOcr() {
        //Excel（含VIP) 确认是否登录
        if (mYoutuType.getType() == 13) {
            // Table recognition requires login. The method returns after opening the login page
            // and does not resume by itself.
            if (!UserInfoController.getInstance().isUserLogin()) {
                LoginActivity.startLoginActivity(this);
                return;
            }
        }
        // Type 16 is limited by the user's cloud count instead. Because of the else-if, it never
        // reaches the VIP-limit gate below, and the remaining-count gate also excludes it.
        if (mYoutuType.getType() == 16) { //高精度拍照识别
            if (UserInfoController.getInstance().getAvailableUserInfo().getCloud_count() <= 0) {
                MaterialDialogUtils
                        .showBasicDialog(this,
                                "提示",
                                "抱歉，已经没有更多高精度识别的次数了。")
                        .negativeText("取消")
                        .neutralText("购买更多次数")
                        .onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                GetVipWindowActivity.launchActivity(NewExcelOcrActivity.this, "BaseGetOrRenewVipActivity_type_count", reportName, payPrefix);
                            }
                        }).show();
                return;
            }
        }
        //高精度云端模式(VIP)
        else if (!jumpVipLimit && mYoutuType.isVipLimit() && !mImgDaoEntity.isFirst && !UserInfoController.getInstance().isVip()) {
            checkVipLimit(false);
            showNoFragment(getString(R.string.vip_limit_use));
            return;
        }

        // No remaining recognitions (canOcr 0) blocks everything except isFirst entities and type
        // 16. For example, a non-VIP user with canOcr 0 and type 16 with cloud count 3 passes both
        // gates and reaches startOcr.
        if (UserInfoController.getInstance().canOcr() == 0 && !mImgDaoEntity.isFirst && mYoutuType.getType() != 16) {
            checkVipLimit(true);
            showNoFragment(getString(R.string.noSurplusOcrTimes));
            return;
        } else {
            jumpVipLimit = false;
        }

        startOcr();
    }

    /**
     * The recognizer is built without its own ad and load window, because this activity shows its
     * own load popup from the startOcr(int) callback. It reads getOcrResultPath, which is not the
     * same getter as the getResultPath used for the preview.
     */
    private void startOcr() {
        //进入到一般Ocr方式
        if (mOcrRecognizer == null) {
            mOcrRecognizer = OcrRecognizer.Builder
                    .create(this)
                    .setShowAd(false).setShowLoadWindow(false)
                    .setOcrResultListener(this).build();
        }
        mOcrRecognizer.ocr(1, mYoutuType.getType(), mImgDaoEntity.getOcrResultPath());
    }

    /**
     * 判断Vip Limit的情况
     * 开通VIP：点击后会跳转VIP开通页面
     * 看广告体验：点击后会展示视频
     * 取消
     */
    private void checkVipLimit(boolean limit) {
        String tips = "超实惠";
        ActivityConfigEntity activeconf = UserInfoController.getInstance().activeconf();
        if (activeconf != null && activeconf.getData() != null) {
            tips = activeconf.getData().getPurchasetips();
        }
        String text = limit ? "已没有多余的识别次数，您可以通过成为会员获得此特权。"
                : mYoutuType.getTitle() + " 是会员特权，您可以通过成为会员获得此特权。";
        if (UserInfoController.getInstance().isOcrAdShow()) {
            MaterialDialogUtils.showBasicDialog(this, "提示", text)
                    .positiveText("开通VIP会员(" + tips + ")")
                    .negativeText("看广告获取本次权益")
                    .neutralText("取消")
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            switch (which) {
                                case POSITIVE:
                                    GetVipWindowActivity.launchActivity(NewExcelOcrActivity.this, "BaseGetOrRenewVipActivity_type_times", NewExcelOcrActivity.this.reportName, payPrefix);
                                    break;
                                case NEGATIVE:
                                    // The ad reward is tied to a token login, so without one the
                                    // user is sent to log in instead.
                                    if (!UserInfoController.getInstance().isTokenLogin()) {
                                        ToastUtils.showNormal("请登录");
                                        LoginActivity.startLoginActivity(NewExcelOcrActivity.this);
                                        return;
                                    }
                                    SplashAdContainerActivity.launch(NewExcelOcrActivity.this, SplashAdContainerActivity.AdMode.MULT_OCR);
                                    // After the star operation completes, startOcr runs directly,
                                    // not gotoYoutuOcr, so the gates are not checked again for
                                    // this one run.
                                    UserInfoController.getInstance().operateStar("adverWithoutStar", new AddStarOnSuccessAndFaultListener() {
                                        @Override
                                        public void addStarFinish(OperateStarEntity entity) {
                                            if (entity != null && !TextUtils.isEmpty(entity.getTip())) {
                                                ToastUtils.showNormal(entity.getTip());
                                            }
                                            startOcr();
                                        }
                                    });
                                    break;
                                case NEUTRAL:
                                    break;
                            }
                        }
                    }).show();
        } else {
            MaterialDialogUtils.showBasicDialog(this, "提示", text)
                    .positiveText("开通VIP会员(" + tips + ")")
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            switch (which) {
                                case POSITIVE:
                                    GetVipWindowActivity.launchActivity(NewExcelOcrActivity.this, "BaseGetOrRenewVipActivity_type_times", NewExcelOcrActivity.this.reportName, payPrefix);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();
        }

    }


    /**
     * Every button, including rename and the preview toggle, is ignored while no result fragment
     * exists.
     */
    @Override
    public void onClick(View v) {
        if (mOperateFragment == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_ocr_copy) {
            if (mOperateFragment.isEmpty()) {
                ToastUtils.showNormal("内容为空");
                return;
            }
            // Clicks within 500 ms of the previous one are dropped, so the clipboard is written
            // and the toast shown only once.
            if (ClickSpeedUtils.isFastDoubleClick(500)) {
                return;
            }
            // Copying is allowed for VIPs, and for everyone when isVipFunction is false. The two
            // branches do the same clipboard write. Otherwise the VIP purchase page opens.
            if (UserInfoController.getInstance().isVip()) {
                ClipData clip = null;
                clip = ClipData.newPlainText("text", mOperateFragment.getContent());
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(clip);
                ToastUtils.showNormal("已复制到剪切板");
            } else {
                if (!UserInfoController.getInstance().isVipFunction()) {
                    ClipData clip = null;
                    clip = ClipData.newPlainText("text", mOperateFragment.getContent());
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(clip);
                    ToastUtils.showNormal("已复制到剪切板");
                } else {
                    ToastUtils.showNormal("该功能仅会员可用");
                    GetVipWindowActivity.launchActivity(NewExcelOcrActivity.this, "BaseGetOrRenewVipActivity_type_times", reportName, payPrefix);
                }
            }
        } else if (id == R.id.tv_ocr_retry) {
            EventClickReportUtil.getInstance().report(reportName, "ocr");
            gotoYoutuOcr();
        } else if (id == R.id.tv_ocr_translate) {
            if (mOperateFragment.isEmpty()) {
                ToastUtils.showNormal("内容为空");
                return;
            }
            LogUtils.e("1111", "TaskVipShowControlUtil.isShowVip():" + TaskVipShowControlUtil.isShowVip() + " UserInfoController.getInstance().ocrIsOpenRecharge():" + UserInfoController.getInstance().ocrIsOpenRecharge());
            if (UserInfoController.getInstance().isVip()) {
                NewDocumentTranslateActivity.launch(this, mTvTitle.getText().toString(), mImgDaoEntity);
            } else {
                // A non-VIP can translate only when recharge is not switched on and
                // TaskVipShowControlUtil.isShowVip() is true. Otherwise the VIP page opens and the
                // shared task counter is reset to 0.
                if (!UserInfoController.getInstance().ocrIsOpenRecharge() && TaskVipShowControlUtil.isShowVip()) {
                    NewDocumentTranslateActivity.launch(this, mTvTitle.getText().toString(), mImgDaoEntity);
                } else {
                    GetOrRenewVipActivity.launchActivity(SDAppLication.mCurrentActivity, "BaseGetOrRenewVipActivity_data_type");
                    SDAppLication.taskCount = 0;
                }
            }
        } else if (id == R.id.tv_ocr_name) {
            MaterialDialogUtils.showBasicDialog(NewExcelOcrActivity.this, "重命名", "为文件创建新的名字")
                    .input("请输入文件名", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        }
                    }).positiveText("确定").negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // An empty name is rejected with a toast and the dialog's positive
                            // action ends there. The new name only changes the title view, and it
                            // reaches the entity when saveImgFinishAct reads the title.
                            String str1 = dialog.getInputEditText().getText().toString();
                            if (TextUtils.isEmpty(str1)) {
                                ToastUtils.showNormal("文件名不能为空");
                                return;
                            }
                            mTvTitle.setText(dialog.getInputEditText().getText());

                        }
                    }).show();
        } else if (id == R.id.tv_ocr_check) {
            EventClickReportUtil.getInstance().report(reportName, "check");
            // Flips the preview pane, its divider and the icon together, so the three always match
            // isShowProofread.
            if (isShowProofread) {
                isShowProofread = false;
                photoLayout.setVisibility(View.GONE);
                checkIv.setImageResource(R.mipmap.ic_excel_check_normal);
                lineView.setVisibility(View.GONE);
            } else {
                isShowProofread = true;
                photoLayout.setVisibility(View.VISIBLE);
                checkIv.setImageResource(R.mipmap.ic_excel_hascheck_normal);
                lineView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tv_ocr_share) {
            if (mOperateFragment == null) {
                return;
            }
            if (mOperateFragment.isEmpty()) {
                ToastUtils.showNormal("内容为空");
                return;
            }
            EventClickReportUtil.getInstance().report(reportName, "share");
            // RxPermissions emits true only when both storage permissions are granted. A denial
            // closes the activity through the finish override, which still returns the entity.
            new RxPermissions(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean grantResult) throws Exception {
                            if (grantResult != null && grantResult) {
                                share();
                            } else {
                                ToastUtils.showNormal(getString(R.string.permissionMiss));
                                NewExcelOcrActivity.this.finish();
                            }
                        }
                    });
        }
    }

    /**
     * Shows the empty page with a message but leaves the entity's OCR state alone.
     * showEmptyFragment, by contrast, sets it to 2.
     */
    private void showNoFragment(String tips) {
        Bundle data = new Bundle();
        data.putString("data_tips", tips);
        mOperateFragment = new OcrYoutuEmptyFragment();
        showFragment(data);
    }

    private void showFragment(Bundle data) {
        if (mOperateFragment == null) {
            mOperateFragment = new OcrYoutuEmptyFragment();
        }
        // commitAllowingStateLoss lets OCR callbacks that arrive after the state was saved still
        // swap the page without throwing.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = mOperateFragment.getFragment();
        fragment.setArguments(data);
        transaction.replace(R.id.layout_ocr_result, fragment);
        transaction.commitAllowingStateLoss();

        if (mOpenShare) {
            share();
        }
    }

    /**
     * Card types are 1–6, 10, 11, 12 and 14. Types 13 and 16 are not among them, so showOcrResult
     * sends them to the table and text branches.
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
        }
        return false;
    }

    /**
     * Listener callback, separate from the private startOcr(). It relies on mLoadPopupWindow
     * existing, which the posted recognition in onCreate guarantees.
     */
    @Override
    public void startOcr(int ocrId) {
        mLoadPopupWindow.show();
        mLoadPopupWindow.setProgressTitle("正在识别...");
    }

    @Override
    public void ocrTextSuccess(int ocrId, boolean isEmpty, String text) {
        if (isEmpty) {
            showEmptyFragment(getString(R.string.ocrNoContent));
        } else {
            mImgDaoEntity.setOcrStates(1);
            mImgDaoEntity.setOcrTextYoutu(text);
            mImgDaoEntity.setCardType(0);
            mImgDaoEntity.setLastOcrType(0);
            Bundle data = new Bundle();
            mOperateFragment = new OcrYoutuTextFragment();
            data.putSerializable("OcrYoutuTextFragment_text", mImgDaoEntity.getOcrTextYoutu());
            showFragment(data);
            if (TextUtils.isEmpty(mTvTitle.getText().toString())) {
                String name = NameUtils.nameFromString(text);
                mTvTitle.setText(name);
            }
        }
    }

    @Override
    public void ocrTableSuccess(int ocrId, boolean isEmpty, String filePath) {
        if (isEmpty) {
            showEmptyFragment("未检测到内容");
        } else {
            mImgDaoEntity.setCardType(mYoutuType.getType());
            mImgDaoEntity.setLastOcrType(mYoutuType.getType());
            mImgDaoEntity.setOcrStates(1);
            mImgDaoEntity.setExcelPath(filePath);
            if (TextUtils.isEmpty(mImgDaoEntity.getName())) {
                mImgDaoEntity.setName(NameUtils.imgs2Excel());
            }
            Bundle data = new Bundle();
            mOperateFragment = new OcrYoutuExcelFragment();
            data.putSerializable(IMGDAOENTITY, mImgDaoEntity);
            showFragment(data);
        }
    }

    @Override
    public void ocrCardSuccess(int ocrId, boolean isEmpty, List<OcrCardItemEntity> ocrdata) {
        if (isEmpty) {
            showEmptyFragment("未检测到内容");
        } else {
            mImgDaoEntity.setCardItemList(new ArrayList<OcrCardItemEntity>(ocrdata));
            mImgDaoEntity.setCardType(mYoutuType.getType());
            mImgDaoEntity.setLastOcrType(mYoutuType.getType());
            mImgDaoEntity.setOcrStates(1);
            mOperateFragment = new OcrYoutuCardFragment();
            Bundle data = new Bundle();
            data.putSerializable("imgdaoEntity", mImgDaoEntity);
            showFragment(data);
            if (ocrdata.size() > 0) {
                OcrCardItemEntity ocrCardItemEntity = ocrdata.get(0);
                mTvTitle.setText(ocrCardItemEntity.getItem() + ":" + ocrCardItemEntity.getItemstring());
            }
        }


    }

    @Override
    public void ocrFail(int ocrId, final String msg, final int statusCode) {
        // The failure may arrive off the main thread, so the entity and page updates are moved
        // onto the UI thread. State 3 marks the failure. Status 31372 and 404 each add their own
        // dialog, and every failure then shows msg on the empty page.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImgDaoEntity.setOcrStates(3);
                if (statusCode == 31372) {
                    ocrfailTip();
                } else if (statusCode == 404) {
                    vipOcrFailTip();
                }
                showNoFragment(msg);
            }
        });

    }

    /**
     * 免费用户展弹窗告会员和看广告
     */
    private void ocrfailTip() {
        ExcelCommAdTipDialog dialog = new ExcelCommAdTipDialog(SDAppLication.mCurrentActivity, 0);
        dialog.show();
        dialog.setExcelUseInterface(new ExcelCommAdTipDialog.ExcelAdInterface() {
            @Override
            public void vipBtn() {
                VipPageShowUtil.showVipPage(SDAppLication.mCurrentActivity, "BaseGetOrRenewVipActivity_type_times", reportName, null);
                EventClickReportUtil.getInstance().report(reportName, "exceldialog_free_vip");
            }

            @Override
            public void adBtn() {
                DrawAdActivity.launch(SDAppLication.mCurrentActivity);
            }
        });
    }

    /**
     * vip看广告
     */
    private void vipOcrFailTip() {
        EventClickReportUtil.getInstance().report(reportName, "exceldialog_vip_expose");
        ExcelVipTipDialog dialog = new ExcelVipTipDialog(SDAppLication.mCurrentActivity, 0);
        dialog.show();
        dialog.setExcelUseInterface(new ExcelVipTipDialog.ExcelUseInterface() {
            @Override
            public void continueUse() {
                EventClickReportUtil.getInstance().report(reportName, "exceldialog_vip_ad");
                NewDrawAdActivity.launch(SDAppLication.mCurrentActivity);
            }
        });
    }

    @Override
    public void finishOcr(int ocrId, final boolean cancel) {
        if (cancel) {
            showNoFragment("取消识别");
        }
        mLoadPopupWindow.dismiss();
    }

    private void showEmptyFragment(String msg) {
        mImgDaoEntity.setOcrStates(2);
        Bundle data = new Bundle();
        mOperateFragment = new OcrYoutuEmptyFragment();
        data.putString("data_tips", msg);
        showFragment(data);
    }

    @Override
    public void ocrPopupWindowCancle() {
        if (mOcrRecognizer != null) {
            mOcrRecognizer.cancleOcr();
        }
    }

    @Override
    public void onLoadPopupCancle() {
        //取消Ocr请求
        mOcrRecognizer.cancleOcr();
    }
}
