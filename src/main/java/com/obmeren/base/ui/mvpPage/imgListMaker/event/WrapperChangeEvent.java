/*
 * Event object pairing a change kind with the list item it concerns. create fills both public
 * fields, and nothing stops them changing afterwards.
 */
package com.obmeren.base.ui.mvpPage.imgListMaker.event;

import com.obmeren.base.ui.mvpPage.imgListMaker.adapter.ImgDaoEntityWrapper;

/**
 * 页面列表里一项有变化
 */
public class WrapperChangeEvent {
    public ChangeType type;
    public ImgDaoEntityWrapper wrapper;

    public static WrapperChangeEvent create(ChangeType type, ImgDaoEntityWrapper wrapper) {
        WrapperChangeEvent event = new WrapperChangeEvent();
        event.type = type;
        event.wrapper = wrapper;
        return event;
    }
}
