/*
 * Reads the window size, the status bar height and the front task's top activity for a given
 * activity. Width and height come from the default display's getMetrics, which can leave out
 * system decorations; ScreenUtils uses the real metrics instead. The floating bar's setting button
 * depends on isActivityTop to avoid opening ScreenRecordingSettingsActivity again when it is
 * already in front.
 */
package com.norrotor.ningYouScreenRecording.utils.window;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.List;

public class WindowUtils {

    /**
     * 获取窗口的宽度 (px)
     */
    public static int getWindowWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    /**
     * 获取窗口的高度 (px)
     */
    public static int getWindowHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    /**
     * Fills a new DisplayMetrics on every call, so the size reflects the display at the moment of
     * the call and follows rotation.
     */
    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 获取状态栏的高度 (px)，系统没有给出时为 0
     */
    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform dimension status_bar_height by name. getIdentifier returns 0 when
        // there is none, which the next line turns into 0 px.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 该Activity是否在任务栈顶，系统没有给出时为 false
     */
    public static boolean isActivityTop(Class<?> activityClass, Activity activity) {
        // getRunningTasks(1) asks only for the front task, and newer Android releases limit it to
        // the caller's own tasks. Only class names are compared, so the same class running in
        // another task also counts.
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        return activityClass.getName().equals(tasks.get(0).topActivity.getClassName());
    }
}
