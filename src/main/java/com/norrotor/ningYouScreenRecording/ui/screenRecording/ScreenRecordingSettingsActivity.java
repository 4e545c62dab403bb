/*
 * Recording settings page that titles the toolbar, hides its icon and menu, and fills a vertical
 * list. A background thread waits for the base class's settings loader to finish. It then posts
 * back to the main thread to build the adapter from myId, the loaded settings and the dao.
 */
package com.norrotor.ningYouScreenRecording.ui.screenRecording;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrotor.ningYouScreenRecording.R;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.adapter.ScreenRecordingSettingsAdapter;

//录屏设置页面
public class ScreenRecordingSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_recording_settings);
        initView();
    }

    private void initView() {
        ConstraintLayout toolbar = findViewById(R.id.toolbar);
        RecyclerView listV = findViewById(R.id.list);

        ImageView img = toolbar.findViewById(R.id.img);
        ImageView menu = toolbar.findViewById(R.id.menu);
        TextView title = toolbar.findViewById(R.id.title);
        // Hides the icon and menu and sets the title.
        bindToolbarBtn(img, menu, title);

        initAdapter(listV);
    }

    private void initAdapter(RecyclerView listV) {
        // The adapter is built once the base class has loaded screenRecordingSettings and the dao.
        new Thread(() -> {
            // Blocks this worker thread, not the main thread, until the base loader has assigned
            // screenRecordingSettings and the dao; the settings may still be null if no row
            // exists.
            awaitScreenRecordingSettings();
            //设置RecyclerView的显示方式
            runOnUiThread(() -> {
                LinearLayoutManager layoutManager = new LinearLayoutManager(ScreenRecordingSettingsActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                listV.setLayoutManager(layoutManager);
                ScreenRecordingSettingsAdapter adapter = new ScreenRecordingSettingsAdapter(ScreenRecordingSettingsActivity.this
                        , myId
                        , screenRecordingSettings
                        , screenRecordingSettingsDao);
                // Must be called before setAdapter, because RecyclerView rejects this change once
                // the adapter has observers. The adapter's item ids must then be unique and
                // stable.
                adapter.setHasStableIds(true);

                listV.setAdapter(adapter);
            });
        }).start();
    }

    private void bindToolbarBtn(ImageView img, ImageView menu, TextView title) {
        title.setText("录屏设置");

        //隐藏左侧图标
        img.setVisibility(View.GONE);

        //隐藏菜单
        menu.setVisibility(View.GONE);
    }
}
