/*
 * Static entry point that records the app key and android id, starts analytics through UMConfigure
 * and MobclickAgent, and forwards device, user and payment reports to ReportManager. umPreInit has
 * to run before init, because umInit reads AppConfig.appKey and AppConfig.channel, which in this
 * code only umPreInit sets. The Context is held only through a WeakReference, and getContext
 * throws once it is unset or collected. The lifecycle hooks do nothing until isInit is true, and
 * they share ReportManager.lastTime, a timestamp in seconds, to measure time spent in the
 * foreground.
 */
package com.dortatra.appssysdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import config.AppConfig;

import app.core.DeviceIds;
import app.core.UserIdStore;

import app.storage.ReportManager;

import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.ref.WeakReference;
import java.util.Date;

public class DortatraSdk {


    private static final String VERSION_NAME = "sysdk_1.0.0";

    private static final String TAG = "DortatraSdk";

    /**
     * umInit reads this, so setDebugMode must be called before init for the logging choice to take
     * effect.
     */
    private static volatile boolean debug = false;
    private static WeakReference<Context> weakReferenceContext;
    private static WeakReference<Activity> activityWeakReference;
    /**
     * Set to true only as the last step of init, after the listener's success callback has run.
     */
    private static volatile boolean isInit;
    /**
     * The two-argument init never clears this, so a later two-argument call still notifies a
     * listener left by an earlier call.
     */
    private static volatile SyConfigInitListener configInitListener;
    public static volatile CheckIDListener checkIDListener;


    public static IUploadAdStartData iUploadAdStartData;


    private DortatraSdk() {
    }

    /**
     * The listener is stored before delegating so the two-argument init can call its success
     * method; nothing in this class calls fail.
     */
    public static void init(Context context, String appid,SyConfigInitListener listener) {
        configInitListener = listener;
        init(context, appid);
    }


    //设置appid并完成初始化
    public static void init(Context context,String appKey) {
        // MMKV has to be initialized before UserIdStore first runs, because that class opens its
        // MMKV instance when it loads.
        MMKV.initialize(context);
        weakReferenceContext = new WeakReference<>(context);
        AppConfig.appId = appKey;
        AppConfig.androidId = DeviceIds.androidId(getContext());

        // umInit catches its own exceptions, so a failed analytics setup is only logged, and init
        // still reports success and sets isInit.
        umInit();
        //直接回调初始化成功
        if (configInitListener != null) {
            configInitListener.success();
        }
        isInit = true;
    }

    //友盟初始化sdk
    private static void umInit() {
        try {
            UMConfigure.setProcessEvent(true);//支持多进程打点
            if (DortatraSdk.isDebug()) {
                UMConfigure.setLogEnabled(true);
            } else {
                UMConfigure.setLogEnabled(false);
            }
            // appKey and channel come from umPreInit; if that never ran, they hold whatever
            // AppConfig holds by default.
            UMConfigure.init(getContext(), AppConfig.appKey, AppConfig.channel, UMConfigure.DEVICE_TYPE_PHONE, "");//友盟初始化
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO); //设置页面采集模式为自动采集
            // The oaid arrives later through OaidListener, which stores it and resets
            // ReportManager.lastTime.
            UMConfigure.getOaid(getContext(), new OaidListener());//获取oaid
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "umInit: 初始化友盟失败");
        }

    }

    //友盟预初始化
    public static void umPreInit(Context context, String appkey, String channel) {
        AppConfig.appKey = appkey;
        AppConfig.channel = channel;
        UMConfigure.preInit(context, appkey, channel);
    }


    public static void onResume() {
        if (isInit) {
            // Together with the next line, this marks the start of the foreground period, in whole
            // seconds since the epoch cast to int, that onPause and onDestroy measure from.
            MobclickAgent.onResume(getContext());
            // 记录回到前台的时间（秒）
            ReportManager.getInstance().lastTime = (int) (new Date().getTime() / 1000L);
        }


    }

    public static void onPause() {
        if (isInit) {
            MobclickAgent.onPause(getContext());
            ReportManager report = ReportManager.getInstance();
            // Example: resumed at 1000 s and paused at 1012 s gives 12, which is uploaded and
            // saved. A pause at 1004 s gives 4, which is dropped and leaves lastTime unchanged, so
            // the next pause still counts from 1000.
            int elapsed = (int) (new Date().getTime() / 1000L) - report.lastTime;
            // 停留超过 5 秒才上报在线时长
            if (elapsed > 5) {
                report.uploadUserOnlineTime(elapsed);
                report.saveUserOnlineTime(elapsed);
                // Resetting the start time means an onDestroy right after onPause measures about 0
                // seconds and does not report the same period again.
                report.lastTime = (int) (new Date().getTime() / 1000L);
            }
        }
    }

    /**
     * Uses the same five-second rule as onPause but does not call MobclickAgent.
     */
    public static void onDestroy() {
        if (isInit) {
            ReportManager report = ReportManager.getInstance();
            int elapsed = (int) (new Date().getTime() / 1000L) - report.lastTime;
            // 停留超过 5 秒才上报在线时长
            if (elapsed > 5) {
                report.uploadUserOnlineTime(elapsed);
                report.saveUserOnlineTime(elapsed);
                report.lastTime = (int) (new Date().getTime() / 1000L);
            }
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebugMode(boolean model) {
        debug = model;
    }


    /**
     * 设置广告数据上报回调
     */
    public static void setUploadAdStartData(IUploadAdStartData iUploadAdStartData) {
        DortatraSdk.iUploadAdStartData = iUploadAdStartData;
    }
    /**
     * 上报设备信息
     * @param imei
     */
    public static void deviceData(String imei) {
        // A null or empty imei keeps the earlier AppConfig.imei, and the report runs either way.
        if(!TextUtils.isEmpty(imei)){
            AppConfig.imei=imei;
        }
        ReportManager.getInstance().reportDeviceData();
    }

    /**
     * 上报用户信息
     * @param userid 用户id
     *
     */

    public static void userData(String userid) {
        // A null or empty id leaves AppConfig.userData as it was. A failed save is only printed,
        // and the upload below still runs.
        if (!TextUtils.isEmpty(userid)) {
            AppConfig.userData = userid;
            try {
                UserIdStore.saveUserId(userid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ReportManager.getInstance().uploadUserInfoAsync();
    }

    /**
     * 上报充值数据
     */

    public static void userPay(int amount, String type) {
        ReportManager.getInstance().reportUserPayAsync(amount, type);
    }

    //仅仅是获取context
    public static Context getContext() {

        // Both an unset reference and a collected Context throw the same NullPointerException, so
        // any call that reaches this before init fails.
        if (weakReferenceContext == null) {
            throw new NullPointerException("context未初始化或被回收");
        } else {
            if (weakReferenceContext.get() == null) {
                throw new NullPointerException("context未初始化或被回收");
            }
        }
        return weakReferenceContext.get();
    }

    public interface SyConfigInitListener {

        void success();

        void fail(String msg);

    }

    public interface CheckIDListener {

        void success();

        void fail(String msg);

    }

    public interface IUploadAdStartData {
        void s(int type, Double price, String userId, String status);

        void e(int type, Double price, String userId, String status);
    }

    public interface StatusCallback {
        void ban();

        void normal();

        void observe();
    }

    public interface CallBack {
        void func(String result);
    }

}
