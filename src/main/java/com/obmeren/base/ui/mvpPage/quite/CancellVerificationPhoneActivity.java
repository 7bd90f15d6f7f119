/*
 * Deletes the signed-in account in three server steps, told apart by request indexes. Get code
 * sends a verification code to the entered phone, and confirm checks that code together with the
 * user's token. A passed check opens a warning dialog whose positive button sends the deletion
 * request. Every response passes through onSuccess, which treats anything but result.state 1 as a
 * failure and dispatches on the index. A successful deletion signs the user out and closes the
 * page.
 */
package com.obmeren.base.ui.mvpPage.quite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.R;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.netNew.entity.UserInfoCoreEntity;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultListener;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultSub;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.toolbar.CommonToolBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销账号：手机号收到的验证码校验通过后，服务器删除账号并退出登录
 */
public class CancellVerificationPhoneActivity extends BaseActivity implements OnSuccessAndFaultListener {

    /**
     * Request indexes given to each OnSuccessAndFaultSub; they come back in onSuccess and onFault
     * to tell the three calls apart.
     */
    private static final int HTTPINDEX_LOGOUT = 1000;
    private static final int HTTPINDEX_SENDCODE = 1001;
    private static final int HTTPINDEX_CHECKCODE = 1002;

    private EditText mEtPhone;
    private EditText mEtCode;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, CancellVerificationPhoneActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellverification);
        CommonToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int id) {
                if (id == CommonToolBar.BACK) {
                    finish();
                }
            }
        });
        // The header names the account that would be deleted, using the current user's nickname
        // and ID.
        UserInfoCoreEntity user = UserInfoController.getInstance().getAvailableUserInfo();
        ((TextView) findViewById(R.id.tv_cancell_account)).setText("当前账号：" + user.getNickname() + "（ID " + user.getUserId() + "）");
        mEtPhone = findViewById(R.id.et_cancell_phone);
        mEtCode = findViewById(R.id.et_cancell_code);
        findViewById(R.id.tv_cancell_getcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed, and an empty phone stops here before any request is sent.
                String phone = mEtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showNormal("请输入手机号");
                    return;
                }
                // Requests a code with the scene logout; the reply arrives in onSuccess under
                // HTTPINDEX_SENDCODE.
                AppConverter.getBasicSubscribe().getLoginVerificationCode(phone, "logout", null, null, null,
                        new OnSuccessAndFaultSub(HTTPINDEX_SENDCODE, CancellVerificationPhoneActivity.this, Object.class));
            }
        });
        findViewById(R.id.tv_cancell_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEtPhone.getText().toString().trim();
                String code = mEtCode.getText().toString().trim();
                // Both fields must be filled. When both are empty, the toast asks for the phone
                // first.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ToastUtils.showNormal(TextUtils.isEmpty(phone) ? "请输入手机号" : "请输入验证码");
                    return;
                }
                // Sends phone, code and the current token. Only a passed check leads on to the
                // deletion dialog.
                AppConverter.getBasicSubscribe().checkLogoutCode(phone, code, UserInfoController.getInstance().getToken(),
                        new OnSuccessAndFaultSub(HTTPINDEX_CHECKCODE, CancellVerificationPhoneActivity.this, Object.class));
            }
        });
    }

    /**
     * The deletion request goes out only from the dialog's positive button, which reads the phone
     * and code fields again at that moment.
     */
    private void confirmCancell() {
        MaterialDialogUtils.showBasicDialog(CancellVerificationPhoneActivity.this, "提示", "注销后账号的会员与识别次数将被清除且不可恢复，是否注销？")
                .positiveText("注销")
                .negativeText(getString(R.string.cancle))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // the checked phone, its code and the scene fill the userid, imei and userversion slots (mobile, validate_token, scene)
                        AppConverter.getBasicSubscribe().logout(mEtPhone.getText().toString().trim(), mEtCode.getText().toString().trim(),
                                "logout", UserInfoController.getInstance().getToken(),
                                new OnSuccessAndFaultSub(HTTPINDEX_LOGOUT, CancellVerificationPhoneActivity.this, Object.class));
                    }
                }).show();
    }

    /**
     * All three responses end here, and data is parsed as JSON from its string form.
     */
    @Override
    public void onSuccess(int httpIndex, Object data) {
        try {
            JSONObject json = new JSONObject(data.toString());
            JSONObject result = json.optJSONObject("result");
            // A missing result object or a state other than 1 counts as failure. The message then
            // comes from the top-level msg when result is absent, otherwise from result.message;
            // for example {"msg":"x"} calls onFault with x.
            if (result == null || result.optInt("state") != 1) {
                onFault(httpIndex, result == null ? json.optString("msg") : result.optString("message"));
                return;
            }
            // A sent code only shows the server's message; nothing else changes.
            if (httpIndex == HTTPINDEX_SENDCODE) {
                ToastUtils.showNormal(result.optString("message"));
                return;
            }
            // A passed check does not delete anything yet; it first asks for confirmation.
            if (httpIndex == HTTPINDEX_CHECKCODE) {
                confirmCancell();
                return;
            }
            // Reaching this point means the deletion request succeeded: the server's message is
            // shown, the user is signed out locally and the page closes.
            ToastUtils.showNormal(result.optString("message"));
            UserInfoController.getInstance().quit();
            finish();
        } catch (JSONException e) {
            // A response that is not valid JSON is reported as a failure with the parser's
            // message.
            onFault(httpIndex, e.getMessage());
        }
    }

    @Override
    public void onFault(int httpIndex, String msg) {
        // The fault text gets a prefix by step: code requests have their own, and the check and
        // deletion steps share another.
        ToastUtils.showNormal((httpIndex == HTTPINDEX_SENDCODE ? "获取验证码失败：" : "注销失败：") + msg);
    }
}
