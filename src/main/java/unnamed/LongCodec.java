package unnamed;

/**
 * Long columns: encode gives the stored value, format and parse convert the stored value to and
 * from the text form of a backup row.
 */
public final class LongCodec {

    private LongCodec() {
    }

    public static Long encode(long value) {
        return value;
    }

    /**
     * A SQL NULL decodes as 0.
     */
    public static long decode(Long stored) {
        return stored == null ? 0 : stored;
    }

    public static String format(Long stored) {
        return stored == null ? null : stored.toString();
    }

    public static Long parse(String text) {
        return text == null ? null : Long.valueOf(text);
    }
}
