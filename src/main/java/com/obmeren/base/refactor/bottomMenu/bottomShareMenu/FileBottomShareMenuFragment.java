/*
 * Bottom sheet that shares either text or files to a chosen platform. showMenuImg hands off to the
 * page share menu when an image list is given; otherwise it packs the parameters into the fragment
 * arguments and shows the sheet. Each platform view in the layout carries its platform name as a
 * tag. A click reports the event, shares text as a txt file when fileType is 5 or the file list
 * with a wildcard MIME type otherwise, then closes the sheet, which triggers the stored dismiss
 * listener.
 */
package com.obmeren.base.refactor.bottomMenu.bottomShareMenu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.bottomMenu.bottomShareMenu.BottomShareMenuFragment;
import com.obmeren.base.bottomMenu.bottomShareMenu.TxtSharer;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.activity.sharePreview.BaseShareFragment;
import com.obmeren.base.utils.EventClickReportUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * 文件的分享菜单：分享识别出的文字（存为txt）或文件（如表格）
 */
public class FileBottomShareMenuFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /** 分享的是文字 */
    public static final int TYPE_TXT = 5;
    /**
     * Held outside the arguments Bundle, so it is set only on the instance created in showMenuImg.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * Same as showMenuImg with the watermark turned off.
     */
    public static void showMenu(FragmentActivity activity, String fileName, ArrayList<ImgDaoEntity> imgList, String content,
                                ArrayList<String> fileList, int fileType, String reportName, String sharePrefix, String payPrefix,
                                DialogInterface.OnDismissListener listener) {
        showMenuImg(activity, fileName, imgList, content, fileList, fileType, false, reportName, sharePrefix, payPrefix, listener);
    }

    /**
     * @param imgList  不为空时改为分享这些页面
     * @param watermark 分享文字时是否带水印
     */
    public static void showMenuImg(FragmentActivity activity, String name, ArrayList<ImgDaoEntity> imgList, String content,
                                   ArrayList<String> fileList, int fileType, boolean watermark, String reportName, String sharePrefix,
                                   String payPrefix, DialogInterface.OnDismissListener listener) {
        // A non-null imgList, even an empty one, passes everything to BottomShareMenuFragment and
        // this sheet is never shown; fileList, fileType and watermark are then ignored.
        if (imgList != null) {
            BottomShareMenuFragment.showMenu(activity, name, imgList, content, reportName, sharePrefix, payPrefix, listener);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("content", content);
        bundle.putStringArrayList("fileList", fileList);
        bundle.putInt("fileType", fileType);
        bundle.putBoolean("watermark", watermark);
        bundle.putString("reportName", reportName);
        // A null prefix becomes empty, so the report key built in onClick never starts with
        // "null".
        bundle.putString("sharePrefix", sharePrefix == null ? "" : sharePrefix);
        FileBottomShareMenuFragment fragment = new FileBottomShareMenuFragment();
        fragment.setArguments(bundle);
        fragment.mOnDismissListener = listener;
        // show commits a fragment transaction, so calling this after the activity has saved its
        // state throws an IllegalStateException.
        fragment.show(activity.getSupportFragmentManager(), "FileBottomShareMenuFragment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_filesharemenu, container, false);
        ((TextView) view.findViewById(R.id.tv_filesharemenu_title)).setText(getArguments().getString("name"));
        ViewGroup platforms = view.findViewById(R.id.ll_share_platform);
        // Every direct child of the platform row becomes a click target, and each child needs a
        // String tag naming its platform for onClick to work.
        for (int i = 0; i < platforms.getChildCount(); i++) {
            platforms.getChildAt(i).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // The tag "FTP" maps to a null platform. Any other tag must exactly match a SHARE_MEDIA
        // constant name, or valueOf throws IllegalArgumentException; a missing tag makes valueOf
        // throw a NullPointerException.
        SHARE_MEDIA media = "FTP".equals(tag) ? null : SHARE_MEDIA.valueOf(tag);
        Bundle args = getArguments();
        // The report key is the prefix, then "file_", then the tag; for example, prefix "a_" and
        // tag "FTP" give "a_file_FTP".
        EventClickReportUtil.getInstance().report(args.getString("reportName"), args.getString("sharePrefix") + "file_" + tag);
        // Type 5 shares the content string as a text file using the watermark flag; any other type
        // shares the paths in fileList.
        if (args.getInt("fileType") == TYPE_TXT) {
            TxtSharer.shartTxtFile(getActivity(), args.getString("content"), args.getString("name"), media, args.getBoolean("watermark"));
        } else {
            BaseShareFragment.shareFiles(getActivity(), "*/*", args.getStringArrayList("fileList"), media);
        }
        // The sheet closes right after the share starts, which also runs onDismiss below.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Base handling runs first, then the caller's listener, if one was set, is told about the
        // dismissal.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
