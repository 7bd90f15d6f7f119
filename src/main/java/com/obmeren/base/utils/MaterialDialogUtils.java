/*
 * Factory methods that only configure and return a MaterialDialog.Builder; nothing is shown until
 * the caller calls show() or build(). The overloads chain: the title variant builds on the
 * content-only one, and the input variant adds Chinese confirm and cancel labels on top.
 * hideDialog is the matching teardown.
 */
package com.obmeren.base.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

/**
 * 常用 MaterialDialog 的构建，调用方再设置按钮与回调后 show() 或 build()
 */
public class MaterialDialogUtils {

    public static MaterialDialog.Builder showBasicDialog(Context context, String content) {
        // Sets content only, with no title or buttons; callers add those.
        return new MaterialDialog.Builder(context).content(content);
    }

    public static MaterialDialog.Builder showBasicDialog(Context context, String title, String content) {
        return showBasicDialog(context, content).title(title);
    }

    /** 转圈的进度框，文字放在标题里，之后用 setTitle 更新 */
    public static MaterialDialog.Builder showIndeterminateProgressDialog(Context context, String content, boolean canceledOnTouchOutside) {
        // progress(true, 0) makes an indeterminate spinner, so the max value of 0 is not used.
        return new MaterialDialog.Builder(context)
                .title(content)
                .progress(true, 0)
                .canceledOnTouchOutside(canceledOnTouchOutside);
    }

    public static MaterialDialog.Builder showInputDialog(Context context, String title, String content) {
        // Only sets the positive and negative labels; the caller must set callbacks to react to
        // the clicks.
        return showBasicDialog(context, title, content)
                .positiveText("确定")
                .negativeText("取消");
    }

    public static MaterialDialog.Builder showBasicListDialog(Context context, String title, List<String> items) {
        return new MaterialDialog.Builder(context).title(title).items(items);
    }

    public static MaterialDialog.Builder showSingleListDialog(Context context, String title, String... items) {
        return new MaterialDialog.Builder(context).title(title).items(items);
    }

    /** 单选列表，列表项显示其 toString() */
    public static MaterialDialog.Builder showSingleSelectListDialog(Context context, String title, List<?> items) {
        // Accepts a list of any objects; each item is displayed through its toString.
        return new MaterialDialog.Builder(context).title(title).items(items);
    }

    public static void hideDialog(MaterialDialog dialog) {
        // Does nothing for null or for a dialog that is not showing, so it can be called
        // repeatedly.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
