/*
 * One page of the signature pager, which decodes an image entity's file into an image-editing view
 * and keeps the entity for later access.
 */
package com.obmeren.base.ui.mvpPage.documentSignPage.adapter;

import android.graphics.BitmapFactory;
import android.view.View;

import com.obmeren.base.R;
import com.obmeren.base.helper.daoHelper.entity.ImgDaoEntity;
import com.obmeren.base.ui.mvpPage.base.baseViewpagerActivity.BaseViewPagerActivityAdapter;

import me.kareluo.imaging.view.IMGView;

/**
 * 签名翻页中的一页
 */
public class DocumentSignHolder extends BaseViewPagerActivityAdapter.PageHolder {
    public ImgDaoEntity imgDaoEntity;
    public IMGView imgView;

    public DocumentSignHolder(View itemView) {
        super(itemView);
        imgView = itemView.findViewById(R.id.imgview_canvas);
    }

    public void bindData(ImgDaoEntity entity) {
        imgDaoEntity = entity;
        // The file is decoded at full size on the calling thread. If decoding fails, the view
        // receives a null bitmap.
        imgView.setImageBitmap(BitmapFactory.decodeFile(entity.getUsefulImg()));
    }
}
