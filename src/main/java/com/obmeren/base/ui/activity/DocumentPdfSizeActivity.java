/*
 * Shows the PDF page-size choices in a three-column grid and stores the user's pick in the app
 * config. The list is rebuilt from the fixed built-in sizes, the custom sizes saved as JSON in
 * SharedPreferences, and a trailing null entry. Adding a size through the input dialog, or
 * deleting one after a long press, changes mCustomList. The whole list is then written back as
 * JSON and redrawn.
 */
package com.obmeren.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obmeren.base.R;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.model.entity.PdfSizeEntity;
import com.obmeren.base.refactor.ui.mvpPage.imgListMaker.adapter.PageSizeAdapter;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PDF页面尺寸：选中即保存到设置；可加自定义尺寸，长按删除自定义尺寸
 */
public class DocumentPdfSizeActivity extends BaseActivity implements PageSizeAdapter.SelectPdfSizeListener {
    /**
     * SharedPreferences key of the JSON array that holds the user's custom sizes.
     */
    private static final String SP_CUSTOM_SIZE = "custom_pdf_size_list";
    private final PageSizeAdapter mAdapter = new PageSizeAdapter();
    /**
     * Working copy of the custom sizes. Both the display and the saved JSON are built from it.
     */
    private List<PdfSizeEntity> mCustomList;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, DocumentPdfSizeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documentpdfsize);
        CommonToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int id) {
                if (id == CommonToolBar.BACK) {
                    finish();
                }
            }
        });
        // The "[]" default makes a first launch yield an empty list.
        List<PdfSizeEntity> saved = new Gson().fromJson((String) SharedPreferencesHelper.getInstance().get(SP_CUSTOM_SIZE, "[]"),
                new TypeToken<List<PdfSizeEntity>>() {
                }.getType());
        // The parsed list is wrapped in an ArrayList so that add and remove work on it.
        mCustomList = new ArrayList<>(saved);
        RecyclerView recyclerView = findViewById(R.id.rv_pdfsize);
        // Three size tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setSelectPdfSizeListener(this);
        showList();
    }

    /**
     * 系统尺寸、自定义尺寸，最后是“自定义”入口（null）
     */
    private void showList() {
        // Built-in sizes in a fixed order, starting with the automatic size.
        List<PdfSizeEntity> list = new ArrayList<>(Arrays.asList(PdfSizeEntity.getAuto(), PdfSizeEntity.getA3(), PdfSizeEntity.getA4(),
                PdfSizeEntity.getA5(), PdfSizeEntity.getB4(), PdfSizeEntity.getB5(), PdfSizeEntity.getLetter(),
                PdfSizeEntity.getTabloid(), PdfSizeEntity.getLegal(), PdfSizeEntity.getExecutive(), PdfSizeEntity.getPostcard()));
        for (PdfSizeEntity entity : mCustomList) {
            // A saved entry keeps whatever select flag it had when it was stored, so the flag is
            // cleared here. The configured size goes to setList next to the list.
            entity.setSelect(false);
            list.add(entity);
        }
        list.add(null);
        mAdapter.setList(list, GKConfigController.getInstance().getConfig().getPdfSize());
    }

    private void saveCustomList() {
        // Persists the full list and then rebuilds the grid, so the screen and the stored data
        // change together.
        SharedPreferencesHelper.getInstance().put(SP_CUSTOM_SIZE, new Gson().toJson(mCustomList));
        showList();
    }

    @Override
    public void selectSize(PdfSizeEntity pdfSizeEntity) {
        // The pick is written to the config and saved at once. There is no confirm step.
        GKConfigController.getInstance().getConfig().setPdfSize(pdfSizeEntity);
        GKConfigController.getInstance().saveConfig();
    }

    @Override
    public void createSize() {
        MaterialDialogUtils.showInputDialog(this, "自定义尺寸", "输入宽和高（厘米），如 21*29.7")
                .input("宽*高", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    }
                })
                .positiveText("确定").negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Splits on *, x, X or ×. "21*29.7" becomes width 21.0 and height 29.7.
                        // "21" alone has no second part, so size[1] throws
                        // ArrayIndexOutOfBoundsException. "a*3" throws NumberFormatException. Both
                        // end in the format toast, and any parts after the second are ignored.
                        String[] size = dialog.getInputEditText().getText().toString().split("[*xX×]");
                        try {
                            float width = Float.parseFloat(size[0].trim());
                            float height = Float.parseFloat(size[1].trim());
                            // Zero or negative values are sent down the same NumberFormatException
                            // path, so they get the same toast.
                            if (width <= 0 || height <= 0) {
                                throw new NumberFormatException();
                            }
                            // The label comes from float-to-string concatenation, so the input
                            // "21*30" is labeled "21.0*30.0".
                            mCustomList.add(new PdfSizeEntity(width + "*" + height, false, width, height, false, true));
                            saveCustomList();
                        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                            ToastUtils.showNormal("请按 宽*高 输入尺寸");
                        }
                    }
                }).show();
    }

    @Override
    public void longClick(final PdfSizeEntity pdfSizeEntity) {
        // Only entries whose isCanDel() is true can be removed. Others get a toast instead of the
        // dialog.
        if (!pdfSizeEntity.isCanDel()) {
            ToastUtils.showNormal("系统尺寸不能删除");
            return;
        }
        MaterialDialogUtils.showBasicDialog(this, "提示", "是否删除该尺寸")
                .positiveText("删除").negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // remove() matches by equals. The shown custom entries are the same
                        // instances held in mCustomList, because showList adds them directly.
                        mCustomList.remove(pdfSizeEntity);
                        saveCustomList();
                    }
                }).show();
    }
}
