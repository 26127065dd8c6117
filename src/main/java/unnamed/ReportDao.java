/*
 * Supplies BaseDao with TimeSheet storage: a new TimeReportTable for each getTableHelper call, and
 * the helper from ReportDatabase.getDatabaseHelper.
 */
package unnamed;

import android.content.Context;

public class ReportDao extends BaseDao<TimeSheet> {

	@Override
	public BaseDatabaseHelper getDbHelper(Context context) {
		
	    return ReportDatabase.getDatabaseHelper(context);
	}

	@Override
	public DatabaseTable<TimeSheet> getTableHelper() {
		
		return new TimeReportTable();
	}

	public ReportDao(Context c) { super(c); }

}
