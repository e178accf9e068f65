package com.lxj.xpopup.interfaces;

/**
 * Stand-in for XPopup's list selection listener (the library is not served).
 */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
