/*
 * Test helpers bound to one backend per sandbox. login signs a mobile in by SMS code over HTTP and
 * stores the token in the app's User singleton. get and order call the API with that token. await,
 * toast and popup read the app's screens after running the main looper. login must come before
 * anything that needs a token, and signOut clears the singleton between tests.
 */
package com.calmera.card.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmera.card.model.User;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.CardBackend;

/**
 * The tests' side of the backend stand-in (a user signed in by SMS code, or none) and of the screens:
 * waiting on the app's requests, the latest toast and the latest dialog's popup.
 */
public final class Backend {
    /**
     * Started when the class loads; each Robolectric sandbox loads its own copy of this class and
     * so gets its own backend.
     */
    public static final CardBackend backend = CardBackend.start();

    /** Signs mobile in on the backend, as the login screen would, stores its token in User and returns its info. */
    public static JSONObject login(String mobile) throws Exception {
        // each Robolectric sandbox has its own backend, and card.host is one for the JVM: point it
        // at this one before the app's ApiUrls reads it (once per sandbox)
        System.setProperty("card.host", backend.host());
        get("user/sendCode?mobile=" + mobile);
        // The code is asked for after the sendCode request above, so that request must come first.
        String answer = get("user/loginByMobile?mobile=" + mobile + "&code=" + backend.sentCode(mobile));
        // The token and the rest of the user's info sit under data in the JSON answer.
        JSONObject info = JSON.parseObject(answer).getJSONObject("data");
        User.getInstance().logout(); // a fresh user: the singleton outlives each test
        User.getInstance().setToken(info.getString("token"));
        return info;
    }

    /** No user signed in, as a screen test begins (the User singleton outlives each test), the backend started. */
    public static void signOut() {
        User.getInstance().logout();
    }

    /** Orders a price for the signed-in user, as the recharge screen's order/create does. */
    public static void order(String priceId) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(backend.host() + "/api/card/order/create").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Authorization", User.getInstance().getToken());
        post.setRequestProperty("Content-Type", "application/json");
        post.getOutputStream().write(("{\"priceId\":\"" + priceId + "\",\"payType\":\"微信\"}").getBytes(StandardCharsets.UTF_8));
        // Reading the response is what sends the request and waits for the answer; the body is
        // discarded.
        post.getInputStream().readAllBytes();
    }

    /** The backend's answer to path, asked as the signed-in user. */
    public static String get(String path) throws Exception {
        URLConnection connection = new URL(backend.host() + "/api/card/" + path).openConnection();
        // String.valueOf sends "null" as the header when no token is stored, instead of passing
        // null.
        connection.setRequestProperty("Authorization", String.valueOf(User.getInstance().getToken()));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper, frames included, until the condition holds (the app's requests answer on it). */
    public static void await(BooleanSupplier condition) {
        // At most 10 s of real time; each turn moves the looper clock by 20 ms and then parks 5 ms
        // so other threads can answer.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LockSupport.parkNanos(5_000_000);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The latest toast's text, once the main looper has run what is due; null if none was shown. */
    public static String toast() {
        // Idling first runs a show that was only posted, so a toast scheduled just before still
        // counts.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getLatestToast() == null) return null;
        TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        return text.getText().toString();
    }

    /** The popup view the latest dialog shows. */
    public static <T> T popup(Class<T> type) {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The popup is the first child of the dialog's content frame; Class.cast throws
        // ClassCastException if that child is of another type.
        return type.cast(content.getChildAt(0));
    }
}
