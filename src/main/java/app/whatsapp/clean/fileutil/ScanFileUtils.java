package app.whatsapp.clean.fileutil;

import app.file.util.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

/**
 * Folder listings for the WhatsApp scanners; a missing folder, or a path that is not a folder,
 * lists as null (java.io.File.listFiles).
 */
public class ScanFileUtils {

    public static boolean isExistingDirectory(File file) {
        return FileUtils.isExistingDirectory(file);
    }

    public static File[] listFiles(File dir, FileFilter filter) {
        return dir.listFiles(filter);
    }

    public static File[] listFilesByName(File dir, FilenameFilter filter) {
        return dir.listFiles(filter);
    }
}
