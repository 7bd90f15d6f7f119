/*
 * Shown when recognition found nothing: it displays the tip text passed as "data_tips", and its
 * retry button posts "ocr_youtu_retry" on RxBus for a listener elsewhere to start recognition
 * again. isEmpty is always true and getContent always returns an empty string.
 */
package com.obmeren.base.ui.activity.ocrResult.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.view.picker.utils.RxBus;

/**
 * 无识别结果：显示提示，可重新识别
 */
public class OcrYoutuEmptyFragment extends OcrYoutuBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ocryoutu_empty_h, container, false);
        // Without arguments the tip view keeps the text from its layout.
        if (getArguments() != null) {
            ((TextView) view.findViewById(R.id.tv_ocryoutu_empty_tips)).setText(getArguments().getString("data_tips"));
        }
        view.findViewById(R.id.tv_ocryoutu_empty_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries no data; receivers have to match on this exact string.
                RxBus.singleton().post("ocr_youtu_retry");
            }
        });

        return view;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public String getContent() {
        return "";
    }
}
