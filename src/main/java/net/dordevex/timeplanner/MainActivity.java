/*
 * Hosts the app's screens under a navigation drawer of five rows: the first four map by position
 * to Screen ordinals and load a fragment into the content frame, and the fifth opens the account
 * dialog. displayScreen first runs initState so the category id handed to each fragment belongs to
 * a stored category, then showFragment highlights the row, sets the title and swaps the fragment.
 * The activity also keeps state the screens share: the selected category, the search date range, a
 * lazily read category list and lazily created DAOs. Report picks from a searcher return through
 * onReportSelected, which opens the detail screen directly.
 */
package net.dordevex.timeplanner;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import businessLogic.DrawerAdapter;
import businessLogic.DrawerItem;

import net.dordevex.stubs.Ads;
import net.dordevex.stubs.Billing;

import unnamed.AccountSelector;
import unnamed.FileUtils;
import unnamed.ListQuery;
import unnamed.ReportDao;
import unnamed.ReportDatabaseHelper;
import unnamed.ScheduleSettings;
import unnamed.SubscriptionHost;
import unnamed.SubscriptionInfo;
import unnamed.SummaryDao;

/**
 * The launcher activity: a navigation drawer over one content frame that holds the screen shown.
 */
public class MainActivity extends FragmentActivity implements TimeReportsSearcherFragment.ReportSelectedListener, TimeReportFragment.TimeReportListener, SubscriptionHost {

    /**
     * The order must match the drawer rows: a row's position is used as the ordinal, and the
     * Account row sits at Screen.values().length.
     */
    public enum Screen { TimeReportDetail, ReportsMonthlySearcher, ReportsHistorySearcher, Settings }

    /**
     * Built once when the class loads; reportsPath and backupPath both sit under
     * hoursReportingPath.
     */
    public static String appDataPath = Environment.getExternalStorageDirectory() + "/examplesoft/TimePlanner/";
    public static String hoursReportingPath = Environment.getExternalStorageDirectory() + "/examplesoft/HoursReporting/";
    public static String reportsPath = hoursReportingPath + "Reports/";
    public static String backupPath = hoursReportingPath + "Backup/";

    public String currentScreenName;
    public List<ScheduleSettings> categories;
    public boolean monthlyMode = true;
    public Date rangeStart, rangeEnd;
    public int reportDetailHelpPosition, searchHelpPosition, settingsHelpPosition;

    /**
     * Replaced by initState with the default category's id whenever no stored category has this
     * id.
     */
    private Long selectedCategoryId = 0L;
    private ReportDao reportDao;
    private SummaryDao categoryDao;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private View progress;
    /**
     * Index equals drawer position, so showFragment selects rows and reads titles by the same
     * number it gets for the screen.
     */
    private final ArrayList<DrawerItem> drawerItems = new ArrayList<DrawerItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        progress = findViewById(R.id.progress);

        // Added in Screen order, with Account last; reordering these rows changes which screen
        // each position opens.
        drawerItems.add(new DrawerItem(android.R.drawable.ic_menu_today, getString(R.string.menu_TimeSheet)));
        drawerItems.add(new DrawerItem(android.R.drawable.ic_menu_month, getString(R.string.menu_Calendar)));
        drawerItems.add(new DrawerItem(android.R.drawable.ic_menu_recent_history, getString(R.string.menu_History)));
        drawerItems.add(new DrawerItem(android.R.drawable.ic_menu_preferences, getString(R.string.menu_Settings)));
        drawerItems.add(new DrawerItem(android.R.drawable.ic_menu_myplaces, getString(R.string.menu_Account)));
        drawerList.setAdapter(new DrawerAdapter(this, drawerItems));
        // Shows the screen first, then closes the drawer over it.
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayScreen(position);
                drawerLayout.closeDrawer(drawerList);
            }
        });
        // Asks for the options menu to be rebuilt each time the drawer opens or closes.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                invalidateOptionsMenu();
            }
        });
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Only on a fresh start; after recreation the fragment manager puts back the fragment that
        // was shown.
        if (savedInstanceState == null) {
            // Both search screens start on the current month, from its first to its last day.
            Calendar month = Calendar.getInstance();
            month.setTime(today());
            month.set(Calendar.DAY_OF_MONTH, 1);
            rangeStart = month.getTime();
            // today() has zeroed the time, so rangeEnd is midnight at the start of the month's
            // last day, for example day 30 of a 30-day month.
            month.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
            rangeEnd = month.getTime();
            initState();
            // On the first run no category is stored yet: Settings seeds the defaults.
            displayScreen(getCategories().isEmpty() ? Screen.Settings.ordinal() : Screen.TimeReportDetail.ordinal());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer rather than navigating up.
        if (item.getItemId() == android.R.id.home) {
            if (isDrawerOpen()) {
                drawerLayout.closeDrawer(drawerList);
            } else {
                drawerLayout.openDrawer(drawerList);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the screen at this position of the drawer (the order of Screen).
     */
    public void displayScreen(int position) {
        // The Account row has no Screen value and shows no fragment.
        if (position == Screen.values().length) {
            showAccountDialog();
            return;
        }
        // Run before building a fragment, so a category deleted since the last screen is not
        // passed on.
        initState();
        Fragment fragment;
        switch (Screen.values()[position]) {
            case ReportsMonthlySearcher:
            case ReportsHistorySearcher:
                // One fragment class serves both searchers; the flag is true only for the monthly
                // one, and both start on the shared range.
                TimeReportsSearcherFragment searcher = TimeReportsSearcherFragment.newInstance(position == Screen.ReportsMonthlySearcher.ordinal(), selectedCategoryId, rangeStart, rangeEnd);
                // The activity is passed twice, so a picked report comes back to onReportSelected.
                searcher.setListener(this, this);
                fragment = searcher;
                break;
            case Settings:
                fragment = SettingsFragment.newInstance(selectedCategoryId);
                break;
            default:
                // Covers TimeReportDetail: sheet id 0 and today's date.
                fragment = TimeReportFragment.newInstance(0L, selectedCategoryId, today());
                break;
        }
        showFragment(fragment, position);
    }

    private void showFragment(Fragment fragment, int position) {
        // Exactly one row is marked selected: the one at position.
        for (int i = 0; i < drawerItems.size(); i++) {
            drawerItems.get(i).setSelected(i == position);
        }
        ((DrawerAdapter) drawerList.getAdapter()).notifyDataSetChanged();
        setTitle(drawerItems.get(position).getTitle());
        // replace drops whatever fragment the content frame held; commit only schedules the
        // change, which runs later on the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * The account and subscription dialog; the account picked is stored by AccountSelector.
     */
    public void showAccountDialog() {
        // The callback does nothing here; AccountSelector handles the pick itself.
        new AccountSelector(this).showAccountDialog(new AccountSelector.AccountCallback() {
            @Override
            public void onAccountSelected(String accountName) {
            }
        }, getString(R.string.menu_Account));
    }

    @Override
    public boolean isSubscribed() {
        // Subscribed exactly when Billing returns a subscription, not null.
        return Billing.getSubscription() != null;
    }

    @Override
    public SubscriptionInfo getSubscriptionInfo() {
        return Billing.getSubscription();
    }

    @Override
    public void onReportSelected(Long sheetId, Long categoryId, Date referenceDay) {
        // A null or non-positive id keeps the current category; a searcher passing 0 opens the
        // sheet under the previously selected one.
        if (categoryId != null && categoryId > 0) {
            selectedCategoryId = categoryId;
        }
        // Bypasses displayScreen, so initState is not run and the detail row is highlighted
        // directly.
        showFragment(TimeReportFragment.newInstance(sheetId, selectedCategoryId, referenceDay), Screen.TimeReportDetail.ordinal());
    }

    private static Date today() {
        Calendar c = Calendar.getInstance();
        // Sets the time to midnight; milliseconds are set on their own because this set call
        // leaves them as they were.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Categories as stored, sorted by their order; read once and kept until set to null. An empty
     * list is read again, since Settings seeds the defaults on the first run.
     */
    public List<ScheduleSettings> getCategories() {
        if (categories == null || categories.isEmpty()) {
            categories = ListQuery.from(getCategoryTable().listAll()).orderBy("getOrder").toList();
        }
        return categories;
    }

    /**
     * The default category's id; the first category's when none is marked; 0 when there is none.
     */
    public long getDefaultCategoryId() {
        // The first category marked default wins; Boolean.TRUE.equals treats a null flag as not
        // default.
        for (ScheduleSettings category : getCategories()) {
            if (Boolean.TRUE.equals(category.getIsDefault())) {
                return category.getId();
            }
        }
        // Falls back to the first category in the sorted order, or 0 when there are none.
        return getCategories().isEmpty() ? 0L : getCategories().get(0).getId();
    }

    public void setSelectedCategoryId(Long categoryId) {
        selectedCategoryId = categoryId;
    }

    /**
     * Keeps the selected category only while it still exists; else selects the default one.
     */
    public void initState() {
        for (ScheduleSettings category : getCategories()) {
            if (selectedCategoryId != null && category.getId() == selectedCategoryId) {
                return;
            }
        }
        // For example, after the selected category was deleted, the default one takes its place.
        selectedCategoryId = getDefaultCategoryId();
    }

    public ReportDao getReportTable() {
        // Created once per activity, with the application context so the DAO holds no reference to
        // the activity.
        if (reportDao == null) {
            reportDao = new ReportDao(getApplicationContext());
        }
        return reportDao;
    }

    public SummaryDao getCategoryTable() {
        if (categoryDao == null) {
            categoryDao = new SummaryDao(getApplicationContext());
        }
        return categoryDao;
    }

    /**
     * Drops the cached DAOs, so the next use opens the database afresh.
     */
    public void closeDatabase() {
        // Only the references are cleared; the next getReportTable or getCategoryTable call builds
        // new DAOs.
        reportDao = null;
        categoryDao = null;
    }

    public void showWaiting() {
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    public boolean isDrawerOpen() {
        // The null check lets this run before onCreate has found the layout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerList);
    }

    /**
     * Asks for the storage permission the exports need, where it is not granted yet.
     */
    public void requestPermissions() {
        // Asks only while the permission is missing; request code 0. runOnUiThread lets callers on
        // a worker thread use this.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
            });
        }
    }

    /**
     * Opens the help tour of a screen: its pages are the strings help_<screen>_1, _2, ...
     */
    public void showHelp(String screenName) {
        ArrayList<String> pages = new ArrayList<String>();
        // Stops at the first missing page: with help_x_1 and help_x_2 but no help_x_3, the pages
        // are "x_1" and "x_2", without the help_ prefix.
        for (int page = 1; getResources().getIdentifier("help_" + screenName + "_" + page, "string", getPackageName()) != 0; page++) {
            pages.add(screenName + "_" + page);
        }
        Intent intent = new Intent(this, HelperActivity.class);
        intent.putStringArrayListExtra(HelperActivity.FRAGMENT_NAMES, pages);
        // The screen name is passed both as the helper tag and as the fragment extra.
        intent.putExtra(HelperActivity.HELPER_TAG, screenName);
        intent.putExtra(HelperActivity.EXTRA_FRAGMENT, screenName);
        startActivity(intent);
    }

    public void refreshAdBanner() {
        Ads.refreshBanner(this);
    }

    public void onFragmentLoaded(String key) {
        Ads.onFragmentLoaded(this, key);
    }

    /**
     * Copies the database file into backupPath; returns the copy's path, or "" when that fails.
     */
    public static String exportDatabase(Context context) {
        File source = context.getDatabasePath(ReportDatabaseHelper.DB_NAME);
        // Locale.US keeps the stamp's digits ASCII whatever the device locale, giving names such
        // as name_yyyyMMdd_HHmmss.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File target = new File(backupPath, ReportDatabaseHelper.DB_NAME + "_" + stamp);
        try {
            // mkdirs' result is not checked; if the folder is missing, the copy throws and the
            // catch returns "".
            target.getParentFile().mkdirs();
            FileUtils.copyRecursively(source, target);
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
