package com.calmera.card.component.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShow());
        assertEquals("kefu_001", popup.centerBinding.tvWechat.getText().toString());

        popup.centerBinding.btnCopy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kefu_001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // WeChat is not installed here: the id is still copied and the user is told.
        popup.centerBinding.btnToWechat.performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("未检测到微信", toast.getText().toString());
    }
}
