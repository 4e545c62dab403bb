/*
 * Builds a fixed five-row menu, where each row's icon and title come from parallel arrays indexed
 * by position. A click on a row starts the activity that matches that position through an explicit
 * Intent from the stored Activity. getItemCount reads icons, so texts and the switch in
 * bindOnClick must list the same rows in the same order.
 */
package com.norrotor.ningYouScreenRecording.ui.screenRecording.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrotor.ningYouScreenRecording.R;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.AgreementActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.ContactUsActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.PrivacyPolicyActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.ScreenRecordingSettingsActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.SupportTheAuthorActivity;
import com.norrotor.ningYouScreenRecording.utils.image.ImageUtils;

public class SettingAdapter extends RecyclerView.Adapter {
    /**
     * Parallel to texts: index 0 is the agreement and index 4 the support page, matching the cases
     * in bindOnClick.
     */
    private final int[] icons = new int[]{
            R.drawable.ic_protocol,
            R.drawable.ic_policy,
            R.drawable.ic_setting,
            R.drawable.ic_contact_us,
            R.drawable.ic_support_the_author
    };
    private final String[] texts = {
            "服务协议", "隐私政策", "录屏设置", "联系我们", "支持作者"
    };
    private final Activity activity;

    /**
     * The Activity serves both as the context for loading drawables and as the starter for the
     * target screens.
     */
    public SettingAdapter( Activity activity) {
        this.activity = activity;

    }

    @NonNull
    @Override
    public setViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new setViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int p) {
        final setViewHolder viewHolder = (setViewHolder) holder;
        // This placeholder is overwritten in bindData with the row's own icon.
        viewHolder.icon.setImageResource(R.drawable.ic_v);
        //根据不同数据，不同界面
        bindData(p, viewHolder);
    }

    private void bindData(int p, setViewHolder viewHolder) {
        ImageUtils.setImageViewParams(viewHolder.icon);

        viewHolder.icon.setImageDrawable(ContextCompat.getDrawable(activity, icons[p]));
        //设置文字
        viewHolder.title.setText(texts[p]);
        //绑定点击
        bindOnClick(viewHolder.item, p);
    }

    /**
     * 绑定点击
     *
     * @param item
     * @param p
     */
    private void bindOnClick(ConstraintLayout item, int p) {
        // The listener captures p at bind time. Rebinding a recycled holder replaces the listener,
        // so the position always matches the row being shown. A position outside 0–4 matches no
        // case and does nothing.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (p) {
                    case 0:
                        //服务协议
                        toActivity(AgreementActivity.class);
                        break;
                    case 1:
                        //隐私政策
                        toActivity(PrivacyPolicyActivity.class);
                        break;
                    case 2:
                        //录屏设置
                        toActivity(ScreenRecordingSettingsActivity.class);
                        break;
                    case 3:
                        //联系我们
                        toActivity(ContactUsActivity.class);
                        break;
                    case 4:
                        //支持作者
                        toActivity(SupportTheAuthorActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * 跳转activity
     *
     * @param activityClass
     * @param <T>
     */
    private <T> void toActivity(Class<T> activityClass) {
        // Explicit intent with no extras or flags, so the new screen starts on top of the current
        // task.
        Intent intent = new Intent(activity, activityClass);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Row count comes from icons, which holds five entries, the same number as texts.
        return icons.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * item is the row's root layout and serves as the click target, while icon and title receive
     * per-row content.
     */
    static class setViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout item;
        private final ImageView icon;
        private final TextView title;

        public setViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }
}
