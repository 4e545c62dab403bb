/*
 * Displays a settings screen: it inflates the layout, turns the toolbar into a title-only bar by
 * hiding its two image views, and fills a vertical RecyclerView with rows from SettingAdapter, all
 * synchronously in onCreate.
 */
package com.norrotor.ningYouScreenRecording.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrotor.ningYouScreenRecording.R;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.adapter.SettingAdapter;

public class SettingActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ConstraintLayout toolbar = findViewById(R.id.toolbar);
        // The lookups search only inside the toolbar, so ids like img and title need only be
        // unique within that layout.
        ImageView back = toolbar.findViewById(R.id.img);
        TextView title = toolbar.findViewById(R.id.title);
        ImageView menu = toolbar.findViewById(R.id.menu);
        RecyclerView recyclerView = findViewById(R.id.list);
        title.setText("设置");
        back.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        SettingAdapter adapter = new SettingAdapter(this);
        // Stable ids have to be set before setAdapter, because RecyclerView throws once the
        // adapter has observers, so this order matters.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }
}
