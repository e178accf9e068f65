package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Stand-in for XPopup's confirm dialog (the library is not served): title, content, a cancel and a
 * confirm button; either button closes the dialog, then calls its listener.
 */
public class ConfirmPopupView extends CenterPopupView {
    public final LinearLayout contentLayout;
    public final TextView titleView;
    public final TextView contentView;
    public final Button cancelButton;
    public final Button confirmButton;
    public OnConfirmListener confirmListener;
    public OnCancelListener cancelListener;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, boolean isHideCancel) {
        super(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        contentLayout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView = new TextView(context);
        contentView.setText(content);
        cancelButton = new Button(context);
        cancelButton.setText(cancelText == null ? "取消" : cancelText);
        cancelButton.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) cancelListener.onCancel();
        });
        confirmButton = new Button(context);
        confirmButton.setText(confirmText == null ? "确定" : confirmText);
        confirmButton.setTextColor(XPopup.getPrimaryColor());
        confirmButton.setOnClickListener(v -> onConfirmClick());
        contentLayout.addView(titleView);
        contentLayout.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        contentLayout.addView(buttons);
        addView(contentLayout);
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    protected void onConfirmClick() {
        // Closes before calling the listener; the library calls the confirm listener first and
        // then dismisses, and only when auto-dismiss is on.
        dismiss();
        if (confirmListener != null) confirmListener.onConfirm();
    }
}
