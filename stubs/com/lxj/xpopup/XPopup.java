package com.lxj.xpopup;

import android.graphics.Color;

/**
 * Stand-in for XPopup's entry class (the library is not served): the app-wide primary colour.
 */
public class XPopup {

    private static int primaryColor = Color.parseColor("#121212");

    public static void setPrimaryColor(int color) {
        primaryColor = color;
    }

    public static int getPrimaryColor() {
        return primaryColor;
    }
}
