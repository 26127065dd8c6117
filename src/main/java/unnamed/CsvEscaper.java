package unnamed;

/**
 * Escapes one CSV value (RFC 4180).
 */
public class CsvEscaper {

    /**
     * A value holding a comma, a double quote or a line break is put in double quotes, with its
     * double quotes doubled; any other value is returned as it is, and null gives "".
     */
    public static String escape(String value) {
        if (value == null) {
            return "";
        }
        if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }
}
