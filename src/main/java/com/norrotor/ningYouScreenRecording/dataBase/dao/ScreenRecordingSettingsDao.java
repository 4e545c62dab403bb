/*
 * Reads, adds and changes the recording-settings row of one user, found by that user's myId.
 */
package com.norrotor.ningYouScreenRecording.dataBase.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.norrotor.ningYouScreenRecording.dataBase.entity.ScreenRecordingSettings;

@Dao
public interface ScreenRecordingSettingsDao {
    // 查询该用户的录屏设置，没有时返回 null
    @Query("SELECT * FROM ScreenRecordingSettings WHERE myId = :myId LIMIT 1")
    ScreenRecordingSettings query(int myId);

    // 返回新行的 id
    @Insert
    long insert(ScreenRecordingSettings screenRecordingSettings);

    /**
     * Room finds the row to change by the entity's primary key, so pass an object read back from
     * query, or one whose key was set from insert's result.
     */
    @Update
    void update(ScreenRecordingSettings screenRecordingSettings);
}
