/*
 * Hosts the single-image operate step: cropping, rotating and filtering one ImgDaoEntity. launch
 * leaves the entity in DataHolder under IMGDAOENTITY and puts the action, re-edit and album flags
 * in the Intent. createPresenter reads the entity back and builds the model and presenter from it.
 * initData picks the report name, sets up the horizontal filter list and, on re-edit, asks the
 * presenter to refresh the filter. The buttons rotate the CropImageView, switch between a
 * full-image crop and the presenter's points, or save. The presenter reads the angle and corners
 * back through getRotate and getPoints, and setBackResult sends the edited entity on according to
 * the ACTION extra.
 */
package com.obmeren.base.ui.mvpPage.functionOperatePage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.bottomMenu.bottomOperateMenu.BottomOperateMenuData;
import com.obmeren.base.helper.UmMengEventHelper;
import com.obmeren.base.helper.activitylauncher.ActivityLauncher;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.model.TempPoint;
import com.obmeren.base.ui.activity.ProjectActivity;
import com.obmeren.base.ui.adapter.FliterAdapter;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appPage.AppItemCreator;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.functionOperatePage.utils.ViewRotateUtils;
import com.obmeren.base.ui.view.MenuAlphaLinearLayout;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.RecyclerViewLayoutManager.WrapContentLinearLayoutManager;
import com.obmeren.base.view.cropImageView.CropImageView;
import com.obmeren.discount.umengpush.UMManager;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

//处理操作界面
public class FunctionOperateActivity extends MvpBaseActivity<FunctionOperatePresenter> implements FunctionOperateView, CancelAdapt, View.OnClickListener {

    /**
     * Intent key whose value picks the setBackResult branch: ACTION_FOR_RESUKT returns a result,
     * ACTION_TO_IMGPRE and ACTION_TO_PROJECT open the project page, and ACTION_NONE only finishes.
     */
    public static final String ACTION = "FunctionOperateActivity_action";
    public static final String ACTION_TO_IMGPRE = "action_to_imgpre";
    public static final String ACTION_TO_PROJECT = "action_to_project";
    public static final String ACTION_NONE = "action_none";
    public static final String ACTION_FOR_RESUKT = "action_for_result";
    /**
     * DataHolder key for the entity handed back to a for-result caller; the result Intent itself
     * carries no data.
     */
    public static final String BACK_DATA = "FunctionOperateActivity_back_data";

    /**
     * DataHolder key under which every launch overload leaves the entity for createPresenter.
     */
    public static final String IMGDAOENTITY = "FunctionOperateActivity_imgdaoentity";
    public static final String RE_EDIT = "re_edit";
    public static final String IS_FROMABLUM = "isFromAblum";

    @BindView(R.id.civ_functionoperate_img)
    CropImageView civImage;
    @BindView(R.id.rv_functionoperate_list)
    RecyclerView rvList;
    @BindView(R.id.mall_functionoperate)
    MenuAlphaLinearLayout mallMenu;
    @BindView(R.id.oiv_functionoperate_rotate_right)
    OperateItemView oivRotateRight;
    @BindView(R.id.oiv_functionoperate_rotate_left)
    OperateItemView oivRotateLeft;
    @BindView(R.id.oiv_functionoperate_select)
    OperateItemView oivSelect;
    @BindView(R.id.oiv_functionoperate_finish)
    OperateItemView oivFinish;

    private FliterAdapter mFliterAdapter;
    /**
     * When true, back exits without the discard dialog, filter clicks skip the per-position event,
     * and initData refreshes the filter.
     */
    private boolean isReEdit;//判断是不是重新编辑
    private boolean isFromAblum;//判断是不是相册进来的
    /**
     * Page name used in every EventClickReportUtil report from this screen.
     */
    private String reportName;//报表用

    /**
     * The entity goes through DataHolder rather than the Intent, so the started activity picks it
     * up in createPresenter.
     */
    public static void launch(Activity activity, ImgDaoEntity data, String action, boolean isReEdit,boolean isFromAblum) {
        Intent i = new Intent(activity, FunctionOperateActivity.class);
        DataHolder.getInstance().setData(IMGDAOENTITY, data);
        i.putExtra(ACTION, action);
        i.putExtra(RE_EDIT, isReEdit);
        i.putExtra(IS_FROMABLUM, isFromAblum);
        activity.startActivity(i);
    }

    @Override
    protected int theContentView() {
        return R.layout.activity_functionoperate;
    }

    @Override
    protected void initData() {
        super.initData();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(R.id.statusView)
                .statusBarDarkFont(false)
                .init();

        reportName = "FunctionOperateActivity";
        // Only TAKE_AND_SCAN, CARD_SCAN and DOCUMENT_SIGN get their own prefix. For example,
        // CARD_SCAN gives its typeStr plus "_FunctionOperateActivity", while any other item, or no
        // item at all, uses the NORMAL_OVERVAL name.
        if (WorkflowController.getInstance().getAppItem() != null) {
            if (WorkflowController.getInstance().getAppItem() == AppItemCreator.TAKE_AND_SCAN ||
            WorkflowController.getInstance().getAppItem() == AppItemCreator.CARD_SCAN ||
            WorkflowController.getInstance().getAppItem() == AppItemCreator.DOCUMENT_SIGN) {
                reportName = WorkflowController.getInstance().getAppItem().typeStr + "_FunctionOperateActivity";
            } else {
                reportName = "NORMAL_OVERVAL_FunctionOperateActivity";
            }
        } else {
            reportName = "NORMAL_OVERVAL_FunctionOperateActivity";
        }
        EventClickReportUtil.getInstance().report(reportName, "expose");
        makeAdapter();

        // Missing extras default to false; the for-result launch never puts IS_FROMABLUM, so
        // isFromAblum is false on that path.
        isReEdit = getIntent().getBooleanExtra(RE_EDIT, false);
        isFromAblum = getIntent().getBooleanExtra(IS_FROMABLUM, false);
        if (isReEdit == true) {
            thePresenter.refreshFliter();
        }
    }

    /**
     * Called from both initData and showFliterEntityList. The synchronized lock and the null check
     * ensure only one adapter is ever created, but the layout manager is reset on every call that
     * finds rvList bound.
     */
    private synchronized void makeAdapter() {
        if (rvList == null) {
            return;
        }
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvList.setLayoutManager(layoutManager);
        if (mFliterAdapter != null) {
            return;
        }
        mFliterAdapter = new FliterAdapter(this);
        mFliterAdapter.setFliterSelectListener(new FliterAdapter.FliterSelectListener() {
            @Override
            public void selectFliter(int position) {
                // The per-position filter event is sent only on a first edit; the filter_click
                // report is always sent.
                if (!isReEdit) {
                    UmMengEventHelper.onEventFliter(position);
                }
                EventClickReportUtil.getInstance().report(reportName, "filter_click");
                thePresenter.selectFliterMode(position);

            }
        });
        rvList.setAdapter(mFliterAdapter);
    }

    @Override
    protected FunctionOperatePresenter createPresenter() {
        // With no entity stored, the activity finishes, shows an error toast and returns a null
        // presenter.
        ImgDaoEntity data = (ImgDaoEntity) DataHolder.getInstance().getDataOnce(IMGDAOENTITY);
        if (data == null) {
            finish();
            ToastUtils.showNormal("图片数据错误");
            return null;
        }
        FunctionOperateModel mFunctionOperateModel = new FunctionOperateModel(data);
        return new FunctionOperatePresenter(mFunctionOperateModel, this, getLifecycle());
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.oiv_functionoperate_back)
                .setOnClickListener(this);
        oivRotateRight.setOnClickListener(this);
        oivRotateLeft.setOnClickListener(this);
        oivSelect.setOnClickListener(this);
        oivFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.oiv_functionoperate_back) {
            onBackPressed();
        } else if (i == R.id.oiv_functionoperate_rotate_right) {
            EventClickReportUtil.getInstance().report(reportName, "right_rotate");
            UMManager.getInstance().onEvent("CAM2","CAM2-02");
            // The rotation is applied to the view itself, so getRotate later reads back the
            // accumulated angle.
            ViewRotateUtils.rotate(civImage, 90.0F);
        } else if (i == R.id.oiv_functionoperate_rotate_left) {
            EventClickReportUtil.getInstance().report(reportName, "left_rotate");
            UMManager.getInstance().onEvent("CAM2","CAM2-03");
            ViewRotateUtils.rotate(civImage, -90.0F);
        } else if (i == R.id.oiv_functionoperate_select) {
            EventClickReportUtil.getInstance().report(reportName, "select_all");
            UMManager.getInstance().onEvent("CAM2","CAM2-04");
            // The "another" state means a full-image crop; toggling it off restores the
            // presenter's saved points.
            oivSelect.setAnotherState(!oivSelect.isAnotherState());
            if (oivSelect.isAnotherState()) {
                civImage.setFullImgCrop();
            } else {
                civImage.setCropPoints(thePresenter.getPoints());
            }
        } else if (i == R.id.oiv_functionoperate_finish) {
            EventClickReportUtil.getInstance().report(reportName, "finish");
            // The presenter does the saving; routing of the result happens in setBackResult.
            thePresenter.save();
        }
    }

    @Override
    public void onBackPressed() {
        // A first edit asks for confirmation before discarding; only the negative "exit" button
        // clears the entity and leaves.
        if (isReEdit) {
            super.onBackPressed();
        } else {
            MaterialDialogUtils.showBasicDialog(this, "提示", "是否舍弃图片退出")
                    .negativeText("退出")
                    .positiveText("取消")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            thePresenter.clearImgDaoEntity();
                            // The qualified super call reaches the superclass finish from inside
                            // the anonymous callback.
                            FunctionOperateActivity.super.finish();
                            UMManager.getInstance().onEvent("CAM2","CAM2-01");
                        }
                    }).show();
        }
    }

    @Override
    public void setBackResult(ImgDaoEntity mImgDoaEntity) {
        // Both launch paths always put ACTION, so the switch has a value when the activity is
        // started through them.
        switch (getIntent().getStringExtra(FunctionOperateActivity.ACTION)) {
            case FunctionOperateActivity.ACTION_FOR_RESUKT: {
                Intent i = new Intent();
                // Result code 1 comes with an empty Intent, because the caller's callback ignores
                // a null Intent; the entity itself travels under BACK_DATA.
                DataHolder.getInstance().setData(BACK_DATA, mImgDoaEntity);
                setResult(1, i);
                break;
            }
            case FunctionOperateActivity.ACTION_TO_IMGPRE:
            case FunctionOperateActivity.ACTION_TO_PROJECT: {
                ImgProjDaoEntity mImgProjDaoEntity = WorkflowController.getInstance().getAppOverseer().getOperateImgProj();
                // The buffered images are saved into the project being operated on. The menu data
                // is built with 2 for an album entry and 0 otherwise.
                List<ImgDaoEntity> list = WorkflowController.getInstance().getAppOverseer().getImgDaoBuffer().saveToProj(true, mImgProjDaoEntity);
                ProjectActivity.startProjectActivity(this, mImgProjDaoEntity, false,
                        isFromAblum?new BottomOperateMenuData(2, mImgProjDaoEntity, list)
                        :new BottomOperateMenuData(0, mImgProjDaoEntity, list));
                break;
            }
            default: {
                break;
            }
        }
        // Every branch, including the default, ends by finishing this activity.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is null if makeAdapter returned early because rvList was unbound.
        if (mFliterAdapter != null) {
            mFliterAdapter.onDestroy();
        }
    }

    @Override
    public void showImg(Bitmap bitmap) {
        civImage.setImageBitmap(bitmap);
    }

    @Override
    public void showPoints(boolean needSyncCrop) {
        // When true, the toggle is turned on and the crop covers the whole image; otherwise the
        // presenter's points are shown.
        if (needSyncCrop) {
            oivSelect.setAnotherState(true);
            civImage.setFullImgCrop();
        } else {
            oivSelect.setAnotherState(false);
            civImage.setCropPoints(thePresenter.getPoints());
        }
    }

    @Override
    public void showFliterEntityList(ArrayList<FliterAdapter.FliterHolder> list) {
        // makeAdapter guarantees the adapter exists before the list is set and the default filter
        // is selected.
        makeAdapter();
        mFliterAdapter.setFliterList(list);
        mFliterAdapter.setSelectDefault();
    }

    @Override
    public int getRotate() {
        // The float view rotation is truncated to an int; two left turns give -180.0F, which
        // becomes -180.
        return (int) (civImage.getRotation());
    }

    @Override
    public TempPoint[] getPoints() {
        return civImage.getCropPoints();
    }


    //进入操作界面，带返回结果
    public static void launch(Activity activity, ImgDaoEntity data, boolean isReEdit,final FunctionOperateBack mFunctionOperateBack) {
        // With a null activity nothing is stored or started.
        if(activity==null){
            return;
        }
        Intent i = new Intent(activity, FunctionOperateActivity.class);
        DataHolder.getInstance().setData(IMGDAOENTITY, data);
        i.putExtra(ACTION, ACTION_FOR_RESUKT);
        i.putExtra(RE_EDIT, isReEdit);
        ActivityLauncher.init(activity).startActivityForResult(i, new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // A null Intent means no result was set, as after backing out, so the callback is
                // skipped.
                if(data==null){
                    return;
                }
                // The callback fires only when an entity was left under BACK_DATA and a listener
                // was supplied.
                ImgDaoEntity back =  (ImgDaoEntity) DataHolder.getInstance().getDataOnce(BACK_DATA);
                if(back!=null && mFunctionOperateBack!=null){
                    mFunctionOperateBack.funnctionOperateBack(back);
                }
            }
        });
    }

    /**
     * Uses ACTION_NONE, so setBackResult only finishes.
     */
    public static void launch(Activity activity, ImgDaoEntity data, boolean isReEdit, boolean isFromAblum) {
        launch(activity, data, ACTION_NONE, isReEdit,isFromAblum);
    }

    /**
     * Receives the edited entity when the for-result launch completes.
     */
    public interface FunctionOperateBack{
        void funnctionOperateBack(ImgDaoEntity back);
    }
}
