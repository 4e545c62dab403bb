package com.norrotor.ningYouScreenRecording.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrotor.ningYouScreenRecording.R;

import q4.h_2;

public class SrSettingsActivity extends p4.a_2 {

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

        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        layoutManager.i1(1);
        recyclerView.setLayoutManager(layoutManager);
        h_2 adapter = new h_2(this);
        adapter.n();
        recyclerView.setAdapter(adapter);
    }
}
