/*
 * Screen where a captured image is adjusted before it is saved. It picks up an ImgDaoBuilder that
 * launch left in DataHolder and hands it to the presenter. The presenter answers through the
 * FunctionImgOperateView callbacks, sending the display bitmap, the crop points and the filter
 * previews. Taps on rotate, filter, retake and confirm go to the presenter or to
 * WorkflowController's shared overseer. When the save finishes, finishSaveImgDaoEntity uses the
 * test rule and a stored usage count to decide whether to save at once or first go through a VIP
 * or login screen.
 */
package com.obmeren.base.refactor.ui.mvpPage.imgOperate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.R2;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.model.TempPoint;
import com.obmeren.base.ui.activity.LoginNewActivity;
import com.obmeren.base.ui.activity.buy.GetVipWindowActivity;
import com.obmeren.base.ui.activity.leftDrawer.LoginActivity;
import com.obmeren.base.ui.adapter.FliterAdapter;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.builder.ImgDaoBuilder;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.imgOperate.FunctionImgOperateView;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.cropImageView.CropImageView;

import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import lorroza.scanner.android.R;

public class NewExcelFunctionImgOperateActivity extends MvpBaseActivity<NewExcelFunctionImgOperatePresenter>
        implements FunctionImgOperateView, View.OnClickListener, CancelAdapt {

    /**
     * Key under which launch stores the builder in the DataHolder singleton; initView reads it
     * back with the same key, so the two must stay in step.
     */
    public static final String DATA = "NewExcelFunctionImgOperateActivity_data";

    @BindView(R2.id.mall_functionhimgoperate)
    View malMenu;
    @BindView(R2.id.oiv_functionhimgoperate_select)
    OperateItemView oivSelect;
    @BindView(R2.id.rv_functionhimgoperate_list)
    RecyclerView rvList;
    @BindView(R2.id.civ_functionhimgoperate_img)
    CropImageView civImg;
    @BindView(R2.id.toolbar_functionhimgoperate)
    Toolbar toolbar;

    /**
     * Horizontal adapter for filter previews; setFliterBitmaps and addFliterBitmap write into it,
     * so they rely on initView having created it.
     */
    private FliterAdapter mFliterAdapter;
    /**
     * Image being edited, read from DataHolder in initView; the retake path passes its entity to
     * realDelImgDaoEntity.
     */
    private ImgDaoBuilder builder;
    /**
     * Event-report key made of the current app item's typeStr, an underscore and this class name,
     * e.g. typeStr "scan" gives "scan_NewExcelFunctionImgOperateActivity".
     */
    private String reportName;



    /**
     * Puts no builder into DataHolder, so initView works only if DataHolder still holds one under
     * DATA, and finishes at once otherwise.
     */
    public static void launch(Activity context){
        Intent intent = new Intent(context,NewExcelFunctionImgOperateActivity.class);
        context.startActivity(intent);
    }

    /**
     * The builder travels through DataHolder, not the Intent, and is stored before the activity
     * starts so initView can read it.
     */
    public static void launch(Activity context, ImgDaoBuilder builder){
        Intent intent = new Intent(context,NewExcelFunctionImgOperateActivity.class);
        DataHolder.getInstance().setData(DATA,builder);
        context.startActivity(intent);
    }

    @Override
    protected int theContentView() {
        return com.obmeren.base.R.layout.activity_new_excel_functiondimgoperate;
    }

    @Override
    protected NewExcelFunctionImgOperatePresenter createPresenter() {
        return new NewExcelFunctionImgOperatePresenter(this,getLifecycle());
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // Without a builder there is nothing to edit, so the activity closes before any reporting,
        // presenter start or view setup.
        builder = (ImgDaoBuilder) DataHolder.getInstance().getData(DATA);
        if (builder == null) {
            finish();
            return;
        }
        reportName = WorkflowController.getInstance().getAppItem().typeStr + "_" + "NewExcelFunctionImgOperateActivity";
        EventClickReportUtil.getInstance().report(reportName, "expose");
        // Hands the builder to the presenter, which answers later through setShowBitmap, setPoint
        // and the filter callbacks below.
        thePresenter.start(builder);
        toolbar.setNavigationIcon(com.obmeren.base.R.mipmap.ic_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quitPage();
            }
        });

        // Filter previews scroll sideways; choosing one reports "file_click" and asks the
        // presenter to apply that filter type.
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mFliterAdapter = new FliterAdapter(this);
        mFliterAdapter.setFliterSelectListener(new FliterAdapter.FliterSelectListener() {
            @Override
            public void selectFliter(int filterType) {
                EventClickReportUtil.getInstance().report(reportName, "file_click");
                thePresenter.setFliterMode(filterType);
            }
        });
        rvList.setAdapter(mFliterAdapter);

        // The rotate and confirm views are looked up here rather than bound; all four buttons
        // share this activity's onClick, which dispatches by view id.
        View rotateright = findViewById(com.obmeren.base.R.id.oiv_functionhimgoperate_rotate_right);
        View rotateleft = findViewById(com.obmeren.base.R.id.oiv_functionhimgoperate_rotate_left);
        View ok = findViewById(com.obmeren.base.R.id.oiv_functionhimgoperate_ok);
        rotateright.setOnClickListener(this);
        rotateleft.setOnClickListener(this);
        oivSelect.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    public void setShowBitmap(Bitmap showBitmap) {
        // The null check makes a callback that arrives after the bindings are cleared do nothing.
        if (civImg != null) {
            civImg.setImageBitmap(showBitmap);
        }
    }

    @Override
    public void setPoint(boolean success, TempPoint[] cropPoints) {
        if (civImg != null) {
            civImg.setCropPoints(cropPoints);
        }
        // The select button's alternate state follows the presenter's result: success sets it to
        // true, failure to false.
        if (!success) {
            oivSelect.setAnotherState(false);
        } else {
            oivSelect.setAnotherState(true);
        }
    }

    @Override
    public void setFliterBitmaps(List<FliterAdapter.FliterHolder> fliterBitmaps) {
        // Replaces the whole preview list, whereas addFliterBitmap appends a single entry.
        mFliterAdapter.setFliterList(fliterBitmaps);
    }

    @Override
    public void addFliterBitmap(FliterAdapter.FliterHolder fliterHolder) {
        mFliterAdapter.addFliterList(fliterHolder);
    }

    @Override
    public void showProgressDialog(String message) {
        // Uses the base class's dialog with state 1000; hideProgressDialog closes it through the
        // matching hide call.
        showDialogWithState(1000, message, null);
    }

    @Override
    public void hideProgressDialog() {
        hideDialogWithState();
    }

    @Override
    public void finishSaveImgDaoEntity() {
        // Test rule 1 turns on a usage limit: the count stored under the overseer's mode-count
        // key, default 0, is compared with the rule limit. With a limit of 3, a count of 3 opens
        // the VIP window, while a count of 2 opens login and, if that closes normally, stores 3
        // and saves.
        if (UserInfoController.getInstance().getTestRule() == 1) {
            final int num = (Integer) SharedPreferencesHelper.getInstance().get(WorkflowController.getInstance().getAppOverseer().getAmodeCount(), 0);
            if (num >= UserInfoController.getInstance().getRuleLimit()) {
                // On the VIP path the images are saved only if the user is VIP when the window
                // closes, and the stored count is not raised.
                GetVipWindowActivity.launchActivity(SDAppLication.mCurrentActivity, "BaseGetOrRenewVipActivity_type_times", new GetVipWindowActivity.VipBuyInterface() {
                    @Override
                    public void closeVipWindow() {
                        if (UserInfoController.getInstance().isVip()) {
                            List<ImgDaoEntity> entitys = WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave();
                            WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(entitys);
                            WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                            finish();
                        }
                    }
                });
                // The workflow's builder is cleared right after the VIP window is launched, before
                // closeVipWindow can run.
                WorkflowController.getInstance().clearImgDaoBuilder();
            }else {
                LoginNewActivity.launch(SDAppLication.mCurrentActivity, new LoginNewActivity.LoginNewInterface() {
                    @Override
                    public void closeActivity(Activity newAct) {
                        // The raised count is written before saving, so each save made through
                        // login counts once toward the limit.
                        SharedPreferencesHelper.getInstance().put(WorkflowController.getInstance().getAppOverseer().getAmodeCount(), num + 1);
                        List<ImgDaoEntity> entitys = WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave();
                        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(entitys);
                        WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                        finish();
                        newAct.finish();
                    }

                    @Override
                    public void onBack(Activity newAct,int quitState) {
                        WorkflowController.getInstance().clearImgDaoBuilder();
                        WorkflowController.getInstance().getAppOverseer().finishAndRelease();
                        newAct.finish();
                    }
                });
            }
        } else {
            // Without the test rule the save always goes ahead: build and store the entities, let
            // the overseer handle them, release it, then close.
            List<ImgDaoEntity> entitys = WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave();
            WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(entitys);
            WorkflowController.getInstance().getAppOverseer().finishAndRelease();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.obmeren.base.R.id.oiv_functionhimgoperate_rotate_right) {
            EventClickReportUtil.getInstance().report(reportName, "right_rotate");
            // Rotations are sent as signed degrees: 90 for right and -90 for left.
            thePresenter.rotate(90);
        } else if (id == com.obmeren.base.R.id.oiv_functionhimgoperate_rotate_left) {
            thePresenter.rotate(-90);
        } else if (id == com.obmeren.base.R.id.oiv_functionhimgoperate_select) {
            EventClickReportUtil.getInstance().report(reportName, "take_photo");
            // Retake ends the current work, clears the builder and hands this image's entity to
            // realDelImgDaoEntity before the camera is reopened.
            WorkflowController.getInstance().clearImgDaoBuilder();
            WorkflowController.getInstance().getAppOverseer().workFinish();
            DaoDataOperateHelper.getInstance().realDelImgDaoEntity(builder.getImgdaoEntity());
            //判断下有没有开启
            if (!WorkflowController.getInstance().getAppOverseer().getAppItem().needTokenLogin) {
                WorkflowController.getInstance().getAppOverseer().startCamera();
            } else {
                if (!UserInfoController.getInstance().isTokenLogin()) {
                    ToastUtils.showNormal("请登录");
                    LoginActivity.startLoginActivity(getActivity());
                } else {
                    WorkflowController.getInstance().getAppOverseer().startCamera();
                }
            }
            // The activity finishes on every retake branch, whether the camera or the login screen
            // was opened.
            finish();
        } else if (id == com.obmeren.base.R.id.oiv_functionhimgoperate_ok) {
            EventClickReportUtil.getInstance().report(reportName, "save");
            // Confirm passes the crop points as the user last adjusted them in the view to the
            // presenter's makeResult.
            thePresenter.makeResult(civImg.getCropPoints());
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; only the dialog's positive button reaches quitPage.
        MaterialDialogUtils.showBasicDialog(this, "提示", "是否取消任务")
                .positiveText("退出")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which != DialogAction.NEGATIVE) {
                            quitPage();
                        }
                    }
                })
                .show();
    }

    /**
     * Shared exit for the toolbar arrow and the back dialog: it clears the builder and calls
     * workFinish, not the finishAndRelease used by the save paths.
     */
    public void quitPage() {
        WorkflowController.getInstance().clearImgDaoBuilder();
        WorkflowController.getInstance().getAppOverseer().workFinish();
        finish();
    }
}
