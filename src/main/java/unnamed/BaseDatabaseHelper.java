package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the database a DatabaseDefinition describes, builds its tables on creation and upgrades
 * them by the helper's UpgradeStrategy.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

    public enum UpgradeStrategy {
        /**
         * Every row of every table is kept as text (DatabaseTable.getRowValues), the tables are
         * dropped and created anew, and the rows are inserted back (DatabaseTable.bindRowValues).
         * Columns an old table lacks take the table's default values.
         */
        BACKUP_RESTORE
    }

    private final DatabaseDefinition definition;

    public BaseDatabaseHelper(Context context, DatabaseDefinition definition) {
        super(context, definition.getName(), null, definition.getVersion());
        this.definition = definition;
    }

    public abstract UpgradeStrategy getUpgradeStrategy();

    /**
     * Creates the database, or upgrades it, by opening it.
     */
    public void initDatabase() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DatabaseTable<?> table : definition.getTableHelpers()) {
            db.execSQL(table.createSql());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (getUpgradeStrategy() == UpgradeStrategy.BACKUP_RESTORE) {
            DatabaseTable<?>[] tables = definition.getTableHelpers();
            List<List<String[]>> backups = new ArrayList<List<String[]>>();
            for (DatabaseTable<?> table : tables) {
                backups.add(backup(db, table));
                db.execSQL(table.dropSql());
            }
            onCreate(db);
            for (int i = 0; i < tables.length; i++) {
                restore(db, tables[i], backups.get(i));
            }
        }
    }

    private static List<String[]> backup(SQLiteDatabase db, DatabaseTable<?> table) {
        List<String[]> rows = new ArrayList<String[]>();
        // A table the old version did not have has no rows to keep.
        String name = table.getTableName().replace("[", "").replace("]", "");
        Cursor exists = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { name });
        try {
            if (!exists.moveToFirst()) return rows;
        } finally {
            exists.close();
        }
        Cursor c = db.query(table.getTableName(), null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                rows.add(table.getRowValues(c));
            }
        } finally {
            c.close();
        }
        return rows;
    }

    @SuppressWarnings("deprecation")
    private static void restore(SQLiteDatabase db, DatabaseTable<?> table, List<String[]> rows) {
        DatabaseUtils.InsertHelper binder = new DatabaseUtils.InsertHelper(db, table.getTableName());
        try {
            for (String[] row : rows) {
                binder.prepareForInsert();
                table.bindRowValues(binder, row);
                binder.execute();
            }
        } finally {
            binder.close();
        }
    }
}
