/*
 * Reads, adds and changes the local settings row of one user, found by that user's myId.
 */
package com.norrotor.ningYouScreenRecording.dataBase.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.norrotor.ningYouScreenRecording.dataBase.entity.UserSettings;

@Dao
public interface UserSettingsDao {
    // 查询该用户的本地设置，没有时返回 null
    @Query("SELECT * FROM UserSettings WHERE myId = :myId LIMIT 1")
    UserSettings query(int myId);

    /**
     * Returns the new row's id. PermissionFullScreenPopup calls it when query found no row.
     */
    @Insert
    long insert(UserSettings userSettings);

    /**
     * Matches on the primary key, so the object must come from query, as the one
     * PermissionFullScreenPopup updates does.
     */
    @Update
    void update(UserSettings userSettings);
}
