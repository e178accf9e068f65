/*
 * Sends ApiRequests to a CardBackend started for each test, or to a bare socket, and records what
 * reaches the callbacks. run resets finished, wires onSuccess, onError and onFinally to the
 * fields, and waits on finished. That wait holds only if onFinally runs after success and after
 * error alike. JUnit builds a new instance per test, so success and error start null in every
 * test.
 */
package com.calmera.card.common.net;

import static com.calmera.card.ui.activity.Backend.await;
import static com.calmera.card.ui.activity.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.calmera.card.base.BaseActivityTest.HookActivity;
import com.calmera.card.model.User;
import com.calmera.card.model.main.UserInfo;
import com.calmera.card.ui.activity.Backend;
import com.calmera.card.ui.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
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
    /**
     * These hold the last value each callback received. They are read after run returns and are
     * never cleared by run itself.
     */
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
        request.setOnSuccess(success::set).setOnError(error::set).setOnFinally(() -> finished = true).executeGet();
        await(() -> finished);
    }

    @Test
    public void success20000ParsesTheDataIntoTheRequestedType() {
        String mobile = "13800000001";
        run(new ApiRequest<>(JSONObject.class, activity).setUrl("user/sendCode").addParam("mobile", mobile));
        assertEquals(Integer.valueOf(20000), success.get().getCode());

        // Cleared so that a failed login cannot leave the sendCode result standing in for it.
        success.set(null);
        run(new ApiRequest<>(UserInfo.class, activity).setUrl("user/loginByMobile")
                .addParam("code", backend.sentCode(mobile)).addParam("mobile", mobile));
        UserInfo info = (UserInfo) success.get().getData();
        assertEquals(mobile, info.getMobile());
        assertFalse(info.getToken().isEmpty());
        assertNull(error.get());
    }

    @Test
    public void withLoadingShowsTheLoadingUntilTheRequestEnds() {
        new ApiRequest<>(JSONObject.class, activity).setUrl("user/sendCode").addParam("mobile", "13800000002")
                .withLoading().setOnFinally(() -> finished = true).executeGet();
        // The loading dialog is already showing when executeGet returns, and it is gone by the
        // time onFinally has run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> finished);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void error9999GoesToOnErrorAndIsToasted() {
        // A 3-digit mobile is rejected. The backend's message text must reach onError and also be
        // shown as the toast.
        run(new ApiRequest<>(JSONObject.class, activity).setUrl("user/sendCode").addParam("mobile", "123"));
        assertNull(success.get());
        assertEquals("请输入正确的手机号", error.get().getMessage());
        assertEquals("请输入正确的手机号", toast());
    }

    @Test
    public void code401LogsOutAndOpensLogin() {
        // A token the backend does not know must end the local login and open LoginActivity.
        User.getInstance().setToken("unknown-token");
        run(new ApiRequest<>(UserInfo.class, activity).setUrl("user/info"));
        assertNull(success.get());
        assertNotNull(error.get());
        assertFalse(User.getInstance().isLogin());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aValueWithQuerySignsReachesTheBackendWhole() throws Exception {
        Backend.login("13800000003");
        // The value holds &, =, +, a space and #. It must be encoded on the way out to come back
        // unchanged.
        run(new ApiRequest<>(JSONObject.class, activity).setUrl("user/changeName").addParam("name", "A&B=C+D #1"));
        assertEquals("A&B=C+D #1", ((JSONObject) success.get().getData()).getString("name"));
    }

    @Test
    public void aConnectionLostWhileTheBodyIsReadGoesToOnError() throws Exception {
        // Port 0 picks any free port, and binding to loopback with a backlog of 1 keeps the server
        // to this one local connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // the headers promise 100 bytes; the connection closes after a few
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    // A single read consumes the request, and the reply is written without
                    // inspecting it.
                    socket.getInputStream().read(new byte[8192]);
                    OutputStream out = socket.getOutputStream();
                    // The headers promise 100 bytes but only 8 body bytes follow. The socket then
                    // closes as the try block ends, so reading the body fails partway.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"code\":".getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException ignored) {
                }
            }).start();
            // The full URL replaces the usual relative path. The server is closed only after run
            // has returned.
            run(new ApiRequest<>(JSONObject.class, activity).setUrl("http://127.0.0.1:" + server.getLocalPort() + "/"));
        }
        assertNull(success.get());
        assertNotNull(error.get());
    }
}
