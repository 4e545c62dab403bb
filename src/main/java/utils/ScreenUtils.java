/*
 * Returns the whole physical screen height in pixels through getRealMetrics, which, unlike
 * WindowUtils' window height, includes the system bars.
 */
package utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * 获取屏幕的高度 (px)
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
