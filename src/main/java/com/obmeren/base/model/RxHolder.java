/*
 * Event types posted through an Rx bus; RxUserStateHolder carries a user-state code in its public
 * type field.
 */
package com.obmeren.base.model;

/**
 * RxBus 传递的事件
 */
public class RxHolder {

    /** 用户状态：1000 登录成功，5000 退出登录 */
    public static class RxUserStateHolder {
        public int type;

        public RxUserStateHolder(int type) {
            this.type = type;
        }
    }
}
