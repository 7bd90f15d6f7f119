/*
 * Implements BasicSubscribeImpl by building one shared Retrofit client for SDApi and turning each
 * interface method into a single API call. Each request method fills in device and app values from
 * this class's own getters or from SharedPreferences, then hands the resulting Observable to
 * toSubscribe, which runs it on the IO scheduler and delivers the raw ResponseBody to the caller's
 * observer on the main thread. loginWx, loginQq, loginAgain and loginVerifyCode share one helper
 * that fills the fixed slots of api().login.
 */
package lorroza.scanner.android.net;

import android.os.Build;

import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.controller.UserInfoController;
import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.netNew.entity.UserInfoCoreEntity;
import com.obmeren.base.netNew.fileUpload.FileRequestBody;
import com.obmeren.base.netNew.netsubscribe.BasicSubscribeImpl;
import com.obmeren.base.utils.PackageAndDeviceUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lorroza.scanner.android.R;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 接口实现：Retrofit + RxJava 调用 SDApi，服务器地址取自字符串资源 api_base_url
 */
public class SDBasicSubscribe implements BasicSubscribeImpl {

    /**
     * Built lazily by api() and then reused by every call for the life of the process.
     */
    private static SDApi sApi;

    /**
     * Synchronized so concurrent first calls build only one instance; the app context must already
     * be available, since the base URL is read from its resources.
     */
    private static synchronized SDApi api() {
        if (sApi == null) {
            // Only the read timeout is raised to 60 seconds; the other timeouts keep the OkHttp
            // defaults.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            // With no converter factory, bodies pass as raw RequestBody and ResponseBody, which
            // Retrofit handles built in; the RxJava2 adapter makes the calls return Observable.
            sApi = new Retrofit.Builder()
                    .baseUrl(SDAppLication.getAppContext().getString(R.string.api_base_url))
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(SDApi.class);
        }
        return sApi;
    }

    /**
     * Network work runs on the IO scheduler and the observer's callbacks on the main thread;
     * disposing the observer is left to the caller.
     */
    private static void toSubscribe(Observable<ResponseBody> observable, DisposableObserver<ResponseBody> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private static RequestBody text(String value) {
        // A null value becomes an empty text/plain body.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    private static String sp(String key) {
        // Reads a stored value with the empty string as its default and casts it to String, so a
        // value stored under another type throws ClassCastException.
        return (String) SharedPreferencesHelper.getInstance().get(key, "");
    }

    //图片文件，上传时报告进度
    private static Map<String, RequestBody> fileParts(String[] paths, FileRequestBody.RetrofitCallback retrofitCallback) {
        // The key text closes the part name after file and appends a filename attribute holding
        // the file's name; two paths with the same file name share a key, so only the last one
        // stays in the map.
        Map<String, RequestBody> parts = new HashMap<>();
        for (String path : paths) {
            File file = new File(path);
            parts.put("file\"; filename=\"" + file.getName(),
                    new FileRequestBody(RequestBody.create(MediaType.parse("image/jpeg"), file), retrofitCallback));
        }
        return parts;
    }

    private Observable<ResponseBody> login(String tel, String verifycode, String imei, String openid, String authchannel,
                                           String accesstoken, String token, String version) {
        // Fills the fixed slots of the fifteen-argument api().login with the client name from
        // AppConverter, getVersionlang() and getVersiontype(), leaves four other slots null, and
        // places the caller's eight values in between.
        return api().login(AppConverter.getLoginClientName(), tel, null, verifycode, imei, openid, null, authchannel,
                getVersionlang(), accesstoken, token, getVersiontype(), version, null, null);
    }

    @Override
    public void loginWx(String code, DisposableObserver<ResponseBody> subscriber) {
        // The authorization code goes into the openid slot and the channel is "wx"; the IMEI and
        // version name come from this class.
        toSubscribe(login(null, null, getImeiId(), code, "wx", null, null, getVersionName()), subscriber);
    }

    @Override
    public void getProductList(DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().getProductList(getVersiontype()), subscriber);
    }

    @Override
    public void logBuyVipModal(String userid, String productid, String source, DisposableObserver<ResponseBody> subscriber) {
        // The API takes source before productid, the reverse of this method's parameter order.
        toSubscribe(api().logBuyVipModal(userid, source, productid), subscriber);
    }

    @Override
    public void uploadForWxMiniShare(String userid, String type, String eventtype, String name, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().uploadForWxMiniShare(userid, type, eventtype, name), subscriber);
    }

    @Override
    public void inviteVerify(String phone, String code, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().inviteVerify(phone, code), subscriber);
    }

    @Override
    public void estatetransfer(String userid, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().estatetransfer(getVersionlang(), userid, getImeiId()), subscriber);
    }

    @Override
    public void for7daysOfShare(String userid, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().for7daysOfShare(getVersionlang(), getIosversion(), getImeiId(), userid), subscriber);
    }

    @Override
    public void for7daysOfPraise(String phone, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().for7daysOfPraise(getVersionlang(), getIosversion(), getImeiId(), phone), subscriber);
    }

    @Override
    public void activeconf(DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().activeconf(), subscriber);
    }

    @Override
    public void activeMemberNum(DisposableObserver<ResponseBody> subscriber) {
        // Sends today's date as year-month-day with dashes, taken in the device's default time
        // zone.
        toSubscribe(api().activeMemberNum(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())), subscriber);
    }

    @Override
    public void getAdActive(String phone, String csid, String productid, String versiontype, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().getAdActive(phone, csid, productid, versiontype), subscriber);
    }

    @Override
    public void checkVersion(String versiontype, String versionlang, DisposableObserver<ResponseBody> subscriber) {
        // The current token from UserInfoController fills both of the first two parameters.
        String token = UserInfoController.getInstance().getToken();
        toSubscribe(api().checkVersion(token, token, getChannel(), getVersionCode(), getVersionName(), getImeiId(),
                versionlang, versiontype), subscriber);
    }

    @Override
    public void login(String phone, String password, String imei, String appchannel, String version, String lang, String versiontype, String versioncode, String appName, DisposableObserver<ResponseBody> subscriber) {
        // An imei that is null or empty falls back to the stored IMEI_ID; language, type and
        // version name come from this class's getters.
        toSubscribe(api().login(AppConverter.getLoginClientName(), phone, password, null,
                imei == null || imei.isEmpty() ? getImeiId() : imei, null, null, appchannel,
                getVersionlang(), null, null, getVersiontype(), getVersionName(), null, null), subscriber);
    }

    @Override
    public void loginAgain(UserInfoCoreEntity userInfoCoreEntity, DisposableObserver<ResponseBody> subscriber) {
        // Rebuilds a login from the saved user: the phone number goes into tel, the saved openid
        // into the token slot, and the version is read from the stored OLD_VERSION_NAME.
        toSubscribe(login(userInfoCoreEntity.getTel(), null, getImeiId(), null, null, null,
                userInfoCoreEntity.getOpenid(), sp("OLD_VERSION_NAME")), subscriber);
    }

    @Override
    public void logout(String userid, String imei, String userversion, String token, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().logout(userid, userversion, token, imei), subscriber);
    }

    @Override
    public void checkLogoutCode(String phone, String verifycode, String token, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().checkLogoutCode(phone, verifycode, "logout"), subscriber);
    }

    @Override
    public void getOcrUrl(DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().getOcrUrl(getVersionlang(), getImeiId()), subscriber);
    }

    @Override
    public void uploadErr(String userid, String errstr, String token, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().uploadErr(userid, token, getImeiId(), errstr), subscriber);
    }

    @Override
    public void getMessage(String userid, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().getMessage(userid), subscriber);
    }

    @Override
    public void messageadd(String ids, String userid, String type, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().messageadd(getVersionlang(), userid, ids, type), subscriber);
    }

    @Override
    public void userchangepwd(String phone, String usrpwd, String version, String versionlang, String channel, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().userchangepwd(versionlang, phone, version, channel, usrpwd, usrpwd), subscriber);
    }

    @Override
    public void userforgetpwd(String phone, String verifycode, String usrpwd, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().userforgetpwd(getVersionlang(), phone, usrpwd, verifycode, getVersiontype()), subscriber);
    }

    @Override
    public void getComments(int from, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().getComments(from), subscriber);
    }

    //翻译地址为geturl返回的Dourl
    @Override
    public void translate(String callback, String keyword, String lang, String from, DisposableObserver<ResponseBody> subscriber) {
        // The target address is read from preferences at each call, so a newly stored Dourl takes
        // effect on the next request.
        toSubscribe(api().translate(callback, keyword, lang, from, sp("Dourl")), subscriber);
    }

    @Override
    public void sendVerifyCode(String phone, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().sendcodelogin(getVersionlang(), phone), subscriber);
    }

    @Override
    public void verifyCodeCheck(String phone, String code, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().verifyCodeCheck(getVersionlang(), phone, code), subscriber);
    }

    @Override
    public void sendPwdCodeRegirst(String phone, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().sendPwdCodeRegirst(getVersionlang(), phone), subscriber);
    }

    @Override
    public void sendPwdCodeForget(String phone, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().sendPwdCodeForget(getVersionlang(), phone), subscriber);
    }

    @Override
    public void registerUser(String phone, String pwd, String verifycode, DisposableObserver<ResponseBody> subscriber) {
        // The tourist id sent here is the same stored IMEI_ID, and the OS release string fills the
        // last parameter.
        toSubscribe(api().registerUser(getVersionlang(), getTouristid(), getImeiId(), phone, pwd, verifycode,
                getVersiontype(), getChannel(), getIosversion()), subscriber);
    }

    @Override
    public void getWxinOpenid(String scope, String appid, String secret, String code, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().getWXtoken(scope, appid, secret, code), subscriber);
    }

    @Override
    public void loginQq(String phone, String source, DisposableObserver<ResponseBody> subscriber) {
        // The value passed as phone goes into the openid slot, with source in the accesstoken slot
        // and the channel "qq".
        toSubscribe(login(null, null, getImeiId(), phone, "qq", source, null, getVersionName()), subscriber);
    }

    //识别地址为geturl返回的OcrUrl，translatedestlang为识别类型
    @Override
    public void ocr(String userid, String token, String translatedestlang, String[] ocrbase64, DisposableObserver<ResponseBody> subscriber, FileRequestBody.RetrofitCallback retrofitCallback) {
        Map<String, RequestBody> parts = fileParts(ocrbase64, retrofitCallback);
        // translatedestlang is added as an extra text part keyed template, alongside the file
        // parts.
        parts.put("template", text(translatedestlang));
        // userid and token go as text parts; the target address is read from the stored OcrUrl at
        // call time.
        toSubscribe(api().ocrGoogle(text(userid), text(token), parts, sp("OcrUrl")), subscriber);
    }

    @Override
    public void ocrGoogle(String userid, String imei, String[] ocrbase64, DisposableObserver<ResponseBody> subscriber, FileRequestBody.RetrofitCallback retrofitCallback) {
        // Same upload as ocr but without a template part, with imei in the second text part and
        // the address from the stored OcrMoreurl.
        toSubscribe(api().ocrGoogle(text(userid), text(imei), fileParts(ocrbase64, retrofitCallback), sp("OcrMoreurl")), subscriber);
    }

    @Override
    public void operateStar(String token, String type, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().operateStar(token, type), subscriber);
    }

    @Override
    public void minusOcrTimes(String token, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().minusOcrTimes(token), subscriber);
    }

    @Override
    public void getLoginVerificationCode(String phone, String type, String appchannel, String versiontype, String lang, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().getLoginVerificationCode(phone, appchannel, type, versiontype, lang), subscriber);
    }

    @Override
    public void loginVerifyCode(String phone, String code, String version, DisposableObserver<ResponseBody> subscriber) {
        // Code login: phone and code go into the tel and verifycode slots, and the caller's
        // version is sent instead of getVersionName().
        toSubscribe(login(phone, code, getImeiId(), null, null, null, null, version), subscriber);
    }

    @Override
    public void reportPath(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().reportPath(map), subscriber);
    }

    @Override
    public void pageStatisticsUpload(String uses, String data, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().pageStatisticsUpload(getTouristid(), uses, data), subscriber);
    }

    @Override
    public void uploadUserHabit(String userid, String openCameraMethodId, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().uploadUserHabit(userid, openCameraMethodId), subscriber);
    }

    @Override
    public void wxpay(String userId, String body, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().wxpay(userId, body), subscriber);
    }

    @Override
    public void alipay(String userId, String body, DisposableObserver<ResponseBody> subscriber) {
        toSubscribe(api().alipay(userId, body), subscriber);
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // A fresh map on each call with five entries: version name and code, language, channel and
        // the stored IMEI_ID under keychain.
        Map<String, String> map = new HashMap<>();
        map.put("versionname", getVersionName());
        map.put("versioncode", getVersionCode());
        map.put("versionlang", getVersionlang());
        map.put("channel", getChannel());
        map.put("keychain", getImeiId());
        return map;
    }

    @Override
    public String getVersionName() {
        return PackageAndDeviceUtils.getVerName();
    }

    @Override
    public String getVersionCode() {
        return String.valueOf(PackageAndDeviceUtils.getVersionCode());
    }

    @Override
    public String getVersionlang() {
        // A fixed value, not read from the device locale.
        return "cn";
    }

    @Override
    public String getTouristid() {
        // Tourist id and IMEI id are always the same value.
        return getImeiId();
    }

    @Override
    public String getVersiontype() {
        return "android";
    }

    @Override
    public String getImeiId() {
        // Read from preferences on every call, so each request sends whatever IMEI_ID holds at
        // that moment.
        return sp("IMEI_ID");
    }

    @Override
    public String getIosversion() {
        // Sent by for7daysOfShare, for7daysOfPraise and registerUser as the OS release.
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getChannel() {
        return AppConverter.getAppChannel();
    }
}
