/*
 * Support page that loads its layout and fills one text view with a fixed message.
 */
package com.norrotor.ningYouScreenRecording.ui.screenRecording;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrotor.ningYouScreenRecording.R;

public class SupportTheAuthorActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_the_author);
        initView();
    }

    private void initView() {
        TextView text = findViewById(R.id.text);

        // The text is a literal string rather than a string resource.
        text.setText("如果你觉得柠柚录屏帮助到了你，你可以请作者喝一杯咖啡以表支持，作者会在以后不定时升级此APP，以及会推出更好的其他APP。");
    }
}
