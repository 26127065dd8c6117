package unnamed;

/**
 * Turns an amount of time into a clock time: each add counts from 00:00 of 1 January 1970 in the
 * default zone (a day with no clock change), so 510 minutes give 08:30. Adds do not accumulate.
 */
public class DateAdder {

    private final MutableDateTime start = new MutableDateTime(1970, 1, 1, 0, 0, 0, 0, null);

    public MutableDateTime add(DateUnit unit, int amount) {
        return start.withMillis(unit.getField(start.getCalendarSystem()).add(start.getMillis(), amount));
    }
}
