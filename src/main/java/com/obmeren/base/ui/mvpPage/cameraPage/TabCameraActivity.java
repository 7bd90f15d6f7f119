/*
 * Drives a camera page where the user picks a document type before shooting, and queues each shot
 * or album image into the shared WorkflowController for processing. With no locked type, a
 * ViewPager and a string scroll picker are kept in step, and each selection sets the image type
 * and frame mode through selectOne. The adapter's selectFinish callback then hides the pager and
 * enables the operate bar. When launched with a locked type, the selectors are hidden and that
 * type is selected at once. Finishing the session turns the queued builders into saved image
 * entries and releases the workflow overseer.
 */
package com.obmeren.base.ui.mvpPage.cameraPage;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import com.obmeren.base.R;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowUtils;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.cameraPage.adapter.TabCameraVpAdapter;
import com.obmeren.base.ui.mvpPage.cameraPage.baseCameraPage.BaseCameraActivity;
import com.obmeren.base.ui.mvpPage.cameraPage.controller.TabController;
import com.obmeren.base.ui.mvpPage.cameraPage.entity.TabEntity;
import com.obmeren.base.ui.view.CardRectView;
import com.obmeren.base.ui.view.MenuAlphaLinearLayout;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.view.picker.RxPicker;
import com.obmeren.base.view.picker.bean.ImageItem;
import com.obmeren.base.view.xrecyclerview.scrollPicker.ScrollPickerView;
import com.obmeren.base.view.xrecyclerview.scrollPicker.StringScrollPicker;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 相机拍摄（标签）页
 */
public class TabCameraActivity extends BaseCameraActivity  implements TabCameraVpAdapter.SelectFinish {
    @BindView(R.id.publicCameraOperateView)
    MenuAlphaLinearLayout operateView;
    /**
     * Intent extra key that holds the imgType to lock to; initData reads its absence as -1, which
     * means no lock.
     */
    public static final String LOCKED_ITEM = "locked_item";//是否要锁定为某一个的值
    @BindView(R.id.ssp_tabcamera_tab)
    StringScrollPicker sspSelector;
    @BindView(R.id.vp_tabcamera_tab)
    ViewPager vpTab;
    @BindView(R.id.tv_tabcamera_locked)
    TextView tvLockedItem;

    private List<String> items;
    private List<TabEntity> mTabList;
    private TabCameraVpAdapter mAdapter;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, TabCameraActivity.class));
    }

    //拍摄只拍某一个种类
    public static void launch(Activity activity, int lockedItem) {
        Intent intent = new Intent(activity, TabCameraActivity.class);
        intent.putExtra(LOCKED_ITEM, lockedItem);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // The operate bar stays untouchable until selectFinish runs, so no shot can start before a
        // type is chosen; in locked mode with no matching tab it stays untouchable.
        operateView.setTouchable(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // -1 is the default when the extra is absent, and it selects the free-choice branch below.
        final int lockedItem = getIntent().getIntExtra(LOCKED_ITEM, -1);
        mTabList = TabController.getTabList1();
        if (lockedItem != -1) {
            vpTab.setVisibility(View.GONE);
            sspSelector.setVisibility(View.GONE);
            tvLockedItem.setVisibility(View.VISIBLE);
            // Only the first tab whose imgType matches is used, and selectFinish is called
            // directly because no adapter exists in this branch to call it.
            for (int i = 0; i < mTabList.size(); i++) {
                if (mTabList.get(i).imgType == lockedItem) {
                    selectOne(mTabList.get(i));
                    selectFinish(i);
                    tvLockedItem.setText(mTabList.get(i).name);
                    break;
                }
            }
        } else {
            vpTab.setVisibility(View.VISIBLE);
            sspSelector.setVisibility(View.VISIBLE);
            tvLockedItem.setVisibility(View.GONE);

            mAdapter = new TabCameraVpAdapter(mTabList, this);
            vpTab.setAdapter(mAdapter);
            // The picker shows the adapter's item labels, so a picker index and a page index refer
            // to the same entry in mTabList.
            items = mAdapter.getItems();
            sspSelector.setData(items);

            // 页面与选择器联动；每次联动会触发两次事件，只处理其中一次
            vpTab.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Moving one view makes the other fire as well: a swipe fires onPageSelected
                    // at count 0 (handled, count becomes 1), then the picker's auto-scroll fires
                    // onSelected at count 1 (skipped, count becomes 2), so only even counts act.
                    if (moveEventCount % 2 == 0) {
                        sspSelector.autoScrollToPosition(position, 200L, new AccelerateDecelerateInterpolator());
                        selectOne(mTabList.get(position));
                    }
                    moveEventCount++;
                }
            });

            sspSelector.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
                @Override
                public void onSelected(ScrollPickerView scrollPickerView, int position) {
                    if (moveEventCount % 2 == 0) {
                        vpTab.setCurrentItem(position);
                        selectOne(mTabList.get(position));
                    }
                    moveEventCount++;
                }
            });
            vpTab.setCurrentItem(0);
            sspSelector.setSelectedPosition(0);
            // Reset after the initial positioning so that any events those two calls fire do not
            // leave the parity odd before the first user move.
            moveEventCount = 0;
        }
    }

    /**
     * Parity counter shared by the pager and picker listeners; it is read and changed only in
     * those callbacks and in initData.
     */
    private int moveEventCount = 0;

    private void selectOne(TabEntity entity) {
        // The image type is stored on the overseer first, so images queued afterwards carry the
        // last selected type; types without a case below keep the current frame mode.
        WorkflowController.getInstance().getAppOverseer().setImgType(entity.imgType);
        switch (entity.imgType) {
            case 1://身份证
                setMode(CardRectView.CardRectMode.IDCard);
                break;
            case 2://名片
                setMode(CardRectView.CardRectMode.NameCard);
                break;
            case 3://驾驶证
                setMode(CardRectView.CardRectMode.DriverLicense);
                break;
            case 4://营业执照
                setMode(CardRectView.CardRectMode.Bizlicense);
                break;
            case 6://护照
                setMode(CardRectView.CardRectMode.Passport);
                break;
            case 10://发票
                setMode(CardRectView.CardRectMode.Fapiao);
                break;
            case 12://运单
                setMode(CardRectView.CardRectMode.Yundan);
                break;
            case 14://拍银行卡
                setMode(CardRectView.CardRectMode.BankCard);
                break;
            default:
                break;
        }

        // While the pager is still visible the frame is not shown; once it is hidden, by locked
        // mode or by selectFinish, every selection shows the frame immediately.
        if (vpTab.getVisibility() != View.VISIBLE) {
            showCardRectView();
        }
    }

    @Override
    protected int theContentView() {
        noTitle();
        return R.layout.activity_tabcamera;
    }

    @Override
    public void takeBtn() {
    }

    @Override
    public void makePictureFinish(String origin, String copy) {
        ImgDaoBuilder builder = WorkflowUtils.createImgDaoBuilder(origin, copy);
        // Uses the same operation names as the album path, so shots and picked images are
        // processed alike.
        builder.comboOperate("compressImg", "findPoint", "cropImg_system", "fliter", "save_to_buffer");
        WorkflowController.getInstance().addToBuilderList(builder);
        // The operate buttons are refreshed after the builder is queued, so they already see it
        // before the base class handles the picture.
        updateOperateBtn();
        super.makePictureFinish(origin, copy);
    }

    @Override
    public void finishTakePic() {
        super.finishTakePic();
        // Builders queued during the session are turned into image entries and saved, then passed
        // to dealImgDaoEntityList; the overseer is released only after that.
        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave());
        WorkflowController.getInstance().getAppOverseer().finishAndRelease();
    }

    @Override
    public void autoClipSetting() {
    }

    @Override
    public void levelSetting() {

    }

    @Override
    public void orientionSetting() {

    }

    @Override
    public void filterSetting() {

    }

    @Override
    public void grideLineSetting() {

    }

    @Override
    public boolean isSingle() {
        return true;
    }

    /**
     * 进入相册进行处理
     */
    private Disposable rxPickerDisposable;

    @Override
    public void fromAblum() {
        // Opens the picker without its camera option and with single mode off, so several images
        // can come back in one list.
        rxPickerDisposable = RxPicker.of().camera(false).single(false).start(this)
                .subscribe(new Consumer<List<ImageItem>>() {
                    @Override
                    public void accept(@NonNull List<ImageItem> items) throws Exception {
                        if (items == null || items.size() <= 0) {
                            return;
                        }
                        for (ImageItem item : items) {
                            String path = item.getPath();
                            // Paths that are empty or no longer exist on disk are skipped, and the
                            // rest of the list is still processed.
                            if (TextUtils.isEmpty(path) || !FileUtils.exists(path)) {
                                continue;
                            }
                            // A picked file has no separate copy, so its path serves as both
                            // origin and copy.
                            ImgDaoBuilder builder = WorkflowUtils.createImgDaoBuilder(path, path);
                            builder.comboOperate("compressImg", "findPoint", "cropImg_system", "fliter", "save_to_buffer");
                            WorkflowController.getInstance().addToBuilderList(builder);
                            updateOperateBtn();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing the picker subscription keeps its consumer from queuing builders after the
        // activity is destroyed.
        if (rxPickerDisposable != null) {
            rxPickerDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 选中某一项结束之后
     *
     * @param position 选中项的位置
     */
    @Override
    public void selectFinish(int position) {
        // Called by the adapter and directly in locked mode; after this the pager stays gone, so
        // selectOne shows the frame on every later selection.
        vpTab.setVisibility(View.GONE);
        operateView.setTouchable(true);
        showCardRectView();
    }
}
