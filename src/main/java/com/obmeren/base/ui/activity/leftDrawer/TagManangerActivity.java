/*
 * Lets the user add, rename and delete tags shown in a list. onCreate loads the tags from
 * SearchModel and binds an ArrayAdapter to that same list object, so editing mTags and then
 * calling save both persists the list and refreshes the view. Adding and renaming go through
 * inputTag, which rejects blank or duplicate names before calling back. Renaming and deleting go
 * through replaceTag, which first rewrites each project returned for the tag and then edits mTags
 * in place.
 */
package com.obmeren.base.ui.activity.leftDrawer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.DaoDataOperateHelper;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.searchPage.SearchModel;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;

import java.util.List;

/**
 * The user's tags: add, rename, delete. A rename or delete is carried to the projects that hold the
 * tag.
 */
public class TagManangerActivity extends BaseActivity {

    /**
     * Source and store of the tag list; getTags and saveTags are the only calls made on it here.
     */
    private SearchModel mSearchModel = new SearchModel();
    /**
     * The adapter wraps this same list object, so changes to it show once save calls
     * notifyDataSetChanged.
     */
    private List<String> mTags;
    private ArrayAdapter<String> mAdapter;

    public static void startTagManangerActivity(Activity activity) {
        activity.startActivity(new Intent(activity, TagManangerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tagmananger);
        topStatusView();
        ((CommonToolBar) findViewById(R.id.toolbar)).setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int clickType) {
                if (clickType == CommonToolBar.BACK) {
                    finish();
                }
            }
        });
        mTags = mSearchModel.getTags();
        mAdapter = new ArrayAdapter<>(this, R.layout.item_tagmananger, mTags);
        ListView listView = findViewById(R.id.lv_tagmananger);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mTags directly because the adapter is backed by the same list.
                operate(mTags.get(position));
            }
        });
        findViewById(R.id.tv_tagmananger_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputTag("添加标签", "", new TagBack() {
                    @Override
                    public void tag(String tag) {
                        addTag(tag);
                    }
                });
            }
        });
    }

    /**
     * Receives a name that has already passed inputTag's blank and duplicate checks.
     */
    private interface TagBack {
        void tag(String tag);
    }

    private void inputTag(String title, String prefill, TagBack tagBack) {
        MaterialDialogUtils.showInputDialog(this, title, "标签名称")
                .input("标签名称", prefill, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // Trimmed first, so " work " and "work" count as the same name.
                        String tag = input.toString().trim();
                        if (TextUtils.isEmpty(tag)) {
                            ToastUtils.showNormal("标签不能为空");
                        } else if (mTags.contains(tag)) {
                            ToastUtils.showNormal("标签已存在");
                        } else {
                            tagBack.tag(tag);
                        }
                    }
                })
                .positiveText("确定")
                .negativeText("取消")
                .show();
    }

    private void addTag(String tag) {
        // Appended at the end; no project changes, since none can hold a new tag yet.
        mTags.add(tag);
        save();
    }

    private void operate(String tag) {
        MaterialDialogUtils.showSingleListDialog(this, "标签:" + tag, "重命名", "删除")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Item 0 is the rename entry; any other item deletes.
                        if (which == 0) {
                            inputTag("重命名标签", tag, new TagBack() {
                                @Override
                                public void tag(String newTag) {
                                    replaceTag(tag, newTag);
                                }
                            });
                        } else {
                            replaceTag(tag, null);
                        }
                    }
                })
                .show();
    }

    /**
     * newTag null deletes the tag.
     */
    private void replaceTag(String tag, String newTag) {
        for (ImgProjDaoEntity proj : DaoDataOperateHelper.getInstance().findTagList(tag)) {
            List<String> tagList = proj.getTagList();
            tagList.remove(tag);
            // The contains check keeps a project that already held newTag from getting it twice,
            // e.g. a project with [a, b] renaming a to b ends with [b].
            if (newTag != null && !tagList.contains(newTag)) {
                tagList.add(newTag);
            }
            // Each changed project is written back individually before the tag list itself
            // changes.
            DaoDataOperateHelper.getInstance().updateImgProj(proj);
        }
        // A rename keeps the tag's position: with [a, b, c], renaming b to x gives [a, x, c]; a
        // delete just drops it.
        int index = mTags.indexOf(tag);
        mTags.remove(index);
        if (newTag != null) {
            mTags.add(index, newTag);
        }
        save();
    }

    /**
     * Every add, rename and delete ends here, so storage and the list view change together.
     */
    private void save() {
        mSearchModel.saveTags(mTags);
        mAdapter.notifyDataSetChanged();
    }
}
