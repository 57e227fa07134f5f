/*
 * Orders WhatsAppJunkFile items by their file time, smallest value first, using Long.compare so
 * large values cannot overflow.
 */
package app.melvimex;

import com.android.common.whatsappclean.bean.WhatsAppJunkFile;

import java.util.Comparator;

public class FileTimeComparator implements Comparator<WhatsAppJunkFile> {
    @Override
    public int compare(WhatsAppJunkFile o1, WhatsAppJunkFile o2) {
        return Long.compare(o1.getFileTime(), o2.getFileTime());
    }
}
