/*
 * Exercises MediaRecordService's lifecycle in one room type. A frame travels to the room's window
 * and a restart broadcast resets it. A second start replaces the first capture and window. The
 * duration check keeps or stops the service depending on whether the signed-in mobile has paid
 * days. Each test starts through the Room rule, which destroys the service afterwards if it still
 * runs.
 */
package com.calmera.card.service;

import static com.calmera.card.service.Capture.await;
import static com.calmera.card.service.Capture.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Looper;

import com.calmera.card.ui.activity.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Timer;

import broadcast.BroadcastSender;
import card.follow.FollowCynedexCard;
import legal.RoomType;
import net.HttpClient;
import okhttp3.Dispatcher;

/**
 * The capture job as the app joins it: MediaRecordService -> ImageReader -> ocr.ImageListener -> the
 * room's recognizer -> local broadcast -> the service's receiver -> the room's floating window.
 * The device part (Capture: the projection token the consent screen hands back, the display's rotation
 * and the picture drawn into the reader's surface) is the test's; everything after is the app's own code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowFrameReader.class)
public class MediaRecordServiceTest {
    private static final String MOBILE = "13700000001";

    @Rule
    public final Capture.Room room = new Capture.Room(MOBILE);

    @Test
    public void aFrameReachesTheRoomsWindowAndRestartResetsIt() throws Exception {
        MediaRecordService service = room.start(RoomType.FC_DOU_DI_ZHU3, false);
        FollowCynedexCard window = (FollowCynedexCard) service.recognizer;
        assertTrue(shown(window));
        // Cell 11 starts at 4; it must read 3 once the previous seat's 5 is recognised and 4 again
        // after the restart.
        assertEquals("4", window.arrowBindings[11].tvValue.getText().toString());

        // a screenshot: the table with its round marker, and a 5 the previous seat has played on its left
        Bitmap round = Capture.asset("ggfc/ddz/ju_shu.jpg");
        Bitmap five = Capture.asset("ggfc/ddz/5.png");
        Capture.frame(service, canvas -> {
            canvas.drawColor(0xFF1E5A32);
            canvas.drawBitmap(round, canvas.getWidth() / 2f - 45, 40, null);
            // The 5 goes in the previous seat's area, a ninth of the width plus 100 px in and a
            // sixth of the height plus 80 px down, scaled to 60 × 84.
            int left = canvas.getWidth() / 9 + 100, top = canvas.getHeight() / 6 + 80;
            canvas.drawBitmap(five, null, new Rect(left, top, left + 60, top + 84), null);
        });

        await(() -> window.binding.tvPreResult.getText().toString().equals(" 5"));
        assertEquals("3", window.arrowBindings[11].tvValue.getText().toString());

        // The restart intent's action is the room's enum name, with value "restart", and it goes
        // through the app's broadcast sender.
        BroadcastSender.getInstance(service).sendBroadcast(new Intent(RoomType.FC_DOU_DI_ZHU3.name()).putExtra("value", "restart"));
        // Idling the main looper lets the broadcast be handled before the count is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", window.arrowBindings[11].tvValue.getText().toString());
        assertTrue(shown(window));
    }

    @Test
    public void aRepeatedStartReleasesTheEarlierCaptureAndWindow() throws Exception {
        MediaRecordService service = room.start(RoomType.FC_DOU_DI_ZHU3, false);
        FollowCynedexCard first = (FollowCynedexCard) service.recognizer;
        DisplayManager displays = (DisplayManager) service.getSystemService(Context.DISPLAY_SERVICE);
        // This count is taken after the first start, so it already includes that start's display;
        // if it stays the same after the second start, the earlier display was released and not
        // kept beside the new one.
        int shownDisplays = displays.getDisplays().length;
        Timer firstCheck = service.timer;

        // A second start command on the same service, with start id 2.
        room.controller.startCommand(0, 2);
        // the first start's duration check goes on; not the capture's to stop
        firstCheck.cancel();
        assertFalse(shown(first));
        // service.recognizer now holds a window other than first, and that one is on screen.
        assertTrue(shown((FollowCynedexCard) service.recognizer));
        assertEquals(shownDisplays, displays.getDisplays().length);
    }

    /** The timer's task, run at once; its answer comes on OkHttp's dispatcher, so wait for that. */
    private static void check(MediaRecordService service) throws InterruptedException {
        service.requestUserDuration();
        Dispatcher dispatcher = HttpClient.getInstance().client.dispatcher();
        // A finished check leaves no running or queued calls; Capture.await turns the main looper
        // meanwhile, so anything posted to it gets run.
        await(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
    }

    @Test
    public void theDurationCheckKeepsAPaidCaptureAndStopsAnUnpaidOne() throws Exception {
        MediaRecordService service = room.start(RoomType.FC_DOU_DI_ZHU3, false);
        FollowCynedexCard window = (FollowCynedexCard) service.recognizer;
        check(service);
        // The Room rule paid a day for its mobile, so this check leaves the service running.
        assertFalse(shadowOf(service).isStoppedBySelf());

        // signed in, nothing paid
        Backend.login("13700000002");
        // The login just above replaced the token in User, so this check asks as a mobile with no
        // paid days.
        check(service);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // what the system does once the service has stopped itself
        room.controller.destroy();
        assertFalse(shown(window));
        // running is now false, so the rule's after does not destroy the service again.
        assertFalse(MediaRecordService.running);
    }
}
