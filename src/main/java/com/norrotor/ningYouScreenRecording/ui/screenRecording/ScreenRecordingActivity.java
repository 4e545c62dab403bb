/*
 * Main recording screen. On creation it binds the recording service, and a background check of the
 * user-settings row decides whether to show the privacy popup. The connection callback supplies
 * the binder that the floating controls and the recording start both use. A successful
 * screen-capture result with request code 10007 computes the capture size and hands it to the
 * service through the binder.
 */
package com.norrotor.ningYouScreenRecording.ui.screenRecording;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.norrotor.ningYouScreenRecording.R;
import com.norrotor.ningYouScreenRecording.dataBase.AppDataBase;
import com.norrotor.ningYouScreenRecording.dataBase.dao.UserSettingsDao;
import com.norrotor.ningYouScreenRecording.dataBase.entity.UserSettings;
import com.norrotor.ningYouScreenRecording.popup.PermissionFullScreenPopup;
import com.norrotor.ningYouScreenRecording.service.ScreenRecordingService;
import com.norrotor.ningYouScreenRecording.ui.floatingControls.FloatingControls;

//录屏的页面，可以打开悬浮的界面
public class ScreenRecordingActivity extends BaseActivity {

    /**
     * Created either when the service connects or on the first button press, whichever comes
     * first; cleared in onDestroy.
     */
    private FloatingControls floatingControls;

    //录屏服务
    private ScreenRecordingService.MyBinder mediaRecordServiceBinder;
    /**
     * The binder is cast to the service's MyBinder, so the bound service must return that type
     * from onBind.
     */
    private final ServiceConnection mediaRecordServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("ScreenRecordingActivity MediaRecordService", "服务与活动成功绑定");
            mediaRecordServiceBinder = (ScreenRecordingService.MyBinder) service;

            //绑定后创建悬浮控件
            floatingControls = new FloatingControls(ScreenRecordingActivity.this, mediaRecordServiceBinder, myId);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("ScreenRecordingActivity MediaRecordService", "服务与活动成功断开");
        }
    };

    private void bindService() {
        Intent bindIntent = new Intent(this, ScreenRecordingService.class);
        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected arrives later on the
        // main thread, so the binder is null until then.
        bindService(bindIntent, mediaRecordServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //绑定录屏服务
        bindService();

        setContentView(R.layout.activity_screen_recording);

        //检查是否已同意隐私政策
        new Thread(() -> {
            // The query runs on this worker thread, and the popup is posted back with
            // runOnUiThread because views may only be touched on the main thread.
            UserSettingsDao userSettingsDao = AppDataBase.getInstance(ScreenRecordingActivity.this).userSettingsDao();
            UserSettings userSettings = userSettingsDao.query(Integer.parseInt(myId));

            //如果已经同意过，则不显示《隐私政策》
            if (userSettings == null || userSettings.is_aAgree == null || !userSettings.is_aAgree) {
                // 显示全屏弹窗
                runOnUiThread(() -> {
                    // Back and outside touches cannot dismiss the popup, so the user must act on
                    // it. It receives the dao and the row, which may be null, and this activity as
                    // the listener whose consent triggers the permission request.
                    new XPopup.Builder(ScreenRecordingActivity.this)
                            .dismissOnBackPressed(false) // 返回键不关闭
                            .dismissOnTouchOutside(false) // 点击外部不关闭
                            .asCustom(new PermissionFullScreenPopup(ScreenRecordingActivity.this, userSettingsDao, userSettings, myId, ScreenRecordingActivity.this))
                            .show();
                });
            }
        }).start();

        initView();
    }

    private void initView() {
        ConstraintLayout toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        ImageView img = toolbar.findViewById(R.id.img);
        ImageView menu = toolbar.findViewById(R.id.menu);

        // The title is set from a literal string here, while the other pages read theirs from
        // resources.
        title.setText("柠柚录屏");

        //隐藏左侧图标
        img.setVisibility(View.GONE);

        //点击菜单弹出设置入口
        menu.setOnClickListener((v) ->
                new XPopup.Builder(ScreenRecordingActivity.this)
                        .atView(v)
                        .asAttachList(new String[]{"设置"},
                                new int[]{R.drawable.ic_setting},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // The attach list has one entry, so position 0 is the
                                        // settings item.
                                        if (position == 0) {
                                            startActivity(new Intent(ScreenRecordingActivity.this, SettingActivity.class));
                                        }
                                    }
                                }).show());

        Button createFloatView = findViewById(R.id.create_float_view);
        createFloatView.setOnClickListener((v) -> {
            // Overlay windows need the draw-over-other-apps grant; without it the user is sent to
            // the system screen for that grant.
            if (Settings.canDrawOverlays(this)) {
                if (floatingControls == null)
                    floatingControls = new FloatingControls(this, mediaRecordServiceBinder, myId);
                floatingControls.showScreenRecordingView();
            } else {
                //若没有悬浮窗权限，跳转到权限设置页面
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivity(intent);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 10007 starts recording; any other result is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 10007) {

            // Real metrics include system bars, so the size is the full physical screen.
            DisplayMetrics realSize = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(realSize);
            int width = realSize.widthPixels;
            int height = realSize.heightPixels;
            // Rounds odd sizes down to even, for example 1081 by 2341 becomes 1080 by 2340.
            if ((width & 1) == 1) {
                width -= 1;
            }
            if ((height & 1) == 1) {
                height -= 1;
            }

            // Only an explicit false orientation swaps the sizes, so 1080 by 2340 becomes 2340 by
            // 1080; null settings or a null flag keep them as measured.
            if (screenRecordingSettings != null && screenRecordingSettings.orientation != null && !screenRecordingSettings.orientation) {
                int tmp = width;
                width = height;
                height = tmp;
            }

            // The result intent and code from the capture request are passed unchanged to the
            // service along with the size, the floating controls and the id.
            mediaRecordServiceBinder.start(this, resultCode, width, height, data, floatingControls, myId);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The system calls this only when it delivers a configuration change to the activity
        // instead of recreating it; it shows a landscape or portrait toast.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(getApplicationContext(), "横屏", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "竖屏", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding in onDestroy matches the bind made in onCreate.
        unbindService(mediaRecordServiceConnection);
        floatingControls = null;
        super.onDestroy();
    }
}
