package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.EditText;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * Stand-in for XPopup's input dialog (the library is not served): a confirm dialog with a text
 * field; confirming hands the typed text to the listener.
 */
public class InputConfirmPopupView extends ConfirmPopupView {
    public final EditText editText;
    public OnInputConfirmListener inputConfirmListener;

    public InputConfirmPopupView(Context context, CharSequence title, CharSequence content) {
        super(context, title, content, null, null, false);
        editText = new EditText(context);
        contentLayout.addView(editText, 2);
    }

    @Override
    protected void onConfirmClick() {
        dismiss();
        if (inputConfirmListener != null) inputConfirmListener.onConfirm(editText.getText().toString());
    }
}
