/*
 * Wraps one HTTP call as a chainable request: setters fill the url, query params, body and
 * callbacks, then executeGet or executePost passes this object to the shared HttpClient and keeps
 * the returned Call. The HttpCallback overrides parse and dispatch the outcome. onSuccess turns
 * the JSON into an ApiResult of dataType and routes it by its code. The owning activity or
 * fragment lifecycle observes this object, so ON_STOP cancels the pending call, and onFinish
 * unregisters it and drops the activity reference.
 */
package com.calmera.card.common.net;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.calmera.card.base.BaseActivity;
import com.calmera.card.model.User;

import ui.binding.BindingFragment;

import callback.Action;
import callback.ResultCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

import androidx.lifecycle.LifecycleObserver;

import net.ApiUrls;
import net.HttpCallback;
import net.HttpClient;

import okhttp3.Call;

/**
 * 解析Json时，code为20000时执行onSuccess；
 * 为9999或50000时，执行onError并弹出吐司提示；
 * 为401或50008时，执行onError并退出登录，需要时跳转到登录页。
 * <p>
 * 生命周期管理：传入的Activity或Fragment会注册本对象，onStop时取消请求，请求结束后解除注册。
 */
public class ApiRequest<T> extends HttpCallback implements LifecycleObserver {
    private String url;
    private ResultCallback<ApiResult<T>> onSuccess;
    private ResultCallback<Throwable> onError;
    private Action onFinally;
    private final HttpClient requester = HttpClient.getInstance();
    /**
     * Call from the latest execute; cancelled on ON_STOP and cleared in onFinish.
     */
    private Call call;
    private final Class<T> dataType;
    private final Map<String, Object> params = new HashMap<>();
    private Object body = null;
    /**
     * Used for the loading dialog and the login redirect; set to null in onFinish, so any later
     * use of this object skips both.
     */
    private BaseActivity<?> activity;
    private BindingFragment<?> fragment;
    /**
     * Only gates activity.toLogin() on the 401/50008 path.
     */
    private boolean redirectToLogin = true;
    private boolean showLoading = false;
    private boolean checkCode = true;

    public ApiRequest(Class<T> dataType, BaseActivity<?> baseActivity) {
        this.dataType = dataType;
        this.activity = baseActivity;
        // Registering here lets onActivityStop cancel the request when the activity stops.
        baseActivity.getLifecycle().addObserver(this);
    }

    public ApiRequest(Class<T> dataType, BindingFragment<?> bindingFragment) {
        this.dataType = dataType;
        // The hosting activity shows the loading dialog and handles the login redirect, but
        // cancellation follows the fragment's own lifecycle.
        this.activity = bindingFragment.getBaseActivity();
        this.fragment = bindingFragment;
        bindingFragment.getLifecycle().addObserver(this);
    }

    @Override
    public Object getBody() {
        return body;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void onFinish() {
        if (showLoading && activity != null) activity.hideLoading();
        if (onFinally != null) onFinally.call();
        // Fragment is checked first because the fragment constructor also sets activity, and the
        // observer must be removed from the same lifecycle it was added to.
        if (fragment != null) {
            fragment.getLifecycle().removeObserver(this);
        } else if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
        activity = null;
        call = null;
    }

    @Override
    public void onError(Throwable throwable) {
        LogUtils.e(throwable);
        if (onError != null) onError.onResult(throwable);
    }

    @Override
    public void onSuccess(String data) {
        // Passing dataType fills T at runtime, which erasure would otherwise lose, so data is
        // parsed into the real class rather than a generic JSON object.
        ApiResult<T> result = JSON.parseObject(data, new TypeReference<ApiResult<T>>(dataType) {
        });

        // 如果不需要对code的值进行校验，就直接回传结果
        if (!checkCode) {
            if (onSuccess != null) onSuccess.onResult(result);
            return;
        }
        // 当成功时
        Integer resCode = result.getCode();
        if (resCode == 20000) {
            if (onSuccess != null) onSuccess.onResult(result);
            return;
        }
        // 异常统一处理
        if (resCode == 9999 || resCode == 50000) {
            if (onError != null) onError.onResult(new RuntimeException(result.getMsg()));
            ToastUtils.showShort(result.getMsg());
        }
        // 401，被踢出登录的话
        else if (resCode == 401 || resCode == 50008) {
            if (onError != null) onError.onResult(new RuntimeException(result.getMsg()));
            // Logout happens even when no activity is attached; only the redirect needs one.
            User.getInstance().logout();
            if (activity != null && redirectToLogin) activity.toLogin();
        }
    }

    @SuppressWarnings("unused")
    public ApiRequest<T> skipCodeCheck() {
        checkCode = false;
        return this;
    }

    public ApiRequest<T> setOnFinally(Action onFinally) {
        this.onFinally = onFinally;
        return this;
    }

    public void executeGet() {
        // The loading dialog is shown before the call starts and hidden in onFinish.
        if (showLoading && activity != null) activity.showLoading();
        call = requester.get(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @SuppressWarnings("unused")
    public void onActivityStop() {
        // Guarded so a finished request (call null) or an already cancelled one is left alone.
        if (call != null && !call.isCanceled()) call.cancel();
    }

    public void executePost() {
        if (showLoading && activity != null) activity.showLoading();
        call = requester.post(this);
    }

    public ApiRequest<T> setOnError(ResultCallback<Throwable> onError) {
        this.onError = onError;
        return this;
    }

    public ApiRequest<T> setBody(Object body) {
        this.body = body;
        return this;
    }

    public ApiRequest<T> addParam(String key, Object value) {
        // Blank keys and null or empty-string values are silently dropped, e.g. addParam("page",
        // "") leaves params unchanged.
        if (TextUtils.isEmpty(key) || value == null || "".equals(value)) return this;
        params.put(key, value);
        return this;
    }

    public ApiRequest<T> withLoading() {
        showLoading = true;
        return this;
    }

    public ApiRequest<T> withoutLoading() {
        showLoading = false;
        return this;
    }


    public ApiRequest<T> setOnSuccess(ResultCallback<ApiResult<T>> onSuccess) {
        this.onSuccess = onSuccess;
        return this;
    }

    public ApiRequest<T> setUrl(String url) {
        // Relative paths get ApiUrls.CARD_API prepended, e.g. "/user/info" becomes CARD_API +
        // "/user/info"; anything starting with "http" and null pass through unchanged.
        this.url = url == null || url.startsWith("http") ?
                url : ApiUrls.CARD_API + url;
        return this;
    }
}
