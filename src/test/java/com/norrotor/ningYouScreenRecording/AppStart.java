/*
 * Finds the launcher activity through the package manager, registers the recording service's
 * binder, then sets the activity up and gives worker threads half a second to post back. It prints
 * every visible non-empty text in the window and draws the decor view into a bitmap saved as PNG.
 * Its only assertion is that a launcher exists, so any start that does not throw passes.
 */
package com.norrotor.ningYouScreenRecording;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way Android does, under Robolectric: the launcher activity that the
 * manifest's launcher intent names, with the recording service bound as the system would. Prints
 * the texts on the first screen and writes target/start-screen.png. Run by name:
 * mvn -B -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        // The class comes from the launch intent instead of being named here, so the test follows
        // the manifest. asSubclass throws ClassCastException at once if the named class is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Registered before setup, so any bindService the activity makes while starting receives
        // this service's binder.
        bindRecordingService();
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The consent check runs on a worker thread; a first start shows its popup.
        idleFor(500);

        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getName() + ", its texts:");
        printTexts(screen);
        // Sized from the decor view after setup has laid it out. A width or height of 0 would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Relative to the working directory, which is the module folder under Maven.
        // FileOutputStream throws if target does not exist yet.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE along with all its
     * children. Buttons print too, being TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
