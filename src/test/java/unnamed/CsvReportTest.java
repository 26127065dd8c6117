/*
 * Writes three rows through CsvReport.exportCsv into a temporary folder and compares the whole
 * file text, covering quoting, a null cell and an empty row. It then checks the file name
 * generated when no name is given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CsvReportTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesEscapedRows() throws Exception
	{
		String path = new File(folder.getRoot(), "reports").getPath();
		// The middle row is empty and must become a blank line; the null cell in the last row
		// becomes an empty field.
		List<List<String>> data = Arrays.asList(
				Arrays.asList("Mon 04/03/2024", "Office", "08:00", "*", "+00:20", "note, with \"quotes\""),
				Collections.<String>emptyList(),
				Arrays.asList("Total", null, "line\nbreak"));

		File file = CsvReport.exportCsv(path, "Report", data);

		assertEquals(new File(path, "Report.csv"), file);
		String text = new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
		// Fields holding a comma, quote or line break are wrapped in quotes with inner quotes
		// doubled, and each row ends with a single newline.
		assertEquals("Mon 04/03/2024,Office,08:00,*,+00:20,\"note, with \"\"quotes\"\"\"\n"
				+ "\n"
				+ "Total,,\"line\nbreak\"\n", text);
		// A null name yields Report_ followed by digits and .csv.
		assertTrue(CsvReport.exportCsv(path, null, data).getName().matches("Report_\\d+\\.csv"));
	}
}
