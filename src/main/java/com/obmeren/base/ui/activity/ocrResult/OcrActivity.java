/*
 * Shows the OCR result for one stored image and lets the user edit, rename, copy, translate, share
 * or save it. onCreate reads the entity, the recognition type and a mode from the intent. It
 * either shows the stored result at once or runs recognition after the first pass. OcrRecognizer
 * reports back through the OcrResultListener callbacks, which write results into mImgDaoEntity and
 * swap one of four fragments into the container behind the OperateImpl field mOperateFragment.
 * Toolbar and bottom actions act on that field. Leaving persists the entity according to the mode,
 * and the overridden finish hands the entity back to the caller.
 */
package com.obmeren.base.ui.activity.ocrResult;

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
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.bottomMenu.bottomShareMenu.BottomShareMenuFragment;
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
import com.obmeren.base.ui.mvpPage.translate.DocumentTranslateActivity;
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
import com.obmeren.base.view.loadPopupWindow.LoadPopupListener;
import com.obmeren.base.view.loadPopupWindow.LoadPopupWindow;
import com.obmeren.base.view.ocrWindow.OcrPopupWindow;
import com.obmeren.base.view.photoview.PhotoView;
import com.obmeren.base.view.picker.utils.RxBus;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OcrActivity extends BaseActivity implements View.OnClickListener, OcrResultListener, OcrPopupWindow.OcrPopupWindowBack, LoadPopupListener {

    /**
     * Intent extra keys read in onCreate. IMGDAOENTITY doubles as the argument key the excel
     * fragment receives.
     */
    public static final String IMGDAOENTITY = "imgdaoentity";
    public static final String OCR_MODE = "ocrMode";
    public static final String DATA_OPEN_SHARE = "data_open_share";

    public static final String YOUTUTYPE = "youtuType";

    /**
     * Values for OCR_MODE. MODE_JUSTSHOW shows the stored result without recognizing. The other
     * two recognize on open and differ only in saveImgFinishAct: NOT_CREATE updates an existing
     * row, while CREATE inserts a new one under the main folder project.
     */
    public static final int MODE_JUSTSHOW = 0;
    public static final int MODE_OCR_NOT_CREATE = 1;
    public static final int MODE_OCR_CREATE = 2;

    private View backIv;
    private TextView titleTv;
    private View finishIv;
    private View checkIv;
    private View shareIv;
    private View photoLayout;
    /**
     * True while the photo preview is visible and the fragment is proofreading. checkIv flips it.
     */
    private boolean isShowProofread = true;
    private ImgDaoEntity mImgDaoEntity;
    private YoutuItemEntity mYoutuType;
    /**
     * Fragment currently in the result container, or null before the first one is shown. Each
     * showFragment call replaces it, and most handlers return early while it is null.
     */
    private OperateImpl mOperateFragment;
    private PhotoView mPhotoView;
    private View mVLine;
    private RelativeLayout mToolbar;
    private FrameLayout mLayoutContainer;
    private TextView mTvTitle;
    private GKImageView mGKtranslateVipTip;
    private LinearLayout mTvCopy;
    private TextView mTvOpenTo;

    private TextView mTvTranslate;
    /**
     * Defaults to 0, which is MODE_JUSTSHOW, when the intent has no OCR_MODE extra.
     */
    private int mShowMode = 0;
    /**
     * When true, share() opens after every fragment swap in showFragment, not only the first.
     */
    private boolean mOpenShare = false;
    /**
     * RxBus subscription for retry events, disposed in onDestroy.
     */
    private Disposable mDisposable_refreshUser;
    private MaterialDialog mProgressMaterialDialog;
    /**
     * Built lazily by startOcr and reused for every later recognition in this screen.
     */
    private OcrRecognizer mOcrRecognizer;
    private int mPvHeight;
    /**
     * Title at open time. onBackPressed compares it with the current title to detect a rename.
     */
    private String srcTitle = "";

    private LoadPopupWindow mLoadPopupWindow;
    /**
     * Only gotoYoutuOcr reads it, to skip the VIP-limited-type gate. It is reset to false there
     * just before recognition starts.
     */
    private boolean jumpVipLimit;
    /**
     * finish() returns the entity with this result code under this extra key on every exit except
     * the discard button.
     */
    public static final int ResultCode = 1000;
    public static final String Resultdata = "resultData";
    /**
     * Analytics event name built in onCreate from the current workflow item. It is also handed to
     * the share menu and purchase screens.
     */
    private String reportName;
    /**
     * Becomes "share_" only when reportName is the NORMAL_OVERVAL fallback; otherwise it stays
     * null when passed to the share menu.
     */
    private String payPrefix = null;

    /**
     * Fragment overload: the result goes to the fragment's onActivityResult, and the activity
     * argument only serves as the Intent context.
     */
    public static void launchOcrActivityWithResult(Fragment fragment, final Activity activity, final int requestCode, ImgDaoEntity imgDaoEntity,
                                                   YoutuItemEntity youtuItemEntity, int ocrMode, boolean isOpenShare) {
        Intent intent = new Intent(activity, OcrActivity.class);
        intent.putExtra(IMGDAOENTITY, imgDaoEntity);
        intent.putExtra(OCR_MODE, ocrMode);
        intent.putExtra(YOUTUTYPE, youtuItemEntity);
        intent.putExtra(DATA_OPEN_SHARE, isOpenShare);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as above with auto-share turned off.
     */
    public static void launchOcrActivityWithResult(Fragment fragment, final Activity activity, final int requestCode,
                                                   ImgDaoEntity imgDaoEntity, YoutuItemEntity youtuItemEntity, int ocrMode) {
        launchOcrActivityWithResult(fragment, activity, requestCode, imgDaoEntity, youtuItemEntity, ocrMode, false);
    }

    /**
     * Activity overload: the result returns to the launching activity's onActivityResult.
     */
    public static void launchOcrActivityWithResult(Activity activity, int requestCode,
                                                   ImgDaoEntity imgDaoEntity, YoutuItemEntity youtuItemEntity, int ocrMode, boolean isOpenShare) {
        Intent intent = new Intent(activity, OcrActivity.class);
        intent.putExtra(IMGDAOENTITY, imgDaoEntity);
        intent.putExtra(OCR_MODE, ocrMode);
        intent.putExtra(YOUTUTYPE, youtuItemEntity);
        intent.putExtra(DATA_OPEN_SHARE, isOpenShare);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as above with auto-share turned off.
     */
    public static void launchOcrActivityWithResult(Activity activity, int requestCode,
                                                   ImgDaoEntity imgDaoEntity, YoutuItemEntity youtuItemEntity, int ocrMode) {
        launchOcrActivityWithResult(activity, requestCode, imgDaoEntity, youtuItemEntity, ocrMode, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ADJUST_RESIZE makes the layout shrink when the keyboard opens, which is what the global
        // layout listener below detects.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr);
        final Intent intent = getIntent();
        mImgDaoEntity = (ImgDaoEntity) intent.getSerializableExtra(IMGDAOENTITY);
        mYoutuType = (YoutuItemEntity) intent.getSerializableExtra(YOUTUTYPE);
        mShowMode = intent.getIntExtra(OCR_MODE, 0);
        mOpenShare = intent.getBooleanExtra(DATA_OPEN_SHARE, false);
        // Without an entity there is nothing to show. The overridden finish still sets ResultCode,
        // with a null entity.
        if (mImgDaoEntity == null) {
            ToastUtils.showNormal(getString(R.string.dataErr_tryAgain));
            finish();
            return;
        }

        // Builds reportName. Sign and PDF preview items share one fixed name, and any other item
        // with typeStr "X" gives "X_OcrActivity". With no workflow item the NORMAL_OVERVAL name is
        // used, which also sets payPrefix below.
        if (WorkflowController.getInstance().getAppItem() != null) {
            AppItem appItem = WorkflowController.getInstance().getAppItem();
            if (appItem == AppItemCreator.DOCUMENT_SIGN || appItem == AppItemCreator.IMG_PDF_PREVIEW) {
                reportName = "TAKE_AND_SCAN_OcrActivity";
            } else {
                reportName = WorkflowController.getInstance().getAppItem().typeStr + "_OcrActivity";
            }
        } else {
            reportName = "NORMAL_OVERVAL_OcrActivity";
        }

        EventClickReportUtil.getInstance().report(reportName, "expose");

        if (reportName.contains("NORMAL_OVERVAL")) {
            payPrefix = "share_";
        }

        initView();
        // Type 13 shows only the open-to action and hides copy and translate. Unlike initView,
        // this line dereferences mYoutuType directly, so callers must pass YOUTUTYPE.
        if (mYoutuType.getType() == 13) {
            mTvCopy.setVisibility(View.GONE);
            mTvTranslate.setVisibility(View.GONE);
            mTvOpenTo.setVisibility(View.VISIBLE);
        } else {
            mTvCopy.setVisibility(View.VISIBLE);
            mTvTranslate.setVisibility(View.VISIBLE);
            mTvOpenTo.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mImgDaoEntity.getName())) {
            srcTitle += mImgDaoEntity.getName();
        }
        // Recognition is posted to the decor view so it runs after onCreate returns. By then
        // mLoadPopupWindow exists, and the startOcr(int) callback shows that window.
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

        // Listens on the app-wide RxBus for strings. Only "ocr_youtu_retry" reruns the gated
        // recognition path, and the retry is reported as "nodate_reocr".
        mDisposable_refreshUser = RxBus.singleton().
                toObservable(String.class).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String event) throws Exception {
                        if (event.equals("ocr_youtu_retry")) {
                            EventClickReportUtil.getInstance().report(reportName, "nodate_reocr");
                            gotoYoutuOcr();
                        }
                    }
                });
        // Overrides the name set by showOcrResult with srcTitle, which is either the stored name
        // or empty.
        mTvTitle.setText(srcTitle);
        setListenerToRootView();


        // Created last. The posted gotoYoutuOcr above depends on this ordering.
        mLoadPopupWindow = LoadPopupWindow.create(this);
        mLoadPopupWindow.setLoadPopupListener(this);

    }


    /**
     * Runs on every global layout pass, checks whether the keyboard is shown, and forwards the
     * state to the current fragment. Passes before any fragment exists are ignored.
     */
    private void setListenerToRootView() {
        final View rootView = getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isShowing = SoftKeyboardUtils.isKeyboardShown(rootView);
                if (mOperateFragment == null) {
                    return;
                }
                mOperateFragment.softKeyboardStatus(isShowing);
            }
        });
    }

    /**
     * Picks a view from stored data in priority order. A non-empty card list gets the card
     * fragment with the whole entity. Otherwise, non-empty text gets the text fragment with just
     * the text, and then an existing excel file gets the excel fragment with the entity. Anything
     * else gets the empty fragment. An entity holding both cards and text therefore shows as
     * cards.
     */
    private void showOcrResult() {
        if (mImgDaoEntity == null) {
            return;
        }
        Bundle data = new Bundle();
        mOperateFragment = null;
        mTvTitle.setText(mImgDaoEntity.getName());
        if (mImgDaoEntity.getCardItemList() != null && mImgDaoEntity.getCardItemList().size() > 0) {
            mOperateFragment = new OcrYoutuCardFragment();
            data.putSerializable("imgdaoEntity", mImgDaoEntity);
        } else if (!TextUtils.isEmpty(mImgDaoEntity.getOcrTextYoutu())) {
            mOperateFragment = new OcrYoutuTextFragment();
            data.putSerializable("OcrYoutuTextFragment_text", mImgDaoEntity.getOcrTextYoutu());
        } else if (FileUtils.exists(mImgDaoEntity.getExcelPath())) {
            data.putSerializable(OcrActivity.IMGDAOENTITY, mImgDaoEntity);
            mOperateFragment = new OcrYoutuExcelFragment();
        } else {
            mOperateFragment = new OcrYoutuEmptyFragment();
        }
        if (mOperateFragment == null) {
            return;
        }
        showFragment(data);
    }

    /**
     * EventBus handler on the main thread. It acts only while mProgressMaterialDialog is non-null:
     * it hides the dialog and reruns the gated recognition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateStarEntityEvent(OperateStarEntity entity) {
        if (mProgressMaterialDialog != null) {
            MaterialDialogUtils.hideDialog(mProgressMaterialDialog);
            gotoYoutuOcr();
        }
    }

    /**
     * Releases the progress dialog, the load popup and the RxBus subscription, nulling each so
     * later callbacks see them gone.
     */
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
     * Must run after mImgDaoEntity and mYoutuType are read, because it uses the type's title and
     * loads the entity's result image.
     */
    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        backIv = findViewById(R.id.ocr_back_iv);
        titleTv = findViewById(R.id.ocr_title_tv);
        finishIv = findViewById(R.id.ocr_topright_tv);
        checkIv = findViewById(R.id.ocrmult_checkTv);
        shareIv = findViewById(R.id.ocrmult_shareTv);
        photoLayout = findViewById(R.id.ocr_photo_layout);

        if (mYoutuType != null) {
            titleTv.setText(mYoutuType.getTitle());
        } else {
            titleTv.setText("识别结果");
        }
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Done button: posts an event to close the camera screen, then persists and leaves.
        finishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.singleton().post("Close_Camera_Activity");
                saveImgFinishAct();
            }
        });

        // Toggles proofread mode. Hiding the photo also stops proofreading in the fragment, and
        // showing it restarts proofreading.
        checkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventClickReportUtil.getInstance().report(reportName, "check");
                if (isShowProofread) {
                    isShowProofread = false;
                    photoLayout.setVisibility(View.GONE);
                    if(mOperateFragment!=null)
                        mOperateFragment.stopProofread();
                } else {
                    isShowProofread = true;
                    photoLayout.setVisibility(View.VISIBLE);
                    if( mOperateFragment!=null)
                        mOperateFragment.startProofread();
                }
            }
        });

        // Sharing asks for storage read and write permissions first. Refusal shows a toast and
        // closes the screen through the overridden finish.
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperateFragment == null) {
                    return;
                }
                EventClickReportUtil.getInstance().report(reportName, "share");
                RxPermissions rxPermissions = new RxPermissions(OcrActivity.this);
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    share();
                                } else {
                                    ToastUtils.showNormal(getString(R.string.permissionMiss));
                                    finish();
                                }
                            }
                        });
            }
        });

        ImmersionBar.with(this).transparentStatusBar()
                .statusBarView(R.id.statusView).statusBarDarkFont(true).init();

        mVLine = findViewById(R.id.v_ocr_line);
        mPhotoView = (PhotoView) findViewById(R.id.pv_ocr_preview);

        // The height is only known after layout, so it is read in a posted runnable.
        mPhotoView.post(new Runnable() {
            @Override
            public void run() {
                mPvHeight = mPhotoView.getHeight();
            }
        });

        // The current time is the Glide signature, so each open loads the file fresh even when the
        // path is unchanged.
        loadGlide(System.currentTimeMillis(), mImgDaoEntity.getResultPath(), mPhotoView);
        mLayoutContainer = (FrameLayout) findViewById(R.id.layout_ocr_result);
        mTvTitle = (TextView) findViewById(R.id.tv_ocr_name);
        mTvTitle.setOnClickListener(this);
        mTvCopy = (LinearLayout) findViewById(R.id.tv_ocr_copy);
        mTvCopy.setOnClickListener(this);
        mTvOpenTo = (TextView) findViewById(R.id.tv_ocr_opento);
        mTvOpenTo.setOnClickListener(this);
        mTvTranslate = (TextView) findViewById(R.id.tv_ocr_translate);
        mTvTranslate.setOnClickListener(this);
        mGKtranslateVipTip = (GKImageView) findViewById(R.id.tv_ocr_translate_vip_tip);
        // The VIP tip icon on translate follows the recharge switch, which is also part of the
        // translate gate in onClick.
        if (UserInfoController.getInstance().ocrIsOpenRecharge()) {
            mGKtranslateVipTip.setVisibility(View.VISIBLE);
        } else {
            mGKtranslateVipTip.setVisibility(View.GONE);
        }
        loadView();
    }

    private void loadView() {
        if (mToolbar != null && mToolbar != null) {
            return;
        }
    }


    /**
     * Wraps the single entity in a list because the share menu takes a list of entities.
     */
    private void share() {
        if (mOperateFragment == null) {
            ToastUtils.showNormal("无内容");
            return;
        }
        ArrayList<ImgDaoEntity> entities = new ArrayList<>();
        entities.add(mImgDaoEntity);

        if (reportName.contains("NORMAL_OVERVAL")) {
            payPrefix = "share_";
        }
        BottomShareMenuFragment.showMenu(this, mImgDaoEntity.getName(), entities, null, reportName, null, payPrefix, null);
    }

    /**
     * Copies edited text back from a text fragment and the current title into the entity, then
     * persists by mode. JUSTSHOW and NOT_CREATE write only when the entity already has a database
     * id.
     */
    private void saveImgFinishAct() {
        if (mOperateFragment != null && mOperateFragment instanceof OcrYoutuTextFragment) {
            mImgDaoEntity.setOcrTextYoutu(mOperateFragment.getContent());
        }
        mImgDaoEntity.setName(mTvTitle.getText().toString());
        switch (mShowMode) {
            case MODE_JUSTSHOW:
                if (mImgDaoEntity.getId() != null) {
                    DaoDataOperateHelper.getInstance().updateImg(mImgDaoEntity);
                }
                break;
            case MODE_OCR_NOT_CREATE:
                if (mImgDaoEntity.getId() != null) {
                    DaoDataOperateHelper.getInstance().updateImg(mImgDaoEntity);
                    RecentOcrHelper.addToRecentOcr(mImgDaoEntity);
                }
                break;
            // A new record takes the current type as card and last OCR type, is marked finished
            // and is placed under the main folder project. createImg's return value replaces the
            // entity, so the project id and album save use the stored copy. The album copy happens
            // only when the config flag equals 1.
            case MODE_OCR_CREATE:
                mImgDaoEntity.setCardType(mYoutuType.getType());
                mImgDaoEntity.setLastOcrType(mYoutuType.getType());
                mImgDaoEntity.setIsFinished(true);
                mImgDaoEntity.setParentProjId(EntityCreatorHelper.creatorProjInMainFloder().getId());
                mImgDaoEntity = DaoDataOperateHelper.getInstance().createImg(mImgDaoEntity);
                ProjectActivity.startProjectActivity(this, mImgDaoEntity.getParentProjId(), false);
                RecentOcrHelper.addToRecentOcr(mImgDaoEntity);

                if (GKConfigController.getInstance().getConfig().getSaveToAblum() == 1) {
                    ToastUtils.showNormal(getString(R.string.savedToAuto) + FileUtils.saveToAblum(this, mImgDaoEntity));
                }
                break;
        }
        // finish runs first so the result carries the updated entity. The earlier operate and
        // camera screens are then closed by event and by activity manager.
        finish();
        RxBus.singleton().post("Close_ImgOcrOperate_Activity");
        GKActivityManager.getInstance().closeActivity(FunctionImgOperateActivity.class);
        GKActivityManager.getInstance().closeActivity(SingleCameraActivity.class);
    }

    /**
     * Every exit that goes through finish, including the error and permission paths, returns
     * ResultCode with the current entity. The extra is null when the screen was opened without
     * one.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(Resultdata, mImgDaoEntity);
        setResult(ResultCode, intent);
        super.finish();

    }

    /**
     * With no fragment shown, back simply leaves. JUSTSHOW leaves directly when neither content
     * nor title changed, and otherwise asks to save, cancel or discard. NOT_CREATE always saves.
     * CREATE falls to default back handling and saves nothing.
     */
    @Override
    public void onBackPressed() {
        if (mOperateFragment == null) {
            finish();
            return;
        }
        switch (mShowMode) {
            case MODE_JUSTSHOW:
                if (mOperateFragment == null) {
                    return;
                }
                if (!mOperateFragment.isContentChange() && srcTitle.equals(mTvTitle.getText().toString())) {
                    finish();
                    return;
                }
                MaterialDialog.Builder materialDialog = MaterialDialogUtils.showBasicDialog(this, "是否保存当前内容");
                materialDialog.positiveText("保存修改")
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
                                    // Discard calls the superclass finish directly, skipping the
                                    // override, so no result entity is set by this class.
                                    OcrActivity.super.finish();
                                }
                            }
                        })
                        .show();
                break;
            case MODE_OCR_NOT_CREATE:
                saveImgFinishAct();
                break;
            case MODE_OCR_CREATE:
                super.onBackPressed();
                break;
        }


    }


    /**
     * Reads only the image bounds, since inJustDecodeBounds allocates no pixels, and then chooses
     * a square size cap for Glide.
     */
    private void loadGlide(long mTimestamp, String path, final PhotoView photoView) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (photoView == null) {
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;

        // Pick a fixed decode size bucket from the longer side of the image
        int maxWidthOrHeight = Math.max(width, height);
        // Buckets by whole multiples of 500 on the longer side. 400x300 gives 0 and keeps its own
        // size. 1200x800 gives 2, so 800x800. 3000x2000 gives 6, which falls to the default
        // 2500x2500.
        int multi = maxWidthOrHeight / 500;
        switch (multi) {
            case 0:
                break;
            case 1:
                width = 500;
                height = 500;
                break;
            case 2:
                width = 800;
                height = 800;
                break;
            case 3:
                width = 1000;
                height = 1000;
                break;
            case 4:
                width = 1500;
                height = 1500;
                break;
            case 5:
                width = 2000;
                height = 2000;
                break;
            default:
                width = 2500;
                height = 2500;

        }
        // override caps the decoded size inside the square box while fitCenter keeps the aspect
        // ratio. The signature and skipMemoryCache together make the loaded image follow the
        // current file on disk.
        RequestOptions requestOptions = new RequestOptions()
                .override(width, height)
                .signature(new ObjectKey(mTimestamp))
                .skipMemoryCache(true)
                .dontAnimate()
                .fitCenter();

        Glide.with(this)
                .load(path)
                .apply(requestOptions)
                .into(photoView);

    }

    /**
     * Gates recognition before startOcr. Type 16 needs a positive cloud count, and otherwise
     * offers a dialog to buy more counts. Other VIP-limited types stop non-VIP users unless the
     * entity is marked first or jumpVipLimit is set. Finally, any type except 16 stops when
     * canOcr() is 0, unless the entity is first. Each stop shows a notice in the empty fragment.
     */
    private void gotoYoutuOcr() {

        if (mYoutuType.getType() == 16) {
            int vipCountForVipLimit = UserInfoController.getInstance().getAvailableUserInfo().getCloud_count();
            if (vipCountForVipLimit <= 0) {
                MaterialDialog.Builder materialDialog = MaterialDialogUtils.
                        showBasicDialog(OcrActivity.this, "提示", "抱歉，已经没有更多高精度识别的次数了。");
                materialDialog.
                        negativeText("取消").
                        neutralText("购买更多次数").
                        onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                GetVipWindowActivity.launchActivity(OcrActivity.this,
                                        "BaseGetOrRenewVipActivity_type_count",
                                        reportName, "ocr_");
                            }
                        }).show();
                return;
            }
        } else if (!jumpVipLimit && mYoutuType.isVipLimit() && !mImgDaoEntity.isFirst && !UserInfoController.getInstance().isVip()) {
            checkVipLimit(false);
            showNoFragment(getString(R.string.vip_limit_use));
            return;
        }

        if (UserInfoController.getInstance().canOcr() == 0 && !mImgDaoEntity.isFirst && mYoutuType.getType() != 16) {
            checkVipLimit(true);
            showNoFragment(getString(R.string.noSurplusOcrTimes));
            return;
        }
        // Cleared here so a skipped VIP gate applies to this one run only.
        jumpVipLimit = false;
        startOcr();
    }

    /**
     * The recognizer's own ad and load window are turned off because this activity shows its
     * LoadPopupWindow in the startOcr(int) callback. Recognition reads getOcrResultPath, not the
     * result path used for the preview.
     */
    private void startOcr() {
        if (mOcrRecognizer == null) {
            mOcrRecognizer = OcrRecognizer.Builder.create(OcrActivity.this).setShowAd(false).setShowLoadWindow(false).setOcrResultListener(this).build();
        }
        mOcrRecognizer.ocr(1, mYoutuType.getType(), mImgDaoEntity.getOcrResultPath());
    }

    /**
     * Builds a prompt for a VIP-limited type, or for no remaining count when isNoCount is true.
     * The button label comes from the active config's purchase tips when available. When OCR ads
     * are enabled, the dialog also offers watching an ad; otherwise it offers only the VIP
     * purchase.
     */
    private void checkVipLimit(boolean isNoCount) {

        String msg = "";
        String btnText = "超实惠";
        ActivityConfigEntity config = UserInfoController.getInstance().activeconf();
        if (config != null && config.getData() != null) {
            btnText = config.getData().getPurchasetips();
        }
        if (isNoCount) {
            msg = "已没有多余的识别次数，您可以通过成为会员获得此特权。";
        } else {
            msg = mYoutuType.getTitle() + " 是会员特权，您可以通过成为会员获得此特权。";
        }
        if (UserInfoController.getInstance().isOcrAdShow()) {
            MaterialDialog.Builder materialDialog = MaterialDialogUtils.
                    showBasicDialog(OcrActivity.this, "提示", msg);
            materialDialog.positiveText("开通VIP会员(" + btnText + ")").
                    negativeText("看广告获取本次权益").
                    neutralText("取消").
                    onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            switch (which) {
                                case POSITIVE:
                                    GetVipWindowActivity.launchActivity(OcrActivity.this,
                                            "BaseGetOrRenewVipActivity_type_times",
                                            reportName, null);
                                    break;
                                case NEGATIVE:
                                    // The ad route requires a token login. Without one it opens
                                    // login and starts no ad.
                                    if (!UserInfoController.getInstance().isTokenLogin()) {
                                        ToastUtils.showNormal("请登录");
                                        LoginActivity.startLoginActivity(OcrActivity.this);
                                        return;
                                    }
                                    SplashAdContainerActivity.launch(OcrActivity.this, SplashAdContainerActivity.AdMode.MULT_OCR);

                                    // After the ad, the star callback shows the server tip if
                                    // present and calls startOcr directly. This grants the run
                                    // without going through gotoYoutuOcr's checks.
                                    UserInfoController.getInstance().operateStar("adverWithoutStar", new AddStarOnSuccessAndFaultListener() {
                                        @Override
                                        public void addStarFinish(OperateStarEntity entity) {
                                            if (entity != null && !TextUtils.isEmpty(entity.getTip())) {
                                                ToastUtils.showNormal(entity.getTip());
                                            }
                                            OcrActivity.this.startOcr();
                                        }
                                    });
                                    break;
                            }

                        }
                    }).show();
        } else {
            MaterialDialog.Builder materialDialog = MaterialDialogUtils.
                    showBasicDialog(OcrActivity.this, "提示", msg);
            materialDialog.positiveText("开通VIP会员(" + btnText + ")").
                    onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            switch (which) {
                                case POSITIVE:
                                    GetVipWindowActivity.launchActivity(OcrActivity.this,
                                            "BaseGetOrRenewVipActivity_type_times",
                                            reportName, null);
                                    break;
                                default:
                                    break;
                            }

                        }
                    }).show();
        }

    }

    /**
     * Returns true for a fixed set of type codes and false for all others.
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

    /**
     * Shared click handler for the title, copy, open-to and translate views. All of them, rename
     * included, are blocked while there is no fragment or its content is empty.
     */
    @Override
    public void onClick(View v) {

        if (mOperateFragment == null) {
            return;
        }
        if (mOperateFragment.isEmpty()) {
            ToastUtils.showNormal("内容为空");
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_ocr_translate) {
            LogUtils.e("1111", "TaskVipShowControlUtil.isShowVip():" + TaskVipShowControlUtil.isShowVip() + " UserInfoController.getInstance().ocrIsOpenRecharge():" + UserInfoController.getInstance().ocrIsOpenRecharge());
            EventClickReportUtil.getInstance().report(reportName, "translate");
            // Translate opens for VIP users, or when recharge is closed and TaskVipShowControlUtil
            // allows it. Otherwise it opens the purchase screen and resets the app-wide taskCount
            // to 0.
            if (UserInfoController.getInstance().isVip()) {
                DocumentTranslateActivity.launch(OcrActivity.this, mTvTitle.getText().toString(), mImgDaoEntity);
            } else if (!UserInfoController.getInstance().ocrIsOpenRecharge() && TaskVipShowControlUtil.isShowVip()) {
                DocumentTranslateActivity.launch(OcrActivity.this, mTvTitle.getText().toString(), mImgDaoEntity);
            } else {
                GetOrRenewVipActivity.launchActivity(SDAppLication.mCurrentActivity, "BaseGetOrRenewVipActivity_data_type");
                SDAppLication.taskCount = 0;
            }
        } else if (id == R.id.tv_ocr_name) {
            EventClickReportUtil.getInstance().report(reportName, "write_title");
            // The input callback is empty. The positive button reads the edit field directly and
            // rejects an empty name with a toast, so the title is left unchanged.
            MaterialDialog.Builder materialDialog = MaterialDialogUtils.showBasicDialog(OcrActivity.this, "重命名", "为文件创建新的名字");
            materialDialog
                    .input("请输入文件名", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                        }
                    })
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (TextUtils.isEmpty(dialog.getInputEditText().getText().toString())) {
                                ToastUtils.showNormal("文件名不能为空");
                                return;
                            }
                            mTvTitle.setText(dialog.getInputEditText().getText());

                        }
                    })
                    .show();
        } else if (id == R.id.tv_ocr_copy) {
            // Repeated taps within 500 ms are dropped so the clipboard and report are not
            // triggered twice.
            if (ClickSpeedUtils.isFastDoubleClick(500)) {
                return;
            }
            EventClickReportUtil.getInstance().report(reportName, "copy");
            // Copy is allowed for VIP users, or for anyone when isVipFunction is false. Otherwise
            // a toast appears and the purchase window opens.
            if (UserInfoController.getInstance().isVip()) {
                ClipData clipData = ClipData.newPlainText("text", mOperateFragment.getContent());
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(clipData);
                ToastUtils.showNormal("已复制到剪切板");
            } else if (!UserInfoController.getInstance().isVipFunction()) {
                ClipData clipData = ClipData.newPlainText("text", mOperateFragment.getContent());
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(clipData);
                ToastUtils.showNormal("已复制到剪切板");
            } else {
                ToastUtils.showNormal("该功能仅会员可用");
                GetVipWindowActivity.launchActivity(this,
                        "BaseGetOrRenewVipActivity_type_times",
                        reportName, null);
            }
        } else if (id == R.id.tv_ocr_opento) {
            // Open-to acts only when the excel fragment is shown, and does nothing for the other
            // fragment types.
            if (mOperateFragment instanceof OcrYoutuExcelFragment) {
                ((OcrYoutuExcelFragment) mOperateFragment).openToOtherApp();
            }
        }
    }

    /**
     * Shows the empty fragment with a notice. Unlike showEmptyFragment, it leaves the entity's OCR
     * state unchanged.
     */
    private void showNoFragment(String text) {
        Bundle data = new Bundle();
        data.putString("data_tips", text);
        mOperateFragment = new OcrYoutuEmptyFragment();

        showFragment(data);
    }

    /**
     * Replaces the container's fragment with the current one and attaches the given arguments.
     * commitAllowingStateLoss lets recognition callbacks that arrive after the state is saved
     * still swap the view instead of throwing.
     */
    private void showFragment(Bundle bundle) {
        if (mOperateFragment == null) {
            mOperateFragment = new OcrYoutuEmptyFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment f = mOperateFragment.getFragment();
        f.setArguments(bundle);
        fragmentTransaction.replace(R.id.layout_ocr_result, f);
        fragmentTransaction.commitAllowingStateLoss();
        if (mOpenShare) {
            share();
        }
    }

    /**
     * Recognizer start callback, which only shows the load popup with its progress title.
     */
    @Override
    public void startOcr(int ocrType) {
        mLoadPopupWindow.show();
        mLoadPopupWindow.setProgressTitle("正在识别...");
    }

    /**
     * Text result: marks the OCR state 1, stores the text and zeroes the card and last OCR types.
     * The title is derived from the text only when the user has not set one.
     */
    @Override
    public void ocrTextSuccess(int ocrType, boolean isEmpty, String result) {
        if (isEmpty) {
            showEmptyFragment(getString(R.string.ocrNoContent));
        } else {
            mImgDaoEntity.setOcrStates(1);
            mImgDaoEntity.setOcrTextYoutu(result);
            mImgDaoEntity.setCardType(0);
            mImgDaoEntity.setLastOcrType(0);
            Bundle data = new Bundle();
            mOperateFragment = new OcrYoutuTextFragment();
            data.putSerializable("OcrYoutuTextFragment_text", mImgDaoEntity.getOcrTextYoutu());
            showFragment(data);
            if (TextUtils.isEmpty(mTvTitle.getText().toString())) {
                mTvTitle.setText(NameUtils.nameFromString(result));
            }
        }
    }

    /**
     * Table result: the result string is stored as the excel path and shown by the excel fragment,
     * with the current type recorded.
     */
    @Override
    public void ocrTableSuccess(int requestType, boolean isEmpty, String result) {
        if (isEmpty) {
            showEmptyFragment("未检测到内容");
        } else {
            mImgDaoEntity.setCardType(mYoutuType.getType());
            mImgDaoEntity.setLastOcrType(mYoutuType.getType());
            mImgDaoEntity.setOcrStates(1);
            mImgDaoEntity.setExcelPath(result);
            Bundle data = new Bundle();
            mOperateFragment = new OcrYoutuExcelFragment();
            data.putSerializable(OcrActivity.IMGDAOENTITY, mImgDaoEntity);
            showFragment(data);
        }
    }

    /**
     * Card result: the list is copied into a new ArrayList before being stored, so the entity
     * holds its own list.
     */
    @Override
    public void ocrCardSuccess(int requestType, boolean isEmpty, List<OcrCardItemEntity> result) {
        if (isEmpty) {
            showEmptyFragment("未检测到内容");
        } else {
            mImgDaoEntity.setCardItemList(new ArrayList<>(result));
            mImgDaoEntity.setCardType(mYoutuType.getType());
            mImgDaoEntity.setLastOcrType(mYoutuType.getType());
            mImgDaoEntity.setOcrStates(1);
            mOperateFragment = new OcrYoutuCardFragment();
            Bundle data = new Bundle();
            data.putSerializable("imgdaoEntity", mImgDaoEntity);
            showFragment(data);
            // The title becomes the first card item, for example item "A" with itemstring "B"
            // gives "A:B". This replaces any title already set.
            if (result.size() > 0) {
                OcrCardItemEntity ocrCardItemEntity = result.get(0);
                mTvTitle.setText(ocrCardItemEntity.getItem() + ":" + ocrCardItemEntity.getItemstring());
            }
        }
    }

    /**
     * The failure is applied on the UI thread, since it touches views. The entity's OCR state
     * becomes 3 and the error message is shown as the notice.
     */
    @Override
    public void ocrFail(int ocrType, final String errormsg, int code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImgDaoEntity.setOcrStates(3);
                showNoFragment(errormsg);
            }
        });
    }

    /**
     * Always dismisses the load popup; a cancelled run also replaces the view with a cancel
     * notice.
     */
    @Override
    public void finishOcr(int ocrType, boolean isCancel) {
        if (isCancel) {
            showNoFragment("取消识别");
        }
        mLoadPopupWindow.dismiss();

    }

    /**
     * Used when recognition returns nothing: marks the entity's OCR state as 2 and shows the given
     * tip.
     */
    private void showEmptyFragment(String content) {
        mImgDaoEntity.setOcrStates(2);
        Bundle data = new Bundle();
        mOperateFragment = new OcrYoutuEmptyFragment();
        data.putString("data_tips", content);
        showFragment(data);
    }

    /**
     * Cancel from the OCR popup window, which does nothing if no recognizer has been built yet.
     */
    @Override
    public void ocrPopupWindowCancle() {
        if (mOcrRecognizer != null) {
            mOcrRecognizer.cancleOcr();
        }
    }

    /**
     * Cancel from the load popup, which only appears after startOcr has built mOcrRecognizer.
     */
    @Override
    public void onLoadPopupCancle() {
        mOcrRecognizer.cancleOcr();
    }
}
