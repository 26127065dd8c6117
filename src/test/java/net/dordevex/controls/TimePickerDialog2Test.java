/*
 * Drives TimePickerDialog2 through its TimePicker and checks the date each mode reports. With
 * sliding set, moving the hour past midnight moves the date to the next day, and moving it back
 * returns it. With sliding off, the date stays fixed, and the neutral button reports a null date.
 * The listener stores the hour and date in fields for the asserts.
 */
package net.dordevex.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppResources2;

@RunWith(RobolectricTestRunner.class)
public class TimePickerDialog2Test {

    /**
     * Written by the listener; null after the neutral button, which reports no date.
     */
    private Date picked;
    private int pickedHour;

    /**
     * The third argument is always true here, and the last is the "Clean" label passed with it.
     */
    private TimePickerDialog2 open(Calendar start, boolean sliding) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimePickerDialog2 dialog = new TimePickerDialog2(activity, new TimePickerDialog2.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute, Date currentDate) {
                pickedHour = hourOfDay;
                picked = currentDate;
            }
        }, start, sliding, true, "Clean");
        dialog.show();
        return dialog;
    }

    private void click(TimePickerDialog2 dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the click's posted work, so the listener fields are set before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * clear() zeroes the seconds and milliseconds, so getTime() values compare exactly.
     */
    private static Calendar at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MARCH, day, hour, minute);
        return c;
    }

    @Test
    public void slidingTimeCrossesMidnightIntoTheNextDayAndBack() {
        TimePickerDialog2 dialog = open(at(10, 23, 30), true);
        TimePicker picker = (TimePicker) dialog.findViewById(AppResources2.IdRes.timePicker);
        // Going from 23 to 0 counts as crossing midnight forward: 23:30 on the 10th becomes 00:30
        // on the 11th.
        picker.setCurrentHour(0);
        assertEquals(at(11, 0, 30).getTime(), picker.getCurrentDateTime().getTime());
        // Going from 0 back to 23 crosses midnight backward, to the 10th again.
        picker.setCurrentHour(23);
        assertEquals(at(10, 23, 30).getTime(), picker.getCurrentDateTime().getTime());
        picker.setCurrentHour(0);
        // From 0 to 1 stays on the 11th, so the picked date is 01:30 on the 11th.
        picker.setCurrentHour(1);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, pickedHour);
        assertEquals(at(11, 1, 30).getTime(), picked);
    }

    @Test
    public void fixedDateStaysAndCleanSendsNoDate() {
        TimePickerDialog2 dialog = open(at(10, 0, 15), false);
        TimePicker picker = (TimePicker) dialog.findViewById(AppResources2.IdRes.timePicker);
        // Without sliding, 00:15 on the 10th set to hour 23 stays on the 10th, as 23:15.
        picker.setCurrentHour(23);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(at(10, 23, 15).getTime(), picked);

        // picked still holds the earlier date, so assertNull shows the listener was called again
        // with a null date.
        click(open(at(10, 8, 0), false), DialogInterface.BUTTON_NEUTRAL);
        assertNull(picked);
    }
}
