/*
 * Singleton used by the picture-selection library to find cached images. It asks ImageCacheUtils
 * for the cached file of a URL and returns that file's absolute path, or an empty string when none
 * is found.
 */
package com.norrotor.ningYouScreenRecording.glide;

import android.content.Context;

import com.luck.picture.lib.engine.CacheResourcesEngine;

import java.io.File;

public class GlideCacheEngine implements CacheResourcesEngine {
    private static final int GLIDE_VERSION = 4;
    private static GlideCacheEngine instance;

    private GlideCacheEngine() {
    }

    /**
     * Uses double-checked locking, so every caller shares one lazily created instance.
     */
    public static GlideCacheEngine createCacheEngine() {
        if (null == instance) {
            synchronized (GlideCacheEngine.class) {
                if (null == instance) {
                    instance = new GlideCacheEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public String onCachePath(Context context, String url) {
        File cacheFile = ImageCacheUtils.getCacheFileTo4x(context, url);
        if (null != cacheFile) {
            return cacheFile.getAbsolutePath();
        }
        return "";
    }
}
