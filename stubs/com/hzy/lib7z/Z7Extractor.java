/*
 * Stand-in for lib7z (com.hzy.lib7z), which no registry serves here: extracts 7z archives by
 * handing on to commons-compress (SevenZFile) and xz, so no native library is needed.
 */
package com.hzy.lib7z;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Z7Extractor {

    private Z7Extractor() {
    }

    /**
     * Hands the loader the library name, as a native build would; here the loader has nothing to
     * load and just returns.
     */
    public static void init(LibLoader loader) {
        loader.loadLibrary("lib7z");
    }

    /**
     * Extracts every entry of the 7z archive at filePath into the directory outPath. Returns 0 on
     * success, -1 on failure.
     */
    public static int extractFile(String filePath, String outPath) {
        try (SevenZFile archive = new SevenZFile(new File(filePath))) {
            byte[] buffer = new byte[8192];
            SevenZArchiveEntry entry;
            while ((entry = archive.getNextEntry()) != null) {
                File target = new File(outPath, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int count;
                    while ((count = archive.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                }
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public interface LibLoader {
        void loadLibrary(String libName);
    }
}
