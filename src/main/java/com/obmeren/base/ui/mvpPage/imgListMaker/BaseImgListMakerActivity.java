/*
 * Shared base for page-list screens. launch stores a copy of the pages in DataHolder under a key
 * built from the target class's simple name and then starts that class. setUpList, which the
 * subclass calls, inflates the layout, wires the toolbar and the bottom button, and reads that
 * entry back as wrappers. Subclasses supply make and may override onToolBarText.
 */
package com.obmeren.base.ui.mvpPage.imgListMaker;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.app.DataHolder;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.ui.mvpPage.imgListMaker.adapter.ImgDaoEntityWrapper;
import com.obmeren.base.view.toolbar.CommonToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面列表各入口的共同部分：launch 带入的页面、标题栏、列表和底部按钮
 */
public abstract class BaseImgListMakerActivity extends BaseActivity {

    protected static void launch(Activity activity, Class<? extends BaseImgListMakerActivity> cls, List<ImgDaoEntity> list) {
        // The key uses the class's simple name so each screen has its own slot; the list is copied
        // so later changes by the caller don't reach the new screen.
        DataHolder.getInstance().setData(cls.getSimpleName() + "_list", new ArrayList<>(list));
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * 摆好标题栏、列表和底部按钮，返回 launch 带来的页面
     */
    protected List<ImgDaoEntityWrapper> setUpList(String title, String makeText, RecyclerView.Adapter<?> adapter) {
        // Must run before any findViewById, since it inflates the layout that the lookups below
        // and in subclasses rely on.
        setContentView(R.layout.activity_imglistmaker);
        CommonToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int id) {
                // BACK closes the screen; TEXTBTN goes to the subclass hook, and any other id is
                // ignored.
                if (id == CommonToolBar.BACK) {
                    finish();
                } else if (id == CommonToolBar.TEXTBTN) {
                    onToolBarText();
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_imglistmaker);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        TextView make = findViewById(R.id.tv_imglistmaker_make);
        make.setText(makeText);
        make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                make();
            }
        });
        // Reads the key through getClass(), so it matches launch only when the running class is
        // the one passed to launch; a missing entry becomes an empty list through wrap.
        return wrap((List<ImgDaoEntity>) DataHolder.getInstance().getDataOnce(getClass().getSimpleName() + "_list"));
    }

    protected static List<ImgDaoEntityWrapper> wrap(List<ImgDaoEntity> list) {
        List<ImgDaoEntityWrapper> wrappers = new ArrayList<>();
        // A null list gives an empty result instead of an exception.
        if (list == null) {
            return wrappers;
        }
        for (ImgDaoEntity entity : list) {
            wrappers.add(ImgDaoEntityWrapper.create(entity));
        }
        return wrappers;
    }

    /**
     * Unwraps in list order, which is the page order used for sorting and for PDF pages.
     */
    protected static ArrayList<ImgDaoEntity> pages(List<ImgDaoEntityWrapper> wrappers) {
        ArrayList<ImgDaoEntity> list = new ArrayList<>();
        for (ImgDaoEntityWrapper wrapper : wrappers) {
            list.add(wrapper.getImgDaoEntity());
        }
        return list;
    }

    /** 底部按钮 */
    protected abstract void make();

    /** 标题栏右侧文字按钮，有的入口才显示 */
    protected void onToolBarText() {
    }
}
