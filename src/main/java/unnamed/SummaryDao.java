/*
 * Supplies BaseDao with ScheduleSettings storage: a new ReportTypeTable for each getTableHelper
 * call, and the same helper lookup that ReportDao uses.
 */
package unnamed;

import android.content.Context;

public class SummaryDao extends BaseDao<ScheduleSettings> {

	@Override
	public BaseDatabaseHelper getDbHelper(Context context) {
		
	    return ReportDatabase.getDatabaseHelper(context);
	}

	@Override
	public DatabaseTable<ScheduleSettings> getTableHelper() {
		
		return new ReportTypeTable();
	}

	public SummaryDao(Context c) { super(c); }

}
