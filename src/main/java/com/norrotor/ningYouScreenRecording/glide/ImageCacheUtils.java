/*
 * Downloads an image url through Glide's download-only request and hands back the file that Glide
 * keeps for it on disk.
 */
package com.norrotor.ningYouScreenRecording.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageCacheUtils {

    /**
     * Glide 4 的缓存文件. Waits for a download-only request, so call it off the main thread.
     *
     * @return the cached file, or null when the url cannot be loaded
     */
    public static File getCacheFileTo4x(Context context, String url) {
        // get() blocks until the download ends. Any exception from loading or from the wait, an
        // interruption included, gives null, so callers must check for null.
        try {
            return Glide.with(context).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
