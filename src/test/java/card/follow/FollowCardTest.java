package card.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.calmera.card.R;
import com.calmera.card.model.card.cynedex.CynedexCardResult;
import com.calmera.card.model.card.fried.FriedCardResult;
import com.calmera.card.model.card.sword.SwordCardResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ocr.CardNumbers;
import app.ocr.RecognizerType;
import app.ocr.RecognizedText;
import floatwindow.BaseFloatWindow;
import legal.RoomType;
import legal.Settings2;
import storage.KeyValueStore;

/** The card windows as MediaRecordService drives them: start, onResult, reset, onPause. */
@RunWith(RobolectricTestRunner.class)
public class FollowCardTest {

    @After
    public void tearDown() {
        Settings2.autoPlay = false;
    }

    private static boolean shown(BaseFloatWindow window) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(window.windowManager)).getViews();
        return views.contains(window.floatView);
    }

    private static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void friedWindowShowsCountsResetsOnRestartAndGoesOnPause() {
        Fried3Card card = new Fried3Card(true);
        card.start();
        assertTrue(shown(card));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, card.layoutParams.type);

        // "A" is the fourth cell: 20 less the 3 of this hand
        card.onResult(JSON.parseArray("[{value:'A',position:0,num:3},{value:'K',position:1,num:2}]", FriedCardResult.class));
        assertEquals("17", card.arrowBindings[3].tvValue.getText().toString());
        assertEquals("18", card.arrowBindings[4].tvValue.getText().toString());
        assertEquals("KK ", card.binding.tvNextResult.getText().toString());
        assertEquals("88", card.binding.tvLastNext.getText().toString());

        card.reset();
        assertEquals("20", card.arrowBindings[3].tvValue.getText().toString());
        assertEquals("", card.binding.tvNextResult.getText().toString());

        card.onPause();
        assertFalse(shown(card));
    }

    @Test
    public void fried2BlanksEachCardItIsGiven() {
        Fried2Card card = new Fried2Card();
        card.start();
        card.onResult("小王");
        assertEquals("", card.tableCells[1].getText().toString());
        assertEquals("n", card.tableCells[0].getText().toString());
        card.reset();
        assertEquals("n", card.tableCells[1].getText().toString());
        card.onPause();
        assertFalse(shown(card));
    }

    @Test
    public void replacedGroupGivesItsTensBack() {
        FollowSwordCard sword = new FollowSwordCard();
        sword.start();
        sword.onResult(JSON.parseArray("[{value:'10',position:3},{value:'10',position:3}]", SwordCardResult.class));
        assertEquals("6", sword.arrowBindings[6].tvValue.getText().toString());
        // the previous seat's "1010" is replaced by a J
        sword.onResult(JSON.parseArray("[{value:'J',position:3,addType:1}]", SwordCardResult.class));
        assertEquals("8", sword.arrowBindings[6].tvValue.getText().toString());
        assertEquals("7", sword.arrowBindings[5].tvValue.getText().toString());
        assertEquals(" J", sword.binding.tvPreResult.getText().toString());
        assertEquals("26", sword.binding.tvLastPre.getText().toString());

        FollowGuangCard guang = new FollowGuangCard();
        guang.start();
        guang.onResult(JSON.parseArray("[{value:'10',position:1},{value:'3',position:1}]", SwordCardResult.class));
        assertEquals("3", guang.arrowBindings[5].tvValue.getText().toString());
        guang.onResult(JSON.parseArray("[{value:'Q',position:1,addType:1}]", SwordCardResult.class));
        assertEquals("4", guang.arrowBindings[5].tvValue.getText().toString());
        assertEquals("4", guang.arrowBindings[12].tvValue.getText().toString());
        assertEquals("3", guang.arrowBindings[3].tvValue.getText().toString());
    }

    @Test
    public void swordNewHandStartsTheCountAgain() {
        FollowSwordCard sword = new FollowSwordCard();
        sword.start();
        sword.onResult(JSON.parseArray("[{value:'A',position:1},{value:'A',position:2}]", SwordCardResult.class));
        assertEquals("6", sword.arrowBindings[2].tvValue.getText().toString());
        sword.onResult(JSON.parseArray("[{value:'王',position:0}]", SwordCardResult.class));
        assertEquals("8", sword.arrowBindings[2].tvValue.getText().toString());
        assertEquals("3", sword.arrowBindings[0].tvValue.getText().toString());
        sword.onPause();
        assertFalse(shown(sword));
    }

    @Test
    public void cynedexCountsPlaysAndGoesOnPause() {
        FollowCynedexCard card = new FollowCynedexCard();
        card.start();
        assertTrue(shown(card));
        card.onResult(JSON.parseArray("[{value:'A',position:0,loaderPos:3},{value:'K',position:3}]", CynedexCardResult.class));
        assertEquals("3", card.arrowBindings[2].tvValue.getText().toString());
        assertEquals("3", card.arrowBindings[3].tvValue.getText().toString());
        assertEquals("19", card.binding.tvLastPre.getText().toString());
        card.reset();
        assertEquals("4", card.arrowBindings[2].tvValue.getText().toString());
        card.onPause();
        assertFalse(shown(card));
    }

    @Test
    public void webRoomFloatViewShowsCountsAndResults() {
        CommonFloatView view = null;
        for (RecognizerType type : RecognizerType.values()) {
            if (type.getDesc().equals(RoomType.FC_DOUBLE_WEB.getDesc())) {
                view = (CommonFloatView) type.getFloatView().invoke();
            }
        }
        view.start();
        assertTrue(shown(view));
        assertEquals(15, view.binding.tableRow2.getChildCount());
        TextView third = view.binding.tableRow2.getChildAt(2).findViewById(R.id.tv_value);
        assertEquals("8", third.getText().toString());

        // a new hand (flag) flips the collapsed view open
        view.collapse();
        view.onResult(new CardNumbers(new int[]{1, 0, 3, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8}, Arrays.asList(
                RecognizedText.Companion.fromText("10王3"), RecognizedText.Companion.fromText(""),
                RecognizedText.Companion.fromText("2")), true));
        assertEquals(View.VISIBLE, view.tableScroll.getVisibility());
        assertEquals("3", third.getText().toString());
        assertEquals(CardCallback.lowColor, third.getCurrentTextColor());
        assertEquals("10王3", view.binding.tvResult1.getText().toString());
        assertEquals("上 3", ((TextView) view.binding.titleContainer.getChildAt(0)).getText().toString());

        view.reset();
        assertEquals("", third.getText().toString());
        assertEquals("", view.binding.tvResult1.getText().toString());
        view.onPause();
        assertFalse(shown(view));
    }

    @Test
    public void verticalViewIsPinnedNarrowAndKeepsItsHeightThroughCollapse() {
        CommonFloatVerticalView view = new CommonFloatVerticalView(new String[]{"大", "小"}, i -> 2, 3);
        view.start();
        assertTrue(shown(view));
        assertEquals(SizeUtils.dp2px(44), view.layoutParams.width);

        ((ShadowDisplay) Shadow.extract(view.windowManager.getDefaultDisplay())).setRotation(Surface.ROTATION_90);
        view.layoutParams.height = 500;
        view.collapse();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.layoutParams.height);
        view.expand();
        assertEquals(500, view.layoutParams.height);
    }

    @Test
    public void windowCollapsesDragsResizesHidesAndFollowsAutoPlay() {
        Fried2Card card = new Fried2Card();
        card.start();

        card.rightShadow.performClick();
        assertEquals(View.VISIBLE, card.showLayout.getVisibility());
        assertEquals(View.GONE, card.tableScroll.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, card.layoutParams.width);

        // a drag on the collapsed face moves the window and is no tap
        touch(card.showLayout, MotionEvent.ACTION_DOWN, 100);
        touch(card.showLayout, MotionEvent.ACTION_MOVE, 160);
        touch(card.showLayout, MotionEvent.ACTION_UP, 160);
        assertEquals(60, card.layoutParams.x);
        assertEquals(View.VISIBLE, card.showLayout.getVisibility());
        // a tap expands it again
        touch(card.showLayout, MotionEvent.ACTION_DOWN, 160);
        touch(card.showLayout, MotionEvent.ACTION_UP, 160);
        assertEquals(View.VISIBLE, card.tableScroll.getVisibility());

        // the left handle narrows the window and moves it along
        card.layoutParams.width = 1000;
        touch(card.leftShadow, MotionEvent.ACTION_DOWN, 0);
        touch(card.leftShadow, MotionEvent.ACTION_MOVE, 50);
        assertEquals(990, card.layoutParams.width);
        assertEquals(70, card.layoutParams.x);

        card.onCardLongClick(card.floatView);
        assertEquals(View.GONE, card.floatView.getVisibility());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, card.floatView.getVisibility());
        KeyValueStore.getInstance().put("longHide", false);
        card.onCardLongClick(card.floatView);
        assertEquals(View.VISIBLE, card.floatView.getVisibility());

        Settings2.autoPlay = true;
        card.onOrientationChanged(true);
        assertTrue(card.layoutParams.y < 0);
        Settings2.autoPlay = false;
        card.onOrientationChanged(true);
        assertTrue(card.layoutParams.y > 0);
    }
}
