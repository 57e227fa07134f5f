/*
 * Orders duplicate-file groups by their file time value, smallest first, using Long.compare rather
 * than subtraction.
 */
package app.melvimex;

import com.batch.clean.jisu.ui.whatsapp.model.WhatsAppDuplicateJunkFile;

import java.util.Comparator;

public class DuplicateTimeComparator implements Comparator<WhatsAppDuplicateJunkFile> {
    @Override
    public int compare(WhatsAppDuplicateJunkFile o1, WhatsAppDuplicateJunkFile o2) {
        return Long.compare(o1.getFileTime(), o2.getFileTime());
    }
}
