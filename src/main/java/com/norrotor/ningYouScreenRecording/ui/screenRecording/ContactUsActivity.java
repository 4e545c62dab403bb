/*
 * Contact page that loads its layout and fills one text view with a fixed feedback message.
 */
package com.norrotor.ningYouScreenRecording.ui.screenRecording;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrotor.ningYouScreenRecording.R;

public class ContactUsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initView();
    }

    private void initView() {
        TextView text = findViewById(R.id.text);

        // The message is hard-coded here rather than read from string resources.
        text.setText("如果您遇到问题，包括但不限于问题反馈、侵权、合作、意见和建议，发送邮件到：feedback@mail.example，作者会给您答复。 作者懒得写反馈和意见模块");
    }
}
