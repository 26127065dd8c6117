package unnamed;

/**
 * Something that stands for one instant on the time line, read in a calendar system.
 */
public interface DateTimeHolder {

    long getMillis();

    CalendarSystem getCalendarSystem();

    DateTimeHolder toDateTime();
}
