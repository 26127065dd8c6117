/*
 * Reaches the platform's internal libcore.icu.ICU class through reflection to find a locale's
 * writing script. Both methods are looked up once, when the class loads. If the class or either
 * method is missing, both handles are null. The lookups then return their input or null instead of
 * throwing.
 */
package unnamed;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

class ICUCompat
{
  private static Method sAddLikelySubtagsMethod;
  private static Method sGetScriptMethod;

  static
  {
    try
    {
      Class icu = Class.forName("libcore.icu.ICU");
      if (icu != null)
      {
        sGetScriptMethod = icu.getMethod("getScript", new Class[] { String.class });
        sAddLikelySubtagsMethod = icu.getMethod("addLikelySubtags", new Class[] { String.class });
      }
    }
    catch (Exception e)
    {
      sGetScriptMethod = null;
      sAddLikelySubtagsMethod = null;
      Log.w("ICUCompatIcs", e);
    }
  }

  public static String maximizeScript(Locale locale)
  {
    // Likely subtags are added first, so a script can be inferred even when the locale does not
    // name one.
    String str = addLikelySubtags(locale);
    if (str != null)
      return getScript(str);
    return null;
  }

  private static String addLikelySubtags(Locale locale)
  {
    String str = locale.toString();
    try
    {
      // Without the reflected method, the plain locale string is returned unchanged.
      if (sAddLikelySubtagsMethod != null)
      {
        str = (String)sAddLikelySubtagsMethod.invoke(null, new Object[] { str });
      }
    }
    catch (IllegalAccessException e)
    {
      Log.w("ICUCompatIcs", e);
    }
    catch (InvocationTargetException e)
    {
      Log.w("ICUCompatIcs", e);
    }
    return str;
  }

  private static String getScript(String localeName)
  {
    try
    {
      if (sGetScriptMethod != null)
      {
        return (String)sGetScriptMethod.invoke(null, new Object[] { localeName });
      }
    }
    catch (IllegalAccessException e)
    {
      Log.w("ICUCompatIcs", e);
    }
    catch (InvocationTargetException e)
    {
      Log.w("ICUCompatIcs", e);
    }
    // Null when the method is unavailable or the call failed.
    return null;
  }
}
