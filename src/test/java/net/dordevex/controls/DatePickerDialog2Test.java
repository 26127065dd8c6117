/*
 * Opens DatePickerDialog2 in the mode chosen by its last argument false, checks that the day field
 * is hidden, and checks that the positive button reports the year and month the picker shows.
 */
package net.dordevex.controls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppResources2;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialog2Test {

    /**
     * Set only by the listener, so it stays null unless onDateSet runs.
     */
    private int[] picked;

    @Test
    public void monthModeHidesTheDayAndReturnsThePickedMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog starts at 31 January 2024, with zero-based month 0, and false selects the
        // month-only mode the test checks.
        DatePickerDialog2 dialog = new DatePickerDialog2(activity, new DatePickerDialog2.DatePickerDialogListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                picked = new int[] {year, month};
            }
        }, 2024, 0, 31, false);
        dialog.show();
        DatePicker picker = (DatePicker) dialog.findViewById(AppResources2.IdRes.datePicker);
        // The day spinner is looked up by the framework's own "day" id inside the picker.
        View day = picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        assertEquals(View.GONE, day.getVisibility());
        // Keeps the current day, so only the year and month change; month 2 is March, since months
        // count from 0.
        picker.updateDate(2025, 2, picker.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so the listener has been called before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2025, picked[0]);
        assertEquals(2, picked[1]);
    }
}
