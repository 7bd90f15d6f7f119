/*
 * Lays a list of image entities out as jigsaw pages in a scroll view and lets the user lift an
 * image out as a floating sticker, drag it, and hand it to the page under the finger. Dragging
 * near the top or bottom of the screen auto-scrolls. A bottom bar adds images, sets a text
 * watermark, edits images and saves. Touches pass through dispatchTouchEvent, which retargets
 * mJigsawLayout and starts or stops a self-reposting Handler loop. bionics commits the sticker and
 * clears it. The presenter supplies pages through setDataList, and edits come back through
 * mEditBack.
 */
package com.obmeren.base.ui.mvpPage.puzzlePage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.R2;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.watermark.WatermarkHelper;
import com.obmeren.base.ui.adapter.jigsawAdapter.ImgClickListener;
import com.obmeren.base.ui.adapter.jigsawAdapter.PuzzleFillAdapter;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.PuzzleCameraAcitivity;
import com.obmeren.base.ui.mvpPage.functionJigsawCard.bottomSheetDialog.ImgSelectBottomSheetDialog;
import com.obmeren.base.ui.mvpPage.functionOperatePage.FunctionOperateActivity;
import com.obmeren.base.ui.mvpPage.imgListMaker.bottomSheetDialog.AddBottomSheetDialog;
import com.obmeren.base.ui.mvpPage.selectDocumentPage.SelectDocumentActivity;
import com.obmeren.base.ui.view.ObservableScrollView;
import com.obmeren.base.utils.BitmapUtils;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.NameUtils;
import com.obmeren.base.utils.Utils;
import com.obmeren.base.view.IMGMoveSticker.IMGMoveStickerAdjustHelper;
import com.obmeren.base.view.IMGMoveSticker.IMGMoveStickerView;
import com.obmeren.base.view.IMGMoveSticker.JigsawLayout;
import com.obmeren.base.view.SizeImageView;
import com.obmeren.base.view.toolbar.CommonToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for the presenter, the image-click target for the adapter, the scroll listener
 * for the scroll view and the touch and click listener for its own containers.
 */
public class PuzzlePageActivity extends MvpBaseActivity<PuzzlePagePresenter> implements PuzzlePageView, ImgClickListener, ObservableScrollView.ScrollViewListener, View.OnTouchListener, View.OnClickListener {

    public final static String TITLE = "PuzzlePageActivity_title";
    public final static String LISTDATA = "PuzzlePageActivity_listdata";

    /**
     * Wraps the single entity in a one-element list, so all three overloads end in the same launch
     * path.
     */
    public static void launch(Activity activity, ImgDaoEntity daoEntity) {
        List<ImgDaoEntity> daoEntities = new ArrayList<>();
        daoEntities.add(daoEntity);
        PuzzlePageActivity.launch(activity, daoEntities);
    }

    /**
     * Uses an empty title when the caller gives none.
     */
    public static void launch(Activity activity, List<ImgDaoEntity> data) {
        PuzzlePageActivity.launch(activity, "", data);
    }

    /**
     * The title and list travel through the DataHolder singleton under the TITLE and LISTDATA
     * keys, not as intent extras, so they must be stored before startActivity.
     */
    public static void launch(Activity activity, String title, List<ImgDaoEntity> data) {
        Intent intent = new Intent(activity, PuzzlePageActivity.class);
        DataHolder.getInstance().setData(TITLE, title);
        DataHolder.getInstance().setData(LISTDATA, data);
        activity.startActivity(intent);
    }

    /**
     * Message codes for the auto-scroll loop in mHandler.
     */
    public static final int HANDLER_MOVE_UP = 1000;
    public static final int HANDLER_MOVE_DOWN = 1001;
    @BindView(R2.id.toolbar)
    CommonToolBar mToolbar;
    @BindView(R2.id.sv_puzzlepage_scrollview)
    ObservableScrollView osvScrollView;
    @BindView(R2.id.ll_puzzlepage_container)
    LinearLayout llContainer;
    @BindView(R2.id.layout_puzzlepage_container)
    FrameLayout flContainer;
    @BindView(R2.id.iv_puzzlepage_adjust_tag)
    ImageView ivAdjustTag;
    @BindView(R2.id.iv_puzzlepage_remove_tag)
    ImageView ivRemoveTag;
    @BindView(R2.id.tv_puzzlepage_numpage)
    TextView tvNumpage;
    private PuzzleFillAdapter mPuzzleFillAdapter;
    // touch
    private IMGMoveStickerView mIMGStickerView;
    private JigsawLayout mJigsawLayout;

    /**
     * Current auto-scroll direction: ACTION_UP (-1) scrolls toward the top, ACTION_DOWN (1) toward
     * the bottom, ACTION_NONE (0) stopped. These are this class's own constants, not MotionEvent
     * actions.
     */
    public int mMoveAction = ACTION_NONE;
    public static final int ACTION_NONE = 0;
    public static final int ACTION_DOWN = 1;
    public static final int ACTION_UP = -1;
    /**
     * Pixels moved per scroll step. The Handler reads it on every message, so a new value set
     * during a drag changes the speed without restarting the loop.
     */
    private int mSpeed;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_MOVE_UP:
                    osvScrollView.smoothScrollBy(0, -mSpeed);
                    // Each message reposts itself 1 ms later, so scrolling continues until
                    // scrollAction removes the pending message.
                    mHandler.sendEmptyMessageDelayed(HANDLER_MOVE_UP, 1);
                    break;
                case HANDLER_MOVE_DOWN:
                    osvScrollView.smoothScrollBy(0, mSpeed);
                    mHandler.sendEmptyMessageDelayed(HANDLER_MOVE_DOWN, 1);
                    break;
            }
        }
    };
    private ImgSelectBottomSheetDialog mImgSelectBottomSheetDialog;

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(R.id.statusView)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // Toolbar position 0 goes back through the discard confirmation, and position 1 asks the
        // presenter to rename.
        mToolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int position) {
                switch (position) {
                    case 0:
                        PuzzlePageActivity.this.onBackPressed();
                        break;
                    case 1:
                        thePresenter.renameTitle();
                        break;
                }
            }
        });
        mPuzzleFillAdapter = new PuzzleFillAdapter(this);
        mPuzzleFillAdapter.setImgClickListener(this);
        osvScrollView.setScrollViewListener(this);
        // Any touch on the page container commits a floating sticker (see onTouch).
        flContainer.setOnTouchListener(this);

        View otvAdd = findViewById(R.id.otv_pdfmaker_add);
        View otvWatermark = findViewById(R.id.otv_pdfmaker_watermark);
        View otvEdit = findViewById(R.id.otv_pdfmaker_edit);
        View otvShare = findViewById(R.id.otv_pdfmaker_share);
        View otvFinish = findViewById(R.id.otv_pdfmaker_finish);
        otvAdd.setOnClickListener(this);
        otvWatermark.setOnClickListener(this);
        otvEdit.setOnClickListener(this);
        otvShare.setOnClickListener(this);
        otvFinish.setOnClickListener(this);
    }

    @Override
    protected int theContentView() {
        return R.layout.activity_puzzlepage;
    }

    @Override
    protected PuzzlePagePresenter createPresenter() {
        return new PuzzlePagePresenter(this, getLifecycle());
    }

    @Override
    public void setDataList(List<ImgDaoEntity> list) {
        mPuzzleFillAdapter.setItemList(list, 100, llContainer);
    }

    @Override
    public void setTitle(String title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // The negative button is the one that leaves, by calling super.onBackPressed. The positive
        // button only closes the dialog, so a back press never exits without confirmation.
        MaterialDialogUtils.showBasicDialog(PuzzlePageActivity.this, "提示", "是否舍弃图片退出")
                .negativeText("退出").positiveText("取消").onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                PuzzlePageActivity.super.onBackPressed();
            }
        }).show();
    }

    @Override
    public List<SizeImageView> getSizeImageViewList() {
        List<SizeImageView> list = new ArrayList<>();
        List<JigsawLayout> jigsawLayouts = mPuzzleFillAdapter.getAllJigsawLayouts();
        // Collects only direct SizeImageView children, page by page in adapter order. Returns an
        // empty list when there are no pages.
        if (jigsawLayouts != null && jigsawLayouts.size() > 0) {
            for (int i = 0; i < jigsawLayouts.size(); i++) {
                JigsawLayout jigsawLayout = jigsawLayouts.get(i);
                for (int j = 0; j < jigsawLayout.getChildCount(); j++) {
                    View childView = jigsawLayout.getChildAt(j);
                    if (childView instanceof SizeImageView) {
                        list.add((SizeImageView) childView);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public PuzzleFillAdapter getAdapter() {
        return mPuzzleFillAdapter;
    }

    // ----- touch -----

    @Override
    public void imgClick(SizeImageView childView) {
        // The sticker view is created lazily. bionics resets it to null, so each lift after a
        // commit builds a fresh sticker and registers the marker callback again.
        if (mIMGStickerView == null) {
            mIMGStickerView = new IMGMoveStickerView(this);
            mIMGStickerView.setCheckInit(ivAdjustTag, ivRemoveTag, new IMGMoveStickerAdjustHelper.PointListener() {
                @Override
                public void point(int AdjustX, int AdjustY, int RemoveX, int RemoveY) {
                    int[] location = new int[2];
                    flContainer.getLocationOnScreen(location);
                    // Converts the screen coordinates of each handle into translations local to
                    // flContainer, then shifts them back by half of 30dp.
                    ivAdjustTag.setTranslationX(AdjustX - location[0] - Utils.dip2px(30) / 2);
                    ivAdjustTag.setTranslationY(AdjustY - location[1] - Utils.dip2px(30) / 2);
                    ivRemoveTag.setTranslationX(RemoveX - location[0] - Utils.dip2px(30) / 2);
                    ivRemoveTag.setTranslationY(RemoveY - location[1] - Utils.dip2px(30) / 2);
                }
            });
        }
        // The clicked image is mirrored into flContainer as the floating sticker.
        mIMGStickerView.setSimulateView(childView, flContainer);
        // Until the finger moves over another page, the drop target is the page the image came
        // from, read from the view tag.
        mJigsawLayout = (JigsawLayout) childView.getTag(R.id.JigsawLayout_Parent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (mIMGStickerView != null) {
                    // A press outside the sticker and both of its markers commits the sticker
                    // where it is. Presses on them keep the drag going.
                    if (!PuzzlePageUtils.checkPointContain(mIMGStickerView, event.getRawX(), event.getRawY()) &&
                            !PuzzlePageUtils.checkPointContain(ivRemoveTag, event.getRawX(), event.getRawY()) &&
                            !PuzzlePageUtils.checkPointContain(ivAdjustTag, event.getRawX(), event.getRawY())) {
                        bionics(true);
                    }
                }
                break;
            }
            // Releasing the finger anywhere, or a cancelled gesture, stops auto-scroll.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollAction(ACTION_NONE);
                break;
            case MotionEvent.ACTION_MOVE:

                if (mIMGStickerView != null) {
                    // While dragging, the drop target follows the page under the finger. It keeps
                    // the last page found when the finger is over a gap.
                    JigsawLayout jigsawLayout = mPuzzleFillAdapter.checkJigsawLayout(event.getRawX(), event.getRawY());
                    if (jigsawLayout != null) {
                        mJigsawLayout = jigsawLayout;
                    }
                }

                if (mIMGStickerView != null) {
                    // Example for a 2000 px screen: the top zone is rawY < 400, so rawY 200 gives
                    // (400 − 200) / 10 = 20 px per step upward. The bottom zone starts at 1500, so
                    // rawY 1800 gives (1800 − 1500) / 10 = 30 px per step downward.
                    if (event.getRawY() < SDAppLication.mScreenHeight / 5) {
                        mSpeed = (int) ((SDAppLication.mScreenHeight / 5 - event.getRawY()) / 10.0f);
                        scrollAction(ACTION_UP);
                        break;
                    } else if (event.getRawY() > SDAppLication.mScreenHeight * 3 / 4) {
                        mSpeed = (int) ((event.getRawY() - SDAppLication.mScreenHeight * 3 / 4) / 10.0f);
                        scrollAction(ACTION_DOWN);
                        break;
                    }
                    // In the middle band the scrolling stops, but the drag continues.
                    scrollAction(ACTION_NONE);
                }
                break;
        }
        // Every event still reaches the normal dispatch, so the sticker and child views see the
        // same touches.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 贴图隐藏
     */
    @Override
    public View bionics(boolean visibility) {
        // Does nothing and returns null unless there is both a sticker and a target page.
        if (mIMGStickerView != null && mJigsawLayout != null) {
            View imageView = mIMGStickerView.bionics(mJigsawLayout);
            ivAdjustTag.setVisibility(View.GONE);
            ivRemoveTag.setVisibility(View.GONE);
            // Clearing the sticker ends the drag session. Later MOVE events no longer scroll or
            // retarget, and the next imgClick creates a new sticker.
            mIMGStickerView = null;
            if (imageView != null) {
                if (visibility) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
            // Returns the view produced by the sticker's bionics call on the target page, possibly
            // null, after its visibility has been set from the argument.
            return imageView;
        }
        return null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        bionics(true);
        // Returns false so the touch is not consumed by this listener.
        return false;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (mPuzzleFillAdapter != null) {
            // Probes the page at the middle of the screen. Its Integer tag, if any, becomes the
            // page number shown in the counter.
            JigsawLayout jigsawLayout = mPuzzleFillAdapter.checkJigsawLayout(SDAppLication.mScreenWidth / 2, SDAppLication.mScreenHeight / 2);
            if (jigsawLayout != null) {
                Object o = jigsawLayout.getTag();
                if (o instanceof Integer) {
                    refreshPageNum((Integer) o);
                }
            }
        }
    }

    private void scrollAction(int action) {
        // Repeated MOVE events in the same zone return here, so only one scroll message chain is
        // ever queued per direction.
        if (mMoveAction == action) return;
        switch (action) {
            case ACTION_NONE:
                mHandler.removeMessages(HANDLER_MOVE_DOWN);
                mHandler.removeMessages(HANDLER_MOVE_UP);
                break;
            // Removing the opposite direction first keeps both loops from running at once.
            case ACTION_UP:
                mHandler.removeMessages(HANDLER_MOVE_DOWN);
                mHandler.sendEmptyMessage(HANDLER_MOVE_UP);
                break;
            case ACTION_DOWN:
                mHandler.removeMessages(HANDLER_MOVE_UP);
                mHandler.sendEmptyMessage(HANDLER_MOVE_DOWN);
                break;
        }
        mMoveAction = action;
    }

    //---- bottombar ----

    private AddBottomSheetDialog mAddBottomSheetDialog;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.otv_pdfmaker_add) {
            showAddBottomSheetDialog();

        } else if (i == R.id.otv_pdfmaker_watermark) {
            showWatermarkDialog();

        } else if (i == R.id.otv_pdfmaker_edit) {
            showEditImgDialog();

        } else if (i == R.id.otv_pdfmaker_share) {

        } else if (i == R.id.otv_pdfmaker_finish) {
            thePresenter.save(1);

        }
    }

    private void showAddBottomSheetDialog() {
        if (mAddBottomSheetDialog == null) {
            mAddBottomSheetDialog = new AddBottomSheetDialog(this, getLifecycle());
            mAddBottomSheetDialog.setAddBottomSheetDialogListener(mAddBottomSheetDialogListener);
        }
        mAddBottomSheetDialog.show();
    }

    private AddBottomSheetDialog.AddBottomSheetDialogListener mAddBottomSheetDialogListener = new AddBottomSheetDialog.AddBottomSheetDialogListener() {
        @Override
        public void fromCamera() {
            // Registers NEXT_ADD with the workflow controller before the camera opens.
            WorkflowController.getInstance().registerAppItem(AppItemCreator.NEXT_ADD);
            PuzzleCameraAcitivity.launch(PuzzlePageActivity.this);
        }

        @Override
        public void fromAblum() {
            thePresenter.fromAblum();
        }

        @Override
        public void fromDocument() {
            // Documents picked on the selection screen are handed to the presenter.
            SelectDocumentActivity.launchForResult(PuzzlePageActivity.this, -1, 0, new SelectDocumentActivity.SelectDocumentResultBack() {
                @Override
                public void selectDocumentResultBack(List<ImgDaoEntity> daoEntities) {
                    thePresenter.fromSelectDocument(daoEntities);
                }
            });
        }
    };


    /**
     * 水印
     */
    private Bitmap mBitmapWaterMark;
    private String mWaterMark;

    private void showWatermarkDialog() {
        // The previous watermark text pre-fills the input. Typing does nothing until a button is
        // pressed, and the text is read only on the positive button.
        MaterialDialogUtils.showInputDialog(PuzzlePageActivity.this, "添加水印", "请输入水印内容").input(mWaterMark, mWaterMark, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

            }
        }).positiveText("确定").negativeText("取消").neutralText("删除水印").onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (which == DialogAction.POSITIVE) {
                    String strInput = dialog.getInputEditText().getText().toString();
                    mWaterMark = strInput;
                    // The watermark bitmap is rendered at the jigsaw page size from resources, so
                    // it matches one page.
                    int width = (int) getResources().getDimension(R.dimen.jigsaw_page_size_width);
                    int height = (int) getResources().getDimension(R.dimen.jigsaw_page_size_height);
                    // The old bitmap is destroyed before it is replaced, so only one watermark
                    // bitmap is held at a time.
                    if (mBitmapWaterMark != null) {
                        BitmapUtils.destroyBitmap(mBitmapWaterMark);
                    }
                    mBitmapWaterMark = WatermarkHelper.getInstance().bitmapPicWater(width, height, mWaterMark);
                    mPuzzleFillAdapter.setWaterMarkBitmap(mBitmapWaterMark);
                } else if (which == DialogAction.NEUTRAL) {
                    mPuzzleFillAdapter.setWaterMarkBitmap(null);
                    BitmapUtils.destroyBitmap(mBitmapWaterMark);
                }
            }
        }).show();
    }


    /**
     * 编辑图片
     */
    private void showEditImgDialog() {
        // With exactly one image the editor opens on it directly. With several, the user picks
        // from a bottom sheet. With none, nothing happens.
        int size = thePresenter.getList().size();
        if (size == 1) {
            FunctionOperateActivity.launch(SDAppLication.mCurrentActivity, thePresenter.getList().get(0), true, mEditBack);
        } else if (size > 1) {
            if (mImgSelectBottomSheetDialog == null) {
                mImgSelectBottomSheetDialog = new ImgSelectBottomSheetDialog(this, mEditBack);
            }
            mImgSelectBottomSheetDialog.show(thePresenter.getList());
        }
    }

    /**
     * 编辑页改过图片：按改后的图片重新排页
     */
    private FunctionOperateActivity.FunctionOperateBack mEditBack = new FunctionOperateActivity.FunctionOperateBack() {
        @Override
        public void funnctionOperateBack(ImgDaoEntity back) {
            // Commits any floating sticker before the pages are rebuilt, then lays the pages out
            // again from the presenter's current list.
            bionics(true);
            setDataList(thePresenter.getList());
        }
    };

    private void refreshPageNum(int position) {
        mCurrentPageIndex = position;
        if (tvNumpage != null && mPuzzleFillAdapter != null) {
            // Shows the page counter as "index/total", for example 2/5 when the middle page has
            // tag 2 and the adapter reports 5 pages.
            tvNumpage.setText(mCurrentPageIndex + "/" + mPuzzleFillAdapter.getPageCount());
        }
    }

    private int mCurrentPageIndex;

    @Override
    public String getToolbarTitle() {
        // Falls back to the default puzzle name once the toolbar reference has been cleared.
        if (mToolbar == null) {
            return NameUtils.puzzle();
        }
        return mToolbar.getTitle();
    }

    @Override
    protected void onDestroy() {
        // Clears the workflow controller's image builder when this screen goes away.
        WorkflowController.getInstance().clearImgDaoBuilder();
        if (mImgSelectBottomSheetDialog != null) {
            mImgSelectBottomSheetDialog.dismiss();
            mImgSelectBottomSheetDialog = null;
        }
        // Removing every pending message stops the auto-scroll loop before osvScrollView is set to
        // null below.
        mHandler.removeCallbacksAndMessages(null);
        mToolbar = null;
        osvScrollView = null;
        llContainer = null;
        flContainer = null;
        ivAdjustTag = null;
        tvNumpage = null;
        if (mPuzzleFillAdapter != null) {
            mPuzzleFillAdapter.release();
            mPuzzleFillAdapter = null;
        }
        mIMGStickerView = null;
        mJigsawLayout = null;
        if (mAddBottomSheetDialog != null) {
            mAddBottomSheetDialog = null;
        }
        // Destroys the watermark bitmap last, after the adapter that held a reference to it has
        // been released.
        BitmapUtils.destroyBitmap(mBitmapWaterMark);
        super.onDestroy();
    }
}
