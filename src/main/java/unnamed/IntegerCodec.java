package unnamed;

/**
 * Integer columns (minute counts): encode gives the stored value, format and parse convert the
 * stored value to and from the text form of a backup row.
 */
public final class IntegerCodec {

    private IntegerCodec() {
    }

    public static Integer encode(Integer value) {
        return value;
    }

    public static Integer decode(Integer stored) {
        return stored;
    }

    /**
     * For int fields: a SQL NULL gives 0.
     */
    public static int toPrimitive(Integer stored) {
        return stored == null ? 0 : stored;
    }

    public static String format(Integer stored) {
        return stored == null ? null : stored.toString();
    }

    public static Integer parse(String text) {
        return text == null ? null : Integer.valueOf(text);
    }
}
