package unnamed;

import android.content.Context;

/**
 * Describes the report database: its name, its schema version and the table helpers used to build
 * it.
 */
public class ReportDatabase implements DatabaseDefinition
{
	/**
	 * Helper-Klasse als SingleTon, damit nur eine Instanz vorhanden ist
	 */
	private static volatile BaseDatabaseHelper databaseHelper;
	
	/**
	 * Die Tabellen-Helper dieser Datenbank
	 */
	private final static DatabaseTable[] tableHelpers = 
	{
		new ReportTypeTable(),
		new TimeReportTable()
	};
	
	/**
	 * Gibt eine Instanz der Datenbanken-Helper-Klasse zurück.
	 * @param context Der Kontext der Activity, welche diese Helper-Klasse aufruft
	 * @return Die Helper-Klasse, welche als SingleTon implementiert wurde
	 */
	public static BaseDatabaseHelper getDatabaseHelper(Context context) 
	{
		// The second null check inside the lock stops two threads that both passed the first check
		// from creating two helpers.
		if (databaseHelper == null) 
			synchronized (ReportDatabase.class) 
			{
				// Only the application context is kept, not the calling activity, because the
				// helper sits in a static field for the life of the process.
				if (databaseHelper == null) 
					databaseHelper = new ReportDatabaseHelper(context.getApplicationContext(), new ReportDatabase());
			}
		return databaseHelper;
	}

	/**
	 * Gibt den Namen der Datenbank zurück
	 * @return Den Namen der Datenbank
	 */
	@Override public String getName() { return ReportDatabaseHelper.DB_NAME; }
	
	/**
	 * Gibt die Version der Datenbank zurück
	 * @return Die Version der Datenbank
	 */
	@Override public int getVersion() { return ReportDatabaseHelper.DB_VERSION; }
	
	/**
	 * Gibt die Tabellen-Helper der Datenbank zurück.
	 * @return Die Tabellen-Helper
	 */
	@Override public DatabaseTable[] getTableHelpers() { return tableHelpers; }

	/**
	 * Privater Konstruktor, der nur intern verwendet werden darf
	 */
	private ReportDatabase(){}

}
