/*
 * Drives ScreenRecordingActivity through user 1's consent popup and its menu. Each test starts
 * with an empty database, so the popup shows unless a saved row says is_aAgree true. Reading the
 * row and saving consent both run on worker threads, so tests wait for the consent view to appear
 * or disappear. Rows are read and written through inWorker.
 */
package com.norrotor.ningYouScreenRecording;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.norrotor.ningYouScreenRecording.dataBase.entity.UserSettings;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.AgreementActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.PrivacyPolicyActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.ScreenRecordingActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MainPageTest extends AppTestBase {

    /**
     * Registers a service binder before every launch, so the activity's bindService finds one.
     * This includes the second launch in firstStartAsksForConsentOnce.
     */
    private static ScreenRecordingActivity start() {
        bindRecordingService();
        return Robolectric.setupActivity(ScreenRecordingActivity.class);
    }

    /**
     * The popup appears only after a worker thread has read the user's row and posted back, so
     * this waits until the consent button is attached.
     */
    private static ScreenRecordingActivity startWithConsentPopup() {
        ScreenRecordingActivity activity = start();
        waitFor(() -> activity.findViewById(R.id.consent) != null);
        return activity;
    }

    /**
     * Stores user 1's row before the activity starts, so it finds a row instead of null. With
     * agreed false the popup still shows, and consent must update this row.
     */
    private static void saveConsent(boolean agreed) throws Exception {
        UserSettings userSettings = new UserSettings();
        userSettings.myId = 1;
        userSettings.is_aAgree = agreed;
        inWorker(() -> db().userSettingsDao().insert(userSettings));
    }

    @Test
    public void firstStartAsksForConsentOnce() throws Exception {
        ScreenRecordingActivity activity = startWithConsentPopup();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The popup is the last view added to the content frame, so this is its root view.
        ViewGroup popup = (ViewGroup) content.getChildAt(content.getChildCount() - 1);

        // Neither back nor a tap on the popup itself may close it. The activity stays unfinished
        // and the consent button stays attached.
        activity.getOnBackPressedDispatcher().onBackPressed();
        popup.performClick();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.consent));

        // Each link button must start its page and keep the popup, which the consent click below
        // relies on.
        activity.findViewById(R.id.agreement).performClick();
        assertEquals(AgreementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.privacy_policy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The popup leaves only after the save has returned, so once the consent view is gone the
        // query sees the new row.
        activity.findViewById(R.id.consent).performClick();
        waitFor(() -> activity.findViewById(R.id.consent) == null);
        UserSettings saved = inWorker(() -> db().userSettingsDao().query(1));
        assertTrue(saved.is_aAgree);
        // After consent the activity must request exactly these two permissions, in this order,
        // with its REQUEST_PERMISSION code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(activity.REQUEST_PERMISSION, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.RECORD_AUDIO", "android.permission.SYSTEM_ALERT_WINDOW"},
                request.requestedPermissions);

        // A second start against the same database finds is_aAgree true. 500 ms lets its worker
        // thread finish before the test checks that no popup was shown.
        ScreenRecordingActivity next = start();
        idleFor(500);
        assertNull(next.findViewById(R.id.consent));
    }

    @Test
    public void disagreeClosesTheApp() {
        ScreenRecordingActivity activity = startWithConsentPopup();
        // Disagree finishes the activity and saves nothing.
        activity.findViewById(R.id.disagree).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentUpdatesTheUsersRow() throws Exception {
        // A row stored with is_aAgree false must be changed in place: the row read back keeps id 1
        // and now carries is_aAgree true.
        saveConsent(false);
        ScreenRecordingActivity activity = startWithConsentPopup();
        activity.findViewById(R.id.consent).performClick();
        waitFor(() -> activity.findViewById(R.id.consent) == null);
        UserSettings saved = inWorker(() -> db().userSettingsDao().query(1));
        assertEquals(Integer.valueOf(1), saved.id);
        assertTrue(saved.is_aAgree);
    }

    @Test
    public void menuOpensSettings() throws Exception {
        // A stored agreement keeps the popup away, so the menu button can be tapped.
        saveConsent(true);
        ScreenRecordingActivity activity = start();
        activity.findViewById(R.id.menu).performClick();
        // The menu's entries appear only after a post, hence the wait. Tapping 设置 must start
        // SettingActivity and remove the menu from the visible tree.
        waitFor(() -> findText(activity.getWindow().getDecorView(), "设置") != null);
        findText(activity.getWindow().getDecorView(), "设置").performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(findText(activity.getWindow().getDecorView(), "设置"));
    }
}
