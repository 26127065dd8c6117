/*
 * Searches stored time sheets in a date range, optionally narrowed to a parent category and a
 * category, and shows the totals either as a month calendar grid or as an expandable list of days.
 * On resume it builds adapters, binds views for the current mode and calls refresh, which syncs
 * the spinners and date labels and starts a SearchTask; its background step runs buildSummary to
 * query the report table and add up totals per run, per category and per day, and onSearchDone
 * hands the result to the summary, calendar or sheet adapters. Date buttons, month arrows and
 * spinners change startDate, endDate, parentCategoryId or selectedCategoryId and call refresh
 * again. Menu items start an ExportTask that turns the same summary into a row table, writes it as
 * CSV or PDF and then offers to open or share the file. The ensure methods must run before
 * buildSummary, because it reads the cached categories and both DAOs.
 */
package net.dordevex.timeplanner;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import businessLogic.CalendarAdapter;
import businessLogic.SheetListAdapter;
import businessLogic.SummaryAdapter;
import businessLogic.TimeFormat;
import businessLogic.WeekDayAdapter;

import net.dordevex.controls.DatePickerDialog2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.CalendarDetailsDialog;
import unnamed.CsvReport;
import unnamed.DateTimePickerListener;
import unnamed.AlertBox;
import unnamed.EmailSharer;
import unnamed.FileUtils;
import unnamed.ListQuery;
import unnamed.PdfReport;
import unnamed.ReportDao;
import unnamed.ReportSummary;
import unnamed.ScheduleSettings;
import unnamed.SummaryDao;
import unnamed.TimeSheet;
import unnamed.TimeSummary;

/**
 * A support Fragment hosted by MainActivity: nearly every handler casts getActivity() to
 * MainActivity for its waiting indicator, range fields and category lists.
 */
public class TimeReportsSearcherFragment extends android.support.v4.app.Fragment {

    /**
     * Reflective handle on the support Fragment's private child manager field, resolved once per
     * class load; it stays null when the lookup fails, and onDetach checks for that before using
     * it.
     */
    private static final java.lang.reflect.Field childFragmentManagerField;

    static {
        java.lang.reflect.Field f = null;
        try {
            // Looked up by name on the support library class, so if that class has no such field
            // the NoSuchFieldException is logged and the handle stays null.
            f = android.support.v4.app.Fragment.class.getDeclaredField("mChildFragmentManager");
            // The field is private, so it must be made accessible before onDetach can write it.
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e("Searcher_GetDeclField", "Error getting mChildFragmentManager field", e);
        }
        childFragmentManagerField = f;
    }

    /**
     * Stores both callbacks; the search listener is the one the click handlers use to report a
     * chosen sheet or day.
     */
    public void setListener(ReportSelectedListener searchListener, TimeReportFragment.TimeReportListener timeReportListener) {
        this.listener = searchListener;
        this.timeReportListener = timeReportListener;
    }
    /**
     * Called with a null sheetId when an empty calendar day is tapped, and with the sheet's own
     * id, type and reference day when an existing sheet is picked.
     */
    public interface ReportSelectedListener {
        public void onReportSelected(Long sheetId, Long categoryId, Date referenceDay);
    }
    /**
     * May be null; every caller checks it before use, so selections are silently dropped until
     * setListener has run.
     */
    ReportSelectedListener listener;
    TimeReportFragment.TimeReportListener timeReportListener;

    /**
     * Adapters are recreated by initAdapters on every resume and then attached to the views by
     * bindViews, so these references only hold the objects from the latest resume.
     */
    WeekDayAdapter weekDayAdapter;
    CalendarAdapter calendarAdapter;
    SheetListAdapter sheetsAdapter;
    SummaryAdapter summaryAdapter;

    /**
     * Inclusive bounds of the search, compared in buildSummary as epoch milliseconds against
     * ReferenceDay; a null bound leaves that side of the range open.
     */
    public Date startDate;
    public Date endDate;

    GridView referenceDaysGrid;
    GridView weekDaysGrid;
    LinearLayout rowGridView;
    LinearLayout fromToRow;
    LinearLayout calendarRow;
    ExpandableListView sheetsList;
    ExpandableListView summaryList;

    /**
     * A value of 0 (or null) means no filter: buildSummary only adds a TypeId or ParentID
     * condition for positive ids, and the "all" spinner items carry id 0.
     */
    public Long selectedCategoryId = 0L;
    public Long parentCategoryId = 0L;

    /**
     * Count of selection callbacks seen since the spinner last got a new adapter or a programmatic
     * selection; updateSpinners resets it to 0, so the callback that follows is ignored and only
     * later, user-made selections trigger a refresh.
     */
    private int categorySpinnerEvents = 0;
    private int parentSpinnerEvents = 0;

    /**
     * Picks the calendar grid (true) or the day list (false) in bindViews and onSearchDone;
     * searchType is the matching MainActivity screen name.
     */
    public boolean monthlyMode = true;
    public String searchType = null;

    private Button dateFromButton,
            dateToButton,
            monthButton,
            monthPrevButton,
            monthNextButton;

    private TextView totalSearchLabel,
            totalSearch,
            delaySearch;

    private Spinner parentCategorySpinner,
            categorySpinner;

    private TimeSummary summary;
    private List<ReportSummary> dailySummaries;
    private List<TimeSheet> sheetList;

    private ReportDao reportDao;
    private SummaryDao categoryDao;

    private List<ScheduleSettings> categories;
    private List<ScheduleSettings> parentCategories;
    private View rootView;

    /**
     * Cleared by the first refresh, so the help screen is shown only once per fragment instance.
     */
    private boolean firstLoad = true;

    /**
     * Search state is set directly on the new instance rather than through arguments.
     */
    public static TimeReportsSearcherFragment newInstance(boolean monthlyMode, Long selectedCategoryId, Date startDate, Date endDate) {
        TimeReportsSearcherFragment fragment = new TimeReportsSearcherFragment();
        fragment.setSearchCriteria(monthlyMode, selectedCategoryId, startDate, endDate);
        return fragment;
    }

    /**
     * The parent filter is left untouched; updateSpinners derives it later from the parent
     * spinner.
     */
    public void setSearchCriteria(boolean monthlyMode, Long selectedCategoryId, Date startDate, Date endDate) {
        this.monthlyMode = monthlyMode;
        this.selectedCategoryId = selectedCategoryId;

        this.startDate = startDate;
        this.endDate = endDate;

        // The screen name is stored in MainActivity on resume and passed to showHelp on the first
        // refresh.
        if (monthlyMode) {
            this.searchType = MainActivity.Screen.ReportsMonthlySearcher.name();
        } else {
            this.searchType = MainActivity.Screen.ReportsHistorySearcher.name();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // When the field handle was resolved, the child manager reference is cleared after the
        // superclass has detached; a failure to write it is only logged, and detach still
        // completes.
        if (childFragmentManagerField != null) {
            try {
                childFragmentManagerField.set(this, null);
            } catch (Exception e) {
                Log.e("Searcher_Detach", "Error setting mChildFragmentManager field", e);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the options menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept because bindViews finds every child view through it; bindViews
        // does nothing before this has run.
        rootView = inflater.inflate(
                R.layout.activity_time_reports_searcher, container, false);
        return rootView;
    }


    @Override
    public void onResume() {
        // Every resume rebuilds the state from scratch: adapters first, because bindViews attaches
        // them to the views, then bindViews, because refresh reads the spinners and buttons it
        // looks up. Any exception is printed and super.onResume still runs.
        try {
            ((MainActivity) getActivity()).showWaiting();
            ((MainActivity) getActivity()).monthlyMode = this.monthlyMode;
            ((MainActivity) getActivity()).currentScreenName = this.searchType;

            // Also replaces summary and dailySummaries with empty objects, so results from a
            // previous resume are discarded.
            initAdapters();

            bindViews();

            // Starts an asynchronous search; the waiting indicator shown above is hidden in
            // onSearchDone.
            refresh();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The root_menu item from this menu is hidden in onPrepareOptionsMenu while the navigation
        // drawer is open.
        inflater.inflate(R.menu.time_sheets_searcher, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // get the current drawer state
        boolean drawerOpen = ((MainActivity) getActivity()).isDrawerOpen();
        // hide items in the action bar when drawer is open.
        menu.findItem(R.id.root_menu).setVisible(!drawerOpen);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        super.onOptionsItemSelected(item);

        try {
            // Both export items run the same task; the single Boolean argument picks PDF (true) or
            // CSV (false). Every other item id falls through, and the method still returns true.
            switch (item.getItemId()) {
                case R.id.action_SendCsv: {
                    ((MainActivity) getActivity()).showWaiting();
                    // The waiting indicator shown first is hidden in onExportDone, whatever the
                    // result.
                    new ExportTask().execute(new Boolean[]{false});
                    break;
                }

                case R.id.action_SendPdf: {
                    ((MainActivity) getActivity()).showWaiting();
                    new ExportTask().execute(new Boolean[]{true});
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Raw AsyncTask whose parameter array holds one Boolean, the PDF flag, and whose result is the
     * written File or null when the export failed.
     */
    private class ExportTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because both execute calls pass a Boolean array.
            return exportInBackground((Boolean[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onExportDone((File) result);
        }

        protected File exportInBackground(Boolean... params) {
            // Unboxes the first element, so execute must be given at least one non-null Boolean.
            boolean exportPDF = params[0];
            ((MainActivity) getActivity()).requestPermissions();
            // Runs on the background thread; createExportFile reads the fragment's summary and
            // categories and resolves string resources from there.
            return TimeReportsSearcherFragment.this.createExportFile(exportPDF);
        }

        /**
         * Runs on the main thread. A null file shows the not-exported message; otherwise a dialog
         * shows the path, with a second handler that opens the file and a third that shares it,
         * while the first handler is empty.
         */
        protected void onExportDone(final File file) {
            try {
                ((MainActivity) getActivity()).hideProgress();
                if (file != null) {
                    // Strips the file scheme from the URI so the message shows a plain path.
                    String fileLocation = Uri.fromFile(file).toString().replace("file://", "");
                    String msg = getString(R.string.lblReportExported) + ":\n" + fileLocation + "\n\n";
                    // The share label, and so the wording of the share action, is chosen from the
                    // file extension.
                    String shareLabel = fileLocation.endsWith(".pdf") ?
                            getString(R.string.action_SendPdf) :
                            getString(R.string.action_SendCsv);

                    AlertBox box = new AlertBox(getActivity());

                    box.negativeLabel = getString(R.string.lblOpenFile);

                    box.neutralLabel = shareLabel;

                    box.showOptionsDialog(
                            getString(R.string.action_Exporting),
                            msg,
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            },
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The viewer intent gets a MIME type guessed from the file
                                        // extension; getMimeTypeFromExtension returns null for an
                                        // unknown extension, and the intent is then sent without a
                                        // type.
                                        Intent intent = new Intent(Intent.ACTION_VIEW);

                                        File fileObj = new File(file.getAbsolutePath());
                                        String fileUrl = Uri.fromFile(fileObj).toString();

                                        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
                                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                                        String type = mime.getMimeTypeFromExtension(fileExtension);
                                        intent.setDataAndType(Uri.fromFile(fileObj), type);
                                        getActivity().startActivity(intent);

                                        // The key joins package name, the open-file label and the
                                        // upper-cased extension, so a PDF export and a CSV export
                                        // report different keys to onFragmentLoaded.
                                        String openFileKey = getActivity().getPackageName() + "_" +
                                                getString(R.string.lblOpenFile) +
                                                fileExtension.toUpperCase();
                                        ((MainActivity) getActivity()).onFragmentLoaded(openFileKey);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            },
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        String subject = reportTitle();
                                        String message = getString(R.string.lblReportMessage);
                                        // No addresses are passed; the file itself is given as the
                                        // attachment argument.
                                        String[] fileLocations = new String[]{};

                                        EmailSharer.sendEmail(getActivity(), shareLabel, fileLocations, subject, message, file);

                                        // The share key reuses the CSV or PDF action label, so
                                        // each format reports its own key.
                                        String shareFileKey = getActivity().getPackageName() + "_" + shareLabel;
                                        ((MainActivity) getActivity()).onFragmentLoaded(shareFileKey);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                    );
                } else {
                    TimeFormat.showMessage(getActivity(), getString(R.string.lblReportNotExported));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the export as a list of rows, each a list of strings; in PDF mode every row starts
     * with a ReportElement name that marks its style, while CSV rows hold only cells. The layout
     * is header, totals, subtotals, then a table with one row per sheet ordered by day and start
     * time, after which the rows are written by CsvReport or PdfReport. Returns null when the PDF
     * cannot be built.
     */
    public File createExportFile(boolean exportPDF) {
        List<List<String>> values = new ArrayList<>();
        FragmentActivity context = getActivity();

        // Only loads synchronously when no search has produced a summary; after initAdapters the
        // field is an empty summary, not null, so exporting before a search finishes writes zero
        // totals.
        if (summary == null) {
            summary = loadSummary();
        }

        // startDate and endDate must be non-null here, or format throws and the task ends without
        // a result.
        SimpleDateFormat shortSdf = new SimpleDateFormat(getString(R.string.Format_ReferenceDayShort));
        List<String> row;

        row = createRow(exportPDF, PdfReport.ReportElement.Header);
        row.add(getString(R.string.app_name));

        row.add(getString(R.string.lblReportDateFrom) + " " + shortSdf.format(this.startDate));
        row.add(getString(R.string.lblReportDateTo) + " " + shortSdf.format(this.endDate));
        values.add(row);

        values.add(normalRow(exportPDF));

        row = createRow(exportPDF, PdfReport.ReportElement.Title);
        row.add(getString(R.string.lblReportCompleted) + ":");
        row.add("" + summary.ReportCompleted);

        // When some counted reports have no total the row gets a third cell; for example 18
        // completed of 20 counted reports gives "18" followed by the of-label, "20" and an
        // asterisk.
        if (summary.ReportCompleted != summary.ReportsCount)
            row.add(getString(R.string.lblReportOf) + " " + summary.ReportsCount + " *");
        values.add(row);

        row = createRow(exportPDF, PdfReport.ReportElement.Title);
        row.add(getString(R.string.Total_Label) + " " + getString(R.string.lblReport) + ":");
        row.add(TimeFormat.formatTime(getActivity(), summary.TimeTotal));
        // The signed delay is written with its spaces removed, so it stays one compact token in
        // the cell.
        row.add(TimeFormat.formatTimeSigned(getActivity(), summary.TimeTotalDelay, true).replace(" ", "") + " *");
        values.add(row);

        values.add(normalRow(exportPDF));

        row = createRow(exportPDF, PdfReport.ReportElement.SubTitle);
        row.add(getString(R.string.TotalDaily_Label) + ": ");
        row.add(TimeFormat.formatMinutes(summary.TimeTotalReal));
        row.add("*");
        values.add(row);

        row = createRow(exportPDF, PdfReport.ReportElement.SubTitle);
        row.add(getString(R.string.TotalPause_Label) + ": ");
        row.add(TimeFormat.formatMinutes(summary.TimeTotalPause));
        row.add("*");
        values.add(row);

        row = createRow(exportPDF, PdfReport.ReportElement.SubTitle);
        row.add(getString(R.string.lblTotalExcess) + ": ");
        row.add(TimeFormat.formatMinutes(summary.TimeTotalExcess));
        row.add("*");
        values.add(row);

        row = createRow(exportPDF, PdfReport.ReportElement.SubTitle);
        row.add(getString(R.string.lblTotalDeficiencies) + ": ");
        // Deficiencies are summed from delays of zero or less in buildSummary, so the minus sign
        // is dropped to export the size; a total of -90 minutes is written as its formatted value
        // without the sign.
        row.add(TimeFormat.formatMinutes(summary.TimeTotalDeficiencies).replace("-", ""));
        row.add("*");
        values.add(row);

        values.add(normalRow(exportPDF));

        String day = getString(R.string.lblReportDay);
        String category = getString(R.string.lblReportCategory);
        String report_total = getString(R.string.Total_Label) + " " + getString(R.string.lblReport);
        // A single space heads the narrow mark column that holds "*" for sheets that count toward
        // the totals.
        String report_key = " ";
        String day_delay = getString(R.string.lblDelay);
        String day_start = getString(R.string.DayStart);
        String pause_start = getString(R.string.lblPause);
        String pause_end = getString(R.string.PauseEnd);
        String day_end = getString(R.string.DayEnd);
        String day_total = getString(R.string.TotalDaily_Label);
        String pause_total = getString(R.string.TotalPause_Label);
        String comments = context.getString(R.string.Note);

        // The PDF table header has ten cells, matching the ten widths in the columns array; CSV
        // adds an eleventh, note column.
        row = createRow(exportPDF, PdfReport.ReportElement.TableHeader);

        row.add(day);
        row.add(category);

        row.add(report_total);
        row.add(report_key);
        row.add(day_delay);

        row.add(day_start);
        row.add(pause_start);
        row.add(day_end);

        row.add(day_total);
        row.add(pause_total);

        if (!exportPDF)
            row.add(comments);

        values.add(row);

        // The local list shadows the field of the same name and is read from the summary being
        // exported.
        List<ReportSummary> dailySummaries = summary.getDailySummaries();
        if (dailySummaries != null) {
            // Re-sorted by reference day through ListQuery, independently of the descending order
            // used by the SQL query.
            List<ReportSummary> dailyReports = ListQuery.from(dailySummaries).orderBy("getReferenceDay").toList();
            SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.Format_ReferenceDayEasy));
            for (ReportSummary summ : dailyReports) {
                List<TimeSheet> dayReports = summ.getReports();
                if (dayReports != null) {
                    List<TimeSheet> reportSheets = ListQuery.from(dayReports).orderBy("getSheetStarted").toList();
                    for (TimeSheet sheet : reportSheets) {
                        long type_id = sheet.getTypeId();
                        // Sheets whose type id matches no loaded category are skipped entirely, so
                        // they appear in neither CSV nor PDF rows.
                        ScheduleSettings set = ListQuery.from(categories).where("getId", ListQuery.value(type_id)).first();

                        if (set != null) {
                            // "*" marks a sheet whose category counts toward totals and which has
                            // a sheet total; every other sheet gets a blank mark.
                            String checkedMark = (set.getUseForTotalTimes() &&
                                    sheet.getSheetTotal() != null) ? "*" : " ";

                            String comment = sheet.getNote();
                            String date = sdf.format(summ.getReferenceDay());
                            String type = set.getDescription();

                            String startTimeStr = TimeFormat.formatTime(context, sheet.getSheetStarted());
                            String endTimeStr = TimeFormat.formatTime(context, sheet.getSheetFinished());
                            String pauseStart = TimeFormat.formatTime(context, sheet.getPauseStarted());
                            String pauseEnd = TimeFormat.formatTime(context, sheet.getPauseFinished());

                            // The delay column normally shows the sheet's reference-day total.
                            String totalDelayStr = TimeFormat.formatDelay(context, sheet.getReferenceDayTotal());

                            // On a merge-day sheet whose day also has a non-merged sheet with
                            // negative delay, the delay column shows the sheet total instead.
                            // buildSummary's second pass counts that total toward the day delay.
                            if (set.getMergeDay()) {
                                if (summ != null) {
                                    List<TimeSheet> sheets = summ.getReports();
                                    if (sheets != null) {
                                        // A non-merged sheet with a negative delay on the same day
                                        boolean hasNegativeDelay = false;
                                        for (TimeSheet daySheet : sheets) {
                                            ScheduleSettings daySet = ListQuery.from(categories).where("getId", ListQuery.value(daySheet.getTypeId())).first();
                                            if (daySet != null && !daySet.getMergeDay() &&
                                                    daySheet.getReferenceDayTotal() != null &&
                                                    daySheet.getReferenceDayTotal().intValue() < 0) {
                                                hasNegativeDelay = true;
                                                break;
                                            }
                                        }
                                        if (hasNegativeDelay) {
                                            // Parentheses become braces here, so the later step
                                            // that strips parentheses leaves these substituted
                                            // merge-day values visibly marked.
                                            totalDelayStr = TimeFormat.formatDelay(context, sheet.getSheetTotal()).replace("(", "{").replace(")", "}");
                                        }
                                    }
                                }
                            }

                            // The shift column holds the sheet total, while the day column holds
                            // the real reference-day time.
                            String totalShiftStr = TimeFormat.formatTime(context, sheet.getSheetTotal());
                            String totalDayStr = TimeFormat.formatTime(context, sheet.getReferenceDayReal());
                            // For categories that force the default day, an empty day time falls
                            // back to the shift total, the same fallback buildSummary uses when it
                            // adds up real time.
                            if (set.getDefaultDayForced() && TimeFormat.isEmptyTime(context, totalDayStr)) {
                                if (!TimeFormat.isEmptyTime(context, totalShiftStr)) {
                                    totalDayStr = totalShiftStr;
                                }
                            }

                            String totalPauseStr = TimeFormat.formatTime(context, sheet.getPauseTotal());

                            // Removes any parentheses the delay formatter produced; braces from
                            // the merge-day branch survive this step.
                            if (totalDelayStr != null && !TextUtils.isEmpty(totalDelayStr)) {
                                totalDelayStr = totalDelayStr.replace("(", "").replace(")", "");
                            }

                            row = createRow(exportPDF, PdfReport.ReportElement.TableRow);

                            row.add(date);
                            row.add(type);
                            row.add(totalShiftStr);
                            row.add(checkedMark);
                            row.add(totalDelayStr);

                            row.add(startTimeStr);
                            // The pause column joins start and end with an arrow; when both times
                            // are empty a wider arrow with extra spaces is used.
                            row.add(pauseStart + (TimeFormat.isEmptyTime(context, pauseStart) && TimeFormat.isEmptyTime(context, pauseEnd) ? "  =>  " : " => ") + pauseEnd);
                            row.add(endTimeStr);
                            row.add(totalDayStr);
                            row.add(totalPauseStr);

                            if (!exportPDF)
                                row.add(comment);

                            values.add(row);

                            // PDF has no note column, so a non-empty note becomes its own table
                            // row below the sheet, labelled with the note caption.
                            if (exportPDF) {
                                if (!TextUtils.isEmpty(comment)) {
                                    row = createRow(exportPDF, PdfReport.ReportElement.TableRow);

                                    row.add(context.getString(R.string.Note));
                                    row.add(comment);
                                    values.add(row);
                                }
                            }
                        }
                    }
                }
            }
        }

        File file = null;

        try {
            // The data directory is moved to the reporting path before writing; an IOException is
            // printed and the export still goes on.
            FileUtils.moveFile(MainActivity.appDataPath, MainActivity.hoursReportingPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String path = MainActivity.reportsPath, filePath;
        String fileName = reportFileName();

        filePath = (!path.endsWith("/") ? path + "/" : path) + fileName;

        if (!exportPDF) {
            filePath += ".csv";

            file = CsvReport.exportCsv(path, fileName, values);
        }
        else {
            filePath += ".pdf";
            String title = reportTitle();
            String appName = getString(R.string.app_name);
            // Relative widths for the ten PDF table columns, in header order; the mark column is
            // the narrowest.
            float[] columns = {8f, 8f, 8f, 1.5f, 8f, 5f, 9.5f, 5f, 6f, 6f};
            Bitmap icon = null;
            // The launcher icon is read from assets and re-encoded as PNG at quality 100 into a
            // byte stream for the PDF; try-with-resources closes the asset stream, and an
            // IOException here leaves the result null.
            try (InputStream logo = getActivity().getAssets().open("ic_launcher.png")) {
                icon = BitmapFactory.decodeStream(logo);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                icon.compress(Bitmap.CompressFormat.PNG, 100, stream);

                file = PdfReport.createPdf(path,
                        fileName,
                        values,
                        appName,
                        title.replace(appName + " ", ""),
                        appName,
                        columns, stream, getString(R.string.lblReportLink));
            } catch (IOException ex) {
                ex.printStackTrace();
                file = null;
            }
        }
        return file;
    }

    /**
     * Both dates must be non-null, as format would throw on a null date.
     */
    public String reportTitle() {
        SimpleDateFormat shortSdf = new SimpleDateFormat(getString(R.string.Format_ReferenceDayShort));
        return getString(R.string.app_name)
                + " " + getString(R.string.lblReportDateFrom) + " " + shortSdf.format(startDate)
                + " " + getString(R.string.lblReportDateTo) + " " + shortSdf.format(endDate);
    }

    /**
     * Builds a name with no spaces: the app name with spaces removed, then start and end formatted
     * as year, month, day and joined with dots, separated by a hyphen.
     */
    public String reportFileName() {
        SimpleDateFormat filenameSdf = new SimpleDateFormat("yyyy MM dd");
        return getString(R.string.app_name).replace(" ", "")
                + "_" + filenameSdf.format(startDate).replace(" ", ".")
                + "-" + filenameSdf.format(endDate).replace(" ", ".");
    }

    /**
     * Empty spacer row; in PDF it carries only the Normal style marker.
     */
    public List<String> normalRow(boolean exportPDF) {
        return createRow(exportPDF, PdfReport.ReportElement.Normal);
    }

    /**
     * The PDF marker is always the first cell, so PdfReport can tell a row's style from the cells
     * that follow.
     */
    public List<String> createRow(boolean exportPDF, PdfReport.ReportElement element) {
        List<String> row = new ArrayList<>();
        if (exportPDF) {
            row.add(element.name());
        }
        return row;
    }

    /**
     * Looks up views and wires listeners every time it is called; it does nothing before
     * onCreateView has set rootView. Monthly mode shows the calendar grid and month buttons,
     * history mode the sheet list and from/to buttons, and the hidden set is made GONE.
     */
    public void bindViews() {
        if (rootView != null) {
            // Spinners
            categorySpinner = (Spinner) rootView.findViewById(R.id.spSearchCategory);
            // Wired before any adapter is set, so the first selection callback that follows an
            // adapter change arrives while the event counter is 0 and is ignored.
            categorySpinner.setOnItemSelectedListener(categorySpinnerListener);

            parentCategorySpinner = (Spinner) rootView.findViewById(R.id.spSearchCategoryParent);
            parentCategorySpinner.setOnItemSelectedListener(parentSpinnerListener);

            // Buttons
            dateFromButton = (Button) rootView.findViewById(R.id.btDateFrom);
            dateFromButton.setOnClickListener(dateClickListener);

            dateToButton = (Button) rootView.findViewById(R.id.btDateTo);
            dateToButton.setOnClickListener(dateClickListener);

            monthButton = (Button) rootView.findViewById(R.id.btMonth);
            monthButton.setOnClickListener(dateClickListener);

            monthPrevButton = (Button) rootView.findViewById(R.id.btMonthPrev);
            monthPrevButton.setText("<");
            monthPrevButton.setOnClickListener(dateClickListener);

            monthNextButton = (Button) rootView.findViewById(R.id.btMonthNext);
            monthNextButton.setText(">");
            monthNextButton.setOnClickListener(dateClickListener);

            // Labels
            totalSearchLabel = (TextView) rootView.findViewById(R.id.tvTotalSearchLabel);
            totalSearch = (TextView) rootView.findViewById(R.id.tvTotalSearch);
            delaySearch = (TextView) rootView.findViewById(R.id.tvDelaySearch);

            // Summary panel
            summaryList = (ExpandableListView) rootView.findViewById(R.id.lvTimeReportSummary);
            // The summary list gets the adapter created by initAdapters; onSearchDone later fills
            // it through setSummary.
            summaryList.setAdapter(summaryAdapter);

            // Calendar view
            rowGridView = (LinearLayout) rootView.findViewById(R.id.RowGridView);

            // Sheets list
            sheetsList = (ExpandableListView) rootView.findViewById(R.id.lvTimeSheets);

            fromToRow = (LinearLayout) rootView.findViewById(R.id.rowBottonsFromTo);

            calendarRow = (LinearLayout) rootView.findViewById(R.id.rowBottonsCalendar);

            if (monthlyMode) {
                sheetsList.setVisibility(View.GONE);
                fromToRow.setVisibility(View.GONE);

                rowGridView.setVisibility(View.VISIBLE);
                calendarRow.setVisibility(View.VISIBLE);

                weekDaysGrid = (GridView) rootView.findViewById(R.id.gvWeekDays);
                weekDaysGrid.setAdapter(weekDayAdapter);

                referenceDaysGrid = (GridView) rootView.findViewById(R.id.gvReferenceDays);
                // The click listener is attached before the adapter, so a tap on a day cell
                // reaches dayClickListener.
                referenceDaysGrid.setOnItemClickListener(dayClickListener);
                referenceDaysGrid.setAdapter(calendarAdapter);
            } else {
                calendarRow.setVisibility(View.GONE);
                rowGridView.setVisibility(View.GONE);

                sheetsList.setVisibility(View.VISIBLE);
                fromToRow.setVisibility(View.VISIBLE);

                sheetsList.setOnChildClickListener(reportClickListener);
                // Only the list mode gets the child click listener; groups map to days and
                // children to that day's sheets.
                sheetsList.setAdapter(sheetsAdapter);
            }
        }
    }

    /**
     * Cells with a ReportSummary open the details dialog; other cells use their label as a day
     * number in the shown month and report that date with no sheet id. Cells with a blank label
     * are ignored.
     */
    AdapterView.OnItemClickListener dayClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    ReportSummary day = (ReportSummary) calendarAdapter.getItem(position);
                    if (day != null) {
                        showCalendarDetails(day, null);
                    } else {
                        String dayValue = calendarAdapter.dayLabels[position];
                        if (!TextUtils.isEmpty(dayValue)) {
                            // Cloned so setting the day does not change the month calendar the
                            // adapter displays.
                            Calendar c = (Calendar) calendarAdapter.month.clone();

                            // The label must be a plain number; any non-empty non-numeric text
                            // throws here.
                            int selectedDay = Integer.parseInt(dayValue);

                            c.set(Calendar.DAY_OF_MONTH, selectedDay);

                            Date selectedDate = c.getTime();

                            if (listener != null) {
                                listener.onReportSelected(null, selectedCategoryId, selectedDate);
                            }
                        }
                    }
                }
            };

    /**
     * The dialog forwards a picked sheet to onSheetSelected, so choosing a sheet there has the
     * same effect as tapping it in the list.
     */
    private void showCalendarDetails(ReportSummary day, String reportId) {

        CalendarDetailsDialog.SheetSelectListener listener = new CalendarDetailsDialog.SheetSelectListener() {
            @Override
            public void onSheetSelected(TimeSheet sheet) {
                TimeReportsSearcherFragment.this.onSheetSelected(sheet);
            }
        };
        // An existing dialog with the same tag is removed in the same transaction, so at most one
        // details dialog is shown.
        FragmentTransaction ft = beginDialogTransaction("CalendarDetailsDialog");
        CalendarDetailsDialog df = CalendarDetailsDialog.newInstance(day, categories, reportId);

        df.setSheetSelectListener(listener);
        df.show(ft, "CalendarDetailsDialog");
    }

    /**
     * Maps the group position straight to dailySummaries and the child position to that day's
     * report list, which holds only while the sheet adapter lists days and sheets in that same
     * order. Returning false leaves the click unconsumed.
     */
    ExpandableListView.OnChildClickListener reportClickListener =
            new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    ReportSummary daySum = dailySummaries.get(groupPosition);
                    TimeSheet sheet = daySum.getReports().get(childPosition);
                    onSheetSelected(sheet);
                    return false;
                }
            };

    /**
     * Also sets selectedCategoryId to the sheet's type as a side effect, before the listener is
     * told. A null sheet is ignored.
     */
    public void onSheetSelected(TimeSheet selectedSheet) {
        if (selectedSheet != null) {
            Long sheetId = selectedSheet.getId();
            selectedCategoryId = selectedSheet.getTypeId();
            Date referenceDay = selectedSheet.getReferenceDay();

            if (listener != null) {
                listener.onReportSelected(sheetId, selectedCategoryId, referenceDay);
            }
        }
    }

    /**
     * Ignores the first callback after a reset of parentSpinnerEvents; later, picking a different
     * parent clears the category filter to 0 and refreshes, and updateSpinners then reads the new
     * parent from the spinner.
     */
    AdapterView.OnItemSelectedListener parentSpinnerListener =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int pos, long id) {
                    try {
                        ScheduleSettings parentSelected = (ScheduleSettings) parent.getItemAtPosition(pos);

                        if (parentSpinnerEvents >= 1 && parentSelected != null) {
                            // A null parentCategoryId counts as changed, so any non-null selection
                            // then refreshes.
                            if (parentCategoryId == null || parentCategoryId.longValue() != parentSelected.getId()) {
                                selectedCategoryId = 0L;
                                refresh();
                            }
                        }

                        // Counted even when ignored or unchanged, so only the first callback after
                        // each reset is skipped.
                        parentSpinnerEvents++;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    //Nothing to do, holds last selected item
                }
            };

    /**
     * Ignores the first callback after a reset; later, a category different from
     * selectedCategoryId triggers refresh, whose updateSpinners copies the spinner's id into
     * selectedCategoryId before the next check reads it.
     */
    AdapterView.OnItemSelectedListener categorySpinnerListener =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int pos, long id) {
                    try {
                        ScheduleSettings selected = (ScheduleSettings) parent.getItemAtPosition(pos);

                        if (categorySpinnerEvents >= 1 && selected != null) {
                            if (selectedCategoryId == null || selectedCategoryId.longValue() != selected.getId()) {
                                refresh();

                                // Only a real category (positive id) is passed on to MainActivity;
                                // choosing the "all" item with id 0 leaves the activity's stored
                                // category unchanged.
                                if (selectedCategoryId != null && selectedCategoryId > 0)
                                ((MainActivity) getActivity()).setSelectedCategoryId(selectedCategoryId);
                            }
                        }

                        categorySpinnerEvents++;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    //Nothing to do, holds last selected item
                }
            };

    /**
     * Guarantees a startDate and puts the calendar on the first of its month before acting; the
     * from, to and month buttons open a picker, while the arrow buttons move one month and set
     * endDate to that month's last day.
     */
    View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                Calendar calendar = Calendar.getInstance();
                if (startDate == null) {
                    // The current time of day is kept, so a default startDate is today's clock
                    // time on day 1 of the current month.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    startDate = calendar.getTime();
                }

                calendar.setTime(startDate);
                // Starting from day 1 means adding a month never clamps the day; without it,
                // moving from a 31st into a shorter month would land on that month's last day.
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                switch (v.getId()) {
                    case R.id.btDateFrom: {
                        showDatePicker(startDate, R.id.btDateFrom, dateFromButton.getText().toString());
                        break;
                    }

                    case R.id.btDateTo: {
                        // endDate may be null; showDatePicker then opens the picker on today.
                        showDatePicker(endDate, R.id.btDateTo, dateToButton.getText().toString());
                        break;
                    }

                    case R.id.btMonth: {
                        showDatePicker(startDate, R.id.btMonth, monthButton.getText().toString());
                        break;
                    }

                    case R.id.btMonthNext: {
                        ((MainActivity) getActivity()).showWaiting();

                        // The new startDate is day 1 of the following month, carrying the time of
                        // day startDate already had.
                        calendar.add(Calendar.MONTH, 1);
                        startDate = calendar.getTime();

                        // getActualMaximum picks the real length of the new month, such as 28, 29,
                        // 30 or 31, so endDate is that month's last day at the same clock time.
                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        endDate = calendar.getTime();

                        // MainActivity's range fields are updated after refresh has started, from
                        // the same values it searches with.
                        refresh();
                        ((MainActivity) getActivity()).rangeStart = startDate;
                        ((MainActivity) getActivity()).rangeEnd = endDate;

                        break;
                    }

                    case R.id.btMonthPrev: {
                        ((MainActivity) getActivity()).showWaiting();

                        calendar.add(Calendar.MONTH, -1);
                        startDate = calendar.getTime();

                        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        endDate = calendar.getTime();

                        refresh();

                        ((MainActivity) getActivity()).rangeStart = startDate;
                        ((MainActivity) getActivity()).rangeEnd = endDate;

                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Picker callback that switches on its own selectedValue field to decide which bound to
     * change; an unknown value only hides the progress indicator.
     */
    DateTimePickerListener dateSetListener = new DateTimePickerListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            try {
                ((MainActivity) getActivity()).showWaiting();

                Calendar selectedCalendar = Calendar.getInstance();
                // The picked day is set to midnight with zero milliseconds, so a "from" bound
                // includes the whole day.
                selectedCalendar.set(year, month, dayOfMonth, 0, 0, 0);
                selectedCalendar.set(Calendar.MILLISECOND, 0);
                Date selectedDate = selectedCalendar.getTime();

                // selectedValue is the picker listener's own field
                switch (selectedValue) {
                    case R.id.btDateFrom: {
                        // This is a reference comparison against a Date just created, so it is
                        // always true and every pick updates the bound and refreshes.
                        if (startDate != selectedDate) {
                            startDate = selectedDate;
                            refresh();
                            ((MainActivity) getActivity()).rangeStart = startDate;
                        }
                        break;
                    }

                    case R.id.btDateTo: {
                        if (endDate != selectedDate) {
                            endDate = selectedDate;
                            refresh();
                            ((MainActivity) getActivity()).rangeEnd = endDate;
                        }
                        break;
                    }

                    case R.id.btMonth: {
                        if (startDate != selectedDate) {
                            // A month pick ignores the day: startDate becomes day 1 and endDate
                            // the month's actual last day, both at midnight.
                            selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
                            startDate = selectedCalendar.getTime();

                            selectedCalendar.set(Calendar.DAY_OF_MONTH, selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                            endDate = selectedCalendar.getTime();

                            refresh();
                            ((MainActivity) getActivity()).rangeStart = startDate;
                            ((MainActivity) getActivity()).rangeEnd = endDate;
                            ((MainActivity) getActivity()).rangeStart = startDate;
                        }
                        break;
                    }

                    default:
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideProgress();
                        }
                        break;
                }
            } catch (Exception ex) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).hideProgress();
                }
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Hides the indicator shown by onDateSet only on the negative button; other buttons
            // leave it to the search's completion.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                ((MainActivity) getActivity()).hideProgress();
            }
        }
    };

    /**
     * Same effect as onSheetSelected for a plain list item, but without a null check on the item.
     */
    AdapterView.OnItemClickListener sheetItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    TimeSheet sheet = (TimeSheet) parent.getItemAtPosition(position);
                    Long sheetId = sheet.getId();
                    selectedCategoryId = sheet.getTypeId();
                    Date referenceDay = sheet.getReferenceDay();

                    if (listener != null) {
                        listener.onReportSelected(sheetId, selectedCategoryId, referenceDay);
                    }
                }
            };

    /**
     * A null date opens the picker on today. Each button gets its own listener that rebuilds the
     * bounds and refreshes; the month button also turns off day selection. Any failure hides the
     * progress indicator.
     */
    private void showDatePicker(Date date, int pickerKind, String buttonText) {
        try {
            boolean selectDay = true;
            if (date == null) {
                date = new Date();
            }

            DatePickerDialog2.DatePickerDialogListener datePickerListener = null;

            switch (pickerKind) {
                case R.id.btDateFrom: {
                    // Picks become midnight dates; a "from" pick replaces startDate, refreshes,
                    // then stores the new start in MainActivity.
                    datePickerListener = new DatePickerDialog2.DatePickerDialogListener() {
                        @Override
                        public void onDateSet(net.dordevex.controls.DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar selectedCalendar = Calendar.getInstance();
                            selectedCalendar.set(year, month, dayOfMonth, 0, 0, 0);
                            selectedCalendar.set(Calendar.MILLISECOND, 0);
                            Date selectedDate = selectedCalendar.getTime();

                            // Reference comparison with a fresh Date, so this branch always runs.
                            if (startDate != selectedDate) {
                                startDate = selectedDate;
                                refresh();
                                ((MainActivity) getActivity()).rangeStart = startDate;
                            }
                        }
                    };
                    break;
                }

                case R.id.btDateTo: {
                    datePickerListener = new DatePickerDialog2.DatePickerDialogListener() {
                        @Override
                        public void onDateSet(net.dordevex.controls.DatePicker view, int year, int month, int dayOfMonth) {

                            Calendar selectedCalendar = Calendar.getInstance();
                            selectedCalendar.set(year, month, dayOfMonth, 0, 0, 0);
                            selectedCalendar.set(Calendar.MILLISECOND, 0);
                            Date selectedDate = selectedCalendar.getTime();

                            if (endDate != selectedDate) {
                                endDate = selectedDate;
                                refresh();
                                ((MainActivity) getActivity()).rangeEnd = endDate;
                            }
                        }
                    };
                    break;
                }

                case R.id.btMonth: {
                    selectDay = false;
                    datePickerListener = new DatePickerDialog2.DatePickerDialogListener() {
                        @Override
                        public void onDateSet(net.dordevex.controls.DatePicker view, int year, int month, int dayOfMonth) {

                            Calendar selectedCalendar = Calendar.getInstance();
                            selectedCalendar.set(year, month, dayOfMonth, 0, 0, 0);
                            selectedCalendar.set(Calendar.MILLISECOND, 0);
                            Date selectedDate = selectedCalendar.getTime();

                            // Whatever day is picked, the range is widened to the whole month
                            // containing it, from day 1 to its actual last day.
                            if (startDate != selectedDate) {
                                selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
                                startDate = selectedCalendar.getTime();

                                selectedCalendar.set(Calendar.DAY_OF_MONTH, selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                                endDate = selectedCalendar.getTime();

                                refresh();
                                ((MainActivity) getActivity()).rangeStart = startDate;
                                ((MainActivity) getActivity()).rangeEnd = endDate;
                            }
                        }
                    };
                    break;
                }

            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Calendar.MONTH is zero-based, and the picker's onDateSet month is passed back into
            // Calendar.set unchanged, so the same convention holds on both sides.
            DatePickerDialog2 dlg = new DatePickerDialog2(getContext(),
                    datePickerListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE),
                    selectDay);

            dlg.show();

            // The background is applied after show; a missing drawable resource is printed and the
            // dialog keeps its default look.
            try {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.background_rounded_transparent);
                dlg.getWindow().setBackgroundDrawable(drawable);
            } catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).hideProgress();
            }
        }
    }

    /**
     * Removes any dialog fragment already shown under the tag and adds the transaction to the back
     * stack, so Back dismisses the new dialog.
     */
    private FragmentTransaction beginDialogTransaction(String tag) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        return ft;
    }

    /**
     * Syncs the spinners and labels on the calling thread, then starts the asynchronous search;
     * the waiting indicator shown here is hidden in onSearchDone, or here if an exception occurs
     * before the task starts.
     */
    public void refresh() {
        try {
            ((MainActivity) getActivity()).showWaiting();

            updateSpinners();
            updateDateLabels();

            new SearchTask().execute(new Object[]{null});

        } catch (Exception ex) {
            ex.printStackTrace();
            if (getActivity() != null) {
                ((MainActivity) getActivity()).hideProgress();
            }
        } finally {
            // The help screen shows on the first refresh only, and firstLoad is cleared even when
            // the search failed to start.
            if (getActivity() != null) {
                if (firstLoad) {
                    ((MainActivity) getActivity()).searchHelpPosition = 0;
                    ((MainActivity) getActivity()).showHelp(searchType.toString());
                }

                firstLoad = false;
            }
        }
    }

    /**
     * The date buttons must already be bound; the month button shows startDate's month in the
     * resource-defined format.
     */
    public void updateDateLabels() {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy MMM dd");
        if (startDate != null) {
            dateFromButton.setText(sdf.format(startDate));

            SimpleDateFormat monthSdf = new SimpleDateFormat(getString(R.string.Format_CalendarMonthFormat));
            monthButton.setText(monthSdf.format(startDate));
        }

        if (endDate != null) {
            dateToButton.setText(sdf.format(endDate));
        }
    }

    /**
     * Ensures DAOs and categories, then makes both spinners agree with parentCategoryId and
     * selectedCategoryId. Adapters are rebuilt only when needed, and each programmatic adapter or
     * selection change resets the matching event counter so the resulting callback does not start
     * another refresh.
     */
    public void updateSpinners() {
        ensureDaos();
        ensureCategories();
        ensureParentCategories();
        boolean parentUpdated = false;

        // The parent selection is read before the adapter may be replaced, so it reflects the
        // user's last choice.
        ScheduleSettings selected = (ScheduleSettings) parentCategorySpinner.getSelectedItem();
        ArrayAdapter parentSpinnerAdapter = (ArrayAdapter) parentCategorySpinner.getAdapter();

        // The parent adapter is rebuilt only when missing or when its count no longer matches the
        // cached parent list.
        if (parentSpinnerAdapter == null || parentSpinnerAdapter.getCount() != parentCategories.size()) {
            parentSpinnerAdapter = new ArrayAdapter<>(
                    getActivity(), android.R.layout.simple_spinner_item, parentCategories);

            parentSpinnerAdapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);

            parentSpinnerEvents = 0;
            setSpinnerAdapter(parentCategorySpinner, parentSpinnerAdapter);
        }

        List<ScheduleSettings> categoriesList = ListQuery.from(categories).toList();

        // When the spinner's parent differs from parentCategoryId, the id follows the spinner and
        // the spinner is reselected on that id, which also marks the parent as changed so the
        // category adapter is rebuilt below.
        if (selected != null && selected.getId() != parentCategoryId.longValue()) {
            parentCategoryId = selected.getId();

            int index = 0;
            for (ScheduleSettings set : parentCategories) {
                if (set.getId() == parentCategoryId.longValue()) {
                    parentUpdated = true;
                    parentSpinnerEvents = 0;
                    setSpinnerSelection(parentCategorySpinner, index);
                    break;
                }
                index++;
            }
        }

        // With a real parent chosen, the category list shrinks to that parent's children plus an
        // "all" item at the front; otherwise it is a copy of the full list, which already starts
        // with the "all" item from ensureCategories.
        if (parentCategoryId > 0) {
            categoriesList =
                    ListQuery.from(categories)
                    .where("getParentID", ListQuery.value(parentCategoryId))
                    .toList();

            categoriesList.add(0, allCategoryItem());
        }

        ArrayAdapter categorySpinnerAdapter = (ArrayAdapter) categorySpinner.getAdapter();
        // The category adapter is rebuilt only on first use or after the parent changed, which
        // keeps the user's position in all other cases.
        if (categorySpinnerAdapter == null || parentUpdated) {
            categorySpinnerAdapter = new ArrayAdapter<>(
                    getActivity(), android.R.layout.simple_spinner_item, categoriesList);

            categorySpinnerAdapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);

            categorySpinnerEvents = 0;
            setSpinnerAdapter(categorySpinner, categorySpinnerAdapter);
        }

        selected = (ScheduleSettings) categorySpinner.getSelectedItem();

        // When the spinner has an item, its id wins and is copied into selectedCategoryId; the
        // loop then selects the matching position only if it differs from the current one. With no
        // item selected, the existing selectedCategoryId decides the position.
        if (selected == null || (selected != null && selectedCategoryId == null) || selected.getId() != selectedCategoryId.longValue()) {
            if (selected != null) {
                selectedCategoryId = selected.getId();
            }

            int p = categorySpinner.getSelectedItemPosition();

            int index = 0;
            for (ScheduleSettings set : categoriesList) {
                if (set.getId() == selectedCategoryId.longValue()) {
                    if (p != index) {
                        categorySpinnerEvents = 0;
                        setSpinnerSelection(categorySpinner, index);
                    }
                    break;
                }
                index++;
            }
        }
    }

    /**
     * Activity.runOnUiThread runs the action at once on the main thread and posts it otherwise, so
     * this works from either thread.
     */
    public void setSpinnerAdapter(final Spinner spinner, final ArrayAdapter<ScheduleSettings> adapter) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spinner.setAdapter(adapter);
            }
        });
    }

    public void setSpinnerSelection(final Spinner spinner, final int index) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passing true animates the change; the resulting selection callback is ignored
                // because the caller reset the counter first.
                spinner.setSelection(index, true);
            }
        });

    }

    /**
     * Raw AsyncTask: the background step rebuilds summary and dailySummaries, and onSearchDone
     * pushes them into the adapters on the main thread.
     */
    public class SearchTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return searchInBackground(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onSearchDone((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean searchInBackground(Object... params) {
            boolean result = true;
            try {
                // Writes the shared fields from the background thread; they are only read again in
                // onSearchDone or by a later export.
                summary = loadSummary();
                dailySummaries = summary.getDailySummaries();
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failure is reported as false, but onSearchDone does not branch on it and
                // refreshes the views from whatever the fields hold.
                result = false;
            }

            return result;
        }

        protected void onSearchDone(Boolean result) {
            try {
                updateDateLabels();

                // buildSummary never returns null, so after a failed query the adapters show an
                // empty or partly filled summary.
                if (summary != null && dailySummaries != null) {
                    summaryAdapter.setSummary(summary);
                    summaryAdapter.notifyDataSetChanged();

                    // The calendar is redrawn for the month of startDate, starting on day 1, using
                    // the new daily summaries.
                    if (monthlyMode) {
                        Calendar calendar = Calendar.getInstance();

                        if (startDate == null) {
                            startDate = calendar.getTime();
                        }

                        calendar.setTime(startDate);
                        calendar.set(Calendar.DAY_OF_MONTH, 1);

                        calendarAdapter.update(calendar, dailySummaries);
                        calendarAdapter.notifyDataSetChanged();
                    } else {

                        sheetsAdapter.setDays(dailySummaries);
                        sheetsAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The indicator is always hidden here, pairing with the showWaiting in refresh.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).hideProgress();
                }
            }
        }
    }

    /**
     * Reads the current fields; the DAOs and categories must already be set by the ensure methods.
     */
    private TimeSummary loadSummary() {
        return buildSummary(parentCategoryId, selectedCategoryId, startDate, endDate);
    }

    /**
     * Builds a WHERE clause from the filters and dates, reads the matching sheets newest day
     * first, and adds each counted sheet into the run totals, its category's TimeSummary and its
     * day's ReportSummary. Merge-day sheets are also grouped per day, and a second pass adds their
     * totals to that day's delay when it has a non-merged sheet with a negative delay. On error
     * the message is shown and the partly built summary is returned.
     */
    private TimeSummary buildSummary(Long parentCategoryId, Long selectedCategoryId, Date startDate, Date endDate) {
        TimeSummary summary = new TimeSummary();
        List<ReportSummary> dailySummaries = summary.getDailySummaries();

        try {
            StringBuilder whereClause = new StringBuilder("");
            String queryClause = "";
            String queryOr = "";

            // With parent 3 this adds "TypeId in (SELECT _id FROM <category table> WHERE
            // ParentID=3)"; with parent 3, category 7 and both dates the full clause is that, "
            // AND TypeId=7", then the two ReferenceDay bounds joined by AND.
            if (parentCategoryId != null && parentCategoryId > 0) {
                whereClause.append(queryClause);

                whereClause.append("TypeId");
                whereClause.append(" in (SELECT _id FROM ");
                whereClause.append(categoryDao.getTableHelper().getTableName());
                whereClause.append(" WHERE ParentID=");
                whereClause.append(parentCategoryId.toString());
                whereClause.append(")");
                queryOr = " AND ";
            } else {
                // A zero id becomes null, so the validCategory test below never matches sheets
                // against the "all" id.
                parentCategoryId = null;
            }

            if (selectedCategoryId != null && selectedCategoryId > 0) {
                whereClause.append(queryOr);
                whereClause.append("TypeId");
                whereClause.append("=");
                whereClause.append(selectedCategoryId.toString());
                queryOr = " AND ";
            } else {
                selectedCategoryId = null;
            }

            // The checks read the fields while the values appended are the parameters; loadSummary
            // passes the fields, so the two agree.
            if (this.startDate != null) {
                whereClause.append(queryOr);
                whereClause.append("(");
                // Date.getTime gives epoch milliseconds, so ReferenceDay is compared as a stored
                // millisecond number.
                whereClause.append("ReferenceDay").append(">=").append(startDate.getTime());
                whereClause.append(")");
                queryOr = " AND ";
            }

            if (this.endDate != null) {
                whereClause.append(queryOr);
                whereClause.append("(");
                whereClause.append("ReferenceDay").append("<=").append(endDate.getTime());
                whereClause.append(")");
            }

            StringBuilder query = new StringBuilder("SELECT * FROM ").append(reportDao.getTableHelper().getTableName());

            if (!TextUtils.isEmpty(whereClause.toString())) {
                query.append(" WHERE ").append(whereClause.toString());
            }

            query.append(" ORDER BY ReferenceDay desc, SheetStarted asc");

            // The clause holds only numbers built from Long and long values, so the query is run
            // without bind arguments.
            sheetList = reportDao.asList(reportDao.getDbHelper(getActivity()).getReadableDatabase().rawQuery(query.toString(), null));
            List<ReportSummary> mergedDaily = summary.getDailyMergeSummaries();

            for (TimeSheet sheet : sheetList) {
                Long type_id = sheet.getTypeId();

                Date date = sheet.getReferenceDay();
                ScheduleSettings set = ListQuery.from(categories).where("getId", ListQuery.value(type_id)).first();
                // Sheets whose ReferenceDay values are equal share one ReportSummary; the first
                // sheet of a day creates it.
                ReportSummary summ = ListQuery.from(dailySummaries).where("getReferenceDay", ListQuery.value(date)).first();
                TimeSummary typeSumm = summary.getTypeSummary(type_id);

                if (typeSumm == null) {
                    typeSumm = new TimeSummary();
                    if (set != null) typeSumm.SummaryTitle = set.getDescription();
                }

                // A new day starts with every total at zero and is added to dailySummaries only
                // once, when its reference day is first set below.
                if (summ == null) {
                    summ = new ReportSummary();
                    summ.setReportTotal(0);
                    summ.setPauseTotal(0);
                    summ.setDelayTotal(0);
                    summ.setDayReal(0);
                    summ.setReportsCompleted(0);
                }

                List<TimeSheet> sheets = summ.getReports();

                if (sheets == null) {
                    sheets = new ArrayList<>();
                }

                ReportSummary mergedDailySumm = ListQuery.from(mergedDaily).where("getReferenceDay", ListQuery.value(date)).first();

                if (mergedDailySumm == null) {
                    mergedDailySumm = new ReportSummary();
                    mergedDailySumm.setReportTotal(0);
                    mergedDailySumm.setDelayTotal(0);
                    mergedDailySumm.setDayReal(0);
                    mergedDailySumm.setReportsCompleted(0);
                }

                List<TimeSheet> mergedDailySheets = mergedDailySumm.getReports();

                if (mergedDailySheets == null) {
                    mergedDailySheets = new ArrayList<>();
                }

                // A sheet counts toward totals when its category is flagged for totals, or when
                // its type id equals the chosen parent or category id.
                boolean validCategory = (set != null && set.getUseForTotalTimes());

                validCategory = validCategory ||
                        (parentCategoryId != null && parentCategoryId.longValue() == sheet.getTypeId()) ||
                        (selectedCategoryId != null && selectedCategoryId.longValue() == sheet.getTypeId());

                if (validCategory) {
                    if (sheet.getSheetTotal() != null) {
                        summary.TimeTotal += sheet.getSheetTotal();
                        typeSumm.TimeTotal += sheet.getSheetTotal();
                        summ.setReportTotal(summ.getReportTotal() + sheet.getSheetTotal());

                        // Non-default merge-day sheets with a total are collected per day, but
                        // only when no single category is selected.
                        if (set.getMergeDay()) {
                            if (!set.getIsDefault()) {
                                if (selectedCategoryId == null) {
                                    mergedDailySheets.add(sheet);
                                    mergedDailySumm.setReports(mergedDailySheets);

                                    if (mergedDailySumm.getReferenceDay() == null) {
                                        mergedDailySumm.setReferenceDay(date);
                                        mergedDaily.add(mergedDailySumm);
                                    }
                                }
                            }
                        }
                    }

                    if (sheet.getReferenceDayTotal() != null) {
                        Integer totalDelay = sheet.getReferenceDayTotal();
                        summary.TimeTotalDelay += totalDelay;
                        typeSumm.TimeTotalDelay += totalDelay;

                        // Positive delays add to excess, zero and negative ones to deficiencies,
                        // so deficiencies never rise above 0; delays of +15 and -30 give excess
                        // 15, deficiencies -30 and a delay total of -15.
                        if (totalDelay > 0) {
                            summary.TimeTotalExcess += totalDelay;
                            typeSumm.TimeTotalExcess += totalDelay;
                        } else {
                            summary.TimeTotalDeficiencies += totalDelay;
                            typeSumm.TimeTotalDeficiencies += totalDelay;
                        }

                        int delayTotal = summ.getDelayTotal();
                        summ.setDelayTotal(delayTotal + totalDelay);
                    }

                    if (sheet.getReferenceDayReal() != null) {
                        summary.TimeTotalReal += sheet.getReferenceDayReal();
                        typeSumm.TimeTotalReal += sheet.getReferenceDayReal();
                        summ.setDayReal(summ.getDayReal() + sheet.getReferenceDayReal());
                    } else if (set.getDefaultDayForced() && sheet.getSheetTotal() != null) {
                        summary.TimeTotalReal += sheet.getSheetTotal();
                        typeSumm.TimeTotalReal += sheet.getSheetTotal();
                        summ.setDayReal(summ.getDayReal() + sheet.getSheetTotal());
                    }

                    if (sheet.getPauseTotal() != null) {
                        summary.TimeTotalPause += sheet.getPauseTotal();
                        typeSumm.TimeTotalPause += sheet.getPauseTotal();
                        summ.setPauseTotal(summ.getPauseTotal() + sheet.getPauseTotal());
                    }

                    // A merge-day sheet counts as a report only when it is the first sheet seen
                    // for its day, since the day list is still empty then.
                    if (!set.getMergeDay() || (set.getMergeDay() && sheets.size() == 0)) {
                        summary.ReportsCount += 1;
                        typeSumm.ReportsCount += 1;

                        if (sheet.getSheetTotal() != null) {
                            summary.ReportCompleted += 1;
                            typeSumm.ReportCompleted += 1;

                            // Marks the day as having at least one completed counted report.
                            summ.setUsedForTotalDays(true);

                            int completed = summ.getReportsCompleted();
                            summ.setReportsCompleted(completed + 1);
                        }
                    }

                }

                // Every sheet is attached to its day, counted or not, so lists and the export show
                // it even when it adds nothing to the totals.
                sheets.add(sheet);
                summ.setReports(sheets);

                if (summ.getReferenceDay() == null) {
                    summ.setReferenceDay(date);
                    dailySummaries.add(summ);
                }

                summary.setTypeSummary(type_id, typeSumm);
            }

            // For a day whose normal sheet has delay -60 and whose merge-day sheet totals 120, the
            // run delay grows by 120 and the day delay goes from -60 to 60; excess and
            // deficiencies are not changed in this pass.
            for (ReportSummary mergedSumm : mergedDaily) {
                ReportSummary summ = ListQuery.from(dailySummaries).where("getReferenceDay", ListQuery.value(mergedSumm.getReferenceDay())).first();

                if (summ != null) {
                    List<TimeSheet> sheets = summ.getReports();

                    boolean hasNegativeDelay = false;
                    for (TimeSheet s : sheets) {
                        ScheduleSettings set = ListQuery.from(categories).where("getId", ListQuery.value(s.getTypeId())).first();

                        if (set != null && !set.getMergeDay() &&
                                s.getReferenceDayTotal() != null &&
                                s.getReferenceDayTotal() < 0) {
                            hasNegativeDelay = true;
                            break;
                        }
                    }

                    if (hasNegativeDelay) {
                        List<TimeSheet> mergedSheets = mergedSumm.getReports();

                        for (TimeSheet s : mergedSheets) {
                            // Merged sheets were collected only with a non-null sheet total, so
                            // unboxing here finds a value.
                            summary.TimeTotalDelay += s.getSheetTotal();

                            int delayTotal = summ.getDelayTotal();
                            summ.setDelayTotal(delayTotal + s.getSheetTotal());
                        }
                    }
                }
            }

            summary.setDailySummaries(dailySummaries);

            summary.setDailyMergeSummaries(mergedDaily);

        } catch (Exception ex) {
            ex.printStackTrace();
            // The exception message is shown, and the summary keeps whatever was added before the
            // failure.
            TimeFormat.showMessage(getActivity(), ex.getMessage());
        }

        return summary;
    }

    /**
     * The summary and daily list are replaced with new, empty objects that the adapters share. A
     * missing start date becomes today at midnight, and the calendar opens on the first of that
     * month.
     */
    public void initAdapters() {
        // Categories must exist before the adapters are built, because the summary and sheet
        // adapters receive the category list.
        ensureDaos();
        ensureCategories();
        ensureParentCategories();

        summary = new TimeSummary();
        summaryAdapter = new SummaryAdapter(getActivity(), summary, categories);

        dailySummaries = new ArrayList<>();
        sheetsAdapter = new SheetListAdapter(getActivity(), dailySummaries, categories);

        Calendar now = Calendar.getInstance();

        // With no start date the search starts today at midnight; the calendar then opens on day 1
        // of that month.
        if (startDate == null) {
            now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            now.set(Calendar.MILLISECOND, 0);
            startDate = now.getTime();
        }

        now.setTime(startDate);
        now.set(Calendar.DAY_OF_MONTH, 1);

        calendarAdapter = new CalendarAdapter(getActivity(), now, dailySummaries);
        weekDayAdapter = new WeekDayAdapter(getActivity());
    }

    /**
     * Built once and cached while non-empty: the parent categories from MainActivity with an "all
     * parents" item (id 0) at the front.
     */
    public void ensureParentCategories() {
        if (parentCategories == null || parentCategories.size() == 0) {
            parentCategories = new ArrayList<>(((MainActivity) getActivity()).getCategories());
            parentCategories = ListQuery.from(parentCategories).where("getIsParent", ListQuery.value(true)).toList();

            ScheduleSettings item = createCategoryItem(true);

            parentCategories.add(0, item);
        }
    }

    /**
     * Cached copy of MainActivity's categories with an "all categories" item (id 0) at index 0; it
     * is reloaded only when empty.
     */
    public void ensureCategories() {
        if (categories == null || categories.size() == 0) {
            categories = new ArrayList<>(((MainActivity) getActivity()).getCategories());

            ScheduleSettings item = allCategoryItem();

            categories.add(0, item);
        }
    }

    public ScheduleSettings allCategoryItem() {
        return createCategoryItem(false);
    }

    /**
     * The id 0 matches the "no filter" meaning in buildSummary and the spinner listeners; ParentID
     * -1 keeps the item out of any getParentID filter, because updateSpinners filters only on
     * positive parent ids.
     */
    public ScheduleSettings createCategoryItem(boolean parent) {
        ScheduleSettings item = new ScheduleSettings();
        item.setId(0L);

        if (parent) {
            item.setDescription(getString(R.string.lblAllParents));
        } else {
            item.setDescription(getString(R.string.lblAllCategories));
        }

        item.setParentID(-1L);
        return item;
    }

    /**
     * Both DAOs come from MainActivity and are fetched once each, so the fragment must be attached
     * the first time this runs.
     */
    private void ensureDaos() {
        ensureSheetDao();
        ensureCategoryDao();
    }

    /**
     * Supplies the report table used for the SELECT in buildSummary.
     */
    public void ensureSheetDao() {
        if (reportDao == null) {
            reportDao = ((MainActivity) getActivity()).getReportTable();
        }
    }

    /**
     * Supplies the category table name used in the parent-filter subquery.
     */
    public void ensureCategoryDao() {
        if (categoryDao == null) {
            categoryDao = ((MainActivity) getActivity()).getCategoryTable();
        }
    }
}
