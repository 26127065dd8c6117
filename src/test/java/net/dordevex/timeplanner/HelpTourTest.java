/*
 * Checks the help tour MainActivity starts on a screen. The tour is a HelperActivity paging
 * through that screen's help pages, with a per-page "don't show again" box. Pages left ticked are
 * skipped on later visits, and a tour with every page ticked finishes at once. Finishing returns
 * the screen name. Activities are built with Robolectric, and the main looper is run after each
 * step so posted work has finished.
 */
package net.dordevex.timeplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Arrays;

import unnamed.TestDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HelpTourTest {

    @After
    public void resetDatabase() throws Exception {
        TestDatabase.reset();
    }

    @Test
    public void firstVisitOpensTheTourUntilDontShowAgainIsTicked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted start of the tour, so the next started activity is the HelperActivity
        // intent.
        ShadowLooper.idleMainLooper();
        Intent tour = shadowOf(main).getNextStartedActivity();
        assertEquals(HelperActivity.class.getName(), tour.getComponent().getClassName());
        // The Settings screen's tour has three pages, named by screen and page number.
        assertEquals(Arrays.asList("Settings_1", "Settings_2", "Settings_3"), tour.getStringArrayListExtra(HelperActivity.FRAGMENT_NAMES));

        HelperActivity helper = open(tour);
        assertEquals(main.getString(R.string.help_Settings_1), shown(helper));
        // The back button is hidden on the first page and shown from the second.
        assertEquals(View.GONE, helper.findViewById(R.id.ibPrev).getVisibility());
        // One checkbox serves every page; its state is shown per page as the user moves through
        // them.
        CheckBox dontShow = (CheckBox) helper.findViewById(R.id.chkDontShowAgain);
        click(helper, R.id.ibNext);
        assertEquals(main.getString(R.string.help_Settings_2), shown(helper));
        assertEquals(View.VISIBLE, helper.findViewById(R.id.ibPrev).getVisibility());
        // The user wants page 2 again: unticks it, goes back and forth, and finishes the tour.
        if (dontShow.isChecked()) dontShow.performClick();
        click(helper, R.id.ibPrev);
        assertEquals(main.getString(R.string.help_Settings_1), shown(helper));
        click(helper, R.id.ibNext);
        // Going back to page 1 and forward again still shows page 2 unticked, so the choice is
        // kept per page.
        assertFalse(dontShow.isChecked());
        click(helper, R.id.ibNext);
        assertEquals(main.getString(R.string.help_Settings_3), shown(helper));
        click(helper, R.id.ibNext);
        assertTrue(helper.isFinishing());
        // Finishing the tour returns the name of the screen whose pages were shown.
        assertEquals("Settings", shadowOf(helper).getResultIntent().getStringExtra(HelperActivity.EXTRA_FRAGMENT));

        // Next visit: only the unticked page is shown; ticked now, the tour does not reopen.
        helper = revisitSettings(main);
        // Pages 1 and 3 were left as shown and are skipped; only the unticked page 2 comes back.
        assertEquals(main.getString(R.string.help_Settings_2), shown(helper));
        dontShow = (CheckBox) helper.findViewById(R.id.chkDontShowAgain);
        assertFalse(dontShow.isChecked());
        dontShow.performClick();
        click(helper, R.id.ibNext);
        assertTrue(helper.isFinishing());
        // With every page now ticked, the tour finishes as soon as it opens.
        assertTrue(revisitSettings(main).isFinishing());

        // Another screen has its own tour.
        main.displayScreen(MainActivity.Screen.TimeReportDetail.ordinal());
        // The detail screen's tour opens on its own first page, separate from the Settings pages.
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.help_TimeReportDetail_1), shown(open(shadowOf(main).getNextStartedActivity())));
    }

    /**
     * Shows the Settings screen again and opens the tour intent it starts.
     */
    private static HelperActivity revisitSettings(MainActivity main) {
        main.displayScreen(MainActivity.Screen.Settings.ordinal());
        ShadowLooper.idleMainLooper();
        return open(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Builds the HelperActivity from the tour intent and runs its posted work, so the first page
     * is in place.
     */
    private static HelperActivity open(Intent tour) {
        HelperActivity helper = Robolectric.buildActivity(HelperActivity.class, tour).setup().get();
        ShadowLooper.idleMainLooper();
        return helper;
    }

    private static void click(HelperActivity helper, int id) {
        helper.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The page's text is read from the first child of the fragment placeholder, a TextView.
     */
    private static String shown(HelperActivity helper) {
        ViewGroup place = (ViewGroup) helper.findViewById(R.id.helper_fragment_place);
        return ((TextView) place.getChildAt(0)).getText().toString();
    }
}
