package com.obmeren.base.model;

/**
 * EventBus 传递的事件
 */
public class EventBusEntity {

    /** 长图删除 */
    public static class LongImgDelectEntity {
    }
}
