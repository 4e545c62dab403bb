/*
 * Checks that settings choices survive a fresh page. The first list row holds radio buttons rt
 * (checked at first) and rb, and the second holds a microphone switch. After picking rb and
 * turning the switch on, a new page must show both choices and the table must hold one row.
 */
package com.norrotor.ningYouScreenRecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.norrotor.ningYouScreenRecording.dataBase.entity.ScreenRecordingSettings;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.ScreenRecordingSettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class ScreenRecordingSettingsTest extends AppTestBase {

    /**
     * Builds a new activity on each call. Rows are read by index, so the list must hold its two
     * children first.
     */
    private static RecyclerView openSettings() {
        ScreenRecordingSettingsActivity page = Robolectric.setupActivity(ScreenRecordingSettingsActivity.class);
        RecyclerView list = page.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void choicesAreSavedInOneRowAndShownAgain() throws Exception {
        RecyclerView list = openSettings();
        RadioButton publicDir = list.getChildAt(0).findViewById(R.id.rt);
        assertTrue(publicDir.isChecked());
        list.getChildAt(0).findViewById(R.id.rb).performClick();
        // The test waits for the adapter's private object to get an id, so the first choice is
        // stored before the switch is pressed.
        ScreenRecordingSettings shown = ReflectionHelpers.getField(list.getAdapter(), "screenRecordingSettings");
        waitFor(() -> shown.id != null);

        Switch mic = list.getChildAt(1).findViewById(R.id.switchBtn);
        assertEquals(View.VISIBLE, mic.getVisibility());
        mic.performClick();
        // Boolean.TRUE.equals also copes with a null isRecordMIC.
        waitFor(() -> savedSettings() != null && Boolean.TRUE.equals(savedSettings().isRecordMIC));

        RecyclerView reopened = openSettings();
        assertTrue(((RadioButton) reopened.getChildAt(0).findViewById(R.id.rb)).isChecked());
        assertFalse(((RadioButton) reopened.getChildAt(0).findViewById(R.id.rt)).isChecked());
        assertTrue(((Switch) reopened.getChildAt(1).findViewById(R.id.switchBtn)).isChecked());
        ScreenRecordingSettings row = savedSettings();
        assertFalse(row.isPublic);
        assertTrue(row.isRecordMIC);
        // One row means the second change updated the stored row instead of adding another.
        try (Cursor rows = inWorker(() -> db().query("SELECT COUNT(*) FROM ScreenRecordingSettings", null))) {
            rows.moveToFirst();
            assertEquals(1, rows.getInt(0));
        }
    }
}
