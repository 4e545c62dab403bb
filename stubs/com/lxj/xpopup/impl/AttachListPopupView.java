/*
 * Stands in for the XPopup library (com.lxj.xpopup), which no registry here serves: a list of
 * texts with icons shown under the builder's atView; a tap closes it and reports the item.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends BasePopupView {
    private final String[] data;
    private final int[] iconIds;
    private final OnSelectListener selectListener;

    public AttachListPopupView(Context context, String[] data, int[] iconIds, OnSelectListener selectListener) {
        super(context);
        this.data = data;
        this.iconIds = iconIds;
        this.selectListener = selectListener;
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected View createContent() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(data[i]);
            item.setTextColor(Color.BLACK);
            item.setTextSize(16);
            item.setPadding(padding, padding, padding * 2, padding);
            item.setCompoundDrawablePadding(padding);
            if (iconIds != null && i < iconIds.length) {
                item.setCompoundDrawablesRelativeWithIntrinsicBounds(iconIds[i], 0, 0, 0);
            }
            item.setGravity(Gravity.CENTER_VERTICAL);
            // Closes before reporting and calls the listener without a null check, whereas XPopup
            // reports first and skips a null listener.
            item.setOnClickListener(v -> {
                dismiss();
                selectListener.onSelect(position, data[position]);
            });
            list.addView(item);
        }
        return list;
    }

    @Override
    protected LayoutParams getContentLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // The list is always placed below atView, whereas XPopup's attach list can open above it
        // when there is too little room below.
        if (atView != null) {
            // Right edge under the right edge of atView, both taken in the activity's content.
            View parent = atView.getRootView().findViewById(android.R.id.content);
            int[] at = new int[2];
            int[] origin = new int[2];
            atView.getLocationInWindow(at);
            parent.getLocationInWindow(origin);
            params.topMargin = at[1] - origin[1] + atView.getHeight();
            params.rightMargin = Math.max(0, parent.getWidth() - (at[0] - origin[0] + atView.getWidth()));
        }
        return params;
    }
}
