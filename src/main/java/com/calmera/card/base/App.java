/*
 * Application subclass that sets up process-wide libraries once in onCreate and exposes itself
 * through a static instance. instance is assigned first, so the static getters only work after
 * onCreate has started. Then come crash reporting, MMKV storage, the log tag, the popup colour,
 * OpenCV loading and activity tracking.
 */
package com.calmera.card.base;

import android.app.Application;
import android.content.Context;

import com.lxj.xpopup.XPopup;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import com.calmera.card.R;

import org.opencv.android.OpenCVLoader;

import lifecycle.ActivityStackManager;

import app.media.DebugLogger;

public class App extends Application {

    public static App instance;

    public static final String PACKAGE_NAME="com.calmera.card";

    public static App getInstance(){
        return instance;
    }

    /**
     * Throws NullPointerException if called before onCreate assigns instance.
     */
    public static Context getContext(){
        return instance.getApplicationContext();
    }



    @Override
    public void onCreate() {
        super.onCreate();

        instance =this;

        //初始化bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        MMKV.initialize(this);


        LogUtils.getConfig().setGlobalTag(getPackageName());

        XPopup.setPrimaryColor(getResources().getColor(R.color.colorPrimary));

        // A failed OpenCV load does not stop startup; it only logs and shows a toast.
        if (OpenCVLoader.initDebug()){
            DebugLogger.log("opencv加载成功");
        }else{
            DebugLogger.log("opencv加载失败");
            ToastUtils.showShort("手机不支持记牌");
        }

        // From here on, activity lifecycle events reach ActivityStackManager, whose top activity
        // CheckLoginAspect falls back on.
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());

    }
}
