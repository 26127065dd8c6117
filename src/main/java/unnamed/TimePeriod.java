package unnamed;

/**
 * The units a length of time is told in, largest first, e.g. hours and minutes.
 */
public final class TimePeriod {

    private final DateUnit[] units;

    public TimePeriod(DateUnit... units) {
        this.units = units.clone();
    }

    public int size() {
        return units.length;
    }

    public DateUnit getUnit(int index) {
        return units[index];
    }
}
