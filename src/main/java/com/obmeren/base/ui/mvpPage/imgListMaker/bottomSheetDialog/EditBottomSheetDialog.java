/*
 * Shows a bottom sheet of settings rows for the image-to-PDF maker, fills them from a
 * GKConfigHolder each time it is shown, and reports which row was tapped to a listener. The
 * constructor binds six NewSettingItemView rows through ButterKnife, hooks them all to onClick and
 * observes the given lifecycle so that ON_DESTROY unbinds them. Callers may hide rows with
 * hideItem using the string constants. The dialog changes no settings itself, and row labels are
 * only refreshed inside show(boolean, GKConfigHolder).
 */
package com.obmeren.base.ui.mvpPage.imgListMaker.bottomSheetDialog;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obmeren.base.R;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.controller.GKConfigHolder;
import com.obmeren.base.view.descAndOperate.NewSettingItemView;

public class EditBottomSheetDialog extends BottomSheetDialog implements GenericLifecycleObserver, View.OnClickListener {

    @BindView(R.id.nsiv_bottomsheetedit_sort)
    NewSettingItemView nsivSort;
    @BindView(R.id.nsiv_bottomsheetedit_watermark)
    NewSettingItemView nsivWatermark;
    @BindView(R.id.nsiv_bottomsheetedit_wholeMode)
    NewSettingItemView nsivWholeMode;
    @BindView(R.id.nsiv_bottomsheetedit_showTitle)
    NewSettingItemView nsivShowTitle;
    @BindView(R.id.nsiv_bottomsheetedit_pageSize)
    NewSettingItemView nsivPageSize;
    @BindView(R.id.nsiv_bottomsheetedit_type)
    NewSettingItemView nsivType;


    private View mView;

    private Unbinder unbinder;
    /**
     * These are the keys hideItem accepts; SHAREWHITESPACE hides the type row, nsivType.
     */
    public static final String SORT = "sort";
    public static final String PAGESIZE = "pageSize";
    public static final String WATERMARK = "watermark";
    public static final String WHOLEMODE = "wholeMode";
    public static final String SHOWTITLE = "showTitle";
    public static final String SHAREWHITESPACE = "shareWhiteSpace";

    public void setEditBottomSheetDialogListener(EditBottomSheetDialogListener editBottomSheetDialogListener) {
        this.editBottomSheetDialogListener = editBottomSheetDialogListener;
    }

    /**
     * Package-private and optional; while it is null, taps on rows do nothing.
     */
    EditBottomSheetDialogListener editBottomSheetDialogListener;

    public interface EditBottomSheetDialogListener {
        void sort();

        void pageSize();

        void watermark();

        void wholeMode();

        void showTitle();

        void changeA4Type();
    }

    public EditBottomSheetDialog(@NonNull Context context, Lifecycle lifecycle) {
        super(context);

        mView = View.inflate(context, R.layout.bottomsheet_layout_maker_edit, null);

        setContentView(mView);
        setCanceledOnTouchOutside(true);
        // Binding must come before the setOnClickListener calls below, since the row fields stay
        // null until the view binding fills them from mView; the returned Unbinder is kept for
        // onDestroy.
        unbinder = ButterKnife.bind(this, mView);

        lifecycle.addObserver(this);

        nsivSort.setOnClickListener(this);
        nsivWatermark.setOnClickListener(this);
        nsivWholeMode.setOnClickListener(this);
        nsivShowTitle.setOnClickListener(this);
        nsivPageSize.setOnClickListener(this);
        nsivType.setOnClickListener(this);
    }


    @Override
    public void show() {
        // The no-argument form always passes false for the watermark flag, so the watermark row
        // then shows its add label, and it reads the config from the GKConfigController singleton.
        show(false, GKConfigController.getInstance().getConfig());
    }

    /**
     * Every row's text and switch state is rewritten from gkConfig before the sheet opens, so a
     * repeated show reflects the latest config; a null gkConfig throws NullPointerException at the
     * first call on it.
     */
    public void show(boolean hasWatermark, GKConfigHolder gkConfig) {
        if (gkConfig.isWholeMode()) {
            nsivWholeMode.setSwitch(true);
            nsivWholeMode.setTitle("整合模式");
            nsivWholeMode.setDescStr("多张图生成一个PDF文件");
        } else {
            nsivWholeMode.setSwitch(false);
            nsivWholeMode.setTitle("多文件模式");
            nsivWholeMode.setDescStr("一张图生成一个PDF文件（需多步分享）");
        }

        // hasWatermark only chooses between the remove and add titles; the row's switch is not
        // touched.
        if (hasWatermark) {
            nsivWatermark.setTitle("移除水印");
        } else {
            nsivWatermark.setTitle("添加水印");
        }
        nsivShowTitle.setSwitch(gkConfig.isShowTitle());
        // Width and height are joined as they print. Values printing as 21 and 29.7 give "21cm *
        // 29.7cm". The automatic size shows its label instead, as on the settings page.
        if (gkConfig.getPdfSize().isAutoSize()) {
            nsivPageSize.setDescStr("宽高自适应");
        } else {
            String size = gkConfig.getPdfSize().getWidth() + "cm * " + gkConfig.getPdfSize().getHeight() + "cm";
            nsivPageSize.setDescStr(size);
        }

        // The type row's switch is on for the A4 layout and off for the original-image layout, and
        // the title matches it.
        if (gkConfig.isPDFTypeA4()) {  // A4
            nsivType.setTitle("A4纸版式");
            nsivType.setSwitch(true);
        } else {
            nsivType.setTitle("原图版式");
            nsivType.setSwitch(false);
        }

        // The base show is called last, so the sheet appears with its rows already updated.
        super.show();
    }

    @Override
    public void onClick(View v) {
        // No branch dismisses the dialog, so it stays open after the listener runs; an id that
        // matches no row is ignored.
        int id = v.getId();
        if (id == R.id.nsiv_bottomsheetedit_sort) {
            if (editBottomSheetDialogListener != null) {
                editBottomSheetDialogListener.sort();
            }
        } else if (id == R.id.nsiv_bottomsheetedit_watermark) {
            if (editBottomSheetDialogListener != null) {
                editBottomSheetDialogListener.watermark();
            }
        } else if (id == R.id.nsiv_bottomsheetedit_wholeMode) {
            if (editBottomSheetDialogListener != null) {
                editBottomSheetDialogListener.wholeMode();
            }
        } else if (id == R.id.nsiv_bottomsheetedit_showTitle) {
            if (editBottomSheetDialogListener != null) {
                editBottomSheetDialogListener.showTitle();
            }
        } else if (id == R.id.nsiv_bottomsheetedit_pageSize) {
            if (editBottomSheetDialogListener != null) {
                editBottomSheetDialogListener.pageSize();
            }
        } else if (id == R.id.nsiv_bottomsheetedit_type) {
            if (editBottomSheetDialogListener != null) {
                editBottomSheetDialogListener.changeA4Type();
            }
        }
    }


    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_DESTROY is acted on, and it releases the bindings through onDestroy.
        if (event == Lifecycle.Event.ON_CREATE) {
        } else if (event == Lifecycle.Event.ON_START) {
        } else if (event == Lifecycle.Event.ON_RESUME) {
        } else if (event == Lifecycle.Event.ON_PAUSE) {
        } else if (event == Lifecycle.Event.ON_STOP) {
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
        }
    }

    /**
     * Sets each named row to GONE; keys that match no constant are skipped, and a null entry
     * throws NullPointerException from the string switch. Nothing here makes a row visible again,
     * so hiding lasts for this dialog instance.
     */
    public void hideItem(String... itemTypeArr) {
        for (String itemType : itemTypeArr) {
            switch (itemType) {
                case SORT:
                    nsivSort.setVisibility(View.GONE);
                    break;
                case WATERMARK:
                    nsivWatermark.setVisibility(View.GONE);
                    break;
                case WHOLEMODE:
                    nsivWholeMode.setVisibility(View.GONE);
                    break;
                case SHOWTITLE:
                    nsivShowTitle.setVisibility(View.GONE);
                    break;
                case PAGESIZE:
                    nsivPageSize.setVisibility(View.GONE);
                    break;
                case SHAREWHITESPACE:
                    nsivType.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Unbinding nulls the six row fields, so a later show or hideItem throws NullPointerException,
     * and a second unbind throws IllegalStateException.
     */
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
