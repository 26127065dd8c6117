package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the entities of one table (getTableHelper) in one database (getDbHelper).
 */
public abstract class BaseDao<T> {

    private final Context context;

    public BaseDao(Context context) {
        this.context = context;
    }

    public abstract BaseDatabaseHelper getDbHelper(Context context);

    public abstract DatabaseTable<T> getTableHelper();

    private SQLiteDatabase getDb() {
        return getDbHelper(context).getWritableDatabase();
    }

    /**
     * Inserts the item; an item without id (0) gets the new row id.
     * @return the row id, or -1 when the insert failed
     */
    public long insert(T item) {
        DatabaseTable<T> table = getTableHelper();
        ContentValues values = table.getEditableValues(item);
        if (table.getId(item) <= 0) values.remove(table.getIdCol().name());
        long id = getDb().insert(table.getTableName(), null, values);
        if (id > 0) table.setId(item, id);
        return id;
    }

    /**
     * @return the number of rows updated
     */
    public int update(T item) {
        DatabaseTable<T> table = getTableHelper();
        return getDb().update(table.getTableName(), table.getEditableValues(item),
                table.getIdCol().name() + " = ?", new String[] { String.valueOf(table.getId(item)) });
    }

    /**
     * @return the number of rows deleted
     */
    public int delete(long id) {
        DatabaseTable<T> table = getTableHelper();
        return getDb().delete(table.getTableName(), table.getIdCol().name() + " = ?", new String[] { String.valueOf(id) });
    }

    /**
     * All columns of the rows matching the where clause (all rows for null or empty).
     */
    public Cursor query(String where, String[] args) {
        return getDb().query(getTableHelper().getTableName(), null, where, args, null, null, null);
    }

    /**
     * Reads every row of the cursor, which must hold all columns in table order, and closes it.
     */
    public List<T> asList(Cursor c) {
        List<T> result = new ArrayList<T>();
        DatabaseTable<T> table = getTableHelper();
        try {
            while (c.moveToNext()) {
                result.add(table.newInstance(c));
            }
        } finally {
            c.close();
        }
        return result;
    }

    public List<T> listAll() {
        return asList(query(null, null));
    }
}
