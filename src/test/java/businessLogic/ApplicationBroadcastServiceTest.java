/*
 * Checks that a package-replaced broadcast for this app copies the database file into
 * MainActivity.backupPath once per app version. Each attempt is recorded in the
 * "<package>.AutoBackup" SharedPreferences as LastBackupAppVersion, LastBackupPath and
 * LastBackupDate. The broadcast helper calls the manifest receiver directly, then runs the main
 * looper. MainActivity.backupPath is static and shared, so the test saves it first and restores it
 * in tearDown.
 */
package businessLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import net.dordevex.timeplanner.MainActivity;

import unnamed.ReportDatabaseHelper;
import unnamed.SummaryDao;
import unnamed.TestDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ApplicationBroadcastServiceTest {
    /**
     * Captured when the test instance is built, before the test points the static path at its
     * cache folder, so tearDown can put the original back for other tests.
     */
    private final String backupPath = MainActivity.backupPath;

    @After
    public void tearDown() throws Exception {
        MainActivity.backupPath = backupPath;
        TestDatabase.reset();
    }

    @Test
    public void updateOfThisAppBacksUpTheDatabaseOncePerVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads through SummaryDao before any broadcast, so that a database file exists whose
        // length the copy is compared with.
        new SummaryDao(app).listAll();
        File dir = new File(app.getCacheDir(), "backup");
        MainActivity.backupPath = dir.getPath() + "/";
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + ".AutoBackup", 0);
        // Presets an older version than the one expected after the update ("1.0"), so the first
        // broadcast for this package counts as a new version.
        prefs.edit().putString("LastBackupAppVersion", "0.9").commit();

        // A broadcast for another package must leave the preferences alone and must not create the
        // backup folder.
        broadcast("com.example.other");
        assertEquals("0.9", prefs.getString("LastBackupAppVersion", null));
        assertFalse(dir.exists());

        broadcast(app.getPackageName());
        assertEquals("1.0", prefs.getString("LastBackupAppVersion", null));
        File copy = new File(prefs.getString("LastBackupPath", ""));
        assertEquals(dir, copy.getParentFile());
        assertEquals(app.getDatabasePath(ReportDatabaseHelper.DB_NAME).length(), copy.length());
        Calendar today = Calendar.getInstance();
        // Builds local midnight of today. For example, a backup run at 14:37 stores that day's
        // 00:00:00.000 in milliseconds.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        today.set(Calendar.MILLISECOND, 0);
        assertEquals(today.getTimeInMillis(), prefs.getLong("LastBackupDate", 0));

        // Same version: no new copy. A failed copy (backupPath under a plain file) resets date and path.
        broadcast(app.getPackageName());
        // The second broadcast at the same version adds no file, so the folder still holds exactly
        // the first copy.
        assertEquals(1, dir.list().length);
        prefs.edit().putString("LastBackupAppVersion", "0.9").commit();
        // Makes the backup path lie under the earlier copy, which is a plain file, so the new copy
        // cannot be written.
        MainActivity.backupPath = copy.getPath() + "/sub/";
        broadcast(app.getPackageName());
        // After a failed copy the date reads 0 and the path key is gone. The version stays "0.9",
        // so a later broadcast will try again, and the earlier copy is not deleted.
        assertEquals(0, prefs.getLong("LastBackupDate", -1));
        assertFalse(prefs.contains("LastBackupPath"));
        assertEquals("0.9", prefs.getString("LastBackupAppVersion", null));
        assertTrue(copy.exists());
    }

    /**
     * Delivers the broadcast as the system does: to each receiver the manifest declares for it.
     * (Robolectric registers manifest receivers without their data scheme, so sendBroadcast misses them.)
     */
    private static void broadcast(String packageName) throws Exception {
        // The intent carries the package in a "package:" data URI, which is how the receiver tells
        // its own update from others.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + packageName));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must be declared for this intent.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
        // Runs whatever the receiver posted to the main looper, so the backup has finished before
        // the caller asserts.
        ShadowLooper.idleMainLooper();
    }
}
