/*
 * Carries a remotely fetched app configuration: a string state and message, plus a DataBean of
 * limits, switches, ad unit ids, a payment display mode and reward texts. DataBean consists almost
 * entirely of plain fields with getter and setter pairs, so whatever fills it decides the values.
 * Fields with an initializer keep that value until assigned; the rest start at 0, false or null.
 * The one derived accessor turns the comma-separated cold-start ad id string into a fresh list on
 * every call. No method checks ranges or consistency between fields.
 */
package com.obmeren.base.netNew.entity;

import android.text.TextUtils;

import com.obmeren.base.netNew.entity.base.NetBaseEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data field stays null until setData is called, so callers reading getData() must allow for
 * null.
 */
public class ActivityConfigEntity extends NetBaseEntity {

    private String state;
    private String message;
    private DataBean data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static so it can be created on its own, without an enclosing ActivityConfigEntity
     * instance.
     */
    public static class DataBean {
        /**
         * 拍照扫描图片限制数量
         */
        private int camera_take_limite = 50;

        /**
         * Returns the scan-photo cap, which is 50 unless something assigns another value; no lower
         * or upper bound is enforced.
         */
        public int getCamera_take_limite() {
            return camera_take_limite;
        }

        public void setCamera_take_limite(int camera_take_limite) {
            this.camera_take_limite = camera_take_limite;
        }

        /**
         * These fields have no initializer, so an unset int reads 0, a boolean false and a String
         * null.
         */
        private int newSplashAdMode;
        /**
         * This field and BannerAdClickCount begin with a capital letter, while their accessors use
         * the usual lower-case bean names, so a mapper that matches by field name sees a different
         * name from one that matches by accessor.
         */
        private boolean Photolimitswitch;

        private int ad_excelocr_count;
        private int BannerAdClickCount;
        private boolean ocrAdControl;
        private int skipadslimit;
        private int splashShipDelayTime;
        private String purchasetips;
        private String sharedesc;
        private int newuserocrcount;
        private boolean n_vip;

        private int limit_txtocr = 0;

        private int limite_cardscan = 0;

        public int getLimite_cardscan() {
            return limite_cardscan;
        }

        public void setLimite_cardscan(int limite_cardscan) {
            this.limite_cardscan = limite_cardscan;
        }

        /**
         * 如果这个配置为0   开通vip 显示 3款  支付方式
         * 如果这个配置为1  开通vip  正常显示支付方式
         * 如果这个配置为2   开通vip  只显示 微信支付
         */
        private int vip_payment_type = 1;

        /**
         * Returns the raw mode, 1 by default; the value is not checked against 0, 1 and 2, so any
         * other number reaches the caller unchanged.
         */
        public int getVip_payment_type() {
            return vip_payment_type;
        }

        public void setVip_payment_type(int vip_payment_type) {
            this.vip_payment_type = vip_payment_type;
        }

        public int getLimit_txtocr() {
            return limit_txtocr;
        }

        public void setLimit_txtocr(int limit_txtocr) {
            this.limit_txtocr = limit_txtocr;
        }

        public boolean isN_vip() {
            return n_vip;
        }

        public void setN_vip(boolean n_vip) {
            this.n_vip = n_vip;
        }

        /**
         * Builds a new ArrayList on each call, so callers may change it without affecting this
         * bean or later calls. Null or empty input gives an empty list, and "a,b" gives [a, b].
         * Entries are not trimmed, so "a, b" yields " b" with its leading space, and a leading
         * comma yields an empty first entry.
         */
        public List<String> getColdStartSplashAdId_multList() {
            List<String> coldStartSplashAdId_multList = new ArrayList<String>();
            if (!TextUtils.isEmpty(coldStartSplashAdId_mult)) {
                // String.split drops trailing empty strings, so "a,b," gives two entries and a
                // lone "," gives an empty array.
                String[] splitStrings = coldStartSplashAdId_mult.split(",");
                // For input such as ",", split returns a zero-length array, and this length test
                // then leaves the list empty.
                if (splitStrings != null && splitStrings.length > 0) {
                    // The result is copied into an ArrayList because the list from Arrays.asList
                    // is fixed-size and would reject add or remove.
                    coldStartSplashAdId_multList = new ArrayList<String>(Arrays.asList(splitStrings));
                }
            }
            return coldStartSplashAdId_multList;
        }

        public String getColdStartSplashAdId_mult() {
            return coldStartSplashAdId_mult;
        }

        public void setColdStartSplashAdId_mult(String coldStartSplashAdId_mult) {
            this.coldStartSplashAdId_mult = coldStartSplashAdId_mult;
        }

        /**
         * 冷启动开机轮询广告id
         */
        private String coldStartSplashAdId_mult;

        public boolean isPhotolimitswitch() {
            return Photolimitswitch;
        }

        public void setPhotolimitswitch(boolean photolimitswitch) {
            Photolimitswitch = photolimitswitch;
        }

        public int getAd_excelocr_count() {
            return ad_excelocr_count;
        }

        public void setAd_excelocr_count(int ad_excelocr_count) {
            this.ad_excelocr_count = ad_excelocr_count;
        }


        private int allControlLogin;

        public boolean isOcrAdControl() {
            return ocrAdControl;
        }

        public void setOcrAdControl(boolean ocrAdControl) {
            this.ocrAdControl = ocrAdControl;
        }

        public int getAllControlLogin() {
            return allControlLogin;
        }

        public void setAllControlLogin(int allControlLogin) {
            this.allControlLogin = allControlLogin;
        }

        /**
         * 任务量
         */
        private int taskCount;

        public int getTaskCount() {
            return taskCount;
        }

        public void setTaskCount(int taskCount) {
            this.taskCount = taskCount;
        }

        public int getBannerAdClickCount() {
            return BannerAdClickCount;
        }

        public void setBannerAdClickCount(int BannerAdClickCount) {
            this.BannerAdClickCount = BannerAdClickCount;
        }

        private int open_vip_id;

        public int getOpen_vip_id() {
            return open_vip_id;
        }

        public void setOpen_vip_id(int open_vip_id) {
            this.open_vip_id = open_vip_id;
        }

        private int open_vip_ocr;

        public int getOpen_vip_ocr() {
            return open_vip_ocr;
        }

        public void setOpen_vip_ocr(int open_vip_ocr) {
            this.open_vip_ocr = open_vip_ocr;
        }

        /**
         * 是否显示： 分享图标 得积分
         */
        private boolean isshowshare;
        /**
         * Each of the four show flags (share, praise, invite, login) is paired with a gift string,
         * but nothing ties a true flag to a non-null text, so callers must handle a missing gift
         * string.
         */
        private String sharegift;

        /**
         * 是否显示： 好评图标 得积分
         */
        private boolean isshowpraise;
        private String praisegift;

        /**
         * 是否显示： 邀请 得积分
         */
        private boolean isshowinvite;
        private String invitegift;

        /**
         * 是否显示： 登录 得积分
         */
        private boolean isshowlogin;
        private String logingift;

        /**
         * 分享链接
         */
        private String shareurl;

        /**
         * Named isIsshowshare because the field itself begins with "is"; the same doubling appears
         * for praise, invite, login and is_show_ad.
         */
        public boolean isIsshowshare() {
            return isshowshare;
        }

        public void setIsshowshare(boolean isshowshare) {
            this.isshowshare = isshowshare;
        }

        public String getSharegift() {
            return sharegift;
        }

        public void setSharegift(String sharegift) {
            this.sharegift = sharegift;
        }

        public boolean isIsshowpraise() {
            return isshowpraise;
        }

        public void setIsshowpraise(boolean isshowpraise) {
            this.isshowpraise = isshowpraise;
        }

        public String getPraisegift() {
            return praisegift;
        }

        public void setPraisegift(String praisegift) {
            this.praisegift = praisegift;
        }

        public boolean isIsshowinvite() {
            return isshowinvite;
        }

        public void setIsshowinvite(boolean isshowinvite) {
            this.isshowinvite = isshowinvite;
        }

        public String getInvitegift() {
            return invitegift;
        }

        public void setInvitegift(String invitegift) {
            this.invitegift = invitegift;
        }

        public boolean isIsshowlogin() {
            return isshowlogin;
        }

        public void setIsshowlogin(boolean isshowlogin) {
            this.isshowlogin = isshowlogin;
        }

        public String getLogingift() {
            return logingift;
        }

        public void setLogingift(String logingift) {
            this.logingift = logingift;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public String getPurchasetips() {
            return purchasetips;
        }

        public void setPurchasetips(String purchasetips) {
            this.purchasetips = purchasetips;
        }

        public String getSharedesc() {
            return sharedesc;
        }

        public void setSharedesc(String sharedesc) {
            this.sharedesc = sharedesc;
        }

        public int getNewuserocrcount() {
            return newuserocrcount;
        }

        public void setNewuserocrcount(int newuserocrcount) {
            this.newuserocrcount = newuserocrcount;
        }

        public int getSkipadslimit() {
            return skipadslimit;
        }

        public void setSkipadslimit(int skipadslimit) {
            this.skipadslimit = skipadslimit;
        }

        /**
         * The accessors for is_show_ad sit above the field; like every DataBean member, they only
         * read and write it.
         */
        public boolean isIs_show_ad() {
            return is_show_ad;
        }

        public void setIs_show_ad(boolean is_show_ad) {
            this.is_show_ad = is_show_ad;
        }

        private boolean is_show_ad;

        /**
         * 冷开屏、普通开屏、水印开屏、多页开屏广告id
         */
        private String coldStartSplashAdId;
        /**
         * Each splash slot has its own id string, and the cold-start slot also has the
         * comma-separated coldStartSplashAdId_mult list; nothing here chooses between them.
         */
        private String hotStartSplashAdId;
        private String waterMarkSplashAdId;
        private String multOcrSplashAdId;


        public String getColdStartSplashAdId() {
            return coldStartSplashAdId;
        }

        public void setColdStartSplashAdId(String coldStartSplashAdId) {
            this.coldStartSplashAdId = coldStartSplashAdId;
        }

        public String getHotStartSplashAdId() {
            return hotStartSplashAdId;
        }

        public void setHotStartSplashAdId(String hotStartSplashAdId) {
            this.hotStartSplashAdId = hotStartSplashAdId;
        }

        public String getWaterMarkSplashAdId() {
            return waterMarkSplashAdId;
        }

        public void setWaterMarkSplashAdId(String waterMarkSplashAdId) {
            this.waterMarkSplashAdId = waterMarkSplashAdId;
        }

        public String getMultOcrSplashAdId() {
            return multOcrSplashAdId;
        }

        public void setMultOcrSplashAdId(String multOcrSplashAdId) {
            this.multOcrSplashAdId = multOcrSplashAdId;
        }

        /**
         * 回到首页时间限制
         */
        private int backTimeLimit;

        /**
         * Returned as stored; this class fixes no unit for the limit.
         */
        public int getBackTimeLimit() {
            return backTimeLimit;
        }

        public void setBackTimeLimit(int backTimeLimit) {
            this.backTimeLimit = backTimeLimit;
        }

        /**
         * 开屏样式
         */
        private int splashAdMode;

        /**
         * splashAdMode and newSplashAdMode are independent fields, and neither getter falls back
         * to the other.
         */
        public int getSplashAdMode() {
            return splashAdMode;
        }

        public void setSplashAdMode(int splashAdMode) {
            this.splashAdMode = splashAdMode;
        }

        /**
         * 等待跳过
         */
        private String nativeUnifiedADBtn;

        public String getNativeUnifiedADBtn() {
            return nativeUnifiedADBtn;
        }

        public void setNativeUnifiedADBtn(String nativeUnifiedADBtn) {
            this.nativeUnifiedADBtn = nativeUnifiedADBtn;
        }

        /**
         * Stored and returned as an int, with no conversion or bounds check.
         */
        public int getSplashShipDelayTime() {
            return splashShipDelayTime;
        }

        public void setSplashShipDelayTime(int splashShipDelayTime) {
            this.splashShipDelayTime = splashShipDelayTime;
        }

        /**
         * A zero here means the value was either never assigned or assigned 0; this class cannot
         * tell the two apart.
         */
        public int getNewSplashAdMode() {
            return newSplashAdMode;
        }

        public void setNewSplashAdMode(int newSplashAdMode) {
            this.newSplashAdMode = newSplashAdMode;
        }
    }
}
