package com.calmera.card.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmera.card.model.User;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.CardBackend;

/**
 * The tests' side of the backend stand-in: a user signed in by SMS code, and waiting on the app's
 * requests.
 */
public final class Backend {
    public static final CardBackend backend = CardBackend.start();

    /** Signs mobile in on the backend, as the login screen would, stores its token in User and returns its info. */
    public static JSONObject login(String mobile) throws Exception {
        // each Robolectric sandbox has its own backend, and card.host is one for the JVM: point it
        // at this one before the app's ApiUrls reads it (once per sandbox)
        System.setProperty("card.host", backend.host());
        get("user/sendCode?mobile=" + mobile);
        String answer = get("user/loginByMobile?mobile=" + mobile + "&code=" + backend.sentCode(mobile));
        JSONObject info = JSON.parseObject(answer).getJSONObject("data");
        User.getInstance().logout(); // a fresh user: the singleton outlives each test
        User.getInstance().setToken(info.getString("token"));
        return info;
    }

    /** Orders a price for the signed-in user, as the recharge screen's order/create does. */
    public static void order(String priceId) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(backend.host() + "/api/card/order/create").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Authorization", User.getInstance().getToken());
        post.setRequestProperty("Content-Type", "application/json");
        post.getOutputStream().write(("{\"priceId\":\"" + priceId + "\",\"payType\":\"微信\"}").getBytes(StandardCharsets.UTF_8));
        post.getInputStream().readAllBytes();
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(backend.host() + "/api/card/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper, frames included, until the condition holds (the app's requests answer on it). */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LockSupport.parkNanos(5_000_000);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
