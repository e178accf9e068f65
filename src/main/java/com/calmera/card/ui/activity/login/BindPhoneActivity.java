/*
 * Binds a phone number to the signed-in account using a verification code. initView builds a
 * CountDownWorker whose ticks write "Ns" into tvCode and whose finish restores the idle label, so
 * that label also tells whether a resend is allowed. onClick sends taps to the code request
 * (user/sendCode) or to the submit request (user/submitMobile). The screen ends with result 200
 * after a successful bind, or logs out and ends with 400 when the user backs out.
 */
package com.calmera.card.ui.activity.login;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.calmera.card.base.BaseActivity;
import com.calmera.card.common.net.ApiRequest;
import com.calmera.card.common.net.ApiResult;
import com.calmera.card.common.util.CountDownWorker;
import com.calmera.card.databinding.PopupBindPhoneBinding;
import com.calmera.card.model.User;
import com.calmera.card.model.main.UserInfo;

import com.blankj.utilcode.util.RegexUtils;

import com.blankj.utilcode.util.DebouncingUtils;
import com.blankj.utilcode.util.BarUtils;

public class BindPhoneActivity extends BaseActivity<PopupBindPhoneBinding> {
    /**
     * Created in initView, so any code button tap must come after initView has run.
     */
    public CountDownWorker countDown;

    private void showCountDown(Integer sec) {
        binding.tvCode.setText(sec + "s");
    }

    private void resetCodeButton() {
        binding.tvCode.setText("获取验证码");
    }

    private void onCodeSent(ApiResult res) {
        ToastUtils.showShort("验证码发送成功");
        // The countdown starts only after the server accepts the send, so a failed request leaves
        // the button usable.
        countDown.start(this);
    }

    private void onBindSuccess(ApiResult<UserInfo> res) {
        UserInfo userInfo = res.getData();
        // A response without user data counts as a refusal: the server message is shown and the
        // screen stays open.
        if (userInfo != null) {
            User.getInstance().updateUserInfo(userInfo);
            ToastUtils.showShort("登录成功");
            // LoginActivity opens this screen with request code 200 and finishes itself when it
            // gets result 200.
            setResult(200);
            finish();
        } else {
            ToastUtils.showShort(res.getMsg());
        }
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle("绑定手机");
        BarUtils.setStatusBarLightMode(this, true);
        countDown = new CountDownWorker();
        countDown.setOnTick(sec -> showCountDown(sec));
        countDown.setOnFinish(() -> resetCodeButton());
    }

    @Override
    public void onBack() {
        // Backing out without a bound phone drops the session that the WeChat login had already
        // stored, so no half-finished account stays signed in.
        User.getInstance().logout();
        setResult(400);
        finish();
    }

    public final void onSendCodeClick(View view) {
        // Rapid repeated taps on the same view are ignored.
        if (DebouncingUtils.isValid(view)) {
            String phone = binding.editPhone.getText().toString();
            if (RegexUtils.isMobileSimple(phone)) {
                // only send when no countdown is running
                if (TextUtils.equals("获取验证码", binding.tvCode.getText())) {
                    // Once a code is sent, tvCode shows e.g. "59s" and fails the label check above
                    // until resetCodeButton restores it.
                    new ApiRequest<>(JSONObject.class, this)
                            .setUrl("user/sendCode")
                            .addParam("mobile", phone)
                            .setOnSuccess(res -> onCodeSent(res))
                            .executeGet();
                }
            } else {
                ToastUtils.showShort("请输入正确的手机号");
            }
        }
    }

    public final void onSubmitClick() {
        String phone = binding.editPhone.getText().toString();
        String code = binding.ediCode.getText().toString();
        // Submit is not debounced; the phone format is checked first, then that a code was
        // entered.
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        new ApiRequest<>(UserInfo.class, this)
                .setUrl("user/submitMobile")
                .addParam("code", code)
                .addParam("mobile", phone)
                .setOnSuccess(res -> onBindSuccess(res))
                .executeGet();
    }

    @Override
    public void onClick(View view) {
        // The toolbar back button does the same as onBack.
        if (view.getId() == baseBinding.back.getId()) {
            User.getInstance().logout();
            setResult(400);
            finish();
        } else if (view.getId() == binding.btnConfirm.getId()) {
            onSubmitClick();
        } else if (view.getId() == binding.tvCode.getId()) {
            onSendCodeClick(view);
        }
    }
}
