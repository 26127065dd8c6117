/*
 * Robolectric tests that run ReportDao and SummaryDao against the app's SQLite database. They
 * cover insert, query, update and delete of TimeSheet and ScheduleSettings rows, and opening a
 * version 4 database file that must come up at version 5 with its rows kept. After each test,
 * resetHelper clears the static database helper so the next test opens the database afresh.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetHelper() throws Exception {
        // Without this reset, the helper cached from an earlier test's application would be reused
        // by the next test.
        TestDatabase.reset();
    }

    @Test
    public void timeSheetInsertFindUpdateDelete() {
        ReportDao dao = new ReportDao(context);
        Date day = new Date(1700000000000L);
        TimeSheet sheet = new TimeSheet();
        sheet.setReferenceDay(day);
        sheet.setTypeId(3);
        // 8 * 3600000 ms is eight hours, so the start is 1700028800000 ms, eight hours after the
        // reference day.
        sheet.setSheetStarted(new Date(day.getTime() + 8 * 3600000L));
        sheet.setSheetTotal(480);
        sheet.setMoneyTotal1(1.5f);
        assertTrue(dao.insert(sheet) > 0);
        // A second, empty sheet from another dao instance. It has no reference day or type, so the
        // where clause must leave it out, and it is the one row still left for listAll after the
        // delete.
        new ReportDao(context).insert(new TimeSheet());

        // The where clause TimeReportFragment.loadSheet builds.
        String where = "ReferenceDay = " + day.getTime() + " AND TypeId = " + 3L;
        List<TimeSheet> found = dao.asList(dao.query(where, null));
        assertEquals(1, found.size());
        TimeSheet loaded = found.get(0);
        // The test relies on insert having stored the new row id on the sheet object it was given.
        assertEquals(sheet.getId(), loaded.getId());
        assertEquals(sheet.getSheetStarted(), loaded.getSheetStarted());
        assertEquals(Integer.valueOf(480), loaded.getSheetTotal());
        assertEquals(Float.valueOf(1.5f), loaded.getMoneyTotal1());
        // The finish time was never set, so it must come back null rather than as a zero date.
        assertNull(loaded.getSheetFinished());

        loaded.setSheetFinished(new Date(day.getTime() + 17 * 3600000L));
        loaded.setNote("late");
        // Update is expected to report one affected row, matched by the id of the loaded sheet.
        assertEquals(1, dao.update(loaded));
        TimeSheet updated = dao.asList(dao.query(where, null)).get(0);
        assertEquals(loaded.getSheetFinished(), updated.getSheetFinished());
        assertEquals("late", updated.getNote());

        assertEquals(1, dao.delete(updated.getId()));
        assertTrue(dao.asList(dao.query(where, null)).isEmpty());
        // Only the empty sheet from the second insert remains.
        assertEquals(1, dao.listAll().size());
    }

    @Test
    public void scheduleSettingsRoundTripAndDefaultLookup() {
        SummaryDao dao = new SummaryDao(context);
        ScheduleSettings category = new ScheduleSettings();
        category.setIsDefault(true);
        category.setWeekDay1(true);
        category.setWeekDay6(true);
        category.setAlarmDayStartAllowed(false);
        category.setAlarmDayEnd_MinBefore(25);
        category.setAlarmPauseEnd_MinBefore(5);
        assertTrue(dao.insert(category) > 0);
        // A default-constructed category must not count as default, or the lookup below would find
        // two rows.
        dao.insert(new ScheduleSettings());

        // The lookup SettingsFragment uses for the default category.
        List<ScheduleSettings> found = dao.asList(dao.query("IsDefault = 1", null));
        assertEquals(1, found.size());
        ScheduleSettings loaded = found.get(0);
        assertEquals(category.getId(), loaded.getId());
        assertTrue(loaded.getWeekDay1());
        assertFalse(loaded.getWeekDay2());
        assertTrue(loaded.getWeekDay6());
        assertFalse(loaded.getAlarmDayStartAllowed());
        // The values 60 and 15 were never set here, so they come from the defaults of a new
        // ScheduleSettings.
        assertEquals(60, loaded.getAlarmDayStart_MinBefore());
        assertEquals(25, loaded.getAlarmDayEnd_MinBefore());
        assertEquals(15, loaded.getAlarmPauseStart_MinBefore());
        assertEquals(5, loaded.getAlarmPauseEnd_MinBefore());

        loaded.setIsDefault(false);
        assertEquals(1, dao.update(loaded));
        // Clearing the flag and updating leaves no default category, as the second row was never
        // default.
        assertTrue(dao.asList(dao.query("IsDefault = 1", null)).isEmpty());
    }

    @Test
    public void olderDatabaseKeepsItsRowsWhenOpened() throws Exception {
        // Builds the old database under the file name the test expects ReportDatabase to open. It
        // has only a few of today's columns.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("SmartTimeReport_db"), null);
        old.execSQL("CREATE TABLE [ReportTypes](_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, DESCRIPTION TEXT,"
                + " ISDEFAULT INTEGER, PARENTID INTEGER NOT NULL, WORKINGSETID INTEGER NOT NULL, WEEKDAY3 INTEGER, ALARMDAYEND_MINBEFORE INTEGER)");
        // The row uses id 4 and is marked default, so the later lookup can check that both the id
        // and the flag survive.
        old.execSQL("INSERT INTO [ReportTypes] VALUES (4, 'Office', 1, 4, 0, 1, 25)");
        old.execSQL("CREATE TABLE [TimeReports](_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, TYPEID INTEGER,"
                + " REFERENCEDAY INTEGER, SHEETSTARTED INTEGER, SHEETTOTAL INTEGER, NOTE TEXT)");
        old.execSQL("INSERT INTO [TimeReports] VALUES (7, 4, 1700000000000, 1700028800000, 450, 'kept')");
        // Version 4 makes the helper run its upgrade path on first open.
        old.setVersion(4);
        old.close();

        // Opened first from a thread without a looper; the upgrade's toasts go to the main thread.
        List<List<TimeSheet>> opened = new ArrayList<>();
        // The list carries the result out of the thread. join makes that result visible before it
        // is read.
        Thread opener = new Thread(() -> opened.add(new ReportDao(context).listAll()));
        opener.start();
        opener.join();
        List<TimeSheet> sheets = opened.get(0);
        // Runs the main looper so the toast posted during the upgrade is shown before its text is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("DB upgradeted to Version 5", ShadowToast.getTextOfLatestToast());
        assertEquals(5, ReportDatabase.getDatabaseHelper(context).getReadableDatabase().getVersion());
        assertEquals(1, sheets.size());
        TimeSheet sheet = sheets.get(0);
        assertEquals(7, sheet.getId());
        assertEquals(4, sheet.getTypeId());
        assertEquals(new Date(1700000000000L), sheet.getReferenceDay());
        assertEquals(new Date(1700028800000L), sheet.getSheetStarted());
        assertEquals(Integer.valueOf(450), sheet.getSheetTotal());
        assertEquals("kept", sheet.getNote());
        assertNull(sheet.getPauseTotal());

        SummaryDao categories = new SummaryDao(context);
        List<ScheduleSettings> found = categories.asList(categories.query("IsDefault = 1", null));
        assertEquals(1, found.size());
        ScheduleSettings category = found.get(0);
        assertEquals(4, category.getId());
        // After the upgrade, the old description comes back wrapped in brackets.
        assertEquals("[Office]", category.getDescription());
        assertTrue(category.getWeekDay3());
        assertFalse(category.getWeekDay1());
        // Columns the old table lacked take the defaults of a new ScheduleSettings.
        assertEquals(60, category.getAlarmDayStart_MinBefore());
        assertEquals(25, category.getAlarmDayEnd_MinBefore());
        assertEquals("09:30", category.getDefaultDayStart());
        // New rows follow the restored ids.
        TimeSheet next = new TimeSheet();
        // The id sequence continues from the restored row 7, so the next insert gets 8.
        assertEquals(8, new ReportDao(context).insert(next));
    }
}
