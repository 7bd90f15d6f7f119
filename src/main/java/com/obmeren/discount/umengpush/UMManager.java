/*
 * Wraps push SDK setup behind one process-wide object. init configures UMConfigure and PushAgent,
 * registers the MiPushRegistar and HuaWeiRegister channels, and installs a click handler that
 * opens UMPushActivity. That activity calls startApp on this same instance, which hands it to the
 * listener given to init, so a notification tap reaches the host app only after init has stored
 * that listener. showCardMessage is a separate entry point that needs init to have run first.
 */
package com.obmeren.discount.umengpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class UMManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object,
     * so a thread that reads a non-null instance without taking the lock also sees its initialized
     * state.
     */
    private static volatile UMManager instance;

    private UMManager() {}

    private Context mContext;

    /**
     * Null until init runs; startApp checks for null, so a tap handled before init is ignored
     * instead of throwing.
     */
    private UmengPushListener mUmengPushListener;

    public interface UmengPushListener{
        void startApp(Activity activity);
    }

    public static UMManager getInstance() {
        if (instance == null) {
            synchronized (UMManager.class) {
                if (instance == null) {
                    instance = new UMManager();
                }
            }
        }
        return instance;
    }

    /**
     * The SDK is configured before the listener is stored, so a callback that reaches startApp
     * while initUmengSDK is still running still finds the listener from this call unset.
     */
    public void init(Application application, String appKey, String msgSecret, String channel, String xmAppId, String xmAppKey, UmengPushListener listener) {
        initUmengSDK(application, appKey, msgSecret, channel, xmAppId, xmAppKey);
        mContext = application;
        this.mUmengPushListener = listener;
    }

    private void initUmengSDK(final Application application,String appKey, String msgSecret, String channel,String xmAppId, String xmAppKey) {
        //友盟日志
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(application,appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, msgSecret);
        PushAgent.getInstance(application).setResourcePackageName("com.obmeren.discount.umengpush");
        //注册小米
        MiPushRegistar.register(application, xmAppId, xmAppKey);
        //注册华为
        HuaWeiRegister.register(application);

        //接受服务端信息后进行通知跳转
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                // 跳转Activity,接收友盟自定义参数(client点击通知)
                Intent intent = new Intent();
                intent.setClass(application, UMPushActivity.class);
                // The activity is started from an Application context, not an Activity, and
                // Android requires FLAG_ACTIVITY_NEW_TASK in that case or the start call throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        };
        //将自定义的NotificationClickHandler设置给SDK
        PushAgent.getInstance(application).setNotificationClickHandler(notificationClickHandler);
        //最多显示一条通知
        PushAgent.getInstance(application).setDisplayNotificationNumber(1);
        //前台不弹出消息
        PushAgent.getInstance(application).setNotificaitonOnForeground(false);
        //获取设备的DeviceToken
        PushAgent.getInstance(application).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
            }
            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    /**
     * 展示卡片消息，需要在推送服务初始化后调用。
     */
    public void showCardMessage(Activity activity){
        // onAppStart runs before the card is requested, the card is looked up under the label
        // "SDMain", and the close callback does nothing.
        PushAgent.getInstance(activity).onAppStart();
        InAppMessageManager manager = InAppMessageManager.getInstance(activity);
        manager.showCardMessage(activity, "SDMain", new IUmengInAppMsgCloseCallback() {
            @Override
            public void onClose() {
            }
        });
    }

    public void startApp(UMPushActivity umPushActivity) {
        if (mUmengPushListener != null) {
            mUmengPushListener.startApp(umPushActivity);
        }
    }

    public void onEvent(String event){

    }


    public void onEvent(String stage,String event){

    }
}
