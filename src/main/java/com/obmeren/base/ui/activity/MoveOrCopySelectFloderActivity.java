/*
 * Target-folder picker for moving or copying projects. The starter puts a copy of the selected
 * projects in DataHolder and the current and main folders in the Intent. onCreate walks the folder
 * tree from the main folder and fills a single-choice list with indented titles. It keeps mFloders
 * in the same order, so a checked row maps straight to a folder. A move re-parents each project. A
 * copy creates a new project with copied page records and copied page files.
 */
package com.obmeren.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.controller.DataTreeController;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.FloderDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a target folder (any folder but the current one), then moves or copies the selected
 * projects into it. A copy gets copies of the page files too.
 */
public class MoveOrCopySelectFloderActivity extends BaseActivity {

    /**
     * DataHolder key for the selected projects.
     */
    private static final String LIST = "MoveOrCopySelectFloderActivity_list";
    /**
     * Intent extra for the folder the projects are in now. It may be null.
     */
    private static final String CURRENT = "MoveOrCopySelectFloderActivity_current";
    /**
     * Intent extra for the root folder where the tree walk starts.
     */
    private static final String MAIN = "MoveOrCopySelectFloderActivity_main";

    private List<ImgProjDaoEntity> mProjList;
    /**
     * Parallel to the title list: entry i is the folder shown on row i, because addFloder appends
     * to both together.
     */
    private List<FloderDaoEntity> mFloders = new ArrayList<>();
    private ListView mListView;

    public static void startMoveOrCopySelectFloderActivity(Activity activity, List<ImgProjDaoEntity> selectList,
                                                           FloderDaoEntity current, FloderDaoEntity main) {
        // The caller's list is its selection, emptied once the page leaves select mode.
        DataHolder.getInstance().setData(LIST, new ArrayList<>(selectList));
        Intent intent = new Intent(activity, MoveOrCopySelectFloderActivity.class);
        intent.putExtra(CURRENT, current);
        intent.putExtra(MAIN, main);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moveorcopy);
        topStatusView();
        ((CommonToolBar) findViewById(R.id.toolbar)).setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int clickType) {
                if (clickType == CommonToolBar.BACK) {
                    finish();
                }
            }
        });
        // Read once from DataHolder. If nothing is held, the page closes.
        mProjList = (List<ImgProjDaoEntity>) DataHolder.getInstance().getDataOnce(LIST);
        if (mProjList == null) {
            finish();
            return;
        }
        FloderDaoEntity current = (FloderDaoEntity) getIntent().getSerializableExtra(CURRENT);
        List<String> titles = new ArrayList<>();
        // The walk starts at the root with no indent.
        addFloder((FloderDaoEntity) getIntent().getSerializableExtra(MAIN), current, "", titles);
        mListView = findViewById(R.id.lv_moveorcopy);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, titles));
        findViewById(R.id.tv_moveorcopy_move).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operate(true);
            }
        });
        findViewById(R.id.tv_moveorcopy_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operate(false);
            }
        });

    }

    /**
     * The folder tree, depth first, sub-folders indented.
     */
    private void addFloder(FloderDaoEntity floder, FloderDaoEntity current, String indent, List<String> titles) {
        // Only the current folder is left out. Its sub-folders are still walked and shown. With
        // main > A(current) > B, the rows are "main" and B indented by eight spaces.
        if (current == null || !floder.getId().equals(current.getId())) {
            mFloders.add(floder);
            titles.add(indent + floder.getTitle());
        }
        // Depth first: each folder's children follow it before its next sibling, each one level
        // deeper.
        for (FloderDaoEntity child : DaoDataOperateHelper.getInstance().querryChildFloder(floder)) {
            addFloder(child, current, indent + "    ", titles);
        }
    }

    private void operate(boolean isMove) {
        int position = mListView.getCheckedItemPosition();
        // Nothing checked: the user gets a toast and the page stays open.
        if (position == ListView.INVALID_POSITION) {
            ToastUtils.showNormal("请选择文件夹");
            return;
        }
        // The row position indexes mFloders directly because of the parallel order.
        FloderDaoEntity target = mFloders.get(position);
        for (ImgProjDaoEntity proj : mProjList) {
            if (isMove) {
                move(proj, target);
            } else {
                copy(proj, target);
            }
        }
        ToastUtils.showNormal(isMove ? "已移动" : "已复制");
        // A single toast after all projects are done, then the page closes.
        finish();
    }

    private void move(ImgProjDaoEntity proj, FloderDaoEntity target) {
        // Only the project's parent folder id changes, and the updated project is saved.
        proj.setParentFloderId(target.getId());
        DaoDataOperateHelper.getInstance().updateImgProj(proj);
    }

    private void copy(ImgProjDaoEntity proj, FloderDaoEntity target) {
        // The new project is made in the target with the same title and an empty third argument.
        // Its tag list is a fresh ArrayList of the same tags.
        ImgProjDaoEntity newProj = DataTreeController.getInstance().createProjDaoEntity(target, proj.getTitle(), "");
        newProj.setTagList(new ArrayList<>(proj.getTagList()));
        for (ImgDaoEntity img : DaoDataOperateHelper.getInstance().querryChildImg(proj)) {
            ImgDaoEntity copy = new ImgDaoEntity();
            copy.updata(img);
            // The id is cleared so the copy does not carry the source page's id. It then gets the
            // new project's id as parent.
            copy.setId(null);
            copy.setParentProjId(newProj.getId());
            // Each of the four image paths gets its own file copy, so later changes to the source
            // page's files do not affect the copy.
            copy.setSrcPath(copyFile(img.getSrcPath()));
            copy.setResultPath(copyFile(img.getResultPath()));
            copy.setSignImgPath(copyFile(img.getSignImgPath()));
            copy.setSignMaskImgPath(copyFile(img.getSignMaskImgPath()));
            // Each page record is created first and then added to the new project, and the project
            // is saved once after the loop.
            newProj.addImgToList(DaoDataOperateHelper.getInstance().createImg(copy));
        }
        DaoDataOperateHelper.getInstance().updateImgProj(newProj);
    }

    private String copyFile(String path) {
        // Empty or missing paths are returned as they are, so the copy points at the same value.
        if (TextUtils.isEmpty(path) || !FileUtils.exists(path)) {
            return path;
        }
        // The copy lands in FileUtils.Path as nanoTime + "_" + the original file name. For
        // example, "/x/a.jpg" becomes Path + "123_a.jpg", and the method returns what
        // FileUtils.copyFile returns.
        return FileUtils.copyFile(path, FileUtils.Path + System.nanoTime() + "_" + new File(path).getName());
    }
}
