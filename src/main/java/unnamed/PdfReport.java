/*
 * Renders a list of typed rows into an A4 PDF file using the iText library. The first string of
 * each row names a ReportElement, and the remaining strings are its values. createPdf first calls
 * buildContent to gather all Header rows, an optional logo and an optional source link into a top
 * block. It then walks the rows again, turning non-table rows into paragraphs and runs of
 * consecutive table rows into one outer table, and appends everything to that block. addTableRow
 * makes each row its own nested table with column widths fitted to the row's value count, while
 * getFont maps the type to a fixed Times Roman font.
 */
package unnamed;

import com.itextpdf.text.Anchor;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

/**
 * To create report in PDF format
 * each row of the data can be of one of next type:
 *      1. Header
 *      2. Title
 *      3. SubTitle -- added separate row
 *      4. Regular text -- added separate row
 *      5. Tabular text -- all added in one row -- table
 */
public class PdfReport {
    /**
     * These names are matched against the first string of each row. Header and the font choice use
     * exact matches, but table kinds are matched with contains, so a TableRowMerge2Cols row also
     * matches TableRow.
     */
    public enum ReportElement {
        Header,
        Title,
        SubTitle,
        Normal,
        TableHeader,
        TableRow,
        TableRowMerge2Cols
    }

    /**
     * Static fonts are shared by every report: 18 for Header, 16 for Title, 14 for SubTitle, 11
     * for Normal and TableHeader, and 10 for TableRow. blueUnderlineFont draws the source link.
     */
    private static Font headerFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,
            Font.BOLD);
    private static Font titleFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,
            Font.BOLD);
    private static Font subTitleFont = new Font(Font.FontFamily.TIMES_ROMAN, 14,
            Font.BOLD);
    private static Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, 11,
            Font.NORMAL);
    private static Font boldFont = new Font(Font.FontFamily.TIMES_ROMAN, 11,
            Font.BOLD);
    private static Font smallFont = new Font(Font.FontFamily.TIMES_ROMAN, 10,
            Font.NORMAL);
    private static Font tableHeaderFont = new Font(Font.FontFamily.TIMES_ROMAN, 11,
            Font.BOLD);
    private static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 11,
            Font.NORMAL, BaseColor.RED);
    private static Font blueFont = new Font(Font.FontFamily.TIMES_ROMAN, 11,
            Font.NORMAL, BaseColor.BLUE);
    private static Font blueUnderlineFont = new Font(Font.FontFamily.TIMES_ROMAN, 11,
            Font.UNDERLINE, BaseColor.BLUE);

    /**
     * Export data to PDF format
     * @return the written file, or null if writing failed
     */
    public static File createPdf(String outputPath, String subject, List<List<String>> data, String titleDoc, String keywordsDoc, String authorCreator,
                            float[] columnWidths, ByteArrayOutputStream logoContent, String pdfSourceUrl){
        // Stays null if anything in the try block throws, so callers get null on failure.
        File file = null;
        // Created outside the try block so that the finally clause can close it even when setup
        // throws.
        Document document = new Document(PageSize.A4);
        try {
            // Subject falls back to "Report_" plus the current time in milliseconds, and it then
            // also fills any empty title, keywords or author.
            if(subject==null || subject.isEmpty()){
                Calendar now = Calendar.getInstance();
                subject = "Report_"+now.getTimeInMillis();
            }
            if(titleDoc == null || titleDoc.isEmpty()){
                titleDoc = subject;
            }
            if(keywordsDoc == null || keywordsDoc.isEmpty()){
                keywordsDoc = subject;
            }
            if(authorCreator == null || authorCreator.isEmpty()){
                authorCreator = subject;
            }
            // createDirectory returns false for an existing directory; that result is ignored, so
            // writing into an existing folder proceeds.
            FileUtils.createDirectory(outputPath);
            outputPath = outputPath.endsWith("/") ? outputPath : outputPath + "/";
            String fileName = outputPath + subject + ".pdf";
            file = new File(fileName);
            // The writer is bound to the document before document.open, which is the order iText
            // uses to send output to this file.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            // buildContent always returns a Paragraph, so headerContent starts as the top block
            // (logo, header rows, link), and everything below is appended after it.
            Paragraph headerContent = buildContent(data, logoContent, pdfSourceUrl);
            document.open();
            setMetadata(document, titleDoc, keywordsDoc, authorCreator);
            Paragraph paragraph = null;
            PdfPTable table = null;
            // Header rows are skipped here because buildContent already placed them. Table rows
            // accumulate in table until a blank row, a non-table row or a new TableHeader flushes
            // it into headerContent.
            for (List<String> row : data) {
                if (row == null || row.size()<1) { // null or empty row adds a blank line
                    // A pending table is added first, so the blank line follows it.
                    if (table != null) { headerContent.add(table); table = null; }
                    headerContent = addBlankLines(headerContent, 1);
                } else {
                    String elementType = row.get(0);
                    if(!elementType.contentEquals(ReportElement.Header.name())){ // exclude header elements if already added
                        // A TableHeader row flushes any open table and starts a fresh borderless
                        // single-column outer table, so each header begins its own table.
                        if(elementType.contains(ReportElement.TableHeader.name())){
                            if(table != null){
                                headerContent.add(table);
                            }
                            table = new PdfPTable(new float[] {1f});
                            table.setWidthPercentage(100);
                            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                            table.getDefaultCell().setBackgroundColor(null);
                        }
                        if(elementType.contains(ReportElement.TableHeader.name())
                                || elementType.contains(ReportElement.TableRow.name())
                                || elementType.contains(ReportElement.TableRowMerge2Cols.name())){
                            // first build a table that fills the page horizontally
                            table = addTableRow(table, columnWidths, row);
                        }else {
                            // A pending table is added first, so the paragraph follows the rows
                            // before it; later table rows start a new table.
                            if (table != null) { headerContent.add(table); table = null; }
                            // buildParagraph returns non-null for any non-empty row, so Title,
                            // SubTitle, Normal and any unrecognised type all become a paragraph
                            // here.
                            paragraph = buildParagraph(row);
                            if (paragraph != null) {
                                if (headerContent == null) {
                                    headerContent = new Paragraph();
                                }
                                headerContent.add(paragraph);
                            }
                        }
                    }
                }
            }
            // A table still open after the last row would otherwise be lost, so it is flushed
            // here.
            if(table != null){
                headerContent.add(table);
            }
            if (headerContent != null) {
                document.add(headerContent);
            }
        } catch(Exception e){
            // Any failure, whether iText or I/O, prints a trace and makes the method return null.
            e.printStackTrace();
            file= null;
        } finally{
            try {
                // Closing the document finishes the PDF through the bound writer. A failure here
                // is only printed and does not change the returned file.
                document.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Build Paragraph object with the header rows, the logo and the source link
     */
    public static Paragraph buildContent(List<List<String>> data, ByteArrayOutputStream logoContent, String pdfSourceUrl){
        // The returned paragraph is never null. With no header rows, no logo and no source URL it
        // is empty, and an exception leaves whatever was added before it.
        Paragraph content = new Paragraph();
        Paragraph headerContent = null;
        Paragraph paragraph = null;
        try {
            //first group all header rows into one Paragraph
            //second create table inside
            for (List<String> row : data) {
                if (row == null || row.size() < 1) {
                    //skip
                } else {
                    String elementType = row.get(0);
                    // Header rows that hold only the type string add a blank line instead of text.
                    if (elementType.contentEquals(ReportElement.Header.name())) { // add headers into Paragraph object headerContent
                        if(headerContent == null){
                            headerContent = new Paragraph();
                        }
                        if(row.size()>1) {
                            paragraph = buildParagraph(row);
                            if (paragraph != null) {
                                headerContent.add(paragraph);
                            }
                        }else{
                            headerContent = addBlankLines(headerContent, 1);
                        }
                    }
                }
            }

            if(logoContent != null || headerContent!=null){
                PdfPTable table = null;
                // With both a logo and header text, the table has two columns in a 2:10 ratio, so
                // the logo takes 1/6 of the width and the text 5/6. With only one of them, it uses
                // a single full-width column.
                if(logoContent!=null && headerContent !=null){
                    table = new PdfPTable(new float[] { 2, 10 });
                }else{
                    table = new PdfPTable(new float[] { 1 });
                }
                table.setWidthPercentage(100);
                if(logoContent!=null){
                    byte[] imageDataBytes = logoContent.toByteArray();
                    // The logo bytes are read as an image. If this throws, the catch below leaves
                    // content without the header table.
                    Image img = Image.getInstance(imageDataBytes);
                    img.setAlignment(Image.TEXTWRAP);
                    PdfPCell cell = new PdfPCell(img);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setPadding(0);
                    cell.setBorder(Rectangle.NO_BORDER); //disable border
                    table.addCell(cell);
                }
                if(headerContent != null){
                    PdfPCell cell = new PdfPCell(headerContent);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setPadding(0);
                    cell.setBorder(Rectangle.NO_BORDER); //disable border
                    table.addCell(cell);
                }
                content.add(table);
            }

            if(pdfSourceUrl != null && !pdfSourceUrl.isEmpty()) {
                // pdf source
                PdfPTable table = new PdfPTable(new float[]{1});
                table.setWidthPercentage(100);
                // The URL serves as both the visible text and the link target, so the line is
                // clickable.
                Anchor pdfSourceElement = new Anchor(pdfSourceUrl, blueUnderlineFont);
                pdfSourceElement.setReference(pdfSourceUrl);
                PdfPCell cell = new PdfPCell(pdfSourceElement);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setPadding(0);
                cell.setBorder(Rectangle.NO_BORDER); //disable border
                table.addCell(cell);
                content.add(table);
            }

        } catch(Exception e){
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Create paragraph from the row defined by data
     */
    private static Paragraph buildParagraph(List<String> row){
        // Values after the type are joined with single spaces, with null values treated as empty,
        // so [Title, Sales, 2] gives "Sales 2". A row holding only the type gives a single space,
        // so the paragraph still takes up a line.
        Paragraph paragraph = null;
        if (row != null && row.size()>0) {
            String elementType=row.get(0); // datatype;
            StringBuilder sb = new StringBuilder();
            for (int i=1; i<row.size(); i++) {
                String value = row.get(i);
                sb.append(' ');
                sb.append(value == null ? "" : value);
            }
            Font font = getFont(elementType);
            String valuesFromRow = sb.toString();
            if(valuesFromRow.length()>0) {
                paragraph = new Paragraph(valuesFromRow.substring(1), font);
            }else{
                paragraph = new Paragraph(" ", font);
            }
        }
        return paragraph;
    }

    /**
     * Add next table row
     * with specified columnWidths, table and row
     */
    private static PdfPTable addTableRow(PdfPTable table, float[] columnWidths, List<String> row) throws DocumentException {
        if (row != null && row.size()>0) {
            String elementType=row.get(0); // datatype;
            // Counts the values, excluding the type string; this is the number of columns in the
            // nested row table.
            int positionsCount = row.size()-1;
            float[] widths = columnWidths;
            boolean isTableRowMerge2Cols = elementType.contains(ReportElement.TableRowMerge2Cols.name());
            // Without given widths, every value gets weight 1, and the first value of a merge row
            // gets 2; for example, 3 values in TableRowMerge2Cols give {2,1,1}.
            if(widths==null){
                // to keep size of columns quite similar
                widths = new float[positionsCount];
                for(int i=0; i<positionsCount; i++){
                    if(isTableRowMerge2Cols && i==0) {
                        widths[i] = 2f;
                    }else {
                        widths[i] = 1f;
                    }
                }
            }

            // A table row that arrives with no open table, such as a TableRow before any
            // TableHeader, gets a new borderless single-column outer table.
            if(table == null){
                table = new PdfPTable(new float[] {1});
                table.setWidthPercentage(100);
                table.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                table.getDefaultCell().setBackgroundColor(null);
            }

            // adjust if widths divided by more columns than are really insert into the table....
            float[] adjustedColumnWidths = new float[positionsCount];
            // Folding happens only when there are more widths than values. Equal or fewer widths
            // go to the else branch and are used as given.
            boolean isSameSize = widths.length == adjustedColumnWidths.length;
            boolean isAdjustment = !isSameSize && widths.length > adjustedColumnWidths.length;
            if(isAdjustment){
                int i = 0; //adjustedColumnWidths index
                float value = 0;
                // Copies the widths that have a matching value; value ends as the last of them.
                for(; i<positionsCount; i++){
                    adjustedColumnWidths[i] = widths[i];
                    value = adjustedColumnWidths[i];
                }
                for(int j=i; j<widths.length; j++){
                    value += widths[j];
                    // For TableRowMerge2Cols the first surplus width is added to the last kept
                    // width, the sum is stored two places back, and then it is taken out again:
                    // {1,2,3,4} with 2 values give {5,6}. With a single value all widths go to it.
                    if(isTableRowMerge2Cols && j==i && i>=2){
                        adjustedColumnWidths[i-2] = value;
                        value -= widths[j];
                    }
                }
                // Without merging, the surplus widths are added to the last column, so {1,2,3,4}
                // with 2 values give {1,9}.
                if(value > 0){
                    adjustedColumnWidths[adjustedColumnWidths.length - 1] = value;
                }
            }else{
                adjustedColumnWidths = widths;
            }

            // Each row becomes its own nested table with its own widths, added as one cell of the
            // single-column outer table, so rows with different column counts can share it.
            PdfPTable tableRow = new PdfPTable(adjustedColumnWidths);
            tableRow.setWidthPercentage(100);
            tableRow.getDefaultCell().setPadding(5);
            tableRow.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            tableRow.getDefaultCell().setBackgroundColor(null);
            for (int i=1; i<row.size(); i++) {
                String value = row.get(i);
                Font font = getFont(elementType);
                PdfPCell cell = new PdfPCell(new Phrase(value, font));
                // Numbers align right. Short values containing a colon are read as times and
                // centred. For example, "12.50" goes right, "09:30" goes centre, and "123456:789"
                // (over 8 characters) goes right; text goes left.
                if(isNumeric(value)){
                    if(value.length() > 8 || !value.contains(":")) {
                        //as number: align right
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    }else{
                        //as time: align center
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    }
                }else{
                    // align left
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                }
                // Cells containing the placeholder "--:--", and every cell of an exact TableHeader
                // row, are centred, overriding the choice above.
                if(value.contains("--:--") || elementType.contentEquals(ReportElement.TableHeader.name())){
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                }
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setPadding(5);
                cell.setBorder(Rectangle.NO_BORDER); //disable border
                tableRow.addCell(cell);
            }

            table.addCell(tableRow);

            // An exact TableHeader marks the outer table's first row as a header row, which iText
            // repeats at the top of each page the table spans. A freshly started table makes this
            // row the first one.
            if(elementType.contentEquals(ReportElement.TableHeader.name())) {
                table.setHeaderRows(1);
            }
        }
        return table;
    }

    /**
     * Sets metadata
     */
    private static void setMetadata(Document document, String title, String keywords, String author) {
        // The keywords string fills both the subject and keywords fields, and the author string
        // fills both the author and creator fields.
        document.addTitle(title);
        document.addSubject(keywords);
        document.addKeywords(keywords);
        document.addAuthor(author);
        document.addCreator(author);
    }


    /**
     * Types are compared exactly, so TableRowMerge2Cols and any unknown type get normalFont (11),
     * while TableRow gets smallFont (10). At most one check can match.
     */
    public static Font getFont(String elementType){
        Font f = normalFont;
        if(elementType.contentEquals(ReportElement.Header.name())){
            f = headerFont;
        }
        if(elementType.contentEquals(ReportElement.Title.name())) {
            f = titleFont;
        }
        if(elementType.contentEquals(ReportElement.SubTitle.name())) {
            f = subTitleFont;
        }
        if(elementType.contentEquals(ReportElement.TableHeader.name())) {
            f = tableHeaderFont;
        }
        if(elementType.contentEquals(ReportElement.TableRow.name())) {
            f = smallFont;
        }
        if(elementType.contentEquals(ReportElement.Normal.name())){
            f = normalFont;
        }
        return f;
    }

    // Add blank lines
    private static Paragraph addBlankLines(Paragraph paragraph, int blankLines){
        // A null paragraph is replaced by a new one, so callers can pass in a possibly null block
        // and keep the result.
        if(paragraph == null){
            paragraph = new Paragraph();
        }
        for(int i=0; i<blankLines; i++)
        {
            // Each blank line is a separate paragraph holding a single space in the normal font.
            paragraph.add(new Paragraph(" ", normalFont));
        }
        return paragraph;
    }

    /**
     * Check if string is numeric (a ':' is read as a decimal point)
     */
    public static boolean isNumeric(String string) {
        boolean isValid = false;
        try {
            // Colons become points, so "12:30" parses as 12.30. parseDouble also accepts forms
            // such as "1e3", "NaN" or " 5 " with surrounding spaces, and those count as numeric
            // too.
            Double.parseDouble(string.replace(":", "."));
            isValid = true;
        } catch (NumberFormatException e) {
            isValid = false;
        }
        return isValid;
    }
}
