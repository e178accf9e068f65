/*
 * Drives the follow windows directly through start and onResult with parsed results, without a
 * room or screen capture. It reads back their per-rank counters, seat texts and remaining counts.
 * The last test works on Fried2Card's layout params and views through clicks, synthetic touches,
 * long clicks and orientation changes. Settings2.showAtTop is static and shared, so tearDown
 * restores it after every test.
 */
package card.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.calmera.card.model.card.cynedex.CynedexCardResult;
import com.calmera.card.model.card.sword.SwordCardResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import legal.Settings2;
import storage.KeyValueStore;

/**
 * What the room tests do not reach in the card windows: FollowSwordCard's take-back of a replaced group holding a
 * 10, a replacing group on a seat a restart has emptied, and a window's own handling (overlay, collapse, drag, resize, long-press hide, show-at-top position).
 */
@RunWith(RobolectricTestRunner.class)
public class FollowCardTest {

    @After
    public void tearDown() {
        // The last test sets showAtTop to true at one point, and any test run after a failure
        // there would otherwise inherit the value.
        Settings2.showAtTop = false;
    }

    private static void touch(View view, int action, float x) {
        // Only the action and x vary between calls. Times, y = 100 and meta state are fixed, so
        // every move is purely horizontal.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void replacedGroupGivesItsTensBack() {
        FollowSwordCard sword = new FollowSwordCard();
        sword.start();
        sword.onResult(JSON.parseArray("[{value:'10',position:3},{value:'10',position:3}]", SwordCardResult.class));
        // The sword counters start at 8 per rank: 8 - 2 tens = 6.
        assertEquals("6", sword.arrowBindings[6].tvValue.getText().toString());
        // the previous seat's "1010" is replaced by a J
        sword.onResult(JSON.parseArray("[{value:'J',position:3,addType:1}]", SwordCardResult.class));
        // With addType 1 the J replaces the seat's previous group, so both 10s are returned (6
        // back to 8) and the J is charged (8 - 1 = 7).
        assertEquals("8", sword.arrowBindings[6].tvValue.getText().toString());
        assertEquals("7", sword.arrowBindings[5].tvValue.getText().toString());
        assertEquals(" J", sword.binding.tvPreResult.getText().toString());
        // Here the seat reads 26 after one J, and in the next test 24 after 333. Both fit one
        // starting count less only the replacing group, with the replaced pair no longer charged.
        assertEquals("26", sword.binding.tvLastPre.getText().toString());
    }

    @Test
    public void replacingGroupAfterRestartIsCountedWithNothingToTakeBack() {
        // a restart empties the seats while the recognizer still holds their last groups, so the grown
        // groups come next with add type 1
        FollowSwordCard sword = new FollowSwordCard();
        sword.start();
        sword.onResult(JSON.parseArray("[{value:'3',position:3},{value:'3',position:3}]", SwordCardResult.class));
        // After reset the window has no group left for position 3, so the addType 1 group that
        // follows has nothing to take back.
        sword.reset();
        sword.onResult(JSON.parseArray("[{value:'3',position:3,addType:1},{value:'3',position:3,addType:1},"
                + "{value:'3',position:3,addType:1},{value:'4',position:1,addType:1},{value:'5',position:2,addType:1}]",
                SwordCardResult.class));
        // 3s: 8 - 3 = 5. The earlier pair of 3s is not charged again, because reset cleared it.
        // The 4 at position 1 and the 5 at position 2 each take one from 8, giving 7.
        assertEquals("5", sword.arrowBindings[13].tvValue.getText().toString());
        assertEquals("7", sword.arrowBindings[12].tvValue.getText().toString());
        assertEquals("7", sword.arrowBindings[11].tvValue.getText().toString());
        assertEquals(" 333", sword.binding.tvPreResult.getText().toString());
        assertEquals("24", sword.binding.tvLastPre.getText().toString());

        FollowGuangCard guang = new FollowGuangCard();
        guang.start();
        guang.onResult(JSON.parseArray("[{value:'3',position:3,addType:1},{value:'3',position:3,addType:1},"
                + "{value:'4',position:1,addType:1}]", SwordCardResult.class));
        assertEquals("2", guang.arrowBindings[12].tvValue.getText().toString());
        assertEquals("3", guang.arrowBindings[11].tvValue.getText().toString());
        // In FollowGuangCard position 1 feeds tvNextResult. Its counters start at 4 per rank,
        // giving 4 - 2 = 2 for 3 and 4 - 1 = 3 for 4.
        assertEquals(" 4", guang.binding.tvNextResult.getText().toString());

        FollowCynedexCard cynedex = new FollowCynedexCard();
        cynedex.start();
        cynedex.onResult(JSON.parseArray("[{value:'3',position:3,addType:1},{value:'3',position:3,addType:1},"
                + "{value:'4',position:1,addType:1}]", CynedexCardResult.class));
        assertEquals("2", cynedex.arrowBindings[13].tvValue.getText().toString());
        assertEquals(" 33", cynedex.binding.tvPreResult.getText().toString());
        // Remaining per seat starts at 17 in FollowCynedexCard: 17 - 2 for the pair of 3s at
        // position 3, and 17 - 1 below for the single 4 at position 1.
        assertEquals("15", cynedex.binding.tvLastPre.getText().toString());
        assertEquals("16", cynedex.binding.tvLastNext.getText().toString());
    }

    @Test
    public void windowCollapsesDragsResizesHidesAndFollowsShowAtTop() {
        Fried2Card card = new Fried2Card();
        card.start();
        // start must add the window as an application overlay, so it can only be checked after
        // start.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, card.layoutParams.type);

        card.rightShadow.performClick();
        assertEquals(View.VISIBLE, card.showLayout.getVisibility());
        assertEquals(View.GONE, card.tableScroll.getVisibility());
        // Collapsed, the window wraps its content instead of keeping a fixed width.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, card.layoutParams.width);

        // a drag on the collapsed face moves the window and is no tap
        touch(card.showLayout, MotionEvent.ACTION_DOWN, 100);
        touch(card.showLayout, MotionEvent.ACTION_MOVE, 160);
        touch(card.showLayout, MotionEvent.ACTION_UP, 160);
        // The window started at x 0. A 60 px drag from 100 to 160 moves it to 60 and does not
        // expand it.
        assertEquals(60, card.layoutParams.x);
        assertEquals(View.VISIBLE, card.showLayout.getVisibility());
        // a tap expands it again
        touch(card.showLayout, MotionEvent.ACTION_DOWN, 160);
        // Down and up at the same x count as a tap, which expands the window again.
        touch(card.showLayout, MotionEvent.ACTION_UP, 160);
        assertEquals(View.VISIBLE, card.tableScroll.getVisibility());

        // the left handle narrows the window and moves it along
        card.layoutParams.width = 1000;
        touch(card.leftShadow, MotionEvent.ACTION_DOWN, 0);
        touch(card.leftShadow, MotionEvent.ACTION_MOVE, 50);
        assertEquals(990, card.layoutParams.width);
        // The right edge stays put: 60 + 1000 = 70 + 990 = 1060.
        assertEquals(70, card.layoutParams.x);

        card.onCardLongClick(card.floatView);
        assertEquals(View.GONE, card.floatView.getVisibility());
        // The hidden view comes back on its own once about 5 seconds of the main looper have
        // passed.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, card.floatView.getVisibility());
        // With longHide false in KeyValueStore, a long click no longer hides the view.
        KeyValueStore.getInstance().put("longHide", false);
        card.onCardLongClick(card.floatView);
        assertEquals(View.VISIBLE, card.floatView.getVisibility());

        Settings2.showAtTop = true;
        card.onOrientationChanged(true);
        // The y sign flips with showAtTop: negative when shown at the top, positive otherwise.
        assertTrue(card.layoutParams.y < 0);
        Settings2.showAtTop = false;
        card.onOrientationChanged(true);
        assertTrue(card.layoutParams.y > 0);
    }
}
