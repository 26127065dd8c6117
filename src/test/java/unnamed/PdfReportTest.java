/*
 * Builds PDFs through PdfReport.createPdf from rows whose first cell names the row kind, then
 * reads page one back with iText's text extractor to check that the cell text appears. The first
 * test passes a subject, metadata strings, five column widths and a link. The second passes nulls
 * for these and checks the generated file name and that rows keep their order. Rows with fewer
 * cells than widths are covered too.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PdfReportTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesRowsThatReadBack() throws Exception
	{
		List<List<String>> data = Arrays.asList(
				Arrays.asList("Header", "Time Planner", "From 01/03/24", "To 31/03/24"),
				Arrays.asList("Normal"),
				Arrays.asList("Title", "Completed:", "2"),
				Collections.<String>emptyList(),
				Arrays.asList("TableHeader", "Day", "Category", "Total", " ", "Delay"),
				Arrays.asList("TableRow", "Mon 04/03", "Office", "08:20", "*", "+00:20"),
				// fewer cells than widths: the widths are folded into the last column
				Arrays.asList("TableRow", "Note", "late train"));
		// Five widths for the five data cells that follow the row kind; the narrow fourth width
		// matches the single-character column.
		float[] widths = {8f, 8f, 8f, 1.5f, 8f};

		File file = PdfReport.createPdf(folder.getRoot().getPath(), "Report", data, "Title", "keys", "author",
				widths, null, "https://example.org/report");

		assertNotNull(file);
		PdfReader reader = new PdfReader(file.getPath());
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		reader.close();
		// Header cells are expected on one extracted line joined by spaces, and so are the title
		// row's label and value.
		for (String expected : new String[] {"Time Planner From 01/03/24 To 31/03/24", "Completed: 2",
				"Category", "Mon 04/03", "Office", "08:20", "+00:20", "late train", "https://example.org/report"})
			assertTrue(expected + " in " + text, text.contains(expected));
	}

	@Test
	public void withoutASubjectRowsKeepTheirOrderAndText() throws Exception
	{
		List<List<String>> data = Arrays.asList(
				Arrays.asList("TableHeader", "Day", "Total"),
				Arrays.asList("TableRow", "Mon 04/03", "08:20"),
				Arrays.asList("TableRowMerge2Cols", "merged"),
				Arrays.asList("Normal", "Signed, \"as agreed\""));

		// A null name and null metadata must still produce a file.
		File file = PdfReport.createPdf(folder.getRoot().getPath(), null, data, null, null, null,
				new float[] {8f, 8f}, null, null);

		assertNotNull(file);
		assertTrue(file.getName(), file.getName().matches("Report_\\d+\\.pdf"));
		PdfReader reader = new PdfReader(file.getPath());
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		reader.close();
		// (?s) lets .* span lines; the Normal row must start on a new line and end the text apart
		// from trailing whitespace, with its comma and quotes kept verbatim.
		assertTrue(text, text.matches("(?s).*08:20.*merged.*\nSigned, \"as agreed\"\\s*"));
	}
}
