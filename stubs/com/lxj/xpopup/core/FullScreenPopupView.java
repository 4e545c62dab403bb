/*
 * Stands in for the XPopup library (com.lxj.xpopup), which no registry here serves: a popup that
 * fills the activity's content.
 */
package com.lxj.xpopup.core;

import android.content.Context;

public class FullScreenPopupView extends BasePopupView {

    public FullScreenPopupView(Context context) {
        super(context);
    }

    @Override
    protected LayoutParams getContentLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
