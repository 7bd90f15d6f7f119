/*
 * Lets the user annotate one stored scanned image with freehand drawing or mosaic, saved signature
 * images placed as stickers, and text, then share or save the result through the presenter. The
 * two launch methods put the image record or a history record, plus a starting mode, into
 * DataHolder. initData reads them back, and getImgDaoEntity resolves the record from the direct
 * entry, then from the history record's id, then a blank record. setImgDaoEntity shows a loading
 * dialog until the record has a result, and EventBus events call it again when the image changes
 * elsewhere. mMode chooses which tool panel is visible, and the sticker callbacks track the
 * selected signature so the seek bar can swap that sticker's image.
 */
package com.obmeren.base.refactor.ui.mvpPage.documentSignPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FunctionHistoryEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.model.entity.LocalSignEntity;
import com.obmeren.base.ui.activity.SignaturePicActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.event.ImgDaoBuilderEvent;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.SignCameraActivity;
import com.obmeren.base.ui.mvpPage.documentSignPage.DocumentSignPresenter;
import com.obmeren.base.ui.mvpPage.documentSignPage.DocumentSignView;
import com.obmeren.base.ui.mvpPage.imgListMaker.event.WrapperChangeEvent;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.utils.BitmapRotateUtils;
import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.utils.CompressorUtils;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.view.picker.RxPicker;
import com.obmeren.base.view.picker.bean.ImageItem;
import com.obmeren.base.view.sign.HandWriteColorSelectView;
import com.obmeren.base.view.sign.HandWriteImageSelectView;
import com.obmeren.base.view.sign.HandWriteSeekBar;
import com.obmeren.discount.umengpush.UMManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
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
 * Serves as the presenter's view and as listener for the color panel, the signature list, the text
 * popup, sticker focus and the seek bar, so every one of these widgets reports straight back into
 * this activity's fields.
 */
public class SubDocumentSignActivity extends MvpBaseActivity<DocumentSignPresenter> implements DocumentSignView, HandWriteColorSelectView.HandWriteColorSelectListener, HandWriteImageSelectView.HandWriteImageSelectListener, IMGTextEditPopupWindow.Callback, IMGStickerPortrait.Callback, HandWriteSeekBar.HandWriteSeekBarListener, View.OnClickListener {
    @BindView(R.id.sign_finish_tv)
    TextView rightTv;
    @BindView(R.id.sign_recovery)
    TextView recoveryTv;
    @BindView(R.id.sign_back_iv)
    ImageView backIv;
    @BindView(R.id.imgview_canvas)
    IMGView mIMGView;
    @BindView(R.id.btn_signatureact_handwrite)
    LinearLayout handWriteView;
    @BindView(R.id.btn_signatureact_fromimg)
    LinearLayout fromimgView;
    @BindView(R.id.btn_signatureact_text)
    LinearLayout textView;
    @BindView(R.id.btn_signatureact_share)
    OperateItemView shareView;
    @BindView(R.id.btn_signatureact_save)
    OperateItemView saveView;
    @BindView(R.id.layout_documentsign_bottom)
    LinearLayout bottomMenuLayout;
    @BindView(R.id.hwcsv_documentsign_colorSelect)
    HandWriteColorSelectView handWriteColorSelectView;
    @BindView(R.id.hwsb_documentsign_seekbar)
    HandWriteSeekBar handWriteSeekBar;
    @BindView(R.id.hwisv_documentsign_imageSelect)
    HandWriteImageSelectView handWriteImageSelectView;
    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.sign_title_tv)
    TextView titleTv;

    /**
     * Current tool, one of NOTHING, HANDWRITE, FROMIMG or TEXT. setMode treats a repeat of the
     * current value as a switch back to NOTHING.
     */
    private int mMode;
    public static final int NOTHING = 0;
    public static final int HANDWRITE = 1;
    public static final int FROMIMG = 2;
    public static final int TEXT = 3;

    /**
     * Image sticker currently in focus. onShowing sets it only for image stickers and onDismiss
     * clears it; stickerChange does nothing while it is null.
     */
    private IMGStickerImageView mIMGStickerImageView;

    /**
     * Filled lazily by getFunctionHistoryEntity and used as the fallback source of the image
     * record's id.
     */
    private FunctionHistoryEntity mFunctionHistoryEntity;

    private MaterialDialog signAddMaterialDialog;
    private MaterialDialog mShareMaterialDialog;
    /**
     * Album picker subscription. It is disposed before a new pick starts and in onDestroy, so an
     * earlier subscription cannot deliver a result after that.
     */
    private Disposable mRxPickerDisposable;
    /**
     * Created on the first switch to text mode and reused afterwards.
     */
    private IMGTextEditPopupWindow mTextPopupWindow;

    /**
     * Bitmap shown in the canvas. It is replaced, and the previous one recycled, on each
     * successful decode in setImgDaoEntity.
     */
    private Bitmap mBitmap;
    /**
     * Keys for handing data to this activity through DataHolder; the Intent built by launch
     * carries no extras.
     */
    public static final String IMGDAOENTITY_DATA = "imgdaoentity_data";
    public static final String IMGDAOENTITY_HISTORY = "historyentity_data";
    public static final String IMGDAOENTITY_MODE = "imgdaoentity_mode";

    /**
     * Image record being edited. getImgDaoEntity resolves it once, and setImgDaoEntity replaces it
     * when events or the reset path supply a record.
     */
    private ImgDaoEntity mImgDaoEntity;
    /**
     * Built the first time a record without a result arrives, then shown again instead of rebuilt.
     */
    private MaterialDialog loadMaterialDialog;
    /**
     * Signature entry read from the focused sticker's tag. Its saved progress seeds the seek bar,
     * and stickerChange updates it as the bar moves.
     */
    private LocalSignEntity mLocalSignEntity;

    /**
     * 打开
     *
     * @param activity
     */
    public static void launch(Activity activity, int mode, ImgDaoEntity entity) {
        Intent intent = new Intent(activity, SubDocumentSignActivity.class);
        // The record and mode are stored before the activity starts, so initData can read them
        // back when it runs.
        DataHolder.getInstance().setData(IMGDAOENTITY_DATA, entity);
        DataHolder.getInstance().setData(IMGDAOENTITY_MODE, mode);
        activity.startActivity(intent);
    }

    /**
     * 打开
     *
     * @param activity
     */
    public static void launch(Activity activity, int mode, FunctionHistoryEntity entity) {
        Intent intent = new Intent(activity, SubDocumentSignActivity.class);
        // Stores the history record instead of an image record; getImgDaoEntity then looks the
        // image up by the id it holds.
        DataHolder.getInstance().setData(IMGDAOENTITY_HISTORY, entity);
        DataHolder.getInstance().setData(IMGDAOENTITY_MODE, mode);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // Transparent status bar with dark icons, placed over the layout's statusView.
        ImmersionBar.with(this).transparentStatusBar().statusBarView(com.obmeren.base.R.id.statusView).statusBarDarkFont(true).init();

        handWriteColorSelectView.setHandWriteColorSelectListener(this);
        handWriteImageSelectView.setHandWriteImageSelectListener(this);

        // The back icon and onBackPressed share backToFinish, so both ask before stickers are
        // discarded.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToFinish();
            }
        });

        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish text saves exactly like the save button, with the same event and the
                // same first argument, 2.
                UMManager.getInstance().onEvent("Basics", "SIG01-03");
                thePresenter.saveResult(2, mIMGView, mImgDaoEntity);
            }
        });

        recoveryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs only from the negative button; the positive button has no
                // callback.
                MaterialDialogUtils.showBasicDialog(SubDocumentSignActivity.this, "提示", "执行恢复将会把涂抹、签名、批注等信息清除，确定要清除所有操作吗？")
                        .positiveText("取消")
                        .negativeText("清除")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Only a record with a stored sign image path is reset. The file
                                // is deleted, the path emptied and the record updated in the
                                // database, then setImgDaoEntity reloads the canvas from the
                                // record.
                                if (!TextUtils.isEmpty(getImgDaoEntity().getSignImgPath())) {
                                    //删除该路径下的图片文件
                                    FileUtils.deleteFile(getImgDaoEntity().getSignImgPath());
                                    //该条实体数据从数据库中清除
                                    getImgDaoEntity().setSignImgPath("");
                                    DaoDataOperateHelper.getInstance().updateImg(getImgDaoEntity());
                                    checkReset();
                                    setImgDaoEntity(getImgDaoEntity());
                                }
                            }
                        })
                        .show();
            }
        });

        // Starts at 50; onShowing overwrites this with the focused sticker's saved progress.
        handWriteSeekBar.setProgress(50);
        handWriteSeekBar.setHandWriteSeekBarListener(this);

        // All five bottom items go through onClick, which tells them apart by view id.
        handWriteView.setOnClickListener(this);
        fromimgView.setOnClickListener(this);
        textView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }

    private void checkReset() {
    }

    /**
     * Reloads the canvas when another screen reports a filter change to this same image record.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImgDaoBuilderEvent(ImgDaoBuilderEvent event) {
        if (event.operateType == "fliter" && event.imgDaoEntity.equals(mImgDaoEntity)) {
            setImgDaoEntity(event.imgDaoEntity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWrapperChangeEvent(WrapperChangeEvent event) {
        // Only REFRESH is handled. It swaps in the wrapper's record, and the loading dialog shows
        // again if that record has no result yet.
        switch (event.type) {
            case REFRESH:
                setImgDaoEntity(event.wrapper.getImgDaoEntity());
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Recycles any bitmap kept from an earlier initData before the records are resolved again.
        if (null != mBitmap) {
            BitmapUtils.destroyBitmap(mBitmap);
            mBitmap = null;
        }

        // The history record is read first; getImgDaoEntity also reads it itself when no record
        // was stored directly.
        mFunctionHistoryEntity = getFunctionHistoryEntity();
        mImgDaoEntity = getImgDaoEntity();

        setImgDaoEntity(mImgDaoEntity);
        checkReset();

        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The mode is taken once and applied only when launch stored it; setMode runs
                // 100 ms after the image is set.
                Object modeData = DataHolder.getInstance().getDataOnce(IMGDAOENTITY_MODE);
                if (modeData instanceof Integer) {
                    setMode((Integer) modeData);
                }
            }
        }, 100);
    }

    /**
     * Either queues a decode of the record's image or, while the record has no result, shows the
     * loading dialog and waits for a later call from an event.
     */
    private void setImgDaoEntity(ImgDaoEntity imgDaoEntity) {
        synchronized (SubDocumentSignActivity.class) {
            mImgDaoEntity = imgDaoEntity;
            if (mImgDaoEntity.hasResult()) {
                MaterialDialogUtils.hideDialog(loadMaterialDialog);
                // Decoding is queued on the view, and the previous bitmap is recycled after the
                // new one replaces it.
                mIMGView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Decodes the file at full size on the view's queue. A null result leaves
                        // the current bitmap and the canvas untouched.
                        Bitmap decoded = BitmapFactory.decodeFile(mImgDaoEntity.getUsefulImg());
                        if (null != decoded && !decoded.isRecycled()) {
                            // The old bitmap is kept until the canvas holds the new one, so the
                            // canvas never draws a recycled bitmap. The identity check stops the
                            // bitmap just set from being recycled.
                            Bitmap old = mBitmap;
                            mBitmap = decoded;
                            mIMGView.setImageBitmap(mBitmap);
                            // Set again after each successful decode, so sticker focus changes
                            // reach onShowing, onDismiss and onRemove.
                            mIMGView.setCallback(SubDocumentSignActivity.this);
                            if (null != old && old != decoded) {
                                old.recycle();
                            }
                        }
                    }
                });
            } else {
                // A dialog that already exists is reused instead of built again.
                if (null == loadMaterialDialog) {
                    loadMaterialDialog = MaterialDialogUtils.showIndeterminateProgressDialog(this, getString(com.obmeren.base.R.string.loading), true).show();
                } else {
                    loadMaterialDialog.show();
                }
            }
        }
    }

    @Override
    protected int theContentView() {
        return com.obmeren.base.R.layout.activity_sub_documentsign;
    }

    @Override
    protected DocumentSignPresenter createPresenter() {
        // The presenter receives this activity's lifecycle along with the view.
        return new DocumentSignPresenter(this, getLifecycle());
    }

    @Override
    public void onClick(View v) {
        // The three tool buttons go through setMode, so tapping the active tool again turns it
        // off. Share passes 1 and save passes 2 as the first argument to saveResult, together with
        // the canvas and the record.
        int ID = v.getId();
        if (ID == com.obmeren.base.R.id.btn_signatureact_handwrite) {
            setMode(HANDWRITE);
        } else if (ID == com.obmeren.base.R.id.btn_signatureact_fromimg) {
            setMode(FROMIMG);
        } else if (ID == com.obmeren.base.R.id.btn_signatureact_text) {
            setMode(TEXT);
        } else if (ID == com.obmeren.base.R.id.btn_signatureact_share) {
            thePresenter.saveResult(1, mIMGView, mImgDaoEntity);
        } else if (ID == com.obmeren.base.R.id.btn_signatureact_save) {
            UMManager.getInstance().onEvent("Basics", "SIG01-03");
            thePresenter.saveResult(2, mIMGView, mImgDaoEntity);
        }
    }

    @Override
    public void onBackPressed() {
        backToFinish();
    }

    public void backToFinish() {
        // Asks only when the canvas reports stickers; otherwise the activity finishes at once.
        if (mIMGView != null && mIMGView.hasSticker()) {
            MaterialDialogUtils.showBasicDialog(this, "提示", "是否保存")
                    .positiveText("保存")
                    .negativeText("直接退出")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // This branch does not call finish itself.
                            thePresenter.saveResult(2, mIMGView, mImgDaoEntity);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }

    /**
     * Example: with mMode HANDWRITE, setMode(HANDWRITE) hides both panels, puts the canvas in NONE
     * and resets mMode to NOTHING. setMode(TEXT) from HANDWRITE instead records TEXT and opens the
     * text popup, and leaves the color panel as it was.
     */
    private void setMode(int mode) {
        if (mMode == mode || mode == NOTHING) {
            handWriteColorSelectView.setVisibility(View.GONE);
            handWriteImageSelectView.setVisibility(View.GONE);
            mIMGView.setMode(IMGMode.NONE);
            mMode = NOTHING;
        } else {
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
            }
            // Each real switch hides the seek bar. onShowing shows it again when a signature
            // sticker gains focus; the NOTHING branch leaves it as it is.
            handWriteSeekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Freehand drawing: shows the color panel and puts the canvas in DOODLE so touches draw
     * strokes.
     */
    private void startHandWriteMode() {
        handWriteColorSelectView.setVisibility(View.VISIBLE);
        handWriteImageSelectView.setVisibility(View.GONE);
        mIMGView.setMode(IMGMode.DOODLE);
    }

    /**
     * Shows the signature list and keeps the canvas in NONE; choosing a signature adds it through
     * clickSign.
     */
    private void startFromImgMode() {
        handWriteColorSelectView.setVisibility(View.GONE);
        handWriteImageSelectView.setVisibility(View.VISIBLE);
        mIMGView.setMode(IMGMode.NONE);
    }

    /**
     * The popup drops down from the top of the window, and its result comes back through onText.
     */
    private void startTextMode() {
        mIMGView.setMode(IMGMode.NONE);
        if (mTextPopupWindow == null)
            mTextPopupWindow = new IMGTextEditPopupWindow(this, this);
        mTextPopupWindow.showAsDropDown(getWindow().getDecorView(), 0, 0, Gravity.TOP);
    }

    @Override
    public void onUndoClick() {
        // Undo follows the canvas's current mode; in NONE it does nothing.
        if (mIMGView.getMode() == IMGMode.DOODLE) {
            mIMGView.undoDoodle();
        } else if (mIMGView.getMode() == IMGMode.MOSAIC) {
            mIMGView.undoMosaic();
        }
    }

    @Override
    public void colorSelect(boolean ismosaic, int color) {
        if (ismosaic) {
            mIMGView.setMode(IMGMode.MOSAIC);
        } else {
            mIMGView.setPenColor(color);
        }
    }

    @Override
    public void setSignData(String localSaveDir, List<LocalSignEntity> localSignEntity) {
        // Hands the presenter's signature list and its folder straight to the selection view.
        handWriteImageSelectView.setSignData(localSaveDir, localSignEntity);
    }

    @Override
    public void showAddSignWindow() {
        // Built once with two items and shown again on later calls. Item 0 opens the album picker
        // and item 1 opens the camera screen.
        if (signAddMaterialDialog == null) {
            signAddMaterialDialog = MaterialDialogUtils.showSingleListDialog(this, getString(com.obmeren.base.R.string.signature),
                    getString(com.obmeren.base.R.string.scanWritePicAblum),
                    getString(com.obmeren.base.R.string.scanWritePicCamera)).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    switch (which) {
                        case 0:
                            if (mRxPickerDisposable != null) {
                                mRxPickerDisposable.dispose();
                            }
                            mRxPickerDisposable = RxPicker.of().camera(false).single(true).start(SubDocumentSignActivity.this)
                                    .subscribe(new Consumer<List<ImageItem>>() {
                                        @Override
                                        public void accept(@NonNull List<ImageItem> imageItems) throws Exception {
                                            // Only a single picked image is handled; an empty list
                                            // does nothing.
                                            if (imageItems.size() == 1) {
                                                String imgString = imageItems.get(0).getPath();
                                                int angle = BitmapUtils.getSystemRotate(imgString);
                                                //旋转后保存到本地进入下个页面
                                                if (angle % 360 != 0) {

                                                    imgString = FileUtils.getMinuteTempFile()
                                                            + System.currentTimeMillis() + "sign_from_ablum.jpg";
                                                    Bitmap mMapBitmap = BitmapFactory.decodeFile(imageItems.get(0).getPath());
                                                    Bitmap bitmap = BitmapRotateUtils.adjustBitmapRotation(mMapBitmap, angle);
                                                    FileUtils.saveImgBitmapToPath(bitmap, imgString,
                                                            CompressorUtils.compressorQuality(imageItems.get(0).getPath()));
                                                    // Both bitmaps are released once the rotated copy is
                                                    // written.
                                                    BitmapUtils.destroyBitmap(mMapBitmap);
                                                    BitmapUtils.destroyBitmap(bitmap);
                                                }
                                                // Receives the rotated copy's path when a rotation
                                                // was applied, otherwise the picked path.
                                                SignaturePicActivity.launch(SubDocumentSignActivity.this, null, imgString);
                                            }
                                        }
                                    });
                            break;
                        case 1:
                            SignCameraActivity.launch(SubDocumentSignActivity.this);
                            break;
                    }
                }
            }).build();
        }
        signAddMaterialDialog.show();
    }

    @Override
    public void toShare() {
        // Shares a copy placed in the temp folder under the same file name, not the stored file
        // itself.
        String shareStr = FileUtils.copyFile(mImgDaoEntity.getUsefulImg(), FileUtils.LocalPath_TEMP + File.separator + new File(mImgDaoEntity.getUsefulImg()).getName());
        toShare("image/*", shareStr);
    }

    @Override
    public FunctionHistoryEntity getFunctionHistoryEntity() {
        // Read once; later calls return the cached record.
        if (mFunctionHistoryEntity == null) {
            mFunctionHistoryEntity = (FunctionHistoryEntity) DataHolder.getInstance().getDataOnce(IMGDAOENTITY_HISTORY);
        }
        return mFunctionHistoryEntity;
    }

    @Override
    public ImgDaoEntity getImgDaoEntity() {
        // Order of lookup: the record stored by launch, then a database query by the history
        // record's image id, then a new empty record, so the method does not return null.
        if (mImgDaoEntity == null) {
            mImgDaoEntity = (ImgDaoEntity) DataHolder.getInstance().getDataOnce(IMGDAOENTITY_DATA);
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
        // The title is read back from the toolbar text view.
        return titleTv.getText().toString();
    }

    @Override
    public void clickSign(final LocalSignEntity signEntity) {
        // Adds the signature's file for type 5 as a sticker; dragging the seek bar later swaps in
        // getSignUrl(progress).
        addImgSticker(5, signEntity);
    }

    @Override
    public boolean longClick(final LocalSignEntity signEntity) {
        // A null entry is reported as not handled. Otherwise a delete confirmation opens and true
        // marks the long press as consumed.
        if (null == signEntity) {
            return false;
        }
        MaterialDialogUtils.showBasicDialog(SubDocumentSignActivity.this, null, getString(com.obmeren.base.R.string.delTheSign))
                .positiveText(getString(com.obmeren.base.R.string.str_crop_ok))
                .negativeText(getString(com.obmeren.base.R.string.cancle))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        thePresenter.delSign(signEntity);
                    }
                }).show();
        return true;
    }

    @Override
    public void addImgClick() {
        thePresenter.addSignImgClick();
    }

    private void addImgSticker(int type, LocalSignEntity localSignEntity) {
        // The entry is passed with the path, and onShowing later reads the sticker view's tag as a
        // LocalSignEntity.
        String localPath = localSignEntity.getSignUrl(type);
        mIMGView.addStickerImage(localPath, localSignEntity);
    }

    @Override
    protected void onDestroy() {
        // Closes the dialogs, the picker subscription, the canvas's child views and the popup
        // before the superclass tears down.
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
        // A null text adds nothing.
        if (text != null)
            mIMGView.addStickerText(text);
    }

    @Override
    public <V extends View & IMGSticker> void onDismiss(V view) {
        // Clearing the focus makes stickerChange a no-op until another image sticker gains focus.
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
        // A text sticker does not change the stored focus, so the bar shows only if an image
        // sticker is still recorded.
        if (view instanceof IMGStickerImageView) {
            mIMGStickerImageView = (IMGStickerImageView) view;
            mLocalSignEntity = (LocalSignEntity) view.getTag();
        }
        if (mIMGStickerImageView != null && mLocalSignEntity != null) {
            // Restores the focused sticker's own saved progress, so each sticker keeps its own
            // setting.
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
                handWriteSeekBar.setVisibility(View.GONE);
            }
        });
        return false;
    }

    @Override
    public void seekProgressChanged(SeekBar seekBar, int progress, boolean isUser) {
        // Only changes flagged as coming from the user reload the sticker image.
        if (isUser) {
            stickerChange(progress);
        }
    }

    private void stickerChange(int progress) {
        if (mIMGStickerImageView != null && mLocalSignEntity != null) {
            // Example: dragging to 30 decodes getSignUrl(30) into the focused sticker and saves 30
            // on the entry, so the bar shows 30 when that sticker gains focus again.
            Bitmap bitmap = BitmapFactory.decodeFile(mLocalSignEntity.getSignUrl(progress));
            mIMGStickerImageView.getImageView().setImageBitmap(bitmap);
            mLocalSignEntity.setSelectProgress(progress);
        }
    }
}
