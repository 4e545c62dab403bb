/*
 * Saves, reads and deletes string values by key in a single app-private SharedPreferences file
 * named by APP_ID, which all three methods share.
 */
package com.norrotor.ningYouScreenRecording.utils.store;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreUtils {

    private static final String APP_ID = "COM_NORROTOR_NING_YOU_S_R";

    public static void setLocalStore(Context context, String key, String value) {
        SharedPreferences.Editor userEt = context.getSharedPreferences(APP_ID, Context.MODE_PRIVATE).edit();
        userEt.putString(key, value);
        // commit writes to disk synchronously before returning, and its boolean success result is
        // ignored.
        userEt.commit();
    }

    public static String getLocalStore(Context context, String key) {
        SharedPreferences userName = context.getSharedPreferences(APP_ID, Context.MODE_PRIVATE);
        // Returns null when the key was never set or has been removed.
        return userName.getString(key, null);
    }

    public static void removeLocalStore(Context context, String key) {
        SharedPreferences.Editor userEt = context.getSharedPreferences(APP_ID, Context.MODE_PRIVATE).edit();
        userEt.remove(key);
        userEt.commit();
    }


}
