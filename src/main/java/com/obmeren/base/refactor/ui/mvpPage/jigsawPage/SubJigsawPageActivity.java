/*
 * Runs the jigsaw editing screen, where the user arranges images across pages in a scroll view and
 * can lift a single image out to drag it somewhere else. makeAdapter builds the page adapter from
 * the presenter's image list into mItemContainer. Tapping an image (imgClick) creates a floating
 * IMGMoveStickerView over mLayoutContainer and records the JigsawLayout it came from. While it is
 * dragged, dispatchTouchEvent retargets that layout by the sticker's centre and drives a
 * self-reposting Handler loop that auto-scrolls near the screen edges. detachStickerView drops the
 * sticker into the current target and clears mIMGStickerView. The bottom buttons add pages, toggle
 * the watermark, switch between the template list and the removed-image list, and hand off to the
 * presenter to build the final picture.
 */
package com.obmeren.base.refactor.ui.mvpPage.jigsawPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.R2;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.JigsawTypeHolder;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.adapter.jigsaw.JigsawBottomImgItemAdapter;
import com.obmeren.base.ui.adapter.jigsaw.JigsawBottomTemplateItemAdapter;
import com.obmeren.base.ui.adapter.jigsawAdapter.ImgClickListener;
import com.obmeren.base.ui.adapter.jigsawAdapter.ItemFillAdapter;
import com.obmeren.base.ui.adapter.jigsawAdapter.JigsawResultAdapter;
import com.obmeren.base.ui.adapter.jigsawAdapter.PuzzleFillAdapter;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.jigsawPage.JigsawPagePresenter;
import com.obmeren.base.ui.mvpPage.jigsawPage.JigsawPageView;
import com.obmeren.base.ui.view.ObservableScrollView;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.utils.Utils;
import com.obmeren.base.view.IMGMoveSticker.IMGMoveStickerAdjustHelper;
import com.obmeren.base.view.IMGMoveSticker.IMGMoveStickerView;
import com.obmeren.base.view.IMGMoveSticker.JigsawLayout;
import com.obmeren.base.view.RecyclerViewLayoutManager.CenterLayoutManager;
import com.obmeren.base.view.RecyclerViewLayoutManager.WrapContentLinearLayoutManager;
import com.obmeren.base.view.SizeImageView;
import com.obmeren.base.view.toolbar.CommonToolBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class SubJigsawPageActivity extends MvpBaseActivity<JigsawPagePresenter> implements JigsawPageView, JigsawBottomImgItemAdapter.DelImgClickListener, JigsawBottomTemplateItemAdapter.TypeSelectListener, ImgClickListener, ObservableScrollView.ScrollViewListener, View.OnTouchListener, View.OnClickListener {
    /**
     * Only HANDLER_MOVE_UP and HANDLER_MOVE_DOWN are handled by mHandler; each of those messages
     * re-posts itself, so it repeats until it is removed.
     */
    public static final int HANDLER_MOVE_UP = 1000;
    public static final int HANDLER_MOVE_DOWN = 1001;
    public static final int HANDLER_PAGEVIEW_SHOW = 1002;
    public static final int HANDLER_PAGEVIEW_HIDE = 1003;
    public static final int HANDLER_LOAD_PROGRESS = 1004;
    /**
     * Auto-scroll directions passed to scrollAction and stored in mMoveAction: UP scrolls toward
     * the top, DOWN toward the bottom, and NONE stops the loop.
     */
    public static final int ACTION_DOWN = 1;
    public static final int ACTION_UP = -1;
    public static final int ACTION_NONE = 0;

    /**
     * These fields are filled by SubJigsawPageActivity_ViewBinding; initView reassigns some of
     * them with findViewById to the same ids.
     */
    @BindView(R2.id.toolbar)
    CommonToolBar mToolbar;
    @BindView(R2.id.sv_jigsawresultcanmoveAct_scrollview)
    ObservableScrollView mScrollView;
    @BindView(R2.id.ll_jigsawresultcanmoveAct_container)
    LinearLayout mItemContainer;
    @BindView(R2.id.layout_jigsawresultcanmoveAct_container)
    FrameLayout mLayoutContainer;
    @BindView(R2.id.iv_jigsawresultcanmoveAct_adjust_tag)
    ImageView mAdjustTag;
    @BindView(R2.id.iv_jigsawresultcanmoveAct_remove_tag)
    ImageView mRemoveTag;
    @BindView(R2.id.tv_jigsawresultcanmoveAct_numpage)
    TextView mTvPageNum;
    @BindView(R2.id.oiv_jigsawresultcanmoveAct_newpage)
    OperateItemView mOivNewPage;
    @BindView(R2.id.oiv_jigsawresultcanmoveAct_watermark)
    OperateItemView mOivWaterMark;
    @BindView(R2.id.oiv_jigsawresultcanmoveAct_template)
    OperateItemView mOivTemplate;
    @BindView(R2.id.oiv_jigsawresultcanmoveAct_gallery)
    OperateItemView mOivGallery;
    @BindView(R2.id.rl_jigsawresultcanmoveAct_img)
    RecyclerView mRvImgItem;
    @BindView(R2.id.rl_jigsawresultcanmoveAct_img_empty)
    View mVRvImgEmpty;
    @BindView(R2.id.rl_jigsawresultcanmoveAct_template)
    RecyclerView mRvTemplateItem;

    /**
     * Non-null only while an image is lifted for dragging; it is created lazily in imgClick and
     * set back to null in detachStickerView.
     */
    private IMGMoveStickerView mIMGStickerView;

    /**
     * Pixels scrolled per Handler tick, recomputed on every drag move from how deep the finger is
     * inside an edge zone.
     */
    private int mSpeed = 2;
    /**
     * Last template type chosen in selectType; makeAdapter takes the type as a parameter that
     * shadows this field.
     */
    private int mType;
    private int mCurrentPageIndex;
    /**
     * Layout the lifted sticker will be dropped into; it starts as the tapped image's parent tag
     * and follows the sticker's centre while dragging.
     */
    private JigsawLayout mJigsawLayout;
    private ExecutorService mExecutorService;
    private JigsawResultAdapter mJigsawResultAdapter;
    private JigsawBottomImgItemAdapter mJigsawBottomImgItemAdapter;
    private JigsawBottomTemplateItemAdapter mJigsawBottomTemplateItemAdapter;
    /**
     * Each scroll message moves the scroll view by mSpeed and re-posts itself after 1 ms, so
     * scrolling continues until scrollAction or onDestroy removes the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_MOVE_UP: //上移
                    mScrollView.smoothScrollBy(0, -mSpeed);
                    sendEmptyMessageDelayed(HANDLER_MOVE_UP, 1);
                    break;
                case HANDLER_MOVE_DOWN: //下移
                    mScrollView.smoothScrollBy(0, mSpeed);
                    sendEmptyMessageDelayed(HANDLER_MOVE_DOWN, 1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * scrollAction compares against this to avoid starting a second copy of the self-reposting
     * scroll loop.
     */
    public int mMoveAction = ACTION_NONE; //正在拖拽的Sticker所在位置

    /**
     * Lists of more than 100 images are refused with a toast; otherwise the project and the list
     * are handed over through the DataHolder singleton under two string keys instead of the
     * Intent, so whatever reads them must use the same keys.
     */
    public static void launch(Activity mAct, ImgProjDaoEntity mProjDaoEntity, ArrayList<ImgDaoEntity> mImgDaoEntities) {
        if (mImgDaoEntities.size() > 100) {
            ToastUtils.showNormal("拼图单次不可超过100张");
        } else {
            Intent intent = new Intent(mAct, SubJigsawPageActivity.class);
            DataHolder.getInstance().setData("JigsawPageActivity_proj", mProjDaoEntity);
            DataHolder.getInstance().setData("JigsawPageActivity_img_list", mImgDaoEntities);
            mAct.startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).transparentStatusBar().statusBarView(R.id.view_jigsawresultcanmoveAct_top).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        mToolbar.setTitle("拼图");
        mToolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int position) {
                if (position == 0) {
                    finish();
                }
            }
        });
        // ADJUST_NOTHING stops the window from resizing when the soft keyboard appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mScrollView.setScrollViewListener(this);
        mLayoutContainer = findViewById(R.id.layout_jigsawresultcanmoveAct_container);
        // A touch on the container that reaches onTouch drops any lifted sticker back into its
        // layout.
        mLayoutContainer.setOnTouchListener(this);
        mLayoutContainer.post(new Runnable() {
            @Override
            public void run() {
                Rect outRect = new Rect();
                mLayoutContainer.getGlobalVisibleRect(outRect);
            }
        });
        mRvImgItem = findViewById(R.id.rl_jigsawresultcanmoveAct_img);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvImgItem.setLayoutManager(linearLayoutManager);
        mJigsawBottomImgItemAdapter = new JigsawBottomImgItemAdapter();
        mJigsawBottomImgItemAdapter.setDelImgClickListener(this);
        mRvImgItem.setAdapter(mJigsawBottomImgItemAdapter);
        // The empty view is registered with the adapter, and showRvImgItem later asks the adapter
        // to show or hide it.
        mJigsawBottomImgItemAdapter.setEmptyView(mVRvImgEmpty);
        mJigsawBottomImgItemAdapter.setRecyclerView(mRvImgItem);
        mRvTemplateItem = findViewById(R.id.rl_jigsawresultcanmoveAct_template);
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(this);
        centerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvTemplateItem.setLayoutManager(centerLayoutManager);
        mJigsawBottomTemplateItemAdapter = new JigsawBottomTemplateItemAdapter(this, false);
        mJigsawBottomTemplateItemAdapter.setTypeSelectListener(this);
        mRvTemplateItem.setAdapter(mJigsawBottomTemplateItemAdapter);
        ((SimpleItemAnimator) mRvTemplateItem.getItemAnimator()).setSupportsChangeAnimations(false);
        View finish = findViewById(R.id.oiv_jigsawresultcanmoveAct_finish);
        mOivNewPage.setOnClickListener(this);
        mOivWaterMark.setOnClickListener(this);
        mOivTemplate.setOnClickListener(this);
        mOivGallery.setOnClickListener(this);
        finish.setOnClickListener(this);
        mRemoveTag.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Type 100 selects PuzzleFillAdapter in makeAdapter; any other type uses ItemFillAdapter.
        makeAdapter(100);
    }

    /**
     * Releases the previous adapter before replacing it, then fills the new one from the
     * presenter's current image list into mItemContainer and reapplies the presenter's watermark
     * bitmap.
     */
    private void makeAdapter(int mType) {
        if (mJigsawResultAdapter != null) {
            mJigsawResultAdapter.release();
        }
        if (mType == 100) {
            mJigsawResultAdapter = new PuzzleFillAdapter(this);
        } else {
            mJigsawResultAdapter = new ItemFillAdapter(this);
        }
        mJigsawResultAdapter.setImgClickListener(this);
        mJigsawResultAdapter.setItemList(thePresenter.getImgList(), mType, mItemContainer);
        mJigsawResultAdapter.setWaterMarkBitmap(thePresenter.getBitmapWater());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.oiv_jigsawresultcanmoveAct_newpage) {
            // The page count changes but the current index does not, so the label is refreshed
            // with the same index.
            mJigsawResultAdapter.addEmptyPage();
            refreshPageNum(mCurrentPageIndex);
            ToastUtils.showNormal("已添加新页");
        } else if (v.getId() == R.id.oiv_jigsawresultcanmoveAct_watermark) {
            thePresenter.watermarkToggle();
        } else if (v.getId() == R.id.oiv_jigsawresultcanmoveAct_template) {
            showTemplate();
        } else if (v.getId() == R.id.oiv_jigsawresultcanmoveAct_gallery) {
            showRvImgItem(false);
        } else if (v.getId() == R.id.oiv_jigsawresultcanmoveAct_finish) {
            // Any lifted sticker is put back as visible first; if there was one, makePic is posted
            // on that view so it runs after the current event has been handled.
            View stickerView = detachStickerView(true);
            if (stickerView == null) {
                thePresenter.makePic();
            } else {
                stickerView.post(new Runnable() {
                    @Override
                    public void run() {
                        thePresenter.makePic();
                    }
                });
            }
        } else if (v.getId() == R.id.iv_jigsawresultcanmoveAct_remove_tag) {
            // The removed image is detached as hidden, then its path tag and view are added to the
            // bottom image list, which is forced visible. Nothing happens if no sticker is lifted.
            View stickerView = detachStickerView(false);
            if (stickerView == null) {
                return;
            }
            String path = (String) stickerView.getTag(R.id.imageview_path);
            mJigsawBottomImgItemAdapter.addImgItem(path, stickerView);
            showRvImgItem(true);
        }
    }

    @Override
    protected int theContentView() {
        return R.layout.activity_sub_jigsawpage;
    }

    @Override
    protected JigsawPagePresenter createPresenter() {
        return new JigsawPagePresenter(this, getLifecycle());
    }

    @Override
    public void delImgClick(JigsawBottomImgItemAdapter.DelImgItemHolder delImgItemHolder) {
        // Only reveals the holder's delete view; the item itself is not removed here.
        delImgItemHolder.delView.setVisibility(View.VISIBLE);
    }

    @Override
    public void selectType(int type, int index, JigsawTypeHolder holder) {
        mType = type;
        makeAdapter(type);
        mRvTemplateItem.smoothScrollToPosition(index);
        mJigsawBottomImgItemAdapter.clearList();
    }

    @Override
    public void imgClick(SizeImageView simulateImageView) {
        if (mIMGStickerView == null) {
            mIMGStickerView = new IMGMoveStickerView(this);
            mIMGStickerView.setCheckInit(mAdjustTag, mRemoveTag, new IMGMoveStickerAdjustHelper.PointListener() {
                @Override
                public void point(int rightBottomX, int rightBottomY, int rightTopX, int rightTopY) {
                    int[] location = new int[2];
                    mLayoutContainer.getLocationOnScreen(location);
                    mAdjustTag.setTranslationX(rightBottomX - location[0] - Utils.dip2px(30.0F) / 2);
                    mAdjustTag.setTranslationY(rightBottomY - location[1] - Utils.dip2px(30.0F) / 2);
                    mRemoveTag.setTranslationX(rightTopX - location[0] - Utils.dip2px(30.0F) / 2);
                    mRemoveTag.setTranslationY(rightTopY - location[1] - Utils.dip2px(30.0F) / 2);
                }
            });
        }
        mIMGStickerView.setSimulateView(simulateImageView, mLayoutContainer);
        mJigsawLayout = (JigsawLayout) simulateImageView.getTag(R.id.JigsawLayout_Parent);
    }

    @Override
    public void onScrollChanged(final ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (mJigsawResultAdapter != null) {
            JigsawLayout jigsawLayout = mJigsawResultAdapter.checkJigsawLayout(SDAppLication.mScreenWidth / 2, SDAppLication.mScreenHeight / 2);
            if (jigsawLayout != null && jigsawLayout.getTag() instanceof Integer) {
                refreshPageNum((int) jigsawLayout.getTag());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending messages stops the scroll loop from touching views after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns early when the direction is unchanged, so the loop is never posted twice. Each
     * branch removes the opposite direction's message before starting its own.
     */
    private void scrollAction(int mCurrentAction) {
        if (mMoveAction == mCurrentAction) {
            return;
        }
        switch (mCurrentAction) {
            case ACTION_UP:
                mHandler.removeMessages(HANDLER_MOVE_DOWN);
                mHandler.sendEmptyMessage(HANDLER_MOVE_UP);
                break;
            case ACTION_NONE:
                mHandler.removeMessages(HANDLER_MOVE_DOWN);
                mHandler.removeMessages(HANDLER_MOVE_UP);
                break;
            case ACTION_DOWN:
                mHandler.removeMessages(HANDLER_MOVE_UP);
                mHandler.sendEmptyMessage(HANDLER_MOVE_DOWN);
                break;
            default:
                break;
        }
        mMoveAction = mCurrentAction;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mIMGStickerView == null) {
                    return super.dispatchTouchEvent(ev);
                }
                if (!checkPointContain(mIMGStickerView, ev.getRawX(), ev.getRawY()) &&
                        !checkPointContain(mRemoveTag, ev.getRawX(), ev.getRawY()) &&
                        !checkPointContain(mAdjustTag, ev.getRawX(), ev.getRawY())
                ) {
                    detachStickerView(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollAction(ACTION_NONE);
                break;
            case MotionEvent.ACTION_MOVE: {
                if (mIMGStickerView != null) {
                    // The target is updated only when a layout is found, so over a gap the sticker
                    // keeps its last target.
                    JigsawLayout checkJigsawLayout = mJigsawResultAdapter.checkJigsawLayout(mIMGStickerView.getCenter()[0], mIMGStickerView.getCenter()[1]);
                    if (checkJigsawLayout != null) {
                        mJigsawLayout = checkJigsawLayout;
                    }
                }
                if (mIMGStickerView != null) {
                    // The top fifth of the screen scrolls up and the area below three quarters
                    // scrolls down, with speed equal to a tenth of the depth into the zone. With a
                    // height of 2000, rawY 300 gives (400-300)/10=10 px per tick and rawY 1800
                    // gives (1800-1500)/10=30. Depths under 10 px truncate to 0, so the direction
                    // is set but the view does not move.
                    if (ev.getRawY() < SDAppLication.mScreenHeight / 5) {
                        mSpeed = (int) ((SDAppLication.mScreenHeight / 5 - ev.getRawY()) / 10);
                        scrollAction(ACTION_UP);
                    } else if (ev.getRawY() > SDAppLication.mScreenHeight * 3 / 4) {
                        mSpeed = (int) ((ev.getRawY() - SDAppLication.mScreenHeight * 3 / 4) / 10);
                        scrollAction(ACTION_DOWN);
                    } else {
                        scrollAction(ACTION_NONE);
                    }
                }
            }
            break;
            default:
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detachStickerView(true);
        return false;
    }

    @Override
    public void setWaterMark(String texts, Bitmap bitmap) {
        mOivWaterMark.getTvTitle().setText(texts);
        mJigsawResultAdapter.setWaterMarkBitmap(bitmap);
    }

    @Override
    public List<JigsawLayout> getAllJigsawLayouts() {
        return mJigsawResultAdapter.getAllJigsawLayouts();
    }

    @Override
    public String getToolbarTitle() {
        return mToolbar.getTitle();
    }

    /**
     * Hides the image list and its empty view, then toggles the template list together with the
     * template button's state.
     */
    private void showTemplate() {
        if (mRvImgItem != null && mRvImgItem.getVisibility() == View.VISIBLE) mRvImgItem.setVisibility(View.GONE);
        mOivGallery.setAnotherState(false);
        mVRvImgEmpty.setVisibility(View.GONE);
        if (mRvTemplateItem != null) {
            if (mRvTemplateItem.getVisibility() != View.VISIBLE) {
                mRvTemplateItem.setVisibility(View.VISIBLE);
                mOivTemplate.setAnotherState(true);
            } else {
                mRvTemplateItem.setVisibility(View.GONE);
                mOivTemplate.setAnotherState(false);
            }
        }
    }

    /**
     * isShow true forces the image list visible, while false toggles it. The template list is
     * always hidden, and afterwards the adapter decides whether the empty view is shown.
     */
    private void showRvImgItem(boolean isShow) {
        mOivTemplate.setAnotherState(false);
        if (mRvTemplateItem != null && mRvTemplateItem.getVisibility() == View.VISIBLE) mRvTemplateItem.setVisibility(View.GONE);
        if (mRvImgItem != null) {
            if (isShow) {
                mRvImgItem.setVisibility(View.VISIBLE);
                mOivGallery.setAnotherState(true);
            } else {
                if (mRvImgItem.getVisibility() != View.VISIBLE) {
                    mRvImgItem.setVisibility(View.VISIBLE);
                    mOivGallery.setAnotherState(true);
                } else {
                    mRvImgItem.setVisibility(View.GONE);
                    mOivGallery.setAnotherState(false);
                    mVRvImgEmpty.setVisibility(View.GONE);
                }
            }
        }
        if (mJigsawBottomImgItemAdapter != null) {
            mJigsawBottomImgItemAdapter.showHideEmpty();
        }
    }

    /**
     * The label reads "index/count", for example "2/5" with index 2 and five pages.
     */
    private void refreshPageNum(int mCurrentPage) {
        mCurrentPageIndex = mCurrentPage;
        if (mTvPageNum != null && mJigsawResultAdapter != null) {
            mTvPageNum.setText(mCurrentPageIndex + "/" + mJigsawResultAdapter.getPageCount());
        }
    }

    /**
     * Returns null unless both a sticker and a target layout exist. bionics on the target returns
     * the view that is then shown (hasBitmap true) or hidden. The tags are hidden and
     * mIMGStickerView is cleared, so the next imgClick builds a new sticker view, while
     * mJigsawLayout keeps its value.
     */
    private View detachStickerView(boolean hasBitmap) {
        if (mIMGStickerView != null && mJigsawLayout != null) {
            View detachedImg = mIMGStickerView.bionics(mJigsawLayout);
            mAdjustTag.setVisibility(View.GONE);
            mRemoveTag.setVisibility(View.GONE);
            mIMGStickerView = null;
            if (detachedImg != null) {
                if (hasBitmap) {
                    detachedImg.setVisibility(View.VISIBLE);
                } else {
                    detachedImg.setVisibility(View.GONE);
                }
            }
            return detachedImg;
        }
        return null;
    }

    /**
     * Hit test in screen coordinates, inclusive on all four edges, which matches the raw event
     * coordinates it is given.
     */
    public boolean checkPointContain(View view, float px, float py) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return px >= location[0] && px <= location[0] + view.getWidth() && py >= location[1] && py <= location[1] + view.getHeight();
    }
}
