/*
 * Drives the settings screen through MainActivity on an empty database, and reads results both
 * from the widgets and straight from the stored ScheduleSettings rows through SummaryDao. Every
 * test calls start() first, because the view and dialog helpers all go through the activity field
 * it sets. Each user action idles the main looper afterwards, so listeners, saves and reloads
 * finish before the next assertion. Categories are matched by name with brackets stripped, so
 * parents and children are looked up the same way. The shared test database is reset after each
 * test, so seeded or edited rows never carry over.
 */
package net.dordevex.timeplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import net.dordevex.controls.TimePicker;
import net.dordevex.controls.TimePickerDialog2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppResources2;
import unnamed.ReportDao;
import unnamed.ScheduleSettings;
import unnamed.SummaryDao;
import unnamed.TestDatabase;
import unnamed.TimeSheet;

/**
 * The settings screen as a new user meets it: MainActivity opens it on an empty database.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Set by start() and null until then, so every helper that finds views needs start() to have
     * run first.
     */
    private MainActivity activity;

    @After
    public void resetDatabase() throws Exception {
        // The database outlives the activity, so without this reset the next test would open on
        // rows that are already seeded or edited, and first-start seeding would go untested.
        TestDatabase.reset();
    }

    private SettingsFragment start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets work posted to the main looper finish before the content frame is read,
        // including the first-start seeding and the fragment transaction.
        ShadowLooper.idleMainLooper();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static List<ScheduleSettings> stored() {
        // Reads rows from storage rather than from the spinner, so an assertion proves a change
        // was saved and not only shown.
        return new SummaryDao(RuntimeEnvironment.getApplication()).listAll();
    }

    /** A category's name; a parent's description reads in brackets. */
    private static String name(Object category) {
        // Strips every bracket, so "[Leave]" and "Leave" both give "Leave"; a name that itself
        // held brackets would lose them too.
        return ((ScheduleSettings) category).getDescription().replace("[", "").replace("]", "");
    }

    private static ScheduleSettings stored(String name) {
        for (ScheduleSettings s : stored()) {
            // The first match wins; null means no stored row has that name, which tests use to
            // prove a rename or a delete.
            if (name.equals(name(s))) return s;
        }
        return null;
    }

    private Spinner spinner(int id) {
        return (Spinner) activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    private void pick(int spinnerId, String name) {
        Spinner s = spinner(spinnerId);
        for (int i = 0; i < s.getCount(); i++) {
            if (name(s.getItemAtPosition(i)).equals(name)) {
                s.setSelection(i);
                // Selecting only posts the item-selected callback, and idling runs it so the
                // fields reload for the new category.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Failing with the missing name points straight at a misspelt or renamed category in the
        // test report.
        throw new AssertionError(name);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void menu(SettingsFragment f, int id) {
        // Calls the fragment's handler directly with a fake item, so no menu has to be inflated or
        // shown.
        f.onOptionsItemSelected(new RoboMenuItem(id));
        ShadowLooper.idleMainLooper();
    }

    private static void answer(String input) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // With null nothing is typed, which suits plain confirmation dialogs; otherwise the
        // dialog's view must be an EditText or the cast fails.
        if (input != null) ((EditText) shadowOf(d).getView()).setText(input);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static int defaults() {
        int n = 0;
        // Tests expect this count to stay at exactly 1 after any change of default or any reset.
        for (ScheduleSettings s : stored()) if (s.getIsDefault()) n++;
        return n;
    }

    @Test
    public void firstStartSeedsTheDefaultsAndShowsAPickedCategory() {
        start();
        assertEquals(10, stored().size());
        long office = stored("Office").getId(), leave = stored("Leave").getId(), extra = stored("Extra time").getId();
        // A parent is its own parent: Office's parentID equals its own id. The three groups hold 3
        // + 5 + 2 = 10 rows, which is every seeded row.
        for (String n : new String[]{"Office", "Break", "Field work"}) assertEquals(n, office, stored(n).getParentID());
        for (String n : new String[]{"Leave", "Short leave", "Half-day leave", "Medical appointment", "Sick leave"}) assertEquals(n, leave, stored(n).getParentID());
        for (String n : new String[]{"Extra time", "On call"}) assertEquals(n, extra, stored(n).getParentID());
        // The default Office is shown first, with weekday 1 checked and weekday 6 unchecked.
        assertEquals(office, ((ScheduleSettings) spinner(R.id.spSettingCategory).getSelectedItem()).getId());
        assertTrue(checked(R.id.cbIsDefault));
        assertTrue(checked(R.id.cbWeekDay1));
        assertFalse(checked(R.id.cbWeekDay6));

        // A picked category shows its own flags and times.
        pick(R.id.spSettingCategory, "Field work");
        // Field work plans an 8 h day with no start time, forces the day and is neither the
        // default nor merged.
        assertEquals("08:00", text(R.id.tvDayTimeDefault));
        assertEquals("--:--", text(R.id.tvDayStartDefault));
        assertTrue(checked(R.id.cbDayForced));
        assertFalse(checked(R.id.cbIsDefault));
        assertFalse(checked(R.id.cbMergeDay));
    }
    @Test
    public void editsSaveAtOnceSurviveReopeningAndPlanTheNextTimeSheet() {
        start();
        // Each click toggles a flag and saves it. Office is seeded with a forced pause, so this
        // turns it off, and the next two clicks turn days 6 and 7 on.
        click(R.id.cbPauseForced);
        click(R.id.cbWeekDay6);
        click(R.id.cbWeekDay7);
        click(R.id.tvDayStartDefault);
        TimePickerDialog2 picker = (TimePickerDialog2) ShadowDialog.getLatestDialog();
        TimePicker time = (TimePicker) picker.findViewById(AppResources2.IdRes.timePicker);
        time.setCurrentHour(7);
        time.setCurrentMinute(15);
        // Positive confirms 07:15 as the default day start; there is no idle here because the next
        // click idles the looper.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The neutral button of the pause time dialog clears the value, which is then stored as
        // "--:--".
        click(R.id.tvPauseTimeDefault);
        ((TimePickerDialog2) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();

        // Saved at once, kept on reopening, and planned on the next time sheet.
        ScheduleSettings office = stored("Office");
        assertFalse(office.getDefaultPauseForced());
        assertTrue(office.getWeekDay6() && office.getWeekDay7());
        assertEquals("07:15", office.getDefaultDayStart());
        // Turning day 7 on gave it the default start set just above, so its own start reads 07:15
        // too.
        assertEquals("07:15", office.getWeekDay7Start());
        assertEquals("--:--", office.getDefaultPauseTime());

        // Screen 3 reopens settings, so the widgets are filled again from storage rather than kept
        // from before.
        activity.displayScreen(3);
        ShadowLooper.idleMainLooper();
        assertEquals("07:15", text(R.id.tvDayStartDefault));
        assertFalse(checked(R.id.cbPauseForced));
        assertTrue(checked(R.id.cbWeekDay6));

        // Screen 0 is the time sheet; its planned start for the default category reflects the
        // edited start.
        activity.displayScreen(0);
        ShadowLooper.idleMainLooper();
        assertEquals("07:15", text(R.id.tvDayStartPrev));
    }

    @Test
    public void parentSpinnerAndDefaultCheckBoxSave() {
        start();
        pick(R.id.spSettingCategory, "On call");
        // Moving On call under Leave is written to its parentID at once, with no save step.
        pick(R.id.spSettingCategoryParent, "Leave");
        long leave = stored("Leave").getId();
        assertEquals(leave, stored("On call").getParentID());
        // The list sorts by parent: the spinners follow the new order.
        pick(R.id.spSettingCategory, "Office");
        pick(R.id.spSettingCategory, "On call");
        assertEquals(leave, ((ScheduleSettings) spinner(R.id.spSettingCategoryParent).getSelectedItem()).getId());

        // Only one category is the default.
        click(R.id.cbIsDefault);
        assertEquals(1, defaults());
        assertTrue(stored("On call").getIsDefault());
        // The default's own box is disabled, so the default can only change by checking another
        // category.
        assertFalse(activity.findViewById(R.id.cbIsDefault).isEnabled());
    }

    @Test
    public void menuAddsRenamesAndDeletesCategoriesAndTheirSheets() {
        SettingsFragment f = start();
        menu(f, R.id.mnuCategoryAdd);
        // A blank name adds nothing, and the count stays at the ten seeded rows.
        answer(" ");
        assertEquals(10, stored().size());
        // A renamed parent category keeps its settings on screen.
        pick(R.id.spSettingCategory, "Leave");
        menu(f, R.id.mnuCategoryRename);
        answer("Holidays");
        // Leave keeps its 01:30 day after being renamed to Holidays, and the weekday click saves
        // onto the same row, so the count stays ten.
        assertEquals("01:30", text(R.id.tvDayTimeDefault));
        click(R.id.cbWeekDay7);
        assertEquals(10, stored().size());
        assertTrue(stored("Holidays").getWeekDay7());
        menu(f, R.id.mnuCategoryAdd);
        answer("Project");
        // A newly added category is selected at once and shown by its plain name.
        assertEquals("Project", spinner(R.id.spSettingCategory).getSelectedItem().toString());
        menu(f, R.id.mnuCategoryRename);
        answer("Project X");
        // The rename changes the row in place: the old name is gone, and the id read next is used
        // to link a sheet.
        assertNull(stored("Project"));
        long id = stored("Project X").getId();
        assertEquals("Project X", spinner(R.id.spSettingCategory).getSelectedItem().toString());

        // Deleting a category, then its sheets.
        ReportDao sheets = new ReportDao(RuntimeEnvironment.getApplication());
        TimeSheet sheet = new TimeSheet();
        sheet.setTypeId(id);
        // The sheet's day is the epoch; only its link to the category matters here.
        sheet.setReferenceDay(new Date(0));
        sheets.insert(sheet);
        menu(f, R.id.mnuCategoryDel);
        // The first confirmation deletes the category and brings the count back to ten; a second
        // dialog then asks about its sheets, and confirming it deletes them.
        answer(null);
        assertEquals(10, stored().size());
        assertNull(stored("Project X"));
        answer(null);
        assertTrue(sheets.listAll().isEmpty());

        // The default category is now shown again, and it cannot be deleted.
        assertTrue(checked(R.id.cbIsDefault));
        menu(f, R.id.mnuCategoryDel);
        // Deleting the default only shows a refusal message; answering dismisses it and no row is
        // removed.
        assertEquals(activity.getString(R.string.alert_Category_DeleteDefaultDeniedMessage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(null);
        assertEquals(10, stored().size());
    }

    @Test
    public void resetRestoresTheSeededValuesWithoutDuplicates() {
        SettingsFragment f = start();
        // Office's flags are edited, Break is renamed and Project is added, so reset meets edited,
        // renamed and user-added rows at once.
        click(R.id.cbPauseForced);
        click(R.id.cbWeekDay7);
        pick(R.id.spSettingCategory, "Break");
        menu(f, R.id.mnuCategoryRename);
        answer("Coffee");
        menu(f, R.id.mnuCategoryAdd);
        answer("Project");

        // Reseeding renames Break back by its id, keeps Project and adds no duplicates.
        menu(f, R.id.mnuResetDefault);
        answer(null);
        // 10 seeded rows plus Project give 11; a Break re-added beside Coffee would give 12.
        assertEquals(11, stored().size());
        assertEquals(1, defaults());
        assertTrue(stored("Office").getDefaultPauseForced());
        assertFalse(stored("Office").getWeekDay7());
        assertNotNull(stored("Break"));
        // The screen is reloaded onto Office, showing the restored flags.
        assertEquals(stored("Office").getId(), ((ScheduleSettings) spinner(R.id.spSettingCategory).getSelectedItem()).getId());
        assertTrue(checked(R.id.cbPauseForced));
        assertFalse(checked(R.id.cbWeekDay7));
        assertTrue(checked(R.id.cbIsDefault));
    }

    @Test
    public void everyInfoViewOpensItsInfoDialog() {
        start();
        // The two arrays are parallel: the i-th info view must open a dialog titled with the i-th
        // label followed by a colon.
        int[] views = {R.id.info_spSettingCategory, R.id.info_spSettingCategoryParent, R.id.info_tvInfoIsDefault, R.id.info_cbAddToTotalTime,
                R.id.info_cbMergeDay, R.id.info_tvDayStartDefault, R.id.info_tvDayTimeDefault, R.id.info_cbDayForced,
                R.id.info_tvPauseStartDefault, R.id.info_tvPauseTimeDefault, R.id.info_cbPauseForced, R.id.info_tvInfoWeekDay};
        int[] titles = {R.string.lblCategorySpinner, R.string.lblCategoryParent, R.string.lblIsDefault, R.string.lblAddToTotalTime,
                R.string.lblMergeDay, R.string.lblDayStartDefault, R.string.lblDayTime, R.string.lblDayForced,
                R.string.lblPauseStartDefault, R.string.lblPauseTime, R.string.lblPauseForced, R.string.lblInfoWeekDay};
        for (int i = 0; i < views.length; i++) {
            click(views[i]);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(titles[i]) + ":", shadowOf(d).getTitle().toString());
            // Each dialog is closed with its own exit button before the next click, so
            // getLatestDialog always returns the one just opened.
            d.findViewById(R.id.btExit).performClick();
            assertFalse(d.isShowing());
        }
    }
}
