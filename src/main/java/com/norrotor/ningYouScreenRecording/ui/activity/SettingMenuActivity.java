/*
 * Shows the settings-menu layout and finds the toolbar's back, title and menu views by id, leaving
 * them as the layout defines them.
 */
package com.norrotor.ningYouScreenRecording.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrotor.ningYouScreenRecording.R;

public class SettingMenuActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_menu);
        ConstraintLayout toolbar = findViewById(R.id.toolbar);
        // This screen's back view uses the id back, not img.
        ImageView back = toolbar.findViewById(R.id.back);
        TextView title = toolbar.findViewById(R.id.title);
        ImageView menu = toolbar.findViewById(R.id.menu);
    }
}
