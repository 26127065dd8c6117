package unnamed;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * ReportDatabase keeps its helper in a static field, while each Robolectric test gets a new
 * application: tests that reach the database call reset() after each test.
 */
public final class TestDatabase {
    private TestDatabase() {}

    public static void reset() throws Exception {
        ReportDatabase.getDatabaseHelper(RuntimeEnvironment.getApplication()).close();
        Field field = ReportDatabase.class.getDeclaredField("databaseHelper");
        field.setAccessible(true);
        field.set(null, null);
    }
}
