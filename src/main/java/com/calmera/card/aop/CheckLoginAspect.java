/*
 * Intercepts every method annotated with CheckLogin and runs it only when User reports a logged-in
 * state. Otherwise the call is dropped, the annotation's value is shown as a toast and
 * LoginActivity is opened. The context for that launch comes from the first View argument of the
 * intercepted call, or else from the top activity that ActivityStackManager tracks.
 */
package com.calmera.card.aop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.calmera.card.model.User;
import com.calmera.card.ui.activity.login.LoginActivity;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import lifecycle.ActivityStackManager;

@Aspect
public class CheckLoginAspect {

    @Pointcut("execution(@com.calmera.card.aop.CheckLogin * *(..))")
    public void method(){

    }

    @Around("method() && @annotation(checkLogin)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, CheckLogin checkLogin) throws Throwable{
        // When not logged in, proceed is never called, so the annotated body does not run at all.
        if (!User.getInstance().isLogin()){
            Object [] objects = joinPoint.getArgs();
            Context context=null;
            // Only the first View argument counts; for onClick(View v) the context is v's context.
            for (Object object : objects) {
                if (object instanceof View) {
                    context = ((View) object).getContext();
                    break;
                }
            }

            if (context!=null){
                //提示并跳转登录页
                ToastUtils.showShort(checkLogin.value());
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
                    ToastUtils.showShort(checkLogin.value());
                    LoginActivity.start(activity);
                }else{
                    // With neither a View argument nor a tracked activity, the call is still
                    // dropped and no login page opens.
                    ToastUtils.showShort("activity为空, 无法校验登录");
                }
            }
        }else{
            joinPoint.proceed();
        }
    }
}
