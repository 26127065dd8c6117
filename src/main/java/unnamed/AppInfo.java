/*
 * Looks up the app's package name and version through a Context and opens private
 * SharedPreferences files named after the package. The package name is kept in a static field
 * after the first non-empty lookup. getPreferences and getInterstitialPreferences both build their
 * file name from it, so every preferences file shares the package name as its prefix.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AppInfo {
	static Context  appContext=null;

	static String   cachedPackageName=null;
	/**
	 * Returns the package name cached from the first call that had a context. Once cached, the
	 * context argument is ignored, and before that a null context yields null.
	 */
	public static String getPackageName(Context context) {
	       if (!TextUtils.isEmpty(cachedPackageName)) {
	           // return cached
	       } else if (context == null) {
	        // no context provided
	       } else {
	           // try get from context ..
	           cachedPackageName = context.getPackageName();
	       }
	       return cachedPackageName;
	}
    
	static String cachedVersionName=null;
	/**
	 * The context is dereferenced directly, so it must be non-null. The package manager lookup
	 * throws NameNotFoundException if the package is not installed.
	 */
	public static String getVersionName(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionName;
	}
	
	static String cachedAppTag=null;
	
	public static SharedPreferences getInterstitialPreferences(Context context) {
		if (context == null) {
			return null;
		}
		return getPreferences(context, ".interstitial");
	}
	
	public static SharedPreferences getPreferences(Context context, String subtag) {
		if (context == null) {
			return null;
		}
		// A null subtag becomes empty, so the concatenation below cannot append the text "null" to
		// the file name.
		if (TextUtils.isEmpty(subtag)) {
			subtag = "";
		}
		// The preference file is named by the package name plus subtag, such as ".interstitial".
		return context.getSharedPreferences(getPackageName(context) + subtag, Context.MODE_PRIVATE);
	}
	
}
