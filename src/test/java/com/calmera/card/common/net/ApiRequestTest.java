package com.calmera.card.common.net;

import static com.calmera.card.ui.activity.Backend.await;
import static com.calmera.card.ui.activity.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.calmera.card.base.BaseActivityTest.HookActivity;
import com.calmera.card.model.User;
import com.calmera.card.model.main.UserInfo;
import com.calmera.card.ui.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import backend.CardBackend;

/**
 * ApiRequest against the backend stand-in: each envelope code reaches the callbacks as the app
 * handles it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private CardBackend backend;
    private HookActivity activity;
    private final AtomicReference<ApiResult<?>> success = new AtomicReference<>();
    private final AtomicReference<Throwable> error = new AtomicReference<>();
    private boolean finished;

    @Before
    public void setUp() {
        backend = CardBackend.start();
        activity = Robolectric.buildActivity(HookActivity.class).setup().get();
    }

    private <T> void run(ApiRequest<T> request) {
        finished = false;
        request.setOnSuccess(success::set).setOnError(error::set).setOnFinally(() -> finished = true).executeAsync();
        await(() -> finished);
    }

    @Test
    public void success20000ParsesTheDataIntoTheRequestedType() {
        String mobile = "13800000001";
        run(new ApiRequest<>(JSONObject.class, activity).setUrl("user/sendCode").addParam("mobile", mobile));
        assertEquals(Integer.valueOf(20000), success.get().getCode());

        success.set(null);
        run(new ApiRequest<>(UserInfo.class, activity).setUrl("user/loginByMobile")
                .addParam("code", backend.sentCode(mobile)).addParam("mobile", mobile));
        UserInfo info = (UserInfo) success.get().getData();
        assertEquals(mobile, info.getMobile());
        assertFalse(info.getToken().isEmpty());
        assertNull(error.get());
    }

    @Test
    public void error9999GoesToOnErrorAndIsToasted() {
        run(new ApiRequest<>(JSONObject.class, activity).setUrl("user/sendCode").addParam("mobile", "123"));
        assertNull(success.get());
        assertEquals("请输入正确的手机号", error.get().getMessage());
        assertEquals("请输入正确的手机号", toast());
    }

    @Test
    public void code401LogsOutAndOpensLogin() {
        User.getInstance().setToken("unknown-token");
        run(new ApiRequest<>(UserInfo.class, activity).setUrl("user/info"));
        assertNull(success.get());
        assertNotNull(error.get());
        assertFalse(User.getInstance().isLogin());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
