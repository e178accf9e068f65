package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Stand-in for XPopup's centred popup (the library is not served): shows getImplLayoutId() in a
 * centred dialog.
 */
public class CenterPopupView extends BasePopupView {
    private View implView;

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        if (getImplLayoutId() != 0) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            addView(implView);
        }
    }

    public View getPopupImplView() {
        return implView;
    }
}
