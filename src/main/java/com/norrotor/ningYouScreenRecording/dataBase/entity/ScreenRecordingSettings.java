/*
 * Room table row for recording preferences: microphone capture, public or app-private output
 * folder, and a creation time, keyed by an integer id.
 */
package com.norrotor.ningYouScreenRecording.dataBase.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class ScreenRecordingSettings {
    @PrimaryKey
    public Integer id;
    // 是否录制麦克风音频
    public Boolean isRecordMIC;
    // 创建时间
    public String createdTime;
    // UID
    public Integer myId;
    // 是否保存到公共目录
    public Boolean isPublic;
    public Boolean orientation;

}
