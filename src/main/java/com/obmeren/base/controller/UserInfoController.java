/*
 * Keeps one in-memory user record, loaded from UserInfoDaoHelper when the singleton is built, and
 * drives the login, OCR-address, activity-config, invite and star requests sent through
 * AppConverter. Each request carries a request code in its OnSuccessAndFaultSub, and the reply
 * comes back into onSuccess or onFault, which switch on that code. A successful login merges the
 * returned entity into the held record through setUserInfo, which persists it and posts
 * "Refresh_UserInfo" on RxBus, then chains inviteVerify and operateStar. Activity config is cached
 * in memory and in SharedPreferences and read lazily through activeconf(), which most feature
 * getters call with hard-coded fallbacks. The constructor listens for RxUserStateHolder events and
 * writes an encoded JSON backup file on login and logout.
 */
package com.obmeren.base.controller;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.obmeren.base.R;
import com.obmeren.base.app.SDAppLication;
import com.obmeren.base.converter.AppConverter;
import com.obmeren.base.helper.SharedPreferencesHelper;
import com.obmeren.base.helper.daoHelper.UserInfoDaoHelper;
import com.obmeren.base.model.RxHolder.RxUserStateHolder;
import com.obmeren.base.netNew.entity.ActivityConfigEntity;
import com.obmeren.base.netNew.entity.OcrUrlEntity;
import com.obmeren.base.netNew.entity.OperateStarEntity;
import com.obmeren.base.netNew.entity.RefreshEntity;
import com.obmeren.base.netNew.entity.UserInfoCoreEntity;
import com.obmeren.base.netNew.entity.UserInfoLocalSaveEntity;
import com.obmeren.base.netNew.entity.resultModel.ActivityConfigModel;
import com.obmeren.base.netNew.entity.resultModel.OcrUrlModel;
import com.obmeren.base.netNew.entity.resultModel.OperateStarModel;
import com.obmeren.base.netNew.entity.resultModel.UserInfoCoreModel;
import com.obmeren.base.netNew.utils.AddStarOnSuccessAndFaultListener;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultListener;
import com.obmeren.base.netNew.utils.OnSuccessAndFaultSub;
import com.obmeren.base.utils.FileUtils;
import com.obmeren.base.utils.LogUtils;
import com.obmeren.base.utils.PackageAndDeviceUtils;
import com.obmeren.base.utils.StringEncodeUtils;
import com.obmeren.base.utils.ToastUtils;
import com.obmeren.base.view.picker.utils.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户信息管理器，登录状态获取
 */

public class UserInfoController implements OnSuccessAndFaultListener {

    /**
     * Request codes are handed to OnSuccessAndFaultSub and come back unchanged as requestCode in
     * onSuccess and onFault, so each value must stay distinct from the other request codes or
     * replies would land in the wrong case.
     */
    public static final int HTTPCODE_LOGIN_TEL = 1000;//登录请求
    public static final int HTTPCODE_LOGIN_TOURIST = 1001;//游客登录请求
    public static final int HTTPCODE_LOGIN_IMEI = 1002;//IMEI登录
    public static final int HTTPCODE_OCR_URL = 1003;//需要登录的OCR线上地址
    public static final int HTTPCODE_ACTIVTYCONFIG = 1004;//限时有礼
    public static final int HTTPCODE_INVITEVERIFY = 1005;//邀请注册
    public static final int HTTPCODE_OPERATESTAR = 1006;//增币
    public static final int HTTPCODE_OPERATESTAR_AB = 1007;//AB测登录回调
    /**
     * These strings are sent as the type argument of operateStar; every call in this class passes
     * STAR_OPERATE_ALL.
     */
    public static final String STAR_OPERATE_ALL = "all";//增币+增次数
    public static final String STAR_OPERATE_ADD = "adver";//增币+增次数
    public static final String STAR_OPERATE_JUSTADD = "adverWithoutStar";//只增币

    public static final int IDENTITY_STATE_NOLOGIN = 1004;//未登录
    public static final int IDENTITY_STATE_ORDINARY = 1005;//普通用户
    public static final int IDENTITY_STATE_VIP = 1006;//会员

    //缓存文件
    private static final String TEXT_INFO_NAME = "DataInfoBackup.txt";
    /**
     * Both saveToBeifen and getFromBeifen use this full path, the FileUtils.BACKUP_LOCAL directory
     * followed by the file name.
     */
    public static final String TEXT_INFO_PATH = FileUtils.BACKUP_LOCAL + TEXT_INFO_NAME;

    /**
     * Read from the DAO once, when the singleton is created. It may be null if nothing was saved;
     * getLoginState then reports LOGIN_NONE and getAvailableUserInfo substitutes the empty entity.
     * clear() sets it back to null.
     */
    private UserInfoCoreEntity mUserInfoCoreEntity = UserInfoDaoHelper.getInstance().getInfo_Tel();
    /**
     * Returned by getAvailableUserInfo whenever the real record is null. It is one shared object,
     * so setOcrtimes calls made through getAvailableUserInfo while no record exists change this
     * instance.
     */
    private UserInfoCoreEntity mUserInfoCoreEntity_Empty = new UserInfoCoreEntity();

    /**
     * Set by the HTTPCODE_ACTIVTYCONFIG reply, or lazily from SharedPreferences by activeconf().
     * After the first activeconf() call it is never null.
     */
    private ActivityConfigEntity mActivityConfigEntity;

    private OperateStarImpl mOperateStarImpl;

    /**
     * Computed from the held record by getLoginState; only LOGIN_USER enables isUserLogin,
     * isTokenLogin and therefore operateStar.
     */
    public enum LoginState {
        LOGIN_TOURIST,      // 游客登录
        LOGIN_USER,         // 用户登录
        LOGIN_NONE          // 未登录
    }

    private final Disposable mLoginStatusDisposable;

    private static volatile UserInfoController instance = null;

    /**
     * Creation happens inside a lock on the class, so two threads racing on the first call still
     * get one instance. The DAO read and the RxBus subscription in the constructor run once.
     */
    public static UserInfoController getInstance() {
        synchronized (UserInfoController.class) {
            if (instance == null) {
                instance = new UserInfoController();
            }
        }
        return instance;
    }

    private UserInfoController() {
        // Events with other type values are ignored. quit() posts type 5000 itself, so every
        // logout writes a backup flagged as deleted.
        mLoginStatusDisposable = RxBus.singleton().toObservable(RxUserStateHolder.class)
                .subscribe(new Consumer<RxUserStateHolder>() {
                    @Override
                    public void accept(RxUserStateHolder status) throws Exception {
                        //登录成功
                        if (status.type == 1000) {
                            //保存以备份
                            saveToBeifen(false);
                        } else if (status.type == 5000) {//删除用户数据
                            //保存以备份
                            saveToBeifen(true);
                        }
                    }
                });
    }

    //========================================================================
    //============== 1.  服务器调用
    //========================================================================
    //IMEI登陆
    public void loginIMEI() {
        // Sends nine empty strings. The reply comes back as HTTPCODE_LOGIN_IMEI, which onSuccess
        // handles in the same case as the tourist login.
        AppConverter.getBasicSubscribe().login("",
                "",
                "", "", "", "", "", "", "",
                new OnSuccessAndFaultSub(HTTPCODE_LOGIN_IMEI, this, UserInfoCoreModel.class));

    }

    //默认登陆
    public void loginDefault() {
        // Sends the current available record to loginAgain. That record may be the empty entity.
        // The reply code is HTTPCODE_LOGIN_TOURIST. appStart and quit both end up here.
        AppConverter.getBasicSubscribe().loginAgain(UserInfoController.getInstance().getAvailableUserInfo(), new OnSuccessAndFaultSub(HTTPCODE_LOGIN_TOURIST, this, UserInfoCoreModel.class));

    }

    //获得OCRIP
    public void getOcrUrl() {
        // On a reply with state 1, onSuccess stores each non-empty URL under its own
        // SharedPreferences key.
        AppConverter.getBasicSubscribe().getOcrUrl(new OnSuccessAndFaultSub(HTTPCODE_OCR_URL, this, OcrUrlModel.class));
    }

    //========================================================================
    //============== 2.  服务器调用
    //========================================================================
    public boolean isFreeDay() {
        // Reads the flag from the available record, so with no record it reflects the empty
        // entity.
        return getAvailableUserInfo().isIs_free_day();
    }

    //卡片充值渗透是否开启
    public boolean cardIsOpenRecharge() {
        // activeconf() never returns null, so the first check always passes; getData() can still
        // be null. The flag must be exactly 1 and the user must not be VIP. For example,
        // open_vip_id 1 for a VIP user gives false.
        return activeconf() != null
                && activeconf().getData() != null
                && !isVip() && activeconf().getData().getOpen_vip_id() == 1;
    }

    //OCR充值渗透是否开启
    public boolean ocrIsOpenRecharge() {
        return activeconf() != null
                && activeconf().getData() != null
                && !isVip() && activeconf().getData().getOpen_vip_ocr() == 1;
    }

    //获取任务次数
    public int getTaskCount() {
        // Each config getter below returns the server value when config data exists. Otherwise it
        // uses a hard-coded default: 5 here, then 3 banner clicks, OCR ads off, photo limit on,
        // and VIP function on.
        if (activeconf() != null && activeconf().getData() != null) {
            return activeconf().getData().getTaskCount();
        }
        return 5;
    }

    //Banner广告点击次数
    public int getBannerFreeTimeCount() {
        if (activeconf() != null && activeconf().getData() != null) {
            return activeconf().getData().getBannerAdClickCount();
        }
        return 3;
    }

    //Ocr广告开关
    public boolean isOcrAdShow() {
        if (activeconf() != null && activeconf().getData() != null) {
            return activeconf().getData().isOcrAdControl();
        }
        return false;
    }

    //OCR照片导入数量限制
    public boolean isPhotolimitswitch() {
        if (activeconf() != null && activeconf().getData() != null) {
            return activeconf().getData().isPhotolimitswitch();
        }
        return true;
    }

    //会员功能开关
    public boolean isVipFunction() {
        if (activeconf() != null && activeconf().getData() != null) {
            return activeconf().getData().isN_vip();
        }
        return true;
    }

    public void loginAB() {
        // Sends the same loginAgain request as loginDefault but tags the reply
        // HTTPCODE_OPERATESTAR_AB. That case in onSuccess can also post a RefreshEntity on
        // EventBus.
        AppConverter.getBasicSubscribe().loginAgain(getInstance().getAvailableUserInfo(),
                new OnSuccessAndFaultSub(HTTPCODE_OPERATESTAR_AB, this, UserInfoCoreModel.class));
    }

    //大图按钮文字
    public String getNativeUnifiedADBtn() {
        // The default button text is used both when config data is missing and when the configured
        // text is empty.
        if (activeconf() != null && activeconf().getData() != null && !TextUtils.isEmpty(activeconf().getData().getNativeUnifiedADBtn())) {
            return activeconf().getData().getNativeUnifiedADBtn();
        }
        return "立即体验";
    }

    //开屏等待时间，不小于0
    public int getSplashShipDelayTime() {
        // The 500 default only applies without config data. With data present, the server value
        // replaces it, even when that value is 0. Negative values are clamped: -200 gives 0, while
        // 800 stays 800.
        int time = 500;
        if (activeconf() != null && activeconf().getData() != null) {
            time = activeconf().getData().getSplashShipDelayTime();
        }
        if (time < 0) {
            time = 0;
        }
        return time;
    }

    //有token时重新登陆
    public void appStart() {
        // With no token, nothing is sent and the record loaded from the DAO stays as it is.
        if (UserInfoController.getInstance().getAvailableUserInfo().hasToken()) {
            UserInfoController.getInstance().loginDefault();
        }
    }

    /**
     * The result matches isUserLogin; operateStar uses this check to decide whether to send its
     * request.
     */
    public boolean isTokenLogin() {
        //非用户登录，视为未登陆
        if (!isUserLogin()) {
            return false;
        }
        return true;
    }

    public boolean isUserLogin() {
        return getLoginState() == LoginState.LOGIN_USER;
    }

    /**
     * A non-empty openid decides the state before logintype is looked at. For example, openid "x"
     * with logintype 2 is LOGIN_USER. Without an openid, an unlisted logintype such as 6 falls
     * through to LOGIN_NONE.
     */
    public LoginState getLoginState() {
        //没有openid，按登录类型判断
        if (mUserInfoCoreEntity == null || TextUtils.isEmpty(mUserInfoCoreEntity.getOpenid())) {
            //没用户数据或无登录类型，是未登陆
            if ((mUserInfoCoreEntity == null || mUserInfoCoreEntity.getLogintype() == 0)) {
                return LoginState.LOGIN_NONE;
            }
            //登录类型为2或3，是游客
            else if (mUserInfoCoreEntity.getLogintype() == 2 ||
                    mUserInfoCoreEntity.getLogintype() == 3) {
                return LoginState.LOGIN_TOURIST;
            }
            //登录类型为1、4或5，是用户
            else if (mUserInfoCoreEntity.getLogintype() == 1 ||
                    mUserInfoCoreEntity.getLogintype() == 4 ||
                    mUserInfoCoreEntity.getLogintype() == 5
            ) {
                return LoginState.LOGIN_USER;
            }
            return LoginState.LOGIN_NONE;
        }
        //有openid，是用户
        return LoginState.LOGIN_USER;
    }

    public boolean isVip() {
        // Goes through getAvailableUserInfo, so it works even when the held record is null.
        UserInfoCoreEntity availableUserInfo = getAvailableUserInfo();
        return availableUserInfo.isIsvip();
    }

    public boolean isShowWater() {
        // Non-VIP users always get the watermark. A VIP loses it only when the GKConfigController
        // config has hasWaterMark equal to 1.
        if (!UserInfoController.getInstance().isVip()) {
            return true;
        }

        return !(GKConfigController.getInstance().getConfig().getHasWaterMark() == 1);
    }

    //========================================================================
    //============== 3. 用户信息缓存操作
    //========================================================================
    public UserInfoCoreEntity getAvailableUserInfo() {
        // Never returns null, which lets callers chain getters on the result directly.
        UserInfoCoreEntity tmp = getUserInfo();
        if (tmp == null) {
            return mUserInfoCoreEntity_Empty;
        }
        return tmp;
    }

    public UserInfoCoreEntity getUserInfo() {
        return mUserInfoCoreEntity;
    }

    /**
     * The first call adopts the passed object itself. Later calls merge it into the existing
     * object with updata, so anyone holding the old reference sees the new values. Both paths
     * persist and broadcast through saveUserInfo.
     */
    public void setUserInfo(UserInfoCoreEntity info) {
        if (mUserInfoCoreEntity == null) {
            mUserInfoCoreEntity = info;
        } else {
            mUserInfoCoreEntity.updata(info);
        }
        saveUserInfo();
    }

    //是否可以扫描
    public int canOcr() {
        // Returns 1 or 0, not a boolean. VIP is checked first, so a VIP with 0 OCR times still
        // gets 1.
        UserInfoCoreEntity userInfo = getAvailableUserInfo();
        if (isVip()) {
            return 1;
        }
        if (userInfo.getOcrtimes() > 0) {
            return 1;
        }
        return 0;
    }

    //扣取一次扫描次数
    public void reduceOcrTimes() {
        UserInfoCoreEntity userInfo = getAvailableUserInfo();
        // The count is clamped at zero: 0 becomes -1 and then 0. The change stays in memory until
        // something calls saveUserInfo.
        int times = userInfo.getOcrtimes() - 1;
        if (times < 0) {
            times = 0;
        }
        userInfo.setOcrtimes(times);
    }

    public String getToken() {

        // The token is the openid, the same field getLoginState uses to recognise a user login.
        UserInfoCoreEntity data = getAvailableUserInfo();
        if (data != null) {
            return data.getOpenid();
        }
        return "";
    }

    public String getSessionid() {

        UserInfoCoreEntity data = getAvailableUserInfo();
        if (data != null) {
            return data.getSessionid();
        }
        return "";
    }

    /**
     * For non-VIP users the count is compared against the remaining OCR times. With 3 left, count
     * 3 gives true and count 4 gives false.
     */
    public boolean carOcrList(int count) {
        if (isVip()) {
            return true;
        }

        //OCR次数必须不少于扫描数
        return ocrTimes() >= count;
    }

    public int ocrTimes() {
        UserInfoCoreEntity userInfo = getAvailableUserInfo();
        if (isVip()) {
            // Integer.MAX_VALUE makes any count comparison pass for VIP users, as carOcrList
            // relies on.
            return Integer.MAX_VALUE;
        } else {
            return userInfo.getOcrtimes();
        }
    }

    //退出登录
    public void quit() {
        // Merging an empty entity keeps the same object, so the record is reset rather than
        // dropped. Then DAO row 1 is deleted and the emptied record is saved back. The 5000 event
        // triggers a delete-flagged backup. Finally loginDefault sends the now-empty record.
        mUserInfoCoreEntity.updata(new UserInfoCoreEntity());
        UserInfoDaoHelper.getInstance().delete(1L);
        saveUserInfo();
        RxBus.singleton().post(new RxUserStateHolder(5000));
        //退出后，登陆
        loginDefault();
    }

    //用户数据清理
    public void clear() {
        // Unlike quit, nothing is saved or broadcast. Afterwards getAvailableUserInfo returns the
        // empty entity, and the next setUserInfo adopts its argument instead of merging.
        mUserInfoCoreEntity = null;
        UserInfoDaoHelper.getInstance().delete(2L);
        UserInfoDaoHelper.getInstance().delete(1L);
    }

    public void saveUserInfo() {
        // saveInfo_Tel pairs with the getInfo_Tel read done at construction. Subscribers to the
        // "Refresh_UserInfo" string on RxBus redraw from the new data.
        UserInfoDaoHelper.getInstance().saveInfo_Tel(mUserInfoCoreEntity);
        RxBus.singleton().post("Refresh_UserInfo");
    }

    //覆盖扫描次数
    public void setOCRTimes(int times) {
        // Overwrites the count rather than adding to it, then persists and broadcasts through
        // saveUserInfo.
        UserInfoCoreEntity userInfo = getAvailableUserInfo();
        userInfo.setOcrtimes(times);
        saveUserInfo();
    }

    public int getOCRTimes() {
        UserInfoCoreEntity userInfo = getAvailableUserInfo();
        // VIP users get 1 here, while ocrTimes gives them Integer.MAX_VALUE. Callers of the two
        // methods see different numbers for the same VIP user.
        if (userInfo.isIsvip()) {
            return 1;
        }
        if (mUserInfoCoreEntity != null) {
            return mUserInfoCoreEntity.getOcrtimes();
        }
        return 0;
    }

    /**
     * 获取分组：A组为1，B组为2，会员或无分组为0
     *
     * @return
     */
    public int getTestRule() {
        // The checks run in order: no group gives 0, then VIP gives 0 even in group A. Matching is
        // case-sensitive, so "a" also gives 0.
        if (mUserInfoCoreEntity == null || TextUtils.isEmpty(mUserInfoCoreEntity.getTest_group())) {
            return 0;
        }
        if (isVip()) {
            return 0;
        }
        if (mUserInfoCoreEntity.getTest_group().equals("A")) {
            return 1;
        } else if (mUserInfoCoreEntity.getTest_group().equals("B")) {
            return 2;
        }
        return 0;
    }

    /**
     * 可用免广告OCR次数
     *
     * @return
     */
    public int getRuleLimit() {
        // Falls back to 3 when there is no record or the record carries no test rule.
        if (mUserInfoCoreEntity == null || mUserInfoCoreEntity.getTest_rule() == null) {
            return 3;
        }
        return mUserInfoCoreEntity.getTest_rule().ocr_limit;
    }

    /**
     * 是否非会员用户
     */
    public boolean isNewPeople() {
        return !isVip();
    }

    /**
     * 用户注册时间
     */
    public long getUserCreateTime() {
        // The registration time is a string parsed as a long; text that is not a number makes
        // Long.parseLong throw NumberFormatException.
        if (mUserInfoCoreEntity == null || TextUtils.isEmpty(mUserInfoCoreEntity.getRegistertime())) {
            return 0;
        }
        return Long.parseLong(mUserInfoCoreEntity.getRegistertime());
    }

    //========================================================================
    //============== 4. 数据服务返回结果
    //========================================================================
    public boolean isOpenVipTxtOcrLimite() {
        // activeconf() returns the same cached object each time, so checking entity and then
        // calling activeconf() again reads the same config.
        ActivityConfigEntity entity = activeconf();
        if (entity != null && activeconf().getData() != null) {
            return activeconf().getData().getLimit_txtocr() == 1;
        }
        return false;
    }

    //是否开始限制名片扫描功能
    public boolean isOpenCardScanLimite() {
        ActivityConfigEntity entity = activeconf();
        if (entity != null && activeconf().getData() != null) {
            return activeconf().getData().getLimite_cardscan() == 1;
        }
        return false;
    }

    //Excel OCR 广告次数
    public int adExcelOcrCount() {
        // Falls back to 10 without config data; cameraTakeLimite below falls back to 50.
        if (activeconf() != null && activeconf().getData() != null) {
            return activeconf().getData().getAd_excelocr_count();
        }
        return 10;
    }

    //拍照限制次数
    public int cameraTakeLimite() {
        if (activeconf() != null && activeconf().getData() != null) {
            return activeconf().getData().getCamera_take_limite();
        }
        return 50;
    }

    @Override
    public void onSuccess(int requestCode, Object entity) {
        // entity is cast to the model class given when the request was built. Each case's cast
        // must match the class passed to its OnSuccessAndFaultSub.
        switch (requestCode) {
            case HTTPCODE_LOGIN_TEL: //登陆成功
                UserInfoCoreModel userinfObj = (UserInfoCoreModel) entity;
                UserInfoCoreEntity userInfo = userinfObj.getResult();
                // A phone login is stored only when its state is 1. Unlike the tourist and IMEI
                // case, it never records version name and code.
                if (userInfo != null && userInfo.getState() == 1) {
                    getInstance().setUserInfo(userInfo);
                    inviteVerify();

                    // operateStar sends nothing unless the held record now counts as a user login.
                    // A tourist result is stored, but no star request follows; when one does, its
                    // tip is shown as a toast.
                    operateStar(STAR_OPERATE_ALL, new AddStarOnSuccessAndFaultListener() {
                        @Override
                        public void addStarFinish(OperateStarEntity operateStarEntity) {
                            if (operateStarEntity != null && !TextUtils.isEmpty(operateStarEntity.getTip())) {
                                ToastUtils.showNormal(operateStarEntity.getTip());
                            }
                        }
                    });
                }
                break;

            case HTTPCODE_LOGIN_TOURIST: //登陆成功
            case HTTPCODE_LOGIN_IMEI: //登陆成功
                // The version name and code are written whenever a result exists, even when its
                // state is not 1. Only state 1 updates the record and starts the invite and star
                // chain.
                LogUtils.e("1111", "---" + entity.toString());
                userinfObj = (UserInfoCoreModel) entity;
                userInfo = userinfObj.getResult();
                if (userInfo != null) {
                    if (userInfo.getState() == 1) {
                        getInstance().setUserInfo(userInfo);
                        LogUtils.e("netGK", "登录成功 onSuccess:" + userInfo);
                        inviteVerify();

                        operateStar(STAR_OPERATE_ALL, new AddStarOnSuccessAndFaultListener() {
                            @Override
                            public void addStarFinish(OperateStarEntity operateStarEntity) {
                                if (operateStarEntity != null && !TextUtils.isEmpty(operateStarEntity.getTip())) {
                                    ToastUtils.showNormal(operateStarEntity.getTip());
                                }
                            }
                        });
                    }
                    SharedPreferencesHelper.getInstance().put("OLD_VERSION_NAME", PackageAndDeviceUtils.getVerName());
                    SharedPreferencesHelper.getInstance().put("OLD_VERSION_CODE", PackageAndDeviceUtils.getVersionCode());
                }
                break;

            case HTTPCODE_OCR_URL:
                OcrUrlModel ocrUrlModel = (OcrUrlModel) entity;
                OcrUrlEntity result = ocrUrlModel.getResult();
                // Empty fields leave the previously stored URL in place instead of clearing it.
                if (result != null && result.getState() == 1) {
                    String OcrUrl = result.getOcrurl();
                    String OcrMoreurl = result.getOcrmoreurl();
                    String Dourl = result.getDourl();
                    if (!TextUtils.isEmpty(OcrUrl)) {
                        SharedPreferencesHelper.getInstance().put("OcrUrl", OcrUrl);
                    }
                    if (!TextUtils.isEmpty(OcrMoreurl)) {
                        SharedPreferencesHelper.getInstance().put("OcrMoreurl", OcrMoreurl);
                    }
                    if (!TextUtils.isEmpty(Dourl)) {
                        SharedPreferencesHelper.getInstance().put("Dourl", Dourl);
                    }
                }
                break;

            case HTTPCODE_ACTIVTYCONFIG:
                // The result is cached in memory and as JSON, so activeconf() can restore it after
                // a restart. "activity_ready" is posted here and in onFault, so waiting listeners
                // are released on either outcome.
                mActivityConfigEntity = ((ActivityConfigModel) entity).getResult();
                SharedPreferencesHelper.getInstance().put("ActivityConfig_sp", new Gson().toJson(mActivityConfigEntity));

                //配置返回，通知就绪
                RxBus.singleton().post("activity_ready");

                break;

            // The invite reply is only logged; nothing is stored.
            case HTTPCODE_INVITEVERIFY:
                LogUtils.e("netGK", "inviteVerify:" + entity.toString());
                break;

            // Handled like the tourist login, with one extra step: when the returned test group is
            // non-empty and not "N", a RefreshEntity is posted on EventBus.
            case HTTPCODE_OPERATESTAR_AB:
                userinfObj = (UserInfoCoreModel) entity;
                userInfo = userinfObj.getResult();
                //AB测登录，覆盖缓存
                if (userInfo != null) {
                    if (userInfo.getState() == 1) {
                        getInstance().setUserInfo(userInfo);
                        LogUtils.e("netGK", "登录成功2 onSuccess:" + userInfo);
                        inviteVerify();

                        operateStar(STAR_OPERATE_ALL, new AddStarOnSuccessAndFaultListener() {
                            @Override
                            public void addStarFinish(OperateStarEntity operateStarEntity) {
                                if (operateStarEntity != null && !TextUtils.isEmpty(operateStarEntity.getTip())) {
                                    ToastUtils.showNormal(operateStarEntity.getTip());
                                }
                            }
                        });
                    }
                    SharedPreferencesHelper.getInstance().put("OLD_VERSION_NAME", PackageAndDeviceUtils.getVerName());
                    SharedPreferencesHelper.getInstance().put("OLD_VERSION_CODE", PackageAndDeviceUtils.getVersionCode());
                }
                //测试分组不为空且不为N时，通知刷新
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getTest_group()) && !TextUtils.equals(userInfo.getTest_group(), "N")) {
                    EventBus.getDefault().post(new RefreshEntity());
                }
                break;
        }
    }

    /**
     * 发送增币结果，不刷新网页
     */
    public void refreshOperateStarCountNoRefreshWeb(int postionCount) {
        // The posted OcrTimes comes from getOCRTimes, so a VIP user sends 1. refreshWeb is false,
        // so EventBus subscribers can tell this post apart from ones that refresh the web page.
        OperateStarEntity entity = new OperateStarEntity();
        entity.setOcrtimes(UserInfoController.getInstance().getOCRTimes());
        entity.setResult(postionCount);
        entity.setRefreshWeb(false);
        EventBus.getDefault().post(entity);
    }

    private void inviteVerify() {
        // It runs only while SDAppLication.inviteToken is non-empty. It is called after
        // setUserInfo, so getToken already returns the openid from the new login.
        if (!TextUtils.isEmpty(SDAppLication.inviteToken)) {
            AppConverter.getBasicSubscribe().inviteVerify(getToken(), SDAppLication.inviteToken,
                    new OnSuccessAndFaultSub(HTTPCODE_INVITEVERIFY, this, String.class));
        }
    }

    @Override
    public void onFault(int requestCode, String msg) {
        // Only the phone login and the config request react to failure. Any other code falls
        // through silently.
        switch (requestCode) {
            //登录失败
            case HTTPCODE_LOGIN_TEL:
                LogUtils.e("netGK", "登录失败 onFalied:" + msg);
                break;
            //限时有礼
            case HTTPCODE_ACTIVTYCONFIG:
                //失败也通知就绪
                RxBus.singleton().post("activity_ready");
                break;
        }
    }

    //=====================================================================================================================
    //=====================================================================================================================
    //=====================================================================================================================

    /**
     * 首页头像加载
     */
    public static void loadAvatar(final ImageView imageview) {
        //圆角，加载中和失败显示默认头像
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6))
                .placeholder(R.mipmap.ic_usericon_default)
                .error(R.mipmap.ic_usericon_default);

        //加载图像
        String url = "" + UserInfoController.getInstance().getAvailableUserInfo().getHeadimg();
        // The rounded-corner transform and the default avatar for loading and error come from
        // options. The "" + prefix turns a null head image into the text "null" rather than a null
        // model.
        Glide.with(imageview.getContext()).load(url).apply(options).into(imageview);
    }

    /**
     * 加载VIP标签
     */
    public static void loadVipSign(final ImageView loadImagView, final TextView loadNameView, final TextView loadContentView) {
        //普通用户
        if (!UserInfoController.getInstance().isVip()) {
            // The VIP and non-VIP blocks are separate if statements, each calling isVip, so all
            // three views are set on either path.
            loadImagView.setImageResource(R.mipmap.vip_0);
            loadNameView.setText("普通用户");
            loadContentView.setText("成为超级会员");
        }

        //会员
        if (UserInfoController.getInstance().isVip()) {
            // The VIP branch swaps in a different image and both text labels.
            loadImagView.setImageResource(R.mipmap.vip_1);
            loadNameView.setText("尊贵会员");
            loadContentView.setText("您是超级会员");
        }
    }

    /**
     * 首页昵称加载
     */
    public static void loadNickname(TextView loadView) {
        // Users who are not logged in see the login prompt. Logged-in users get their nickname, or
        // their phone number when the nickname is empty. The "" + in setText turns a null value
        // into "null".
        String nameStr = "登录/注册";
        if (UserInfoController.getInstance().isUserLogin()) {
            nameStr = UserInfoController.getInstance().getAvailableUserInfo().getNickname();

            if (TextUtils.isEmpty(nameStr)) {
                nameStr = UserInfoController.getInstance().getAvailableUserInfo().getTel();
            }
        }

        //加载对象
        loadView.setText("" + nameStr);
    }

    //用户活动配置，内存为空时读取本地缓存
    public ActivityConfigEntity activeconf() {
        // The memory copy is used first, then the JSON saved by onSuccess. If both are missing, an
        // empty ActivityConfigEntity is created, so callers never get null but may get null data.
        if (mActivityConfigEntity == null) {
            String configSpData = (String) SharedPreferencesHelper.getInstance().get("ActivityConfig_sp", "");
            if (!TextUtils.isEmpty(configSpData)) {
                mActivityConfigEntity = new Gson().fromJson(configSpData, ActivityConfigEntity.class);
            }
        }

        //空处理
        if (mActivityConfigEntity == null) {
            mActivityConfigEntity = new ActivityConfigEntity();
        }

        return mActivityConfigEntity;
    }

    //======================================================================================
    //===========================获得用户活动数据==================================
    //======================================================================================
    public void operateStar(String type, AddStarOnSuccessAndFaultListener mListener) {
        // Sends only while isTokenLogin is true. The reply code HTTPCODE_OPERATESTAR goes to the
        // caller's listener, not to this controller, so onSuccess has no case for it.
        if (isTokenLogin()) {
            AppConverter.getBasicSubscribe().operateStar(
                    getToken(),
                    type,
                    new OnSuccessAndFaultSub(HTTPCODE_OPERATESTAR, mListener, OperateStarModel.class));
        }
    }

    /**
     * 增币完成回调
     */
    public interface OperateStarImpl {
        /**
         * Callback shape for a finished star operation, which receives the returned
         * OperateStarEntity.
         */
        void operateStarFinish(OperateStarEntity starEntity);
    }

    //======================================================================================
    //===========================获得用户活动数据==================================
    //======================================================================================
    //限时有礼
    public void getActiveconf() {
        // The reply is handled under HTTPCODE_ACTIVTYCONFIG in onSuccess or onFault, and both post
        // "activity_ready".
        AppConverter.getBasicSubscribe().activeconf(new OnSuccessAndFaultSub(HTTPCODE_ACTIVTYCONFIG, this, ActivityConfigModel.class));
    }

    //==========获得文件备份===============
    public UserInfoLocalSaveEntity getFromBeifen() throws IOException {
        // It needs a current activity that is a FragmentActivity; otherwise it returns null
        // without touching the file. The file text is decoded with StringEncodeUtils before JSON
        // parsing, and blank text gives null.
        Activity context = SDAppLication.mCurrentActivity;
        if (context != null && context instanceof FragmentActivity) {
            //读权限
            int readStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readStoragePermission == PackageManager.PERMISSION_DENIED) {
                //操作数据
                File file = new File(TEXT_INFO_PATH);
                String text = FileUtils.txt2String(file);
                text = StringEncodeUtils.decode(text);
                if (TextUtils.isEmpty(text.trim())) {
                    return null;
                } else {
                    UserInfoLocalSaveEntity backInfo = new Gson().fromJson(text, UserInfoLocalSaveEntity.class);
                    return backInfo;
                }
            }
        }
        return null;
    }

    //=========保存文件备份=====================================
    public String saveToBeifen(boolean isDelete) {
        try {
            // It builds a backup with the current time as id, the delete flag, the app version
            // name and code, and the available user record. The record is turned to JSON, encoded,
            // and written. It returns what createTxt returns, or "" when there is no activity, the
            // write is skipped, or any exception is caught.
            Activity context = SDAppLication.mCurrentActivity;
            if (context != null) {
                //写权限
                int writeStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (writeStoragePermission == PackageManager.PERMISSION_DENIED) {
                    //写入备份
                    long uiId = System.currentTimeMillis();
                    UserInfoLocalSaveEntity backInfo = new UserInfoLocalSaveEntity(uiId, isDelete, PackageAndDeviceUtils.getVerName(), PackageAndDeviceUtils.getVersionCode(), UserInfoController.getInstance().getAvailableUserInfo());
                    //保存数据
                    String txt = new Gson().toJson(backInfo);
                    txt = StringEncodeUtils.encode(txt);
                    txt = FileUtils.createTxt(TEXT_INFO_PATH, txt);
                    return txt;
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    public int getAdMode() {
        // Returns 4 whatever the user or config; vipPageShowType likewise always returns 2.
        return 4;
    }

    public int vipPageShowType() {
        return 2;
    }
}
