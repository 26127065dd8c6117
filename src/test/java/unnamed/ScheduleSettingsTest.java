package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleSettingsTest {

    @Test
    public void weekdayDefaults() {
        ScheduleSettings s = new ScheduleSettings();
        // A new category has no weekday enabled: no start, no time, no pause, nothing forced.
        assertNull(s.getDefaultDayStart(Calendar.MONDAY));
        assertEquals("00:00", s.getDefaultDayTime(Calendar.MONDAY));
        assertEquals("--:--", s.getDefaultPauseTime(Calendar.MONDAY));
        assertFalse(s.getDefaultDayForced(Calendar.MONDAY));
        // Without replaceNull the shared default is the fallback.
        assertEquals("09:30", s.getDefaultDayStart(Calendar.MONDAY, false));

        // Weekday 1 is Monday and weekday 7 is Sunday; a forced pause follows the day flags.
        s.setWeekDay1(true);
        s.setWeekDay7(true);
        s.resetDefaultWeek();
        assertEquals("09:30", s.getDefaultDayStart(Calendar.MONDAY));
        assertEquals("09:30", s.getDefaultDayStart(Calendar.SUNDAY));
        assertNull(s.getDefaultDayStart(Calendar.SATURDAY));
        assertEquals("08:00", s.getDefaultDayTime(Calendar.SUNDAY));
        assertEquals("13:00", s.getDefaultPauseStart(Calendar.SUNDAY));
        assertEquals("00:30", s.getDefaultPauseTime(Calendar.MONDAY));
        assertTrue(s.getDefaultDayForced(Calendar.MONDAY));
        assertFalse(s.getDefaultPauseForced(Calendar.TUESDAY));

        // Without a forced pause no weekday gets one.
        s.setDefaultPauseForced(false);
        s.resetDefaultWeek();
        assertNull(s.getDefaultPauseStart(Calendar.MONDAY));
        assertEquals("--:--", s.getDefaultPauseTime(Calendar.SUNDAY));
        assertEquals("09:30", s.getDefaultDayStart(Calendar.SUNDAY));
    }
}
