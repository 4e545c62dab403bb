/*
 * Tests the floating recording bar from start to end: overlay permission, dragging, the settings
 * shortcut, recording to public or private storage, pause and resume, stop, and a recorder that
 * fails to prepare. ShadowMediaProjection fakes screen capture and keeps the virtual display size
 * it was asked for in static fields. The system's capture consent is answered by hand through
 * receiveResult. The service's mediaRecorder and time fields and the activity's floatingControls
 * field are read by reflection to tell when each stage is done. A recording test runs showBar,
 * then record or consent, then stop.
 */
package com.norrotor.ningYouScreenRecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norrotor.ningYouScreenRecording.dataBase.entity.ScreenRecordingSettings;
import com.norrotor.ningYouScreenRecording.service.ScreenRecordingService;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.ScreenRecordingActivity;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.ScreenRecordingSettingsActivity;
import com.norrotor.ningYouScreenRecording.utils.window.WindowUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every test in the class runs with the projection shadow. The failing-recorder test adds its own
 * recorder shadow on top.
 */
@Config(shadows = RecordingTest.ShadowMediaProjection.class)
public class RecordingTest extends AppTestBase {

    /** The device's part: a recorder whose prepare fails (the shadow's signature allows no IOException). */
    @Implements(MediaRecorder.class)
    public static class ShadowUnpreparedMediaRecorder extends ShadowMediaRecorder {
        /**
         * With prepare throwing, a start that never follows leaves the recorder in
         * STATE_DATA_SOURCE_CONFIGURED, which the last test checks.
         */
        @Implementation
        protected void prepare() {
            throw new IllegalStateException("cannot open the output file");
        }
    }

    /** The device's part: a screen projection that notes the virtual display asked of it. */
    @Implements(MediaProjection.class)
    public static class ShadowMediaProjection {
        /**
         * Static because Robolectric creates the shadow instance and the test cannot reach it. The
         * values stay from earlier tests, so read them only after a recording in the same test.
         */
        static int width;
        static int height;

        /**
         * Replaces the real constructor with one that does nothing, so no projection service is
         * needed.
         */
        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
        }

        /**
         * Returns null, so the service must handle a null VirtualDisplay. The width and height
         * arrive already made even, so a 1081 px side reaches here as 1080.
         */
        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                      Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            ShadowMediaProjection.width = width;
            ShadowMediaProjection.height = height;
            return null;
        }

        @Implementation
        protected void stop() throws InterruptedException {
            // Stopping takes the device a moment.
            Thread.sleep(100);
        }
    }

    /**
     * Set in showBar or by the test itself, so the helpers work on the service and activity of the
     * current test.
     */
    private ScreenRecordingService service;
    private ScreenRecordingActivity activity;

    /**
     * Stores optional settings for user 1 before the start and grants overlay permission. Before
     * tapping create_float_view it waits until the activity's floatingControls field is set.
     * Returns the overlay that holds the play button.
     */
    private View showBar(ScreenRecordingSettings settings) throws Exception {
        if (settings != null) {
            settings.myId = 1;
            inWorker(() -> db().screenRecordingSettingsDao().insert(settings));
        }
        ShadowSettings.setCanDrawOverlays(true);
        service = bindRecordingService();
        activity = Robolectric.setupActivity(ScreenRecordingActivity.class);
        waitFor(() -> ReflectionHelpers.getField(activity, "floatingControls") != null);
        activity.findViewById(R.id.create_float_view).performClick();
        return overlays(R.id.play).get(0);
    }

    /** The views added to the window manager that hold a view with this id. */
    private List<View> overlays(int id) {
        // Copied into a new list, so removeIf leaves the shadow's own list unchanged. A view
        // matches when the id appears anywhere in its tree.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews());
        views.removeIf(view -> view.findViewById(id) == null);
        return views;
    }

    /** Taps 录制 and answers the capture request with the system's consent. */
    private void consent(View bar) {
        // Play must ask for capture with startActivityForResult using request code 10007. The
        // reply carries a Binder under the projection extra key, as the system's consent intent
        // would.
        bar.findViewById(R.id.play).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10007, request.requestCode);
        Intent consent = new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, consent);
    }

    private ShadowMediaRecorder record(View bar) {
        consent(bar);
        // The first tick of the time comes once the recorder and the virtual display are set up.
        TextView time = bar.findViewById(R.id.time);
        waitFor(() -> !"00:00".equals(time.getText().toString()));
        return recorder();
    }

    /**
     * Reads the service's mediaRecorder field on every call, so it returns the recorder of the
     * current recording.
     */
    private ShadowMediaRecorder recorder() {
        return Shadow.extract(ReflectionHelpers.getField(service, "mediaRecorder"));
    }

    /**
     * The text extra of the last foreground notification, which switches between 录制屏幕中 and 暂停录制.
     */
    private String notificationText() {
        return shadowOf(service).getLastForegroundNotification().extras.getCharSequence("android.text").toString();
    }

    private void stop(View bar, ShadowMediaRecorder recorder) {
        // Read before the tap, so the toast text can be compared with the path the recorder was
        // given.
        String path = recorder.getOutputPath();
        bar.findViewById(R.id.stop).performClick();
        // The path is handed on once the release has finished: the file is done, the recorder let
        // go and the time reset.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        // The timer reset, like the release, is checked without waiting, so both must finish
        // inside the stop click. Only the toast is allowed to come later.
        assertEquals(0, (int) ReflectionHelpers.getField(service, "time"));
        waitFor(() -> ShadowToast.showedToast("已停止录屏 录屏文件已经保存到：" + path));
        // After stop the bar hides the timer and shows close again.
        assertEquals(View.GONE, bar.findViewById(R.id.time).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.close).getVisibility());
    }

    /**
     * A file counts as scanned when an ACTION_MEDIA_SCANNER_SCAN_FILE broadcast has a data path
     * equal to it.
     */
    private boolean scanned(String path) {
        return shadowOf(app()).getBroadcastIntents().stream().anyMatch(intent ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())
                        && intent.getData().getPath().equals(path));
    }

    @Test
    public void floatingBarShowsMovesAndCloses() throws Exception {
        View bar = showBar(null);
        // A second tap on create_float_view must not add another bar: exactly one overlay holds
        // play.
        activity.findViewById(R.id.create_float_view).performClick();
        assertEquals(1, overlays(R.id.play).size());
        assertEquals(View.GONE, bar.findViewById(R.id.pause).getVisibility());

        // The bar and the touch point shown with it both follow a drag.
        View point = overlays(R.id.point).get(0);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, point.getLayoutParams().width);
        for (View view : new View[]{bar, point}) {
            // Worked drag: down at (10,10) and move to (200,300) must put the window at x 190 and
            // y 290 minus the status bar height. For example, a 24 px bar gives y 266.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 300, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 300, 0));
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            assertEquals(190, params.x);
            assertEquals(290 - WindowUtils.getStatusBarHeight(activity), params.y);
        }
        // Dragging the point moves it and never adds a second point overlay.
        assertEquals(1, overlays(R.id.point).size());

        // While ScreenRecordingSettingsActivity is reported on top, the setting button starts
        // nothing. With an empty task list isActivityTop is false, and the button starts the
        // settings page.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(activity, ScreenRecordingSettingsActivity.class);
        shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        bar.findViewById(R.id.setting).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(Collections.emptyList());
        bar.findViewById(R.id.setting).performClick();
        assertEquals(ScreenRecordingSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Close removes both the bar and the point, and toasts 已退出录屏.
        bar.findViewById(R.id.close).performClick();
        assertTrue(overlays(R.id.play).isEmpty());
        assertTrue(overlays(R.id.point).isEmpty());
        assertEquals("已退出录屏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutOverlayPermissionTheSystemPageOpens() {
        // setCanDrawOverlays is not called, so there is no overlay permission. Tapping
        // create_float_view adds no overlay and opens the system's overlay permission page.
        bindRecordingService();
        activity = Robolectric.setupActivity(ScreenRecordingActivity.class);
        activity.findViewById(R.id.create_float_view).performClick();
        assertTrue(overlays(R.id.play).isEmpty());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void recordsTheScreenIntoThePublicFolder() throws Exception {
        View bar = showBar(null);
        // With no stored settings: public folder, no microphone, width taken from the display's
        // width.
        ShadowMediaRecorder recorder = record(bar);
        assertEquals("录制屏幕中", notificationText());
        assertTrue(ShadowToast.showedToast("开始录屏"));
        String path = recorder.getOutputPath();
        // The file name is a four-digit year followed by five two-digit fields joined by dashes,
        // inside Movies/Screen Recorder on external storage.
        assertTrue(path, path.matches(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Movies/Screen Recorder/\\d{4}(-\\d\\d){5}\\.mp4"));
        assertEquals(MediaRecorder.VideoSource.SURFACE, recorder.getVideoSource());
        assertFalse(recorder.getAudioSource() == MediaRecorder.AudioSource.MIC);
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(display);
        // Sides are rounded down to even with & ~1, so 1081 becomes 1080 and 1080 stays. The width
        // is checked on the recorder and the height on the projection.
        assertEquals(display.widthPixels & ~1, recorder.getVideoWidth());
        assertEquals(display.heightPixels & ~1, ShadowMediaProjection.height);

        TextView time = bar.findViewById(R.id.time);
        assertEquals(View.VISIBLE, time.getVisibility());
        // record() returns on the first tick, so the bar shows 00:01 and must reach 00:02 one tick
        // later.
        assertEquals("00:01", time.getText().toString());
        waitFor(() -> "00:02".equals(time.getText().toString()));

        stop(bar, recorder);
        // A public recording must be sent to the media scanner.
        assertTrue(scanned(path));
    }

    @Test
    public void recordsPrivatelyWithTheMicrophoneAndTurnedSize() throws Exception {
        // isPublic false puts the file in the app's external files folder screenRecorder, and
        // isRecordMIC selects MIC audio. orientation false swaps the sides: the width comes from
        // the display height and the projection height from the display width.
        ScreenRecordingSettings settings = new ScreenRecordingSettings();
        settings.isPublic = false;
        settings.isRecordMIC = true;
        settings.orientation = false;
        View bar = showBar(settings);
        ShadowMediaRecorder recorder = record(bar);
        String path = recorder.getOutputPath();
        assertEquals(app().getExternalFilesDir("screenRecorder"), new File(path).getParentFile());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(display);
        assertEquals(display.heightPixels & ~1, recorder.getVideoWidth());
        assertEquals(display.widthPixels & ~1, ShadowMediaProjection.height);

        stop(bar, recorder);
        // A private recording is never sent to the media scanner.
        assertFalse(scanned(path));
    }

    @Test
    public void pauseThenResume() throws Exception {
        View bar = showBar(null);
        ShadowMediaRecorder recorder = record(bar);

        // Pause must set the notification to 暂停录制, toast 已暂停录屏, and show play again.
        bar.findViewById(R.id.pause).performClick();
        assertEquals("暂停录制", notificationText());
        assertEquals("已暂停录屏", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.play).getVisibility());

        // Taken at pause. Since one timer ticks once a second, time paused at 3 may read at most 5
        // after 1.5 s.
        int paused = ReflectionHelpers.getField(service, "time");
        bar.findViewById(R.id.play).performClick();
        // Only the new timer counts: the paused one, still asleep, stops when it wakes.
        Thread.sleep(1500);
        assertTrue(ReflectionHelpers.<Integer>getField(service, "time") <= paused + 2);
        // Resuming reuses the projection it has, so no new capture request is made.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("录制屏幕中", notificationText());
        assertEquals("已继续录屏", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.pause).getVisibility());

        stop(bar, recorder);
    }

    /**
     * Swaps in the failing recorder shadow for this test only, next to the class-wide projection
     * shadow.
     */
    @Test
    @Config(shadows = ShadowUnpreparedMediaRecorder.class)
    public void aRecorderThatFailsToPrepareIsNotStarted() throws Exception {
        View bar = showBar(null);
        consent(bar);
        // With prepare failing there is no tick to wait for. Instead the test waits until a
        // recorder exists with an output path, then allows 300 ms for any start.
        waitFor(() -> ReflectionHelpers.getField(service, "mediaRecorder") != null
                && recorder().getOutputPath() != null);
        idleFor(300);
        // The recorder is still data-source-configured, so start never followed the failed
        // prepare. stop must still release it and show the saved-path toast.
        assertEquals(ShadowMediaRecorder.STATE_DATA_SOURCE_CONFIGURED, recorder().getState());
        stop(bar, recorder());
    }
}
