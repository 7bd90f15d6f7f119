/*
 * Presenter for a function's detail page that works on the function currently held by
 * WorkflowController. It refreshes user data on user-state events and reloads history on each
 * resume. It lets the user pick images from existing documents or the album and hands them to the
 * current overseer. It also opens membership or ad pages and asks the launcher to pin a shortcut
 * to the function. Its RxJava subscriptions are collected together and disposed on destroy.
 */
package com.obmeren.base.ui.mvpPage.functionDetailPage;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.support.annotation.NonNull;

import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.model.RxHolder;
import com.obmeren.base.ui.activity.buy.GetOrRenewVipActivity;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowUtils;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.overseer.BaseOverseer;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.appPage.model.AppItem;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActPresenter;
import com.obmeren.base.ui.mvpPage.drawAd.DrawAdActivity;
import com.obmeren.base.ui.mvpPage.selectDocumentPage.SelectDocumentActivity;
import com.obmeren.base.view.descAndOperate.FunctionDetailVipTipView;
import com.obmeren.base.view.picker.RxPicker;
import com.obmeren.base.view.picker.bean.ImageItem;
import com.obmeren.base.view.picker.utils.RxBus;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class FunctionDetailPresenter extends MvpBaseActPresenter<FunctionDetailView> {
    /**
     * 选择文档时：0 任意图片，1 已识别出文字的图片
     */
    private static final int SELECT_TYPE_ALL = 0;
    private static final int SELECT_TYPE_OCRED = 1;

    /**
     * Holds the user-state subscription and every album-picker subscription, so disposing in
     * onDestroy stops callbacks to a closed view.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public FunctionDetailPresenter(FunctionDetailView view, Lifecycle lifecycle) {
        super(view, lifecycle);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // User-state events posted from anywhere in the app are delivered on the main thread, so
        // the view can be refreshed directly.
        mDisposables.add(RxBus.singleton().toObservable(RxHolder.RxUserStateHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxHolder.RxUserStateHolder>() {
                    @Override
                    public void accept(RxHolder.RxUserStateHolder holder) throws Exception {
                        theView.refreshUserData();
                    }
                }));
    }

    /**
     * 每次回到本页刷新历史记录
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Without a current function there is no overseer to read history from, so the page keeps
        // its existing data.
        if (WorkflowController.getInstance().getAppItem() == null) {
            return;
        }
        theView.setData(WorkflowController.getInstance().getAppOverseer().getHistoryList());
    }

    @Override
    protected void onDestroy() {
        mDisposables.dispose();
        super.onDestroy();
    }

    /**
     * 从已有文档中选图，交给当前功能
     */
    public void fromDao() {
        // The overseer is read once and captured, so the picked images go to the function that was
        // current when the user clicked.
        final BaseOverseer overseer = WorkflowController.getInstance().getAppOverseer();
        // Text translation needs recognized text, so only OCR'd images are offered for it; every
        // other function accepts any image.
        int type = overseer.getAppItem() == AppItemCreator.TEXT_TRANSLATION ? SELECT_TYPE_OCRED : SELECT_TYPE_ALL;
        SelectDocumentActivity.launchForResult(theView.getActivity(), -1, type, new SelectDocumentActivity.SelectDocumentResultBack() {
            @Override
            public void selectDocumentResultBack(List<ImgDaoEntity> daoEntities) {
                overseer.dealImgDaoEntityList(daoEntities);
            }
        });
    }

    /**
     * 从相册选图：压缩、找边、裁切、滤镜后存入项目，交给当前功能
     */
    public void fromAblum() {
        final BaseOverseer overseer = WorkflowController.getInstance().getAppOverseer();
        // Single-image functions allow exactly one pick, and the others are capped by the user's
        // camera-take limit.
        boolean single = overseer.isSingleImg();
        mDisposables.add(RxPicker.of()
                .camera(false)
                .single(single)
                .limit(0, single ? 1 : UserInfoController.getInstance().cameraTakeLimite())
                .start(theView.getActivity())
                .subscribe(new Consumer<List<ImageItem>>() {
                    @Override
                    public void accept(@NonNull final List<ImageItem> imageItems) throws Exception {
                        // A cancelled or empty pick does nothing.
                        if (imageItems == null || imageItems.isEmpty()) {
                            return;
                        }
                        importAblum(overseer, imageItems);
                    }
                }));
    }

    private void importAblum(final BaseOverseer overseer, final List<ImageItem> imageItems) {
        // The import runs off the main thread behind a progress message.
        startRxThread(true, false, "正在导入", new BaseActivity.RxBack() {
            @Override
            public void run() {
                WorkflowUtils.addAblumImgs(imageItems);
            }

            @Override
            public void finish() {
                // Runs after run has imported the album images. The entities are built and handed
                // over first, and only then is the overseer finished and released.
                overseer.dealImgDaoEntityList(overseer.builder2ImgAndSave());
                overseer.finishAndRelease();
            }
        });
    }

    public void operateClick(FunctionDetailVipTipView.FunctionDetailVipTipEnum operateEnum) {
        switch (operateEnum) {
            // VIP and HIGHBUY both open the membership purchase page.
            case VIP:
            case HIGHBUY:
                GetOrRenewVipActivity.launchActivity(theView.getActivity(), "BaseGetOrRenewVipActivity_data_type");
                break;
            // AD opens the ad feed, and any other value is ignored.
            case AD:
                DrawAdActivity.launch(theView.getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * 请求把功能固定到桌面，快捷方式直接打开该功能的详情页
     */
    public void onShortcut(AppItem item) {
        // Pinning needs a launcher that supports it; without one the request is dropped silently.
        ShortcutManager shortcutManager = theView.getActivity().getSystemService(ShortcutManager.class);
        if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) {
            return;
        }
        Intent intent = new Intent(theView.getActivity(), FunctionDetailActivity.class);
        // The function's type string is both the intent action and the shortcut id, so pinning the
        // same function again reuses that id.
        intent.setAction(item.typeStr);
        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(theView.getActivity(), item.typeStr)
                .setShortLabel(item.title)
                .setIcon(Icon.createWithResource(theView.getActivity(), item.iconRes))
                .setIntent(intent)
                .build();
        // A null callback means no result is reported whether the user accepts or declines.
        shortcutManager.requestPinShortcut(shortcutInfo, null);
    }
}
