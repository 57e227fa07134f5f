/*
 * Lets a file listing keep only plain files whose last extension is in the extensions array, by
 * lowercasing the name's text after its final dot and comparing it exactly.
 */
package app.filter;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts the plain files whose extension (compared without case) is one of the given ones.
 */
public class ExtensionFilter implements FileFilter {

    public final String[] extensions;

    public ExtensionFilter(String[] extensions) {
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (!file.isFile() || dot < 0) {
            return false;
        }
        // The candidates are not lowercased, so they must be lowercase: "photo.JPG" gives "jpg",
        // which matches "jpg" but never "JPG".
        String extension = name.substring(dot + 1).toLowerCase(Locale.US);
        for (String candidate : extensions) {
            if (candidate.equals(extension)) {
                return true;
            }
        }
        return false;
    }
}
