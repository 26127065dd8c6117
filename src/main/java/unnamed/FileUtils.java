package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Delete file on the given path
     * @return true if file is deleted or does not exist
     */
    public static boolean deleteFile(Context context, String path) throws IOException {
        if(fileExists(path)) {
            File f = new File(path);
            return f.delete();
        } else{
            return true;
        }
    }

    /**
     * Create directory at given path
     * @return true if the directory was created
     */
    public static boolean createDirectory(String path){
        File f = new File(path);
        if(!f.exists()){
            return f.mkdirs();
        }else {
            return false;
        }
    }

    /**
     * Move file to other location
     */
    public static void moveFile(String pathFrom, String pathTo) throws IOException {
        File from = new File(pathFrom);
        File to = new File(pathTo);
        moveFile(from, to);
    }

    /**
     * Move file to other location
     */
    public static void moveFile(File from, File to) throws IOException {
        if(from.exists()) {
            copyRecursively(from, to);
            deleteRecursively(from);
        }
    }

    /**
     * Delete file recursively or simple delete file
     */
    public static void deleteRecursively(File f){
        // Children go first because File.delete does not remove a non-empty directory.
        if (f.isDirectory())
            for (File child : f.listFiles())
                deleteRecursively(child);

        f.delete();
    }

    /**
     * Copy file or directory to target location recursively
     */
    public static void copyRecursively(File from, File to) throws IOException {
        if (from.isDirectory()) {
            // create to folder if it doesn't exist
            if(!to.exists())
            {
                // mkdir creates only the last level, so the parent of to must already exist.
                to.mkdir();
            }

            String files[] = from.list();
            for (int i = 0; i < from.listFiles().length; i++) {
                // call recursively
                File fromChild = new File(from, files[i]);
                File toChild = new File(to, files[i]);
                copyRecursively(fromChild, toChild);
            }
        } else {
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((length = in.read(buffer)) > 0){
                    out.write(buffer, 0, length);
                }
            }
        }
    }

    public static boolean fileExists(String path){
        return fileExists(new File(path));
    }

    public static boolean fileExists(File f){
        return f.exists();
    }

    public static long getLastModified(String path){
        return getLastModified(new File(path));
    }

    public static long getLastModified(File file){
        return file.lastModified();
    }
}
