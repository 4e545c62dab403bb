/*
 * Shows a two-row settings list that reads and writes one ScreenRecordingSettings entity held by
 * the adapter. Row 0 binds a pair of radio buttons to isPublic, and row 1 binds a switch to
 * isRecordMIC. Each user change first sets the field on that shared entity and then calls insert.
 * insert stamps myId and writes the entity on a background thread: it updates when id is set, and
 * otherwise inserts and keeps the returned id, so later changes update the same row.
 */
package com.norrotor.ningYouScreenRecording.ui.screenRecording.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrotor.ningYouScreenRecording.R;
import com.norrotor.ningYouScreenRecording.dataBase.dao.ScreenRecordingSettingsDao;
import com.norrotor.ningYouScreenRecording.dataBase.entity.ScreenRecordingSettings;

public class ScreenRecordingSettingsAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    private final String myId; //我的id
    private final ScreenRecordingSettingsDao screenRecordingSettingsDao;
    /**
     * The single entity that every row's listeners mutate and that insert persists. It is never
     * null after construction.
     */
    private final ScreenRecordingSettings screenRecordingSettings; //录屏设置
    /**
     * Row labels indexed by adapter position: row 0 is the storage-directory choice and row 1 the
     * microphone toggle. Their length sets getItemCount, so adding a row means adding a case to
     * bindData as well.
     */
    private final String[] texts = {"录屏文件存储目录", "录制麦克风声音"};

    public ScreenRecordingSettingsAdapter(Activity activity, String myId, ScreenRecordingSettings screenRecordingSettings, ScreenRecordingSettingsDao screenRecordingSettingsDao) {
        this.activity = activity;

        this.myId = myId;
        this.screenRecordingSettingsDao = screenRecordingSettingsDao;

        // A fresh entity has null fields. bindCheck then selects the first button, the switch
        // starts unchecked, and the first insert creates a new row because id is null.
        if (screenRecordingSettings == null) {
            this.screenRecordingSettings = new ScreenRecordingSettings();
        } else {
            this.screenRecordingSettings = screenRecordingSettings;
        }
    }

    @NonNull
    @Override
    public setViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new setViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.screen_recording_settings_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final setViewHolder viewHolder = (setViewHolder) holder;

        viewHolder.icon.setImageResource(R.drawable.ic_v);
        //设置文字
        viewHolder.title.setText(texts[position]);

        //根据 数据绑定视图
        bindData(position, viewHolder);
    }

    /**
     * 绑定选中效果
     *
     * @param radioGroup
     * @param rt
     * @param rb
     */
    private void bindCheck(RadioGroup radioGroup, RadioButton rt, RadioButton rb) {
        // Only an explicit false selects the second (private) button; null or true selects the
        // first.
        if (screenRecordingSettings.isPublic != null && !screenRecordingSettings.isPublic) {
            rt.setChecked(false);
            rb.setChecked(true);
        } else {
            rt.setChecked(true);
            rb.setChecked(false);
        }

        // Each click handler unchecks the other button itself, so the pair shows a single choice
        // before the change is saved.
        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenRecordingSettings.isPublic = true;
                rb.setChecked(false);
                insert();
            }
        });

        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenRecordingSettings.isPublic = false;
                rt.setChecked(false);
                insert();
            }
        });
    }

    /**
     * 插入录屏设置实体类
     */
    private void insert() {
        // This parse runs on the calling UI thread before the background thread starts, so a
        // non-numeric myId throws NumberFormatException inside the click or switch handler.
        screenRecordingSettings.myId = Integer.parseInt(myId);

        // DAO calls run on a new thread so database work stays off the UI thread. Each change
        // starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //有该实体类，改
                if (screenRecordingSettings.id != null) {
                    // An existing id means the row was loaded or saved before, so it is updated.
                    // Otherwise the long row id returned by insert is cast to int and stored,
                    // which turns later calls into updates.
                    screenRecordingSettingsDao.update(screenRecordingSettings);
                } else {
                    //无该实体类，增，并记下新行的 id
                    screenRecordingSettings.id = (int) screenRecordingSettingsDao.insert(screenRecordingSettings);
                }

            }
        }).start();
    }

    /**
     * 绑定SwitchBtn监听器
     *
     * @param switchBtn
     */
    private void bindSwitchBtnListener(Switch switchBtn, String switchBtnType) {
        // Only the "isRecordMIC" type is handled; any other value leaves the switch's state and
        // listener untouched.
        if ("isRecordMIC".equals(switchBtnType)) {
            //根据数据 设置默认选中效果
            switchBtn.setChecked(screenRecordingSettings.isRecordMIC != null
                    && screenRecordingSettings.isRecordMIC);

            // The saved value is applied before this listener is attached, so that initial
            // setChecked does not reach this listener.
            switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    screenRecordingSettings.isRecordMIC = isChecked;
                    insert();
                }
            });
        }

    }

    /**
     * Row 0 changes no visibility and shows the inflated layout's defaults. Row 1 swaps the arrow
     * and radio group for the switch.
     */
    private void bindData(int p, setViewHolder viewHolder) {
        switch (p) {
            case 0:
                //获取单选组按钮
                RadioButton rt = viewHolder.radioGroup.findViewById(R.id.rt);
                RadioButton rb = viewHolder.radioGroup.findViewById(R.id.rb);
                //设置文字
                rt.setText("公共目录： /0/Movies/Screen Recorder/");
                rb.setText("私有目录: /0/Android/data/com.norrotor.ningYouScreenRecording/files/screenRecorder/");
                //绑定选中效果
                bindCheck(viewHolder.radioGroup, rt, rb);
                break;
            case 1:
                //隐藏 右箭头
                viewHolder.icRight.setVisibility(View.GONE);
                //隐藏 单选组
                viewHolder.radioGroup.setVisibility(View.GONE);
                //显示 SwitchBtn
                viewHolder.switchBtn.setVisibility(View.VISIBLE);
                //绑定SwitchBtn监听器
                bindSwitchBtnListener(viewHolder.switchBtn, "isRecordMIC");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return texts.length;
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the item id because the row set is fixed.
        return position;
    }

    /**
     * Looks up each child view once when the row is inflated, so binding reuses the cached
     * references.
     */
    static class setViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon; //图片
        private final TextView title; //标题
        private final TextView info;
        private final ImageView icRight; //右箭头
        private final Switch switchBtn; //按钮
        private final RadioGroup radioGroup;

        public setViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            info = itemView.findViewById(R.id.info);
            icRight = itemView.findViewById(R.id.ic_r);
            switchBtn = itemView.findViewById(R.id.switchBtn);
            radioGroup = itemView.findViewById(R.id.radio_group);
        }
    }
}
