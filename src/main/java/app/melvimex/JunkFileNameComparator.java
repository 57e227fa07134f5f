/*
 * Orders junk files by file name in ascending, case-sensitive String order, for sorting scanned
 * file lists.
 */
package app.melvimex;

import com.android.common.whatsappclean.bean.WhatsAppJunkFile;

import java.util.Comparator;

public class JunkFileNameComparator implements Comparator<WhatsAppJunkFile> {
    @Override
    public int compare(WhatsAppJunkFile o1, WhatsAppJunkFile o2) {
        return o1.getFileName().compareTo(o2.getFileName());
    }
}
