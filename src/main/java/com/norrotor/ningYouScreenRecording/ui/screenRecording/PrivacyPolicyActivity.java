/*
 * Shows the privacy policy page: it titles the shared toolbar, hides its icon and menu, and
 * renders the policy string resource as HTML.
 */
package com.norrotor.ningYouScreenRecording.ui.screenRecording;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrotor.ningYouScreenRecording.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        ConstraintLayout toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        ImageView img = toolbar.findViewById(R.id.img);
        ImageView menu = toolbar.findViewById(R.id.menu);

        title.setText(getResources().getString(R.string.privacy_policy_title));

        //不是首页，隐藏图标和菜单
        img.setVisibility(View.GONE);
        // Both views use GONE rather than INVISIBLE, so they take no space and the title can take
        // their place.
        menu.setVisibility(View.GONE);

        TextView content = findViewById(R.id.content);

        // Unlike the agreement page, no scrolling movement method is set here, so scrolling
        // depends on the layout around this view.
        Spanned html = Html.fromHtml(getResources().getString(R.string.privacy_policy), Html.FROM_HTML_MODE_COMPACT);
        content.setText(html);
    }
}
