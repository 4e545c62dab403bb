/*
 * Checks the settings-type pages. Both SettingActivity classes must list the same five entries in
 * order, each with a title, an icon and a tap that starts its page. The text pages must show their
 * titles and texts, and both SettingMenuActivity classes must show a toolbar with back, menu and
 * the title 设置. SrSettingsActivity must show a stored recording setting and write a change back.
 * Pages are set up directly, with no service bound.
 */
package com.norrotor.ningYouScreenRecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrotor.ningYouScreenRecording.dataBase.entity.ScreenRecordingSettings;
import com.norrotor.ningYouScreenRecording.ui.activity.SrSettingsActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.AgreementActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.ContactUsActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.PrivacyPolicyActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.ScreenRecordingSettingsActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.SettingActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.SettingMenuActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.SupportTheAuthorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PagesTest extends AppTestBase {
    /**
     * ENTRIES and PAGES run in parallel: the entry at index i must start the activity at index i,
     * so the two arrays must keep the same order.
     */
    private static final String[] ENTRIES = {"服务协议", "隐私政策", "录屏设置", "联系我们", "支持作者"};
    private static final Class<?>[] PAGES = {AgreementActivity.class, PrivacyPolicyActivity.class,
            ScreenRecordingSettingsActivity.class, ContactUsActivity.class, SupportTheAuthorActivity.class};

    /**
     * Searches for title only inside the toolbar, so a title view elsewhere on the page does not
     * match.
     */
    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.toolbar).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Rows are attached only after layout and posting, so the test waits for exactly five; more or
     * fewer ends in a timeout. getNextStartedActivity takes the start off the shadow's queue, so
     * each round sees only the start from its own tap.
     */
    private static void assertSettingsListOpensEachPage(Class<? extends Activity> pageClass) {
        Activity page = Robolectric.setupActivity(pageClass);
        assertEquals("设置", title(page));
        RecyclerView list = page.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == ENTRIES.length);
        for (int i = 0; i < ENTRIES.length; i++) {
            View entry = list.getChildAt(i);
            assertEquals(ENTRIES[i], ((TextView) entry.findViewById(R.id.title)).getText().toString());
            assertNotNull(((ImageView) entry.findViewById(R.id.icon)).getDrawable());
            entry.performClick();
            assertEquals(PAGES[i].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void settingsListOpensEachPage() {
        assertSettingsListOpensEachPage(SettingActivity.class);
    }

    @Test
    public void otherVersionSettingsListOpensEachPage() {
        // The SettingActivity in the ui.activity package must build the same list and open the
        // same five pages.
        assertSettingsListOpensEachPage(com.norrotor.ningYouScreenRecording.ui.activity.SettingActivity.class);
    }

    @Test
    public void textPagesShowTheirTexts() {
        Activity agreement = Robolectric.setupActivity(AgreementActivity.class);
        TextView agreementText = agreement.findViewById(R.id.content);
        assertEquals("用户协议", title(agreement));
        // Only fragments of the texts are checked, so the wording around them can change. The
        // agreement must scroll inside its TextView through a ScrollingMovementMethod.
        assertTrue(agreementText.getText().toString().contains("录制为视频文件"));
        assertTrue(agreementText.getMovementMethod() instanceof ScrollingMovementMethod);

        Activity privacy = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        assertEquals("隐私政策", title(privacy));
        String privacyText = ((TextView) privacy.findViewById(R.id.content)).getText().toString();
        assertTrue(privacyText.contains("不向任何服务器或第三方发送任何数据"));
        // Markup must not show as text: a literal <p> left in the privacy text fails this check.
        assertTrue(!privacyText.contains("<p>"));

        Activity contact = Robolectric.setupActivity(ContactUsActivity.class);
        // The contact page must show the feedback address, and the support page its coffee line.
        assertTrue(((TextView) contact.findViewById(R.id.text)).getText().toString().contains("feedback@mail.example"));
        Activity support = Robolectric.setupActivity(SupportTheAuthorActivity.class);
        assertTrue(((TextView) support.findViewById(R.id.text)).getText().toString().contains("请作者喝一杯咖啡"));
    }

    @Test
    public void settingMenuPagesShowTheirToolbar() {
        // Raw array of both SettingMenuActivity classes, which share one toolbar layout with back
        // and menu visible.
        for (Class<? extends Activity> pageClass : new Class[]{SettingMenuActivity.class,
                com.norrotor.ningYouScreenRecording.ui.activity.SettingMenuActivity.class}) {
            Activity page = Robolectric.setupActivity(pageClass);
            View toolbar = page.findViewById(R.id.toolbar);
            assertEquals(View.VISIBLE, toolbar.findViewById(R.id.back).getVisibility());
            assertEquals(View.VISIBLE, toolbar.findViewById(R.id.menu).getVisibility());
            assertEquals("设置", title(page));
        }
    }

    @Test
    public void otherVersionRecordingSettingsShowAndSave() throws Exception {
        ScreenRecordingSettings saved = new ScreenRecordingSettings();
        saved.myId = 1;
        saved.isPublic = false;
        // Stores a private setting for user 1. Insert's long id is narrowed to int and kept on the
        // object.
        saved.id = (int) (long) inWorker(() -> db().screenRecordingSettingsDao().insert(saved));

        Activity page = Robolectric.setupActivity(SrSettingsActivity.class);
        assertEquals("录屏设置", title(page));
        RecyclerView list = page.findViewById(R.id.list);
        // SrSettingsActivity reads the row on a worker thread and then shows two rows.
        waitFor(() -> list.getChildCount() == 2);
        // With isPublic false stored, row 0's radio button starts checked. A click on row 0's rt
        // view must then store isPublic true, which savedSettings polls for.
        assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.rb)).isChecked());
        list.getChildAt(0).findViewById(R.id.rt).performClick();
        waitFor(() -> savedSettings().isPublic);
    }
}
