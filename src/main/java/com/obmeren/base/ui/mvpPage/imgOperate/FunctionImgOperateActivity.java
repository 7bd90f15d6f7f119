/*
 * Hosts the image-edit screen: it binds a toolbar, a crop view, a horizontal filter strip and
 * operation buttons, and forwards each user action to FunctionImgOperatePresenter. The presenter
 * calls back through the FunctionImgOperateView methods to update the shown bitmap, the crop
 * points, the select-all state, the filter thumbnails and a progress dialog. When the OK flow
 * completes, finishSaveImgDaoEntity hands the result to the workflow controller's overseer and
 * closes the page. Back press and toolbar navigation both finish the activity without saving.
 */
package com.obmeren.base.ui.mvpPage.imgOperate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.obmeren.base.R;
import com.obmeren.base.R2;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.model.TempPoint;
import com.obmeren.base.ui.adapter.FliterAdapter;
import com.obmeren.base.ui.mvpPage.appItemWorkflow.WorkflowController;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.view.MenuAlphaLinearLayout;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.view.cropImageView.CropImageView;

import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Implements CancelAdapt so the autosize library leaves this screen's density unadapted.
 */
public class FunctionImgOperateActivity extends MvpBaseActivity<FunctionImgOperatePresenter> implements FunctionImgOperateView, View.OnClickListener, CancelAdapt {

    @BindView(R2.id.toolbar_functionhimgoperate)
    Toolbar     toolbar;
    @BindView(R2.id.mall_functionhimgoperate)
    MenuAlphaLinearLayout malMenu;
    @BindView(R2.id.oiv_functionhimgoperate_select)
    OperateItemView oivSelect;
    @BindView(R2.id.civ_functionhimgoperate_img)
    CropImageView                          civImg;
    @BindView(R2.id.rv_functionhimgoperate_list)
    RecyclerView                           rvList;

    private FliterAdapter                               mFliterAdapter;

    /**
     * The intent carries no image; the presenter's onCreate takes the image from
     * WorkflowController's single ImgDaoBuilder.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, FunctionImgOperateActivity.class));
    }


    @Override
    protected int theContentView() {
        return R.layout.activity_functiondimgoperate;
    }

    @Override
    protected FunctionImgOperatePresenter createPresenter() {
        // The activity's Lifecycle goes to the presenter's base class together with this view.
        return new FunctionImgOperatePresenter(this, getLifecycle());
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar.setNavigationIcon(com.obmeren.base.R.mipmap.ic_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitPage();
            }
        });

        // Filter previews scroll sideways in one row.
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mFliterAdapter = new FliterAdapter(this);
        // A tapped filter goes to the presenter, which ignores the mode already applied and
        // otherwise runs a FliterTask on the source bitmap.
        mFliterAdapter.setFliterSelectListener(new FliterAdapter.FliterSelectListener() {
            @Override
            public void selectFliter(int fliterMode) {
                thePresenter.setFliterMode(fliterMode);
            }
        });
        rvList.setAdapter(mFliterAdapter);



        // These three buttons are looked up by id instead of being bound fields; together with
        // oivSelect they all route to onClick below.
        View oiv_rotate_right = findViewById(R.id.oiv_functionhimgoperate_rotate_right);
        View oiv_rotate_left = findViewById(R.id.oiv_functionhimgoperate_rotate_left);
        View oiv_ok = findViewById(R.id.oiv_functionhimgoperate_ok);

        oiv_rotate_right.setOnClickListener(this);
        oiv_rotate_left.setOnClickListener(this);
        oivSelect.setOnClickListener(this);
        oiv_ok.setOnClickListener(this);

    }

    /**
     * 设置展示图
     * @param bitmap
     */
    @Override
    public void setShowBitmap(final Bitmap bitmap) {
        // The bound fields are set to null by the binding's unbind, so late presenter callbacks
        // are skipped instead of failing.
        if (civImg != null) {
            civImg.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setPoint(boolean isSelectAll, final TempPoint[] points) {
        // Points can be null when select-all is on, because toggleSelectMode passes null in that
        // case.
        if (civImg != null) {
            civImg.setCropPoints(points);
        }
        if (oivSelect == null) {
            return;
        }
        // The select button's alternate state simply mirrors isSelectAll.
        if (!isSelectAll) {
            oivSelect.setAnotherState(false);
        } else {
            oivSelect.setAnotherState(true);
        }

    }

    @Override
    public void setFliterBitmaps(final List<FliterAdapter.FliterHolder> list) {
        mFliterAdapter.setFliterList(list);
    }

    @Override
    public void addFliterBitmap(final FliterAdapter.FliterHolder fliterHolder) {
        mFliterAdapter.addFliterList(fliterHolder);
    }


    @Override
    public void showProgressDialog(String message) {
        this.showDialogWithState(1000, message, null);
    }

    @Override
    public void hideProgressDialog() {
        this.hideDialogWithState();
    }

    @Override
    public void finishSaveImgDaoEntity() {
        // Builds and saves the image entities, lets the overseer process that list, releases the
        // workflow, and only then closes this page.
        List<ImgDaoEntity> list = WorkflowController.getInstance().getAppOverseer().builder2ImgAndSave();
        WorkflowController.getInstance().getAppOverseer().dealImgDaoEntityList(list);
        WorkflowController.getInstance().getAppOverseer().finishAndRelease();
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Right and left rotation send +90 and -90, which the presenter adds into its running
        // rotation total.
        if (id == R.id.oiv_functionhimgoperate_rotate_right) {
            thePresenter.rotate(90);
        } else if (id == R.id.oiv_functionhimgoperate_rotate_left) {
            thePresenter.rotate(-90);
        } else if (id == R.id.oiv_functionhimgoperate_select) {
            thePresenter.toggleSelectMode();
        } else if (id == R.id.oiv_functionhimgoperate_ok) {
            // OK passes the crop view's current points to makeResult, which runs the save off the
            // main thread.
            thePresenter.makeResult(civImg.getCropPoints());
        }
    }

    @Override
    public void onBackPressed() {
        // Back press does the same as the toolbar arrow: it leaves without saving.
        quitPage();
    }

    public void quitPage() {
        FunctionImgOperateActivity.this.finish();
    }


}
