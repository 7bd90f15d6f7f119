/*
 * Login screen offering WeChat and QQ sign-in, both blocked until the agreement checkbox is
 * ticked. The QQ path runs loginQQ, then the Tencent SDK result forwarded through onActivityResult
 * into loginListener, then initOpenidAndToken, which sends the openid and token to the server; the
 * reply lands in onSuccess or onFault under HTTPINDEX_QQ_LOGIN. The WeChat path leaves through
 * WxUtils, and the page closes when any code posts an RxUserStateHolder of type 1000 to RxBus.
 * That subscription lives from initView until onDestroy disposes it.
 */
package com.obmeren.base.ui.mvpPage.loginPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.obmeren.base.R;
import com.obmeren.base.R2;
import com.obmeren.base.adHelper.ReturnInterfaceAdHelper;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.model.RxHolder.RxUserStateHolder;
import com.obmeren.base.netNew.entity.UserInfoCoreEntity;
import com.obmeren.base.netNew.entity.resultModel.UserInfoCoreModel;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultListener;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultSub;
import com.obmeren.base.ui.mvpPage.base.MvpBaseActivity;
import com.obmeren.base.ui.mvpPage.textShow.TextShowActivity;
import com.obmeren.base.ui.view.LoadingSuccessFailedDialog;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.utils.WxUtils;
import com.obmeren.base.view.picker.utils.RxBus;
import com.obmeren.base.view.toolbar.CommonToolBar;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class LoginPageActivity extends MvpBaseActivity<LoginPagePresenter> implements LoginPageView, OnSuccessAndFaultListener, LoadingSuccessFailedDialog.PromptEnd {
    public static final String TAG = "LoginPageActivity";
    /**
     * Request indices that onSuccess switches on; the QQ one is the index passed to
     * OnSuccessAndFaultSub in initOpenidAndToken.
     */
    public static final int RequestCode_Login = 1000;
    public static final int HTTPINDEX_QQ_LOGIN = 1004;
    @BindView(R2.id.statusView)
    View statusView;
    @BindView(R2.id.toolbar)
    CommonToolBar toolbar;
    @BindView(R2.id.cv_login_wx)
    View vWx;
    @BindView(R2.id.cv_login_qq)
    View vQq;
    @BindView(R2.id.ll_login_xy)
    View vXy;
    @BindView(R2.id.cb_login_xy)
    CheckBox cbXy;
    @BindView(R2.id.tv_login_xy)
    TextView tvXy;

    /**
     * Subscription to login-state events, kept so onDestroy can dispose it and stop events
     * reaching a finished activity.
     */
    private Disposable mLoginDisposable;

    /**
     * Created anew on every QQ login attempt in loginQQ.
     */
    public Tencent mTencent;
    boolean isServerSideLogin = false;

    public static void startLoginActivity(Activity mActivity) {
        Intent it = new Intent(mActivity, LoginPageActivity.class);
        mActivity.startActivity(it);
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(statusView)
                .statusBarDarkFont(true)
                .init();

        // Toolbar position 0 closes the page; other positions are ignored.
        toolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int pos) {
                if (pos == 0) {
                    finish();
                }
            }
        });

        // Type 1000 is the same value onSuccess posts after a successful login, so a login
        // completed by any path closes this page.
        mLoginDisposable = RxBus.singleton().toObservable(RxUserStateHolder.class).subscribe(new Consumer<RxUserStateHolder>() {
            @Override
            public void accept(RxUserStateHolder rxUserStateHolder) throws Exception {
                if (rxUserStateHolder.type == 1000) {
                    finish();
                }
            }
        });

        // Two clickable spans are placed by searching the sentence for each title. The sentence is
        // 20 characters long: the privacy title covers indices 7 to 13, and the agreement title
        // covers 14 to 20. The search runs on a separate copy of the text, so the two literals
        // must stay identical, or indexOf returns -1 and setSpan throws.
        SpannableString spTip = new SpannableString("我已阅读并同意《隐私政策》和《用户协议》");
        String strClickText = "我已阅读并同意《隐私政策》和《用户协议》";
        int posS = strClickText.indexOf("《隐私政策》");
        spTip.setSpan(new PrivacyClick(), posS, posS + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        posS = strClickText.indexOf("《用户协议》");
        spTip.setSpan(new AgreementClick(), posS, posS + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvXy.setText(spTip);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the titles
        // render but do nothing.
        tvXy.setMovementMethod(LinkMovementMethod.getInstance());

        //去掉点击后文字出现高亮背景颜色
        tvXy.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginDisposable != null) {
            mLoginDisposable.dispose();
            mLoginDisposable = null;
        }
    }

    @OnClick({R2.id.cv_login_wx, R2.id.cv_login_qq})
    void onClick(View v) {
        // Both buttons check the agreement box first; when it is unticked only a toast is shown
        // and no login starts.
        if (!cbXy.isChecked()) {
            ToastUtils.showNormal("请先同意《用户协议》《隐私政策》");
            return;
        }

        int id = v.getId();
        if (id == R.id.cv_login_wx) {
            // jumpThisTime is called just before handing off to the third-party app, for both
            // providers.
            ReturnInterfaceAdHelper.getInstance().jumpThisTime();
            WxUtils.loginWX();
        } else if (id == R.id.cv_login_qq) {
            ReturnInterfaceAdHelper.getInstance().jumpThisTime();
            loginQQ();
        }
    }


    /**
     * Starts the SDK login with the get_user_info scope; the result comes back through
     * onActivityResult, which hands it to loginListener.
     */
    public void loginQQ() {
        String appid = AppConverter.getQQAppId();
        mTencent = Tencent.createInstance(appid, this);
        mTencent.login(this, "get_user_info", loginListener);
    }


    /**
     * Receives the SDK's login result and passes a non-empty JSON response on to
     * initOpenidAndToken; null or empty responses stop with a toast.
     */
    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                ToastUtils.showNormal("返回为空, 登录失败");
                return;
            }
            // The response is cast to JSONObject, so any other non-null type throws
            // ClassCastException here.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                ToastUtils.showNormal("返回为空, 登录失败");
                return;
            }
            initOpenidAndToken(jsonResponse);

        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showNormal("onError: " + e.errorDetail);
        }

        @Override
        public void onCancel() {
            ToastUtils.showNormal("取消登录");
            // Cancelling resets isServerSideLogin if it was set.
            if (isServerSideLogin) {
                isServerSideLogin = false;
            }

        }
    };

    @Override
    protected int theContentView() {
        return R.layout.activity_loginpage;
    }

    @Override
    protected LoginPagePresenter createPresenter() {
        return new LoginPagePresenter(this, getLifecycle());
    }

    @Override
    public void onSuccess(int httpIndex, Object data) {
        // Result of a request sent under RequestCode_Login; state 1 is the only value treated as
        // success.
        if (httpIndex == RequestCode_Login) {
            UserInfoCoreEntity result = ((UserInfoCoreModel) data).getResult();
            if (result.getState() != 1) {
                String str = getString(R.string.login_failed);
                if (!TextUtils.isEmpty(result.getMessage())) {
                    // For example, a message of "expired" gives the login_failed text followed by
                    // ":expired"; an empty message leaves the plain text.
                    str = str + ":" + result.getMessage();
                }
                showDialogWithState(1002, str, null);
            } else {
                // On success the user info is stored, listeners are told through RxBus, and the
                // phone number is saved under usually_tel before the page closes.
                showDialogWithState(1001, getString(R.string.login_success), this);
                UserInfoController.getInstance().setUserInfo(result);
                RxBus.singleton().post(new RxUserStateHolder(1000));
                RxBus.singleton().post("Refresh_UserInfo");
                SharedPreferencesHelper.getInstance().put("usually_tel", result.getTel());

                finish();
            }
        } else if (httpIndex == HTTPINDEX_QQ_LOGIN) {
            if (data != null) {
                UserInfoCoreModel userInfoCoreModel = (UserInfoCoreModel) data;
                // Only status 1000 counts as success; the RxUserStateHolder posted next reaches
                // this activity's own subscriber, which closes the page.
                if (userInfoCoreModel.getStatus() == 1000) {
                    UserInfoController.getInstance().setUserInfo(userInfoCoreModel.getResult());
                    ToastUtils.showNormal("登录成功");
                    RxBus.singleton().post(new RxUserStateHolder(1000));
                } else {
                    ToastUtils.showNormal("登录失败：" + userInfoCoreModel.getMsg());
                }
            } else {
                ToastUtils.showNormal("登录失败，请重试");
            }
            // The progress dialog opened in initOpenidAndToken is hidden for all three outcomes.
            hideIndeterminateProgressDialog();
        }
    }

    @Override
    public void onFault(int httpIndex, String msg) {
        // The log line gets the failure text with the message appended, while the toast shows the
        // raw message and the dialog shows the plain failure text.
        String str = getString(R.string.login_failed);
        if (!TextUtils.isEmpty(msg)) {
            str = str + ":" + msg;
        }
        LogUtils.e(TAG, str);
        ToastUtils.showNormal(msg);
        hideIndeterminateProgressDialog();
        showDialogWithState(1002, getString(R.string.login_failed), null);
    }

    @Override
    public void finish(int which) {

    }

    /**
     * Span over the agreement title; it opens TextShowActivity with 1, while PrivacyClick below
     * opens it with 2.
     */
    class AgreementClick extends ClickableSpan implements View.OnClickListener {
        //在这里执行点击跳转
        @Override
        public void onClick(View widget) {
            TextShowActivity.launch(LoginPageActivity.this, 1);
        }
    }

    class PrivacyClick extends ClickableSpan implements View.OnClickListener {
        //在这里执行点击跳转
        @Override
        public void onClick(View widget) {
            TextShowActivity.launch(LoginPageActivity.this, 2);
        }
    }

    /**
     * Reads access_token, expires_in and openid; JSONObject.getString throws when a key is
     * missing, which lands in the catch. The progress dialog is shown only after all three reads
     * succeed, and the hide call in the catch also covers a failure while starting the server
     * call.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            showIndeterminateProgressDialog(LoginPageActivity.this, "正在登录...", true);
            AppConverter.getBasicSubscribe().loginQq(openId, token, new OnSuccessAndFaultSub(HTTPINDEX_QQ_LOGIN, LoginPageActivity.this, UserInfoCoreModel.class));
        } catch (Exception e) {
            ToastUtils.showNormal("登录失败");
            hideIndeterminateProgressDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to the Tencent SDK is what delivers the QQ login result to loginListener;
        // without it onComplete does not run.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }
}
