/*
 * Drives the login, phone-binding and account-deletion screens and the WeChat entry activity by
 * clicking their own views under Robolectric, while the in-process backend reached through the
 * Backend helpers answers every request. setUp signs out and builds a fresh LoginActivity, so each
 * test starts with no user. The login helper walks the phone form to a finished screen, and later
 * tests build on the signed-in user it leaves behind. Replies arrive asynchronously, so tests poll
 * with await for a toast or for finishing. Success is asserted as result code 200, backing out of
 * binding as 400, and deletion as 204.
 */
package com.calmera.card.ui.activity.login;

import static com.calmera.card.ui.activity.Backend.await;
import static com.calmera.card.ui.activity.Backend.backend;
import static com.calmera.card.ui.activity.Backend.popup;
import static com.calmera.card.ui.activity.Backend.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.calmera.card.model.User;
import com.calmera.card.ui.activity.Backend;
import com.calmera.card.ui.activity.logout.LogoutActivity;
import com.calmera.card.wxapi.WXEntryActivity;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import storage.KeyValueStore;

/**
 * The account screens against the backend stand-in: login by SMS code and its refusals, WeChat's
 * answer coming back through WXEntryActivity, phone binding and account deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * The login screen built in setUp; JUnit makes a new test instance per test, so no test sees
     * another's screen.
     */
    private LoginActivity activity;

    @Before
    public void setUp() {
        // Clearing the user first stops a login left from an earlier test from making the isLogin
        // and stored-user assertions pass by accident.
        Backend.signOut();
        // setup() runs create, start and resume, so the bindings and views exist before any click.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** A tap on the login button, past the one-second click debounce. */
    private void tapLogin() {
        // Advancing the main looper's clock by a second lets this tap pass the debounce; otherwise
        // a tap soon after the previous one is dropped and the expected toast never appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.binding.btnPhone.performClick();
    }

    /** Logs in through the login screen with the code the server made, and returns it. */
    private LoginActivity login(String mobile) {
        // The agreement is checked before anything else; the first btnPhone click only opens the
        // phone form, and the second, once the code is filled in, submits it.
        activity.binding.checkbox.setChecked(true);
        activity.binding.btnPhone.performClick();
        activity.binding.editPhone.setText(mobile);
        activity.binding.tvCode.performClick();
        // Waiting for the send-success toast ensures the backend has made a code before sentCode
        // reads it.
        await(() -> "验证码发送成功".equals(toast()));
        // backend.sentCode returns the code the backend made for this number, so the submitted
        // code always matches.
        activity.binding.ediCode.setText(backend.sentCode(mobile));
        activity.binding.btnPhone.performClick();
        // The screen finishes only once the login reply has been handled, which marks the helper's
        // end.
        await(activity::isFinishing);
        return activity;
    }

    @Test
    public void loginWithTheSentCodeStoresTheUserAndReturns() {
        login("13900000001");
        assertEquals(View.VISIBLE, activity.binding.layoutForm.getVisibility());
        assertEquals(View.GONE, activity.binding.btnWechat.getVisibility());
        assertEquals(200, shadowOf(activity).getResultCode());
        assertTrue(User.getInstance().isLogin());
        assertEquals("13900000001", User.getInstance().getPhone());
        // The stored "user" entry holds the token, so the login persisted beyond the in-memory
        // User.
        assertTrue(KeyValueStore.getInstance().getString("user").contains(User.getInstance().getToken()));
    }

    @Test
    public void badMobileUncheckedAgreementAndWrongCodeAreRefused() {
        // Opens the phone form, then fills it with a seven-digit number and a code that cannot
        // match.
        activity.binding.btnPhone.performClick();
        activity.binding.editPhone.setText("1390000");
        activity.binding.ediCode.setText("000000");
        tapLogin();
        // The number is checked before the agreement: the checkbox is still unchecked here, yet
        // the phone message is the one shown.
        assertEquals("请输入正确的手机号", toast());

        activity.binding.editPhone.setText("13900000002");
        tapLogin();
        // With a valid eleven-digit number, the unchecked agreement is the next refusal.
        assertEquals("请阅读并同意条款", toast());

        activity.binding.checkbox.setChecked(true);
        tapLogin();
        // Only this tap reaches the backend; its wrong-code answer arrives later, hence await
        // rather than an immediate assert.
        await(() -> "验证码错误".equals(toast()));
        assertFalse(User.getInstance().isLogin());
        assertFalse(activity.isFinishing());

        // back first returns from the phone form to the WeChat choice
        activity.onBackPressed();
        // After back, the form is hidden, the WeChat button shows again and the screen stays open.
        assertEquals(View.GONE, activity.binding.layoutForm.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.btnWechat.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wechatAnswerReachesLoginThroughWXEntryActivity() {
        // The agreement box is checked before the WeChat tap, as it is for phone login.
        activity.binding.checkbox.setChecked(true);
        activity.binding.btnWechat.performClick();

        // WeChat answers the auth request as it does on a phone: an intent to .wxapi.WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        // Any code will do; only the refusal that follows is checked.
        resp.code = "wx-code";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.bundle = bundle;
        // send records an activity start in the target package instead of delivering the bundle
        // directly.
        MMessageActV2.send(activity, args);
        // Robolectric does not launch started activities itself, so the recorded intent is built
        // into a real WXEntryActivity, whose handler then passes the answer on to login.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity.getApplication()).getNextStartedActivity()).setup();

        // the backend stand-in refuses WeChat sign-in
        await(() -> "微信登录不可用".equals(toast()));
        assertFalse(User.getInstance().isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bindPhoneSubmitsTheSentCodeAndBackingOutLogsOut() {
        login("13900000003");
        // Built after login, so the bind screen runs with a signed-in user.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        bind.binding.editPhone.setText("13900000004");
        bind.binding.tvCode.performClick();
        // No toast is awaited here; polling the backend until a code exists for the new number
        // plays the same role.
        await(() -> backend.sentCode("13900000004") != null);
        bind.binding.ediCode.setText(backend.sentCode("13900000004"));
        bind.binding.btnConfirm.performClick();
        await(bind::isFinishing);
        assertEquals(200, shadowOf(bind).getResultCode());
        assertEquals("13900000004", User.getInstance().getPhone());

        // A second bind screen, left by back without confirming.
        BindPhoneActivity left = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        left.onBackPressed();
        // Leaving binding this way answers 400 and signs the user out.
        assertEquals(400, shadowOf(left).getResultCode());
        assertFalse(User.getInstance().isLogin());
    }

    @Test
    public void confirmedAccountDeletionLogsOutAndAnswers204() {
        login("13900000005");
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        logout.binding.btnLogout.performClick();
        // popup finds the shown confirm dialog; confirming completes before the asserts below
        // without any await.
        popup(ConfirmPopupView.class).confirmButton.performClick();
        assertTrue(logout.isFinishing());
        assertEquals(204, shadowOf(logout).getResultCode());
        assertFalse(User.getInstance().isLogin());
    }
}
