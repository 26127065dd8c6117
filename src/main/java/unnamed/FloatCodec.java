package unnamed;

/**
 * Money columns (REAL): encode gives the stored value, format and parse convert the stored value
 * to and from the text form of a backup row.
 */
public final class FloatCodec {

    private FloatCodec() {
    }

    public static Float encode(Float value) {
        return value;
    }

    public static Float decode(Float stored) {
        return stored;
    }

    public static String format(Float stored) {
        return stored == null ? null : stored.toString();
    }

    public static Float parse(String text) {
        return text == null ? null : Float.valueOf(text);
    }
}
