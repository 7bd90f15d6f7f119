/*
 * Translation response body with a state code, a message and the translated text, all read-only
 * through getters.
 */
package com.obmeren.base.netNew.entity;

/**
 * 翻译结果
 */
public class TranslateEntity {
    private int state;
    private String message;
    private String text;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getText() {
        return text;
    }
}
