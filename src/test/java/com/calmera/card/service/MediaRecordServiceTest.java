package com.calmera.card.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.Surface;

import com.alibaba.fastjson.JSON;
import com.calmera.card.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.CardBackend;
import broadcast.BroadcastSender;
import card.follow.FollowCynedexCard;
import legal.RoomType;
import net.ApiUrls;
import net.HttpClient;
import okhttp3.Dispatcher;
import okhttp3.Request;

/**
 * The capture job as the app joins it: MediaRecordService -> ImageReader -> ocr.ImageListener -> the
 * room's recognizer -> local broadcast -> the service's receiver -> the room's floating window.
 * The device part (the projection token the consent screen hands back, the display's rotation and
 * the picture drawn into the reader's surface) is the test's; everything after is the app's own code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowFrameReader.class)
public class MediaRecordServiceTest {
    private static final String MOBILE = "13700000001";

    private CardBackend backend;
    private ServiceController<MediaRecordService> controller;

    @Before
    public void setUp() throws Exception {
        backend = CardBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.FOREGROUND_SERVICE);
        // landscape rooms skip frames while the display is in its natural rotation
        ((ShadowDisplay) Shadow.extract(ShadowDisplay.getDefaultDisplay())).setRotation(Surface.ROTATION_90);
        User.getInstance().setToken(login(MOBILE));
    }

    @After
    public void tearDown() {
        if (controller != null && MediaRecordService.running) controller.destroy();
    }

    private String login(String mobile) throws Exception {
        get("user/sendCode?mobile=" + mobile);
        String code = backend.sentCode(mobile);
        return JSON.parseObject(get("user/loginByMobile?mobile=" + mobile + "&code=" + code)).getJSONObject("data").getString("token");
    }

    private static String get(String path) throws Exception {
        return HttpClient.getInstance().client.newCall(new Request.Builder().url(ApiUrls.CARD_API + path).build()).execute().body().string();
    }

    /** What the system's capture consent hands back: a result Intent holding the projection token. */
    private static Intent consent() {
        Binder token = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (method.getName().equals("asBinder")) return token;
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? (Object) 0 : null;
                });
        token.attachInterface(projection, IMediaProjection.Stub.DESCRIPTOR);
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }

    private MediaRecordService start(RoomType room) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaRecordService.class)
                .putExtra("code", Activity.RESULT_OK).putExtra("data", consent()).putExtra("cardType", room.name());
        controller = Robolectric.buildService(MediaRecordService.class, intent).create().startCommand(0, 1);
        return controller.get();
    }

    /** Runs the main looper, its clock (which the app's frame pacing reads) going on 50 ms a turn. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int turn = 0; turn < 600 && !condition.getAsBoolean(); turn++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean shown(FollowCynedexCard window) {
        return ((ShadowWindowManagerImpl) Shadow.extract(window.windowManager)).getViews().contains(window.floatView);
    }

    @Test
    public void aFrameReachesTheRoomsWindowAndRestartResetsIt() throws Exception {
        backend.addPaidDays(MOBILE, 1, false);
        MediaRecordService service = start(RoomType.FC_DOU_DI_ZHU3);
        FollowCynedexCard window = (FollowCynedexCard) service.recognizer;
        assertTrue(shown(window));
        assertEquals("4", window.arrowBindings[11].tvValue.getText().toString());

        // a screenshot: the table with its round marker, and a 5 the previous seat has played on its left
        Bitmap round = BitmapFactory.decodeStream(service.getAssets().open("ggfc/ddz/ju_shu.jpg"));
        Bitmap five = BitmapFactory.decodeStream(service.getAssets().open("ggfc/ddz/5.png"));
        Surface surface = service.imageReader.getSurface();
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(0xFF1E5A32);
        canvas.drawBitmap(round, canvas.getWidth() / 2f - 45, 40, null);
        int left = canvas.getWidth() / 9 + 100, top = canvas.getHeight() / 6 + 80;
        canvas.drawBitmap(five, null, new Rect(left, top, left + 60, top + 84), null);
        surface.unlockCanvasAndPost(canvas);

        await(() -> window.binding.tvPreResult.getText().toString().equals(" 5"));
        assertEquals("3", window.arrowBindings[11].tvValue.getText().toString());

        BroadcastSender.getInstance(service).sendBroadcast(new Intent(RoomType.FC_DOU_DI_ZHU3.name()).putExtra("value", "restart"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", window.arrowBindings[11].tvValue.getText().toString());
        assertTrue(shown(window));
    }

    /** The timer's task, run at once; its answer comes on OkHttp's dispatcher, so wait for that. */
    private static void check(MediaRecordService service) throws InterruptedException {
        service.requestUserDuration();
        Dispatcher dispatcher = HttpClient.getInstance().client.dispatcher();
        await(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
    }

    @Test
    public void theDurationCheckKeepsAPaidCaptureAndStopsAnUnpaidOne() throws Exception {
        backend.addPaidDays(MOBILE, 1, false);
        MediaRecordService service = start(RoomType.FC_DOU_DI_ZHU3);
        FollowCynedexCard window = (FollowCynedexCard) service.recognizer;
        check(service);
        assertFalse(shadowOf(service).isStoppedBySelf());

        // signed in, nothing paid
        User.getInstance().setToken(login("13700000002"));
        check(service);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // what the system does once the service has stopped itself
        controller.destroy();
        assertFalse(shown(window));
        assertFalse(MediaRecordService.running);
    }
}
