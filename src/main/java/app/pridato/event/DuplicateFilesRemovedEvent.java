package app.pridato.event;

import app.junk.JunkGroup;

import com.android.common.whatsappclean.bean.WhatsAppJunkFile;

import java.util.List;

/**
 * Carries a category name and its files, with the name matching a category type.
 * Posted when the duplicate page has deleted these files.
 */
public class DuplicateFilesRemovedEvent extends JunkGroup
{
    public DuplicateFilesRemovedEvent(String name, List<WhatsAppJunkFile> files) {
        super(name, files);
    }
}
