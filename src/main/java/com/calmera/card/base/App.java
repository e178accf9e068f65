package com.calmera.card.base;

import android.app.Application;
import android.content.Context;

import ca.c_2;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.f_2;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import app.res.R;

import org.opencv.android.b_2;

import lifecycle.ActivityStackManager;

import app.media.DebugLogger;

public class App extends Application {

    /**
     * Null until onCreate runs, so getAppContext must not be called earlier.
     */
    public static App instance;

    public static final String PACKAGE_NAME="com.calmera.card";

    public static App getInstance(){
        return instance;
    }

    public static Context getAppContext(){
        return instance.getApplicationContext();
    }



    @Override
    public void onCreate() {
        super.onCreate();

        instance =this;

        //初始化bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        MMKV.U(this);


        f_2.y().M(getPackageName());

        c_2.l(getResources().getColor(R.color.colorPrimary));

        // An OpenCV load failure does not stop startup. It is only logged and shown as a toast.
        if (b_2.b()){
            DebugLogger.log("opencv加载成功");
        }else{
            DebugLogger.log("opencv加载失败");
            ToastUtils.V("手机不支持记牌");
        }

        // Registered here so every activity is tracked from launch. CheckLoginAspect relies on
        // this for its top-activity fallback.
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());

        ua.c_2.d(this);

    }
}
