/*
 * Stands in for the XPopup library (com.lxj.xpopup), which no registry here serves: a popup laid
 * over the activity's content, on a dimmed background that takes the taps outside the popup.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public abstract class BasePopupView extends FrameLayout {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public View atView;
    private boolean created;
    // While shown, the back key comes here instead of closing the activity.
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (dismissOnBackPressed) {
                dismiss();
            }
        }
    };

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setOnClickListener(v -> {
            if (dismissOnTouchOutside) {
                dismiss();
            }
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Called once, after the popup's layout is inflated.
     */
    protected void onCreate() {
    }

    protected View createContent() {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
    }

    protected abstract LayoutParams getContentLayoutParams();

    public BasePopupView show() {
        Activity activity = (Activity) getContext();
        ViewGroup parent = activity.findViewById(android.R.id.content);
        if (!created) {
            View content = createContent();
            // Taps inside the popup stay there and do not count as outside.
            content.setClickable(true);
            addView(content, getContentLayoutParams());
            created = true;
            onCreate();
        }
        parent.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        return this;
    }

    /**
     * Removes the view at once, whereas XPopup's own dismiss first plays its closing animation.
     */
    public void dismiss() {
        backCallback.remove();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
