package com.obmeren.base.adHelper;

/**
 * 标记：实现此接口的页面自身展示开屏广告
 */
public interface JumpAdMark {
}
