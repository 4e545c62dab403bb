/*
 * Stands in for the XPopup library (com.lxj.xpopup), which no registry here serves: a popup at the
 * bottom of the screen, getPopupHeight() high (its layout's own height when 0).
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

/**
 * Unlike XPopup's bottom popup, this one cannot be dragged down to close.
 */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected LayoutParams getContentLayoutParams() {
        int height = getPopupHeight() > 0 ? getPopupHeight() : LayoutParams.WRAP_CONTENT;
        return new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
    }
}
