package com.obmeren.base.netNew.entity;

/**
 * AB测分组返回后的刷新通知
 */
public class RefreshEntity {
}
