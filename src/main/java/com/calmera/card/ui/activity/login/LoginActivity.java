/*
 * Signs the user in, either with a phone number and verification code or through WeChat
 * authorization. Both paths store the returned token and user info in the User singleton and end
 * with result 200. A WeChat account that has no phone number is sent to BindPhoneActivity (request
 * 200), and this screen closes only if that bind succeeds. The screen has two states: the WeChat
 * button, or the phone form, toggled by btnPhone and undone by onBack. The code countdown works
 * the same way as on the bind screen, with tvCode's label acting as its state.
 */
package com.calmera.card.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.calmera.card.base.BaseActivity;
import com.calmera.card.common.net.ApiRequest;
import com.calmera.card.common.net.ApiResult;
import com.calmera.card.common.util.CountDownWorker;
import com.calmera.card.databinding.ActivityLoginBinding;
import com.calmera.card.model.User;
import com.calmera.card.model.main.UserInfo;
import com.calmera.card.ui.activity.privacy.PrivacyActivity;

import androidx.annotation.Nullable;

import app.media.AppUtils;
import app.media.WeChatPayer;
import com.blankj.utilcode.util.RegexUtils;

import com.blankj.utilcode.util.DebouncingUtils;

public class LoginActivity extends BaseActivity<ActivityLoginBinding> implements IWXAPIEventHandler {

    /**
     * Assigned in initView; its tick and finish callbacks rewrite tvCode, which onSendCodeClick
     * reads to block resends.
     */
    public CountDownWorker countDown;

    private void showCountDown(Integer seconds) {
        binding.tvCode.setText(seconds + "s");
    }

    private void resetCodeButton() {
        binding.tvCode.setText("获取验证码");
    }

    private void onCodeSent(ApiResult res) {
        ToastUtils.showShort("验证码发送成功");
        countDown.start(this);
    }

    /**
     * The token is stored before the rest of the user info; a response without data does nothing
     * and shows no message.
     */
    private void onLoginSuccess(ApiResult<UserInfo> res) {
        UserInfo userInfo = res.getData();
        if (userInfo != null) {
            User user = User.getInstance();
            user.setToken(userInfo.getToken());
            user.updateUserInfo(userInfo);
            ToastUtils.showShort("登录成功");
            setResult(200);
            finish();
        }
    }

    private void onWxLoginSuccess(ApiResult<UserInfo> res) {
        UserInfo userInfo = res.getData();
        if (userInfo != null) {
            User user = User.getInstance();
            user.setToken(userInfo.getToken());
            user.updateUserInfo(userInfo);
            // The WeChat login is complete only when the account has a phone. Otherwise the token
            // is already stored, and BindPhoneActivity logs out again if the user leaves without
            // binding.
            if (AppUtils.isNotBlank(user.getPhone())) {
                ToastUtils.showShort("登录成功");
                setResult(200);
                finish();
            } else {
                Intent intent = new Intent(this, BindPhoneActivity.class);
                startActivityForResult(intent, 200);
            }
        }
    }

    private void onWxAuthResponse(BaseResp resp) {
        // Only a SendAuth.Resp carries the authorization code; any other response type is ignored.
        if (resp instanceof SendAuth.Resp) {
            String code = ((SendAuth.Resp) resp).code;
            // The code from WeChat is sent to user/wxLogin, which returns the user and token.
            new ApiRequest<>(UserInfo.class, this)
                    .setUrl("user/wxLogin")
                    .addParam("code", code)
                    .setOnSuccess(res -> onWxLoginSuccess(res))
                    .executeGet();
        }
    }

    /**
     * Callers get the result with request code 401: 200 after a completed login.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivityForResult(intent, 401);
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle("登录");

        countDown = new CountDownWorker();
        countDown.setOnTick(sec -> showCountDown(sec));
        countDown.setOnFinish(()->resetCodeButton());
    }

    @Override
    public void onBack() {
        // btnWechat is GONE only while the phone form is shown, so the first back returns to the
        // WeChat choice and only the second leaves the screen.
        if (binding.btnWechat.getVisibility() == View.GONE) {
            binding.btnWechat.setVisibility(View.VISIBLE);
            binding.layoutForm.setVisibility(View.GONE);
        } else {
            super.onBack();
        }
    }

    public final void onSendCodeClick(View view) {
        if (DebouncingUtils.isValid(view)) {
            String phone = binding.editPhone.getText().toString();
            if (RegexUtils.isMobileSimple(phone)) {
                // only send when no countdown is running
                if (TextUtils.equals("获取验证码", binding.tvCode.getText())) {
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

    public final void onPhoneLoginClick(View view) {
        // Checks run in this order: tap debounce, phone format, non-empty code, then the terms
        // checkbox. Each failure shows one message and sends nothing.
        if (DebouncingUtils.isValid(view)) {
            String phone = binding.editPhone.getText().toString();
            String code = binding.ediCode.getText().toString();
            if (!RegexUtils.isMobileSimple(phone)) {
                ToastUtils.showShort("请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入验证码");
                return;
            }
            if (!binding.checkbox.isChecked()) {
                ToastUtils.showShort("请阅读并同意条款");
                return;
            }

            new ApiRequest<>(UserInfo.class, this)
                    .setUrl("user/loginByMobile")
                    .addParam("code", code)
                    .addParam("mobile", phone)
                    .setOnSuccess(res -> onLoginSuccess(res))
                    .executeGet();
        }
    }

    /**
     * This path has no DebouncingUtils check, unlike the phone login and the code send.
     */
    public final void onWechatLoginClick() {
        // The terms checkbox must be ticked before the WeChat request is built.
        if (!binding.checkbox.isChecked()) {
            ToastUtils.showShort("请阅读并同意条款");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        // The auth request goes through WeChatPayer, and its callback passes the response to
        // onWxAuthResponse.
        WeChatPayer.create(this).pay(req, res -> onWxAuthResponse(res));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 is the BindPhoneActivity screen. Its result 200 means the phone is bound and
        // the login is complete; any other result only shows a cancel message, and this screen
        // stays open.
        if (requestCode == 200) {
            if (resultCode == 200) {
                finish();
            } else {
                ToastUtils.showShort("取消登录");
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Sending a code also hides the keyboard, whether or not the send went ahead.
        if (id == binding.tvCode.getId()) {
            onSendCodeClick(view);
            hideKeyboard(view);
        } else if (id == binding.btnPhone.getId() && binding.layoutForm.getVisibility() != View.VISIBLE) {
            binding.layoutForm.setVisibility(View.VISIBLE);
            binding.btnWechat.setVisibility(View.GONE);
        } else if (id == binding.btnPhone.getId()) {
            onPhoneLoginClick(view);
        } else if (id == binding.btnWechat.getId()) {
            onWechatLoginClick();
        } else if (id == binding.tvPrivacy.getId()) {
           startActivity(new Intent(this, PrivacyActivity.class));
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d(baseResp);
    }
}
