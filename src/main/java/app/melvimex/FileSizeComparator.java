/*
 * Orders WhatsAppJunkFile items by file size, smallest first; Long.compare avoids the overflow a
 * subtraction could cause.
 */
package app.melvimex;

import com.android.common.whatsappclean.bean.WhatsAppJunkFile;

import java.util.Comparator;

public class FileSizeComparator implements Comparator<WhatsAppJunkFile> {
    @Override
    public int compare(WhatsAppJunkFile o1, WhatsAppJunkFile o2) {
        return Long.compare(o1.getFileSize(), o2.getFileSize());
    }
}
