/*
 * Test-side device helpers for capture tests. Room, as a JUnit rule, prepares the device and signs
 * a user in with a paid day, then starts MediaRecordService with the result Intent that consent()
 * builds. frame paints a screenshot through the service's ImageReader surface, which
 * ShadowFrameReader hands on to the app. await turns the main looper, its clock advancing, until a
 * condition holds. The order matters: prepareDevice and login come before start, and start before
 * frame, because frame needs the service's imageReader.
 */
package com.calmera.card.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.Surface;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.calmera.card.ui.activity.Backend;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import floatwindow.BaseFloatWindow;
import legal.RoomType;

/**
 * The device's side of a capture, for tests run with @Config(shadows = ShadowFrameReader.class): the
 * consent the system hands back, the service started for a room, a screenshot drawn into the reader,
 * and the main looper run with its clock going on (the app's frame pacing reads it).
 */
public final class Capture {

    /**
     * A capture test's set-up and tear-down, as a @Rule: the device prepared and mobile signed in with a day of
     * the normal edition paid; the service started through start is destroyed after the test if it still runs.
     */
    public static final class Room extends ExternalResource {
        private final String mobile;
        /**
         * Set only by start; it stays null when a test never starts the service, and then after
         * does nothing.
         */
        public ServiceController<MediaRecordService> controller;

        public Room(String mobile) {
            this.mobile = mobile;
        }

        @Override
        protected void before() throws Exception {
            prepareDevice();
            Backend.login(mobile);
            Backend.backend.addPaidDays(mobile, 1, false);
        }

        /** The service started for room, as Capture.start starts it. */
        public MediaRecordService start(RoomType room, boolean upgraded) {
            controller = Capture.start(room, upgraded);
            return controller.get();
        }

        @Override
        protected void after() {
            // MediaRecordService.running is a static flag, so a test that has already destroyed
            // the service itself is not destroyed twice.
            if (controller != null && MediaRecordService.running) controller.destroy();
        }
    }

    /**
     * FOREGROUND_SERVICE granted and the display turned to landscape (landscape rooms skip frames otherwise);
     * blankj's Utils (ScreenUtils) pointed at this test's application: it keeps the first one it finds, and
     * each test has its own, with its own screen.
     */
    public static void prepareDevice() {
        Utils.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.FOREGROUND_SERVICE);
        ((ShadowDisplay) Shadow.extract(ShadowDisplay.getDefaultDisplay())).setRotation(Surface.ROTATION_90);
    }

    /** What the system's capture consent hands back: a result Intent holding the projection token. */
    public static Intent consent() {
        // One Binder serves as the token put in the extras and as the proxy's answer to asBinder,
        // so both ends resolve to the same projection.
        Binder token = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (method.getName().equals("asBinder")) return token;
                    // Every other interface call does nothing and answers true for boolean
                    // results, 0 for int results and null for the rest, void included.
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? (Object) 0 : null;
                });
        // attachInterface makes queryLocalInterface for the stub's descriptor return the proxy, so
        // turning the token back into an IMediaProjection yields it in-process instead of a remote
        // call.
        token.attachInterface(projection, IMediaProjection.Stub.DESCRIPTOR);
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }

    /** The service started as MainActivity starts it, for room, with the consent above. */
    public static ServiceController<MediaRecordService> start(RoomType room, boolean upgraded) {
        // cardType carries room.name(), so the service receives the room as its enum constant's
        // name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaRecordService.class)
                .putExtra("code", Activity.RESULT_OK).putExtra("data", consent()).putExtra("cardType", room.name())
                .putExtra("isUpgraded", upgraded);
        // startCommand(0, 1) passes flags 0 and start id 1; a test that starts again calls the
        // same controller with start id 2.
        return Robolectric.buildService(MediaRecordService.class, intent).create().startCommand(0, 1);
    }

    /** One screenshot: what draw paints into the reader's surface becomes the next frame. */
    public static void frame(MediaRecordService service, Consumer<Canvas> draw) {
        Surface surface = service.imageReader.getSurface();
        // A null dirty rect means the whole surface; draw must finish before the post, because the
        // post is what makes the picture available as a frame.
        Canvas canvas = surface.lockCanvas(null);
        draw.accept(canvas);
        surface.unlockCanvasAndPost(canvas);
    }

    /** Runs the main looper, its clock going on 50 ms a turn, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 600 turns, so the looper clock moves by at most 600 × 50 ms = 30 s; the sleep
        // gives other threads about as much real time.
        for (int turn = 0; turn < 600 && !condition.getAsBoolean(); turn++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Asserting after the loop makes a condition that is still false at turn 600 fail the test
        // instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Whether the window is on screen. */
    public static boolean shown(BaseFloatWindow window) {
        return ((ShadowWindowManagerImpl) Shadow.extract(window.windowManager)).getViews().contains(window.floatView);
    }

    /** An asset of the app's (a placeholder picture), decoded. */
    public static Bitmap asset(String path) {
        // try-with-resources closes the stream; a missing asset becomes an UncheckedIOException,
        // so callers and lambdas need not declare IOException.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A window's text, as a string. */
    public static String text(TextView view) {
        return view.getText().toString();
    }
}
