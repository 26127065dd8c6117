/*
 * Checks the date-time classes. DateAdder turns minute counts into clock times, and
 * MutableDateTime adds days and hours across a daylight saving change. The field objects of a UTC
 * GregorianCalendarSystem are also tested. Day arithmetic keeps the clock time while hour
 * arithmetic adds fixed millis. The field checks cover month setting that clamps the day, month
 * differences, leap-year maxima, wrapped minute addition, rounding, month text and negative years.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MutableDateTimeTest {

    /**
     * Formats hour and minute in the default time zone; Locale.ROOT keeps the digits plain ASCII.
     */
    private static String clock(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return String.format(Locale.ROOT, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    @Test
    public void minuteTotalsBecomeClockTimesAsUpdateViewsUsesThem() {
        DateAdder addDate = new DateAdder();
        // 510 minutes is 8 hours 30 and 540 is 9 hours; each call starts from zero rather than
        // from the previous result.
        assertEquals("08:30", clock(addDate.add(DateUnit.minutes(), 510).toDate()));
        assertEquals("00:30", clock(addDate.add(DateUnit.minutes(), 30).toDate()));
        assertEquals("09:00", clock(addDate.add(DateUnit.minutes(), 540).toDate()));
    }

    @Test
    public void stampBeforeTheStartMovesToTheNextDayAtTheSameClockTime() {
        TimeZoneInfo berlin = new TimeZoneInfo(TimeZone.getTimeZone("Europe/Berlin"));
        // 30 March 2024 23:00 in Berlin; clocks go forward that night, so the next day is 23 hours on.
        long lateEvening = GregorianCalendarSystem.getInstance(berlin).getMillisFromDateTime(2024, 3, 30, 23, 0, 0, 0);
        MutableDateTime nightShiftEnd = new MutableDateTime(lateEvening, berlin);
        // plusDays keeps the wall clock time, so across the night the clocks jump forward a day is
        // only 23 hours of millis, while plusHours(18) adds exactly 18 hours.
        assertEquals(lateEvening + 23 * 3600000L, nightShiftEnd.plusDays(1).getMillis());
        assertEquals(lateEvening + 18 * 3600000L, nightShiftEnd.plusHours(18).getMillis());

        Date stamp = new Date(1700000000000L);
        // A day added from an arbitrary instant keeps the hour and minute and moves the value
        // later.
        MutableDateTime moved = new MutableDateTime(stamp).plusDays(1);
        assertEquals(clock(stamp), clock(moved.toDate()));
        assertTrue(moved.toDate().after(stamp));
    }

    @Test
    public void calendarFieldsFollowTheCalendar() {
        CalendarSystem utc = GregorianCalendarSystem.getInstance(TimeZoneInfo.UTC);
        long jan31 = utc.getMillisFromDate(2023, 1, 31, 0);
        // Setting February keeps the day where it exists, else takes the month's last day.
        assertEquals(utc.getMillisFromDate(2023, 2, 28, 0), utc.monthOfYearField().setValue(jan31, 2));
        // The difference counts whole months of the first argument after the second, giving 1.
        assertEquals(1, utc.monthOfYearField().getDifference(utc.getMillisFromDate(2023, 2, 28, 0), jan31));
        PartialDateTime february2024 = new PartialDateTime(
                new DateTimeField[] {utc.yearField(), utc.monthOfYearField(), utc.dayOfMonthField()}, new int[] {2024, 2, 1});
        // Because the partial includes the year, the day maximum reflects a leap-year February.
        assertEquals(29, utc.dayOfMonthField().getMaximumValueOf(february2024));
        long time = utc.getMillisFromDateTime(2023, 5, 6, 10, 59, 30, 0);
        // addWrapped from minute 59 wraps to 0 without carrying into the hour, which stays 10.
        assertEquals(0, utc.minuteOfHourField().getValue(utc.minuteOfHourField().addWrapped(time, 1)));
        assertEquals(10, utc.hourOfDayField().getValue(utc.minuteOfHourField().addWrapped(time, 1)));
        // At 10:59:30 the nearest hour is 11:00, so rounding goes up.
        assertEquals(utc.getMillisFromDateTime(2023, 5, 6, 11, 0, 0, 0), utc.hourOfDayField().roundHalfFloor(time));
        assertEquals("May", utc.monthOfYearField().getTextAt(time, Locale.ENGLISH));
        // Years before year 1 round-trip as negative values.
        assertEquals(-43, utc.yearField().getValue(utc.getMillisFromDate(-43, 3, 15, 0)));
    }
}
