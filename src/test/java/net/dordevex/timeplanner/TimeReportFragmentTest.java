/*
 * Drives a day's time sheet the way a user would. Setup opens the activity, which seeds the
 * categories on first start, then taps the drawer's first entry to show TimeReportFragment. Tests
 * set times through the same date and time dialogs the screen opens, press the stamp buttons and
 * switch categories with the spinner. They then read both the widgets and the stored row that the
 * fragment's sheetId names. Every click and dialog button idles the main looper so saves and
 * reloads finish first, and assertTotals checks the five stored totals together in one fixed
 * order.
 */
package net.dordevex.timeplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dordevex.controls.DatePicker;
import net.dordevex.controls.TimePicker;
import net.dordevex.controls.TimePickerDialog2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppResources2;
import unnamed.TestDatabase;
import unnamed.TimeSheet;

/**
 * The time sheet of a day, used as a new user does: the first start opens Settings (which seeds
 * the categories), then the drawer's first entry opens the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeReportFragmentTest {

    /**
     * Built afresh before each test; all view helpers go through the fragment in its content
     * frame.
     */
    private MainActivity activity;

    @Before
    public void openTheSheetAsANewUser() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // performItemClick needs a row view, so the adapter's first view is built here; it fires
        // the same listener a tap would.
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void resetDatabase() throws Exception {
        // Removes sheets and seeded categories so each test starts again as a new user.
        TestDatabase.reset();
    }

    @Test
    public void theDayMovesWithPreviousNextAndTheDatePicker() {
        // The label uses the same pattern and default locale as the button, so the comparison
        // holds in any locale.
        assertEquals(label(today(0)), text(R.id.btReferenceDay));
        // The default category is a parent and is shown in brackets.
        assertEquals("[Office]", spinner().getSelectedItem().toString());
        click(R.id.ibNext);
        assertEquals(label(today(1)), text(R.id.btReferenceDay));
        click(R.id.ibPrev);
        click(R.id.ibPrev);
        assertEquals(label(today(-1)), text(R.id.btReferenceDay));
        pickDay(2024, Calendar.MARCH, 11);
        assertEquals("Mon 11 Mar 2024", text(R.id.btReferenceDay));
        // A time saved on one day is not shown on the next, and stepping back reloads it.
        pickTime(R.id.tvDayStart, 8, 0, false);
        click(R.id.ibNext);
        assertEquals("--:--", text(R.id.tvDayStart));
        click(R.id.ibPrev);
        assertEquals("08:00", text(R.id.tvDayStart));
    }

    @Test
    public void stampingStoresASheetInEverySeededCategoryAndTheSpinnerSwitchesSheets() {
        int count = spinner().getCount();
        // All ten seeded categories are listed, in the same order as activity.getCategories(),
        // which the typeId check below relies on.
        assertEquals(10, count);
        for (int i = 0; i < count; i++) {
            select(i);
            assertEquals("--:--", text(R.id.tvDayStart));
            // The four stamps use the current clock and can land in the same minute, so the order
            // checks below use "not before" rather than "after".
            click(R.id.btDayStart);
            click(R.id.btPauseStart);
            click(R.id.btPauseEnd);
            click(R.id.btDayEnd);
            // Every stamp saves; the toast read is the last one, from the day end.
            assertEquals(activity.getString(R.string.SaveOk), ShadowToast.getTextOfLatestToast());
            TimeSheet sheet = stored();
            assertEquals(activity.getCategories().get(i).getId(), sheet.getTypeId());
            assertFalse(sheet.getSheetFinished().before(sheet.getPauseFinished()));
            assertFalse(sheet.getPauseStarted().before(sheet.getSheetStarted()));
            assertEquals(text(R.id.tvDayEnd), new SimpleDateFormat("HH:mm").format(sheet.getSheetFinished()));
        }
        // One sheet per category for today: stamping one category never overwrote another's sheet.
        assertEquals(count, activity.getReportTable().listAll().size());
        select(0);
        // Switching back reloads the first category's own sheet rather than the one last shown.
        assertEquals(new SimpleDateFormat("HH:mm").format(stored().getSheetStarted()), text(R.id.tvDayStart));
    }

    @Test
    public void aWeekdayInTheDefaultCategoryFollowsItsSchedule() {
        pickDay(2024, Calendar.MARCH, 11);
        // Office plans 09:30 to 18:00 on this Monday, that is 480 min of work plus its 30 min
        // pause.
        assertEquals("09:30", text(R.id.tvDayStartPrev));
        assertEquals("18:00", text(R.id.tvDayEndPrev));
        pickTime(R.id.tvDayStart, 8, 0, false);
        pickTime(R.id.tvPauseStart, 12, 0, false);
        pickTime(R.id.tvPauseEnd, 12, 30, false);
        pickTime(R.id.tvDayEnd, 17, 0, false);
        // 08:00 to 17:00 gives real 540; less the 30 min pause, total 510; planned 480, so delta
        // 510 - 480 = 30. The total field shows 08:30, and the planned-end field now shows the
        // delta, +00:30.
        assertTotals(stored(), 510, 30, 540, 480, 30);
        assertEquals("08:30", text(R.id.tvTotal));
        assertEquals("+00:30", text(R.id.tvDayEndPrev));
    }

    @Test
    public void saveRulesForcedPauseForcedDayDayOffAndInvalidDay() {
        pickDay(2024, Calendar.MARCH, 11);
        // Office forces its 30 min pause: a 10 min pause counts 30.
        pickTime(R.id.tvDayStart, 8, 0, false);
        pickTime(R.id.tvPauseStart, 12, 0, false);
        pickTime(R.id.tvPauseEnd, 12, 10, false);
        pickTime(R.id.tvDayEnd, 17, 0, false);
        // The 10 min pause from 12:00 to 12:10 is raised to the forced 30, so the totals are the
        // same as in the previous test.
        assertTotals(stored(), 510, 30, 540, 480, 30);
        // A day that ends before it starts is refused.
        pickTime(R.id.tvDayEnd, 7, 0, false);
        // The refused end leaves the stored row unchanged: real stays 540.
        assertEquals(activity.getString(R.string.SaveKo) + " " + activity.getString(R.string.SheetInvalidTimes), ShadowToast.getTextOfLatestToast());
        assertEquals(540, (int) stored().getReferenceDayReal());
        // Field work has no start and a forced 8 h day: the planned end counts from now until a
        // start is set, and a 4 h day counts 8 h.
        select(2);
        // The planned end is read between two clock readings, so either minute is accepted if the
        // minute turns while it is read.
        long before = System.currentTimeMillis();
        String plannedEnd = text(R.id.tvDayEndPrev);
        long after = System.currentTimeMillis();
        assertTrue(plannedEnd, Arrays.asList(hm(before + 8 * 3600000L), hm(after + 8 * 3600000L)).contains(plannedEnd));
        pickTime(R.id.tvDayStart, 8, 0, false);
        pickTime(R.id.tvDayEnd, 12, 0, false);
        // 08:00 to 12:00 gives real 240 with no pause, but the forced day raises the total to the
        // planned 480, so the delta is 0.
        assertTotals(stored(), 480, null, 240, 480, 0);
        // On a Saturday Office plans nothing and forces no pause: the whole day is a surplus.
        pickDay(2024, Calendar.MARCH, 16);
        select(0);
        pickTime(R.id.tvDayStart, 8, 0, false);
        pickTime(R.id.tvDayEnd, 12, 0, false);
        // On this Saturday planned and pause are null, the total equals the real 240, and all of
        // it counts as delta.
        assertTotals(stored(), 240, null, 240, null, 240);
    }

    @Test
    public void aNightShiftEndsOnTheNextDay() {
        pickDay(2024, Calendar.MARCH, 16);
        pickTime(R.id.tvDayStart, 22, 0, false);
        // Rolling the hour past midnight puts the end on the next day: 22:00 to 06:00 the next
        // morning is 480 min.
        pickTime(R.id.tvDayEnd, 6, 0, true);
        TimeSheet sheet = stored();
        assertEquals(at(17, 6, 0), sheet.getSheetFinished());
        assertTotals(sheet, 480, null, 480, null, 480);
        // The end's date field is shown because the end falls on a later day than the start.
        assertEquals(android.view.View.VISIBLE, view(R.id.tvDayEndDate).getVisibility());
        // A stamp earlier on the clock than the start moves to the next day.
        pickTime(R.id.tvDayStart, 23, 59, false);
        // The end is cleared, then stamped from the clock; unless the stamp comes at 23:59 itself,
        // its clock time is earlier than the start, so it must move to the next day.
        clean(R.id.tvDayEnd);
        click(R.id.btDayEnd);
        sheet = stored();
        long span = sheet.getSheetFinished().getTime() - sheet.getSheetStarted().getTime();
        assertTrue(span >= 0 && span < 24 * 3600000L);
        // The stored real minutes must equal the span, truncated to whole minutes.
        assertEquals(span / 60000L, (long) sheet.getReferenceDayReal());
    }

    @Test
    public void pausePickersSetCleanAndRefuseAPauseOutsideTheDay() {
        pickDay(2024, Calendar.MARCH, 16);
        pickTime(R.id.tvDayStart, 8, 0, false);
        // The pause end is set first, so the pause-start checks below run against an existing end.
        pickTime(R.id.tvPauseEnd, 12, 30, false);
        String refused = activity.getString(R.string.SaveKo) + " " + activity.getString(R.string.PauseInvalidTimes);
        // 07:00 is before the 08:00 day start, so the pause is refused and no start is stored.
        pickTime(R.id.tvPauseStart, 7, 0, false);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertNull(stored().getPauseStarted());
        pickTime(R.id.tvPauseStart, 12, 0, false);
        assertEquals(at(16, 12, 0), stored().getPauseStarted());
        assertEquals("12:00", text(R.id.tvPauseStart));
        // 12:00 to 12:30 gives 30 min.
        assertEquals(30, (int) stored().getPauseTotal());
        clean(R.id.tvPauseStart);
        // Cleaning stores null rather than a zero time, and the field shows "--:--".
        assertNull(stored().getPauseStarted());
        assertEquals("--:--", text(R.id.tvPauseStart));
        pickTime(R.id.tvPauseStart, 12, 0, false);
        pickTime(R.id.tvPauseEnd, 11, 0, false);
        // An end at 11:00 comes before the 12:00 start and is refused; the stored end keeps 12:30.
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals(at(16, 12, 30), stored().getPauseFinished());
    }

    @Test
    public void aNoteIsSavedAndCleared() {
        click(R.id.tvNote);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Client visit");
        // Confirming the note dialog saves the typed text at once.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Client visit", stored().getNote());
        assertEquals("Client visit", text(R.id.tvNote));
        click(R.id.tvNoteLabel);
        // The label opens the note dialog too; its neutral button clears the note to an empty
        // string, not null.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("", stored().getNote());
    }

    @Test
    public void deleteFromTheMenuRemovesTheSheet() {
        // A single stamp is enough to create and store the sheet.
        click(R.id.btDayStart);
        assertEquals(1, activity.getReportTable().listAll().size());
        // This goes through the activity's options menu rather than calling the fragment directly.
        shadowOf(activity).clickMenuItem(R.id.action_deleteReport);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.getReportTable().listAll().isEmpty());
        assertEquals("--:--", text(R.id.tvDayStart));
    }

    private static void assertTotals(TimeSheet sheet, Integer total, Integer pause, Integer real, Integer planned, Integer delta) {
        // Comparing lists reports all five values at once on failure; the order is total, pause,
        // real, planned, delta, and null means unset.
        assertEquals(Arrays.asList(total, pause, real, planned, delta), Arrays.asList(sheet.getSheetTotal(), sheet.getPauseTotal(),
                sheet.getReferenceDayReal(), sheet.getReferenceDayDefault(), sheet.getReferenceDayTotal()));
    }

    /** The sheet shown, as stored. */
    private TimeSheet stored() {
        // The fragment's sheetId names the row on screen, and exactly one stored row must carry
        // it.
        long id = fragment().sheetId;
        List<TimeSheet> sheets = activity.getReportTable().asList(activity.getReportTable().query("_id = " + id, null));
        assertEquals(1, sheets.size());
        return sheets.get(0);
    }

    private void pickDay(int year, int month, int day) {
        click(R.id.btReferenceDay);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(AppResources2.IdRes.datePicker)).updateDate(year, month, day);
        // Positive confirms the day, and the sheet for that day is loaded.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Rolls the picker's hour wheel one hour at a time, once round past midnight when asked. */
    private void pickTime(int field, int hour, int minute, boolean overMidnight) {
        click(field);
        TimePickerDialog2 dialog = (TimePickerDialog2) ShadowDialog.getLatestDialog();
        TimePicker picker = (TimePicker) dialog.findViewById(AppResources2.IdRes.timePicker);
        // The minute is set directly; only the hour is stepped.
        picker.setCurrentMinute(minute);
        if (overMidnight) {
            // For an hour after midnight the wheel first climbs to 23, so the step to the target
            // passes from 23 to 0. For 06:00 it climbs to 23, then goes 0, 1, up to 6.
            roll(picker, 23, 1);
        }
        // Otherwise the step is the sign of the distance, so going from 08 to 07 steps -1 once; if
        // the wheel is already at the target, the loop does not run.
        roll(picker, hour, overMidnight ? 1 : Integer.signum(hour - picker.getCurrentHour()));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void roll(TimePicker picker, int hour, int step) {
        while (picker.getCurrentHour() != hour) {
            // Adding 24 before the modulo turns a -1 step from 0 into 23 rather than -1.
            picker.setCurrentHour((picker.getCurrentHour() + step + 24) % 24);
        }
    }

    private void clean(int field) {
        click(field);
        // The neutral button of a time dialog empties the field and saves.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
    }

    private void select(int position) {
        spinner().setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private TimeReportFragment fragment() {
        return (TimeReportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private android.view.View view(int id) {
        // Views are looked up inside whichever fragment now fills the content frame, so they
        // follow a fragment replaced by navigation.
        return fragment().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Spinner spinner() {
        return (Spinner) view(R.id.spCategory);
    }

    private static Date today(int days) {
        Calendar c = Calendar.getInstance();
        // The current time of day is kept; only the date reaches the assertions, through label.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static Date at(int dayOfMarch2024, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the result equals stored times exactly; the
        // day argument is the 1-based day of March.
        c.clear();
        c.set(2024, Calendar.MARCH, dayOfMarch2024, hour, minute);
        return c.getTime();
    }

    private static String label(Date day) {
        return new SimpleDateFormat("EEE dd MMM yyyy").format(day);
    }

    private static String hm(long millis) {
        // Gives hours and minutes only, matching how the planned end is shown.
        return new SimpleDateFormat("HH:mm").format(new Date(millis));
    }
}
