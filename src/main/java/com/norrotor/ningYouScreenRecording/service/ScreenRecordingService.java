/*
 * Bound Android service that records the screen to an MP4 file using MediaProjection and
 * MediaRecorder. Clients bind, receive a MyBinder, and call start with the screen-capture
 * permission result. start shows a foreground notification; then a worker thread reads the user's
 * settings from the Room database, chooses the output folder, prepares the recorder and mirrors
 * the screen into it. paused, resume and stop act on that same recorder and listener, so start has
 * to have run first, while a ticker thread reports elapsed seconds to the listener.
 */
package com.norrotor.ningYouScreenRecording.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.norrotor.ningYouScreenRecording.R;
import com.norrotor.ningYouScreenRecording.dataBase.AppDataBase;
import com.norrotor.ningYouScreenRecording.dataBase.entity.ScreenRecordingSettings;
import com.norrotor.ningYouScreenRecording.service.itf.ScreenRecordingListener;
import com.norrotor.ningYouScreenRecording.utils.date.DateUtils;

import java.io.File;
import java.util.Date;

/**
 * 负责录制屏幕
 */
public class ScreenRecordingService extends Service {
    /**
     * The same id is used by startForeground and by the final cancel, so both act on one
     * notification.
     */
    private final     int                 notificationId = 70;
    private static final String TAG            = "ScreenRecordingService";
    // 通知管理器
    private NotificationManager             notificationManager;
    private MediaRecorder                   mediaRecorder;
    private VirtualDisplay                  virtualDisplay;
    private MediaProjection                 mediaProjection;
    private File recordFile;
    /**
     * Elapsed seconds reported to the listener. It keeps its value across pause and resume, and
     * stop sets it back to 0.
     */
    private int time = 0;
    /**
     * Read by the ticker loop; setting it false ends the ticking once the current one-second sleep
     * finishes.
     */
    private boolean isPlay = true;
    // 当前计时的线程，旧的线程醒来后不再计时
    private volatile Thread timer;
    private int width;
    private int height;
    private ScreenRecordingSettings screenRecordingSettings;
    /**
     * Full path of the current MP4. The worker thread in start builds it, the recorder writes to
     * it, and stop passes it to the listener.
     */
    private String absolutePath;
    private Activity activity;
    /**
     * The value 5,242,880 is used both as the virtual display's density and as the video bit rate
     * in bits per second.
     */
    private final int SURFACE_DENSITY_DPI = 5 * 1024 * 1024;
    private ScreenRecordingListener listener;

    public ScreenRecordingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    /**
     * Returned from onBind. Its methods drive the recording through the service's shared fields.
     */
    public class MyBinder extends Binder {
        /**
         * 暂停录制
         */
        public void paused() {
            mediaRecorder.pause();
            createdNotification("暂停录制");
            // time is not cleared here, so a later resume continues counting from the same value.
            isPlay = false;
            listener.paused();
            Log.e(TAG, "paused: 暂停 录制");
        }
        /**
         * 恢复录制
         */
        public void resume() {
            mediaRecorder.resume();
            createdNotification("录制屏幕中");
            isPlay = true;
            // Starts a new ticker thread. An old ticker that is still sleeping sees that timer has
            // changed and exits, so only one thread counts.
            timeChanged();
            listener.resume();
            Log.e(TAG, "resume: 暂停 录制");
        }
        /**
         * 停止录制
         */
        public void stop() {
            // Release runs before listener.stop, so the file is finished when its path is handed
            // on. true also removes the foreground notification.
            stopForeground(true);
            // Each resource is released only if present, so a partly started recording can still
            // be stopped. An exception skips the remaining releases but still reaches the state
            // reset below.
            try {
                if (virtualDisplay != null) {
                    virtualDisplay.release();
                    virtualDisplay = null;
                }
                if (mediaRecorder != null) {
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                }

                if (mediaProjection != null) {
                    mediaProjection.stop();
                    mediaProjection = null;
                }
            } catch (Exception e) {
                Log.e("stop", e.toString());
            }
            notificationManager.cancel(notificationId);
            // Clearing isPlay and timer stops any ticker still sleeping, and time = 0 lets the
            // next start count from zero.
            isPlay = false;
            timer = null;
            time = 0;
            listener.stop(absolutePath);
        }
        /**
         * 开始录制
         */
        public void start(Activity act, int resultCode, int width,int height, Intent data, ScreenRecordingListener listener, String myId) {
            // These values are stored on the service because the worker thread and initMediaCodec
            // read them later.
            ScreenRecordingService.this.width = width;
            ScreenRecordingService.this.height = height;
            ScreenRecordingService.this.listener = listener;
            ScreenRecordingService.this.activity = act;
            Log.e(TAG, "width: "+width);
            Log.e(TAG, "height: "+height);
            // listener.start fires before the projection is obtained, so it is called even if no
            // recording follows.
            listener.start();
            isPlay = true;

            // Must be set before createdNotification, which uses it to register the channel.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            createdNotification("录制屏幕中");
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
            // When no projection is returned, no worker thread runs and no recording begins.
            if (mediaProjection != null) {
                // The database query runs off the main thread because Room rejects main-thread
                // queries by default.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A myId that is not numeric makes parseInt throw, which ends this thread
                        // before anything is recorded.
                        screenRecordingSettings = AppDataBase.getInstance(getApplicationContext()).screenRecordingSettingsDao().query(Integer.parseInt(myId));
                        if (screenRecordingSettings != null) {
                            // A missing settings row or a null isPublic both fall back to the
                            // shared Movies/Screen Recorder folder. Only an explicit false uses
                            // the app's own external files directory.
                            if (screenRecordingSettings.isPublic == null || screenRecordingSettings.isPublic) {
                                recordFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Movies/Screen Recorder");
                            } else {
                                recordFile = getExternalFilesDir("screenRecorder");
                            }
                        } else {
                            recordFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Movies/Screen Recorder");
                        }
                        // getExternalFilesDir can return null when shared storage is unavailable.
                        // mkdir creates only the last folder level.
                        if (recordFile != null) {
                            if (!recordFile.exists()) {
                                recordFile.mkdir();
                            }
                        }
                        absolutePath = new File(recordFile + "/" + DateUtils.dateFormat(new Date().getTime()) + ".mp4").getAbsolutePath();
                        // Order matters. prepare happens inside initMediaCodec, getSurface is
                        // valid only after prepare, and the virtual display then mirrors the
                        // screen into that surface at width x height. Nothing starts when prepare
                        // fails.
                        if (!initMediaCodec()) {
                            return;
                        }
                        mediaRecorder.start();
                        // AUTO_MIRROR makes the virtual display copy the main screen's content.
                        virtualDisplay = mediaProjection.createVirtualDisplay("record-video", width, height, SURFACE_DENSITY_DPI, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
                        timeChanged();
                    }
                }).start();
            }
        }

    }

    /**
     * 创建并显示通知栏
     */
    private void createdNotification(String text) {
        // Each call posts a fresh notification through startForeground under the same id,
        // replacing the text. The builder uses activity as its context, so start must have set it
        // first. Creating a channel that already exists only updates it.
        Notification build = new NotificationCompat.Builder(activity, "com.example.ningyou.sr")
                .setSmallIcon(R.drawable.ic_app)
                .setContentTitle("柠柚录屏")
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_app)
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_HIGH)
                .build();
        NotificationChannel channel = new NotificationChannel("com.example.ningyou.sr", "录屏通知", NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
        startForeground(notificationId, build);
    }
    /**
     * 这个方法在一个独立的线程设置定时器文本显示.
     */
    private void timeChanged() {
        timer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This ticks once a second. A pause is noticed only after the current sleep
                    // ends, and a loop that a newer one has replaced stops then too.
                    while (isPlay && timer == Thread.currentThread()) {
                        time++;
                        listener.timeChanged(DateUtils.intToTime(time));
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        timer.start();
    }

    /**
     * The microphone is recorded only when a settings row exists and isRecordMIC is true. Null
     * counts as off.
     */
    private boolean getIsRecordAudio() {
        if (screenRecordingSettings != null) {
            if (screenRecordingSettings.isRecordMIC != null) {
                if (screenRecordingSettings.isRecordMIC) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 初始化 MediaRecorder
     *
     * @return false when prepare failed
     */
    private boolean initMediaCodec() {
        // MediaRecorder requires this order: sources, then output format, then encoders and their
        // parameters, then output file and size, then prepare. A call out of order throws, and
        // this method returns false. Audio encoder settings are applied only when an audio source
        // was set, since both branches use the same check.
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            if (getIsRecordAudio()) {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            if (getIsRecordAudio()) {
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setAudioEncodingBitRate(128000);
                mediaRecorder.setAudioSamplingRate(44100);
            }
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoEncodingBitRate(SURFACE_DENSITY_DPI);
            mediaRecorder.setVideoFrameRate(60);
            mediaRecorder.setOrientationHint(0);
            mediaRecorder.setOutputFile(absolutePath);
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.prepare();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "initMediaCodec: " + e.toString());
            // On failure, start returns without starting the recorder or creating the virtual
            // display.
            return false;
        }

    }

}
