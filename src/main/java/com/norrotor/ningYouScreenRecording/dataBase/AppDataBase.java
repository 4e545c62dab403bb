/*
 * Keeps one Room database for the process, built on the first getInstance call and returned to
 * every later caller, who reach the two settings tables only through the DAO getters.
 */
package com.norrotor.ningYouScreenRecording.dataBase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.norrotor.ningYouScreenRecording.dataBase.dao.ScreenRecordingSettingsDao;
import com.norrotor.ningYouScreenRecording.dataBase.dao.UserSettingsDao;
import com.norrotor.ningYouScreenRecording.dataBase.entity.ScreenRecordingSettings;
import com.norrotor.ningYouScreenRecording.dataBase.entity.UserSettings;

/**
 * 本地数据库. Callers use it from worker threads, so main-thread queries stay refused.
 */
@Database(entities = {ScreenRecordingSettings.class, UserSettings.class}, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {
    // Null until the first getInstance call, then kept for the life of the process. The tests set
    // it back to null before each test.
    private static AppDataBase instance;

    // Synchronized, so two threads making the first call at once cannot build two databases. The
    // application context is stored instead of the caller's, so the instance keeps no activity
    // alive.
    public static synchronized AppDataBase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDataBase.class, "ningYouScreenRecording.db").build();
        }
        return instance;
    }

    public abstract ScreenRecordingSettingsDao screenRecordingSettingsDao();

    public abstract UserSettingsDao userSettingsDao();
}
