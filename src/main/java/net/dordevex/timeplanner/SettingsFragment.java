/*
 * Shows and edits the schedule categories (ScheduleSettings rows) that SummaryDao stores, as a
 * category spinner, a parent spinner, checkboxes and four time fields. On resume it picks a
 * category by id, by description or as the default, loads every category sorted by getOrder and
 * binds the chosen one to the views. Nearly every edit (checkbox click, time pick, parent pick)
 * goes through saveCategory, which copies all widgets into currentCategory, writes it, drops the
 * cached list and runs refreshUi again. The options menu adds, renames and deletes categories and
 * can seed the default category tree again; an empty table is seeded on first load. Changes set
 * needsRefresh, so onPause makes MainActivity reload its categories.
 */
package net.dordevex.timeplanner;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import businessLogic.TimeFormat;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dordevex.controls.TimePickerDialog2;

import unnamed.ListQuery;
import unnamed.ScheduleSettings;
import unnamed.TimeSheet;
import unnamed.SummaryDao;
import unnamed.ReportDao;
import unnamed.AlertBox;
import unnamed.DateTimePickerListener;

/**
 * categoryId and categoryDescription together form the selection key, and loadCurrentCategory
 * resolves them to currentCategory. Callers that change the selection set these fields, null
 * categoryList and call refreshUi.
 */
public class SettingsFragment extends Fragment
{
    /**
     * Used as the key passed to MainActivity.showHelp when the screen is first shown.
     */
    public static final String settingsName = MainActivity.Screen.Settings.name();
    /**
     * Set once by the static block at the end of the class; it stays null if the reflective lookup
     * failed, and onDetach then skips its reset.
     */
    private static final Field childFragmentManagerField;

    /**
     * Only categoryId is set. An id below 1 makes initSelection fall back to the default category
     * unless a description has been set.
     */
    public static SettingsFragment newInstance(long idCategory)
    {
        SettingsFragment fragment = new SettingsFragment();
        fragment.categoryId = idCategory;
        return fragment;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Clears the support Fragment's private child fragment manager reference through the
        // cached reflective field. Any failure to write it is only logged, and detaching still
        // goes ahead.
        if (childFragmentManagerField != null)
        {
            try { childFragmentManagerField.set(this, null); }
            catch (Exception e) { Log.e("TimeReport_Detach", "Error setting mChildFragmentManager field", e); }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // needsRefresh is set by saves, renames, deletes and the default reset. Only then is the
        // local cache dropped, MainActivity's categories nulled and reloaded, and its state reset.
        if (needsRefresh)
        {
            categoryList = null;
            ((MainActivity)hostActivity).categories = null;
            ((MainActivity)hostActivity).getCategories();
            ((MainActivity)hostActivity).initState();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Puts one fixed entry into the bundle before the superclass writes its own state, so the
        // saved bundle always holds at least this key.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        // Cached host used for DAO contexts, adapters and dialogs; every cast to MainActivity
        // assumes the host is that activity.
        hostActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching to the container; bindViews later looks up every widget
        // inside this root view.
        rootView = inflater.inflate(R.layout.activity_settings, container, false);
        return rootView;
    }

    @Override
    public void onResume()
    {
        // Order matters: services and the default id (initSelection) come before the view lookup
        // (bindViews), and both come before refreshUi, which needs the views and currentCategory.
        // An exception is printed only, and super.onResume still runs.
        try
        {
            ((MainActivity)hostActivity).closeDatabase();
            ((MainActivity)hostActivity).currentScreenName = MainActivity.Screen.Settings.name();
            // Reset on every resume, so onPause reloads MainActivity's categories only if
            // something changed while this screen was visible.
            needsRefresh = false;
            initSelection();
            bindViews();
            refreshUi();
        }
        catch (Exception e) { e.printStackTrace(); }
        super.onResume();
    }

    /**
     * Runs on every resume: it looks the widgets up again in rootView and attaches the shared
     * listeners. With no root view it does nothing, and refreshUi's use of the fields then fails
     * inside its own try.
     */
    public void bindViews()
    {
        if (rootView != null) {
            categorySpinner = (Spinner)rootView.findViewById(R.id.spSettingCategory);
            categorySpinner.setOnItemSelectedListener(categorySelectedListener);
            parentCategorySpinner = (Spinner)rootView.findViewById(R.id.spSettingCategoryParent);
            parentCategorySpinner.setOnItemSelectedListener(parentSelectedListener);
            isDefaultCheckBox = (CheckBox)rootView.findViewById(R.id.cbIsDefault);
            isDefaultCheckBox.setOnClickListener(settingClickListener);
            isDefaultInfoTextView = (TextView)rootView.findViewById(R.id.tvInfoIsDefault);
            addToTotalTimeCheckBox = (CheckBox)rootView.findViewById(R.id.cbAddToTotalTime);
            addToTotalTimeCheckBox.setOnClickListener(settingClickListener);
            mergeDayCheckBox = (CheckBox)rootView.findViewById(R.id.cbMergeDay);
            mergeDayCheckBox.setOnClickListener(settingClickListener);
            pauseStartDefaultView = (TextView)rootView.findViewById(R.id.tvPauseStartDefault);
            pauseStartDefaultView.setOnClickListener(settingClickListener);
            dayTimeDefaultView = (TextView)rootView.findViewById(R.id.tvDayTimeDefault);
            dayTimeDefaultView.setOnClickListener(settingClickListener);
            dayStartDefaultView = (TextView)rootView.findViewById(R.id.tvDayStartDefault);
            dayStartDefaultView.setOnClickListener(settingClickListener);
            pauseTimeDefaultView = (TextView)rootView.findViewById(R.id.tvPauseTimeDefault);
            pauseTimeDefaultView.setOnClickListener(settingClickListener);
            dayForcedCheckBox = (CheckBox)rootView.findViewById(R.id.cbDayForced);
            dayForcedCheckBox.setOnClickListener(settingClickListener);
            pauseForcedCheckBox = (CheckBox)rootView.findViewById(R.id.cbPauseForced);
            pauseForcedCheckBox.setOnClickListener(settingClickListener);
            // The labels follow the model mapping used in configureCategory: weekDay1 is Monday
            // through weekDay7 Sunday, with names taken from TimeFormat.
            weekDay7CheckBox = (CheckBox)rootView.findViewById(R.id.cbWeekDay7);
            weekDay7CheckBox.setText(TimeFormat.getWeekDayName(Calendar.SUNDAY));
            weekDay7CheckBox.setOnClickListener(settingClickListener);
            weekDay6CheckBox = (CheckBox)rootView.findViewById(R.id.cbWeekDay6);
            weekDay6CheckBox.setText(TimeFormat.getWeekDayName(Calendar.SATURDAY));
            weekDay6CheckBox.setOnClickListener(settingClickListener);
            weekDay5CheckBox = (CheckBox)rootView.findViewById(R.id.cbWeekDay5);
            weekDay5CheckBox.setText(TimeFormat.getWeekDayName(Calendar.FRIDAY));
            weekDay5CheckBox.setOnClickListener(settingClickListener);
            weekDay4CheckBox = (CheckBox)rootView.findViewById(R.id.cbWeekDay4);
            weekDay4CheckBox.setText(TimeFormat.getWeekDayName(Calendar.THURSDAY));
            weekDay4CheckBox.setOnClickListener(settingClickListener);
            weekDay3CheckBox = (CheckBox)rootView.findViewById(R.id.cbWeekDay3);
            weekDay3CheckBox.setText(TimeFormat.getWeekDayName(Calendar.WEDNESDAY));
            weekDay3CheckBox.setOnClickListener(settingClickListener);
            weekDay2CheckBox = (CheckBox)rootView.findViewById(R.id.cbWeekDay2);
            weekDay2CheckBox.setText(TimeFormat.getWeekDayName(Calendar.TUESDAY));
            weekDay2CheckBox.setOnClickListener(settingClickListener);
            weekDay1CheckBox = (CheckBox)rootView.findViewById(R.id.cbWeekDay1);
            weekDay1CheckBox.setText(TimeFormat.getWeekDayName(Calendar.MONDAY));
            weekDay1CheckBox.setOnClickListener(settingClickListener);

            // Info views.
            infoCategoryView = rootView.findViewById(R.id.info_spSettingCategory);
            // Each info icon gets the same infoClickListener, which chooses its title and text
            // from the clicked view's id.
            infoCategoryParentView = rootView.findViewById(R.id.info_spSettingCategoryParent);
            infoIsDefaultView = rootView.findViewById(R.id.info_tvInfoIsDefault);
            infoAddToTotalTimeView = rootView.findViewById(R.id.info_cbAddToTotalTime);
            infoMergeDayView = rootView.findViewById(R.id.info_cbMergeDay);
            infoDayStartDefaultView = rootView.findViewById(R.id.info_tvDayStartDefault);
            infoDayTimeDefaultView = rootView.findViewById(R.id.info_tvDayTimeDefault);
            infoDayForcedView = rootView.findViewById(R.id.info_cbDayForced);
            infoPauseStartDefaultView = rootView.findViewById(R.id.info_tvPauseStartDefault);
            infoPauseTimeDefaultView = rootView.findViewById(R.id.info_tvPauseTimeDefault);
            infoPauseForcedView = rootView.findViewById(R.id.info_cbPauseForced);
            infoWeekDayView = rootView.findViewById(R.id.info_tvInfoWeekDay);
            infoCategoryView.setOnClickListener(infoClickListener);
            infoCategoryParentView.setOnClickListener(infoClickListener);
            infoIsDefaultView.setOnClickListener(infoClickListener);
            infoAddToTotalTimeView.setOnClickListener(infoClickListener);
            infoMergeDayView.setOnClickListener(infoClickListener);
            infoDayStartDefaultView.setOnClickListener(infoClickListener);
            infoDayTimeDefaultView.setOnClickListener(infoClickListener);
            infoDayForcedView.setOnClickListener(infoClickListener);
            infoPauseStartDefaultView.setOnClickListener(infoClickListener);
            infoPauseTimeDefaultView.setOnClickListener(infoClickListener);
            infoPauseForcedView.setOnClickListener(infoClickListener);
            infoWeekDayView.setOnClickListener(infoClickListener);
        }
    }

    private void initSelection()
    {
        initServices();
        // The default is looked up only when neither key is set. For example, newInstance(0) with
        // no description calls getDefaultCategoryId, which loads the list and takes the row
        // flagged IsDefault.
        if (categoryDescription == null && categoryId < 1)
        {
            categoryId = getDefaultCategoryId();
        }
    }

    /**
     * Loads the current category and binds it to the views. Whatever happens, the progress
     * indicator is hidden, and on the first call for this instance only, the Settings help is
     * shown from position 0.
     */
    private void refreshUi()
    {
        try
        {
            loadCurrentCategory();
            bindCategoryToViews();
        }
        catch (Exception e) { e.printStackTrace(); }
        finally
        {
            // The fragment can run this after being detached (for example from a dialog callback),
            // so the activity is checked before use.
            if (getActivity() != null)
            {
                ((MainActivity)getActivity()).hideProgress();
                if (initialLoad)
                {
                    ((MainActivity)getActivity()).settingsHelpPosition = 0;
                    ((MainActivity)getActivity()).showHelp(settingsName);
                }
                // Cleared only inside the activity check, so help is still shown on a later call
                // if the first one ran without an activity.
                initialLoad = false;
            }
        }
    }

    /**
     * Resolves currentCategory: by id when categoryId > 0, otherwise by a non-blank description,
     * otherwise a new unsaved model with id 0. For example, id 0 with description "[X]" takes the
     * first cached row whose getDescription equals "[X]". Returns false, and shows the message,
     * when an exception is thrown.
     */
    public boolean loadCurrentCategory()
    {
        boolean ok = true;
        initServices();
        try
        {
            // Uses the cached list; callers force a reload from the database by nulling
            // categoryList first.
            if (categoryList == null) { categoryList = loadCategories(); }
            // Cleared first so that a failed lookup never leaves the previous category bound.
            currentCategory = null;

            if (categoryId > 0) { currentCategory = ListQuery.from(categoryList).where("getId", ListQuery.value(Long.valueOf(categoryId))).first(); }
            else if (categoryDescription != null && !TextUtils.isEmpty(categoryDescription.trim())) { currentCategory = ListQuery.from(categoryList).where("getDescription", ListQuery.value(categoryDescription)).first(); }
            // No match: a blank model with id 0 keeps the requested description, so a later
            // saveCategory inserts it rather than updating a row.
            if (currentCategory == null)
            {
                currentCategory = new ScheduleSettings();
                currentCategory.setId(0);
                currentCategory.setDescription(categoryDescription);
            }

            // Written back so both selection fields describe the same model; after the fallback
            // the id is 0.
            categoryId = currentCategory.getId();
            categoryDescription = currentCategory.getDescription();
        }
        catch (Exception e)
        {
            ok = false;
            e.printStackTrace();
            TimeFormat.showError(hostActivity, e.getMessage());
        }
        return ok;
    }

    /**
     * Copies currentCategory into the widgets; it assumes bindViews has run and
     * loadCurrentCategory produced a model.
     */
    private void bindCategoryToViews()
    {
        // Spinners are synchronised first, because their selection callbacks can trigger further
        // reloads or saves.
        refreshSpinners();

        isDefaultCheckBox.setChecked(currentCategory.getIsDefault());
        // A default category cannot be unchecked here; the flag moves only when another category
        // is checked as default, and saveCategory then clears it everywhere else.
        isDefaultCheckBox.setEnabled(!currentCategory.getIsDefault());
        isDefaultInfoTextView.setEnabled(!currentCategory.getIsDefault());
        addToTotalTimeCheckBox.setChecked(currentCategory.getUseForTotalTimes());
        mergeDayCheckBox.setChecked(currentCategory.getMergeDay());
        // Merge-day is editable only for a non-parent category that adds to total times, and it is
        // always disabled for parents.
        if (currentCategory.getIsParent()) { mergeDayCheckBox.setEnabled(false); }
        else { mergeDayCheckBox.setEnabled(currentCategory.getUseForTotalTimes()); }
        // Time texts are strings such as "08:00" or the Time_Default text; parseTime turns them
        // back into a Date for the picker.
        dayStartDefaultView.setText(currentCategory.getDefaultDayStart());
        dayTimeDefaultView.setText(currentCategory.getDefaultDayTime());
        pauseStartDefaultView.setText(currentCategory.getDefaultPauseStart());
        pauseTimeDefaultView.setText(currentCategory.getDefaultPauseTime());
        dayForcedCheckBox.setChecked(currentCategory.getDefaultDayForced());
        pauseForcedCheckBox.setChecked(currentCategory.getDefaultPauseForced());
        weekDay1CheckBox.setChecked(currentCategory.getWeekDay1());
        weekDay2CheckBox.setChecked(currentCategory.getWeekDay2());
        weekDay3CheckBox.setChecked(currentCategory.getWeekDay3());
        weekDay4CheckBox.setChecked(currentCategory.getWeekDay4());
        weekDay5CheckBox.setChecked(currentCategory.getWeekDay5());
        weekDay6CheckBox.setChecked(currentCategory.getWeekDay6());
        weekDay7CheckBox.setChecked(currentCategory.getWeekDay7());
    }

    /* Refreshes the spinner adapters and selects the current category and its parent. */
    public void refreshSpinners()
    {
        // DAOs must exist in case the list has to be loaded; an empty list is reloaded here too,
        // which can seed defaults through loadCategories.
        initServices();

        // Refresh category list.
        if (categoryList == null || categoryList.size() == 0) { categoryList = loadCategories(); }
        // The current spinner item is kept so that, if the adapter survives, the child selection
        // is only redone when its id no longer matches categoryId.
        ScheduleSettings categorySpinnerSelected = (ScheduleSettings)categorySpinner.getSelectedItem();

        // Child spinner.
        ArrayAdapter<ScheduleSettings> catAdapter = (ArrayAdapter<ScheduleSettings>)categorySpinner.getAdapter();
        // The adapter is rebuilt when the list was reloaded (its order follows the parents), and
        // the selections are then set again from the ids.
        if (catAdapter == null || catAdapter.getCount() != categoryList.size() || catAdapter.getItem(0) != categoryList.get(0))
        {
            // The adapter is rebuilt when it is missing, when its size differs or when its first
            // item is not the same object as the list's first item. The last test is a reference
            // comparison, so any list object that differs counts as a change.
            catAdapter = new ArrayAdapter<>(hostActivity, android.R.layout.simple_spinner_item, categoryList);
            catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Zeroing the count makes the listener ignore the next selection callback caused by
            // setAdapter, and nulling the saved item forces the child selection step below.
            categorySpinnerInitCount = 0;
            categorySpinnerSelected = null;
            categorySpinner.setAdapter(catAdapter);
        }

        // Parent spinner.
        ArrayAdapter<ScheduleSettings> parentadapter = (ArrayAdapter<ScheduleSettings>)parentCategorySpinner.getAdapter();
        if (parentadapter == null || parentadapter.getCount() != categoryList.size() || parentadapter.getItem(0) != categoryList.get(0))
        {
            parentadapter = new ArrayAdapter<>(hostActivity, android.R.layout.simple_spinner_item, categoryList);
            parentadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            parentSpinnerInitCount = 0;
            // Setting parentId to -1 makes the parent step below see a change, unless the selected
            // category's own parent id is also -1.
            parentId = -1;
            parentCategorySpinner.setAdapter(parentadapter);
        }

        // Set child selection?
        if (categorySpinnerSelected == null || (categoryId > 0 && categorySpinnerSelected != null && categorySpinnerSelected.getId() != categoryId))
        {
            // The loop index matches the adapter position because the adapter wraps categoryList
            // in the same order. An id that is not in the list leaves the selection unchanged.
            if (categoryId > 0)
            {
                int itemIndex = 0;
                for (ScheduleSettings category : categoryList)
                {
                    if (category.getId() == categoryId)
                    {
                        // Reset right before setSelection so the callback it causes is skipped
                        // instead of reloading or saving.
                        categorySpinnerInitCount = 0;
                        categorySpinner.setSelection(itemIndex, true);
                        categorySpinnerSelected = category;
                        break;
                    }
                    itemIndex++;
                }
            }
        }

        // Set Parent selection?
        if (categorySpinnerSelected != null)
        {
            // parentId holds the last parent applied, so the parent spinner is only moved when the
            // chosen category's parent differs; ids of 0 or below leave it where it is.
            if (categorySpinnerSelected.getParentID() != parentId)
            {
                parentId = categorySpinnerSelected.getParentID();
                if (parentId > 0)
                {
                    int itemIndex = 0;
                    for (ScheduleSettings category : categoryList)
                    {
                        if (category.getId() == parentId)
                        {
                            // As with the child spinner, the programmatic selection's callback is
                            // swallowed, so it does not call saveCategory.
                            parentSpinnerInitCount = 0;
                            parentCategorySpinner.setSelection(itemIndex, true);
                            break;
                        }
                        itemIndex++;
                    }
                }
            }
        }
    }

    /**
     * Reads every widget into currentCategory and writes it, inserting when the id is 0 and
     * updating otherwise. On success it reloads and rebinds the screen; a zero row count or an
     * exception is reported to the user, and the result is returned.
     */
    private boolean saveCategory()
    {
        boolean ok = false;
        String info = getString(R.string.CategorySaveOk);
        try
        {
            //Load current as model.
            loadCurrentCategory();
            // currentCategory is resolved from the fields as they stood. readSelectedCategory then
            // replaces categoryId and categoryDescription from the spinner, and only that
            // description is copied into the model below.
            readSelectedCategory();

            // Set changes to model.
            boolean chkIsDefaultValue = isDefaultCheckBox.isChecked();
            currentCategory.setParentID(getSelectedParentId());
            currentCategory.setDescription(categoryDescription);
            currentCategory.setIsDefault(chkIsDefaultValue);
            currentCategory.setUseForTotalTimes(addToTotalTimeCheckBox.isChecked());
            currentCategory.setMergeDay(mergeDayCheckBox.isChecked());
            currentCategory.setDefaultDayStart(dayStartDefaultView.getText().toString());
            currentCategory.setDefaultDayTime(dayTimeDefaultView.getText().toString());
            currentCategory.setDefaultPauseStart(pauseStartDefaultView.getText().toString());
            currentCategory.setDefaultPauseTime(pauseTimeDefaultView.getText().toString());
            currentCategory.setDefaultDayForced(dayForcedCheckBox.isChecked());
            currentCategory.setDefaultPauseForced(pauseForcedCheckBox.isChecked());
            currentCategory.setWeekDay1(weekDay1CheckBox.isChecked());
            currentCategory.setWeekDay2(weekDay2CheckBox.isChecked());
            currentCategory.setWeekDay3(weekDay3CheckBox.isChecked());
            currentCategory.setWeekDay4(weekDay4CheckBox.isChecked());
            currentCategory.setWeekDay5(weekDay5CheckBox.isChecked());
            currentCategory.setWeekDay6(weekDay6CheckBox.isChecked());
            currentCategory.setWeekDay7(weekDay7CheckBox.isChecked());
            // Called after all seven weekday setters, the same order configureCategory uses.
            currentCategory.resetDefaultWeek();

            // IsDefault can only be true in one category.
            if (chkIsDefaultValue)
            {
                // Every stored row with IsDefault = 1 is cleared before the current model is
                // written. Because the current model is saved afterwards, its own true flag
                // survives even if it was one of the cleared rows.
                for (ScheduleSettings category : categoryDao.asList(categoryDao.query("IsDefault = 1", null)))
                {
                    category.setIsDefault(false);
                    categoryDao.update(category);
                }
            }

            // Save main category.
            if (currentCategory.getId() > 0) { ok = categoryDao.update(currentCategory) > 0; }
            else { ok = categoryDao.insert(currentCategory) > 0; }

            // Reload
            if (ok)
            {
                // needsRefresh tells onPause to reload MainActivity. Nulling the cache makes
                // refreshUi read the database again, which can rebuild the spinner adapters and
                // reset their skip counters.
                needsRefresh = true;
                categoryList = null;
                refreshUi();
            }
            else { info = getString(R.string.CategorySaveKo); }
            // The same call shows both the success text and, when no row was written, the failure
            // text.
            TimeFormat.showInfo(hostActivity, info);
        }
        catch (Exception e)
        {
            // An exception is shown to the user with the failure text and its message, and logged
            // under the class's simple name.
            String message = getString(R.string.CategorySaveKo) + " " + e.getMessage();
            TimeFormat.showError(hostActivity, message);
            Log.e(logTag, message);
        }
        return ok;
    }

    /**
     * Reads all rows, seeds the default tree when the table is empty and reads again, then sorts
     * by getOrder. The result is stored in categoryList as well as returned, so the spinner
     * adapters and lookups share it.
     */
    public List<ScheduleSettings> loadCategories()
    {
        getCategoryDao();
        categoryList = categoryDao.listAll();
        if (categoryList.size() == 0)
        {
            createDefaultCategories();
            categoryList = categoryDao.listAll();
        }
        if (categoryList != null) { categoryList = ListQuery.from(categoryList).orderBy("getOrder").toList(); }
        return categoryList;
    }

    /**
     * Seeds the category tree: the root from Category_Default1 (made default), categories 2 and 3
     * under it, 4 as a root with children 5 to 8, and 9 as a root with child 10. Each ensure
     * method first looks for an existing row by description or id, so running it again updates the
     * rows it finds instead of inserting them twice.
     */
    public void createDefaultCategories()
    {
        // Default root category.
        long idDefaultRoot = ensureRootCategory();
        // Default category 2 below the root.
        ensureBreakCategory(idDefaultRoot);
        // Default category 3 below the root.
        ensureWorkCategory(idDefaultRoot);
        // Category 4 as a root of its own.
        long idDefaultCategory = ensureDefaultCategory(0,
            getString(R.string.Category_Default4), "4",
            null, "01:30", null, null, false, true, false);
        // Category 5 as child of category 4.
        ensureDefaultCategory(idDefaultCategory,
                getString(R.string.Category_Default5), "5",
                null, "01:30", null, null, false, true, false);
        // Category 6 as child of category 4.
        ensureDefaultCategory(idDefaultCategory,
                getString(R.string.Category_Default6), "6",
                null, "04:00", null, null, false, true, false);
        // Category 7 as child of category 4.
        ensureDefaultCategory(idDefaultCategory,
                getString(R.string.Category_Default7), "7",
                null, "01:00", null, null, false, true, false);
        // Category 8 as child of category 4.
        ensureDefaultCategory(idDefaultCategory,
                getString(R.string.Category_Default8), "8",
                null, "08:00", null, null, false, true, true);
        // Category 9 as a root of its own.
        long idDefaultCategory9 = ensureDefaultCategory(0,
                getString(R.string.Category_Default9), "9",
                null, "08:00", null, null, false, false, true);
        // Category 10 as child of category 9.
        ensureDefaultCategory(idDefaultCategory9,
                getString(R.string.Category_Default10), "10",
                null, "08:00", null, null, false, false, true);

    }

    /**
     * Finds the row by escaped description, else by _ID equal to idName (placed into the WHERE
     * text as given), else starts a new model. It sets the times, flags, parent and weekdays, then
     * updates or inserts. For example, category 8 gets day time "08:00", no total times, weekdays
     * and weekend on.
     */
    public long ensureDefaultCategory(long idParent, String description, String idName,
                                      String start, String time, String pauseStart, String pauseTime,
                                      boolean addToTotalTimes, boolean weekDays, boolean weekEnd)
    {
        String where = "Description = " + DatabaseUtils.sqlEscapeString(description);
        List<ScheduleSettings> itemList = categoryDao.asList(categoryDao.query(where, null));
        ScheduleSettings model = new ScheduleSettings();
        if (itemList != null && itemList.size() > 0) { model = itemList.get(0); }
        else
        {
            where = BaseColumns._ID + " = " + idName;
            itemList = categoryDao.asList(categoryDao.query(where, null));
            if (itemList != null && itemList.size() > 0) { model = itemList.get(0); }
        }
        // Update
        if (start == null || TextUtils.isEmpty(start.trim())) { start = getString(R.string.Time_Default); }
        // Any of the four times that is null or blank becomes the Time_Default text; for example,
        // category 5 passes only "01:30" as day time.
        if (time == null || TextUtils.isEmpty(time.trim())) { time = getString(R.string.Time_Default); }
        if (pauseStart == null || TextUtils.isEmpty(pauseStart.trim())) { pauseStart = getString(R.string.Time_Default); }
        if (pauseTime == null || TextUtils.isEmpty(pauseTime.trim())) { pauseTime = getString(R.string.Time_Default); }
        model.setDefaultDayStart(start);
        model.setDefaultDayTime(time);
        model.setDefaultPauseStart(pauseStart);
        model.setDefaultPauseTime(pauseTime);
        // Seeded categories are never the default; only ensureRootCategory sets that flag.
        model.setIsDefault(false);
        // Only a positive parent id is written here; roots get their own id as parent after
        // saving, below.
        if (idParent > 0) { model.setParentID(idParent); }
        model.setMergeDay(true);
        model.setDefaultDayForced(false);
        model.setDefaultPauseForced(false);
        // configureCategory also sets the description, so a row found by id takes the seeded name.
        model = configureCategory(description, model, addToTotalTimes, weekDays, weekEnd);
        // Save
        if (itemList != null && itemList.size() > 0) { categoryDao.update(model); }
        else { categoryDao.insert(model); }

        // Set id as parent for parent items
        if (idParent < 1)
        {
            // A root points at itself. This relies on insert filling in the model's id; the row is
            // then saved a second time.
            model.setParentID(model.getId());
            categoryDao.update(model);
        }
        // The returned parent id is the row's own id for a root and idParent for a child. For
        // example, category 4 (idParent 0) returns its own id, which then becomes the parent of
        // categories 5 to 8.
        return model.getParentID();
    }

    /**
     * Finds the root by IsDefault = 1, then by its description, then by _ID 1, else starts a new
     * model. It always ends as the default with pause forced and day not forced, takes the
     * configureCategory defaults, and is saved and then updated to be its own parent. Returns its
     * id.
     */
    public long ensureRootCategory()
    {
        String rootDescription = getString(R.string.Category_Default1);
        String where = "IsDefault = 1";
        List<ScheduleSettings> itemList = categoryDao.asList(categoryDao.query(where, null));
        ScheduleSettings model = new ScheduleSettings();
        if (itemList != null && itemList.size() > 0) { model = itemList.get(0); }
        else
        {
            where = "Description = " + DatabaseUtils.sqlEscapeString(rootDescription);
            itemList = categoryDao.asList(categoryDao.query(where, null));
            if (itemList != null && itemList.size() > 0) { model = itemList.get(0); }
            else // Try with Id "1"
            {
                where = BaseColumns._ID + " = 1";
                itemList = categoryDao.asList(categoryDao.query(where, null));
                if (itemList != null && itemList.size() > 0) { model = itemList.get(0); }
            }
        }
        // Update
        model.setIsDefault(true);
        model.setMergeDay(true);
        model.setDefaultDayForced(false);
        model.setDefaultPauseForced(true);
        model = configureCategory(rootDescription, model);
        // Save
        if (itemList != null && itemList.size() > 0) { categoryDao.update(model); }
        else { categoryDao.insert(model); }

        // Set parent for parent items
        model.setParentID(model.getId());
        categoryDao.update(model);
        return model.getParentID();
    }

    public void ensureBreakCategory(long rootId)
    {
        // Default category 2, looked up by description or by id 2.
        String breakDescription = getString(R.string.Category_Default2);
        String where = "Description = " + DatabaseUtils.sqlEscapeString(breakDescription);
        List<ScheduleSettings> itemList = categoryDao.asList(categoryDao.query(where, null));
        ScheduleSettings model = new ScheduleSettings();
        if (itemList != null && itemList.size() > 0) { model = itemList.get(0); }
        else
        {
            where = BaseColumns._ID + " = 2";
            itemList = categoryDao.asList(categoryDao.query(where, null));
            if (itemList != null && itemList.size() > 0) { model = itemList.get(0); }
        }
        // Update
        model.setDefaultDayStart("--:--");
        model.setDefaultDayTime("--:--");
        model.setDefaultPauseStart("--:--");
        model.setDefaultPauseTime("--:--");
        model.setIsDefault(false);
        // Unlike ensureDefaultCategory, the parent is written even when rootId is 0 or below.
        model.setParentID(rootId);
        model.setMergeDay(true);
        model.setDefaultDayForced(false);
        model.setDefaultPauseForced(false);
        model = configureCategory(breakDescription, model);
        // Save
        if (itemList != null && itemList.size() > 0) { categoryDao.update(model); }
        else { categoryDao.insert(model); }
    }

    public void ensureWorkCategory(long rootId)
    {
        // Default category 3, looked up by description or by id 3.
        String workDescription = getString(R.string.Category_Default3);
        String where = "Description = " + DatabaseUtils.sqlEscapeString(workDescription);
        List<ScheduleSettings> itemList = categoryDao.asList(categoryDao.query(where, null));
        ScheduleSettings model = new ScheduleSettings();
        if (itemList != null && itemList.size() > 0) { model = itemList.get(0); }
        else
        {
            where = BaseColumns._ID + " = 3";
            itemList = categoryDao.asList(categoryDao.query(where, null));
            if (itemList != null && itemList.size() > 0) { model = itemList.get(0); }
        }
        // Update
        model.setDefaultDayStart("--:--");
        // The work category differs from the break category in day time "08:00", merge day off and
        // day forced on.
        model.setDefaultDayTime("08:00");
        model.setDefaultPauseStart("--:--");
        model.setDefaultPauseTime("--:--");
        model.setIsDefault(false);
        model.setParentID(rootId);
        model.setMergeDay(false);
        model.setDefaultDayForced(true);
        model.setDefaultPauseForced(false);
        model = configureCategory(workDescription, model);
        // Save
        if (itemList != null && itemList.size() > 0) { categoryDao.update(model); }
        else { categoryDao.insert(model); }
    }

    /**
     * Defaults used by the root, break and work categories: counted in total times, Monday to
     * Friday on, weekend off.
     */
    public ScheduleSettings configureCategory(String categoryName, ScheduleSettings model)
    {
        return configureCategory(categoryName, model, true, true, false);
    }

    /**
     * Writes the description, the total-times flag and the seven weekday flags (weekDays for 1 to
     * 5, weekEnd for 6 and 7), then calls resetDefaultWeek. It changes and returns the same model
     * instance.
     */
    public ScheduleSettings configureCategory(String categoryName, ScheduleSettings model,
                                              boolean addToTotalTime, boolean weekDays, boolean weekEnd)
    {
        // Update
        model.setDescription(categoryName);
        model.setUseForTotalTimes(addToTotalTime);
        model.setWeekDay1(weekDays);//Calendar.MONDAY
        model.setWeekDay2(weekDays);//Calendar.TUESDAY
        model.setWeekDay3(weekDays);//Calendar.WEDNESDAY
        model.setWeekDay4(weekDays);//Calendar.THURSDAY
        model.setWeekDay5(weekDays);//Calendar.FRIDAY
        model.setWeekDay6(weekEnd);//Calendar.SATURDAY
        model.setWeekDay7(weekEnd);//Calendar.SUNDAY
        model.resetDefaultWeek();
        return model;
    }

    /**
     * Reloads the list from the database, then takes the id of the row flagged IsDefault through
     * getDefaultCategory.
     */
    public long getDefaultCategoryId()
    {
        loadCategories();
        getDefaultCategory();
        return defaultCategory.getId();
    }

    public ScheduleSettings getDefaultCategory()
    {
        getCategoryDao();
        // Cached after the first match; later calls return the same object even after the list is
        // reloaded.
        if (defaultCategory == null)
        {
            defaultCategory = ListQuery.from(categoryList).where("getIsDefault", ListQuery.value(Boolean.valueOf(true))).first();
        }
        return defaultCategory;
    }

    public void showTimePicker(Date currentTime, final int viewId, String title)
    {
        // A null time (blank or Time_Default text from parseTime) opens the picker at the current
        // time.
        if (currentTime == null) { currentTime = new Date(); }
        // The listener writes the result into the field named by viewId and saves at once through
        // setTimeText.
        final TimePickerDialog2.OnTimeSetListener callBack =
                new TimePickerDialog2.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(net.dordevex.controls.TimePicker view, int hour, int minute, Date date)
            {
                // The clean button sends no date: the field goes back to Time_Default.
                String sTime = date == null ? getString(R.string.Time_Default) : formatTimePart(hour) + ":" + formatTimePart(minute);
                setTimeText(viewId, sTime);
            }
        };
        Calendar time = Calendar.getInstance();
        time.setTime(currentTime);
        TimePickerDialog2 dialog = new TimePickerDialog2(getContext(), callBack, time, false, true,
                getString(R.string.alert_dialog_clean));
        dialog.setLabels(null, title, null, null);
        // The rounded background is applied after show; a missing drawable resource is only
        // printed and the dialog keeps its own background.
        dialog.show();
        try
        {
            Drawable background = ContextCompat.getDrawable(getActivity(),
                    R.drawable.background_rounded_transparent);
            dialog.getWindow().setBackgroundDrawable(background);
        }
        catch (Resources.NotFoundException nf) { nf.printStackTrace(); }
    }

    /**
     * Pads to two digits: 7 gives "07" and 12 gives "12", so times always read HH:MM.
     */
    private String formatTimePart(int hourOrMinute)
    {
        return hourOrMinute >= 10 ? String.valueOf(hourOrMinute) : "0" + String.valueOf(hourOrMinute);
    }

    /**
     * Writes the picked time into one of the four time fields by view id; an id not listed changes
     * no text but still triggers a save.
     */
    public void setTimeText(int viewId, String sTime)
    {
        switch (viewId)
        {
            case R.id.tvDayStartDefault: { dayStartDefaultView.setText(sTime); break; }
            case R.id.tvDayTimeDefault: { dayTimeDefaultView.setText(sTime); break; }
            case R.id.tvPauseStartDefault: { pauseStartDefaultView.setText(sTime); break; }
            case R.id.tvPauseTimeDefault: { pauseTimeDefaultView.setText(sTime); break; }
        }
        saveCategory();
    }

    /**
     * The first callback after each reset to 0 is ignored, and the count goes up on every call.
     * After that, picking an item makes it the current category and reloads the screen.
     */
    AdapterView.OnItemSelectedListener categorySelectedListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // Event
            ScheduleSettings item = (ScheduleSettings)parent.getItemAtPosition(position);
            if (categorySpinnerInitCount >= 1)
            {
                // When categoryId > 0 every pick reloads, even the same item again; with
                // categoryId of 0 or below only an item with a different id does.
                if (item != null && (categoryId > 0 || categoryId != item.getId()))
                {
                    categoryId = item.getId();
                    categoryDescription = item.getDescription();
                    refreshUi();
                }
            }
            categorySpinnerInitCount++;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    };
    /**
     * Count of category spinner callbacks since the last reset; 0 means the next callback came
     * from code and is skipped.
     */
    private int categorySpinnerInitCount = 0;
    AdapterView.OnItemSelectedListener parentSelectedListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // Same rule as the category spinner: the callback that follows a reset done in code is
            // skipped. After that, every parent pick saves the whole category at once. The count
            // goes up first, so the reset the save makes when it rebuilds the spinners holds.
            if (parentSpinnerInitCount++ >= 1)
            {
                // Save changes.
                saveCategory();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    };
    /**
     * Same role for the parent spinner; refreshSpinners resets it before each programmatic
     * selection.
     */
    private int parentSpinnerInitCount = 0;

    /**
     * Time picker listener that writes into the field chosen by selectedValue and saves. The
     * neutral button writes the Time_Default text, and the positive and negative buttons do
     * nothing.
     */
    DateTimePickerListener timeSetListener = new DateTimePickerListener()
    {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute)
        {
            String sTime = formatTimePart(hour) + ":" + formatTimePart(minute);
            applyTime(sTime);
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            switch (which)
            {
                case DialogInterface.BUTTON_NEUTRAL:
                {
                    applyTime(getString(R.string.Time_Default));
                    break;
                }
                case DialogInterface.BUTTON_NEGATIVE: { break; }
                case DialogInterface.BUTTON_POSITIVE: { break; }
            }
        }

        public void applyTime(String sTime)
        {
            switch (selectedValue)
            {
                case R.id.tvDayStartDefault: { dayStartDefaultView.setText(sTime); break; }
                case R.id.tvDayTimeDefault: { dayTimeDefaultView.setText(sTime); break; }
                case R.id.tvPauseStartDefault: { pauseStartDefaultView.setText(sTime); break; }
                case R.id.tvPauseTimeDefault: { pauseTimeDefaultView.setText(sTime); break; }
            }
            saveCategory();
        }
    };
    /**
     * Turns "HH:MM" into a Date with only hour and minute set, for seeding the picker. The
     * Time_Default text, empty text or any length other than 5 give null, which showTimePicker
     * replaces with the current time.
     */
    private Date parseTime(String timeValue) throws NumberFormatException
    {
        Date time = null;
        if (!getString(R.string.Time_Default).equals(timeValue))
        {
            if (!TextUtils.isEmpty(timeValue) && timeValue.length() == 5)
            {
                Calendar repCal = Calendar.getInstance();
                // Starting from epoch millis 0 keeps the date fields fixed instead of today's, so
                // only the hour and minute carry meaning; "08:30" sets hour 8, minute 30.
                repCal.setTimeInMillis(0);
                if (!getString(R.string.Time_Default).equals(timeValue))
                {
                    repCal.set(Calendar.HOUR_OF_DAY, TimeFormat.parseHour(timeValue));
                    repCal.set(Calendar.MINUTE, TimeFormat.parseMinute(timeValue));
                }
                time = repCal.getTime();
            }
        }
        return time;
    }

    /**
     * The four time fields open the picker with their current value and a field-specific title;
     * any other checkbox click saves the whole category at once.
     */
    View.OnClickListener settingClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.tvDayStartDefault:
                {
                    showTimePicker(parseTime(dayStartDefaultView.getText().toString()), v.getId(), getString(R.string.lblDayStartDefault));
                    break;
                }
                case R.id.tvDayTimeDefault:
                {
                    showTimePicker(parseTime(dayTimeDefaultView.getText().toString()), v.getId(), getString(R.string.lblDayTime));
                    break;
                }
                case R.id.tvPauseStartDefault:
                {
                    showTimePicker(parseTime(pauseStartDefaultView.getText().toString()), v.getId(), getString(R.string.lblPauseStartDefault));
                    break;
                }
                case R.id.tvPauseTimeDefault:
                {
                    showTimePicker(parseTime(pauseTimeDefaultView.getText().toString()), v.getId(), getString(R.string.lblPauseTime));
                    break;
                }
                default:
                {
                    if (v instanceof CheckBox) { saveCategory(); }
                    break;
                }
            }
        }
    };
    /**
     * Maps an info icon's id to its label and help text; an id not listed leaves the text empty,
     * and no dialog opens.
     */
    View.OnClickListener infoClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            String title = "";
            String text = "";
            switch (v.getId())
            {
                // Settings
                case R.id.info_spSettingCategory:
                {
                    title = getString(R.string.lblCategorySpinner);
                    text = getString(R.string.info_spSettingCategory);
                    break;
                }
                case R.id.info_spSettingCategoryParent:
                {
                    title = getString(R.string.lblCategoryParent);
                    text = getString(R.string.info_spSettingCategoryParent);
                    break;
                }
                case R.id.info_tvInfoIsDefault:
                {
                    title = getString(R.string.lblIsDefault);
                    text = getString(R.string.info_tvInfoIsDefault);
                    break;
                }
                case R.id.info_cbAddToTotalTime:
                {
                    title = getString(R.string.lblAddToTotalTime);
                    text = getString(R.string.info_cbAddToTotalTime);
                    break;
                }
                case R.id.info_cbMergeDay:
                {
                    title = getString(R.string.lblMergeDay);
                    text = getString(R.string.info_cbMergeDay);
                    break;
                }
                case R.id.info_tvDayStartDefault:
                {
                    title = getString(R.string.lblDayStartDefault);
                    text = getString(R.string.info_tvDayStartDefault);
                    break;
                }
                case R.id.info_tvDayTimeDefault:
                {
                    title = getString(R.string.lblDayTime);
                    text = getString(R.string.info_tvDayTimeDefault);
                    break;
                }
                case R.id.info_cbDayForced:
                {
                    title = getString(R.string.lblDayForced);
                    text = getString(R.string.info_cbDayForced);
                    break;
                }
                case R.id.info_tvPauseStartDefault:
                {
                    title = getString(R.string.lblPauseStartDefault);
                    text = getString(R.string.info_tvPauseStartDefault);
                    break;
                }
                case R.id.info_tvPauseTimeDefault:
                {
                    title = getString(R.string.lblPauseTime);
                    text = getString(R.string.info_tvPauseTimeDefault);
                    break;
                }
                case R.id.info_cbPauseForced:
                {
                    title = getString(R.string.lblPauseForced);
                    text = getString(R.string.info_cbPauseForced);
                    break;
                }
                case R.id.info_tvInfoWeekDay:
                {
                    title = getString(R.string.lblInfoWeekDay);
                    text = getString(R.string.info_tvInfoWeekDay);
                    break;
                }
            }
            if (!TextUtils.isEmpty(text))
            {
                final Dialog infoDialog = new Dialog(hostActivity, R.style.DialogTheme);
                // A colon is added only when the title is non-empty and does not already end with
                // one.
                if (!TextUtils.isEmpty(title) && !title.endsWith(":")) { title = title + ":"; }
                infoDialog.setTitle(title);

                // Create layout
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout layout = new RelativeLayout(hostActivity);
                layout.setLayoutParams(params);

                // Info text
                RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params2.rightMargin = 0;
                params2.leftMargin = 0;
                params2.bottomMargin = 0;
                params2.topMargin = 0;
                LinearLayout infoLayout = new LinearLayout(hostActivity);
                infoLayout.setLayoutParams(params2);
                infoLayout.setOrientation(LinearLayout.VERTICAL);
                RadioGroup.LayoutParams params3 = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params3.rightMargin = 15;
                params3.leftMargin = 15;
                params3.bottomMargin = 15;
                params3.topMargin = 15;
                TextView infoText = new TextView(hostActivity);
                infoText.setLayoutParams(params3);
                infoText.setText(text);
                infoLayout.addView(infoText);

                // Exit button
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.rightMargin = 0;
                params.leftMargin = 0;
                params.bottomMargin = 0;
                params.topMargin = 0;
                Button exitButton = new Button(hostActivity);
                // The id is needed because the scroll view's ABOVE rule refers to the button by
                // getId.
                exitButton.setId(R.id.btExit);
                exitButton.setLayoutParams(params);
                exitButton.setText(getString(R.string.action_exit));
                exitButton.setOnClickListener(new android.view.View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        infoDialog.dismiss();
                    }
                });

                // Scrolllayout
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ABOVE, exitButton.getId());
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.rightMargin = 0;
                params.leftMargin = 0;
                params.bottomMargin = 0;
                params.topMargin = 0;
                ScrollView scrollLayout = new ScrollView(hostActivity);
                scrollLayout.setLayoutParams(params);
                scrollLayout.addView(infoLayout);

                // The scroll view is added before the button; its ABOVE rule refers to the button
                // by id, not by order.
                layout.addView(scrollLayout);
                layout.addView(exitButton);
                infoDialog.setContentView(layout);
                infoDialog.show();
            }
        }
    };

    /**
     * Copies the spinner's current item into categoryId and categoryDescription; with no selection
     * both keep their values.
     */
    public void readSelectedCategory()
    {
        ScheduleSettings selected = ((ScheduleSettings)categorySpinner.getSelectedItem());
        if (selected != null)
        {
            categoryId = selected.getId();
            categoryDescription = selected.getDescription();
        }
    }

    /**
     * Returns the id of the parent spinner's item, boxed, or null when nothing is selected.
     */
    public Long getSelectedParentId()
    {
        ScheduleSettings selected = ((ScheduleSettings)parentCategorySpinner.getSelectedItem());
        return (selected != null) ? selected.getId() : null;
    }

    /**
     * Creates both DAOs if missing; called before any method that uses categoryDao or reportDao.
     */
    private void initServices()
    {
        getCategoryDao();
        getReportDao();
    }

    public ReportDao getReportDao()
    {
        // Created once per fragment instance from the application context.
        if (reportDao == null) { reportDao = new ReportDao(hostActivity.getApplicationContext()); }
        return reportDao;
    }

    public SummaryDao getCategoryDao()
    {
        if (categoryDao == null) { categoryDao = new SummaryDao(hostActivity.getApplicationContext()); }
        return categoryDao;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        boolean drawerOpen = ((MainActivity)getActivity()).isDrawerOpen();
        // The settings menu group is hidden while the navigation drawer is open.
        menu.findItem(R.id.root_menu).setVisible(!drawerOpen);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Always returns false, even for handled items.
        switch (item.getItemId())
        {
            case R.id.mnuCategoryAdd:
            {
                showEditCategoryDialog(null);
                break;
            }
            case R.id.mnuCategoryRename:
            {
                // Rename and delete first read the spinner, so they act on the category the user
                // sees.
                readSelectedCategory();
                showEditCategoryDialog(categoryDescription);
                break;
            }
            case R.id.mnuCategoryDel:
            {
                readSelectedCategory();
                confirmDeleteCategory(categoryId);
                break;
            }
            case R.id.mnuResetDefault:
            {
                // After confirmation the default tree is seeded again: rows found by description
                // or id are rewritten, missing ones inserted, and the screen reloads.
                new AlertBox(hostActivity).showButtonDialog(
                        getString(R.string.alert_Category_ResetDefaultTitle),
                        getString(R.string.alert_Category_ResetDefaultMessage),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                needsRefresh = true;
                                categoryList = null;
                                // Id 0 plus the root description makes loadCurrentCategory select
                                // the root category by name after the defaults are seeded again;
                                // a root's description reads in brackets.
                                categoryId = 0;
                                categoryDescription = "[" + getString(R.string.Category_Default1) + "]";
                                createDefaultCategories();
                                refreshUi();
                            }
                        },
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            { /* Cancel. */ }
                        },
                        null);
                break;
            }
        }
        return false;
    }

    private boolean confirmDeleteCategory(final long selectedId)
    {
        final AlertBox alert = new AlertBox(hostActivity);
        // When the current category is the default (its checkbox is checked), only a refusal
        // message is shown and nothing is deleted.
        if (isDefaultCheckBox.isChecked())
        {
            alert.showMessage(
                    getString(R.string.alert_Category_DeleteTitle) + " " + categoryDescription,
                    getString(R.string.alert_Category_DeleteDefaultDeniedMessage),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        { }
                    },
                    null, null);
        }
        else
        {
            // On confirmation the row of currentCategory is deleted; a second dialog then offers
            // to delete the reports whose TypeId equals selectedId.
            alert.showButtonDialog(
                    getString(R.string.alert_Category_DeleteTitle) + " " + categoryDescription,
                    getString(R.string.alert_Category_DeleteMessage),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Confirm
                            boolean ok = categoryDao.delete(currentCategory.getId()) > 0;
                            if (ok)
                            {
                                new AlertBox(hostActivity).showButtonDialog(
                                        getString(R.string.alert_Category_DeleteChildsTitle),
                                        getString(R.string.alert_Category_DeleteChildsMessage),
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface versionDialog, int which)
                                            {
                                                // Delete all reports with category id.
                                                boolean childOk = true;
                                                getReportDao();
                                                if (selectedId > 0)
                                                {
                                                    List<TimeSheet> childs = reportDao.asList(
                                                            reportDao.query("TypeId=" + selectedId, null));
                                                    for (TimeSheet t : childs)
                                                    {
                                                        // A failed delete marks the whole run as failed, but
                                                        // the loop keeps deleting the remaining reports; one
                                                        // message reports the overall result.
                                                        if ((reportDao.delete(t.getId()) < 1) && childOk) { childOk = false; }
                                                    }
                                                    if (childOk) { TimeFormat.showInfo(hostActivity.getApplicationContext(), getString(R.string.alert_Category_DeleteChildsConfirmationMessage)); }
                                                    else { TimeFormat.showInfo(hostActivity.getApplicationContext(), getString(R.string.alert_Category_DeleteChildsFaultMessage)); }
                                                }
                                            }
                                        },
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface versionDialog, int which)
                                            { }
                                        },
                                        null);
                            }
                            // The refresh to the default category is coded in the same callback
                            // that requests the report dialog, not inside that dialog's listener.
                            if (ok)
                            {
                                needsRefresh = true;
                                // getDefaultCategoryId reloads the list; the cache is then dropped
                                // again so refreshUi reads the database after the delete.
                                categoryId = getDefaultCategoryId();
                                categoryList = null;
                                refreshUi();
                            }
                        }
                    },
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        { /* Cancel. */ }
                    },
                    null);
        }
        return true;
    }

    /**
     * A null or blank name means add and anything else means rename, with the old name shown in
     * the prompt. Input that is null or blank is ignored.
     */
    public boolean showEditCategoryDialog(String existing)
    {
        final boolean isAdd = (existing == null || TextUtils.isEmpty(existing.trim()));
        String sTitle, sMessage;
        if (isAdd)
        {
            sTitle = getString(R.string.alert_Category_AddTitle);
            sMessage = getString(R.string.alert_Category_AddMessage);
        }
        else
        {
            // Rename
            sTitle = getString(R.string.alert_Category_RenameTitle);
            sMessage = getString(R.string.alert_Category_RenameMessage) + "\n" + existing;
        }
        AlertBox alert = new AlertBox(hostActivity);
        alert.showInputDialog(sTitle, sMessage, null,
            new AlertBox.InputListener()
            {
                @Override
                public void onInput(String input)
                {
                    if (input != null && !TextUtils.isEmpty(input.trim()))
                    {
                        boolean ok;

                        ScheduleSettings model = new ScheduleSettings();
                        // Rename edits currentCategory in place, so only its description changes
                        // before the update; add inserts a new model holding only the typed
                        // description.
                        if (!isAdd) model = currentCategory;
                        model.setDescription(input);

                        ok = false;
                        if (isAdd)
                        {
                            ok = categoryDao.insert(model) > 0;
                        }
                        else
                        {
                            ok = categoryDao.update(model) > 0;
                        }

                        if (ok)
                        {
                            needsRefresh = true;
                            // Id 0 plus the new name (as getDescription reads it) makes
                            // loadCurrentCategory select the saved row by description. With
                            // duplicate names, the first row wins.
                            categoryId = 0;
                            categoryList = null;
                            categoryDescription = model.getDescription();
                            refreshUi();
                        }
                    }
                }
            },
            new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which) { }
            }, null);

        return true;
    }

    // Fragment's arguments.
    public long categoryId;

    // Selection state.
    public String categoryDescription;
    /**
     * Parent id last applied to the parent spinner; -1 means none has been applied since the
     * adapter was set.
     */
    public long parentId = -1;
    /**
     * True until the first refreshUi that finds an activity; it controls the one-time help
     * display.
     */
    private boolean initialLoad = true;
    /**
     * Set by any change that MainActivity must see; onPause checks it and onResume clears it.
     */
    private boolean needsRefresh = false;
    private final String logTag = getClass().getSimpleName();

    // View fields.
    private CheckBox isDefaultCheckBox;
    private CheckBox addToTotalTimeCheckBox;
    private CheckBox mergeDayCheckBox;
    private TextView dayStartDefaultView;
    private TextView dayTimeDefaultView;
    private TextView pauseStartDefaultView;
    private TextView pauseTimeDefaultView;

    private CheckBox dayForcedCheckBox;
    private CheckBox pauseForcedCheckBox;
    private CheckBox weekDay7CheckBox;
    private CheckBox weekDay6CheckBox;
    private CheckBox weekDay5CheckBox;
    private CheckBox weekDay4CheckBox;
    private CheckBox weekDay3CheckBox;
    private CheckBox weekDay2CheckBox;
    private CheckBox weekDay1CheckBox;

    // View info
    private View infoCategoryView;
    private View infoCategoryParentView;
    private View infoIsDefaultView;
    private View infoAddToTotalTimeView;
    private View infoMergeDayView;
    private View infoDayStartDefaultView;
    private View infoDayTimeDefaultView;
    private View infoDayForcedView;
    private View infoPauseStartDefaultView;
    private View infoPauseTimeDefaultView;
    private View infoPauseForcedView;
    private View infoWeekDayView;

    // Data services and data fields.
    private SummaryDao categoryDao;
    private ReportDao reportDao;
    /**
     * Model bound to the views and saved by saveCategory; replaced by every loadCurrentCategory
     * call.
     */
    private ScheduleSettings currentCategory;
    private ScheduleSettings defaultCategory;
    /**
     * Cache shared by the lookups and both spinner adapters; null means reload from the database
     * on the next access.
     */
    public List<ScheduleSettings> categoryList;

    // ScreenFields
    private TextView isDefaultInfoTextView;
    private View rootView;
    private Spinner categorySpinner;
    private Spinner parentCategorySpinner;

    // Objects
    private FragmentActivity hostActivity = null;

    static
    {
        // Looks up the support Fragment's private child manager field once per class load and
        // makes it accessible. A missing field is logged, and the null value makes onDetach skip
        // its reset.
        Field f = null;
        try
        {
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
        }
        catch (NoSuchFieldException e)
        {
            Log.e("TimeReport_GetDeclField", "Error getting mChildFragmentManager field", e);
        }
        childFragmentManagerField = f;
    }
}
