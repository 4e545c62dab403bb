/*
 * Loads the settings-menu layout and looks up a back view, title and menu inside its toolbar. It
 * attaches no behavior to them.
 */
package com.norrotor.ningYouScreenRecording.ui.screenRecording;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrotor.ningYouScreenRecording.R;

//设置菜单页面
public class SettingMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_menu);
        initView();
    }

    private void initView() {
        ConstraintLayout toolbar = findViewById(R.id.toolbar);
        // This toolbar is looked up by a back id, unlike the other pages, which look for an img
        // view.
        ImageView back = toolbar.findViewById(R.id.back);
        TextView title = toolbar.findViewById(R.id.title);
        ImageView menu = toolbar.findViewById(R.id.menu);
    }
}
