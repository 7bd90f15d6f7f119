package com.obmeren.base.ui.mvpPage.myDocumentPage.eventMsg;

import com.obmeren.base.ui.mvpPage.myDocumentPage.entity.MyDocumentEntity;

/**
 * A tap on a my-document row: 1001 camera, 1002 add image, 1003 add document, 2000 a thumbnail.
 */
public class OperaItemActionMsg {
    public MyDocumentEntity entity;
    public int action;

    public OperaItemActionMsg(MyDocumentEntity entity, int action) {
        this.entity = entity;
        this.action = action;
    }
}
