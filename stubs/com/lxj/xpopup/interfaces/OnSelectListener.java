/*
 * Stands in for the XPopup library (com.lxj.xpopup), which no registry here serves.
 */
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
