/*
 * Orders duplicate-file groups by file size in bytes, smallest first, using Long.compare so large
 * differences cannot overflow.
 */
package app.melvimex;

import com.batch.clean.jisu.ui.whatsapp.model.WhatsAppDuplicateJunkFile;

import java.util.Comparator;

public class DuplicateSizeComparator implements Comparator<WhatsAppDuplicateJunkFile> {
    @Override
    public int compare(WhatsAppDuplicateJunkFile o1, WhatsAppDuplicateJunkFile o2) {
        return Long.compare(o1.getFileSize(), o2.getFileSize());
    }
}
