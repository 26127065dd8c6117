package unnamed;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * A time zone for date-time values: the rules that give the offset from UTC at each instant.
 */
public final class TimeZoneInfo implements Serializable {

    public static final TimeZoneInfo UTC = new TimeZoneInfo(TimeZone.getTimeZone("UTC"));

    private final TimeZone zone;

    public TimeZoneInfo(TimeZone zone) {
        this.zone = (TimeZone) zone.clone();
    }

    /**
     * The zone the device is set to now.
     */
    public static TimeZoneInfo getDefault() {
        return new TimeZoneInfo(TimeZone.getDefault());
    }

    public String getID() {
        return zone.getID();
    }

    TimeZone toTimeZone() {
        return zone;
    }
}
