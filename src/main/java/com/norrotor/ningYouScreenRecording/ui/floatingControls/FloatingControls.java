/*
 * Shows a draggable overlay panel with play, pause, stop, settings and close buttons that drive
 * screen recording through the service binder, and reflects the state it receives back as a
 * ScreenRecordingListener. showScreenRecordingView builds and adds the panel once and also
 * attaches a ScreenTouchPoint; close removes both and allows a later rebuild. Button clicks call
 * the binder, while the start, paused, resume and stop callbacks update the isPaused flag, the
 * stored file path and which buttons are visible. A first play click does not call the binder; it
 * launches the screen-capture permission request from the hosting activity. Stopping hands the
 * saved file to the media scanner on a background thread when the stored settings allow it.
 */
package com.norrotor.ningYouScreenRecording.ui.floatingControls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.norrotor.ningYouScreenRecording.R;
import com.norrotor.ningYouScreenRecording.dataBase.AppDataBase;
import com.norrotor.ningYouScreenRecording.dataBase.entity.ScreenRecordingSettings;
import com.norrotor.ningYouScreenRecording.service.ScreenRecordingService;
import com.norrotor.ningYouScreenRecording.service.itf.ScreenRecordingListener;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.ScreenRecordingSettingsActivity;
import com.norrotor.ningYouScreenRecording.utils.toast.ToastUtils;
import com.norrotor.ningYouScreenRecording.utils.window.WindowUtils;

import java.io.File;

public class FloatingControls implements ScreenRecordingListener {
    private static final String TAG = "FloatingControls";

    /**
     * Mirrors the service's pause state: set only by the paused() and resume() callbacks and
     * cleared by stop(String), not by the button clicks themselves.
     */
    private boolean isPaused = false;
    private Boolean isPlay = false;
    /**
     * Screen width cached when the panel is shown; the drag handler uses half of it as the
     * left/right threshold on release.
     */
    private int windowWidth;
    // 悬浮窗是否已经被创建
    private boolean isBeenCreatedFloatView;

    // 子线程
    private Thread thread;

    // 悬浮窗布局参数
    private WindowManager.LayoutParams params;

    // 悬浮窗中的播放图标
    private ImageView playV;

    // 悬浮窗中的暂停图标
    private ImageView pauseV;

    // 悬浮窗中的设置图标
    private ImageView settingV;

    // 悬浮窗中的关闭图标
    private ImageView closeV;

    // 悬浮窗中的停止图标
    private ImageView stopV;

    // 悬浮窗中的时间
    private TextView timeV;
    /**
     * Companion touch-point overlay, created lazily on show and set to null on close so the next
     * show builds a fresh one.
     */
    private ScreenTouchPoint screenTouchPoint;

    private final Activity activity;
    /**
     * Binder of the recording service, used to resume, pause and stop recording.
     */
    private final ScreenRecordingService.MyBinder mediaRecordServiceBinder;
    /**
     * Path of the last finished recording, stored by stop(String) and read by the stop button's
     * background thread.
     */
    private String screenRecordingFilePath;
    /**
     * Passed on to ScreenTouchPoint and parsed as an int to look up the settings row; it must be
     * numeric or the parse throws inside the stop thread.
     */
    private final String myId;

    private SpringAnimation springAnim;

    public FloatingControls(Activity activity, ScreenRecordingService.MyBinder mediaRecordServiceBinder, String myId) {
        this.activity = activity;
        this.mediaRecordServiceBinder = mediaRecordServiceBinder;
        this.myId = myId;
    }


    /**
     * 显示录屏悬浮窗口
     */
    public void showScreenRecordingView() {
        // Keeps repeated calls from adding a second panel; the flag is reset only by the close
        // button.
        if (isBeenCreatedFloatView) {
            return;
        }

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        // 获取整个窗口的宽度
        windowWidth = WindowUtils.getWindowWidth(activity);
        // 获取整个窗口的高度
        int windowHeight = WindowUtils.getWindowHeight(activity);

        params = new WindowManager.LayoutParams();
        // 设置悬浮窗口参数
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // Not touch-modal lets touches outside the panel reach the apps behind it, and not
        // focusable keeps key input and the keyboard away from it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // The panel spans half the screen width and a fixed 170 px height; on a 1080 px wide
        // screen it is 540 px wide.
        params.width = windowWidth / 2;
        params.height = 170;

        // 初始化悬浮窗
        View floatView = initFloatingControls(windowManager);


        // 设置悬浮窗初始位置
        params.x = windowWidth - params.width - 20;
        // Initial position near the bottom-right: with a 1080 px width, x = 1080 - 540 - 20 = 520;
        // y is the screen height minus the status bar minus 50, e.g. 2340 - 80 - 50 = 2210.
        params.y = windowHeight - WindowUtils.getStatusBarHeight(activity) - 50;
        // Adding a TYPE_APPLICATION_OVERLAY window requires the draw-over-other-apps permission;
        // without it addView throws.
        windowManager.addView(floatView, params);

        isBeenCreatedFloatView = true;

        if (screenTouchPoint == null) {
            screenTouchPoint = new ScreenTouchPoint(activity, myId);
        }
        // initTouchPoint adds a new overlay on each call; the guard above limits this to once per
        // open panel, and close removes it again.
        screenTouchPoint.initTouchPoint();
    }

    /**
     * @description 初始化悬浮窗
     */
    private View initFloatingControls(WindowManager windowManager) {
        // Inflated with a null parent because the view becomes the root of its own overlay window;
        // the icon lookups must come before bindOnClick, which attaches listeners to these fields.
        View floatView = LayoutInflater.from(activity).inflate(R.layout.floating_controls, null);
        playV = floatView.findViewById(R.id.play);
        pauseV = floatView.findViewById(R.id.pause);
        settingV = floatView.findViewById(R.id.setting);
        closeV = floatView.findViewById(R.id.close);
        stopV = floatView.findViewById(R.id.stop);
        timeV = floatView.findViewById(R.id.time);

        bindOnTouch(floatView, windowManager);
        bindOnClick(floatView, windowManager);
        createSpringAnimation(floatView);
        return floatView;
    }

    /**
     * 创建动画, 使其缓缓的贴边
     *
     * @param floatView 悬浮窗口的根视图
     */
    private void createSpringAnimation(View floatView) {
        // Spring on the root view's horizontal translation with a final position of 100 px, kept
        // in springAnim.
        springAnim = new SpringAnimation(floatView, DynamicAnimation.TRANSLATION_X, 100);
    }

    /**
     * 绑定触摸事件的监听
     *
     * @param floatView     悬浮框的根视图
     * @param windowManager 窗口管理器
     */
    private void bindOnTouch(final View floatView, final WindowManager windowManager) {
        // The finger's offset inside the panel is recorded on down and subtracted on each move, so
        // the panel keeps the grabbed point under the finger.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            private float touchX;
            private float touchY;
            private Boolean isConsume = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float originX = event.getRawX();
                // 减去状态栏的高度
                float originY = event.getRawY() - WindowUtils.getStatusBarHeight(activity);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 触摸点在悬浮框内的坐标
                        touchX = event.getX();
                        touchY = event.getY();
                        isConsume = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 这里偏移逻辑有点难懂
                        isConsume = true;
                        // Example: a finger at raw x 600 that went down 40 px into the panel puts
                        // the left edge at 560; anything below 20 becomes 20. Only x has a lower
                        // bound; y and the right side are not limited.
                        params.x = (int) (originX - touchX);
                        if (params.x < 20) {
                            params.x = 20;
                        }
                        params.y = (int) (originY - touchY);
                        windowManager.updateViewLayout(floatView, params);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 做一个吸附效果
                        isConsume = false;
                        // On release x is recomputed only when the finger is on the left half (raw
                        // x below 540 on a 1080 px screen); on the right half x keeps the value
                        // from the last move.
                        if (event.getRawX() < windowWidth / 2f) {
                            params.x = (int) (originX - touchX);
                            if (params.x < 20) {
                                params.x = 20;
                            }
                        }
                        params.y = (int) (originY - touchY);
                        windowManager.updateViewLayout(floatView, params);
                        // Clears the grab offset; the next down sets it again.
                        touchX = touchY = 0;
                        break;
                }
                // Reports the event as handled only while dragging, so down and up are not
                // consumed by this listener.
                return isConsume;
            }
        });
    }

    private void bindOnClick(View floatView, WindowManager windowManager) {
        playV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPlay = true;
                // 判断是否是开始还是继续
                if (isPaused) {
                    mediaRecordServiceBinder.resume();
                    playV.setVisibility(View.GONE);
                    pauseV.setVisibility(View.VISIBLE);
                } else {
                    // 向用户申请截屏权限
                    MediaProjectionManager projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    // 获取截屏的Intent
                    Intent captureIntent = projectionManager.createScreenCaptureIntent();
                    // The user's answer comes back to the activity's onActivityResult under
                    // request code 10007.
                    activity.startActivityForResult(captureIntent, 10007);
                }
            }
        });

        pauseV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Icons swap right away, but isPaused itself changes only when the service calls
                // paused().
                if (!isPaused) {
                    mediaRecordServiceBinder.paused();
                    playV.setVisibility(View.VISIBLE);
                    pauseV.setVisibility(View.GONE);
                }
            }
        });

        settingV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips launching when the settings screen is already on top, so repeated taps
                // don't stack copies.
                if (!WindowUtils.isActivityTop(ScreenRecordingSettingsActivity.class,activity)) {
                    Intent intent = new Intent(activity, ScreenRecordingSettingsActivity.class);
                    activity.startActivity(intent);
                }
            }
        });

        stopV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the service and restores the idle layout: play, settings and close
                // visible; pause, timer and stop hidden.
                mediaRecordServiceBinder.stop();
                isPlay = false;
                pauseV.setVisibility(View.GONE);
                playV.setVisibility(View.VISIBLE);
                settingV.setVisibility(View.VISIBLE);
                closeV.setVisibility(View.VISIBLE);
                timeV.setVisibility(View.GONE);
                stopV.setVisibility(View.GONE);
                // 开启线程,将录屏文件插入到系统相册中、
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 查询录屏是否是公开的
                        ScreenRecordingSettings screenRecordingSettings = AppDataBase.getInstance(activity).screenRecordingSettingsDao().query(Integer.parseInt(myId));

                        // A missing settings row or a null isPublic counts as public; only an
                        // explicit false keeps the file out of the media scan. The path is the one
                        // last stored by stop(String).
                        if (screenRecordingSettings == null || screenRecordingSettings.isPublic == null || screenRecordingSettings.isPublic) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(new File(screenRecordingFilePath));
                            intent.setData(uri);
                            // The scan-file broadcast asks the media scanner to index the file so
                            // it appears in gallery apps.
                            activity.sendBroadcast(intent);
                        }

                        ToastUtils.showToast(activity, "已停止录屏 录屏文件已经保存到：" + screenRecordingFilePath, Toast.LENGTH_LONG);
                    }
                }).start();
            }
        });

        closeV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing while paused also stops the recording; when not paused the binder is not
                // called.
                if (isPaused) {
                    mediaRecordServiceBinder.stop();
                }
                // Removing the window and resetting the flag lets showScreenRecordingView build a
                // fresh panel next time.
                windowManager.removeView(floatView);
                isBeenCreatedFloatView = false;
                screenTouchPoint.removeTouchPoint();
                screenTouchPoint = null;
                ToastUtils.showToast(activity, "已退出录屏", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void start() {
        // Switches to the recording layout, the inverse of the stop button's visibility changes.
        pauseV.setVisibility(View.VISIBLE);
        playV.setVisibility(View.GONE);
        settingV.setVisibility(View.GONE);
        closeV.setVisibility(View.GONE);
        timeV.setVisibility(View.VISIBLE);
        stopV.setVisibility(View.VISIBLE);
        ToastUtils.showToast(activity, "开始录屏", Toast.LENGTH_SHORT);
    }

    @Override
    public void paused() {
        // The pause button checks this flag, so further pause taps are ignored until resume() or
        // stop(String) clears it.
        isPaused = true;
        ToastUtils.showToast(activity, "已暂停录屏", Toast.LENGTH_SHORT);
    }

    @Override
    public void resume() {
        isPaused = false;
        ToastUtils.showToast(activity, "已继续录屏", Toast.LENGTH_SHORT);
    }

    @Override
    public void stop(String screenRecordingFilePath) {
        // Clearing the flag makes the next play click request capture permission again instead of
        // resuming.
        isPaused = false;
        this.screenRecordingFilePath = screenRecordingFilePath;
        // The timer display goes back to 00:00 for the next recording.
        timeV.setText("00:00");
        timeV.setVisibility(View.GONE);

    }

    @Override
    public void timeChanged(final String time) {
        Log.e(TAG, "timeChanged: " + time);
        // post runs the text update on the view's UI thread, so this callback can be invoked from
        // another thread.
        timeV.post(new Runnable() {
            @Override
            public void run() {
                timeV.setText(time);
            }
        });
    }
}
