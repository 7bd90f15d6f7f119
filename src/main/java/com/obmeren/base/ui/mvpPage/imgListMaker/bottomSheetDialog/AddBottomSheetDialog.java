/*
 * Shows a bottom sheet offering camera, album and document as sources for adding items, and
 * forwards the tapped choice to a listener the caller sets. The constructor inflates the layout,
 * registers the dialog as an observer of the given lifecycle and routes the clicks of all four
 * rows to onClick. onClick calls the matching listener method and then dismisses the sheet.
 */
package com.obmeren.base.ui.mvpPage.imgListMaker.bottomSheetDialog;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.obmeren.base.R;

public class AddBottomSheetDialog extends BottomSheetDialog implements GenericLifecycleObserver, View.OnClickListener {
    private View mView;
    /**
     * Optional receiver of the choice; while it is null, a tap still dismisses the sheet but
     * reports nothing.
     */
    private AddBottomSheetDialogListener mAddBottomSheetDialogListener;

    public void setAddBottomSheetDialogListener(AddBottomSheetDialogListener addBottomSheetDialogListener) {
        this.mAddBottomSheetDialogListener = addBottomSheetDialogListener;
    }

    public interface AddBottomSheetDialogListener {
        void fromCamera();

        void fromAblum();

        void fromDocument();
    }

    public AddBottomSheetDialog(@NonNull Context context, Lifecycle lifecycle) {
        super(context);

        // The inflated root is kept so the four rows below can be looked up from it after
        // setContentView.
        mView = View.inflate(context, R.layout.bottomsheet_layout_maker_add, null);

        setContentView(mView);
        setCanceledOnTouchOutside(true);

        // Registering here ties the dialog to the caller's lifecycle, so ON_DESTROY reaches
        // onStateChanged.
        lifecycle.addObserver(this);

        View tvb_camera = mView.findViewById(R.id.tv_bottomsheetadd_camera);
        View tvb_ablum = mView.findViewById(R.id.tv_bottomsheetadd_ablum);
        View tvb_document = mView.findViewById(R.id.tv_bottomsheetadd_document);
        View tvb_cancle = mView.findViewById(R.id.tv_bottomsheetadd_cancle);

        tvb_camera.setOnClickListener(this);
        tvb_ablum.setOnClickListener(this);
        tvb_document.setOnClickListener(this);
        tvb_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_bottomsheetadd_camera) {
            if (mAddBottomSheetDialogListener != null) {
                mAddBottomSheetDialogListener.fromCamera();
            }
        } else if (id == R.id.tv_bottomsheetadd_ablum) {
            if (mAddBottomSheetDialogListener != null) {
                mAddBottomSheetDialogListener.fromAblum();
            }
        } else if (id == R.id.tv_bottomsheetadd_document) {
            if (mAddBottomSheetDialogListener != null) {
                mAddBottomSheetDialogListener.fromDocument();
            }
        } else if (id == R.id.tv_bottomsheetadd_cancle) {

        }
        // Runs after every branch, so the cancel row and each source row all close the sheet, and
        // any listener call happens before the dismiss.
        dismiss();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Of the lifecycle events, only ON_DESTROY leads anywhere, to onDestroy.
        if(event == Lifecycle.Event.ON_CREATE) {
        } else if(event == Lifecycle.Event.ON_START) {
        } else if(event == Lifecycle.Event.ON_RESUME) {
        } else if(event == Lifecycle.Event.ON_PAUSE) {
        } else if(event == Lifecycle.Event.ON_STOP) {
        } else if(event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
        }
    }

    public void onDestroy() {

    }
}
