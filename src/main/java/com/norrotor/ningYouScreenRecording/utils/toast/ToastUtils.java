/*
 * Posts the toast through runOnUiThread, which runs it at once on the UI thread and queues it from
 * any other thread.
 */
package com.norrotor.ningYouScreenRecording.utils.toast;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Shows the toast on the UI thread, whichever thread calls this.
     */
    public static void showToast(Activity activity, String text, int duration) {
        activity.runOnUiThread(() -> Toast.makeText(activity, text, duration).show());
    }
}
