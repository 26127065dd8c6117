package unnamed;

import java.util.Date;

/**
 * Date and time columns, stored as INTEGER milliseconds since the epoch (the form the fragments'
 * where clauses compare with, e.g. ReferenceDay = date.getTime()).
 */
public final class TimeCodec {

    private TimeCodec() {
    }

    public static Long encode(Date value) {
        return value == null ? null : value.getTime();
    }

    public static Date decode(Long stored) {
        return stored == null ? null : new Date(stored);
    }

    public static String format(Long stored) {
        return stored == null ? null : stored.toString();
    }

    public static Long parse(String text) {
        return text == null ? null : Long.valueOf(text);
    }
}
