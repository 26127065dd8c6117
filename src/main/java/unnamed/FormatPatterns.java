package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Date and time patterns of the default locale picked by a two-letter style: the first letter
 * for the date and the second for the time, each S (short), M (medium), L (long), F (full) or -
 * (left out). "M-" gives the medium date pattern alone.
 */
public class FormatPatterns
{
	public static String getPattern(String style)
	{
		int dateStyle = styleOf(style.charAt(0));
		int timeStyle = styleOf(style.charAt(1));
		DateFormat format;
		if (timeStyle < 0)
			format = DateFormat.getDateInstance(dateStyle);
		else if (dateStyle < 0)
			format = DateFormat.getTimeInstance(timeStyle);
		else
			format = DateFormat.getDateTimeInstance(dateStyle, timeStyle);
		return ((SimpleDateFormat) format).toPattern();
	}

	private static int styleOf(char letter)
	{
		switch (letter)
		{
			case 'S': return DateFormat.SHORT;
			case 'M': return DateFormat.MEDIUM;
			case 'L': return DateFormat.LONG;
			case 'F': return DateFormat.FULL;
			default: return -1;
		}
	}
}
