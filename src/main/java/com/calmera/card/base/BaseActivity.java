/*
 * Base class for screens. It wraps each subclass's data-binding layout inside the shared
 * layout_base frame, which holds a status-bar spacer and a toolbar with a title and a back button.
 * It also provides a loading dialog, a login-expired dialog, keyboard hiding and a callback
 * launcher over startActivityForResult. onCreate sets the order: base layout, reflective inflate
 * of binding T, status bar setup, listener and lifecycle wiring, loading dialog, then the
 * initView, loadData and registerReceivers hooks.
 */
package com.calmera.card.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.calmera.card.databinding.LayoutBaseBinding;
import com.calmera.card.model.User;
import com.calmera.card.ui.activity.login.LoginActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.calmera.card.R;

import app.media.TypeResolver;

/**
 * Description: 所有activity基类
 */
public class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned reflectively in onCreate from the subclass's type argument, so it is only usable
     * after super.onCreate.
     */
    public @NonNull T binding;

    /**
     * Outer frame; its root gets binding's root added as a child.
     */
    public @NonNull LayoutBaseBinding baseBinding;
    public LoadingPopupView loadingDialog;

    /**
     * Built once and re-shown on later expiries; volatile together with the lock below keeps
     * concurrent callers from building two popups.
     */
    public volatile BasePopupView confirmPopup;

    public void onBack() {
        finish();
    }

    public void initView() {

    }

    public void loadData() {

    }

    public void showLoading() {
        showLoadingMessage("加载中");
    }

    public void showLoadingMessage(String message) {
        loadingDialog.setTitle(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Description: 登录状态失效时退出登录, 并弹出去登录的Dialog
     */
    public void showLoginExpiredDialog() {

        User.getInstance().logout();
        // logout runs on every call, outside the lock; only the popup creation is guarded.
        synchronized (BaseActivity.this) {

            // isDestroyOnDismiss(false) keeps the popup alive after dismissal, so the else branch
            // can show it again.
            if (confirmPopup == null) {
                confirmPopup = new XPopup.Builder(this).isDestroyOnDismiss(false)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asConfirm("登录过期", "未登录或登录状态已失效", null, "去登录",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        LoginActivity.start(BaseActivity.this);
                                    }
                                }, null, true)
                        .show();
            } else {
                confirmPopup.show();
            }
        }

    }

    /**
     * 设置标题栏标题并显示标题栏
     */
    public void setToolbarTitle(String title) {
        baseBinding.title.setText(title);
        baseBinding.toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back press goes through onBack, so one override in a subclass covers both the back
        // key and the toolbar back button.
        onBack();
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back view acts here; any other view routed to this listener is ignored.
        if (v.getId() == baseBinding.back.getId()) {
            onBack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden because layout_base supplies its own toolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // baseBinding is needed before the child binding exists, so the base layout is set first
        // and set again once the child is added.
        baseBinding = DataBindingUtil.setContentView(this,R.layout.layout_base);
        try {
            // 通过泛型参数找到对应的Binding类, 反射调用其inflate方法
            Class<?> bindingClass = TypeResolver.resolveSuperTypeArgument(getClass());
            Method method = bindingClass.getDeclaredMethod("inflate", LayoutInflater.class);
            // inflate is static on generated binding classes, hence the null receiver.
            binding = (T) method.invoke(null, getLayoutInflater());
            ((ViewGroup) baseBinding.getRoot()).addView(binding.getRoot());
            // addView gives the child default params from the parent, so this is non-null and is
            // widened to fill it.
            ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setContentView(baseBinding.getRoot());
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtils.e(e);
        }

        // Transparent bar with dark icons; the statusBar view is then sized to the bar height so
        // content starts below it.
        BarUtils.setStatusBarColor(this,Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this,true);

        ViewGroup.LayoutParams params = baseBinding.statusBar.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight();
        baseBinding.statusBar.setLayoutParams(params);

        baseBinding.toolbar.setVisibility(View.GONE);
        baseBinding.setListener(this);

        binding.setVariable(1, this);
        // Lets LiveData used in the layout follow this activity's lifecycle.
        binding.setLifecycleOwner(this);

        // loadingDialog is null before this line, so showLoading and hideLoading need onCreate
        // to have run.
        loadingDialog = new XPopup.Builder(this).isDestroyOnDismiss(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asLoading("加载中");

        // Called last, so subclasses can already use binding and loadingDialog.
        initView();
        loadData();
        registerReceivers();
    }

    /**
     * Registers the subclass's receivers; runs after initView and loadData.
     */
    public void registerReceivers() {

    }

    public void toLogin() {
        LoginActivity.start(this);
    }

    /**
     * Receives the result of an activity started through activityLauncher.
     */
    public interface ActivityResultCallback {
        void onResult(int resultCode, Intent data);
    }

    /**
     * Starts an activity and hands its result to a callback, over startActivityForResult (appcompat
     * 1.2.0 has no activity result API). Each launch takes its own request code.
     */
    public class ActivityLauncher {
        private final SparseArray<ActivityResultCallback> callbacks = new SparseArray<>();
        /**
         * Codes start at 0x1000 and grow by one per launch, so concurrent launches never share a
         * code.
         */
        private int nextRequestCode = 0x1000;

        public void launch(Intent intent, ActivityResultCallback callback) {
            int requestCode = nextRequestCode++;
            callbacks.put(requestCode, callback);
            startActivityForResult(intent, requestCode);
        }
    }

    public final ActivityLauncher activityLauncher = new ActivityLauncher();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unknown request codes, such as direct startActivityForResult calls, reach only super.
        ActivityResultCallback callback = activityLauncher.callbacks.get(requestCode);
        if (callback != null) {
            // Removed before the callback runs, so each callback fires at most once.
            activityLauncher.callbacks.remove(requestCode);
            callback.onResult(resultCode, data);
        }
    }

    /**
     * Description: 隐藏软键盘
     *
     * @param view: 用于获取窗口的View
     */
    public void hideKeyboard(View view) {
        // The token is null while the view is not attached, in which case nothing is hidden.
        IBinder token = view.getWindowToken();
        if (token != null) {
            InputMethodManager im = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
