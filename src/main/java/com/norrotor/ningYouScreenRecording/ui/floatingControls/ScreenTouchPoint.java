/*
 * Shows a small draggable overlay built from the screen_touch_point layout, placed and moved the
 * same way as the recording panel. initTouchPoint inflates the view, sets wrap-content overlay
 * parameters and adds it; removeTouchPoint takes it off again. Dragging records the finger's
 * offset inside the view on down and moves the window to the raw finger position minus that
 * offset, with x clamped at 20 px.
 */
package com.norrotor.ningYouScreenRecording.ui.floatingControls;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.norrotor.ningYouScreenRecording.R;
import com.norrotor.ningYouScreenRecording.utils.window.WindowUtils;

/**
 * @description 屏幕触摸点
 */
public class ScreenTouchPoint {

    private final Activity activity;
    /**
     * Shared with the touch listener, which rewrites x and y during drags.
     */
    private WindowManager.LayoutParams params;
    private View floatView;
    private WindowManager windowManager;
    private final String myId;
    /**
     * Half of this width is the left/right threshold used on release.
     */
    private int windowWidth;
    private int windowHeight;

    public ScreenTouchPoint(Activity activity, String myId) {
        this.activity = activity;
        this.myId = myId;
    }

    /**
     * 初始化屏幕触摸点
     */
    public void initTouchPoint() {
        // 从布局文件创建悬浮窗口
        floatView = LayoutInflater.from(activity).inflate(R.layout.screen_touch_point, null);
        // 获取窗口管理器
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕宽度
        windowWidth = WindowUtils.getWindowWidth(activity);
        windowHeight = WindowUtils.getWindowHeight(activity);

        // Each call builds a new view and parameters and replaces the fields, so removeTouchPoint
        // can only remove the view from the latest call.
        params = new WindowManager.LayoutParams();
        // 设置悬浮窗口参数
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Only the point itself takes touches; the rest of the screen stays usable.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 绑定事件
        bindOnTouch(floatView, windowManager);
        // 显示触摸点
        windowManager.addView(floatView, params);
    }

    /**
     * 移除屏幕触摸点
     */
    public void removeTouchPoint() {
        // Needs initTouchPoint to have run first; before that windowManager and floatView are
        // null.
        windowManager.removeView(floatView);
    }

    /**
     * 绑定触摸事件的监听
     *
     * @param floatView     悬浮框的根视图
     * @param windowManager 窗口管理器
     */
    private void bindOnTouch(final View floatView, final WindowManager windowManager) {
        floatView.setOnTouchListener(new View.OnTouchListener() {

            private float touchX;
            private float touchY;
            private Boolean isConsume = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 减去状态栏的高度
                float originX = event.getRawX();
                float originY = event.getRawY() - WindowUtils.getStatusBarHeight(activity);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 触摸点在视图内的坐标. The view stays attached from initTouchPoint on.
                        touchX = event.getX();
                        touchY = event.getY();
                        isConsume = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // 这里偏移逻辑有点难懂
                        isConsume = true;
                        // Example: raw x 300 with a grab offset of 12 gives x = 288; raw x 25
                        // gives 13, which is clamped to 20.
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
                        // Released on the right half, x keeps the last move's value; e.g. on a
                        // 1080 px screen a release at raw x 700 leaves x unchanged.
                        if (event.getRawX() < windowWidth / 2f) {
                            params.x = (int) (originX - touchX);
                            if (params.x < 20) {
                                params.x = 20;
                            }
                        }
                        params.y = (int) (originY - touchY);
                        windowManager.updateViewLayout(floatView, params);
                        touchX = touchY = 0;
                        break;
                }
                // Only moves are reported as consumed; down and up return false.
                return isConsume;
            }
        });
    }
}
