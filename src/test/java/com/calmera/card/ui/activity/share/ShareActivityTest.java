/*
 * Drives the share screen against the in-process backend: one invitee with paid time appears in
 * the invite list, and the share popup's QR code is decoded with ZXing to check it holds the share
 * link with the user's invite code. The test then tries WeChat sharing, which is not installed,
 * cancels the popup, and opens the rules screen from the toolbar.
 */
package com.calmera.card.ui.activity.share;

import static com.calmera.card.ui.activity.Backend.await;
import static com.calmera.card.ui.activity.Backend.backend;
import static com.calmera.card.ui.activity.Backend.popup;
import static com.calmera.card.ui.activity.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmera.card.component.popup.QrCodeSharePopup;
import com.calmera.card.ui.activity.Backend;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * The share screen lists the stand-in's invitations, and its popup's QR code holds the share link
 * with the user's invite code.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void inviteLogAndQrCodeOfTheShareLink() throws Exception {
        // Backend.login returns the user's data; its invite code is what the share link must end
        // with.
        String inviteCode = Backend.login("13710000004").getString("inviteCode");
        backend.invite("13710000004", "13710000005");
        // The invitee gets 30 paid days, which the row shows next to the number.
        backend.addPaidDays("13710000005", 30, false);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        await(() -> !activity.adapter.getData().isEmpty() && activity.adapter.getData().get(0).mLayoutBinding != null);
        assertEquals(1, activity.adapter.getData().size());
        ViewGroup row = (ViewGroup) activity.adapter.getData().get(0).mLayoutBinding.getRoot();
        assertEquals("13710000005", ((TextView) row.getChildAt(0)).getText().toString());
        // The row's second text view holds the opening bracket and the day count, here "(30".
        assertEquals("(30", ((TextView) row.getChildAt(1)).getText().toString());

        activity.binding.btnShare.performClick();
        QrCodeSharePopup popup = popup(QrCodeSharePopup.class);
        ImageView qrcode = popup.fullScreenBinding.ivQrcode;
        // The QR image is drawn later, so the test waits for the drawable.
        await(() -> qrcode.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) qrcode.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills ARGB ints row by row with the bitmap width as stride, the layout
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // the popup draws the code alone on white: read it as such
        String link = new QRCodeReader().decode(image, Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
        // The link is the backend host, "/share/?" and the invite code.
        assertEquals(backend.host() + "/share/?" + inviteCode, link);

        // WeChat is not installed here: the user is told; cancel closes the popup
        popup.fullScreenBinding.layoutShare.shareWechat.performClick();
        // Robolectric has no WeChat installed, so the share tap only toasts.
        assertEquals("请先安装微信", toast());
        popup.fullScreenBinding.layoutShare.btnCancel.performClick();
        // Cancel dismisses the popup, so the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the toolbar's 邀请规则 opens the rules
        activity.baseBinding.menuText.performClick();
        assertEquals(ShareRuleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
