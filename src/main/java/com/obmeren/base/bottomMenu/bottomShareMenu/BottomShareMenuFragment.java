/*
 * Bottom sheet that shares a chosen set of scanned pages. show packs the page list, title, text
 * and report names into the arguments. onCreateView turns each page into a selected item for the
 * horizontal adapter and wires the type group and every platform button back to this fragment. The
 * type group sets mType, which picks the sharer in onClick. The adapter reports selection counts
 * to the title and PDF preview taps to selectPdf2Preview. Each path that shares or previews also
 * dismisses the sheet, and the optional dismiss listener is passed through.
 */
package com.obmeren.base.bottomMenu.bottomShareMenu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.refactor.ui.activity.sharePreview.NewSharePreviewAcvtity;
import com.obmeren.base.ui.activity.sharePreview.SharePreviewAcvtity;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.XRadioGroup;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部分享菜单：选页面，选分享成图片、PDF或文字，再选分享到哪里
 */
public class BottomShareMenuFragment extends BottomSheetDialogFragment implements View.OnClickListener,
        BottomShareMenuImgAdapter.BottomShareMenuImgAdapterListener, XRadioGroup.OnCheckedChangeListener {
    /**
     * Argument keys; values travel in the Bundle, which Android keeps when it recreates the
     * fragment.
     */
    private static final String NAME = "BottomShareMenuFragment_name";
    private static final String LIST = "BottomShareMenuFragment_list";
    private static final String CONTENT = "BottomShareMenuFragment_content";
    private static final String REPORT_NAME = "BottomShareMenuFragment_reportName";
    private static final String SHARE_PREFIX = "BottomShareMenuFragment_sharePrefix";

    private final BottomShareMenuImgAdapter mAdapter = new BottomShareMenuImgAdapter();
    private TextView mTvTitle;
    /**
     * Current share type tag from the type group: "pdf", "txt", or any other tag for images;
     * starts as images.
     */
    private String mType = "img";
    /**
     * Held in a field, not in the arguments, so only fragments opened through show have it.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * @param content 分享成文字时用的文字，为空时用各页的识别结果
     */
    public static void showMenu(FragmentActivity activity, String name, ArrayList<ImgDaoEntity> list, String content,
                                String reportName, String sharePrefix, String payPrefix, DialogInterface.OnDismissListener listener) {
        show(new BottomShareMenuFragment(), activity, name, list, content, reportName, sharePrefix, listener);
    }

    protected static void show(BottomShareMenuFragment fragment, FragmentActivity activity, String name, ArrayList<ImgDaoEntity> list,
                               String content, String reportName, String sharePrefix, DialogInterface.OnDismissListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString(NAME, name);
        bundle.putSerializable(LIST, list);
        bundle.putString(CONTENT, content);
        bundle.putString(REPORT_NAME, reportName);
        // A null prefix becomes empty so the report event name never starts with "null".
        bundle.putString(SHARE_PREFIX, sharePrefix == null ? "" : sharePrefix);
        fragment.setArguments(bundle);
        fragment.mOnDismissListener = listener;
        fragment.show(activity.getSupportFragmentManager(), "BottomShareMenuFragment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_sharemenu, container, false);
        mTvTitle = view.findViewById(R.id.tv_sharemenu_title);
        RecyclerView recyclerView = view.findViewById(R.id.rv_sharemenu_imgs);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setBottomShareMenuImgAdapterListener(this);
        List<BottomShareMenuImgItem> items = new ArrayList<>();
        // The list argument must be present; every page starts selected and shows its getUsefulImg
        // image.
        for (ImgDaoEntity entity : (ArrayList<ImgDaoEntity>) getArguments().getSerializable(LIST)) {
            items.add(new BottomShareMenuImgItem(true, entity.getUsefulImg(), entity));
        }
        mAdapter.setList(items);
        ((XRadioGroup) view.findViewById(R.id.xrg_sharemenu_type)).setOnCheckedChangeListener(this);
        ViewGroup platforms = view.findViewById(R.id.ll_share_platform);
        // Every child of the platform row gets this listener, so each child must carry a tag that
        // onClick can read.
        for (int i = 0; i < platforms.getChildCount(); i++) {
            platforms.getChildAt(i).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onCheckedChanged(XRadioGroup group, String tag) {
        mType = tag;
        // Only "pdf" changes the adapter's display tag; "txt" and the image type both map to
        // "img".
        mAdapter.setSelectTag("pdf".equals(tag) ? "pdf" : "img");
    }

    @Override
    public void bottomShareMenuImgSelectBack(int selectCount) {
        // e.g. name "Scan" with 3 selected pages shows "Scan（已选3页）".
        mTvTitle.setText(getArguments().getString(NAME) + "（已选" + selectCount + "页）");
    }

    /**
     * 点PDF预览格：选合成一个PDF或每页一个PDF，预览选中页面生成的PDF
     */
    @Override
    public void selectPdf2Preview(int selectCount) {
        // A count of zero or below stops with a toast before any dialog opens.
        if (selectCount <= 0) {
            ToastUtils.showNormal("请选择要分享的页面");
            return;
        }
        MaterialDialogUtils.showSingleListDialog(getActivity(), "PDF预览", "合成一个PDF", "每页一个PDF").itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // Position 0 merges the selected pages into one PDF preview; any other position
                // opens a preview with one PDF per page.
                if (position == 0) {
                    SharePreviewAcvtity.launch(getActivity(), SharePreviewAcvtity.TYPE_PDF, "application/pdf", mAdapter.getSelectImgDaoEntityList());
                } else {
                    NewSharePreviewAcvtity.launch(getActivity(), NewSharePreviewAcvtity.TYPE_PDF_SINGLE, "application/pdf", mAdapter.getSelectImgDaoEntityList());
                }
                // Dismissed only after a choice; closing the dialog without choosing leaves the
                // sheet open.
                dismiss();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // A tag of "FTP" shares with no platform; any other tag must be a SHARE_MEDIA constant
        // name, since valueOf throws otherwise.
        SHARE_MEDIA media = "FTP".equals(tag) ? null : SHARE_MEDIA.valueOf(tag);
        List<String> pathList = mAdapter.getSelectPathList();
        // Checked before reporting, so an empty selection sends no click event.
        if (pathList.isEmpty()) {
            ToastUtils.showNormal("请选择要分享的页面");
            return;
        }
        // The event value is prefix + type + "_" + tag, e.g. an empty prefix, type "pdf" and tag
        // "SMS" give "pdf_SMS".
        EventClickReportUtil.getInstance().report(getArguments().getString(REPORT_NAME), getArguments().getString(SHARE_PREFIX) + mType + "_" + tag);
        String name = getArguments().getString(NAME);
        String content = getArguments().getString(CONTENT);
        // "pdf" makes PDFs, and any type other than "txt" shares images. "txt" shares the given
        // text when it is non-null and otherwise the selected pages. An empty content string still
        // takes the given-text path.
        if ("pdf".equals(mType)) {
            PdfSharer.sharePdf(getActivity(), name, pathList, media);
        } else if (!"txt".equals(mType)) {
            ImgSharer.shareImg(getActivity(), pathList, media);
        } else if (content != null) {
            TxtSharer.shartTxtFile(getActivity(), content, name, media, UserInfoController.getInstance().isShowWater());
        } else {
            TxtSharer.shareTxt(getActivity(), mAdapter.getSelectImgDaoEntityList(), media, UserInfoController.getInstance().isShowWater());
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The outside listener runs after the dialog's own dismissal handling.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
