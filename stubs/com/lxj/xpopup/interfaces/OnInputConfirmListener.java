package com.lxj.xpopup.interfaces;

/**
 * Stand-in for XPopup's input listener (the library is not served): receives the typed text.
 */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
