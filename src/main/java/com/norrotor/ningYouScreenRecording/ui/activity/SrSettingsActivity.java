/*
 * Shows the screen-recording settings as a vertical list under a toolbar that shows only its
 * title. The adapter needs myId, the settings row and the dao inherited from BaseActivity, so
 * onCreate starts a worker thread and attaches the adapter later; until then the list has a layout
 * manager but no adapter and is empty.
 */
package com.norrotor.ningYouScreenRecording.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrotor.ningYouScreenRecording.R;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.BaseActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.adapter.ScreenRecordingSettingsAdapter;

public class SrSettingsActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_r_settings);
        ConstraintLayout toolbar = findViewById(R.id.toolbar);
        RecyclerView recyclerView = findViewById(R.id.list);
        ImageView img = toolbar.findViewById(R.id.img);
        TextView title = toolbar.findViewById(R.id.title);
        ImageView menu = toolbar.findViewById(R.id.menu);
        title.setText("录屏设置");
        img.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built once the base class has loaded the settings row and the dao.
        new Thread(() -> {
            // This runs on the worker thread so that any waiting for the settings never stalls the
            // main thread.
            awaitScreenRecordingSettings();
            runOnUiThread(() -> {
                // Views may only be changed on the UI thread, so the adapter is built and attached
                // inside runOnUiThread.
                ScreenRecordingSettingsAdapter adapter = new ScreenRecordingSettingsAdapter(this, myId, screenRecordingSettings, screenRecordingSettingsDao);
                adapter.setHasStableIds(true);
                recyclerView.setAdapter(adapter);
            });
        }).start();
    }
}
