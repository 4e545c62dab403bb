/*
 * Shows a bottom-sheet popup for picking the portrait orientation, built from its layout resource
 * and sized to a quarter of the screen height. On creation it wires one clickable row and a check
 * mark, hiding the mark only when the config explicitly disables portrait.
 */
package com.norrotor.ningYouScreenRecording.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lxj.xpopup.core.BottomPopupView;
import com.norrotor.ningYouScreenRecording.R;

import config.ScreenConfig;
import utils.ScreenUtils;

@SuppressLint("ViewConstructor")
public class OrientationBottomPopup extends BottomPopupView {
    public final Context context;
    public final OrientationCallback callback;
    public final ScreenConfig config;

    public OrientationBottomPopup(Context context, OrientationCallback callback, ScreenConfig config) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.orientation_bottom_popup;
    }

    @Override
    public int getPopupHeight() {
        // The context must be an Activity or this cast throws; a 2000 px screen gives a 500 px
        // popup.
        return (int) (0.25f * ScreenUtils.getScreenHeight((Activity) context));
    }

    @Override
    public void onCreate() {
        ConstraintLayout v_v = findViewById(R.id.v_v);
        TextView v = findViewById(R.id.v);
        ImageView select_v = findViewById(R.id.select_v);

        // A null config or null portraitEnabled keeps the mark visible; only an explicit false
        // hides it.
        select_v.setVisibility(config != null && config.portraitEnabled != null && !config.portraitEnabled ? View.GONE : View.VISIBLE);
        v_v.setOnClickListener(new SelectClickListener(this, select_v));
        v.setText("竖屏");
    }

    /**
     * Declares no methods.
     */
    public interface OrientationCallback {
    }
}
