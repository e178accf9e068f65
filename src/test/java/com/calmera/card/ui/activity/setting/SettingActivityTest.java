/*
 * Clicks through the settings screen under Robolectric, with the in-process backend answering the
 * rename and the update check. Each test starts signed out; tests that need a user set a token
 * directly or sign in through Backend.login. Stored choices are read back from KeyValueStore and
 * the static Settings2 field. The annotated click handlers go through a login gate, which toasts
 * and opens login when there is no token, and through a click throttle that ignores a repeat click
 * within its interval.
 */
package com.calmera.card.ui.activity.setting;

import static com.calmera.card.ui.activity.Backend.await;
import static com.calmera.card.ui.activity.Backend.popup;
import static com.calmera.card.ui.activity.Backend.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.calmera.card.model.User;
import com.calmera.card.ui.activity.Backend;
import com.calmera.card.ui.activity.login.LoginActivity;
import com.calmera.card.ui.activity.logout.LogoutActivity;
import com.calmera.card.ui.activity.order.OrderActivity;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.InputConfirmPopupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import legal.Settings2;
import storage.KeyValueStore;
import update.UpdateChecker;

/**
 * The settings screen through its own clicks, with the backend stand-in in-process; the login gate
 * and the click throttle are the woven aspects on its annotated methods.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        Backend.signOut();
    }

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void positionChoiceReachesTheFloatingWindowSetting() {
        // Both the stored value and the static field are set to bottom, so the label starts at the
        // bottom choice.
        KeyValueStore.getInstance().put("showPosition", false);
        Settings2.showAtTop = false;
        SettingActivity activity = open();
        assertEquals("屏幕底部", activity.binding.tvShowPosition.getText().toString());

        activity.binding.btnSetLayout.performClick();
        // row 0 is the title
        popup(CenterListPopupView.class).listLayout.getChildAt(1).performClick();
        assertTrue(Settings2.showAtTop);
        assertTrue(KeyValueStore.getInstance().getBoolean("showPosition"));
        // One choice updates the static field, the store and the label together.
        assertEquals("屏幕顶部", activity.binding.tvShowPosition.getText().toString());
    }

    @Test
    public void longHideSwitchIsStored() {
        // Stored true makes the switch start checked, and one click stores false; the default of
        // true in getBoolean means a missing key would fail the assertion.
        KeyValueStore.getInstance().put("longHide", true);
        SettingActivity activity = open();
        assertTrue(activity.binding.switchSetLong.isChecked());
        activity.binding.switchSetLong.performClick();
        assertFalse(KeyValueStore.getInstance().getBoolean("longHide", true));
    }

    @Test
    public void changedNameReachesTheBackendAndIsShown() throws Exception {
        Backend.login("13900000007");
        // A known old name is set first, so the change shows as a change.
        User.getInstance().setUsername("旧名字");
        SettingActivity activity = open();
        activity.binding.cellUsername.performClick();
        InputConfirmPopupView input = popup(InputConfirmPopupView.class);
        input.editText.setText("新名字");
        input.confirmButton.performClick();
        // The rename is a backend call, so the label updates later.
        await(() -> "新名字".equals(activity.binding.tvUsername.getText().toString()));
        assertEquals("修改成功", toast());
        // Reading user/info back shows the backend stored the new name, not only the label.
        assertEquals("新名字", JSON.parseObject(Backend.get("user/info")).getJSONObject("data").getString("name"));
    }

    @Test
    public void updateCheckTellsNewerFromUpToDate() {
        SettingActivity activity = open();
        assertEquals("v1.0", activity.binding.tvVersion.getText().toString());
        // versionCode 0 makes the installed app older than the version the backend reports, so the
        // prompt appears; with 1 below, it counts as current.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 0;
        activity.binding.cellUpdate.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ConfirmPopupView prompt = popup(ConfirmPopupView.class);
        assertEquals("发现新版本 v1.0", prompt.titleView.getText().toString());
        prompt.confirmButton.performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Confirming opens the backend's download path with ACTION_VIEW.
        assertTrue(download.getDataString().endsWith("/api/card/update/newDownloadApk"));

        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 1;
        UpdateChecker.check(activity);
        await(() -> "当前已是最新版本".equals(toast()));
    }

    @Test
    public void loginGateSendsToLoginWithoutUserAndRunsWithOne() {
        SettingActivity activity = open();
        // With no token the gate toasts and opens login instead of the order list.
        activity.binding.layoutOrder.performClick();
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Any token counts as signed in for the gate.
        User.getInstance().setToken("token");
        activity.binding.layoutOrder.performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondClickInsideTheIntervalDoesNothing() throws InterruptedException {
        SettingActivity activity = open();
        activity.binding.btnSetLayout.performClick();
        activity.binding.btnSetLayout.performClick();
        // The second click falls inside the throttle's interval, so only one dialog is shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Sleeping in real time, not idling the looper, shows that the interval ends within 600 ms
        // of wall-clock time.
        Thread.sleep(600);
        activity.binding.btnSetLayout.performClick();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void logoutConfirmedSignsOutAndCloses() {
        User.getInstance().setToken("token");
        SettingActivity activity = open();
        activity.binding.btnLogout.performClick();
        ConfirmPopupView confirm = popup(ConfirmPopupView.class);
        // The confirm text is checked before confirming, so the right dialog is the one accepted.
        assertEquals("确认退出登录吗?", confirm.contentView.getText().toString());
        confirm.confirmButton.performClick();
        assertFalse(User.getInstance().isLogin());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneCellOpensAccountDeletionAndClosesOnItsResult() {
        // A token lets the gated phone cell open account deletion.
        User.getInstance().setToken("token");
        SettingActivity activity = open();
        activity.binding.cellPhone.performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LogoutActivity.class.getName(), started.getComponent().getClassName());
        // Result 204, the code the deletion screen answers after deleting, makes settings close.
        shadowOf(activity).receiveResult(started, 204, null);
        assertTrue(activity.isFinishing());
    }
}
