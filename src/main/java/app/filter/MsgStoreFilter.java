package app.filter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts WhatsApp's chat database backups: msgstore.db.crypt14, msgstore-2024-01-31.1.db.crypt14...
 */
public class MsgStoreFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("msgstore") && name.contains(".db");
    }
}
