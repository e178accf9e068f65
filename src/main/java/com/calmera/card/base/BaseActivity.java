package com.calmera.card.base;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.f_2;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.calmera.card.databinding.LayoutBaseBinding;
import com.calmera.card.model.User;
import com.calmera.card.ui.activity.login.LoginActivity;

import h.m0_2;
import h.o0_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.res.R;

import r1.j_2;

import app.media.TypeResolver;

/**
 * Description: 所有activity基类
 */
public class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity implements View.OnClickListener {

    public na.a_2 helper;

    public @m0_2 T binding;

    public @m0_2 LayoutBaseBinding baseBinding;
    public LoadingPopupView loadingDialog;

    public volatile BasePopupView confirmPopup;

    public void exitActivity() {
        finish();
    }

    public void initView() {

    }

    public void initData() {

    }

    public void showLoading() {
        showLoadingMessage("加载中");
    }

    public void showLoadingMessage(String message) {
        loadingDialog.f0(message);
        loadingDialog.T();
    }

    public void dismissLoading() {
        loadingDialog.V();
    }

    /**
     * Description: 登录状态失效时退出登录, 并弹出去登录的Dialog
     */
    public void showLoginExpiredDialog() {

        User.getInstance().logout();
        // Logout runs on every call. The popup is built once, guarded by the lock and the volatile
        // field, and later calls only show it again.
        synchronized (BaseActivity.this) {

            if (confirmPopup == null) {
                confirmPopup = new ca.c_2.b_2(this).Y(false)
                        .M(false)
                        .N(false)
                        .G(true)
                        .r("登录过期", "未登录或登录状态已失效", null, "去登录",
                                new ga.c_2() {
                                    @Override
                                    public void a() {
                                        LoginActivity.start(BaseActivity.this);
                                    }
                                }, null, true)
                        .T();
            } else {
                confirmPopup.T();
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
        // Back press goes through exitActivity, so one override in a subclass covers both the back
        // key and the toolbar back button.
        exitActivity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == baseBinding.back.getId()) {
            exitActivity();
        }
    }

    @Override
    public void onCreate(@o0_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().C();
        }

        // Created first, because the subclass binding is added into this root.
        baseBinding = j_2.l(this,R.layout.layout_base);
        try {
            // 通过泛型参数找到对应的Binding类, 反射调用其inflate方法
            Class<?> bindingClass = TypeResolver.resolveSuperTypeArgument(getClass());
            Method method = bindingClass.getDeclaredMethod("inflate", LayoutInflater.class);
            binding = (T) method.invoke(null, getLayoutInflater());
            ((ViewGroup) baseBinding.getRoot()).addView(binding.getRoot());
            // This must come after addView. Inflating without a parent leaves the layout params
            // null, and addView supplies default ones.
            ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setContentView(baseBinding.getRoot());
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            f_2.o(e);
        }

        x5.d_2.D(this,0);
        x5.d_2.L(this,true);

        ViewGroup.LayoutParams params = baseBinding.statusBar.getLayoutParams();
        params.height = x5.d_2.k();
        baseBinding.statusBar.setLayoutParams(params);

        // The toolbar stays hidden until setToolbarTitle is called.
        baseBinding.toolbar.setVisibility(View.GONE);
        baseBinding.setListener(this);

        // Variable id 1 receives this activity, which implements View.OnClickListener.
        binding.setVariable(1, this);
        binding.setLifecycleOwner(this);

        // loadingDialog is null before this line, so showLoading and dismissLoading need onCreate
        // to have run.
        loadingDialog = new ca.c_2.b_2(this).Y(false)
                .M(true)
                .N(false)
                .D("加载中");

        helper = new na.a_2(this);

        // Called last, so subclasses can already use binding, loadingDialog and helper.
        initView();
        initData();
    }

    /**
     * Description: 隐藏软键盘
     *
     * @param view: 用于获取窗口的View
     */
    public void hideKeyboard(View view) {
        IBinder token = view.getWindowToken();
        // A view with no window token is not attached, so nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
