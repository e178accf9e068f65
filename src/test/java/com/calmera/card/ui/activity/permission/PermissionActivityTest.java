/*
 * Checks that opening the permission guide marks it read in MMKV, that its switch opens the system
 * overlay settings, and that its customer-service button shows the WeChat id from setting/get.
 */
package com.calmera.card.ui.activity.permission;

import static com.calmera.card.ui.activity.Backend.await;
import static com.calmera.card.ui.activity.Backend.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.calmera.card.component.popup.ConnectKefuPopup;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.CardBackend;

/**
 * The permission guide marks itself read for the main screen, opens the overlay page from its
 * switch, and shows the customer WeChat that setting/get gives.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void marksReadOpensOverlayPageAndShowsKefu() {
        // The backend must be running for the setting/get request behind the customer-service
        // popup.
        CardBackend.start();
        // The flag is cleared first, so the assertion below proves the guide set it on create.
        MMKV.defaultMMKV().encode("read_setting", false);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertTrue(MMKV.defaultMMKV().decodeBool("read_setting", false));

        activity.binding.switchBtn.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        activity.binding.kefuBtn.performClick();
        // The popup appears only after the backend replies.
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("card_kefu_01", popup(ConnectKefuPopup.class).centerBinding.tvWechat.getText().toString());
    }
}
