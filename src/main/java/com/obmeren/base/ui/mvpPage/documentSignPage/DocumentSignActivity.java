/*
 * Runs a document-annotation screen built on an IMGView, where the user doodles, applies mosaic,
 * places signature image stickers or text stickers on a document image, then saves or shares it
 * through the presenter. Its input arrives in DataHolder slots that the static launch methods fill
 * and that getFunctionHistoryEntity and getImgDaoEntity each read once and cache in fields, while
 * the starting mode is applied 100 ms after initData. The image is shown only once the entity
 * reports a result; until then a loading dialog stays up, and EventBus events carrying a refreshed
 * entity run setImgDaoEntity again. The bottom buttons go through setMode, which toggles: pressing
 * the active tool again drops back to NOTHING. A selected signature sticker shows a seek bar whose
 * progress picks which of that signature's image files is drawn.
 */
package com.obmeren.base.ui.mvpPage.documentSignPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.history.FunctionHistoryEntityDaoHelper;
import com.obmeren.base.model.entity.LocalSignEntity;
import com.obmeren.base.refactor.bottomMenu.bottomShareMenu.SubBottomShareMenuFragment;
import com.obmeren.base.ui.activity.SignaturePicActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.event.ImgDaoBuilderEvent;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.SignCameraActivity;
import com.obmeren.base.ui.mvpPage.imgListMaker.event.WrapperChangeEvent;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.utils.BitmapRotateUtils;
import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.utils.CompressorUtils;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.picker.RxPicker;
import com.obmeren.base.view.picker.bean.ImageItem;
import com.obmeren.base.view.sign.HandWriteColorSelectView;
import com.obmeren.base.view.sign.HandWriteImageSelectView;
import com.obmeren.base.view.sign.HandWriteSeekBar;
import com.obmeren.discount.umengpush.UMManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.kareluo.imaging.IMGTextEditPopupWindow;
import me.kareluo.imaging.core.IMGMode;
import me.kareluo.imaging.core.IMGText;
import me.kareluo.imaging.core.sticker.IMGSticker;
import me.kareluo.imaging.core.sticker.IMGStickerPortrait;
import me.kareluo.imaging.view.IMGStickerImageView;
import me.kareluo.imaging.view.IMGView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lorroza.scanner.android.R;

/**
 * Receives callbacks from the color panel, the signature panel, the text popup, sticker show and
 * dismiss events, the seek bar and the bottom buttons, and keeps all tool state in this one
 * activity.
 */
public class DocumentSignActivity extends MvpBaseActivity<DocumentSignPresenter> implements DocumentSignView, HandWriteColorSelectView.HandWriteColorSelectListener, HandWriteImageSelectView.HandWriteImageSelectListener, IMGTextEditPopupWindow.Callback, IMGStickerPortrait.Callback, HandWriteSeekBar.HandWriteSeekBarListener, View.OnClickListener {
    /**
     * Tool modes stored in mMode; NOTHING means no tool panel is open and the canvas is in
     * IMGMode.NONE.
     */
    public static final int NOTHING = 0;
    public static final int HANDWRITE = 1;
    public static final int FROMIMG = 2;
    public static final int TEXT = 3;
    /**
     * The MODE, HISTORY and DATA keys name DataHolder slots, while ENTERTYPE is an intent extra
     * key.
     */
    public static final String IMGDAOENTITY_MODE = "imgdaoentity_mode";
    public static final String IMGDAOENTITY_HISTORY = "historyentity_data";
    public static final String IMGDAOENTITY_DATA = "imgdaoentity_data";
    public static final String IMGDAOENTITY_ENTERTYPE = "imgdaoentity_entertype";
    @BindView(R.id.imgview_canvas)
    IMGView mIMGView;
    @BindView(R.id.btn_signatureact_text)
    LinearLayout textView;
    @BindView(R.id.btn_signatureact_fromimg)
    LinearLayout fromimgView;
    @BindView(R.id.hwsb_documentsign_seekbar)
    HandWriteSeekBar handWriteSeekBar;
    @BindView(R.id.hwisv_documentsign_imageSelect)
    HandWriteImageSelectView handWriteImageSelectView;
    @BindView(com.obmeren.base.R.id.btn_signatureact_handwrite)
    LinearLayout handWriteView;
    @BindView(R.id.hwcsv_documentsign_colorSelect)
    HandWriteColorSelectView handWriteColorSelectView;
    @BindView(com.obmeren.base.R.id.btn_signatureact_save)
    OperateItemView saveView;
    @BindView(R.id.sign_back_iv)
    ImageView backIv;
    @BindView(R.id.sign_finish_tv)
    TextView saveTv;
    @BindView(R.id.sign_title_tv)
    TextView titleTv;
    @BindView(R.id.layout_documentsign_bottom)
    LinearLayout bottomMenuLayout;
    @BindView(com.obmeren.base.R.id.btn_signatureact_share)
    LinearLayout shareView;
    /**
     * 进入类型，大于 0 时隐藏分享
     */
    private int type = 0;
    /**
     * 只是读写操作，避免传多遍，取传递一次
     */
    private ImgDaoEntity mImgDaoEntity;
    private IMGTextEditPopupWindow mTextPopupWindow;
    private FunctionHistoryEntity mFunctionHistoryEntity;
    /**
     * Holds one of the mode constants above and is compared by setMode to make a repeated tap turn
     * the tool off.
     */
    private int mMode;
    /**
     * Set together with mLocalSignEntity in onShowing and cleared in onDismiss; stickerChange acts
     * only while both are non-null.
     */
    private IMGStickerImageView mIMGStickerImageView;
    private LocalSignEntity mLocalSignEntity;
    /**
     * Subscription to the album picker, disposed before a new pick starts and again in onDestroy.
     */
    private Disposable mRxPickerDisposable;
    private MaterialDialog signAddMaterialDialog;
    private MaterialDialog mShareMaterialDialog;
    private MaterialDialog loadMaterialDialog;
    /**
     * The bitmap currently decoded for the document; setImgDaoEntity's posted task replaces it and
     * initData releases it before reloading.
     */
    private Bitmap mBitmap;
    private String reportName;

    /**
     * 数据由外部传入
     */
    public static void launch(Activity activity, int mode, ImgDaoEntity imgDaoEntity, int type) {
        // The entity and mode pass through the DataHolder singleton instead of intent extras, so
        // the entity object is not put into the intent; only the entry type travels in the intent.
        Intent intent = new Intent(activity, DocumentSignActivity.class);
        DataHolder.getInstance().setData(DocumentSignActivity.IMGDAOENTITY_DATA, imgDaoEntity);
        DataHolder.getInstance().setData(DocumentSignActivity.IMGDAOENTITY_MODE, mode);
        intent.putExtra(DocumentSignActivity.IMGDAOENTITY_ENTERTYPE, type);
        activity.startActivity(intent);
    }

    /**
     * Opens a saved history record; no entry-type extra is set, so type stays 0 and the share
     * button remains visible.
     */
    public static void launch(Activity activity, int mode, FunctionHistoryEntity historyEntity) {
        Intent intent = new Intent(activity, DocumentSignActivity.class);
        DataHolder.getInstance().setData(DocumentSignActivity.IMGDAOENTITY_HISTORY, historyEntity);
        DataHolder.getInstance().setData(DocumentSignActivity.IMGDAOENTITY_MODE, mode);
        activity.startActivity(intent);

    }

    @Override
    protected void initView() {
        super.initView();
        // The status bar is made transparent with dark icons, and R.id.statusView is given its
        // height.
        ImmersionBar.with(this).transparentStatusBar().statusBarView(R.id.statusView).statusBarDarkFont(true).init();
        EventClickReportUtil.getInstance().report("DOCUMENT_SIGN_DocumentSignActivity", "expose");
        handWriteColorSelectView.setHandWriteColorSelectListener(this);
        handWriteImageSelectView.setHandWriteImageSelectListener(this);
        // The back arrow takes the same confirm-before-exit path as the system back key.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToFinish();
            }
        });

        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input callback is left empty, so the new name is read from the dialog's edit
                // text when the positive button is pressed.
                MaterialDialogUtils.showInputDialog(DocumentSignActivity.this, getString(R.string.rename), "修改文档名").
                        input(titleTv.getText().toString(), titleTv.getText().toString(), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                            }
                        }).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String s = dialog.getInputEditText().getText().toString();
                        // An empty name shows a toast and keeps the old title, and the name is
                        // persisted only when a history record exists; otherwise it lives in the
                        // TextView, where getToolbarTitle reads it.
                        if (!TextUtils.isEmpty(s)) {
                            titleTv.setText(s);
                            if (mFunctionHistoryEntity != null) {
                                mFunctionHistoryEntity.setTitle(s);
                                FunctionHistoryEntityDaoHelper.getInstance().updateFunctionHistoryEntityDao(mFunctionHistoryEntity);
                            }
                        } else {
                            ToastUtils.showNormal("名字不能为空");
                        }
                    }
                }).show();
            }
        });
        // Whichever of initView or initData calls getFunctionHistoryEntity first takes the
        // DataHolder value; it is cached in mFunctionHistoryEntity, so the later call gets the
        // same object.
        FunctionHistoryEntity historyEntity = getFunctionHistoryEntity();
        if (historyEntity != null) {
            titleTv.setText(getFunctionHistoryEntity().getTitle());
        } else {

            // A new document with no history record gets the name NameUtils.imgSign generates.
            titleTv.setText(NameUtils.imgSign());
        }
        // 设置seekbar 默认进度
        handWriteSeekBar.setProgress(50);
        handWriteSeekBar.setHandWriteSeekBarListener(this);
        if (getIntent() != null)
            type = getIntent().getIntExtra(IMGDAOENTITY_ENTERTYPE, 0);
        if (type > NOTHING) {
            shareView.setVisibility(View.GONE);
        }
        handWriteView.setOnClickListener(this);
        fromimgView.setOnClickListener(this);
        textView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        saveTv.setOnClickListener(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImgDaoBuilderEvent(ImgDaoBuilderEvent event) {
        // Only events of the filter operation type whose entity equals the one on screen reload
        // the image; all other events are ignored.
        if (event.operateType == "fliter") {
            if (event.imgDaoEntity.equals(mImgDaoEntity)) {
                setImgDaoEntity(event.imgDaoEntity);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWrapperChangeEvent(WrapperChangeEvent event) {
        // A REFRESH replaces the shown entity with the wrapper's entity without the equality check
        // that onImgDaoBuilderEvent applies.
        switch (event.type) {
            case REFRESH:
                setImgDaoEntity(event.wrapper.getImgDaoEntity());
                break;
            default:
                break;
        }
    }


    @Override
    protected void initData() {
        super.initData();
        // Releases the bitmap from any earlier run so the reload does not keep two document
        // bitmaps alive.
        if (mBitmap != null) {
            BitmapUtils.destroyBitmap(mBitmap);
            mBitmap = null;
        }
        mFunctionHistoryEntity = getFunctionHistoryEntity();
        // Never yields null, because getImgDaoEntity falls back to a new empty entity, and
        // setImgDaoEntity calls hasResult on it.
        mImgDaoEntity = getImgDaoEntity();
        setImgDaoEntity(mImgDaoEntity);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 100 ms after initData returns. Both launch methods store
                // the mode in DataHolder; it is taken once and applied only when present.
                Object mode = DataHolder.getInstance().getDataOnce(IMGDAOENTITY_MODE);
                if (mode instanceof Integer) {
                    setMode((Integer) mode);
                }
            }
        }, 100);
    }


    /**
     * Locking on the class object serializes callers across every instance of this activity, not
     * just this one.
     */
    private void setImgDaoEntity(ImgDaoEntity entity) {
        synchronized (DocumentSignActivity.class) {
            mImgDaoEntity = entity;
            if (entity.hasResult()) {
                // A result is ready, so any loading dialog from an earlier call without a result
                // is hidden before the image is decoded.
                MaterialDialogUtils.hideDialog(loadMaterialDialog);
                // Decoding is posted to the view's queue and so runs on the main thread after the
                // current event.
                mIMGView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The posted task reads mImgDaoEntity when it runs, not the argument, so
                        // the most recent entity wins if several arrive before it runs. The old
                        // bitmap is recycled only once a new one has decoded and replaced it.
                        Bitmap decoded = BitmapFactory.decodeFile(mImgDaoEntity.getUsefulImg());
                        if (decoded != null && !decoded.isRecycled()) {
                            Bitmap old = mBitmap;
                            mBitmap = decoded;
                            mIMGView.setImageBitmap(mBitmap);
                            mIMGView.setCallback(DocumentSignActivity.this);
                            if (old != null && old != decoded) {
                                old.recycle();
                            }
                        }
                    }
                });
            } else {
                // With no result yet, the loading dialog is built once, then shown again on later
                // calls; a later call carrying a result hides it.
                if (loadMaterialDialog == null) {
                    loadMaterialDialog = MaterialDialogUtils.showIndeterminateProgressDialog(this, getString(R.string.loading), true).show();
                } else {
                    loadMaterialDialog.show();
                }
            }
        }
    }

    @Override
    protected int theContentView() {
        return R.layout.activity_documentsign;
    }

    @Override
    protected DocumentSignPresenter createPresenter() {
        return new DocumentSignPresenter(this, getLifecycle());
    }

    @Override
    public void onClick(View view) {
        // Each branch first logs a click event, then either switches tool through setMode or asks
        // the presenter to save.
        int id = view.getId();
        if (id == R.id.btn_signatureact_handwrite) {
            EventClickReportUtil.getInstance().report("DOCUMENT_SIGN_DocumentSignActivity", "daub");
            setMode(HANDWRITE);
        } else if (id == R.id.btn_signatureact_fromimg) {
            EventClickReportUtil.getInstance().report("DOCUMENT_SIGN_DocumentSignActivity", "sign");
            setMode(FROMIMG);
        } else if (id == R.id.btn_signatureact_text) {
            EventClickReportUtil.getInstance().report("DOCUMENT_SIGN_DocumentSignActivity", "comment");
            setMode(TEXT);
        } else if (id == R.id.btn_signatureact_share) {
            EventClickReportUtil.getInstance().report("DOCUMENT_SIGN_DocumentSignActivity", "share");
            // Share passes 1 and the finish button passes 2 as saveResult's first argument; the
            // presenter decides what follows from that value.
            thePresenter.saveResult(1, mIMGView, mImgDaoEntity);
        } else if (id == R.id.sign_finish_tv) {
            EventClickReportUtil.getInstance().report("DOCUMENT_SIGN_DocumentSignActivity", "save");
            UMManager.getInstance().onEvent("Basics", "SIG01-03");
            thePresenter.saveResult(2, mIMGView, mImgDaoEntity);
        }
    }

    @Override
    public void onBackPressed() {
        backToFinish();
    }

    public void backToFinish() {
        // The save-or-discard prompt appears only when hasSticker reports true; otherwise the
        // screen closes at once.
        if (mIMGView != null && mIMGView.hasSticker()) {
            MaterialDialogUtils.showBasicDialog(this, "提示", "是否保存").positiveText("保存").negativeText("直接退出").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Choosing save calls saveResult with 2, as the finish button does, and does
                    // not call finish itself.
                    thePresenter.saveResult(2, mIMGView, mImgDaoEntity);
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    finish();
                }
            }).show();
        } else {
            finish();
        }
    }

    private void setMode(int mode) {
        // Toggle rule: tapping the active tool or asking for NOTHING hides both panels and resets
        // the canvas. For example, in HANDWRITE a second handwrite tap gives NOTHING, while a text
        // tap switches to TEXT; since mMode then stays TEXT, another text tap closes the tool
        // instead of reopening the popup.
        if (mMode == mode || mode == NOTHING) {
            handWriteColorSelectView.setVisibility(View.GONE);
            handWriteImageSelectView.setVisibility(View.GONE);
            mIMGView.setMode(IMGMode.NONE);
            mMode = NOTHING;
            return;
        }

        mMode = mode;

        switch (mMode) {
            case HANDWRITE:
                startHandWriteMode();
                break;
            case FROMIMG:
                startFromImgMode();
                break;
            case TEXT:
                startTextMode();
                break;
            default:
                break;
        }
        // Every real tool switch hides the seek bar; onShowing shows it again when a signature
        // sticker is selected.
        handWriteSeekBar.setVisibility(View.GONE);
    }

    private void startHandWriteMode() {
        handWriteColorSelectView.setVisibility(View.VISIBLE);
        handWriteImageSelectView.setVisibility(View.GONE);
        // DOODLE mode lets touches on the canvas draw with the current pen color.
        mIMGView.setMode(IMGMode.DOODLE);
    }

    private void startFromImgMode() {
        handWriteColorSelectView.setVisibility(View.GONE);
        handWriteImageSelectView.setVisibility(View.VISIBLE);
        // Canvas drawing stays off here; signatures are added as stickers from the image select
        // panel.
        mIMGView.setMode(IMGMode.NONE);

    }

    private void startTextMode() {
        mIMGView.setMode(IMGMode.NONE);
        // The popup is created once and reused; the typed text returns through onText.
        if (mTextPopupWindow == null) {
            mTextPopupWindow = new IMGTextEditPopupWindow(this, this);
        }
        mTextPopupWindow.showAsDropDown(getWindow().getDecorView(), 0, 0, Gravity.TOP);
    }

    @Override
    public void onUndoClick() {
        // Undo applies only to doodle and mosaic strokes; in any other canvas mode the tap does
        // nothing.
        if (mIMGView.getMode() == IMGMode.DOODLE) {
            mIMGView.undoDoodle();
        } else if (mIMGView.getMode() == IMGMode.MOSAIC) {
            mIMGView.undoMosaic();
        }
    }

    @Override
    public void colorSelect(boolean isMosaic, int color) {
        // The mosaic choice switches only the canvas to MOSAIC while mMode stays HANDWRITE; a
        // normal color only changes the pen color.
        if (isMosaic) {
            mIMGView.setMode(IMGMode.MOSAIC);
        } else {
            mIMGView.setPenColor(color);
        }
    }

    @Override
    public void setSignData(String sourceFile, List<LocalSignEntity> locals) {
        handWriteImageSelectView.setSignData(sourceFile, locals);
    }

    @Override
    public void showAddSignWindow() {
        // The source choice dialog is built once on first use and shown again on later calls.
        if (signAddMaterialDialog == null)
            signAddMaterialDialog = MaterialDialogUtils.showSingleListDialog(this, getString(R.string.signature), getString(R.string.scanWritePicAblum), getString(R.string.scanWritePicCamera))
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                            switch (position) {
                                case 0:
                                    // Cancels any earlier picker subscription so only one pick
                                    // result is handled.
                                    if (mRxPickerDisposable != null) {
                                        mRxPickerDisposable.dispose();
                                    }
                                    mRxPickerDisposable = (RxPicker.of()).camera(false).single(true).start(DocumentSignActivity.this).subscribe(new Consumer<List<ImageItem>>() {
                                        @Override
                                        public void accept(@NonNull List<ImageItem> imageItems) throws Exception {
                                            // The picker runs in single mode, so exactly one item
                                            // is expected; any other count leaves the result
                                            // unused.
                                            if (imageItems.size() == 1) {
                                                String path = imageItems.get(0).getPath();
                                                int systemRotate = BitmapUtils.getSystemRotate(path);
                                                // Images with a stored rotation are rewritten
                                                // upright to a temp file; for example a 90 degree
                                                // photo is rotated and saved, while 0 or 360 keeps
                                                // the original path.
                                                if (systemRotate % 360 != 0) {
                                                    String outputPath = FileUtils.getMinuteTempFile() + System.currentTimeMillis() + "sign_from_ablum.jpg";
                                                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                                                    Bitmap bitmap1 = BitmapRotateUtils.adjustBitmapRotation(bitmap, systemRotate);
                                                    FileUtils.saveImgBitmapToPath(bitmap1, outputPath, CompressorUtils.compressorQuality(path));
                                                    // Both bitmaps are released after saving, because
                                                    // only the written file path is passed on.
                                                    BitmapUtils.destroyBitmap(bitmap);
                                                    BitmapUtils.destroyBitmap(bitmap1);
                                                    path = outputPath;
                                                }
                                                SignaturePicActivity.launch(DocumentSignActivity.this, null, path);
                                            }
                                        }
                                    });
                                    break;
                                case 1:
                                    SignCameraActivity.launch(DocumentSignActivity.this);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).build();
        signAddMaterialDialog.show();
    }


    @Override
    public void toShare() {
        // Copies the current result image into the temp directory under the same file name before
        // the share menu opens.
        FileUtils.copyFile(mImgDaoEntity.getUsefulImg(), FileUtils.LocalPath_TEMP + File.separator + new File(mImgDaoEntity.getUsefulImg()).getName());
        // 点击弹出新的对话框
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ImgDaoEntity> temp = new ArrayList<>();
                temp.add(mImgDaoEntity);
                // The menu is attached to SDAppLication.mCurrentActivity and gets a one-item list
                // holding the current entity.
                SubBottomShareMenuFragment.showMenu((FragmentActivity) SDAppLication.mCurrentActivity, mImgDaoEntity.getName(), temp, null, "DOCUMENT_SIGN_DocumentSignActivity", null, null, null);
            }
        });
    }

    @Override
    public FunctionHistoryEntity getFunctionHistoryEntity() {
        // Reads the DataHolder slot only while the field is empty, because getDataOnce consumes
        // the value.
        if (mFunctionHistoryEntity == null) {
            mFunctionHistoryEntity = (FunctionHistoryEntity) DataHolder.getInstance().getDataOnce(DocumentSignActivity.IMGDAOENTITY_HISTORY);
        }
        return mFunctionHistoryEntity;
    }

    @Override
    public ImgDaoEntity getImgDaoEntity() {
        // Lookup order is: the entity passed by launch, then the image found by the history
        // record's id, then a new empty entity. For example, the history launch leaves the DATA
        // slot empty, so the image is queried by id.
        if (mImgDaoEntity == null) {
            mImgDaoEntity = (ImgDaoEntity) DataHolder.getInstance().getDataOnce(DocumentSignActivity.IMGDAOENTITY_DATA);
        }
        if (mImgDaoEntity == null && getFunctionHistoryEntity() != null) {
            mImgDaoEntity = DaoDataOperateHelper.getInstance().querryImgByID(getFunctionHistoryEntity().getImgDaoEntityId());
        }
        if (mImgDaoEntity == null) {
            mImgDaoEntity = new ImgDaoEntity();
        }
        return mImgDaoEntity;
    }

    @Override
    public String getToolbarTitle() {
        // Returns the name on screen, including a rename that has not been persisted.
        return titleTv.getText().toString();
    }

    /**
     * 点击我的签名
     */
    @Override
    public void clickSign(LocalSignEntity data) {
        // The fixed argument 5 picks which of the signature's files becomes the sticker, and the
        // entity goes along with it; onShowing later expects the sticker view's tag to be a
        // LocalSignEntity.
        addImgSticker(5, data);
    }

    /**
     * 长按我的签名，确认后删除该签名
     */
    @Override
    public boolean longClick(LocalSignEntity data) {
        // A null entry is not consumed; any other long press is consumed at once, and deletion
        // happens only if the dialog is confirmed.
        if (data == null) {
            return false;
        }
        MaterialDialogUtils.showBasicDialog(this, null, getString(R.string.delTheSign)).positiveText(getString(R.string.str_crop_ok)).negativeText(getString(R.string.cancle)).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        thePresenter.delSign(data);
                    }
                }
        ).show();
        return true;
    }


    @Override
    public void addImgClick() {
        // Adding a signature image is left to the presenter.
        thePresenter.addSignImgClick();
    }

    /**
     * 以给定类型的签名图片添加贴图
     */
    private void addImgSticker(int fortype, LocalSignEntity data) {
        // The type selects which stored image file of the signature is used as the sticker.
        String signUrl = data.getSignUrl(fortype);
        mIMGView.addStickerImage(signUrl, data);
    }

    @Override
    protected void onDestroy() {
        // Dialogs, the picker subscription and the text popup are released before super.onDestroy
        // so none outlive the window.
        if (signAddMaterialDialog != null) {
            signAddMaterialDialog.dismiss();
            signAddMaterialDialog = null;
        }
        if (mShareMaterialDialog != null) {
            mShareMaterialDialog.dismiss();
            mShareMaterialDialog = null;
        }
        if (mRxPickerDisposable != null) {
            mRxPickerDisposable.dispose();
            mRxPickerDisposable = null;
        }
        if (mIMGView != null) {
            // mIMGView is set to null here, which is why backToFinish checks it for null.
            mIMGView.removeAllViews();
            mIMGView = null;
        }
        if (mTextPopupWindow != null) {
            mTextPopupWindow.dismiss();
            mTextPopupWindow = null;
        }
        super.onDestroy();
    }


    @Override
    public void onText(IMGText text) {
        // A null text means the popup returned nothing, so no sticker is added.
        if (text != null) {
            mIMGView.addStickerText(text);
        }
    }

    @Override
    public <V extends View & IMGSticker> void onDismiss(V view) {
        // Clearing the selection makes stickerChange do nothing until another image sticker is
        // shown.
        mIMGStickerImageView = null;
        mLocalSignEntity = null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handWriteSeekBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public <V extends View & IMGSticker> void onShowing(V view) {
        // Only image stickers update the selected signature; their tag is cast to LocalSignEntity.
        if (view instanceof IMGStickerImageView) {
            mIMGStickerImageView = (IMGStickerImageView) view;
            mLocalSignEntity = (LocalSignEntity) view.getTag();
        }
        if (mIMGStickerImageView != null && mLocalSignEntity != null) {
            // The seek bar returns to the progress last stored on that signature, so each
            // signature keeps its own position.
            handWriteSeekBar.setProgress(mLocalSignEntity.getSelectProgress());
            handWriteSeekBar.setVisibility(View.VISIBLE);
        } else {

            handWriteSeekBar.setVisibility(View.GONE);
        }
    }

    @Override
    public <V extends View & IMGSticker> boolean onRemove(V view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing a sticker hides the seek bar through the main thread.
                handWriteSeekBar.setVisibility(View.GONE);
            }
        });
        return false;
    }

    @Override
    public void seekProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags reload the sticker; setProgress calls from initView and onShowing report
        // fromUser as false and change nothing.
        if (fromUser) {
            stickerChange(progress);
        }
    }

    /**
     * 粘贴贴图 改变
     */
    private void stickerChange(int toProgress) {
        if (mIMGStickerImageView != null && mLocalSignEntity != null) {
            // The progress value picks the file to decode; for example, dragging to 70 decodes
            // getSignUrl(70), shows it on the selected sticker and stores 70, so the next
            // onShowing restores 70. Each change decodes a file on the calling thread.
            Bitmap bitmap = BitmapFactory.decodeFile(mLocalSignEntity.getSignUrl(toProgress));
            mIMGStickerImageView.getImageView().setImageBitmap(bitmap);
            mLocalSignEntity.setSelectProgress(toProgress);
        }
    }
}
