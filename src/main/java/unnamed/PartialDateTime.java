package unnamed;

/**
 * Some fields of a date-time with their values and no instant, such as a year and month without
 * a day.
 */
public final class PartialDateTime {

    private final DateTimeField[] fields;
    private final int[] values;

    public PartialDateTime(DateTimeField[] fields, int[] values) {
        if (fields.length != values.length) {
            throw new IllegalArgumentException("Fields and values differ in number");
        }
        this.fields = fields.clone();
        this.values = values.clone();
    }

    public int size() {
        return fields.length;
    }

    public DateTimeField getField(int index) {
        return fields[index];
    }

    public int getValue(int index) {
        return values[index];
    }

    public int[] getValues() {
        return values.clone();
    }

    /**
     * Position of the field with the same name (so a field of any zone matches), or -1.
     */
    public int indexOf(DateTimeField field) {
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getName().equals(field.getName())) {
                return i;
            }
        }
        return -1;
    }
}
