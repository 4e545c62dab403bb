/*
 * Runs app helper classes under Robolectric and checks their results. It covers the orientation
 * bottom popup toggling ScreenConfig.portraitEnabled, the Glide cache engine's path lookup,
 * DateUtils formatting and age counting, StoreUtils storage, ImageUtils lightness and view
 * fitting, ImageLoaderUtils' check on destroyed activities, and CircleBorderTransform's cache key
 * and drawing. The popup test relies on the popup being added into the activity's own content
 * view, so its views are found through activity.findViewById.
 */
package com.norrotor.ningYouScreenRecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.lxj.xpopup.XPopup;
import com.norrotor.ningYouScreenRecording.glide.CircleBorderTransform;
import com.norrotor.ningYouScreenRecording.glide.GlideCacheEngine;
import com.norrotor.ningYouScreenRecording.glide.ImageLoaderUtils;
import com.norrotor.ningYouScreenRecording.popup.OrientationBottomPopup;
import com.norrotor.ningYouScreenRecording.ui.screenRecording.ContactUsActivity;
import com.norrotor.ningYouScreenRecording.utils.date.DateUtils;
import com.norrotor.ningYouScreenRecording.utils.image.ImageUtils;
import com.norrotor.ningYouScreenRecording.utils.store.StoreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Calendar;

import config.ScreenConfig;

public class UtilitiesTest extends AppTestBase {

    @Test
    public void orientationPopupTogglesPortrait() {
        Activity activity = Robolectric.setupActivity(ContactUsActivity.class);
        ScreenConfig config = new ScreenConfig();
        config.portraitEnabled = false;
        OrientationBottomPopup popup = new OrientationBottomPopup(activity, null, config);
        // asCustom copies the builder's dismiss settings, and show() adds the popup over the
        // activity's content, so the lookups below go through the activity.
        new XPopup.Builder(activity).asCustom(popup).show();

        DisplayMetrics screen = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(screen);
        View row = activity.findViewById(R.id.v_v);
        // The row container is a quarter of the real screen height, by integer division: a 1920 px
        // screen gives 480.
        assertEquals(screen.heightPixels / 4, ((View) row.getParent()).getLayoutParams().height);
        assertEquals("竖屏", ((TextView) activity.findViewById(R.id.v)).getText().toString());
        ImageView check = activity.findViewById(R.id.select_v);
        // portraitEnabled starts false, so the check mark starts hidden. Each click flips both the
        // mark and the flag, and two clicks return to the start.
        assertEquals(View.GONE, check.getVisibility());
        row.performClick();
        assertEquals(View.VISIBLE, check.getVisibility());
        assertTrue(config.portraitEnabled);
        row.performClick();
        assertEquals(View.GONE, check.getVisibility());
        assertFalse(config.portraitEnabled);
    }

    @Test
    public void glideCacheEngineGivesTheCachedFile() throws Exception {
        File image = new File(app().getCacheDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GlideCacheEngine engine = GlideCacheEngine.createCacheEngine();
        String cached = inWorker(() -> engine.onCachePath(app(), image.getAbsolutePath()));
        assertTrue(new File(cached).isFile());
        // A path with no file yields an empty string rather than null.
        assertEquals("", inWorker(() -> engine.onCachePath(app(), new File(app().getCacheDir(), "none.png").getAbsolutePath())));
    }

    @Test
    public void dateUtilsNameTheFileAndTheTime() {
        Calendar date = Calendar.getInstance();
        date.set(2020, Calendar.JANUARY, 2, 3, 4, 5);
        // The pattern is year, month, day, hour, minute and second, zero-padded and joined by
        // dashes.
        assertEquals("2020-01-02-03-04-05", DateUtils.dateFormat(date.getTimeInMillis()));
        assertEquals("00:00", DateUtils.intToTime(0));
        // intToTime takes seconds. 414 is 6 min 54 s, giving 06:54, while 3725 is 1 h 2 min 5 s
        // and gains an hours field that 414 lacks.
        assertEquals("06:54", DateUtils.intToTime(414));
        assertEquals("01:02:05", DateUtils.intToTime(3725));
        // Setting only year, month and day keeps the 03:04:05 time from the first set call. The
        // expected sign names are compared as exact text.
        date.set(2020, Calendar.DECEMBER, 22);
        assertEquals("魔蝎座", DateUtils.getConstellation(date.getTimeInMillis()));
        date.set(2020, Calendar.JANUARY, 21);
        assertEquals("水瓶座", DateUtils.getConstellation(date.getTimeInMillis()));
        // 3,723,000 ms is 3723 s, which is 1 h 2 min 3 s.
        assertEquals("01:02:03", DateUtils.dateFormatFromMilliSecond(3_723_000));
    }

    @Test
    public void dateUtilsCountAgeAndDaysByTheWholeDate() throws Exception {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        birth.add(Calendar.DAY_OF_YEAR, -1);
        // A birth 30 years and a day ago gives 30. Moving it two days later, to a day short of 30
        // years, gives 29, so the age counts whole birthdays.
        assertEquals(30, DateUtils.getAgeByBirth(birth.getTime()));
        birth.add(Calendar.DAY_OF_YEAR, 2);
        assertEquals(29, DateUtils.getAgeByBirth(birth.getTime()));

        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        assertEquals(DateUtils.dateFormat(monthAgo.getTime()), DateUtils.formatDate(monthAgo.getTimeInMillis()));
    }

    @Test
    public void storeUtilsKeepAndRemoveValues() {
        assertNull(StoreUtils.getLocalStore(app(), "key"));
        StoreUtils.setLocalStore(app(), "key", "value");
        assertEquals("value", StoreUtils.getLocalStore(app(), "key"));
        StoreUtils.removeLocalStore(app(), "key");
        assertNull(StoreUtils.getLocalStore(app(), "key"));
    }

    @Test
    public void imageUtilsJudgeLightnessAndFitViews() {
        Bitmap light = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        light.eraseColor(Color.rgb(200, 200, 200));
        Bitmap dark = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        dark.eraseColor(Color.rgb(100, 100, 100));
        // Gray 200 counts as light and gray 100 as dark.
        assertTrue(ImageUtils.getBitmapPixColor(light));
        assertFalse(ImageUtils.getBitmapPixColor(dark));
        // Every pixel counts, not the last one alone.
        dark.setPixel(1, 1, Color.WHITE);
        assertFalse(ImageUtils.getBitmapPixColor(dark));
        assertFalse(ImageUtils.getBitmapPixColor(null));

        ImageView view = new ImageView(app());
        view.setPadding(5, 5, 5, 5);
        // The call clears the padding, sets the height to the second argument, 40, and crops to
        // the center. The width is not checked.
        ImageUtils.setImageViewParams(view, 30, 40);
        assertEquals(0, view.getPaddingLeft());
        assertEquals(40, view.getLayoutParams().height);
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());
    }

    @Test
    public void imageLoaderUtilsRefuseFinishedActivities() {
        ActivityController<ContactUsActivity> controller = Robolectric.buildActivity(ContactUsActivity.class).setup();
        Activity activity = controller.get();
        assertTrue(ImageLoaderUtils.assertValidRequest(activity));
        // The application context is a ContextWrapper too and passes, while a wrapper around the
        // destroyed activity fails. So the check looks at the wrapped context, not just the
        // wrapper type.
        assertTrue(ImageLoaderUtils.assertValidRequest(app()));
        controller.pause().stop().destroy();
        assertFalse(ImageLoaderUtils.assertValidRequest(activity));
        assertFalse(ImageLoaderUtils.assertValidRequest(new ContextWrapper(activity)));
    }

    /**
     * Feeds the transform's disk cache key into SHA-256, so the keys of two transforms can be
     * compared byte by byte.
     */
    private static byte[] cacheKey(CircleBorderTransform transform) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        transform.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleBorderTransformKeysAndDrawsTheRing() throws Exception {
        CircleBorderTransform one = new CircleBorderTransform(2f, 0x7F000001);
        CircleBorderTransform two = new CircleBorderTransform(2f, 0x7F000002);
        // Transforms that differ only in color must differ in equality and cache key. Equal
        // arguments give equal keys and hash codes.
        assertNotEquals(one, two);
        assertFalse(java.util.Arrays.equals(cacheKey(one), cacheKey(two)));
        assertTrue(java.util.Arrays.equals(cacheKey(one), cacheKey(new CircleBorderTransform(2f, 0x7F000001))));
        assertEquals(one.hashCode(), new CircleBorderTransform(2f, 0x7F000001).hashCode());

        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        CircleBorderTransform red = new CircleBorderTransform(4f, Color.RED);
        // A 40x20 blue source becomes 30x30 with a 4 px red ring. The center stays blue, the point
        // 1 px below the top lies in the ring, and the corner outside the circle is transparent.
        Bitmap result = red.transform(app(), com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(source, new BitmapPoolAdapter()), 30, 30).get();
        assertEquals(30, result.getWidth());
        assertEquals(30, result.getHeight());
        assertEquals(Color.BLUE, result.getPixel(15, 15));
        assertEquals(Color.RED, result.getPixel(15, 1));
        assertEquals(0, Color.alpha(result.getPixel(0, 0)));
    }
}
