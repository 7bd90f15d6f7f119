/*
 * Language entry holding a group initial, a display name and a request code. Only the initial can
 * be changed after construction; the name and code are read-only.
 */
package com.obmeren.base.model.entity;

/**
 * 翻译语言：首字母（分组用，常用项为"#"）、名称、接口语言代码（自动检测为空）
 */
public class LanguageEntity {
    private String initial;
    private String name;
    private String code;

    public LanguageEntity(String initial, String name, String code) {
        this.initial = initial;
        this.name = name;
        this.code = code;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
