/*
 * Orders duplicate-file groups by file name in ascending String order, which is case-sensitive and
 * compares UTF-16 code units.
 */
package app.melvimex;

import com.batch.clean.jisu.ui.whatsapp.model.WhatsAppDuplicateJunkFile;

import java.util.Comparator;

public class DuplicateNameComparator implements Comparator<WhatsAppDuplicateJunkFile> {
    @Override
    public int compare(WhatsAppDuplicateJunkFile o1, WhatsAppDuplicateJunkFile o2) {
        return o1.getFileName().compareTo(o2.getFileName());
    }
}
