package com.calmera.card.aop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.calmera.card.model.User;
import com.calmera.card.ui.activity.login.LoginActivity;

import je.e_2;
import je.f_2;
import je.n_2;

import annotation.LoginRequired;

import lifecycle.ActivityStackManager;

/**
 * Around advice: the annotated method runs only for a logged-in user. Otherwise the user is
 * prompted and sent to login, and the method never runs.
 */
@f_2
public class CheckLoginAspect {

    @n_2("execution(@com.calmera.card.aop.CheckLogin * *(..))")
    public void method(){

    }

    @e_2("method() && @annotation(checkLogin)")
    public void aroundJoinPoint(ie.e_2 joinPoint, LoginRequired checkLogin) throws Throwable{
        if (!User.getInstance().isLogin()){
            Object [] objects = joinPoint.e();
            Context context=null;
            // Only the first View argument counts. Its context is used to start the login screen.
            for (Object object : objects) {
                if (object instanceof View) {
                    context = ((View) object).getContext();
                    break;
                }
            }

            if (context!=null){
                //提示并跳转登录页
                ToastUtils.V(checkLogin.value());
                if (context instanceof Activity){
                    LoginActivity.start((Activity) context);
                }else {
                    context.startActivity(new Intent(context,LoginActivity.class));
                }
            }else{
                //尝试去获取activity
                Activity activity = ActivityStackManager.getInstance().getTopActivity();
                if (activity!=null){
                    //提示并跳转登录页
                    ToastUtils.V(checkLogin.value());
                    LoginActivity.start(activity);
                }else{
                    ToastUtils.V("activity为空, 无法校验登录");
                }
            }
        }else{
            // Logged in, so the intercepted method runs unchanged.
            joinPoint.i();
        }
    }
}
