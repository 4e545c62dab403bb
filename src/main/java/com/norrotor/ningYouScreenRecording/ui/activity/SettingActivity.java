package com.norrotor.ningYouScreenRecording.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrotor.ningYouScreenRecording.R;

import q4.b_2;

public class SettingActivity extends d.e_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ConstraintLayout toolbar = findViewById(R.id.toolbar);
        ImageView back = toolbar.findViewById(R.id.img);
        TextView title = toolbar.findViewById(R.id.title);
        ImageView menu = toolbar.findViewById(R.id.menu);
        RecyclerView recyclerView = findViewById(R.id.list);
        title.setText("设置");
        back.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        layoutManager.i1(1);
        recyclerView.setLayoutManager(layoutManager);
        b_2 adapter = new b_2(this);
        adapter.n();
        recyclerView.setAdapter(adapter);
    }
}
