package app.melvimex;

import com.android.common.whatsappclean.bean.WhatsAppJunkFile;

import java.util.Comparator;

public class JunkFileNameComparator implements Comparator<WhatsAppJunkFile> {
    @Override
    public int compare(WhatsAppJunkFile arg0, WhatsAppJunkFile arg1) {
        // Case-sensitive UTF-16 order, with uppercase before lowercase. A null name throws.
        return arg0.getFileName().compareTo(arg1.getFileName());
    }
}
