/*
 * Shows and edits one time sheet for a reference day and a category: day start, pause start, pause
 * end, day end, a note, and totals compared against the category's defaults. Every path ends in
 * refresh(), which runs loadSheet() to choose the sheet from sheetId, or else from referenceDay
 * and typeId, and then updateViews() to fill the cached views. bindViews() has to run before that,
 * as onResume() arranges. Stamp buttons, time and date pickers, the note dialog and the category
 * spinner either change the in-memory sheet or change the lookup keys; save() then recomputes the
 * stored totals, writes the row through the report DAO and refreshes again. The host MainActivity
 * supplies the DAOs, the category list, the progress indicator and help.
 */
package net.dordevex.timeplanner;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import businessLogic.TimeFormat;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dordevex.controls.DatePickerDialog2;
import net.dordevex.controls.TimePickerDialog2;

import unnamed.AlertBox;
import unnamed.DateAdder;
import unnamed.DateTimePickerListener;
import unnamed.DateUnit;
import unnamed.DateValue;
import unnamed.ListQuery;
import unnamed.MutableDateTime;
import unnamed.ReportDao;
import unnamed.ScheduleSettings;
import unnamed.SortOrder;
import unnamed.SummaryDao;
import unnamed.TimeSheet;

public class TimeReportFragment extends Fragment {
    /**
     * Used as the help key when the first refresh shows help. It has the same value that
     * onResume() writes as the activity's current screen name.
     */
    public static final String timeReportDetailName = MainActivity.Screen.TimeReportDetail.name();
    // reflective handle to the support Fragment's child fragment manager, cleared on detach
    private static final Field childFragmentManagerField;

    static {
        // If the lookup fails, the handle stays null and onDetach() skips clearing the field.
        Field f = null;
        try {
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e("TR_GetDeclaredField", "Error getting mChildFragmentManager field", e);
        }
        childFragmentManagerField = f;
    }
    /**
     * Only stored by setListener(); the interface declares no methods.
     */
    TimeReportListener listener;
    /**
     * Category list shown in the spinner. It is filled lazily from the activity by loadTypes() or
     * updateSpinner() when it is null or empty.
     */
    public List<ScheduleSettings> typeList;
    /**
     * Lookup keys for loadSheet(). A sheetId of 0 or null means "find by referenceDay and typeId",
     * so every navigation or category change resets it to 0L before refreshing.
     */
    public Long sheetId;
    public Date referenceDay;
    public Long typeId;
    public String pendingTitle = null;
    ImageButton prevDayButton, nextDayButton;
    private boolean firstLoad = true;
    private View rootView;
    // dao
    private ReportDao sheetDao;
    /**
     * Both DAOs are fetched lazily from the activity by ensureSheetDao() and ensureTypeDao().
     */
    private SummaryDao typeDao;
    // current object
    private TimeSheet sheet;
    /**
     * Cached category of the current sheet, set by findType(). updateViews() and save() read its
     * default start, pause and length values.
     */
    private ScheduleSettings type;
    /**
     * Date listener keyed on selectedValue. Only the reference-day button is handled: it builds
     * midnight of the picked day, drops sheetId and reloads, so the sheet for that day and
     * category is found or created.
     */
    DateTimePickerListener dateSetListener = new DateTimePickerListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            switch (this.selectedValue) {
                case R.id.btReferenceDay: {
                    Calendar c = Calendar.getInstance();
                    c.set(year, month, day, 0, 0, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    Date dt = c.getTime();
                    if (referenceDay != dt) {
                        sheetId = 0L;
                        referenceDay = dt;
                        refresh();
                    }
                }
                break;
            }
        }
    };
    /**
     * View references are cached by bindViews() and are null until it has run against a non-null
     * rootView.
     */
    private TextView dayStartView, pauseStartView, pauseEndView, dayEndView;
    private TextView pauseStartDateView, pauseEndDateView, dayEndDateView;
    private TextView dayStartPrevView, pauseStartPrevView, pauseEndPrevView, dayEndPrevView;
    private TextView dailyTotalView, totalView, pauseTotalView;
    private TextView dailyTotalPrevView, totalPrevView, pauseTotalPrevView;
    private TextView noteView, noteLabelView;
    private ImageView noteImageView;
    private Spinner typeSpinner;
    private Button dayStartButton, pauseStartButton, pauseEndButton, dayEndButton, referenceDayButton;
    private final String logTag = this.getClass().getSimpleName();
    // delegates
    AdapterView.OnItemSelectedListener typeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            ScheduleSettings st = (ScheduleSettings) parent.getItemAtPosition(pos);
            // The first callback after selectionCount is reset to 0 is ignored. That callback
            // comes from updateSpinner()'s own setSelection() and must not trigger a reload. Later
            // user picks with a different id drop sheetId, reload for the new category, and pass a
            // positive id on to the activity.
            if (selectionCount >= 1 && st != null) {
                if (typeId == null || typeId != st.getId()) {
                    sheetId = 0L;
                    typeId = st.getId();
                    refresh();
                    if (typeId != null && typeId > 0) {
                        ((MainActivity) getActivity()).setSelectedCategoryId(typeId);
                    }
                }
            }
            selectionCount++;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    private int selectionCount = 0;
    /**
     * Time listener for the shared picker interface. selectedValue tells applyTime() which of the
     * four sheet times to overwrite.
     */
    DateTimePickerListener timeSetListener = new DateTimePickerListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            applyTime();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEUTRAL:
                    // The neutral button clears the calendar, so applyTime() writes null into the
                    // selected field and save() stores it empty.
                    this.calendar = null;
                    this.applyTime();
                    break;
            }
        }

        // Converts the picker calendar to a Date, or null when it was cleared, and assigns it to
        // the field chosen by selectedValue. Unknown ids assign nothing but still save.
        public void applyTime() {
            Date dt = null;
            if (this.calendar != null) {
                dt = this.calendar.getTime();
            }
            // apply time to entity
            switch (this.selectedValue) {
                case R.id.tvDayStart:
                    sheet.setSheetStarted(dt);
                    break;
                case R.id.tvPauseStart:
                    sheet.setPauseStarted(dt);
                    break;
                case R.id.tvPauseEnd:
                    sheet.setPauseFinished(dt);
                    break;
                case R.id.tvDayEnd:
                    sheet.setSheetFinished(dt);
                    break;
            }
            save();
        }
    };
    /**
     * Routes every click on the form. The bt* buttons stamp the current clock time into a field
     * and save at once. The tv* labels open a time picker seeded with the stored value. The note
     * views open the note dialog.
     */
    View.OnClickListener fieldClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                if (sheet == null) {
                    loadSheet();
                }
                // Default for every case: the current hour and minute placed on the reference day,
                // seconds zeroed by parseTime().
                Date dt = parseTime(null);
                Calendar c = Calendar.getInstance();
                switch (v.getId()) {
                    case R.id.btReferenceDay:
                        showDatePicker(referenceDay, R.id.btReferenceDay, "");
                        break;
                    // Stamping keeps the date of an existing day start and replaces only hour and
                    // minute with the current ones. Without a stored value, it uses now on the
                    // reference day.
                    case R.id.btDayStart: {
                        Date sheetStarted = sheet.getSheetStarted();
                        if (sheetStarted != null) {
                            Calendar n = Calendar.getInstance();
                            n.setTimeInMillis(sheetStarted.getTime());
                            n.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
                            n.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
                            dt = n.getTime();
                        }
                        sheet.setSheetStarted(dt);
                        save();
                    }
                    break;
                    // Seeds the picker with the stored start, or now on the reference day. The
                    // button's text becomes the dialog's second label.
                    case R.id.tvDayStart:
                        Date sheetStarted = sheet.getSheetStarted();
                        if (sheetStarted != null) {
                            dt = sheetStarted;
                        }
                        showTimePicker(dt, v.getId(), dayStartButton.getText().toString());
                        break;
                    case R.id.btPauseStart: {
                        Date pauseStarted = sheet.getPauseStarted();
                        if (pauseStarted != null) {
                            Calendar n = Calendar.getInstance();
                            n.setTimeInMillis(pauseStarted.getTime());
                            n.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
                            n.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
                            dt = n.getTime();
                        }
                        // A stamped pause start earlier than the day start is moved forward by
                        // plusDays(1) so it stays after the start.
                        Date previousTime = sheet.getSheetStarted();
                        if (previousTime != null && previousTime.after(dt)) {
                            dt = new MutableDateTime(dt).plusDays(1).toDate();
                        }
                        sheet.setPauseStarted(dt);
                        save();
                    }
                    break;
                    case R.id.tvPauseStart:
                        Date pauseStarted = sheet.getPauseStarted();
                        if (pauseStarted != null) {
                            dt = pauseStarted;
                        }
                        showTimePicker(dt, v.getId(), pauseStartButton.getText().toString());
                        break;
                    case R.id.btPauseEnd: {
                        Date pauseFinished = sheet.getPauseFinished();
                        if (pauseFinished != null) {
                            Calendar n = Calendar.getInstance();
                            n.setTimeInMillis(pauseFinished.getTime());
                            n.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
                            n.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
                            dt = n.getTime();
                        }
                        // The comparison point falls back from pause start to day start. Example:
                        // day started at 22:00 on the 5th and no pause start is set; stamping
                        // 00:40 first gives 00:40 on the 5th, which is earlier, so it moves to
                        // 00:40 on the 6th.
                        Date previousTime = sheet.getPauseStarted();
                        if (previousTime == null) {
                            previousTime = sheet.getSheetStarted();
                        }
                        if (previousTime != null && previousTime.after(dt)) {
                            dt = new MutableDateTime(dt).plusDays(1).toDate();
                        }
                        sheet.setPauseFinished(dt);
                        save();
                    }
                    break;
                    case R.id.tvPauseEnd:
                        Date pauseFinished = sheet.getPauseFinished();
                        if (pauseFinished != null) {
                            dt = pauseFinished;
                        }
                        showTimePicker(dt, v.getId(), pauseEndButton.getText().toString());
                        break;
                    case R.id.btDayEnd: {
                        Date sheetFinished = sheet.getSheetFinished();
                        if (sheetFinished != null) {
                            Calendar n = Calendar.getInstance();
                            n.setTimeInMillis(sheetFinished.getTime());
                            n.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
                            n.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
                            dt = n.getTime();
                        }
                        // Day end is compared with the latest earlier value present, checked in
                        // the order pause end, pause start, day start, and moves one day forward
                        // when it falls before it.
                        Date previousTime = sheet.getPauseFinished();
                        if (previousTime == null) {
                            previousTime = sheet.getPauseStarted();
                        }
                        if (previousTime == null) {
                            previousTime = sheet.getSheetStarted();
                        }
                        if (previousTime != null && previousTime.after(dt)) {
                            dt = new MutableDateTime(dt).plusDays(1).toDate();
                        }
                        sheet.setSheetFinished(dt);
                        save();
                    }
                    break;
                    case R.id.tvDayEnd:
                        Date sheetFinished = sheet.getSheetFinished();
                        if (sheetFinished != null) {
                            dt = sheetFinished;
                        }
                        showTimePicker(dt, v.getId(), dayEndButton.getText().toString());
                        break;
                    case R.id.tvNoteLabel:
                    case R.id.ivNoteBottomImage:
                    case R.id.tvNote:
                        showNoteDialog();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Empty public constructor, as the framework needs for recreating fragments.
     */
    public TimeReportFragment() {
    }

    public void setListener(TimeReportListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the lookup keys straight into the fields; nothing is put into the arguments bundle.
     */
    public void setValues(Long sheetId, Long typeId, Date referenceDay) {
        this.sheetId = sheetId;
        this.referenceDay = referenceDay;
        this.typeId = typeId;
    }

    /**
     * Creates the fragment and sets its three lookup keys. Null or 0 for sheetId makes loadSheet()
     * search by day and category instead.
     */
    public static TimeReportFragment newInstance(Long sheetId, Long typeId, Date referenceDay) {
        TimeReportFragment f = new TimeReportFragment();
        f.setValues(sheetId, typeId, referenceDay);
        return f;
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // After detach, sets the child manager field of this instance to null by reflection. A
        // failure there is only logged.
        if (childFragmentManagerField != null) {
            try {
                childFragmentManagerField.set(this, null);

            } catch (Exception e) {
                Log.e("TimeReport_Detach", "Error setting mChildFragmentManager field", e);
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
        // Writes one fixed string entry before delegating, so the saved-state bundle is never
        // empty.
        String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
        String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
        outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework would not call onCreateOptionsMenu() and the delete
        // action would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_time_report, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {

        // Order matters: categories and DAOs first, then view references, then refresh(), whose
        // updateViews() writes into those views. Any exception is only printed, and
        // super.onResume() still runs.
        try {
            ((MainActivity) getActivity()).showWaiting();
            ((MainActivity) getActivity()).currentScreenName = MainActivity.Screen.TimeReportDetail.name();

            // load objects
            this.loadTypes();
            this.bindViews();
            // load data and render form
            this.refresh();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.time_sheet, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // If the nav drawer is open, hide action items related to the content view
        boolean drawerOpen = ((MainActivity) getActivity()).isDrawerOpen();
        menu.findItem(R.id.root_menu).setVisible(!drawerOpen);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item id, so the event counts as handled even for items not listed
        // here.
        super.onOptionsItemSelected(item);
        // handle sub-menu actions
        switch (item.getItemId()) {
            case R.id.action_deleteReport:
                this.confirmDelete();
                break;
        }
        return true;
    }

    /**
     * Does nothing until a sheet is loaded. The title shows the sheet's reference day as year,
     * short month and day. Confirming deletes the row by id; on success, sheetId is dropped and
     * refresh() finds another sheet for the same day and category or builds a blank one.
     */
    private void confirmDelete() {
        if (this.sheet != null) {
            String panelMessage = "", title = "";
            Date dt = this.sheet.getReferenceDay();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy MMM dd");
            String referenceDay = sdf.format(dt);
            title = getString(R.string.alert_Report_DeleteTitle) + " " + referenceDay;
            panelMessage = getString(R.string.alert_Report_DeleteMessage);
            AlertBox ab = new AlertBox(getActivity());
            ab.showMessage(title, panelMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    boolean ok;
                    ok = sheetDao.delete(sheet.getId()) > 0;
                    if (ok) {
                        sheetId = 0L;
                        refresh();
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
    }

    public void loadTypes() {
        ensureDaos();
        // Reuses an already filled list. Otherwise it takes the activity's categories field, which
        // may itself be empty, in which case updateSpinner() tries again.
        if (typeList == null || typeList.size() == 0) {
            typeList = ((MainActivity) getActivity()).categories;
        }
    }

    /**
     * Caches every form view and attaches the click listeners. Nothing happens before
     * onCreateView() has set rootView.
     */
    private void bindViews() {
        // cache view references.
        if (rootView != null) {
            View v = rootView;
            pauseStartDateView = (TextView) v.findViewById(R.id.tvPauseStartDate);
            pauseEndDateView = (TextView) v.findViewById(R.id.tvPauseEndDate);
            dayEndDateView = (TextView) v.findViewById(R.id.tvDayEndDate);

            referenceDayButton = (Button) v.findViewById(R.id.btReferenceDay);
            referenceDayButton.setOnClickListener(fieldClickListener);

            prevDayButton = (ImageButton) v.findViewById(R.id.ibPrev);
            prevDayButton.setOnClickListener(prevDayListener);

            nextDayButton = (ImageButton) v.findViewById(R.id.ibNext);
            nextDayButton.setOnClickListener(nextDayListener);

            typeSpinner = (Spinner) v.findViewById(R.id.spCategory);
            typeSpinner.setOnItemSelectedListener(typeSelectedListener);
            // labels
            dayStartView = (TextView) v.findViewById(R.id.tvDayStart);
            dayStartView.setOnClickListener(fieldClickListener);
            dayStartButton = (Button) v.findViewById(R.id.btDayStart);
            dayStartButton.setOnClickListener(fieldClickListener);
            pauseStartView = (TextView) v.findViewById(R.id.tvPauseStart);
            pauseStartView.setOnClickListener(fieldClickListener);
            pauseStartButton = (Button) v.findViewById(R.id.btPauseStart);
            pauseStartButton.setOnClickListener(fieldClickListener);
            pauseEndView = (TextView) v.findViewById(R.id.tvPauseEnd);
            pauseEndView.setOnClickListener(fieldClickListener);
            pauseEndButton = (Button) v.findViewById(R.id.btPauseEnd);
            pauseEndButton.setOnClickListener(fieldClickListener);
            dayEndView = (TextView) v.findViewById(R.id.tvDayEnd);
            dayEndView.setOnClickListener(fieldClickListener);
            dayEndButton = (Button) v.findViewById(R.id.btDayEnd);
            dayEndButton.setOnClickListener(fieldClickListener);
            // labels behind
            pauseEndPrevView = (TextView) v.findViewById(R.id.tvPauseEndPrev);
            dayStartPrevView = (TextView) v.findViewById(R.id.tvDayStartPrev);
            pauseStartPrevView = (TextView) v.findViewById(R.id.tvPauseStartPrev);
            dayEndPrevView = (TextView) v.findViewById(R.id.tvDayEndPrev);

            totalPrevView = (TextView) v.findViewById(R.id.tvTotal_Prev);
            dailyTotalPrevView = (TextView) v.findViewById(R.id.tvDailyTotal_Prev);
            pauseTotalPrevView = (TextView) v.findViewById(R.id.tvPauseTotal_Prev);

            totalView = (TextView) v.findViewById(R.id.tvTotal);
            dailyTotalView = (TextView) v.findViewById(R.id.tvDailyTotal);
            pauseTotalView = (TextView) v.findViewById(R.id.tvPauseTotal);

            noteView = (TextView) v.findViewById(R.id.tvNote);
            noteView.setOnClickListener(fieldClickListener);
            noteLabelView = (TextView) v.findViewById(R.id.tvNoteLabel);
            noteLabelView.setOnClickListener(fieldClickListener);
            noteImageView = (ImageView) v.findViewById(R.id.ivNoteBottomImage);
            noteImageView.setOnClickListener(fieldClickListener);

        }
    }

    public interface TimeReportListener {
    }

    /**
     * Moves the reference day one calendar day back and drops sheetId, so refresh() loads or
     * creates that day's sheet for the same category. It does nothing while referenceDay is null.
     */
    View.OnClickListener prevDayListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (referenceDay != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(referenceDay);
                cal.add(Calendar.DAY_OF_YEAR, -1);
                referenceDay = cal.getTime();
                sheetId = 0L;
                refresh();
            }
        }
    };

    View.OnClickListener nextDayListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (referenceDay != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(referenceDay);
                cal.add(Calendar.DAY_OF_YEAR, 1);
                referenceDay = cal.getTime();
                sheetId = 0L;
                refresh();
            }
        }
    };

    /**
     * Opens the custom date dialog on the given day, or on referenceDay when day is null. buttonId
     * and buttonText are accepted but not used here.
     */
    private void showDatePicker(Date day, int buttonId, String buttonText) {
        if (day == null) {
            day = this.referenceDay;
        }
        Calendar n = Calendar.getInstance();
        n.setTime(day);
        DatePickerDialog2.DatePickerDialogListener dateListener =
                new DatePickerDialog2.DatePickerDialogListener() {
                    @Override
                    public void onDateSet(net.dordevex.controls.DatePicker view, int year, int month, int day) {
                        // Same handling as dateSetListener: midnight of the picked day becomes
                        // referenceDay, and sheetId is reset so the sheet is looked up by day and
                        // category.
                        Calendar c = Calendar.getInstance();
                        c.set(year, month, day, 0, 0, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        Date dt = c.getTime();
                        if (referenceDay != dt) {
                            sheetId = 0L;
                            referenceDay = dt;
                            refresh();
                        }
                    }
                };
        DatePickerDialog2 dateDialog =
                new DatePickerDialog2(getContext(), dateListener, n.get(Calendar.YEAR), n.get(Calendar.MONTH), n.get(Calendar.DAY_OF_MONTH), true);
        dateDialog.show();
        // The background is set after show(). A missing drawable is only printed, and the dialog
        // stays usable.
        try {
            // get colored-frame-less background
            Drawable d = ContextCompat.getDrawable(getActivity(), R.drawable.background_rounded_transparent);
            dateDialog.getWindow().setBackgroundDrawable(d);
        } catch (Resources.NotFoundException nf) {
            nf.printStackTrace();
        }
    }

    /**
     * Opens the time dialog for one of the four times. With no value, it starts at now on the
     * reference day. The chosen listener writes the Date handed back by the dialog into the
     * matching sheet field and saves. Unknown ids get a null listener.
     */
    public void showTimePicker(Date timeInHM, int buttonId, String buttonText) {
        if (timeInHM == null) {
            timeInHM = parseTime(null);
        }
        TimePickerDialog2.OnTimeSetListener timeSetListener;
        String cleanText = null;
        // Only the day-start dialog gets no clean label; the other three receive the clean text.
        if (buttonId != R.id.tvDayStart) {
            cleanText = getString(R.string.alert_dialog_clean);
        }
        switch (buttonId) {
            case R.id.tvDayStart:
                timeSetListener = new TimePickerDialog2.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(net.dordevex.controls.TimePicker timePicker, int hourOfDay, int minute, Date timeInHM) {
                        sheet.setSheetStarted(timeInHM);
                        save();
                    }
                };
                break;
            case R.id.tvPauseStart:
                timeSetListener = new TimePickerDialog2.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(net.dordevex.controls.TimePicker timePicker, int hourOfDay, int minute, Date timeInHM) {
                        sheet.setPauseStarted(timeInHM);
                        save();
                    }
                };
                break;
            case R.id.tvPauseEnd:
                timeSetListener = new TimePickerDialog2.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(net.dordevex.controls.TimePicker timePicker, int hourOfDay, int minute, Date timeInHM) {
                        sheet.setPauseFinished(timeInHM);
                        save();
                    }
                };
                break;
            case R.id.tvDayEnd:
                timeSetListener = new TimePickerDialog2.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(net.dordevex.controls.TimePicker timePicker, int hourOfDay, int minute, Date timeInHM) {
                        sheet.setSheetFinished(timeInHM);
                        save();
                    }
                };
                break;
            default:
                timeSetListener = null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(timeInHM);
        TimePickerDialog2 timeDialog =
                new TimePickerDialog2(getContext(), timeSetListener, c, buttonId != R.id.tvDayStart, true, cleanText);
        // The dialog title is the current category's description, so type must be loaded, which
        // loadSheet() does through getCurrentType().
        String title = type.getDescription();
        timeDialog.setLabels(title, buttonText, null, null);
        timeDialog.show();
        try {
            // get colored-frame-less background
            Drawable d = ContextCompat.getDrawable(getActivity(), R.drawable.background_rounded_transparent);
            timeDialog.getWindow().setBackgroundDrawable(d);
        } catch (Resources.NotFoundException nf) {
            nf.printStackTrace();
        }
    }

    /**
     * Edits the note of the loaded sheet. The title combines the note label, the category and the
     * reference day. Confirm stores the typed text, the neutral clean button stores an empty
     * string, and cancel changes nothing. Each save re-renders the form.
     */
    private void showNoteDialog() {
        if (this.sheet != null) {
            String panelMessage = "", title = "";
            Date dt = this.sheet.getReferenceDay();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy MMM dd");
            String referenceDay = sdf.format(dt);
            title = getString(R.string.Note) + " " + type.getDescription() + "\n" + referenceDay;
            String defaultText = this.sheet.getNote();
            AlertBox alertBox = new AlertBox(getActivity());
            alertBox.neutralLabel = getString(R.string.alert_dialog_clean);
            android.app.AlertDialog dialogBox = alertBox.showInputDialog(title, null, defaultText,
                    // positive
                    new AlertBox.InputListener() {
                        @Override
                        public void onInput(String value) {
                            sheet.setNote(value);
                            save();
                        }
                    },
                    // negative
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cancelled
                        }
                    },
                    // neutral
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sheet.setNote("");
                            save();
                        }
                    }
            );
            try {
                // get colored-frame-less background
                Drawable d = ContextCompat.getDrawable(getActivity(), R.drawable.background_rounded_transparent);
                dialogBox.getWindow().setBackgroundDrawable(d);
            } catch (Resources.NotFoundException nf) {
                nf.printStackTrace();
            }
        }
    }

    /**
     * Reloads the sheet and redraws. The finally block hides progress even when loading fails. The
     * help screen is shown once per fragment instance, on the first refresh that finds an
     * activity.
     */
    public void refresh() {
        try {
            ((MainActivity) getActivity()).showWaiting();
            loadSheet();
            updateViews();

        } catch (Exception ex) {
            ex.printStackTrace();
            // The finally block still runs after this return, so progress is hidden and firstLoad
            // is cleared.
            return;
        } finally {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).hideProgress();

                if (firstLoad) {
                    ((MainActivity) getActivity()).reportDetailHelpPosition = 0;
                    ((MainActivity) getActivity()).showHelp(timeReportDetailName);
                }
                firstLoad = false;
            }
        }
    }

    public boolean loadSheet() {
        boolean ok = true;
        ensureDaos();
        try {
            List<TimeSheet> items = null;
            String whereClause = "";
            // Lookup order: an explicit sheetId wins. With no reference day, the search looks for
            // an unfinished sheet started at or after the plusHours(18) point. Otherwise it looks
            // for a sheet matching the day and type. With none of these, no query runs here.
            if (sheetId != null && sheetId > 0) {
                whereClause = "_id = " + sheetId.toString();
            } else if (referenceDay == null) {
                whereClause = "SheetStarted >= " + new MutableDateTime().plusHours(18).getMillis();
                whereClause += " AND SheetFinished IS NULL ";
            } else if (referenceDay != null && typeId != null && typeId > 0) {
                whereClause = "ReferenceDay = " + referenceDay.getTime();
                whereClause += " AND TypeId = " + typeId.toString();
            }
            if (!TextUtils.isEmpty(whereClause)) {
                items = sheetDao.asList(sheetDao.query(whereClause, null));
            }
            // Several matches are possible; the one with the latest SheetStarted is kept.
            if (items != null && items.size() > 0) {
                this.sheet = ListQuery.from(items).orderBy("getSheetStarted", SortOrder.DESC).first();
            } else {
                // Fallback when the first lookup found nothing: today at midnight becomes the
                // reference day, and the activity's default category fills a missing typeId. Then
                // a day-and-category query runs again.
                if (this.referenceDay == null) {
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    this.referenceDay = c.getTime();
                }
                if (typeId == null || typeId == 0) {
                    typeId = ((MainActivity) getActivity()).getDefaultCategoryId();
                }
                whereClause = "";
                if (referenceDay != null && typeId != null && typeId > 0) {
                    whereClause = "ReferenceDay = " + referenceDay.getTime();
                    whereClause += " AND TypeId = " + typeId.toString();
                }
                items = sheetDao.asList(sheetDao.query(whereClause, null));
                if (items != null && items.size() > 0) {
                    this.sheet = ListQuery.from(items).orderBy("getSheetStarted", SortOrder.DESC).first();
                } else {
                    // No stored sheet: a blank one with id 0 is built for the day and category.
                    // save() inserts it later because its id is not positive.
                    this.sheet = new TimeSheet();
                    this.sheet.setId(0L);
                    this.sheet.setReferenceDay(this.referenceDay);
                    this.sheet.setTypeId(this.typeId);
                }
            }
            // The fields are copied back from the chosen sheet, so later refreshes reload exactly
            // this row by id, and the cached type follows its category.
            this.sheetId = sheet.getId();
            this.typeId = sheet.getTypeId();
            this.referenceDay = sheet.getReferenceDay();
            this.getCurrentType();
        } catch (Exception ex) {

            ex.printStackTrace();
            ok = false;
        }
        return ok;
    }

    /**
     * Returns the cached category for typeId, querying the category DAO only when the id changed.
     */
    public ScheduleSettings getCurrentType() {
        return findType(this.typeId);
    }

    public ScheduleSettings findType(Long id) {
        // Queries only for a positive id that differs from the cached type. When the query finds
        // nothing, the previous type stays cached.
        if (id != null && id > 0 && (type == null || id != type.getId())) {

            ensureTypeDao();
            String whereClause = "_Id = " + id;
            List<ScheduleSettings> items = typeDao.asList(typeDao.query(whereClause, null));
            if (items != null && items.size() > 0) {
                this.type = items.get(0);
            }
        }
        return this.type;
    }

    /**
     * Fills the form in two layers. The first is the actual times and totals of the sheet. The
     * second is the "Prev" row of expected values derived from the category defaults, which is
     * shifted by how far the actual times moved. Where an actual time exists next to an expected
     * one, the Prev label shows the signed delta instead of the expected time.
     */
    private void updateViews() {
        this.updateSpinner();
        if (sheet != null) {
            String pausePrevStartString, dayPrevStartString;
            String referenceDayLabel = this.formatReferenceDay(sheet.getReferenceDay());
            this.referenceDayButton.setText(referenceDayLabel);
            String dayStart = TimeFormat.formatTime(getActivity(), sheet.getSheetStarted());
            String pauseStart = TimeFormat.formatTime(getActivity(), sheet.getPauseStarted());
            String pauseEnd = TimeFormat.formatTime(getActivity(), sheet.getPauseFinished());
            String dayEnd = TimeFormat.formatTime(getActivity(), sheet.getSheetFinished());
            this.dayStartView.setText(dayStart);
            this.pauseStartView.setText(pauseStart);
            this.pauseEndView.setText(pauseEnd);
            this.dayEndView.setText(dayEnd);
            this.totalView.setText(TimeFormat.formatMinutes(getActivity(), sheet.getSheetTotal()));
            this.dailyTotalView.setText(TimeFormat.formatMinutes(getActivity(), sheet.getReferenceDayReal()));
            this.pauseTotalView.setText(TimeFormat.formatMinutes(getActivity(), sheet.getPauseTotal()));
            String noteText = sheet.getNote();
            this.noteView.setText(noteText);
            String defaultDayStart = this.type.getDefaultDayStart(referenceDay);
            String defaultPauseStart = this.type.getDefaultPauseStart(referenceDay);
            // When the category has no default start but does have a default length, the actual
            // start is used as the expected start, so expected end and totals can still be
            // derived. The pause follows the same rule.
            if (TimeFormat.isEmptyTime(getActivity(), defaultDayStart) && !TimeFormat.isEmptyTime(getActivity(), this.type.getDefaultDayTime())) {
                if (sheet.getSheetStarted() != null) {
                    defaultDayStart = TimeFormat.formatTime(getActivity(), sheet.getSheetStarted());
                }
            }
            if (TimeFormat.isEmptyTime(getActivity(), defaultPauseStart) && !TimeFormat.isEmptyTime(getActivity(), this.type.getDefaultPauseTime())) {
                if (sheet.getPauseStarted() != null) {
                    defaultPauseStart = TimeFormat.formatTime(getActivity(), sheet.getPauseStarted());
                }
            }
            // Expected pause end is the expected pause start plus the default pause time. Expected
            // day end comes from applyDayTime(), which adds the day time and then the pause time.
            // Either stays null when its default is missing.
            Date defaultPauseEndDate = null;
            if (defaultPauseStart != null) {
                defaultPauseEndDate = parseTime(defaultPauseStart);
                defaultPauseEndDate = applyPauseTime(defaultPauseEndDate);
            }
            Date defaultDayEndDate = null;
            if (defaultDayStart != null) {
                defaultDayEndDate = parseTime(defaultDayStart);
                defaultDayEndDate = applyDayTime(defaultDayEndDate);
            }
            // Expected totals in minutes. Example: 540 minutes from expected start to expected
            // end, less a 60-minute expected pause, gives an expected net total of 480.
            Integer defaultDailyTotal = null;
            if (!TimeFormat.isEmptyTime(getActivity(), defaultDayStart) && defaultDayEndDate != null) {
                defaultDailyTotal = TimeFormat.diffMinutes(parseTime(defaultDayStart).getTime(), defaultDayEndDate.getTime());
            }
            Integer defaultPauseTotal = null;
            if (!TimeFormat.isEmptyTime(getActivity(), defaultPauseStart) && defaultPauseEndDate != null) {
                defaultPauseTotal = TimeFormat.diffMinutes(parseTime(defaultPauseStart).getTime(), defaultPauseEndDate.getTime());
            }
            Integer defaultTotal = defaultDailyTotal;
            if (defaultDailyTotal != null && defaultPauseTotal != null) {
                defaultTotal = defaultDailyTotal - defaultPauseTotal;
            }
            Date prevDailyTotalDate = null, prevPauseTotalDate = null, prevTotalDate = null;
            // Minute counts are turned into Dates so that formatTime() can show them on the Prev
            // total labels. A null total leaves its Date null.
            DateAdder addDate = new DateAdder();
            if (defaultDailyTotal != null) {
                prevDailyTotalDate = addDate.add(DateUnit.minutes(), defaultDailyTotal).toDate();
            }
            if (defaultPauseTotal != null) {
                prevPauseTotalDate = addDate.add(DateUnit.minutes(), defaultPauseTotal).toDate();
            }
            if (defaultTotal != null) {
                prevTotalDate = addDate.add(DateUnit.minutes(), defaultTotal).toDate();
            }
            this.dailyTotalPrevView.setText(TimeFormat.formatTime(getActivity(), prevDailyTotalDate));
            this.pauseTotalPrevView.setText(TimeFormat.formatTime(getActivity(), prevPauseTotalDate));
            this.totalPrevView.setText(TimeFormat.formatTime(getActivity(), prevTotalDate));
            // The start preview shows the expected start only when the category defines one for
            // this day; otherwise it shows the empty time marker.
            if (!TimeFormat.isEmptyTime(getActivity(), this.type.getDefaultDayStart(referenceDay))) {
                dayPrevStartString = defaultDayStart;
                this.dayStartPrevView.setText(dayPrevStartString);
            } else {
                dayPrevStartString = TimeFormat.getEmptyTime(getActivity()); // empty on preview
                this.dayStartPrevView.setText(dayPrevStartString);
            }
            // With both an actual and an expected start, dayStartDelta is the minute difference
            // from expected to actual start. The expected end moves by the same amount, so a late
            // start pushes the expected end later by the same minutes.
            if (!TimeFormat.isEmptyTime(getActivity(), dayStart) && !TimeFormat.isEmptyTime(getActivity(), defaultDayStart)) {
                int dayStartDelta = TimeFormat.diffMinutes(parseTime(defaultDayStart).getTime(), sheet.getSheetStarted().getTime());
                if (defaultDayEndDate != null) {
                    defaultDayEndDate = new Date(TimeFormat.addMinutes(defaultDayEndDate.getTime(), dayStartDelta));
                }
                if (!TimeFormat.isEmptyTime(getActivity(), this.type.getDefaultDayStart(referenceDay))) {
                    dayStartPrevView.setText(TimeFormat.formatDelta(getActivity(), dayStartDelta, true));
                }
                // && binds tighter than ||. The pause shift applies when an expected pause start
                // exists and the day started after it, or when the expected pause end falls after
                // the expected day end. The expected pause start and end are then moved by the
                // start delta.
                if (defaultPauseStart != null &&
                        sheet.getSheetStarted().getTime() > parseTime(defaultPauseStart).getTime() ||
                        defaultPauseEndDate != null &&
                                defaultDayEndDate != null &&
                                defaultPauseEndDate.getTime() > defaultDayEndDate.getTime()) {
                    defaultPauseStart = TimeFormat.formatTime(getActivity(),
                            new Date(TimeFormat.addMinutes(parseTime(defaultPauseStart).getTime(), dayStartDelta)));
                    defaultPauseEndDate = parseTime(defaultPauseStart);
                    defaultPauseEndDate = applyPauseTime(defaultPauseEndDate);
                }
            }
            // The pause preview shows the possibly shifted expected pause start, but only if the
            // category has a default pause start for this day.
            if (!TimeFormat.isEmptyTime(getActivity(), this.type.getDefaultPauseStart(referenceDay))) {
                pausePrevStartString = defaultPauseStart;
                this.pauseStartPrevView.setText(pausePrevStartString);
            } else {
                pausePrevStartString = TimeFormat.getEmptyTime(getActivity()); // empty on preview
                this.pauseStartPrevView.setText(pausePrevStartString);
            }
            // Once a pause has actually started, the expected pause end becomes the actual pause
            // start plus the default pause time. The Prev label shows the pause-start delta.
            if (!TimeFormat.isEmptyTime(getActivity(), pauseStart) && !TimeFormat.isEmptyTime(getActivity(), defaultPauseStart)) {
                int pauseDelta = TimeFormat.diffMinutes(parseTime(defaultPauseStart).getTime(), sheet.getPauseStarted().getTime());
                defaultPauseEndDate = sheet.getPauseStarted();
                defaultPauseEndDate = applyPauseTime(defaultPauseEndDate);
                if (!TimeFormat.isEmptyTime(getActivity(), this.type.getDefaultPauseStart(referenceDay))) {
                    pauseStartPrevView.setText(TimeFormat.formatDelta(getActivity(), pauseDelta, true));
                }
            }
            // Shows the expected pause end as a time. The branch below replaces it with a delta
            // when the pause has both ends.
            this.pauseEndPrevView.setText(TimeFormat.formatTime(getActivity(), defaultPauseEndDate));
            // With an expected pause end, the minutes by which the actual pause end overran it are
            // added to the expected day end and shown as a delta.
            if (!TimeFormat.isEmptyTime(getActivity(), pauseEnd) && !TimeFormat.isEmptyTime(getActivity(), pauseStart)
                    && defaultPauseEndDate != null) {
                int currPauseTotal = TimeFormat.diffMinutes(sheet.getPauseStarted().getTime(), sheet.getPauseFinished().getTime());
                int newPauseTotal = TimeFormat.diffMinutes(defaultPauseEndDate.getTime(), sheet.getPauseFinished().getTime());
                if (defaultDayEndDate != null) {
                    defaultDayEndDate = new Date(TimeFormat.addMinutes(defaultDayEndDate.getTime(), newPauseTotal));
                }
                pauseEndPrevView.setText(
                        TimeFormat.formatDelta(getActivity(), newPauseTotal, true));
            } else if (!TimeFormat.isEmptyTime(getActivity(), pauseEnd) && !TimeFormat.isEmptyTime(getActivity(), pauseStart)) {
                // Without an expected pause end, the whole actual pause length is added to the
                // expected day end instead.
                int currPauseTotal = TimeFormat.diffMinutes(sheet.getPauseStarted().getTime(), sheet.getPauseFinished().getTime());
                if (defaultDayEndDate != null) {
                    defaultDayEndDate = new Date(TimeFormat.addMinutes(defaultDayEndDate.getTime(), currPauseTotal));
                }
            }
            // Shows the expected day end. Once the day has ended, the label is replaced with the
            // delta from the expected to the actual end.
            dayEndPrevView.setText(TimeFormat.formatTime(getActivity(), defaultDayEndDate));
            if (!TimeFormat.isEmptyTime(getActivity(), dayEnd)) {
                if (defaultDayEndDate != null) {
                    int currTotal = TimeFormat.diffMinutes(
                            defaultDayEndDate.getTime(),
                            sheet.getSheetFinished().getTime());
                    dayEndPrevView.setText(
                            TimeFormat.formatDelta(getActivity(), currTotal, true));
                }
            }
            // date visibles: case of pause from past reference date
            DateFormat shortDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
            boolean visible;
            // Pause and end times can fall after midnight. Their date labels appear only when they
            // lie on a different calendar day than the reference day, e.g. a day end at 01:30 the
            // next morning.
            DateValue currentReferenceDay = new DateValue(this.referenceDay);
            // PauseStart
            DateValue currentPauseStartDate = new DateValue(sheet.getPauseStarted());
            visible = (sheet.getPauseStarted() != null && !currentReferenceDay.isSameDay(currentPauseStartDate));
            setDateText(this.pauseStartDateView, visible, currentPauseStartDate, shortDateFormat);
            // PauseEnd
            DateValue currentPauseFinishedDate = new DateValue(sheet.getPauseFinished());
            visible = (sheet.getPauseFinished() != null && !currentReferenceDay.isSameDay(currentPauseFinishedDate));
            setDateText(this.pauseEndDateView, visible, currentPauseFinishedDate, shortDateFormat);
            // DayEnd
            DateValue currentSheetEndDate = new DateValue(sheet.getSheetFinished());
            visible = (sheet.getSheetFinished() != null && !currentReferenceDay.isSameDay(currentSheetEndDate));
            setDateText(this.dayEndDateView, visible, currentSheetEndDate, shortDateFormat);
        }
    }

    /**
     * A visible label gets the date in the given format. A hidden one is emptied and set to GONE,
     * so it takes no layout space.
     */
    public void setDateText(TextView field, boolean visible, DateValue date, DateFormat format) {
        if (visible) {
            String dateLabel = format.format(date.toDate());
            field.setText(dateLabel);
            field.setVisibility(View.VISIBLE);
        } else {
            field.setText("");
            field.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when there is no start or the category has no day time for the reference day.
     * Otherwise it returns start plus day time, plus the pause time when the category has one.
     */
    public Date applyDayTime(Date defaultDayStartDate) {
        Date defaultDayEndDate = null, d = null;
        String dayDefaultTime = this.type.getDefaultDayTime(this.referenceDay, true);
        if (defaultDayStartDate != null && !TimeFormat.isEmptyTime(getActivity(), dayDefaultTime)) {
            d = TimeFormat.addTime(defaultDayStartDate, dayDefaultTime);
        }
        if (d != null) {
            defaultDayEndDate = applyPauseTime(d);
            if (defaultDayEndDate == null) {
                defaultDayEndDate = d;
            }
        }
        return defaultDayEndDate;
    }

    /**
     * Adds the category's default pause time to res. It returns null when res is null or no pause
     * time is defined, and callers treat that null as "no expected value".
     */
    public Date applyPauseTime(Date res) {
        String pauseDefaultTime = this.type.getDefaultPauseTime(this.referenceDay, true);
        if (res != null && !TimeFormat.isEmptyTime(getActivity(), pauseDefaultTime)) {
            res = TimeFormat.addTime(res, pauseDefaultTime);
        } else {
            res = null;
        }
        return res;
    }

    /**
     * Formats with the default locale as weekday, day, short month and year, for the reference-day
     * button.
     */
    private String formatReferenceDay(Date referenceDay) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE dd MMM yyyy");
        return sdf.format(referenceDay);
    }

    /**
     * Recomputes every derived total from the four raw times and the category defaults, writes the
     * row, then refreshes the form. Any validation or storage exception lands in the catch: the
     * user sees the failure message, it is logged, false is returned, and the row is left
     * unwritten.
     */
    private boolean save() {
        boolean ok = true;
        String msg = getString(R.string.SaveOk);
        try {
            // The spinner's current category wins over typeId, so a save stores the sheet under
            // the visible category.
            this.readSelectedTypeId();
            sheet.setTypeId(typeId);
            Integer sheetTotal = null, defaultPauseTotal = null, defaultDailyTotal = null, pauseTotal = null;
            Integer realDayTotal = null, refDayTotal = null;
            // get raw
            Date sheetStarted, sheetFinished;
            sheetStarted = sheet.getSheetStarted();
            Date pauseStarted = sheet.getPauseStarted();
            Date pauseFinished = sheet.getPauseFinished();
            sheetFinished = sheet.getSheetFinished();
            // compute
            // by type for reference
            String dayDefaultStart = this.type.getDefaultDayStart(this.referenceDay);
            String pauseDefaultStart = this.type.getDefaultPauseStart(this.referenceDay);
            // Same fallback as updateViews(): with a default length but no default start, the
            // actual start stands in as the expected start.
            if (TimeFormat.isEmptyTime(getActivity(), dayDefaultStart) && !TimeFormat.isEmptyTime(getActivity(), this.type.getDefaultDayTime())) {
                if (sheetStarted != null) {
                    dayDefaultStart = TimeFormat.formatTime(getActivity(), sheetStarted);
                }
            }
            if (TimeFormat.isEmptyTime(getActivity(), pauseDefaultStart) && !TimeFormat.isEmptyTime(getActivity(), this.type.getDefaultPauseTime())) {
                if (pauseStarted != null) {
                    pauseDefaultStart = TimeFormat.formatTime(getActivity(), pauseStarted);
                }
            }
            // Expected end times are derived exactly as in updateViews(), so stored totals match
            // the Prev row.
            Date defaultPauseEndDate = null;
            if (pauseDefaultStart != null) {
                defaultPauseEndDate = applyPauseTime(parseTime(pauseDefaultStart));
            }
            Date defaultDayEndDate = null;
            if (dayDefaultStart != null) {
                defaultDayEndDate = parseTime(dayDefaultStart);
                defaultDayEndDate = applyDayTime(defaultDayEndDate);
            }

            if (!TimeFormat.isEmptyTime(getActivity(), dayDefaultStart) && defaultDayEndDate != null) {
                defaultDailyTotal = TimeFormat.diffMinutes(parseTime(dayDefaultStart).getTime(), defaultDayEndDate.getTime());
            }
            // The expected pause starts at 0 rather than null, so the forced-pause check below
            // always has a number to compare with.
            defaultPauseTotal = 0;
            if (!TimeFormat.isEmptyTime(getActivity(), pauseDefaultStart) && defaultPauseEndDate != null) {
                defaultPauseTotal = TimeFormat.diffMinutes(parseTime(pauseDefaultStart).getTime(), defaultPauseEndDate.getTime());
            }
            // Rejects a pause that ends before it starts, or that starts or ends before the day
            // start, with a localized message. Otherwise pauseTotal is its length in minutes.
            if (pauseStarted != null && pauseFinished != null) {
                if (pauseStarted.after(pauseFinished) ||
                        sheetStarted != null &&
                                (sheetStarted.after(pauseStarted) || sheetStarted.after(pauseFinished))) {
                    throw new Exception(getString(R.string.PauseInvalidTimes));
                } else {
                    pauseTotal = TimeFormat.diffMinutes(pauseStarted.getTime(), pauseFinished.getTime());
                }
            }
            // check forced
            if (this.type.getDefaultPauseForced(referenceDay)) {
                // With a forced pause, a missing or shorter pause counts as the default. Example:
                // a 30-minute pause against a 60-minute default is stored as 60.
                if (pauseTotal == null || pauseTotal < defaultPauseTotal) {
                    pauseTotal = defaultPauseTotal;
                }
            }
            // A day end before the day start is rejected. realDayTotal keeps the gross length,
            // while sheetTotal has the pause taken off next.
            if (sheetStarted != null && sheetFinished != null) {
                if (sheetStarted.after(sheetFinished)) {
                    throw new Exception(getString(R.string.SheetInvalidTimes));
                } else {
                    realDayTotal = sheetTotal = TimeFormat.diffMinutes(sheetStarted.getTime(), sheetFinished.getTime());
                }
            }
            // Net worked minutes, e.g. 570 gross minus a 60-minute pause gives 510.
            if (sheetTotal != null && pauseTotal != null) {
                sheetTotal = sheetTotal - pauseTotal;
            }
            // Expected gross minutes minus the expected pause gives the expected net time, e.g.
            // 540 − 60 = 480.
            if (defaultDailyTotal != null && defaultPauseTotal != null) {
                defaultDailyTotal = defaultDailyTotal - defaultPauseTotal;
            }
            // With a forced day, a missing or shorter net total is raised to the expected net
            // total.
            if (this.type.getDefaultDayForced(referenceDay)) {
                if (sheetTotal == null || defaultDailyTotal != null && sheetTotal < defaultDailyTotal) {
                    sheetTotal = defaultDailyTotal;
                }
                // overriding start/end with schedule default
                if (sheetTotal != null && sheetTotal < 1) {
                    // A forced total below one minute falls back to the category's day time
                    // converted to minutes.
                    if (this.type.getDefaultDayTime() != null) {
                        sheetTotal = TimeFormat.toMinutes(this.type.getDefaultDayTime());
                    }
                }
            }
            // totale meno previsione
            if (sheetTotal != null && defaultDailyTotal != null) {
                // Positive means overtime against the expectation, e.g. 510 − 480 = 30.
                refDayTotal = sheetTotal - defaultDailyTotal;
            }
            // check preview 0
            if (defaultDailyTotal != null && defaultDailyTotal < 1) {
                // forcing /empty admin preview
                defaultDailyTotal = null;
            }
            // set values
            sheet.setSheetTotal(sheetTotal);
            // An expected total below one minute is stored as null, so no expectation is recorded
            // for that day.
            sheet.setPauseTotal(pauseTotal);
            sheet.setReferenceDayDefault(defaultDailyTotal);
            sheet.setReferenceDayReal(realDayTotal);
            sheet.setReferenceDayTotal(refDayTotal);
            // *** money
            // group 1
            float moneyBack1, moneySpent1, moneyTotal1;
            // All money fields are written as zero here, and the day sums of back, spent and total
            // follow from those zeros.
            moneyBack1 = 0;
            moneySpent1 = 0;
            moneyTotal1 = moneyBack1 - moneySpent1;
            sheet.setMoneyBack1(moneyBack1);
            sheet.setMoneySpent1(moneySpent1);
            sheet.setMoneyTotal1(moneyTotal1);
            // group 2
            float moneyBack2, moneySpent2, moneyTotal2;
            moneyBack2 = 0;
            moneySpent2 = 0;
            moneyTotal2 = moneyBack2 - moneySpent2;
            sheet.setMoneyBack2(moneyBack2);
            sheet.setMoneySpent2(moneySpent2);
            sheet.setMoneyTotal2(moneyTotal2);
            // group 3
            float moneyBack3, moneySpent3, moneyTotal3;
            moneyBack3 = 0;
            moneySpent3 = 0;
            moneyTotal3 = moneyBack3 - moneySpent3;
            sheet.setMoneyBack3(moneyBack3);
            sheet.setMoneySpent3(moneySpent3);
            sheet.setMoneyTotal3(moneyTotal3);
            // total
            float refDayMoneyBack, refDayMoneySpent, refDayMoneyTotal;
            refDayMoneyBack = moneyBack1 + moneyBack2 + moneyBack3;
            refDayMoneySpent = moneySpent1 + moneySpent2 + moneySpent3;
            refDayMoneyTotal = refDayMoneyBack - refDayMoneySpent;
            sheet.setReferenceDayMoneyBack(refDayMoneyBack);
            sheet.setReferenceDayMoneySpent(refDayMoneySpent);
            sheet.setReferenceDayMoneyTotal(refDayMoneyTotal);
            // The id decides the operation: a positive id updates, while id 0 from a blank sheet
            // inserts.
            if (sheet.getId() > 0) {
                // update
                ok = sheetDao.update(this.sheet) > 0;
            } else {
                // create
                ok = sheetDao.insert(this.sheet) > 0;
            }
            // The fragment's sheetId stays 0 after an insert, so this refresh finds the new row
            // again by day and category.
            this.refresh();
            if (ok) TimeFormat.showSuccess(getActivity(), msg);
            else TimeFormat.showError(getActivity(), getString(R.string.SaveKo));
            ((MainActivity) getActivity()).refreshAdBanner();
        } catch (Exception e) {
            ok = false;
            msg = getString(R.string.SaveKo) + " " + e.getMessage();
            TimeFormat.showError(getActivity(), msg);
            Log.e(logTag, msg);
        }
        return ok;
    }

    /**
     * Ensures the spinner lists the categories and shows typeId. When the id is not found, the
     * first entry is selected. The cached type is then brought in line with typeId.
     */
    public void updateSpinner() {
        ensureDaos();
        // Falls back to a copy of the activity's categories when no list was loaded yet.
        if (typeList == null || typeList.size() == 0) {
            // work out from main
            typeList = new ArrayList<ScheduleSettings>(((MainActivity) getActivity()).getCategories());
        }
        int selectedPos = 0;
        ScheduleSettings selectedType = (ScheduleSettings) typeSpinner.getSelectedItem();
        // check for auto-forced value
        if (this.typeId == null || typeSpinner.getAdapter() == null ||
                selectedType != null && selectedType.getId() != this.typeId) {
            // auto-selecting
            int pos = 0;
            // Matches typeId against the list in order. selectedPos stays 0 when nothing matches.
            if (this.typeId != null) {
                for (ScheduleSettings d : typeList) {
                    if (d.getId() == this.typeId) {
                        selectedPos = pos;
                        break;
                    }
                    pos++;
                }
            }
            ArrayAdapter<ScheduleSettings> adapter = (ArrayAdapter<ScheduleSettings>) typeSpinner.getAdapter();
            // The adapter is rebuilt only when missing or when the list length changed; otherwise
            // the existing one is reused.
            if (adapter == null || adapter.getCount() != typeList.size()) {
                adapter = new ArrayAdapter<ScheduleSettings>(
                        getActivity(),
                        android.R.layout.simple_spinner_item, typeList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                typeSpinner.setAdapter(adapter);
            }
            if (selectedPos > -1) {
                // Resetting the counter before the programmatic selection makes
                // typeSelectedListener ignore the callback it triggers.
                selectionCount = 0; // intercept-forced programmatic selection, counting first selection as we don't want to assign
                typeSpinner.setSelection(selectedPos, true);
            }
        }
        this.getCurrentType();
    }

    /**
     * Copies the spinner's selected category id into typeId when an item is selected, and returns
     * typeId.
     */
    public long readSelectedTypeId() {
        ScheduleSettings selectedType = (ScheduleSettings) typeSpinner.getSelectedItem();
        if (selectedType != null) {
            this.typeId = selectedType.getId();
        }
        return typeId;
    }

    private Date parseTime(String timeInHM) throws NumberFormatException {
        Date dt = null;
        // A null input or the empty time means "now on the reference day". Other input is only
        // parsed when it is exactly five characters, like "08:30"; anything else returns null.
        if (timeInHM == null || !TextUtils.isEmpty(timeInHM.trim()) && timeInHM.length() == 5) {
            Calendar c = Calendar.getInstance();
            if (this.referenceDay != null) {
                c.setTime(this.referenceDay);
            }
            // The Time_Default string is treated like null, so it also yields the current hour and
            // minute.
            if (timeInHM != null && !timeInHM.equals(getString(R.string.Time_Default))) {
                c.set(Calendar.HOUR_OF_DAY, TimeFormat.getHours(timeInHM));
                c.set(Calendar.MINUTE, TimeFormat.getMinutes(timeInHM));
            } else {
                Calendar nowCal = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, nowCal.get(Calendar.HOUR_OF_DAY));
                c.set(Calendar.MINUTE, nowCal.get(Calendar.MINUTE));
            }
            // Seconds and milliseconds are zeroed, so stamped and parsed times compare and
            // subtract in whole minutes.
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            dt = c.getTime();
        }
        return dt;
    }

    /**
     * Both DAOs come from the host activity, so these calls need the fragment to be attached.
     */
    private void ensureDaos() {
        this.ensureSheetDao();
        this.ensureTypeDao();
    }

    /**
     * Fetched once and reused for the life of the fragment.
     */
    public void ensureSheetDao() {
        if (this.sheetDao == null) {
            this.sheetDao = ((MainActivity) getActivity()).getReportTable();
        }
    }

    public void ensureTypeDao() {
        if (this.typeDao == null) {
            this.typeDao = ((MainActivity) getActivity()).getCategoryTable();
        }
    }
}
