/*
 * Shows the user agreement page: it loads the layout, sets the shared toolbar's title, hides the
 * toolbar's icon and menu, and renders the agreement string resource as HTML in a scrollable text
 * view.
 */
package com.norrotor.ningYouScreenRecording.ui.screenRecording;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrotor.ningYouScreenRecording.R;

//《用户协议》页面
public class AgreementActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        // The title, icon and menu are looked up inside the toolbar view rather than the whole
        // activity, so the toolbar layout must contain views with these ids.
        ConstraintLayout toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        ImageView img = toolbar.findViewById(R.id.img);
        ImageView menu = toolbar.findViewById(R.id.menu);

        title.setText(getResources().getString(R.string.agreement_title));

        //不是首页，隐藏图标和菜单
        img.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);

        TextView content = findViewById(R.id.content);

        // The agreement resource is HTML markup; compact mode parses it into styled spans.
        Spanned html = Html.fromHtml(getResources().getString(R.string.agreement), Html.FROM_HTML_MODE_COMPACT);
        // Without this movement method, a plain TextView would cut off text longer than its height
        // instead of letting the user scroll.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setText(html);
    }
}
