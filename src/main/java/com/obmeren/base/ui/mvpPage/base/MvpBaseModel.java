package com.obmeren.base.ui.mvpPage.base;

/**
 * Base of the MVP models.
 */
public class MvpBaseModel {
}
