package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

/**
 * Maps one entity type to one SQLite table: the SQL that builds and drops it, the row values a
 * backup keeps and binds back, the conversions between entity, cursor and ContentValues, and the
 * cursor readers the tables share.
 */
public abstract class DatabaseTable<T> {

    /**
     * A column of a table. The tables implement it with enums, so name() is the SQL column name.
     */
    public interface Column {
        String name();
    }

    public abstract String getTableName();

    public abstract Column[] getColumns();

    public abstract long getId(T entity);

    public abstract void setId(T entity, long id);

    public abstract Column getIdCol();

    public abstract String createSql();

    public abstract String dropSql();

    public abstract String upgradeSql(int oldVersion, int newVersion);

    /**
     * The values of the cursor's current row as strings, one per column in getColumns() order.
     */
    public abstract String[] getRowValues(Cursor c);

    /**
     * Binds a row from getRowValues to an insert of this table.
     */
    public abstract void bindRowValues(DatabaseUtils.InsertHelper binder, String[] rowValues);

    public abstract String[] getDefaultValues();

    public abstract T newInstance(Cursor c);

    public abstract ContentValues getEditableValues(T entity);

    public abstract QueryFilter buildFilter(QueryFilter filter, T search);

    // Cursor readers: a SQL NULL reads as null.

    protected Long readLong(Cursor c, int column) {
        return c.isNull(column) ? null : c.getLong(column);
    }

    protected Integer readInteger(Cursor c, int column) {
        return c.isNull(column) ? null : c.getInt(column);
    }

    protected Float readFloat(Cursor c, int column) {
        return c.isNull(column) ? null : c.getFloat(column);
    }

    protected String getString(Cursor c, int column) {
        return c.isNull(column) ? null : c.getString(column);
    }

    /**
     * Booleans are stored as 1 and 0; any value other than 0 reads as true.
     */
    protected Boolean getBoolean(Cursor c, int column) {
        return c.isNull(column) ? null : c.getLong(column) != 0;
    }
}
