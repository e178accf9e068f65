/*
 * Shows a full-screen share popup that renders the user's invite link as a QR code and lets the
 * card be saved to the album or sent to a WeChat chat or the timeline. On creation it registers
 * itself as the share panel's click listener and fills in the QR image. When no invite code is
 * cached in the User singleton, it fetches user info from the server before drawing. Saving and
 * sharing both draw the measured card view into a new bitmap. Sharing also builds a 100-pixel-wide
 * thumbnail and passes the request to WeChatPayer.
 */
package com.calmera.card.component.popup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.calmera.card.base.BaseActivity;
import com.calmera.card.common.net.ApiRequest;
import com.calmera.card.common.net.ApiResult;
import com.calmera.card.component.BaseBindFullScreenPopupView;
import com.calmera.card.databinding.PopupSharePaneBinding;
import com.calmera.card.databinding.PopupShareQrcodeBinding;
import com.calmera.card.model.User;
import com.calmera.card.model.main.UserInfo;

import java.util.HashMap;

import com.calmera.card.R;

import app.media.AppUtils;
import com.blankj.utilcode.util.ImageUtils;
import app.media.WeChatPayer;
import net.ApiUrls;

import com.blankj.utilcode.util.SizeUtils;

public class QrCodeSharePopup extends BaseBindFullScreenPopupView<PopupShareQrcodeBinding> {
    public final BaseActivity<?> activity;

    public QrCodeSharePopup(@NonNull BaseActivity<?> context) {
        super(context, R.layout.popup_share_qrcode);
        this.activity = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fullScreenBinding.layoutShare.setListener(this);
        refreshQrCode();
    }

    public final void refreshQrCode() {
        // Only a blank cached invite code triggers the network request; otherwise the QR code is
        // drawn at once from the cached user.
        if (AppUtils.isBlank(User.getInstance().getInviteCode())) {
            new ApiRequest<>(UserInfo.class, activity)
                    .setUrl("user/info")
                    .setOnSuccess(this::onUserInfoLoaded)
                    .executeGet();
        } else {
            setQrCode(User.getInstance());
        }
    }

    private void onUserInfoLoaded(ApiResult<UserInfo> result) {
        UserInfo data = result.getData();
        User user = User.getInstance();
        // Stores the fetched info in the shared User singleton and then draws the code from that
        // singleton.
        user.updateUserInfo(data);
        setQrCode(user);
    }

    private void setQrCode(User user) {
        String url = buildShareUrl(user);
        try {
            Bitmap bitmap = createQrBitmap(url);
            fullScreenBinding.ivQrcode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            LogUtils.e(e);
            ToastUtils.showShort(e.getLocalizedMessage());
        }
    }

    public final Bitmap createQrBitmap(String content) throws WriterException {
        // Side length of the square code in pixels for 115 dp; at density 3 this is 345, so the
        // array below holds 345*345 = 119025 pixels.
        int width = SizeUtils.dp2px(115f);
        int foregroundColor = Color.parseColor("#000000");
        int backgroundColor = Color.parseColor("#FFFFFF");
        // The matrix is requested at the bitmap size, so the loop reads one matrix cell for each
        // output pixel.
        BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, width, new HashMap<>());
        int[] pixels = new int[width * width];
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    // Row-major index: pixel (x, y) lands at y*width+x, which matches the stride
                    // of width passed to setPixels.
                    pixels[y * width + x] = foregroundColor;
                } else {
                    pixels[y * width + x] = backgroundColor;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
        return bitmap;
    }

    public final String buildShareUrl(User user) {
        // The invite code fills the placeholder in the shared URL template.
        return String.format(ApiUrls.UserApi.SHARE_URL, user.getInviteCode());
    }

    private Bitmap getCardBitmap() {
        View layoutView = fullScreenBinding.cardView;
        // Needs the card to have been measured already; a view with zero measured size would make
        // createBitmap throw.
        Bitmap originalBitmap = Bitmap.createBitmap(layoutView.getMeasuredWidth(), layoutView.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        // The canvas is painted first with the card's own background, or with white when it has
        // none, so areas the card leaves transparent come out filled in the exported image.
        Canvas canvas = new Canvas(originalBitmap);
        //判断view中是否有背景（color，drawable等），通过判断view的background是否为空
        if (layoutView.getBackground() != null) {
            //有的话直接用background位图背景画布
            layoutView.getBackground().setBounds(0, 0, layoutView.getWidth(), layoutView.getMeasuredHeight());
            layoutView.getBackground().draw(canvas);
        } else {
            //没有的话就给位图画布设置白色背景
            canvas.drawColor(Color.WHITE);
        }
        layoutView.draw(canvas);
        return originalBitmap;
    }

    public final void saveCardToAlbum() {
        Bitmap originalBitmap = getCardBitmap();
        // save2Album returns null on failure, which selects the failure toast.
        ToastUtils.showShort(ImageUtils.save2Album(originalBitmap, Bitmap.CompressFormat.PNG) != null ? "已保存到相册" : "保存失败");
    }

    public final void shareToWechat(int scene) {
        // The app check comes before rendering, so no bitmap is created when sharing cannot
        // happen.
        if (!com.blankj.utilcode.util.AppUtils.isAppInstalled("com.tencent.mm")) {
            ToastUtils.showShort("请先安装微信");
            return;
        }
        Bitmap originalBitmap = getCardBitmap();
        // 初始化一个WXImageObject对象
        WXImageObject imageObj = new WXImageObject(originalBitmap);
        // 用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        // 设置缩略图
        double scale = 100d / originalBitmap.getWidth();
        int thumbWidth = (int) (originalBitmap.getWidth() * scale);
        int thumbHeight = (int) (originalBitmap.getHeight() * scale);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(originalBitmap, thumbWidth, thumbHeight, true);
        // The full-size bitmap is recycled only after the image object and the thumbnail have both
        // been made from it.
        originalBitmap.recycle();
        // Passing true also recycles the thumbnail once it has been converted to bytes.
        msg.thumbData = bitmapToBytes(thumbBmp, true);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with "img" followed by the current millisecond time.
        req.transaction = buildTransactionId("img");
        req.message = msg;
        // WXSceneSession是分享到好友会话
        // WXSceneTimeline是分享到朋友圈
        req.scene = scene;
        WeChatPayer.create(activity).pay(req, null);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        PopupSharePaneBinding layoutShare = fullScreenBinding.layoutShare;
        // The chat and friend buttons both share to a chat session; only the circle button uses
        // the timeline scene.
        if (id == layoutShare.shareWechat.getId()) {
            // 分享到微信
            shareToWechat(SendMessageToWX.Req.WXSceneSession);
        } else if (id == layoutShare.shareCircle.getId()) {
            // 分享到朋友圈
            shareToWechat(SendMessageToWX.Req.WXSceneTimeline);
        } else if (id == layoutShare.shareFriend.getId()) {
            // 分享到好友
            shareToWechat(SendMessageToWX.Req.WXSceneSession);
        } else if (id == layoutShare.shareDownload.getId()) {
            // 保存到相册
            saveCardToAlbum();
        } else if (id == layoutShare.btnCancel.getId()
                || id == fullScreenBinding.layoutCover.getId()) {
            // 取消
            dismiss();
        }
    }

    public static String buildTransactionId(String type) {
        // A null type yields the bare timestamp rather than the text "null" followed by it.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        byte[] result = ImageUtils.bitmap2Bytes(bitmap);
        if (needRecycle) {
            bitmap.recycle();
        }
        return result;
    }
}
