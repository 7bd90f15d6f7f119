/*
 * Declares the network calls of the app's request layer. Each call takes its inputs (strings, a
 * map, an entity or a string array) plus a DisposableObserver<ResponseBody>, and returns nothing.
 * The observer therefore receives the raw, unparsed body and any error, and the caller must parse
 * the payload itself. Disposing the observer stops further delivery to it. The two OCR calls also
 * take a FileRequestBody.RetrofitCallback alongside the observer. The trailing getters expose
 * header entries and version, device and channel strings that an implementation can use when
 * building requests.
 */
package com.obmeren.base.netNew.netsubscribe;

import com.obmeren.base.netNew.entity.UserInfoCoreEntity;
import com.obmeren.base.netNew.fileUpload.FileRequestBody;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import okhttp3.ResponseBody;

public interface BasicSubscribeImpl {

    //微信登录
    void loginWx(String code, DisposableObserver<ResponseBody> subscriber);

    //商品列表
    void getProductList(DisposableObserver<ResponseBody> subscriber);

    // 购买vip 浮层数据上报
    void logBuyVipModal(String userid,String productid,String source, DisposableObserver<ResponseBody> subscriber);

    //添加公众号
    void uploadForWxMiniShare(String userid,String type,String eventtype, String name,DisposableObserver<ResponseBody> subscriber);

    //校验注册邀请码
    void inviteVerify(String phone,String code, DisposableObserver<ResponseBody> subscriber);

    //地址迁移
    void estatetransfer(String userid, DisposableObserver<ResponseBody> subscriber);

    //为朋友7天连续保存
    void for7daysOfShare(String userid, DisposableObserver<ResponseBody> subscriber);

    //为朋友7天连续点赞
    void for7daysOfPraise(String phone, DisposableObserver<ResponseBody> subscriber);

    //激活账号
    void activeconf(DisposableObserver<ResponseBody> subscriber);

    /**
     * Takes only the observer, so this signature passes no user id, phone or token from the
     * caller.
     */
    void activeMemberNum(DisposableObserver<ResponseBody> subscriber);

    //获取激活广告
    void getAdActive(String phone, String csid, String productid, String versiontype, DisposableObserver<ResponseBody> subscriber);

    //检测版本
    void checkVersion(String versiontype, String versionlang, DisposableObserver<ResponseBody> subscriber);

    //手机登录
    void login(String phone, String password, String imei, String appchannel, String version, String lang, String versiontype, String versioncode,String appName, DisposableObserver<ResponseBody> subscriber);

    //再次登录
    void loginAgain(UserInfoCoreEntity userInfoCoreEntity, DisposableObserver<ResponseBody> subscriber);

    //退出
    void logout(String userid, String imei, String userversion, String token, DisposableObserver<ResponseBody> subscriber);

    /**
     * Phone, verification code and token travel together, and whatever the outcome, the response
     * body reaches the caller only through the observer.
     */
    void checkLogoutCode(String phone, String verifycode, String token, DisposableObserver<ResponseBody> subscriber);

    //获取OCR请求地址
    void getOcrUrl(DisposableObserver<ResponseBody> subscriber);

    //错误日志上传
    void uploadErr(String userid, String errstr, String token, DisposableObserver<ResponseBody> subscriber);

    //获取消息
    void getMessage(String userid, DisposableObserver<ResponseBody> subscriber);

    //消息上报
    void messageadd(String ids, String userid, String type, DisposableObserver<ResponseBody> subscriber);

    //用户修改密码
    void userchangepwd(String phone, String usrpwd, String version, String versionlang, String channel, DisposableObserver<ResponseBody> subscriber);

    //用户忘记密码
    void userforgetpwd(String phone, String verifycode, String usrpwd, DisposableObserver<ResponseBody> subscriber);

    //获取用户反馈
    void getComments(int from, DisposableObserver<ResponseBody> subscriber);

    //翻译
    void translate(String callback, String keyword, String lang, String from, DisposableObserver<ResponseBody> subscriber);

    //登录验证码
    void sendVerifyCode(String phone, DisposableObserver<ResponseBody> subscriber);

    //验证码校验
    void verifyCodeCheck(String phone,String code,DisposableObserver<ResponseBody> subscriber);

    //注册验证码发送
    void sendPwdCodeRegirst(String phone, DisposableObserver<ResponseBody> subscriber);

    //重置验证码发送
    void sendPwdCodeForget(String phone, DisposableObserver<ResponseBody> subscriber);

    //注册
    void registerUser(String phone, String pwd, String verifycode, DisposableObserver<ResponseBody> subscriber);

    //微信OPENID
    void getWxinOpenid(String scope, String appid, String secret, String code, DisposableObserver<ResponseBody> subscriber);

    //qq
    void loginQq(String phone, String source, DisposableObserver<ResponseBody> subscriber);

    //OCR识别
    void ocr(String userid, String token, String translatedestlang, String[] ocrbase64, DisposableObserver<ResponseBody> subscriber, FileRequestBody.RetrofitCallback retrofitCallback);

    //OCR识别 (走谷歌)
    void ocrGoogle(String userid, String imei, String[] ocrbase64, DisposableObserver<ResponseBody> subscriber, FileRequestBody.RetrofitCallback retrofitCallback);

    //增币
    void operateStar(String token, String type, DisposableObserver<ResponseBody> subscriber);

    // 减少 ocrTimes 次数
    void minusOcrTimes(String token, DisposableObserver<ResponseBody> subscriber);

    //登录验证码
    void getLoginVerificationCode(String phone,String type,String appchannel, String versiontype, String lang,DisposableObserver<ResponseBody> subscriber);

    //登录验证码验证
    void loginVerifyCode(String phone,String code,String version,DisposableObserver<ResponseBody> subscriber);

    //用户行为上报
    void reportPath(Map<String, String> map, DisposableObserver<ResponseBody> subscriber);

    //统计数据更新
    void pageStatisticsUpload( String uses,String data, DisposableObserver<ResponseBody> subscriber);
    //上报初次使用效果
    void uploadUserHabit(String userid,String openCameraMethodId, DisposableObserver<ResponseBody> subscriber);

    /**
     * Both payment calls share one shape: a user id, a body string built by the caller, and the
     * observer. Any order details must already be encoded in body.
     */
    void wxpay(String userId, String body,DisposableObserver<ResponseBody> subscriber);

    void alipay(String userId, String body,DisposableObserver<ResponseBody> subscriber);

    /**
     * Unlike the request methods above, this getter and the ones below return their values
     * directly instead of through an observer.
     */
    Map<String, String> getHeaderMap();

    /**
     * 获取版本名称
     */
    String getVersionName();

    /**
     * 获取版本号
     */
    String getVersionCode();

    /**
     * 获取语种版本号
     */
    String getVersionlang();

    /**
     * 获取游客登录用id
     */
    String getTouristid();

    /**
     * Returned as a String, matching the String versiontype parameters taken by getAdActive,
     * checkVersion, login and getLoginVerificationCode.
     */
    String getVersiontype();

    /**
     * Its type matches the imei arguments of login and logout, so callers can pass the value
     * straight through.
     */
    String getImeiId();

    String getIosversion();

    /**
     * Its type fits the appchannel parameters of login and getLoginVerificationCode and the
     * channel parameter of userchangepwd.
     */
    String getChannel();


}
