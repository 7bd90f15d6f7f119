/*
 * Opens the share bottom sheet for one page of a page list: showMenu creates a new
 * SubBottomShareMenuFragment and hands it to the parent's show helper with the activity, name,
 * pages, content, report name, share prefix and dismiss listener.
 */
package com.obmeren.base.refactor.bottomMenu.bottomShareMenu;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.obmeren.base.bottomMenu.bottomShareMenu.BottomShareMenuFragment;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;

import java.util.ArrayList;

/**
 * 页面列表里单页的分享菜单
 */
public class SubBottomShareMenuFragment extends BottomShareMenuFragment {

    public static void showMenu(FragmentActivity activity, String name, ArrayList<ImgDaoEntity> list, String content,
                                String reportName, String sharePrefix, String payPrefix, DialogInterface.OnDismissListener listener) {
        show(new SubBottomShareMenuFragment(), activity, name, list, content, reportName, sharePrefix, listener);
    }
}
