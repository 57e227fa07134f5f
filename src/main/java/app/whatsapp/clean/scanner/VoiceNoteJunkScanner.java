/*
 * Gathers voice notes, which sit one level down inside the sub-folders of the Voice Notes folder
 * under WhatsAppPaths.directory. They are reported as the voices category, with the total size
 * computed over every sub-folder.
 */
package app.whatsapp.clean.scanner;

import app.whatsapp.clean.fileutil.ScanFileUtils;
import app.filter.ExtensionFilter;
import app.mediatype.MediaExtensions;
import app.storage.WhatsAppPaths;

import com.android.common.whatsappclean.bean.WhatsAppJunkCategory;
import com.android.common.whatsappclean.bean.WhatsAppJunkFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoiceNoteJunkScanner extends AbstractJunkScanner {
    public WhatsAppJunkCategory scan() {
        List<WhatsAppJunkFile> junkFiles = new ArrayList<>();
        File file = new File(WhatsAppPaths.directory, "/Media/WhatsApp Voice Notes/");
        // If the folder is missing, the list stays empty, but the category is still set and sized,
        // so the caller gets a category with no files.
        if (ScanFileUtils.isExistingDirectory(file)) {
            File[] subDirs = file.listFiles();
            if (subDirs != null && subDirs.length > 0) {
                // voice notes are kept in one sub-directory per period
                for (File subDir : subDirs) {
                    // Each top-level entry is passed to listFiles as it is, and only files with
                    // audio extensions are kept. Records from every sub-folder go into one list
                    // with the label undefined.
                    junkFiles.addAll(createJunkFiles(ScanFileUtils.listFiles(subDir, new ExtensionFilter(MediaExtensions.audioExtensions)), "undefined"));
                }
            }
        }
        this.category.setJunkFileList(junkFiles);
        this.category.calculateSize();
        return this.category;
    }

    @Override
    public String getType() {
        return "voices";
    }
}
