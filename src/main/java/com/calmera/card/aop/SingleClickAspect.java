/*
 * Drops repeated calls to methods annotated with SingleClick. A key is built from the declaring
 * class, the method name and the arguments' string forms, and a call is skipped when the same key
 * passed less than singleClick.value() milliseconds ago. The two fields hold the only state and
 * are shared by all annotated methods, so a call with another key always passes and restarts the
 * window.
 */
package com.calmera.card.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class SingleClickAspect {

    /**
     * Time, in milliseconds, of the last call that was let through, whatever its key.
     */
    public long lastClickTime;
    public String lastClickSignature;

    @Pointcut("execution(@com.calmera.card.aop.SingleClick * *(..))")
    public void method(){

    }

    @Around("method() && @annotation(singleClick)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable{
        MethodSignature methodSignature = (MethodSignature)joinPoint.getSignature();

        String className = methodSignature.getDeclaringType().getName();
        String methodName = methodSignature.getName();

        StringBuilder builder = new StringBuilder(className + "." + methodName);
        builder.append("(");
        Object[] args = joinPoint.getArgs();
        // Arguments are joined with ", " and null becomes "null", so onClick(v) gives a key such
        // as Foo.onClick(<v's toString>).
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (i == 0) {
                builder.append(arg);
            } else {
                builder.append(", ");
                builder.append(arg);
            }
        }
        builder.append(")");

        String signature = builder.toString();

        long currentTime = System.currentTimeMillis();
        // Example: value 500, last pass at 1000, same key at 1300 gives 300 < 500, so it is
        // dropped. The fields stay unchanged, so the window counts from the last pass and not from
        // dropped calls; at 1600 the call passes.
        if (currentTime - lastClickTime < singleClick.value() && signature.equals(lastClickSignature)){
            //代表为fast click
            com.blankj.utilcode.util.LogUtils.d("SingleClick");
            com.blankj.utilcode.util.LogUtils.d(String.format("%s 毫秒内发生快速点击：%s",singleClick.value(),signature));
        }else{
            // Fields are updated before proceed, so a call that throws still counts as the last
            // click.
            lastClickTime = currentTime;
            lastClickSignature = signature;
            //代表不是fast click
            joinPoint.proceed();
        }
    }
}
