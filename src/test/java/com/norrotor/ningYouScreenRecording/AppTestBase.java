/*
 * Base of the Robolectric tests. Before each test it drops the cached database, so the next db()
 * call builds one in that test's own application. inWorker runs Room calls off the test thread,
 * which Robolectric treats as the main thread. waitFor and idleFor step the main looper while real
 * time passes, so callbacks posted by worker threads get run. bindRecordingService stands in for
 * the system's binding, and findText searches the visible views.
 */
package com.norrotor.ningYouScreenRecording;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrotor.ningYouScreenRecording.dataBase.AppDataBase;
import com.norrotor.ningYouScreenRecording.dataBase.entity.ScreenRecordingSettings;
import com.norrotor.ningYouScreenRecording.service.ScreenRecordingService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the tests: a fresh database each test, the worker threads' results brought to
 * the main looper, and the parts the Android system plays (binding the service).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshDatabase() {
        // The database is one per process and Robolectric keeps the class between tests, while
        // each test has an application and folders of its own.
        ReflectionHelpers.setStaticField(AppDataBase.class, "instance", null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the database on first use in each test, after freshDatabase has cleared the old
     * reference.
     */
    protected static AppDataBase db() {
        return AppDataBase.getInstance(app());
    }

    /** The saved recording settings of user 1, read as the app reads them. */
    protected static ScreenRecordingSettings savedSettings() {
        // Wraps any failure in AssertionError, so a waitFor lambda can call this without handling
        // checked exceptions. Returns null when user 1 has no row.
        try {
            return inWorker(() -> db().screenRecordingSettingsDao().query(1));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs a call on a worker thread, as the app does with database calls. */
    protected static <T> T inWorker(Callable<T> call) throws Exception {
        // task.get() blocks the test thread until the worker ends and rethrows the call's
        // exception inside an ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    /** Lets the main looper run what the app's worker threads post until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Checks about every 10 ms for up to 10 s. Each round moves the looper clock forward 10 ms
        // and also sleeps 10 ms of real time, so worker threads get time to run and their posted
        // work gets executed.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idleFor(10);
        }
        // One more idle runs whatever is still queued when the condition turns true, such as
        // messages posted just before it did.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets worker threads and the main looper run for this long. */
    protected static void idleFor(long millis) {
        // idleFor runs the messages that fall due within the advanced clock. The real sleep then
        // gives other threads that long, and anything they post during it waits for the next call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The system's part: the activity's bindService gets this real service's binder. */
    protected static ScreenRecordingService bindRecordingService() {
        // setupService creates the service and runs onCreate. onBind(null) supplies the binder
        // that the shadow application then returns for any bindService naming this component. The
        // service is returned so tests can read its fields.
        ScreenRecordingService service = Robolectric.setupService(ScreenRecordingService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), ScreenRecordingService.class), service.onBind(null));
        return service;
    }

    /** The shown view whose text is this, or null. */
    protected static TextView findText(View view, String text) {
        // Depth first, and the first match wins. A view that is not VISIBLE hides its whole
        // subtree, and the text must match exactly after toString.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
