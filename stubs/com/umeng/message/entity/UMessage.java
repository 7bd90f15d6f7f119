package com.umeng.message.entity;

/**
 * Stand-in for Umeng push's message: the custom text that a notification carries.
 */
public class UMessage {
    public String custom;
}
