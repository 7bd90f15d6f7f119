/*
 * Holds the user's account state: VIP flag and expiry, OCR counts, login credentials and session
 * tokens, sign-in status, profile fields, an ad-display flag, and an A/B test group and rule. An
 * instance can be restored from a stored UserInfoDaoEntity by parsing its JSON text with fastjson,
 * copied from another instance, or overwritten in place through updata. All three paths copy the
 * same twenty-eight fields by direct assignment and leave isEmpty out. Because the fields are
 * assigned directly, none of these paths runs setIsvip, the one setter with a side effect on the
 * shared GKConfigController config.
 */
package com.obmeren.base.netNew.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obmeren.base.controller.GKConfigController;
import com.obmeren.base.helper.daoHelper.entity.UserInfoDaoEntity;
import com.obmeren.base.netNew.entity.base.NetBaseEntity;

/**
 * desc 用户信息
 */
public class UserInfoCoreEntity extends NetBaseEntity {
    /**
     * The fields are package-private, which lets the copy paths below read source fields directly.
     */
    int state;
    String message;
    boolean isvip;
    int logintype = 0;
    String expiretime;
    int ocrtimes;
    String tel;
    String password;
    String iosversionid;
    String sessionid;
    String token;
    String messagestate;
    int romspace = 0;
    int totalocrtimes = 0;
    int signcount;
    boolean signstate;
    String registertime;
    boolean comment;
    boolean share;
    String openid;
    String nickname;
    String headimg;
    int cloud_count;
    String userId;
    boolean is_free_day;
    /**
     * is_show_ad starts true and test_group starts as an empty string rather than null, and an
     * instance from the no-argument constructor keeps these values until they are set.
     */
    boolean is_show_ad = true;
    String test_group = "";
    UserAbRuleEntity test_rule;

    /**
     * isEmpty is assigned only through setEmpty and the all-arguments constructor; the DAO and
     * copy constructors leave it false, and updata keeps the target's existing value.
     */
    boolean isEmpty = false;

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public UserInfoCoreEntity() {
    }

    /**
     * A null DAO entity returns at once and leaves the field defaults (is_show_ad true, isEmpty
     * false). Otherwise the stored user-info string is parsed into a temporary instance, whose
     * fields are copied one by one before it is discarded.
     */
    public UserInfoCoreEntity(UserInfoDaoEntity userInfoEntity) {
        if (userInfoEntity == null) {
            return;
        }
        // If parsing yields null, the first read of source.state throws NullPointerException, so
        // the stored string must hold a JSON object.
        UserInfoCoreEntity source = JSON.parseObject(userInfoEntity.getUserInfo(), UserInfoCoreEntity.class);
        this.state = source.state;
        this.message = source.message;
        this.isvip = source.isvip;
        this.logintype = source.logintype;
        this.expiretime = source.expiretime;
        this.ocrtimes = source.ocrtimes;
        this.tel = source.tel;
        this.password = source.password;
        this.iosversionid = source.iosversionid;
        this.sessionid = source.sessionid;
        this.token = source.token;
        this.messagestate = source.messagestate;
        this.romspace = source.romspace;
        this.totalocrtimes = source.totalocrtimes;

        this.comment = source.comment;
        this.share = source.share;
        this.signcount = source.signcount;
        this.signstate = source.signstate;
        this.registertime = source.registertime;
        this.nickname = source.nickname;
        this.headimg = source.headimg;
        this.openid = source.openid;
        this.cloud_count = source.cloud_count;
        this.userId = source.userId;
        this.is_show_ad = source.is_show_ad;
        this.is_free_day = source.is_free_day;

        this.test_group = source.test_group;
        this.test_rule = source.test_rule;
    }

    /**
     * Sets every field from its parameters except test_group and test_rule, which stay an empty
     * string and null. The last two booleans come in the order isEmpty then is_show_ad, which is
     * easy to swap at call sites. isvip is assigned directly, so no watermark config is written.
     */
    public UserInfoCoreEntity(int state, String message, boolean isvip, int logintype, String expiretime, int ocrtimes, String tel, String password, String iosversionid, String sessionid, String token, String messagestate, int romspace, int totalocrtimes, int signcount, boolean signstate, String registertime, boolean comment, boolean share, String openid, String nickname, String headimg, int cloud_count, String userId, boolean is_free_day, boolean isEmpty, boolean is_show_ad) {
        this.state = state;
        this.message = message;
        this.isvip = isvip;
        this.logintype = logintype;
        this.expiretime = expiretime;
        this.ocrtimes = ocrtimes;
        this.tel = tel;
        this.password = password;
        this.iosversionid = iosversionid;
        this.sessionid = sessionid;
        this.token = token;
        this.messagestate = messagestate;
        this.romspace = romspace;
        this.totalocrtimes = totalocrtimes;
        this.signcount = signcount;
        this.signstate = signstate;
        this.registertime = registertime;
        this.comment = comment;
        this.share = share;
        this.openid = openid;
        this.nickname = nickname;
        this.headimg = headimg;
        this.cloud_count = cloud_count;
        this.userId = userId;
        this.is_free_day = is_free_day;
        this.isEmpty = isEmpty;
        this.is_show_ad = is_show_ad;
    }

    /**
     * Copies references as they are, so test_rule is shared with source and changes to it show
     * through both objects; source must not be null.
     */
    public UserInfoCoreEntity(UserInfoCoreEntity source) {
        this.state = source.state;
        this.message = source.message;
        this.isvip = source.isvip;
        this.logintype = source.logintype;
        this.expiretime = source.expiretime;
        this.ocrtimes = source.ocrtimes;
        this.tel = source.tel;
        this.password = source.password;
        this.iosversionid = source.iosversionid;
        this.sessionid = source.sessionid;
        this.token = source.token;
        this.messagestate = source.messagestate;
        this.romspace = source.romspace;
        this.totalocrtimes = source.totalocrtimes;

        this.comment = source.comment;
        this.share = source.share;
        this.signcount = source.signcount;
        this.signstate = source.signstate;
        this.registertime = source.registertime;
        this.nickname = source.nickname;
        this.headimg = source.headimg;
        this.openid = source.openid;
        this.cloud_count = source.cloud_count;
        this.userId = source.userId;
        this.is_show_ad = source.is_show_ad;
        this.is_free_day = source.is_free_day;

        this.test_group = source.test_group;
        this.test_rule = source.test_rule;
    }

    /**
     * Decides by openid alone, not by token: a null or empty openid gives false, and any non-empty
     * one, such as "abc", gives true.
     */
    public boolean hasToken() {
        return openid == null || TextUtils.isEmpty(openid) ? false : true;
    }

    /**
     * Overwrites this instance in place rather than building a new one, so every holder of this
     * reference sees the new values, while its own isEmpty stays as it was; source must not be
     * null.
     */
    public void updata(UserInfoCoreEntity source) {
        this.state = source.state;
        this.message = source.message;
        this.isvip = source.isvip;
        this.logintype = source.logintype;
        this.expiretime = source.expiretime;
        this.ocrtimes = source.ocrtimes;
        this.tel = source.tel;
        this.password = source.password;
        this.iosversionid = source.iosversionid;
        this.sessionid = source.sessionid;
        this.token = source.token;
        this.messagestate = source.messagestate;
        this.romspace = source.romspace;
        this.totalocrtimes = source.totalocrtimes;

        this.comment = source.comment;
        this.share = source.share;
        this.signcount = source.signcount;
        this.signstate = source.signstate;
        this.registertime = source.registertime;
        this.nickname = source.nickname;
        this.headimg = source.headimg;
        this.openid = source.openid;
        this.cloud_count = source.cloud_count;
        this.userId = source.userId;
        this.is_show_ad = source.is_show_ad;
        this.is_free_day = source.is_free_day;

        this.test_group = source.test_group;
        this.test_rule = source.test_rule;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isIsvip() {
        return isvip;
    }

    /**
     * Passing true also sets the shared config's watermark value to 1 and saves the config, and it
     * does so on every call; passing false changes only this field and leaves the config
     * untouched.
     */
    public void setIsvip(boolean isvip) {
        this.isvip = isvip;
        if (isvip) {
            GKConfigController.getInstance().getConfig().setHasWaterMark(1);
            GKConfigController.getInstance().saveConfig();
        }
    }

    public int getLogintype() {
        return logintype;
    }

    public void setLogintype(int logintype) {
        this.logintype = logintype;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public int getOcrtimes() {
        return ocrtimes;
    }

    public void setOcrtimes(int ocrtimes) {
        this.ocrtimes = ocrtimes;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIosversionid() {
        return iosversionid;
    }

    public void setIosversionid(String iosversionid) {
        this.iosversionid = iosversionid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMessagestate() {
        return messagestate;
    }

    public void setMessagestate(String messagestate) {
        this.messagestate = messagestate;
    }

    public int getRomspace() {
        return romspace;
    }

    public void setRomspace(int romspace) {
        this.romspace = romspace;
    }

    public int getTotalocrtimes() {
        return totalocrtimes;
    }

    public void setTotalocrtimes(int totalocrtimes) {
        this.totalocrtimes = totalocrtimes;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public int getSigncount() {
        return signcount;
    }

    public void setSigncount(int signcount) {
        this.signcount = signcount;
    }

    public boolean isSignstate() {
        return signstate;
    }

    public void setSignstate(boolean signstate) {
        this.signstate = signstate;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getCloud_count() {
        return cloud_count;
    }

    public void setCloud_count(int cloud_count) {
        this.cloud_count = cloud_count;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isIs_free_day() {
        return is_free_day;
    }

    public void setIs_free_day(boolean is_free_day) {
        this.is_free_day = is_free_day;
    }

    public boolean isIs_show_ad() {
        return is_show_ad;
    }

    public void setIs_show_ad(boolean is_show_ad) {
        this.is_show_ad = is_show_ad;
    }

    /**
     * Reads as an empty string on a fresh or all-arguments-constructed instance, but as null after
     * copying from a source whose test_group was null.
     */
    public String getTest_group() {
        return test_group;
    }

    public void setTest_group(String test_group) {
        this.test_group = test_group;
    }

    /**
     * May be null, because the all-arguments constructor never sets it and the copy paths pass
     * along whatever the source held.
     */
    public UserAbRuleEntity getTest_rule() {
        return test_rule;
    }

    public void setTest_rule(UserAbRuleEntity test_rule) {
        this.test_rule = test_rule;
    }

    /**
     * Renders all twenty-nine fields, including isEmpty and test_rule, which is printed through
     * its own toString and shows as "null" when unset.
     */
    @Override
    public String toString() {
        return "UserInfoCoreEntity{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", isvip=" + isvip +
                ", logintype=" + logintype +
                ", expiretime='" + expiretime + '\'' +
                ", ocrtimes=" + ocrtimes +
                ", tel='" + tel + '\'' +
                ", password='" + password + '\'' +
                ", iosversionid='" + iosversionid + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", token='" + token + '\'' +
                ", messagestate='" + messagestate + '\'' +
                ", romspace=" + romspace +
                ", totalocrtimes=" + totalocrtimes +
                ", signcount=" + signcount +
                ", signstate=" + signstate +
                ", registertime='" + registertime + '\'' +
                ", comment=" + comment +
                ", share=" + share +
                ", openid='" + openid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headimg='" + headimg + '\'' +
                ", cloud_count=" + cloud_count +
                ", userId='" + userId + '\'' +
                ", is_free_day=" + is_free_day +
                ", is_show_ad=" + is_show_ad +
                ", test_group='" + test_group + '\'' +
                ", test_rule=" + test_rule +
                ", isEmpty=" + isEmpty +
                '}';
    }
}
