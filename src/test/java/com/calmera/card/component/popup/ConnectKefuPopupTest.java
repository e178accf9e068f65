/*
 * Checks the customer-service popup in one test over a real activity: it is shown, its id text is
 * read back, the copy button's result is read from the system clipboard, and the open button's
 * click ends in a toast because nothing here can open the id.
 */
package com.calmera.card.component.popup;

import static com.calmera.card.ui.activity.Backend.popup;
import static com.calmera.card.ui.activity.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The customer-service popup shows the WeChat id, copies it, and tells when WeChat is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectKefuPopupTest {

    @Test
    public void showsCopiesAndOpensWechat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectKefuPopup popup = new ConnectKefuPopup(activity, "kefu_001");
        popup.show();
        // show only posts its work, so the main looper is idled before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // popup() casts the latest dialog's first content view, so assertSame proves this very
        // object is what the dialog holds.
        assertSame(popup, popup(ConnectKefuPopup.class));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("kefu_001", popup.centerBinding.tvWechat.getText().toString());

        // The id has to reach the clipboard through the popup's own click handler; it is read back
        // as the first item of the primary clip.
        popup.centerBinding.btnCopy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kefu_001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // WeChat is not installed here: the id is still copied and the user is told.
        popup.centerBinding.btnToWechat.performClick();
        assertEquals("未检测到微信", toast());
    }
}
