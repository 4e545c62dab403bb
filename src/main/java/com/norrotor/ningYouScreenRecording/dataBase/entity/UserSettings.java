/*
 * Room table row for a user's local settings, mainly whether the user accepted the agreements.
 */
package com.norrotor.ningYouScreenRecording.dataBase.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 *  用户本地设置
 */
@Entity
public class UserSettings {
    @PrimaryKey
    public Integer id;
    // 用户是否点击同意《用户协议》《隐私条款》
    public Boolean is_aAgree;
    // 用户ID
    public Integer myId;
}
