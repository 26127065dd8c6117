package unnamed;

/**
 * Text columns: the stored value and the text form of a backup row are the text itself.
 */
public final class StringCodecs {

    public static final StringCodecs codec = new StringCodecs();

    private StringCodecs() {
    }

    public String encode(String value) {
        return value;
    }

    public String decode(String text) {
        return text;
    }
}
