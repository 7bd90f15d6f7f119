/*
 * Purchase page for membership. onCreate requests the product list from the server, and onSuccess
 * turns each entry into a radio button whose tag holds the product id. A payment click checks
 * login and the selected button, then calls the alipay or wxpay request with the token and product
 * id. Both requests share onSuccess and onFault, which tell them apart by the HTTPINDEX value
 * given to each subscriber. A successful payment re-runs the default login so that membership
 * status is reloaded from the server.
 */
package com.obmeren.base.ui.activity.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.netNew.entity.ActivityConfigEntity;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultListener;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultSub;
import com.obmeren.base.ui.activity.leftDrawer.LoginActivity;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.utils.EventClickReportUtil;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开通/续费会员：服务器的商品列表，微信或支付宝下单；是否会员以服务器返回的用户信息为准
 */
public class GetOrRenewVipActivity extends BaseActivity implements OnSuccessAndFaultListener, View.OnClickListener {

    /**
     * Also read back when reporting payment clicks, so a launch without it reports under a null
     * type.
     */
    public static final String TYPE = "GetOrRenewVipActivity_type";
    private static final int HTTPINDEX_PRODUCT = 1000;
    private static final int HTTPINDEX_PAY = 1001;

    private RadioGroup mRgProducts;
    private ImageView mIvVipSign;
    private TextView mTvVipName;
    private TextView mTvVipContent;

    public static void launchActivity(Activity activity, String type) {
        launchActivity(activity, type, 0);
    }

    public static void launchActivity(Activity activity, String type, int from) {
        // An exposure event is reported before the page opens; the two-argument form reports
        // "expose_0".
        EventClickReportUtil.getInstance().report(type, "expose_" + from);
        Intent intent = new Intent(activity, GetOrRenewVipActivity.class);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getorrenewvip);
        CommonToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int id) {
                if (id == CommonToolBar.BACK) {
                    finish();
                }
            }
        });
        mRgProducts = findViewById(R.id.rg_vip_products);
        mIvVipSign = findViewById(R.id.iv_vip_sign);
        mTvVipName = findViewById(R.id.tv_vip_name);
        mTvVipContent = findViewById(R.id.tv_vip_content);
        findViewById(R.id.tv_vip_wxpay).setOnClickListener(this);
        View alipay = findViewById(R.id.tv_vip_alipay);
        alipay.setOnClickListener(this);
        ActivityConfigEntity.DataBean config = UserInfoController.getInstance().activeconf().getData();
        // 2：只显示微信支付
        if (config != null && config.getVip_payment_type() == 2) {
            alipay.setVisibility(View.GONE);
        }
        UserInfoController.loadVipSign(mIvVipSign, mTvVipName, mTvVipContent);
        AppConverter.getBasicSubscribe().getProductList(new OnSuccessAndFaultSub(HTTPINDEX_PRODUCT, this, Object.class));
    }

    @Override
    public void onClick(View v) {
        if (!UserInfoController.getInstance().isTokenLogin()) {
            ToastUtils.showNormal("请登录");
            LoginActivity.startLoginActivity(this);
            return;
        }
        // Returns null when no button is checked, since the checked id is then -1.
        RadioButton product = findViewById(mRgProducts.getCheckedRadioButtonId());
        if (product == null) {
            ToastUtils.showNormal("请选择会员套餐");
            return;
        }
        String token = UserInfoController.getInstance().getToken();
        String productId = (String) product.getTag();
        OnSuccessAndFaultSub sub = new OnSuccessAndFaultSub(HTTPINDEX_PAY, this, Object.class);
        // Any clicked view other than the alipay button, in practice the wxpay one, takes the
        // wxpay branch.
        if (v.getId() == R.id.tv_vip_alipay) {
            reportPay("alipay");
            AppConverter.getBasicSubscribe().alipay(token, productId, sub);
        } else {
            reportPay("wxpay");
            AppConverter.getBasicSubscribe().wxpay(token, productId, sub);
        }
    }

    /**
     * Protected so subclasses can change the event name and label used for payment clicks.
     */
    protected void reportPay(String payWay) {
        EventClickReportUtil.getInstance().report(getIntent().getStringExtra(TYPE), payWay);
    }

    @Override
    public void onSuccess(int httpIndex, Object data) {
        try {
            // Both responses are parsed from data.toString() and expected to wrap their payload in
            // a "result" object.
            JSONObject result = new JSONObject(data.toString()).getJSONObject("result");
            if (httpIndex == HTTPINDEX_PRODUCT) {
                JSONArray products = result.getJSONArray("data");
                for (int i = 0; i < products.length(); i++) {
                    JSONObject item = products.getJSONObject(i);
                    RadioButton button = new RadioButton(this);
                    // Generated ids are needed because RadioGroup.check selects buttons by id.
                    button.setId(View.generateViewId());
                    button.setTag(item.getString("id"));
                    button.setText(item.getString("name") + "  ¥" + item.getString("price"));
                    mRgProducts.addView(button);
                    // The first product is preselected, so a payment click always has a product
                    // while the list is non-empty.
                    if (i == 0) {
                        mRgProducts.check(button.getId());
                    }
                }
            } else if (result.optInt("state") == 1) {
                // 支付完成：重新登录取服务器上的会员状态
                ToastUtils.showNormal("支付成功");
                UserInfoController.getInstance().loginDefault();
            } else {
                ToastUtils.showNormal(result.optString("message", "支付未完成"));
            }
        } catch (JSONException e) {
            // Parse failures are reported through the same path as network failures, keyed by the
            // request that produced them.
            onFault(httpIndex, e.getMessage());
        }
    }

    @Override
    public void onFault(int httpIndex, String msg) {
        // Every index other than the product request is treated as a payment failure.
        ToastUtils.showNormal(httpIndex == HTTPINDEX_PRODUCT ? "获取会员套餐失败" : "支付失败：" + msg);
    }
}
