package unnamed;

import java.io.Serializable;

/**
 * Date-time value; the methods that change it return a new instance
 * instead of modifying this one.
 */
public final class MutableDateTime extends DateTimeBase implements Serializable, DateTimeHolder {

    public MutableDateTime() {
        super();
    }

    /**
     * Creates an instance for the given instant.
     * 
     * @param instant  the instant in milliseconds
     */
    public MutableDateTime(long instant) {
        super(instant);
    }

    /**
     * Creates an instance for the given instant in the given time zone.
     * 
     * @param instant  the instant in milliseconds
     * @param zone  the time zone
     */
    public MutableDateTime(long instant, TimeZoneInfo zone) {
        super(instant, zone);
    }

    /**
     * Creates an instance for the given instant using the given calendar system.
     * 
     * @param instant  the instant in milliseconds
     * @param chronology  the calendar system to use
     */
    public MutableDateTime(long instant, CalendarSystem chronology) {
        super(instant, chronology);
    }

    /**
     * Creates an instance from another object representing a datetime.
     * 
     * @param instant  the datetime object
     */
    public MutableDateTime(Object instant) {
        super(instant, null);
    }

    /**
     * Creates an instance from a set of datetime fields.
     * 
     * @param year year to use
     * @param monthOfYear  month of year to use
     * @param dayOfMonth  day of month to use
     * @param hourOfDay  hour of day to use
     * @param minuteOfHour  minute of hour to use
     * @param secondOfMinute  second of minute to use
     * @param millisOfSecond  millisecond of second to use
     * @param chronology  the calendar system to use
     */
    public MutableDateTime(int year, int monthOfYear, int dayOfMonth, int hourOfDay, 
    					int minuteOfHour, int secondOfMinute, int millisOfSecond, CalendarSystem chronology) 
    {
        super(year, monthOfYear, dayOfMonth, hourOfDay, minuteOfHour, secondOfMinute, millisOfSecond, chronology);
    }

    //-----------------------------------------------------------------------
    /**
     * Get this object as a MutableDateTime by returning <code>this</code>.
     *
     * @return this
     */
    @Override
    public MutableDateTime toDateTime() {
        // The same object is returned, not a copy.
        return this;
    }

    // Instant management
    //-----------------------------------------------------------------------
    /**
     * Returns an instance with the given millis, or this one if they are unchanged.
     * 
     * @param newMillis  the new date and time in milliseconds
     */
    public MutableDateTime withMillis(long newMillis) {
        long oldMillis = getMillis();
        // Equal millis return this, so object identity cannot show whether a call changed
        // anything. The new instance keeps this calendar system, and with it the zone it carries.
        if (newMillis != oldMillis) {
            return new MutableDateTime(newMillis, getCalendarSystem());
        }
        return this;
    }

    // Add to field
    //-----------------------------------------------------------------------
    /**
     * Adds the value using the calendar system's dayDuration unit.
     * 
     * @param value  value to add
     * @return this when value is zero, otherwise a new MutableDateTime.
     */
    public MutableDateTime plusDays(int value) {
        // Zero skips the calendar lookup. A non-zero value can still return this if the addition
        // leaves the millis unchanged. For example, plusDays(3) adds three dayDuration units.
        if (value != 0) {
            long instant = getCalendarSystem().dayDuration().add(getMillis(), value);
            return withMillis(instant);
        } else {
            return this;
        }
    }

    /**
     * Adds the value using the calendar system's halfdayDuration unit.
     * 
     * @param value  value to add
     * @return this when value is zero, otherwise a new MutableDateTime.
     */
    public MutableDateTime plusHalfdays(int value) {
        if (value != 0) {
            // plusHalfdays(2) adds two halfdayDuration units to the current millis.
            long instant = getCalendarSystem().halfdayDuration().add(getMillis(), value);
            return withMillis(instant);
        } else {
            return this;
        }
    }

    /**
     * Adds the value using the calendar system's hourDuration unit.
     * 
     * @param value  value to add
     * @return this when value is zero, otherwise a new MutableDateTime.
     */
    public MutableDateTime plusHours(int value) {
        if (value != 0) {
            // Unlike plusDays and plusHalfdays, this calls addValue rather than add on the duration
            // unit.
            long instant = getCalendarSystem().hourDuration().addValue(getMillis(), value);
            return withMillis(instant);
        } else {
            return this;
        }
    }

}
