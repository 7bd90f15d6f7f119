/*
 * Serializable description of one recognition type: an interface type number, a title, a template
 * string, and a flag saying whether the feature needs a membership. All fields are set once in the
 * constructor and only read afterwards.
 */
package com.obmeren.base.model.entity;

import java.io.Serializable;

/**
 * 一种识别类型：识别接口的类型号、名称、小程序模板，以及是否为会员功能
 */
public class YoutuItemEntity implements Serializable {
    private int type;
    private String title;
    private String template;
    private boolean vipLimit;

    public YoutuItemEntity(int type, String title, String template, boolean vipLimit) {
        this.type = type;
        this.title = title;
        this.template = template;
        this.vipLimit = vipLimit;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTemplate() {
        return template;
    }

    public boolean isVipLimit() {
        return vipLimit;
    }
}
