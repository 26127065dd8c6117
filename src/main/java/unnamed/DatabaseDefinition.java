package unnamed;

/**
 * Names a database, its schema version and the tables it is built from.
 */
public interface DatabaseDefinition {

    String getName();

    int getVersion();

    DatabaseTable<?>[] getTableHelpers();
}
