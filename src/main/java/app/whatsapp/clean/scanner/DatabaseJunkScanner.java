/*
 * Finds files in the Databases folder under WhatsAppPaths.directory that MsgStoreFilter accepts,
 * and reports them as the databases category with its total size.
 */
package app.whatsapp.clean.scanner;

import app.whatsapp.clean.fileutil.ScanFileUtils;
import app.filter.MsgStoreFilter;
import app.storage.WhatsAppPaths;

import com.android.common.whatsappclean.bean.WhatsAppJunkCategory;
import com.android.common.whatsappclean.bean.WhatsAppJunkFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DatabaseJunkScanner extends AbstractJunkScanner {
    public WhatsAppJunkCategory scan() {
        List<WhatsAppJunkFile> junkFiles = new ArrayList<>();
        // Matching is by file name through listFilesByName, not by extension, and every record
        // gets the transport label undefined.
        junkFiles.addAll(createJunkFiles(ScanFileUtils.listFilesByName(new File(WhatsAppPaths.directory, "/Databases/"), new MsgStoreFilter()), "undefined"));
        this.category.setJunkFileList(junkFiles);
        this.category.calculateSize();
        return this.category;
    }

    @Override
    public String getType() {
        return "databases";
    }
}
