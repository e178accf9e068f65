package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * Stand-in for XPopup's full-screen popup (the library is not served): getImplLayoutId() in a
 * dialog that fills the screen.
 */
public class FullScreenPopupView extends CenterPopupView {

    public FullScreenPopupView(Context context) {
        super(context);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
