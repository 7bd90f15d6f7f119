/*
 * Runs the same membership purchase flow as its parent in window form, with its own launchers.
 * Payment clicks are reported under a caller-chosen event name, with an optional prefix on the
 * label. An optional callback is kept in a static field and run once when the window finishes.
 */
package com.obmeren.base.ui.activity.buy;

import android.app.Activity;
import android.content.Intent;

import com.obmeren.base.utils.EventClickReportUtil;

/**
 * 开通会员弹窗：内容同开通会员页，带统计页名/前缀，关闭时回调 VipBuyInterface
 */
public class GetVipWindowActivity extends GetOrRenewVipActivity {

    private static final String REPORT_NAME = "GetVipWindowActivity_reportName";
    private static final String PAY_PREFIX = "GetVipWindowActivity_payPrefix";
    /**
     * Static so it survives from launch into the started activity; it is shared by all instances,
     * and any new launch replaces it.
     */
    private static VipBuyInterface sVipBuyInterface;

    /**
     * These static launchers hide the parent's, so no exposure event is reported on this path.
     */
    public static void launchActivity(Activity activity, String type) {
        launchActivity(activity, type, null, null);
    }

    public static void launchActivity(Activity activity, String type, VipBuyInterface vipBuyInterface) {
        launchActivity(activity, type, null, null);
        // Assigned after the call because the four-argument launcher first resets the field to
        // null.
        sVipBuyInterface = vipBuyInterface;
    }

    public static void launchActivity(Activity activity, String type, String reportName, String payPrefix) {
        sVipBuyInterface = null;
        Intent intent = new Intent(activity, GetVipWindowActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(REPORT_NAME, reportName);
        intent.putExtra(PAY_PREFIX, payPrefix);
        activity.startActivity(intent);
    }

    @Override
    protected void reportPay(String payWay) {
        String prefix = getIntent().getStringExtra(PAY_PREFIX);
        // A null prefix becomes an empty string: prefix "win_" gives "win_alipay", and no prefix
        // gives "alipay".
        EventClickReportUtil.getInstance().report(getIntent().getStringExtra(REPORT_NAME), (prefix == null ? "" : prefix) + payWay);
    }

    @Override
    public void finish() {
        VipBuyInterface vipBuyInterface = sVipBuyInterface;
        // Cleared before calling back, so a second finish cannot fire the callback again.
        sVipBuyInterface = null;
        super.finish();
        if (vipBuyInterface != null) {
            vipBuyInterface.closeVipWindow();
        }
    }

    public interface VipBuyInterface {
        void closeVipWindow();
    }
}
