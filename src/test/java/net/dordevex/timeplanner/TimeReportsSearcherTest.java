/*
 * Exercises the month calendar, the history list and the CSV and PDF export over a fixed set of
 * sheets written straight into the report table. Setup runs background tasks inline and grants
 * storage permission. It lets a first activity seed the categories, opens a second one, and finds
 * category ids by their stored descriptions. It then stores the sheets with totals worked out as
 * the class-level comment describes. Each test switches screens with displayScreen, picks months
 * or ranges through the same date dialogs a user would, and reads grid cells, summary rows,
 * dialogs, started intents and exported files.
 */
package net.dordevex.timeplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dordevex.controls.DatePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.AppResources2;
import unnamed.ScheduleSettings;
import unnamed.TestDatabase;
import unnamed.TimeSheet;
import unnamed.TimeSummary;

/**
 * The month calendar, the history list and the export, from MainActivity's drawer, over sheets in
 * May and June 2024: "Field work" (counted, not merged, 8 h planned), "Break" (counted, merged)
 * and "Short leave" (not counted).
 */
@RunWith(RobolectricTestRunner.class)
public class TimeReportsSearcherTest {

    private MainActivity activity;
    /**
     * Filled in by matching descriptions in setup; an id stays 0 if its name is not found.
     */
    private long work, brk, shortLeave, leave;
    /**
     * Kept so tests can compare their ids with the sheet that a tap opens.
     */
    private TimeSheet workJun3, breakJun3;

    @Before
    public void storeSheets() {
        // AsyncTask work then runs as soon as it is submitted, on the submitting thread, so its
        // results exist when the next line checks them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Export writes files, so the permission is granted before any activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This first activity is only used for seeding; the second one opens on the stored
        // categories.
        Robolectric.buildActivity(MainActivity.class).setup(); // the first start seeds the categories
        ShadowLooper.idleMainLooper();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (ScheduleSettings category : activity.getCategories()) {
            String name = category.getDescription();
            if (name.equals("Field work")) work = category.getId();
            if (name.equals("Break")) brk = category.getId();
            if (name.equals("Short leave")) shortLeave = category.getId();
            // Parents are stored with brackets, so Leave has to be matched as "[Leave]".
            if (name.equals("[Leave]")) leave = category.getId();
        }
        // Months are 0-based (5 is June, 4 is May) and times are minutes after midnight. Field
        // work on the 3rd runs 08:00 to 16:00 with a pause at 12:00: real 480, total 450, delta
        // -30.
        workJun3 = store(work, 2024, 5, 3, 8 * 60, 16 * 60, 12 * 60, 480, null);
        breakJun3 = store(brk, 2024, 5, 3, 12 * 60, 12 * 60 + 20, null, null, "coffee");
        // On the 4th, 08:00 to 17:00 gives total 510 and delta +30; that day's break adds 15 min.
        store(work, 2024, 5, 4, 8 * 60, 17 * 60, 12 * 60, 480, null);
        store(brk, 2024, 5, 4, 15 * 60, 15 * 60 + 15, null, null, null);
        // Short leave: 60 min against 90 planned gives delta -30.
        store(shortLeave, 2024, 5, 5, 10 * 60, 11 * 60, null, 90, null);
        // No end, so this break on the 7th stays unfinished.
        store(brk, 2024, 5, 7, 9 * 60, null, null, null, null);
        store(work, 2024, 4, 16, 8 * 60, 16 * 60, null, 480, null);
    }

    @After
    public void resetDatabase() throws Exception {
        TestDatabase.reset();
    }

    /** A sheet with the totals TimeReportFragment.save() works out: a pause is 30 minutes. */
    private TimeSheet store(long type, int year, int month, int day, int start, Integer end, Integer pause, Integer planned, String note) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        // After clear() the calendar stands at local midnight; start, end and pause are minutes
        // added to it.
        long midnight = c.getTimeInMillis();
        TimeSheet sheet = new TimeSheet();
        sheet.setTypeId(type);
        sheet.setReferenceDay(c.getTime());
        sheet.setNote(note);
        sheet.setSheetStarted(new Date(midnight + start * 60000L));
        if (pause != null) {
            sheet.setPauseStarted(new Date(midnight + pause * 60000L));
            // Every pause lasts a fixed 30 min.
            sheet.setPauseFinished(new Date(midnight + (pause + 30) * 60000L));
            sheet.setPauseTotal(30);
        }
        if (end != null) {
            sheet.setSheetFinished(new Date(midnight + end * 60000L));
            // Real is end minus start, and the total takes off 30 when there is a pause; a delta
            // is stored only when a planned time is given.
            sheet.setReferenceDayReal(end - start);
            sheet.setSheetTotal(end - start - (pause != null ? 30 : 0));
            sheet.setReferenceDayDefault(planned);
            if (planned != null) sheet.setReferenceDayTotal(sheet.getSheetTotal() - planned);
        }
        activity.getReportTable().insert(sheet);
        return sheet;
    }

    private void open(int drawerPosition) {
        activity.displayScreen(drawerPosition);
        // Idling lets the fragment transaction and the screen's first load finish.
        ShadowLooper.idleMainLooper();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void pickDate(int button, int year, int month, int day) {
        click(activity.findViewById(button));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(AppResources2.IdRes.datePicker)).updateDate(year, month, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void select(int spinnerId, long categoryId) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++)
            if (((ScheduleSettings) spinner.getItemAtPosition(i)).getId() == categoryId) spinner.setSelection(i);
        ShadowLooper.idleMainLooper();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private View cell(int position) {
        GridView grid = (GridView) activity.findViewById(R.id.gvReferenceDays);
        // Builds a fresh view from the adapter, so it reflects the adapter's current data rather
        // than the grid on screen.
        return grid.getAdapter().getView(position, null, grid);
    }

    private ExpandableListAdapter summaryPanel() {
        return ((ExpandableListView) activity.findViewById(R.id.lvTimeReportSummary)).getExpandableListAdapter();
    }

    /** The summary panel's label, total and delay. */
    private String summaryLine() {
        // Group 0 is the summary for the whole filter.
        View row = summaryPanel().getGroupView(0, false, null, null);
        return text(row, R.id.tvTotalSearchLabel).trim() + " " + text(row, R.id.tvTotalSearch) + " " + text(row, R.id.tvDelaySearch);
    }

    private static String day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return new SimpleDateFormat("EEE dd MMM yyyy").format(c.getTime());
    }

    @Test
    public void monthlyCalendarShowsTheMonthAndMovesByMonth() {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        store(work, first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1, 8 * 60, 16 * 60, null, 480, null);
        // Turns Calendar's Sunday=1 to Saturday=7 into Monday-first columns: Monday gives 0 and
        // Sunday gives 6, which is the grid cell of day 1.
        int offset = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        open(1);
        GridView weekDays = (GridView) activity.findViewById(R.id.gvWeekDays);
        // The weekday header starts on Monday.
        assertEquals(DateFormatSymbols.getInstance().getShortWeekdays()[Calendar.MONDAY], weekDays.getAdapter().getItem(0));
        assertEquals("01", text(cell(offset), R.id.date));
        assertEquals("08:00", text(cell(offset), R.id.tvReferenceDayTotal));

        pickDate(R.id.btMonth, 2024, 5, 1); // June 2024 starts on a Saturday
        // June starts in column 5 and has 30 days, so it needs 5 + 30 = 35 cells, five rows.
        assertEquals(35, ((GridView) activity.findViewById(R.id.gvReferenceDays)).getAdapter().getCount());
        assertEquals("", text(cell(4), R.id.date));
        assertEquals("01", text(cell(5), R.id.date));
        View jun3 = cell(7), jun4 = cell(8);
        // On the 3rd, field work's 450 plus the merged break's 20 gives 470, shown as 07:50. On
        // the 4th, 510 + 15 = 525, shown as 08:45. Cell 9 is the 5th, whose short leave is not
        // counted, so it shows 00:00.
        assertEquals("07:50", text(jun3, R.id.tvReferenceDayTotal));
        assertEquals("*", text(jun3, R.id.tvReferenceDayUsed));
        assertEquals(0xFFFFCDD2, ((ColorDrawable) jun3.getBackground()).getColor());
        assertEquals("08:45", text(jun4, R.id.tvReferenceDayTotal));
        assertEquals(0xFFFFFFFF, ((ColorDrawable) jun4.getBackground()).getColor());
        assertEquals("00:00", text(cell(9), R.id.tvReferenceDayTotal));
        // 470 + 525 = 995 = 16:35, two completed sheets out of three counted, and a delay of -30 +
        // 30 + 20 = +20.
        assertEquals("Total (2/3): 16:35* +00:20", summaryLine());
        View details = summaryPanel().getChildView(0, 0, true, null, null);
        // Real is 480 + 20 + 540 + 15 = 1055 = 17:35; the pauses add up to 30 + 30 = 01:00; one
        // day runs 30 over and one 30 short.
        assertEquals("17:35 01:00 00:30 00:30", text(details, R.id.tvSummaryTotalReal) + " " + text(details, R.id.tvSummaryTotalPause)
                + " " + text(details, R.id.tvSummaryTotalExcess) + " " + text(details, R.id.tvSummaryTotalDeficiencies));

        click(activity.findViewById(R.id.btMonthPrev)); // May 2024 starts on a Wednesday
        // May starts on a Wednesday: (4 + 5) % 7 = 2, so the 1st is cell 2 and the 16th is cell
        // 17.
        assertEquals("01", text(cell(2), R.id.date));
        assertEquals("08:00", text(cell(17), R.id.tvReferenceDayTotal));
        assertEquals("Total (1): 08:00* 00:00", summaryLine());
        click(activity.findViewById(R.id.btMonthNext));
        // The next-month button brings back June with the same data.
        assertEquals("07:50", text(cell(7), R.id.tvReferenceDayTotal));
    }

    @Test
    public void openedWithoutAStartDateTheSearchCountsToday() {
        Calendar today = Calendar.getInstance();
        store(work, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 8 * 60, 16 * 60, null, 480, null);
        // With no range set, the screen falls back to today and counts the sheet stored for it.
        activity.rangeStart = null;
        activity.rangeEnd = null;
        open(1);
        assertEquals("Total (1): 08:00* 00:00", summaryLine());
    }

    /** The rows of the day dialog opened from the calendar cell at position. */
    private ListAdapter dayDialogRows(int position) {
        ((GridView) activity.findViewById(R.id.gvReferenceDays)).performItemClick(null, position, 0);
        // Idling lets the day dialog appear before its list is read.
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
    }

    @Test
    public void aSheetWhoseCategoryIsGoneLeavesSummaryRowsAndExportWhole() throws Exception {
        // No category has id 999.
        store(999, 2024, 5, 3, 7 * 60, 8 * 60, null, null, null);
        open(1);
        pickDate(R.id.btMonth, 2024, 5, 1);
        // The orphan sheet leaves the totals unchanged: the summary line is the same as without
        // it.
        assertEquals("Total (2/3): 16:35* +00:20", summaryLine());
        ListAdapter rows = dayDialogRows(7);
        // The orphan gets a row of its own, and the other rows are still built, with Break third.
        assertEquals(3, rows.getCount());
        assertEquals("Break", text(rows.getView(2, null, null), R.id.tvReferenceDayLabel));

        open(2);
        pickDate(R.id.btDateFrom, 2024, 5, 3);
        pickDate(R.id.btDateTo, 2024, 5, 3);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.lvTimeSheets);
        assertEquals("Break", text(list.getExpandableListAdapter().getChildView(0, 2, false, null, list), R.id.tvReferenceDayLabel));

        // The export reuses the June export helper, and the break's row is still written as usual.
        List<String> lines = Files.readAllLines(export(R.id.action_SendCsv, "csv").toPath());
        assertTrue(lines.contains(day(2024, 5, 3) + ",Break,00:20,*, {+00:20},12:00,--:--  =>  --:--,12:20,00:20,--:--,coffee"));
    }

    @Test
    public void aForcedDayWithoutRealTimeShowsItsTotalAsTheDayTime() {
        for (ScheduleSettings category : activity.getCategories())
            if (category.getId() == shortLeave) category.setDefaultDayForced(true);
        TimeSheet sheet = store(shortLeave, 2024, 5, 6, 10 * 60, 11 * 60, null, 90, null);
        // The real time is set to 0 and written back, which is the case under test.
        sheet.setReferenceDayReal(0);
        activity.getReportTable().update(sheet);
        open(1);
        pickDate(R.id.btMonth, 2024, 5, 1);
        // Cell 10 is the 6th (offset 5 plus 5); the time shown is the sheet total of 60 min.
        assertEquals("01:00", text(dayDialogRows(10).getView(0, null, null), R.id.tvSheetTotal));

        open(2);
        pickDate(R.id.btDateFrom, 2024, 5, 6);
        pickDate(R.id.btDateTo, 2024, 5, 6);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.lvTimeSheets);
        assertEquals("01:00", text(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), R.id.tvSheetTotal));
    }

    @Test
    public void parentAndCategoryFiltersNarrowTheCalendar() {
        open(1);
        pickDate(R.id.btMonth, 2024, 5, 1);
        select(R.id.spSearchCategoryParent, leave);
        // Under the Leave parent, the 3rd has no matching sheet and is blank; the 5th has short
        // leave, which is not counted, so it shows 00:00.
        assertEquals("", text(cell(7), R.id.tvReferenceDayTotal));
        assertEquals("00:00", text(cell(9), R.id.tvReferenceDayTotal));
        assertEquals("Total (0): 00:00* 00:00", summaryLine());

        // a category picked in the filter counts even when it is not used for totals
        select(R.id.spSearchCategory, shortLeave);
        // Picking short leave itself counts its 60 min against 90 planned, giving -00:30.
        assertEquals("01:00", text(cell(9), R.id.tvReferenceDayTotal));
        assertEquals("Total (1): 01:00* -00:30", summaryLine());
    }

    @Test
    public void tappingADayOpensItsSheetOrANewOne() {
        open(1);
        pickDate(R.id.btMonth, 2024, 5, 1);
        GridView grid = (GridView) activity.findViewById(R.id.gvReferenceDays);
        // Cell 7 is the 3rd of June.
        grid.performItemClick(null, 7, 0);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter rows = dialog.getListView().getAdapter();
        // Two rows, field work then break; tapping row 1 opens the break's sheet.
        assertEquals(2, rows.getCount());
        assertEquals("Break", text(rows.getView(1, null, null), R.id.tvReferenceDayLabel));
        dialog.getListView().performItemClick(null, 1, 0);
        ShadowLooper.idleMainLooper();
        TimeReportFragment sheet = (TimeReportFragment) shown();
        assertEquals(Long.valueOf(breakJun3.getId()), sheet.sheetId);

        open(1); // the calendar keeps June
        ((GridView) activity.findViewById(R.id.gvReferenceDays)).performItemClick(null, 14, 0);
        ShadowLooper.idleMainLooper();
        sheet = (TimeReportFragment) shown();
        // Cell 14 is the 10th, which has no sheet, so a new one opens for that day at midnight.
        assertEquals(day(2024, 5, 10), new SimpleDateFormat("EEE dd MMM yyyy").format(sheet.referenceDay));
        assertEquals("00:00:00", new SimpleDateFormat("HH:mm:ss").format(sheet.referenceDay));
    }

    @Test
    public void historyListGroupsSheetsByDayAndOpensThePickedOne() {
        open(2);
        pickDate(R.id.btDateFrom, 2024, 4, 16);
        // The range runs from May 16 to June 4.
        pickDate(R.id.btDateTo, 2024, 5, 4);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.lvTimeSheets);
        ExpandableListAdapter days = list.getExpandableListAdapter();
        // Three days with sheets, newest first; the 5th and the 7th fall outside the range.
        assertEquals(3, days.getGroupCount());
        assertEquals(day(2024, 5, 4), text(days.getGroupView(0, false, null, list), R.id.tvReferenceDay));
        View jun3 = days.getGroupView(1, false, null, list);
        assertEquals(day(2024, 5, 3), text(jun3, R.id.tvReferenceDay));
        // 450 + 20 = 470, and the delta is -30 + 20 = -10.
        assertEquals("07:50* (-00:10)", text(jun3, R.id.tvReferenceDayTotal));
        assertEquals(day(2024, 4, 16), text(days.getGroupView(2, false, null, list), R.id.tvReferenceDay));
        assertEquals(2, days.getChildrenCount(1));
        // 470 + 525 + 480 = 1475 = 24:35; the delay is -30 + 30 + 20 + 0 = +20; three sheets are
        // counted.
        assertEquals("Summary only over the range", "Total (3): 24:35* +00:20", summaryLine());

        list.expandGroup(1);
        // With only the second group expanded, flat position 0 is the 4th, 1 is the header of the
        // 3rd and 2 is its first child.
        list.performItemClick(null, 2, 0); // the first sheet of the second day
        ShadowLooper.idleMainLooper();
        assertEquals(Long.valueOf(workJun3.getId()), ((TimeReportFragment) shown()).sheetId);
    }

    /** Exports June from the calendar's menu; checks the dialog's open and share actions. */
    private File export(int menuItem, String extension) {
        open(1);
        pickDate(R.id.btMonth, 2024, 5, 1);
        shadowOf(activity).clickMenuItem(menuItem);
        ShadowLooper.idleMainLooper();
        // The file name holds the first and last day of the month shown.
        File file = new File(MainActivity.reportsPath, "TimePlanner_2024.06.01-2024.06.30." + extension);
        assertTrue(file.isFile());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Earlier starts are cleared, so the next one read comes from the button pressed below.
        shadowOf(activity).clearNextStartedActivities();
        // The negative button opens the file with a view intent of the file's MIME type.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(file), open.getData());
        assertEquals(type, open.getType());
        // The neutral button shares the file through a chooser that wraps a send intent.
        click(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        return file;
    }

    @Test
    public void sendCsvWritesTheSummaryAndOneRowPerSheet() throws Exception {
        List<String> lines = Files.readAllLines(export(R.id.action_SendCsv, "csv").toPath());
        assertTrue(lines.contains("Completed sheets:,2,of 3 *"));
        assertTrue(lines.contains("Total worked:,16:35,+00:20 *"));
        // These three lines carry the summary, with the shortfall of 30 min from the 5th.
        assertTrue(lines.contains("Total shortfall: ,00:30,*"));
        int sheets = 0;
        // Counts rows whose first cell is a day from the 3rd to the 7th: two on the 3rd, two on
        // the 4th, one on the 5th and one on the 7th, 6 in all.
        for (String line : lines) if (line.matches("\\w{3} 0[3-7] Jun 2024,.*")) sheets++;
        assertEquals(6, sheets);
        assertTrue(lines.contains(day(2024, 5, 3) + ",Break,00:20,*, {+00:20},12:00,--:--  =>  --:--,12:20,00:20,--:--,coffee"));
        assertTrue(lines.contains(day(2024, 5, 5) + ",Short leave,01:00, , -00:30,10:00,--:--  =>  --:--,11:00,01:00,--:--,"));
    }

    @Test
    public void sendPdfWritesTheSummaryAndTheRows() throws Exception {
        PdfReader reader = new PdfReader(export(R.id.action_SendPdf, "pdf").getPath());
        // Only page 1 is read, and the reader is closed before the checks.
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        for (String expected : new String[] {"Completed sheets: 2 of 3 *", "Total worked: 16:35 +00:20 *",
                "Field work 07:30 * -00:30 08:00 12:00 => 12:30 16:00 08:00 00:30", "Short leave 01:00", "Note coffee"})
            assertTrue(expected + " in " + text, text.contains(expected));
        // the day cells wrap: "Mon 03 Jun" / "2024"
        assertEquals(6, text.split("\\w{3} 0[3-7] Jun\n", -1).length - 1);
    }

    @Test
    public void summaryRulesForMergedSheetsNegativeDaysAndCompletedCounts() {
        open(1);
        pickDate(R.id.btMonth, 2024, 5, 1);
        TimeSummary all = (TimeSummary) summaryPanel().getGroup(0);
        // Jun 3: the break's 20 minutes make up for part of the -30 delay of field work; Jun 4's
        // break is not added, that day's delay being positive.
        assertEquals(-30 + 30 + 20, all.TimeTotalDelay);
        // Deficiencies are held as a negative -30, though shown as 00:30; the excess is +30.
        assertEquals(-30, all.TimeTotalDeficiencies);
        assertEquals(30, all.TimeTotalExcess);
        // A merged sheet counts only as its day's first sheet; an unfinished one is not completed.
        assertEquals(3, all.ReportsCount);
        // The three are the two field work days and the 7th's break, which is its day's first
        // sheet; that break has no end, so two are completed.
        assertEquals(2, all.ReportCompleted);

        select(R.id.spSearchCategory, brk);
        TimeSummary breaks = (TimeSummary) summaryPanel().getGroup(0);
        // With the break filter, 20 + 15 = 35 min; the breaks have no planned time, so the delay
        // is 0; three breaks, one of them unfinished.
        assertEquals(35, breaks.TimeTotal);
        assertEquals(0, breaks.TimeTotalDelay);
        assertEquals(3, breaks.ReportsCount);
        assertEquals(2, breaks.ReportCompleted);
    }
}
