/*
 * Checks whether a context still belongs to a live Activity before an image request is made, so no
 * load is started for a screen that is finishing or already destroyed.
 */
package com.norrotor.ningYouScreenRecording.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ImageLoaderUtils {


    /**
     * 验证上下文是否可执行请求
     */
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof Activity) {
                Activity activity = (Activity) contextWrapper.getBaseContext();
                return !isDestroy(activity);
            }
        }
        return true;
    }

    /**
     * 判断Activity是否Destroy，Glide加载的图片在Activity Destroy之前没加载出来就报错了
     *
     * @param activity Activity
     * @return true:已销毁
     */
    private static boolean isDestroy(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        if (activity.isDestroyed()) {
            return true;
        }
        return false;
    }
}
