/*
 * A focusable popup with three actions for one project. The caller sets the listener and the
 * project before showing it. Each action dismisses the popup, then reports the chosen operation
 * together with the stored project. The window takes its measured content size at construction.
 */
package com.obmeren.base.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgProjDaoEntity;

/**
 * Float menu over a long-pressed project: tag, rename, delete.
 */
public class ProjFloatItemPopWindow extends PopupWindow {

    public enum ProjFloatOperate {TAG, RENAME, DEL}

    public interface ProjFloatListener {
        void projFloatBack(ProjFloatOperate operate, ImgProjDaoEntity imgProjDaoEntity);
    }

    private ProjFloatListener mListener;
    private ImgProjDaoEntity mImgProjDaoEntity;

    public ProjFloatItemPopWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_proj_float, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        // Measured once so that callers can centre it with getWidth and getHeight.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setWidth(getContentView().getMeasuredWidth());
        setHeight(getContentView().getMeasuredHeight());
        bind(R.id.tv_proj_float_tag, ProjFloatOperate.TAG);
        bind(R.id.tv_proj_float_rename, ProjFloatOperate.RENAME);
        bind(R.id.tv_proj_float_del, ProjFloatOperate.DEL);
    }

    /**
     * Each view id maps to one operation; the project is read at click time, so whichever was set
     * last before the click is reported.
     */
    private void bind(int id, ProjFloatOperate operate) {
        getContentView().findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so anything the listener opens appears with the
                // menu already gone.
                dismiss();
                // Without a listener, a click only closes the menu.
                if (mListener != null) {
                    mListener.projFloatBack(operate, mImgProjDaoEntity);
                }
            }
        });

    }

    public void setListener(ProjFloatListener listener) {
        mListener = listener;
    }

    public void setImgProjDaoEntity(ImgProjDaoEntity imgProjDaoEntity) {
        mImgProjDaoEntity = imgProjDaoEntity;
    }
}
