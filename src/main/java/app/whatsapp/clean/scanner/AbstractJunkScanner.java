/*
 * Base for the per-folder scanners. Each subclass names its category through getType and turns
 * listed files into WhatsAppJunkFile records with createJunkFiles. It then stores those records in
 * the category field and asks the category to compute its size.
 */
package app.whatsapp.clean.scanner;

import com.android.common.whatsappclean.bean.WhatsAppJunkCategory;
import com.android.common.whatsappclean.bean.WhatsAppJunkFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractJunkScanner {
    /**
     * One category object per scanner instance, typed in the constructor and handed a newly built
     * list by each scan call.
     */
    public WhatsAppJunkCategory category = new WhatsAppJunkCategory();

    public abstract String getType();

    /**
     * getType runs here, during construction of the base class, before subclass fields are set.
     * Overrides must therefore return a value that does not depend on their own fields, as the
     * constants in every subclass do.
     */
    public AbstractJunkScanner() {
        this.category.setType(getType());
    }

    /**
     * A null or empty array yields an empty list. Otherwise there is one record per File, in array
     * order, holding the name, absolute path, length in bytes, last-modified time and the given
     * transport label.
     */
    public List<WhatsAppJunkFile> createJunkFiles(File[] files, String transportType) {
        List<WhatsAppJunkFile> junkFiles = new ArrayList<>();
        if (files != null && files.length > 0) {
            for (File file : files) {
                WhatsAppJunkFile whatsAppJunkFile = new WhatsAppJunkFile();
                whatsAppJunkFile.setFileName(file.getName());
                whatsAppJunkFile.setFilePath(file.getAbsolutePath());
                whatsAppJunkFile.setFileSize(file.length());
                whatsAppJunkFile.setFileTime(file.lastModified());
                whatsAppJunkFile.setTransportType(transportType);
                junkFiles.add(whatsAppJunkFile);
            }
        }
        return junkFiles;
    }
}
