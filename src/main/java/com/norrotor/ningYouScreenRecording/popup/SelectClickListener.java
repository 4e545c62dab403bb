/*
 * Flips a row's checkmark between shown and gone on each tap, using the view's visibility as the
 * only record of the choice. The new state is also written into OrientationBottomPopup's
 * config.portraitEnabled when a config is set.
 */
package com.norrotor.ningYouScreenRecording.popup;

import android.view.View;
import android.widget.ImageView;

/**
 * A tap on a row toggles its checkmark and records the choice in the popup's config.
 */
public class SelectClickListener implements View.OnClickListener {
    private final OrientationBottomPopup popup;
    private final ImageView check;

    public SelectClickListener(OrientationBottomPopup popup, ImageView check) {
        this.popup = popup;
        this.check = check;
    }

    @Override
    public void onClick(View v) {
        // The new state is the inverse of what is shown. A VISIBLE check becomes GONE (false), and
        // an INVISIBLE or GONE one becomes VISIBLE (true).
        boolean selected = check.getVisibility() != View.VISIBLE;
        check.setVisibility(selected ? View.VISIBLE : View.GONE);
        // With no config the tap still toggles the check, but nothing is recorded.
        if (popup.config != null) {
            popup.config.portraitEnabled = selected;
        }
    }
}
