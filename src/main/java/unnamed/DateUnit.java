package unnamed;

import java.util.Calendar;

/**
 * A kind of time unit (minutes, days, months...), apart from any calendar. getField gives the
 * unit as a calendar system counts it.
 */
public final class DateUnit {

    static final DateUnit MILLIS = new DateUnit("millis", 0, Calendar.MILLISECOND, 1L);
    static final DateUnit SECONDS = new DateUnit("seconds", 1, Calendar.SECOND, 1000L);
    static final DateUnit MINUTES = new DateUnit("minutes", 2, Calendar.MINUTE, 60000L);
    static final DateUnit HOURS = new DateUnit("hours", 3, Calendar.HOUR_OF_DAY, 3600000L);
    static final DateUnit HALFDAYS = new DateUnit("halfdays", 4, Calendar.AM_PM, 43200000L);
    static final DateUnit DAYS = new DateUnit("days", 5, Calendar.DAY_OF_MONTH, 86400000L);
    static final DateUnit WEEKS = new DateUnit("weeks", 6, Calendar.WEEK_OF_YEAR, 604800000L);
    static final DateUnit WEEKYEARS = new DateUnit("weekyears", 7, -1, 31556952000L);
    static final DateUnit MONTHS = new DateUnit("months", 8, Calendar.MONTH, 2629746000L);
    static final DateUnit YEARS = new DateUnit("years", 9, Calendar.YEAR, 31556952000L);
    static final DateUnit CENTURIES = new DateUnit("centuries", 10, Calendar.YEAR, 3155695200000L);
    static final DateUnit ERAS = new DateUnit("eras", 11, Calendar.ERA, Long.MAX_VALUE);

    private final String name;
    /** Order by length: each rank's unit holds whole units of the lower ranks. */
    final int rank;
    /** The java.util.Calendar field that adds this unit, or -1 for weekyears. */
    final int calendarField;
    /** Length in milliseconds; an average for days and longer units, whose length varies. */
    final long millis;

    private DateUnit(String name, int rank, int calendarField, long millis) {
        this.name = name;
        this.rank = rank;
        this.calendarField = calendarField;
        this.millis = millis;
    }

    public static DateUnit minutes() {
        return MINUTES;
    }

    /**
     * This unit as the given calendar system counts it, in that system's zone.
     */
    public DurationUnit getField(CalendarSystem calendarSystem) {
        return new DurationUnit(this, calendarSystem.getZone());
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
