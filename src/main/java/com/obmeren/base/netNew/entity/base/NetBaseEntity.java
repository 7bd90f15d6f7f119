package com.obmeren.base.netNew.entity.base;

/**
 * 网络实体基类
 */
public class NetBaseEntity {
}
