/*
 * Names a group of WhatsApp junk files, copying the given list into its own list at construction.
 */
package app.junk;

import com.android.common.whatsappclean.bean.WhatsAppJunkFile;

import java.util.ArrayList;
import java.util.List;

public class JunkGroup {

    /**
     * This list is created before the constructor adds to it, so a group never holds a null list.
     */
    public List<WhatsAppJunkFile> files = new ArrayList<>();
    public String name;

    public JunkGroup(String name, List<WhatsAppJunkFile> files) {
        this.name = name;
        this.files.addAll(files);
    }

    public List<WhatsAppJunkFile> getFiles() {
        return this.files;
    }

    public String getName() {
        return this.name;
    }
}
