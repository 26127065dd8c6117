/*
 * Exports the database when a package broadcast names this app's own package and reports it as
 * removed, replaced or changed, but only if the current version name differs from the one saved
 * with the last backup. The result is stored in the ".AutoBackup" preferences and shown in a
 * toast. prefs and editor are fields set inside onReceive and checked for null afterwards, so a
 * failed preference lookup still lets the export run, just without recording it.
 */
package businessLogic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Calendar;

import net.dordevex.timeplanner.MainActivity;
import net.dordevex.timeplanner.R;

import unnamed.AppInfo;

public class ApplicationBroadcastService extends BroadcastReceiver
{
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;
	private Calendar today;

	public ApplicationBroadcastService()
	{
		super();
		prefs = null;
		editor = null;
		// Midnight of the day the receiver was built; this value is stored as LastBackupDate, so
		// the saved date has day precision.
		today = startOfToday();
	}

	/**
	 * Zeroes the time fields of the current local time, e.g. 14:35:12.250 becomes 00:00:00.000 of
	 * the same day.
	 */
	private static Calendar startOfToday()
	{
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			// Matches the package name as a substring of the data string; a null data string
			// throws here and is handled by the outer catch.
			if (intent.getDataString().contains(context.getPackageName()))
			{
				String action = intent.getAction();
				// Actions are matched by suffix, so full action names such as
				// android.intent.action.PACKAGE_REPLACED pass.
				if (action.endsWith("PACKAGE_REMOVED") || action.endsWith("PACKAGE_REPLACED") || action.endsWith("PACKAGE_CHANGED"))
				{
					try
					{
						// Leggo la data e la versione dell'applicazione in cui è stato fatto il backup l'ultima volta
						prefs = AppInfo.getPreferences(context, ".AutoBackup");
						if (prefs != null)
							editor = prefs.edit();
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}

					// Without preferences there is no stored version to compare, so the export
					// always runs.
					String currentVersion = AppInfo.getVersionName(context);
					// Effettuo il backup solo se la versione è cambiata dall'ultimo backup
					if (prefs == null || !currentVersion.contentEquals(prefs.getString("LastBackupAppVersion", "")))
					{
						String path = MainActivity.exportDatabase(context);
						if (!TextUtils.isEmpty(path))
						{
							if (editor != null)
							{
								editor.putLong("LastBackupDate", today.getTimeInMillis());
								editor.putString("LastBackupAppVersion", currentVersion);
								editor.putString("LastBackupPath", path);
								editor.commit();
							}
							Toast.makeText(context, context.getString(R.string.action_BackUpSaveOkLabel), Toast.LENGTH_LONG).show();
						}
						else
						{
							if (editor != null)
							{
								// The stored version is left unchanged here, so a later broadcast
								// with the same version tries the export again.
								editor.putLong("LastBackupDate", 0);
								editor.putString("LastBackupPath", null);
								editor.commit();
							}
							Toast.makeText(context, context.getString(R.string.action_BackUpSaveKoLabel), Toast.LENGTH_LONG).show();
						}
					}
				}

			}
		}
		catch (Exception ex)
		{
			// Any exception, including one from the export, clears date and path just like a
			// failed export.
			if (editor != null)
			{
				editor.putLong("LastBackupDate", 0);
				editor.putString("LastBackupPath", null);
				editor.commit();
			}
			Toast.makeText(context, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
