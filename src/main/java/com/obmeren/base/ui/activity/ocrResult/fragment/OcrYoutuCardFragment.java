/*
 * Shows card OCR results as one "item：text" row per entry of the card item list in the
 * ImgDaoEntity passed as an argument. getContent joins the same entries line by line, so shared
 * text matches what is displayed.
 */
package com.obmeren.base.ui.activity.ocrResult.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.netNew.ocr.ocrModel.normal.OcrCardItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡证识别结果：逐项显示"项目：内容"
 */
public class OcrYoutuCardFragment extends OcrYoutuBaseFragment {

    /**
     * Starts as an empty list so isEmpty and getContent work before onCreateView runs or when no
     * entity or item list was passed.
     */
    private List<OcrCardItemEntity> mItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ocryoutu_card_h, container, false);
        // The argument key is case-sensitive and is read exactly as "imgdaoEntity".
        ImgDaoEntity entity = getArguments() == null ? null : (ImgDaoEntity) getArguments().getSerializable("imgdaoEntity");
        if (entity != null && entity.getCardItemList() != null) {
            mItems = entity.getCardItemList();
        }
        LinearLayout container2 = view.findViewById(R.id.ll_ocryoutu_card);
        for (OcrCardItemEntity item : mItems) {
            // Inflated with container2 for layout parameters but not attached, then added
            // explicitly below.
            TextView tv = (TextView) inflater.inflate(R.layout.item_ocryoutu_card_h, container2, false);
            tv.setText(item.getItem() + "：" + item.getItemstring());
            container2.addView(tv);
        }
        return view;
    }

    @Override
    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    @Override
    public String getContent() {
        StringBuilder builder = new StringBuilder();
        for (OcrCardItemEntity item : mItems) {
            // Items "A"/"1" and "B"/"2" give "A：1\nB：2\n", with a trailing newline.
            builder.append(item.getItem()).append("：").append(item.getItemstring()).append("\n");
        }
        return builder.toString();
    }
}
