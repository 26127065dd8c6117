/*
 * Starts MainActivity the way the launcher does. On a first run it shows the Settings fragment,
 * and the drawer's first entry then opens the time sheet with the default category selected. A
 * second launch goes straight to the time sheet. A second test checks that opening the drawer from
 * the home button hides the screen's menu and closing it shows the menu again. After each step the
 * main looper is run so fragment transactions have finished.
 */
package net.dordevex.timeplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ScheduleSettings;
import unnamed.TestDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way the launcher does, from the manifest's MAIN/LAUNCHER intent, and writes
 * a screenshot of what it shows to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @After
    public void resetDatabase() throws Exception {
        TestDatabase.reset();
    }

    @Test
    public void launcherIntentOpensSettingsOnFirstRunThenTheTimeSheet() throws Exception {
        // setPackage limits the lookup to this app's own launcher activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        // The activity class comes from the manifest lookup rather than being named, so the test
        // follows whatever the manifest declares.
        Class<? extends Activity> start = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);

        MainActivity first = (MainActivity) Robolectric.buildActivity(start, launcher).setup().get();
        // Runs the posted fragment transaction so content_frame holds the first screen.
        ShadowLooper.idleMainLooper();
        assertTrue(current(first) instanceof SettingsFragment);
        // The drawer's first entry then opens the time sheet in the seeded default category.
        ListView drawer = (ListView) first.findViewById(R.id.left_drawer);
        // Clicks the first drawer entry, at position 0 with id 0.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(current(first) instanceof TimeReportFragment);
        Spinner category = (Spinner) first.findViewById(R.id.spCategory);
        // The selected spinner item is a ScheduleSettings, and its id must match the activity's
        // default category.
        assertEquals(first.getDefaultCategoryId(), ((ScheduleSettings) category.getSelectedItem()).getId());

        // A second launch in the same test sees the state left by the first, so Settings is no
        // longer shown.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(start, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(current(activity) instanceof TimeReportFragment);
        screenshot(activity, new File("target/screenshot.png"));
    }

    @Test
    public void drawerOpenedFromTheHomeButtonHidesTheScreensActions() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.displayScreen(MainActivity.Screen.TimeReportDetail.ordinal());
        ShadowLooper.idleMainLooper();
        // The screen's root_menu item is visible while the drawer is closed.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.root_menu).isVisible());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The drawer only finishes sliding as frames are drawn, so its open state is read after
        // slideDrawer.
        slideDrawer(activity);
        assertTrue(activity.isDrawerOpen());
        // While the drawer is open, the screen's menu item is hidden.
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.root_menu).isVisible());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        slideDrawer(activity);
        assertFalse(activity.isDrawerOpen());
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.root_menu).isVisible());
    }

    /** The drawer slides only as it is drawn: draws 100 frames of 16 ms, longer than a slide takes. */
    private static void slideDrawer(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size; Bitmap.createBitmap throws if either
        // size is 0, so the view must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 100; frame++) {
            root.draw(canvas);
            // 100 frames of 16 ms each advance the looper by 1600 ms in total.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    private static Fragment current(MainActivity activity) {
        // The screen shown is whatever fragment currently sits in content_frame.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out at exactly 480 × 800, so the image size does not depend on the
        // test device's screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target folder if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
