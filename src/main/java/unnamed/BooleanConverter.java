package unnamed;

/**
 * Boolean columns, stored as 1 and 0 (SettingsFragment looks the default category up with
 * "IsDefault = 1").
 */
public final class BooleanConverter {

    public static final BooleanConverter converter = new BooleanConverter();

    private BooleanConverter() {
    }

    /**
     * "1" for true, "0" for false, null for null.
     */
    public String encode(Boolean value) {
        return value == null ? null : (value ? "1" : "0");
    }

    /**
     * A value already encoded stays as it is.
     */
    public String encode(String encoded) {
        return encoded;
    }

    /**
     * "0" is false; any other number is true.
     */
    public boolean decode(String encoded) {
        return Long.parseLong(encoded) != 0;
    }
}
