package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

public class ReportDatabaseHelper extends BaseDatabaseHelper {

	// Database fields
	public static final String DB_NAME = "SmartTimeReport_db";
	/**
	 * Schema version. onUpgrade receives the old number and this one.
	 */
	public static final int DB_VERSION = 5;

	public static String DB_PATH_Base = "" + Environment.getExternalStorageDirectory();
	public static String DB_PATH_Extra = "/examplesoft/databases/";
	
	/**
	 * Computed once when the class loads, so reassigning DB_PATH_Base or DB_PATH_Extra later
	 * leaves DB_PATH unchanged.
	 */
	public static String DB_PATH = DB_PATH_Base + DB_PATH_Extra;
    public SQLiteDatabase database; 
    Context context = null;

	public ReportDatabaseHelper(Context context, DatabaseDefinition definition) {
		super(context, definition);
		this.context = context;
	}
	
	@Override
	public UpgradeStrategy getUpgradeStrategy() {
		
		return UpgradeStrategy.BACKUP_RESTORE;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {

		// The toasts are shown on the main thread, as the database may be opened from any thread.
		// The second toast appears only if the base upgrade returns without throwing.
		showToast("DB upgrading to Version "+newV);
		
		super.onUpgrade(db, oldV, newV);
		
		showToast("DB upgradeted to Version "+newV);
	}

	private void showToast(final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Kept so that openDataBase and isOpen see a connection opened through getDb; the
		// read-only one openDataBase may have opened is closed first.
		if (database != null && database != db && database.isOpen()) database.close();
		database = db;
	}
	
	public SQLiteDatabase getDb() {
		return getWritableDatabase();
	}
	
	public void createDataBase() throws IOException{

    	boolean dbExist = checkDataBase();

    	if(!dbExist){
    		initDatabase();
    	    Log.i(this.getClass().toString(), "Database created");
    	}else {
    	    Log.i(this.getClass().toString(), "Database already exists");
	    }
    }
     
    // Checks whether the database file under DB_PATH can be opened
    private boolean checkDataBase(){

    	SQLiteDatabase checkDb = null;

    	try{
    		// Opened read-only only to test that the file opens, then closed at once. Any
    		// exception counts as a missing database.
    		checkDb = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    	}catch(Exception e){
    		e.printStackTrace();
    	}

    	if(checkDb != null){
    		checkDb.close();
    	}

    	return checkDb != null;
    }

	
    public SQLiteDatabase openDataBase() throws IOException {
    	//Open the database
        String myPath = DB_PATH + DB_NAME;
    	// A cached connection is returned as it is, which may be the writable one stored by
    	// onOpen. Otherwise the file is created if needed and opened read-only.
    	if (database == null) {
    		
    		createDataBase();
    		database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    		
    	}
        return database;
    }
   
    public boolean isOpen() {
    	return database != null && database.isOpen();
    	
    }
}
