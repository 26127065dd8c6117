/*
 * Writes a list of rows as a CSV file into a given directory, replacing any file of the same name.
 * Each row goes through toCsvLine, which escapes every value with CsvEscaper and joins them with
 * commas, and each line ends with a newline. Any IOException prints a stack trace and makes the
 * method return null instead of the file.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class CsvReport {

    /**
     * Export data to CSV format
     * @return the written file, or null if writing failed
     */
    public static File exportCsv(String outputPath, String subject, List<List<String>> data)
    {
        File file = null;
        FileWriter writer= null;
        try {
            // An empty or null subject falls back to a time-stamped name: "Report_" followed by
            // the current epoch milliseconds.
            if(subject==null || subject.isEmpty()){
                Calendar now = Calendar.getInstance();
                subject = "Report_"+now.getTimeInMillis();
            }

            FileUtils.createDirectory(outputPath);
            // Ensures a trailing slash, so "out" and "out/" both lead to "out/Report.csv".
            outputPath = outputPath.endsWith("/") ? outputPath : outputPath + "/";
            String fileToCreate = outputPath + subject + ".csv";
            if (FileUtils.fileExists(fileToCreate)) {
                File f = new File(fileToCreate);
                f.delete();
            }
            file = new File(fileToCreate);
            writer = new FileWriter(file);
            for (List<String> row : data) {
                writer.append(toCsvLine(row));
                writer.append('\n');
            }
            // write to the disk
            writer.flush();
        } catch(IOException e){
            e.printStackTrace();
            file= null;
        } finally{
            try {
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    private static String toCsvLine(List<String> list) {
        String csvLine = "";
        StringBuilder sb = new StringBuilder();
        // A null or empty row yields an empty string and so writes a blank line.
        if (list != null && list.size() > 0) {
            for (String value : list) {
                // values are comma-separated, each one escaped
                sb.append(',');
                sb.append(CsvEscaper.escape(value));
            }
            // Each value is preceded by a comma, so the first character is cut: values a and b
            // build ",a,b" and return "a,b".
            csvLine = sb.toString().substring(1);
        }
        return csvLine;
    }
}
