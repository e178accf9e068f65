/*
 * Shows a centered popup for a contact ID passed in at construction, with one button that copies
 * the ID to the clipboard and another that copies it and then launches the WeChat app. onCreate
 * writes the ID into a text view, and copying reads it back from that view rather than from the
 * field.
 */
package com.calmera.card.component.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.calmera.card.component.BaseBindCenterPopupView;
import com.calmera.card.databinding.PopupConnectKefuBinding;

import com.calmera.card.R;

public class ConnectKefuPopup extends BaseBindCenterPopupView<PopupConnectKefuBinding> {
    public final String wechatId;

    public ConnectKefuPopup(@NonNull Context context, String wechatId) {
        super(context, R.layout.popup_connect_kefu);
        this.wechatId = wechatId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        centerBinding.tvWechat.setText(wechatId);
    }

    public final void copyWechatId() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy reads the text view filled in onCreate, so it depends on that view having been
        // bound first.
        ClipData clip = ClipData.newPlainText("wechat", centerBinding.tvWechat.getText());
        clipboard.setPrimaryClip(clip);
        ToastUtils.showShort("已复制到粘贴板");
    }

    public final void openWechat() {
        // The ID is copied first, so it is on the clipboard even when the launch below fails.
        copyWechatId();
        try {
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("未检测到微信");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == centerBinding.btnCopy.getId()) {
            // 复制id
            copyWechatId();
        }
        else if (id == centerBinding.btnToWechat.getId()) {
            // 打开微信
            openWechat();
        }
    }
}
