package unnamed;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * An instant in milliseconds from 1970-01-01T00:00Z together with the calendar system (and so the
 * time zone) it is read in. Without a calendar system the Gregorian one in the default zone is
 * used.
 */
public abstract class DateTimeBase implements Serializable {

    private final long millis;
    private final CalendarSystem calendarSystem;

    protected DateTimeBase() {
        this(System.currentTimeMillis());
    }

    protected DateTimeBase(long instant) {
        this(instant, (CalendarSystem) null);
    }

    protected DateTimeBase(long instant, TimeZoneInfo zone) {
        this(instant, GregorianCalendarSystem.getInstance(zone));
    }

    protected DateTimeBase(long instant, CalendarSystem calendarSystem) {
        this.millis = instant;
        this.calendarSystem = orDefault(calendarSystem);
    }

    /**
     * Takes the instant from a DateTimeHolder, Calendar, Date or Number (milliseconds); null means
     * now. A null calendar system takes the holder's or the Calendar's own, else the default.
     */
    protected DateTimeBase(Object instant, CalendarSystem calendarSystem) {
        this(toMillis(instant), calendarSystem != null ? calendarSystem : calendarSystemOf(instant));
    }

    protected DateTimeBase(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minuteOfHour,
                           int secondOfMinute, int millisOfSecond, CalendarSystem calendarSystem) {
        this(orDefault(calendarSystem).getMillisFromDateTime(year, monthOfYear, dayOfMonth, hourOfDay, minuteOfHour,
                secondOfMinute, millisOfSecond), orDefault(calendarSystem));
    }

    private static CalendarSystem orDefault(CalendarSystem calendarSystem) {
        return calendarSystem != null ? calendarSystem : GregorianCalendarSystem.getInstance();
    }

    private static long toMillis(Object instant) {
        if (instant == null) {
            return System.currentTimeMillis();
        } else if (instant instanceof DateTimeHolder) {
            return ((DateTimeHolder) instant).getMillis();
        } else if (instant instanceof Calendar) {
            return ((Calendar) instant).getTimeInMillis();
        } else if (instant instanceof Date) {
            return ((Date) instant).getTime();
        } else if (instant instanceof Number) {
            return ((Number) instant).longValue();
        }
        throw new IllegalArgumentException("No instant in " + instant.getClass().getName());
    }

    private static CalendarSystem calendarSystemOf(Object instant) {
        if (instant instanceof DateTimeHolder) {
            return ((DateTimeHolder) instant).getCalendarSystem();
        } else if (instant instanceof Calendar) {
            return GregorianCalendarSystem.getInstance(new TimeZoneInfo(((Calendar) instant).getTimeZone()));
        }
        return null;
    }

    public long getMillis() {
        return millis;
    }

    public CalendarSystem getCalendarSystem() {
        return calendarSystem;
    }

    public Date toDate() {
        return new Date(millis);
    }
}
