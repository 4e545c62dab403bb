/*
 * Settings menu page: it titles the toolbar, hides its icon and menu, and shows a vertical
 * RecyclerView backed by a SettingAdapter built from this activity. The screen recording page
 * opens it from its menu.
 */
package com.norrotor.ningYouScreenRecording.ui.screenRecording;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initView();
    }

    private void initView() {
        ConstraintLayout toolbar = findViewById(R.id.toolbar);
        ImageView img = toolbar.findViewById(R.id.img);
        TextView title = toolbar.findViewById(R.id.title);
        ImageView menu = toolbar.findViewById(R.id.menu);
        RecyclerView list = findViewById(R.id.list);

        title.setText("设置");

        //隐藏左侧图标
        img.setVisibility(View.GONE);

        //隐藏菜单
        menu.setVisibility(View.GONE);

        //设置RecyclerView的显示方式
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
        SettingAdapter adapter = new SettingAdapter(this);
        // Stable ids let RecyclerView keep item views across data changes; they must be set before
        // setAdapter registers observers.
        adapter.setHasStableIds(true);
        list.setAdapter(adapter);
    }
}
