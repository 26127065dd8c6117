/*
 * Maps a locale to its text layout direction by delegating to Android's TextUtils.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

class LayoutDirectionCompat
{
  public static int getLayoutDirection(Locale locale)
  {
    return TextUtils.getLayoutDirectionFromLocale(locale);
  }
}
