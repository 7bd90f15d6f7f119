/*
 * Shows a two-column grid of ImgDaoEntity images that the user can delete in bulk or reorder, then
 * hands the edited list back. The starting list travels through DataHolder under MATERIAL_LIST.
 * The presenter loads it in start and pushes it to the adapter, whose selection callbacks toggle
 * the delete button. Deleting or sorting sets isChanged, and finish writes the adapter's list back
 * under the same key and returns RESULT_CODE with the MATERIAL_CHANGED flag.
 */
package com.obmeren.base.ui.mvpPage.sucaiPage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.activity.SortActivity;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.sucaiPage.adapter.MaterialAdapter;
import com.obmeren.base.ui.view.OperateItemView;
import com.obmeren.base.utils.Utils;
import com.obmeren.base.view.RecyclerViewLayoutManager.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MaterialActivity extends MvpBaseActivity<MaterialPresenter> implements MaterialView, MaterialAdapter.MaterialSelectListener, View.OnClickListener {

    public static final String MATERIAL_LIST = "material_list";
    public static final String MATERIAL_CHANGED = "material_changed";
    public static final int REQUEST_CODE = 1000;
    public static final int RESULT_CODE = 1001;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_material_list)
    RecyclerView rvList;
    @BindView(R.id.otv_material_del)
    OperateItemView oivDel;
    private MaterialAdapter mAdapter;

    private boolean isChanged = false;

    /**
     * The list is not put into the intent; finish replaces the same DataHolder entry, so the
     * caller finds the edited list under MATERIAL_LIST.
     */
    public static void launchForResult(Activity activity, int requestCode, List<ImgDaoEntity> list) {
        Intent intent = new Intent(activity, MaterialActivity.class);
        DataHolder.getInstance().setData(MATERIAL_LIST, list);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int theContentView() {
        return R.layout.activity_material;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(R.id.statusView)
                .statusBarDarkFont(true)
                .init();
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textGrayColor));
        mToolbar.setTitle("素材管理");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(this, 2);
        rvList.setLayoutManager(layoutManager);
        int screenWidth = SDAppLication.mScreenWidth;
        int defaultPadding = Utils.dip2px(40);

        int itemMaxWidth = Utils.dip2px(190);
        // Worked example: on a 1080 px screen where dip2px gives 120 for 40 dp and 570 for 190 dp,
        // itemMinWidth is (1080 - 120) / 2 = 480, and realItemWidth is min(480, 570) = 480.
        // cellNum is 960 / 480 = 2 and padding is (1080 - 960) / 3 = 40, so the list gets 20 px on
        // each side.
        int itemMinWidth = (screenWidth - defaultPadding) / 2;
        int realItemWidth = Math.min(itemMinWidth, itemMaxWidth);
        int cellNum = (screenWidth - defaultPadding) / realItemWidth;
        int padding = (int) ((screenWidth - realItemWidth * 1.0f * cellNum) / (cellNum + 1));
        rvList.setPadding(padding / 2, 0, padding / 2, 0);

        // The adapter sizes each card from realItemWidth and adds padding to each row's height.
        mAdapter = new MaterialAdapter(realItemWidth, padding, this);
        rvList.setAdapter(mAdapter);

        View sort = findViewById(R.id.otv_material_sort);
        View finish = findViewById(R.id.otv_material_finish);
        oivDel.setOnClickListener(this);
        sort.setOnClickListener(this);
        finish.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        thePresenter.start();
    }

    @Override
    public void setList(List<ImgDaoEntity> list) {
        mAdapter.setList(list);
    }

    @Override
    protected MaterialPresenter createPresenter() {
        return new MaterialPresenter(this, getLifecycle());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.otv_material_del) {
            // Both lists are trimmed because the presenter keeps its own list and the adapter
            // holds a separate copy filled by setList; removing from only one would leave the
            // other out of step.
            isChanged = true;
            thePresenter.getList().removeAll(mAdapter.getSelectList());
            mAdapter.removeSelect();
        } else if (id == R.id.otv_material_sort) {
            // A copy is passed so the sort page cannot reorder the presenter's list in place; the
            // reordered list comes back through onActivityResult.
            SortActivity.launchImgsForResult(this, REQUEST_CODE, new ArrayList<>(thePresenter.getList()));
        } else if (id == R.id.otv_material_finish) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the sort page answers with result code 1000
        if (requestCode == REQUEST_CODE && resultCode == 1000 && data != null) {
            isChanged = true;
            ArrayList<ImgDaoEntity> list = (ArrayList<ImgDaoEntity>) data.getSerializableExtra("list");
            // setList refills the presenter's list in place and pushes it to the adapter, so the
            // grid shows the new order.
            thePresenter.setList(list);
        }
    }

    @Override
    public void materialSelect(List<ImgDaoEntity> list) {
        // The delete button is touchable only while at least one image is selected.
        if (list.size() > 0) {
            oivDel.setTouchAble(true);
        } else {
            oivDel.setTouchAble(false);
        }
    }

    @Override
    public void finish() {
        // The toolbar arrow, the finish button and default back handling all end here, so each
        // returns the same result; the caller receives the adapter's list, not the presenter's.
        Intent intent = new Intent();
        intent.putExtra(MATERIAL_CHANGED, isChanged);
        DataHolder.getInstance().setData(MATERIAL_LIST, mAdapter.getList());
        setResult(RESULT_CODE, intent);
        super.finish();
    }
}
