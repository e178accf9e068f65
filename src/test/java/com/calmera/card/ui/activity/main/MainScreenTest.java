/*
 * Exercises the splash and main screens under Robolectric against the in-process backend: the
 * hand-over from splash, the tab pager and radio group kept in step, the help list, the notice,
 * the mine tab, the paid-time check before screen capture, and the permission red dot. setUp signs
 * out and reports overlay drawing as allowed for every test. main() builds MainActivity and drains
 * the main looper, so posted setup work is done before a test touches the fragments. The fragments
 * array is indexed 0 help, 1 home, 2 mine, as the casts show, and tests that need a user sign in
 * through Backend.login before or after building main.
 */
package com.calmera.card.ui.activity.main;

import static com.calmera.card.ui.activity.Backend.await;
import static com.calmera.card.ui.activity.Backend.backend;
import static com.calmera.card.ui.activity.Backend.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calmera.card.base.App;
import com.calmera.card.databinding.ItemHelpBinding;
import com.calmera.card.ui.activity.Backend;
import com.calmera.card.service.MediaRecordService;
import com.calmera.card.ui.activity.login.LoginActivity;
import com.calmera.card.ui.activity.permission.PermissionActivity;
import com.calmera.card.ui.activity.recharge.RechargeActivity;
import com.calmera.card.ui.activity.splash.SplashActivity;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import ui.main.HelpFragment;
import ui.main.MainHomeFragment;
import ui.main.MineFragment;

/**
 * The start and the main screen against the backend stand-in: splash to main, the tabs, the notice,
 * the mine tab, the paid-time check before capture, and the red dot.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        Backend.signOut();
        // Overlay drawing is reported as allowed, so every flow below runs with that permission in
        // place.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running queued main-looper tasks lets posted work such as fragment setup finish before
        // the caller asserts on views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void splashPlaysItsAnimationThenHandsOverToMain() {
        // Robolectric must build the manifest's App class, so the app's startup code has run
        // before the splash.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The Lottie composition loads asynchronously; isShown is checked only once it exists.
        await(() -> splash.lottieView.getComposition() != null);
        assertTrue(splash.lottieView.isShown());
        await(splash::isFinishing);
        // Progress above 0.9 at finishing shows the splash waited for its animation to nearly end
        // instead of leaving at once.
        assertTrue(splash.lottieView.getProgress() > 0.9f);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsFollowTheRadioGroupAndTheNoticeComesFromTheBackend() {
        MainActivity activity = main();
        // The main screen opens on index 1, the home tab.
        assertEquals(1, activity.binding.viewPager.getCurrentItem());
        activity.binding.radioMine.performClick();
        assertEquals(2, activity.binding.viewPager.getCurrentItem());
        // Setting the page directly must check the matching radio button, the reverse of the click
        // above.
        activity.binding.viewPager.setCurrentItem(0, false);
        assertTrue(activity.binding.radioHelp.isChecked());
        // the help tab lists help.json; an entry about permissions leads to the permission guide
        HelpFragment help = (HelpFragment) activity.fragments[0];
        assertEquals(4, help.helpAdapter.getData().size());
        // Idling lets the RecyclerView lay out its rows, so getChildAt(1) is not null.
        shadowOf(Looper.getMainLooper()).idle();
        ((ItemHelpBinding) help.binding.rvView.getChildAt(1).getTag()).btnMore.performClick();
        assertEquals(PermissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The notice text comes from the backend later, so the test polls until it is shown.
        await(() -> activity.binding.tvNotice.getText().toString().startsWith("欢迎使用记牌器"));
        activity.binding.tvNotice.performClick();
        // The popup shows the same full text as the notice bar.
        assertEquals(activity.binding.tvNotice.getText().toString(), popup(ConfirmPopupView.class).contentView.getText().toString());
    }

    @Test
    public void mineTabShowsTheUserAndPaidTimeAndSendsALoggedOutTapToLogin() throws Exception {
        MainActivity activity = main();
        MineFragment mine = (MineFragment) activity.fragments[2];
        activity.binding.radioMine.performClick();
        // executePendingBindings applies data-binding changes now rather than on the next frame,
        // so visibility reflects the signed-out state.
        mine.binding.executePendingBindings();
        assertEquals(View.GONE, mine.binding.tvId.getVisibility());
        // Signed out, a tap on the mine header goes to login.
        mine.binding.layoutMine.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Backend.login("13700000002");
        // The true flag adds upgraded time, which shows below as getUpgraded equal to 1.
        backend.addPaidDays("13700000002", 3, true);
        activity.binding.viewPager.setCurrentItem(1, false);
        // Leaving the mine tab and returning is how the test gets it to reload for the user who
        // has just signed in.
        activity.binding.viewPager.setCurrentItem(2, false);
        // Three upgraded days arrive as a single entry in the duration list.
        await(() -> mine.durationAdapter.getData().size() == 1);
        mine.binding.executePendingBindings();
        assertEquals(View.VISIBLE, mine.binding.tvId.getVisibility());
        assertEquals(Integer.valueOf(1), mine.durationAdapter.getData().get(0).getUpgraded());
    }

    @Test
    public void startWithoutPaidTimeOffersRecharge() throws Exception {
        // Signed in with no paid days, before main is built.
        Backend.login("13700000003");
        MainActivity activity = main();
        MainHomeFragment home = (MainHomeFragment) activity.fragments[1];
        home.binding.btnSetup.performClick();
        // The paid-time check is a backend call, so the dialog appears later.
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("时长不足", popup(ConfirmPopupView.class).titleView.getText().toString());
        popup(ConfirmPopupView.class).confirmButton.performClick();
        // Confirming the shortfall dialog goes to recharge.
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The label stays at start because capture never began.
        assertEquals("启动", home.binding.tvSetup.getText().toString());
    }

    @Test
    public void startWithPaidTimeAsksForCaptureAndHandsItToTheService() throws Exception {
        Backend.login("13700000004");
        // One day of non-upgraded time is enough to pass the check.
        backend.addPaidDays("13700000004", 1, false);
        MainActivity activity = main();
        MainHomeFragment home = (MainHomeFragment) activity.fragments[1];
        home.binding.btnSetup.performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The label turns to stop once the check passes and the capture request is sent.
        await(() -> "停止".contentEquals(home.binding.tvSetup.getText()));
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        // The request is the system capture intent from the activity's projection manager,
        // compared by component.
        assertEquals(activity.projectionManager.createScreenCaptureIntent().getComponent(), capture.intent.getComponent());

        // Returning RESULT_OK as though the user allowed capture makes the activity start
        // MediaRecordService.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(MediaRecordService.class.getName(), service.getComponent().getClassName());
        // The service gets the card type and the capture result code as extras.
        assertEquals("FC_DOUBLE", service.getStringExtra("cardType"));
        assertEquals(Activity.RESULT_OK, service.getIntExtra("code", 0));
    }

    @Test
    public void lockOpensPermissionGuideWhichClearsTheRedDot() {
        // The guide is marked unread, so the lock's red dot must show.
        MMKV.defaultMMKV().encode("read_setting", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.binding.lockRedView.getVisibility());
        activity.binding.lockView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        // Building the guide from the recorded intent runs its create, which marks it read.
        Robolectric.buildActivity(PermissionActivity.class, next).setup();
        // Pausing and resuming main makes it read the flag again, so the dot hides.
        controller.pause().resume();
        assertEquals(View.GONE, activity.binding.lockRedView.getVisibility());
    }
}
