/*
 * Shows a bottom-anchored dialog of actions for the scanned images of one project: rename,
 * continue capture, import from album, scan again, preview, text or card OCR, PDF conversion and
 * share. showMenu stores a BottomOperateMenuData in the DataHolder singleton under DATA and shows
 * the fragment. onViewCreated reads that data back, picks which action rows are visible from its
 * mode and fills in the title. Each click sends analytics events, then either registers an app
 * item and hands the image list to the WorkflowController's overseer, or passes the action to the
 * BottomOperateMenuListener. All closing goes through the overridden dismiss, which also reports
 * the mode, project and list to the listener.
 */
package com.obmeren.base.bottomMenu.bottomOperateMenu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.activity.ImgPreviewActivity;
import com.obmeren.base.ui.activity.buy.GetVipWindowActivity;
import com.obmeren.base.ui.activity.leftDrawer.LoginActivity;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.cameraPage.CameraCommonActivity;
import com.obmeren.base.ui.view.MidItemPopuWindow;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.TaskVipShowControlUtil;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.discount.umengpush.UMManager;

import io.reactivex.annotations.Nullable;

import java.lang.reflect.Field;
import java.util.List;

import lorroza.scanner.android.R;

public class BottomOperateMenuFragment extends DialogFragment {
    /**
     * Modes read from BottomOperateMenuData.mode; setMode maps each one to a set of visible rows,
     * and any other value leaves the layout's default visibility.
     */
    public static final int MODE_TAKE_SINGLE = 0;
    public static final int MODE_TAKE_MULT = 1;
    public static final int MODE_TAKE_FROMABLUM = 2;
    public static final int MODE_TAKE_SCANCARD = 3;

    @BindView(R.id.tv_bottommenu_title)
    TextView tvTitle;
    @BindView(R.id.tv_bottommenu_finish)
    TextView tvFinish;
    @BindView(R.id.bomv_bottommenu_take)
    BottomOperateMenuView bomvTake;
    @BindView(R.id.bomv_bottommenu_ablum)
    BottomOperateMenuView bomvAblum;
    @BindView(R.id.bomv_bottommenu_scanagain)
    BottomOperateMenuView bomvScanAgain;
    @BindView(R.id.bomv_bottommenu_scan)
    BottomOperateMenuView bomvScanResult;
    @BindView(R.id.bomv_bottommenu_ocrtext)
    BottomOperateMenuView bomvOcrText;
    @BindView(R.id.bomv_bottommenu_ocrcard)
    BottomOperateMenuView bomvOcrCard;
    @BindView(R.id.bomv_bottommenu_pdf)
    BottomOperateMenuView bomvPdf;
    @BindView(R.id.bomv_bottommenu_share)
    BottomOperateMenuView bomvShare;

    private Unbinder unbinder;

    /**
     * Stays 0 (MODE_TAKE_SINGLE) if onViewCreated finds no data, so the listener's dismiss
     * callback then receives 0 with a null project and list.
     */
    private int mMode;
    private List<ImgDaoEntity> mList;
    private ImgProjDaoEntity mImgProjDaoEntity;
    /**
     * Key shared by every menu instance in DataHolder, so the data travels outside the fragment's
     * arguments Bundle.
     */
    public static final String DATA = "BottomOperateMenuFragment_data";
    private Window window;

    private View frView;
    private BottomOperateMenuListener mBottomOperateMenuListener;

    private MidItemPopuWindow mSharePopupWindow;
    /**
     * Screen tag passed as the first argument to every EventClickReportUtil.report call;
     * onViewCreated sets it.
     */
    private String overseeTypeStr;

    //显示底部菜单
    public static BottomOperateMenuFragment showMenu(AppCompatActivity appCompatActivity, BottomOperateMenuData data) {
        // The Bundle stays empty because the data goes into DataHolder. The caller sets the
        // listener on the returned fragment, and show schedules the view creation through a
        // fragment transaction.
        BottomOperateMenuFragment bottomOperateMenuFragment = new BottomOperateMenuFragment();
        Bundle bundle = new Bundle();
        DataHolder.getInstance().setData(DATA, data);
        bottomOperateMenuFragment.setArguments(bundle);
        bottomOperateMenuFragment.show(appCompatActivity.getSupportFragmentManager(), "DF");
        return bottomOperateMenuFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content view is set, so it
        // is requested here rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflating with a null parent drops the root's layout params, so onStart sets the width
        // and gravity on the window.
        frView = inflater.inflate(R.layout.dialog_fr_bottom, null);
        unbinder = ButterKnife.bind(this, frView);
        return frView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When nothing is stored under DATA, for example when the fragment is re-created without
        // going through showMenu, the dialog closes at once and has no list to act on.
        BottomOperateMenuData data = (BottomOperateMenuData) DataHolder.getInstance().getDataOnce(DATA);
        if (data == null) {
            dismiss();
            return;
        }
        mMode = data.mode;
        mImgProjDaoEntity = data.imgProjDaoEntity;
        mList = data.list;
        // setMode runs before setImg, so the row visibility is fixed even when the list is empty
        // and the title is left unchanged.
        setMode(mMode);
        setImg(mList);
        // The starting value is always overwritten below. An app item with typeStr "X" gives
        // "X_ProjectActivity", and no app item or an empty typeStr gives
        // "NORMAL_OVERVAL_ProjectActivity".
        overseeTypeStr = "ProjectActivity";
        if (WorkflowController.getInstance().getAppItem() != null) { //当前的AppItem
            if (!TextUtils.isEmpty(WorkflowController.getInstance().getAppItem().typeStr)) {
                overseeTypeStr = WorkflowController.getInstance().getAppItem().typeStr + "_ProjectActivity";
            } else {
                overseeTypeStr = "NORMAL_OVERVAL_ProjectActivity";
            }
        } else {
            overseeTypeStr = "NORMAL_OVERVAL_ProjectActivity";
        }
    }

    public void setBottomOperateMenuListener(BottomOperateMenuListener bottomOperateMenuListener) {
        mBottomOperateMenuListener = bottomOperateMenuListener;
    }

    /**
     * Only the title comes from the project, and only when the list has at least one image and the
     * project is non-null; the images themselves are not displayed.
     */
    private void setImg(List<ImgDaoEntity> mList) {
        if (mList == null || mList.size() <= 0) return;
        if (tvTitle != null && mImgProjDaoEntity != null) {
            tvTitle.setText(mImgProjDaoEntity.getTitle());
        }
    }

    /**
     * Single and multi modes show the same rows. Album mode swaps the capture row for the album
     * row. Card-scan mode shows scan-again, card OCR and share in place of capture and text OCR.
     * showLine(false) is called on the last visible row of each layout: pdf in the first three
     * modes and share in the card-scan mode.
     */
    private void setMode(int mode) {
        switch (mode) {
            case MODE_TAKE_SINGLE:
                bomvTake.setVisibility(View.VISIBLE);
                bomvAblum.setVisibility(View.GONE);
                bomvScanAgain.setVisibility(View.GONE);
                bomvScanResult.setVisibility(View.VISIBLE);
                bomvOcrText.setVisibility(View.VISIBLE);
                bomvOcrCard.setVisibility(View.GONE);
                bomvPdf.setVisibility(View.VISIBLE);
                bomvPdf.showLine(false);
                bomvShare.setVisibility(View.GONE);
                break;
            case MODE_TAKE_MULT:
                bomvTake.setVisibility(View.VISIBLE);
                bomvAblum.setVisibility(View.GONE);
                bomvScanAgain.setVisibility(View.GONE);
                bomvScanResult.setVisibility(View.VISIBLE);
                bomvOcrText.setVisibility(View.VISIBLE);
                bomvOcrCard.setVisibility(View.GONE);
                bomvPdf.setVisibility(View.VISIBLE);
                bomvPdf.showLine(false);
                bomvShare.setVisibility(View.GONE);
                break;
            case MODE_TAKE_FROMABLUM:
                bomvTake.setVisibility(View.GONE);
                bomvAblum.setVisibility(View.VISIBLE);
                bomvScanAgain.setVisibility(View.GONE);
                bomvScanResult.setVisibility(View.VISIBLE);
                bomvOcrText.setVisibility(View.VISIBLE);
                bomvOcrCard.setVisibility(View.GONE);
                bomvPdf.setVisibility(View.VISIBLE);
                bomvPdf.showLine(false);
                bomvShare.setVisibility(View.GONE);
                break;
            case MODE_TAKE_SCANCARD:
                bomvTake.setVisibility(View.GONE);
                bomvAblum.setVisibility(View.GONE);
                bomvScanAgain.setVisibility(View.VISIBLE);
                bomvScanResult.setVisibility(View.VISIBLE);
                bomvOcrText.setVisibility(View.GONE);
                bomvOcrCard.setVisibility(View.VISIBLE);
                bomvPdf.setVisibility(View.VISIBLE);
                bomvShare.setVisibility(View.VISIBLE);
                bomvShare.showLine(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window attributes are applied in onStart because the dialog window is ready by then.
        // The transparent background lets the layout draw its own shape, and the width is set to
        // the full display width in pixels.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        wlp.width = width;
        window.setAttributes(wlp);
    }

    @OnClick({R.id.tv_bottommenu_title, R.id.tv_bottommenu_finish, R.id.bomv_bottommenu_take, R.id.bomv_bottommenu_ablum, R.id.bomv_bottommenu_scanagain, R.id.bomv_bottommenu_ocrtext, R.id.bomv_bottommenu_ocrcard, R.id.bomv_bottommenu_pdf, R.id.bomv_bottommenu_scan, R.id.bomv_bottommenu_share})
    public void onClick(View view) {
        // Dispatches on the clicked view id; every id listed in the @OnClick annotation has its
        // own branch.
        int id = view.getId();
        if (id == R.id.tv_bottommenu_title) {//改文件名
            UMManager.getInstance().onEvent("FLOAT", "FLOAT-01");
            EventClickReportUtil.getInstance().report(overseeTypeStr, "bottom_rename");
            // The rename dialog uses the current title both as hint and as prefilled text. onInput
            // does nothing because the new value is read from the edit text when the positive
            // button is pressed.
            MaterialDialogUtils.showInputDialog(getActivity(), "修改文档名", "将文档名 " + tvTitle.getText().toString() + " 改为")
                    .input(tvTitle.getText().toString(), tvTitle.getText().toString(), new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        }
                    })
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            String newName = dialog.getInputEditText().getText().toString();
                            // An empty or whitespace-only name is rejected with a toast and
                            // nothing is saved. Any other name is stored untrimmed, so " a " stays
                            // " a ".
                            if (newName == null || TextUtils.isEmpty(newName.trim())) {
                                ToastUtils.showNormal("文档名不能为空");
                                return;
                            }
                            mImgProjDaoEntity.setTitle(newName);
                            // The renamed project is persisted through DaoDataOperateHelper first.
                            // The title view is refreshed only if it is still bound, since the
                            // dialog may have been destroyed while the input dialog was open.
                            DaoDataOperateHelper.getInstance().updateImgProj(mImgProjDaoEntity);
                            if (tvTitle != null) {
                                tvTitle.setText(mImgProjDaoEntity.getTitle());
                            }
                        }
                    })
                    .show();
        } else if (id == R.id.tv_bottommenu_finish) {//完成
            EventClickReportUtil.getInstance().report(overseeTypeStr, "bottom_finish");
            dismiss();
        } else if (id == R.id.bomv_bottommenu_take) {//继续拍摄
            UMManager.getInstance().onEvent("FLOAT", "FLOAT-02");
            CameraCommonActivity.launch(getActivity());
            dismiss();
        } else if (id == R.id.bomv_bottommenu_ablum) {//从相册添加
            UMManager.getInstance().onEvent("FLOAT", "FLOAT-02");
            EventClickReportUtil.getInstance().report(overseeTypeStr, "bottom_import");
            fromAblum();
            dismiss();
        } else if (id == R.id.bomv_bottommenu_scanagain) {//再扫一次
            UMManager.getInstance().onEvent("FLOAT", "FLOAT-02");
            // As in the OCR and PDF branches, the app item is registered before getAppOverseer is
            // called, so the overseer that is used follows this registration.
            WorkflowController.getInstance().registerAppItem(AppItemCreator.CARD_SCAN);
            WorkflowController.getInstance().getAppOverseer().startCamera();
            dismiss();
        } else if (id == R.id.bomv_bottommenu_scan) {//查看大图
            EventClickReportUtil.getInstance().report(overseeTypeStr, "bottom_detail");
            UMManager.getInstance().onEvent("FLOAT", "FLOAT-03");
            // Requires a non-empty mList. Only the first image is used, to look up its parent
            // project, and the preview opens at index 0 with a null image list.
            ImgDaoEntity imgDaoEntity = mList.get(0);
            ImgProjDaoEntity currentProject = DaoDataOperateHelper.getInstance().querryImgProjByID(imgDaoEntity.getParentProjId());
            ImgPreviewActivity.startImgPreviewActivity(getActivity(), null, 0, currentProject,false);
            dismiss();

        } else if (id == R.id.bomv_bottommenu_ocrtext) {//ocr文字识别
            UMManager.getInstance().onEvent("FLOAT", "FLOAT-04");
            TaskVipShowControlUtil.isShowvip();
            EventClickReportUtil.getInstance().report(overseeTypeStr, "bottom_ocr");
            // If any image is still unfinished, a toast is shown and the menu closes without
            // starting OCR.
            if (!isSelectAllFinish(mList)) {
                ToastUtils.showNormal("图片正在操作，请稍候");
                dismiss();
                return;
            }
            // May show a toast or open the VIP purchase screen, depending on the list size and the
            // user's membership.
            ocrLimite(); //OCR数量限制提示
            WorkflowController.getInstance().registerAppItem(AppItemCreator.TEXT_OCR);
            // Items that don't need token login get the list right away. Otherwise a logged-out
            // user is sent to LoginActivity and the menu stays open so the action can be retried
            // after login.
            if (!WorkflowController.getInstance().getAppOverseer().getAppItem().needTokenLogin) {//不需要登录
                WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(mList);
                dismiss();
            } else {//需要登录
                if (!UserInfoController.getInstance().isTokenLogin()) {//未登录
                    ToastUtils.showNormal("请登录");
                    LoginActivity.startLoginActivity(getActivity());
                } else {
                    WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(mList);
                    dismiss();
                }
            }

        } else if (id == R.id.bomv_bottommenu_ocrcard) {//ocr名片识别
            UMManager.getInstance().onEvent("FLOAT", "FLOAT-04");
            TaskVipShowControlUtil.isShowvip();
            // Same finish check and login gate as text OCR, with the CARD_OCR item and no
            // EventClickReportUtil report.
            if (!isSelectAllFinish(mList)) {
                ToastUtils.showNormal("图片正在操作，请稍候");
                dismiss();
                return;
            }
            WorkflowController.getInstance().registerAppItem(AppItemCreator.CARD_OCR);
            if (!WorkflowController.getInstance().getAppOverseer().getAppItem().needTokenLogin) {//不需要登录
                WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(mList);
                dismiss();
            } else {//需要登录
                if (!UserInfoController.getInstance().isTokenLogin()) {//未登录
                    ToastUtils.showNormal("请登录");
                    LoginActivity.startLoginActivity(getActivity());
                } else {
                    WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(mList);
                    dismiss();
                }
            }

        } else if (id == R.id.bomv_bottommenu_pdf) {//转pdf
            EventClickReportUtil.getInstance().report(overseeTypeStr, "bottom_pdf");
            UMManager.getInstance().onEvent("FLOAT", "FLOAT-05");
            TaskVipShowControlUtil.isShowvip();
            // Same flow again for PDF conversion, using the IMG_PDF_PREVIEW item.
            if (!isSelectAllFinish(mList)) {
                ToastUtils.showNormal("图片正在操作，请稍候");
                dismiss();
                return;
            }
            WorkflowController.getInstance().registerAppItem(AppItemCreator.IMG_PDF_PREVIEW);
            if (!WorkflowController.getInstance().getAppOverseer().getAppItem().needTokenLogin) {//不需要登录
                WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(mList);
                dismiss();
            } else {//需要登录
                if (!UserInfoController.getInstance().isTokenLogin()) {//未登录
                    ToastUtils.showNormal("请登录");
                    LoginActivity.startLoginActivity(getActivity());
                } else {
                    WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(mList);
                    dismiss();
                }
            }
        } else if (id == R.id.bomv_bottommenu_share) {//分享
            // Unlike the other actions, unfinished images leave the menu open here. dismiss runs
            // before share, so the listener gets its dismiss callback before shareAction.
            if (!isSelectAllFinish(mList)) {
                ToastUtils.showNormal("图片正在操作，请稍候");
                return;
            }
            dismiss();
            share();
        }
    }

    /**
     * Worked cases: limit on, non-VIP, 3 images gives a toast and the VIP screen; VIP with 60
     * images gives the 50-image cap toast; 1 image or an empty list gives no prompt.
     */
    private void ocrLimite() { //非会员批量识别时弹出开通会员窗口，超过50张时提示
        if (mList == null || mList.size() <= 0) return;
        if (UserInfoController.getInstance().isOpenVipTxtOcrLimite()
                && !UserInfoController.getInstance().isVip() && mList.size() > 1) {//开启了限制、不是vip且选了多张
            ToastUtils.showNormal("批量文字识别为会员专属功能。请开通会员后使用");
            GetVipWindowActivity.launchActivity(getActivity(), "BaseGetOrRenewVipActivity_type_times",
                    overseeTypeStr,"ocr_");
            return;
        }
        if (mList.size() > 50) { //最多50张
            ToastUtils.showNormal("已超出 50 张处理上限，请 分批识别");
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null when onCreateView never ran, so it is checked before unbinding the
        // ButterKnife views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 关闭此dialog
     */
    @Override
    public void dismiss() {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
        // activity's state is saved. The listener is notified on every close, including the early
        // close when the data was missing.
        dismissAllowingStateLoss();
        if (mBottomOperateMenuListener != null) {
            mBottomOperateMenuListener.dismiss(mMode, mImgProjDaoEntity, mList);
        }
    }

    /**
     * Does nothing without a listener; the fragment has no share handling of its own.
     */
    private void share() {
        if (mBottomOperateMenuListener != null) {
            mBottomOperateMenuListener.shareAction(mList);
        }
    }

    /**
     * Only forwards to the listener; the album click dismisses the menu right after this returns.
     */
    public void fromAblum(){
        if (mBottomOperateMenuListener != null) {
            mBottomOperateMenuListener.fromAblum();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //判断图像列表是否都已处理完成
    public synchronized boolean isSelectAllFinish(List<ImgDaoEntity> imgDaoEntityList) {
        boolean isSelectTrue = true;
        if (imgDaoEntityList == null) {
            return true;
        }
        for (int i = 0; i < imgDaoEntityList.size(); i++) {
            boolean isFinish = imgDaoEntityList.get(i).getIsFinished();
            if (!isFinish) {
                isSelectTrue = false;
                break;
            }
        }
        return isSelectTrue;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The support DialogFragment's private mDismissed and mShownByMe fields are set
            // through reflection because a subclass can't reach them. If the lookup fails, the
            // exception is printed and the dialog is still added below.
            Class<?> clazz = Class.forName("android.support.v4.app.DialogFragment");
            Field dismissed = clazz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shownByMe = clazz.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fragment is added through its own transaction with commitAllowingStateLoss, so
        // showing the menu after onSaveInstanceState does not throw as a plain commit would.
        FragmentTransaction ft = manager.beginTransaction();
        // 以tag作为Fragment的标识
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


    /**
     * Callbacks for the host. dismiss gets the menu's state on every close, shareAction gets the
     * image list after a share click, and fromAblum runs when the album row is clicked.
     */
    public interface BottomOperateMenuListener {
        void dismiss(int mMode, ImgProjDaoEntity mImgProjDaoEntity, List<ImgDaoEntity> mList);

        void shareAction(List<ImgDaoEntity> mList);

        void fromAblum();
    }
}
