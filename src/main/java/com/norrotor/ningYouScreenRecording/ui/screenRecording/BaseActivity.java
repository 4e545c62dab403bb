/*
 * Base activity that loads the recording settings for row id 1 on a worker thread, measures the
 * default display, and requests runtime permissions when the privacy popup reports consent.
 * Subclasses call onCreate first, which starts the loader. Code that needs screenRecordingSettings
 * or screenRecordingSettingsDao calls awaitScreenRecordingSettings from a background thread before
 * reading them.
 */
package com.norrotor.ningYouScreenRecording.ui.screenRecording;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.norrotor.ningYouScreenRecording.dataBase.AppDataBase;
import com.norrotor.ningYouScreenRecording.dataBase.dao.ScreenRecordingSettingsDao;
import com.norrotor.ningYouScreenRecording.dataBase.entity.ScreenRecordingSettings;
import com.norrotor.ningYouScreenRecording.popup.PermissionFullScreenPopup;

public class BaseActivity extends AppCompatActivity implements PermissionFullScreenPopup.AgreementListener {
    /**
     * Set by the loader thread; holds whatever the query returns for myId, so it can be null when
     * no row exists.
     */
    public ScreenRecordingSettings screenRecordingSettings;
    private final String[] permissions = new String[]{"android.permission.RECORD_AUDIO",
            "android.permission.SYSTEM_ALERT_WINDOW"};
    /**
     * Request code passed with the permission request, for matching it in a permissions result
     * callback.
     */
    public final int REQUEST_PERMISSION = 200;
    /**
     * Parsed to the integer 1 and used as the database key for both the settings and user-settings
     * rows.
     */
    public String myId = "1";
    public ScreenRecordingSettingsDao screenRecordingSettingsDao;
    public int windowWidth;
    public int windowHeight;
    // 加载录屏设置的线程
    private Thread settingsLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getScreenRecordingSettingsDao();
        getWindowWidth();
    }

    /**
     * Runs the database lookup off the main thread; both fields stay null until the thread
     * finishes.
     */
    public void getScreenRecordingSettingsDao() {
        settingsLoader = new Thread(new Runnable() {
            @Override
            public void run() {
                screenRecordingSettingsDao = AppDataBase.getInstance(BaseActivity.this).screenRecordingSettingsDao();
                screenRecordingSettings = screenRecordingSettingsDao.query(Integer.parseInt(myId));
            }
        });
        settingsLoader.start();
    }

    /**
     * Waits until the worker thread above has loaded both fields. Call it off the main thread.
     */
    public void awaitScreenRecordingSettings() {
        try {
            // Joining also makes the fields written by the loader visible to the caller. This
            // throws a NullPointerException if onCreate has not yet started the loader.
            settingsLoader.join();
        } catch (InterruptedException e) {
            // Re-sets the interrupt flag and returns, so after an interrupt the fields may still
            // be unset.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Stores the default display's size in pixels once, at creation; later rotations do not update
     * these fields.
     */
    private void getWindowWidth() {
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowWidth = mWindowManager.getDefaultDisplay().getWidth();
        windowHeight = mWindowManager.getDefaultDisplay().getHeight();
    }

    private void requestPermissions() {
        //请求权限
        ActivityCompat.requestPermissions(this,
                permissions, REQUEST_PERMISSION);
    }

    //同意隐私政策时的回调函数
    @Override
    public void consent() {
        // Reached when the user accepts the privacy popup, which receives this activity as its
        // AgreementListener.
        requestPermissions();
    }
}
