/*
 * Moves a folder holding a nested file with FileUtils.moveFile, then checks that the source is
 * gone and that the file content arrives under the target path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void movesFolderTree() throws Exception {
        File from = tmp.newFolder("from");
        new File(from, "sub").mkdir();
        Files.write(new File(from, "sub/a.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        // The target folder is not created beforehand, so moveFile must handle a destination that
        // does not exist yet.
        File to = new File(tmp.getRoot(), "to");

        FileUtils.moveFile(from.getPath(), to.getPath());

        assertFalse(FileUtils.fileExists(from));
        assertEquals("hello", new String(Files.readAllBytes(new File(to, "sub/a.txt").toPath()), StandardCharsets.UTF_8));
    }
}
