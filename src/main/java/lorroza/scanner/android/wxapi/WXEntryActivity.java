/*
 * Receives results from the WeChat SDK: onCreate and onNewIntent pass the intent to
 * IWXAPI.handleIntent, which calls onReq or onResp. A successful share posts "wx_share_finish" on
 * RxBus. A successful login runs in two network steps: getWX exchanges the auth code for a JSON
 * reply (request code HTTPINDEX_WX_TOKEN), onSuccess reads the openid from it and passes it to
 * getUserInfo, and the login request (HTTPINDEX_WX_LOGIN) stores the user and posts
 * RxUserStateHolder(1000). One progress dialog field is shared by both steps, and each outcome
 * hides it and finishes the activity.
 */
package lorroza.scanner.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.model.RxHolder.RxUserStateHolder;
import com.obmeren.base.netNew.entity.resultModel.UserInfoCoreModel;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultListener;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultSub;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.MaterialDialogUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.utils.WxUtils;
import com.obmeren.base.view.picker.utils.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler,OnSuccessAndFaultListener{

    public static final String TAG = "WXEntryActivity";
    private IWXAPI mApi;
    private MaterialDialog mMaterialDialog;
    /**
     * 微信登陆
     */
    public static final int HTTPINDEX_WX_LOGIN = 1000;

    public static final int HTTPINDEX_WX_TOKEN = 1001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topStatusView();
        mApi = WXAPIFactory.createWXAPI(this, WxUtils.WX_APP_ID, true);
        // A false result means the intent carried nothing the SDK handles, so the activity closes
        // at once.
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one, then dispatches it to
        // onReq or onResp again.
        setIntent(intent);
        mApi.handleIntent(intent, this);// 必须调用此句话

    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {

        // Requests coming from WeChat are not processed; the activity just closes.
        finish();
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {

        // 分享的响应不是 SendAuth.Resp
        SendAuth.Resp resp = baseResp instanceof SendAuth.Resp ? (SendAuth.Resp) baseResp : null;
        LogUtils.e("1111","0000-- ---");
        // Stays empty when no message is needed; a non-empty value is shown as a toast at the end
        // of this method.
        String result = "";
        // Code 0 is success, -4 an authorization refusal and -2 a user cancel; any other code
        // simply closes the activity.
        switch (baseResp.errCode) {
            case 0:
                // Type 2 is handled as a share response and type 1 as a login, matching the
                // comments in each branch.
                if (2 == baseResp.getType()) {
                    //发起分享评测
                    shareEvaluationSucc();
                } else if (baseResp.getType() == 1) {
                    //登录
                    if (baseResp != null) {
                        // The one-time code from the login response, used below to ask the server
                        // for the openid.
                        String wxcode = resp.code;
                        LogUtils.e("1111","0000-- ---");
                        getWX(wxcode);
                    } else {
                        result = "登录失败";
                    }
                }
                break;
            case -4:
                result = "授权失败";
                finish();
                break;
            case -2:
                //取消分享
                if (2 == baseResp.getType()) {
                    // Listeners learn about the cancelled share through this RxBus string.
                    RxBus.singleton().post("wx_share_cancle");
                    result = "取消分享";
                } else if (baseResp.getType() == 1) {
                    result = "取消登录";
                }
                finish();
                break;
            default:
                finish();
        }

        if(!TextUtils.isEmpty(result)){
            ToastUtils.showNormal(result);
            // Some branches above have already called finish(), so the isFinishing check avoids
            // finishing twice.
            if(!isFinishing()){
                finish();
            }
        }
    }

    /**
     * 分享评测成功回调
     */
    private void shareEvaluationSucc() {
        //分享
        RxBus.singleton().post("wx_share_finish");
        finish();

    }

    /**
     * 获取微信token
     */
    public void getWX(String code) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The dialog is kept in the field so the later login step and the result handlers
                // can hide it.
                mMaterialDialog = MaterialDialogUtils.showIndeterminateProgressDialog(WXEntryActivity.this,"正在登录...",true).show();
                // Sends the code with grant type "authorization_code"; the raw reply comes back to
                // onSuccess as an Object under HTTPINDEX_WX_TOKEN.
                AppConverter.getBasicSubscribe().getWxinOpenid("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code,"authorization_code", new OnSuccessAndFaultSub(HTTPINDEX_WX_TOKEN, WXEntryActivity.this, Object.class));
            }
        });
    }

    /**
     * 微信登录
     */
    public void getUserInfo(String code) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("1111","---");
                // The dialog from the token step is hidden before a new one replaces it in the
                // field, so the first one is not left on screen.
                MaterialDialogUtils.hideDialog(mMaterialDialog);
                mMaterialDialog = MaterialDialogUtils.showIndeterminateProgressDialog(WXEntryActivity.this, "正在登录...", true).show();
                AppConverter.getBasicSubscribe().loginWx(code, new OnSuccessAndFaultSub(HTTPINDEX_WX_LOGIN, WXEntryActivity.this, UserInfoCoreModel.class));

            }
        });
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == HTTPINDEX_WX_LOGIN) {
            if(result != null){
                UserInfoCoreModel userInfoCoreModel = (UserInfoCoreModel) result;
                // A status of 1000 counts as success: the user info is saved and
                // RxUserStateHolder(1000) tells listeners the login state changed.
                if (1000 == userInfoCoreModel.getStatus()) {
                    UserInfoController.getInstance().setUserInfo(userInfoCoreModel.getResult());
                    LogUtils.e("1111","--"+UserInfoController.getInstance().getUserInfo().toString());
                    ToastUtils.showNormal("登录成功");
                    RxBus.singleton().post(new RxUserStateHolder(1000));
                }else{
                    ToastUtils.showNormal("登录失败：" + userInfoCoreModel.getMsg());
                }
            }else{
                ToastUtils.showNormal("登录失败，请重试");
            }
            // Success or failure, the dialog is hidden and the activity closes.
            MaterialDialogUtils.hideDialog(mMaterialDialog);
            finish();
        } else if(requestCode == HTTPINDEX_WX_TOKEN){
            try {
                // The reply's string form is parsed as JSON; optString returns an empty string for
                // a missing key instead of throwing.
                JSONObject jsonObject = new JSONObject(result.toString());

                String openid = jsonObject.optString("openid");
                String access_token = jsonObject.optString("access_token");
                getUserInfo(openid);

            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showNormal("登录失败，请重试");
                MaterialDialogUtils.hideDialog(mMaterialDialog);
                finish();

            }
        }
    }

    @Override
    public void onFault(int requestCode, String errorMessage) {
        // Handles a failure of either request: shows the error text, hides the dialog and closes
        // the activity.
        ToastUtils.showNormal("登录失败：" + errorMessage);
        MaterialDialogUtils.hideDialog(mMaterialDialog);
        finish();
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
    }
}
