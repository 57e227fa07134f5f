package app.whatsapp.clean.scanner;

import app.whatsapp.clean.fileutil.ScanFileUtils;
import app.filter.MsgStoreFilter;
import app.storage.WhatsAppPaths;

import com.android.common.whatsappclean.bean.WhatsAppJunkCategory;

import java.io.File;
import java.util.ArrayList;

public class DatabaseJunkScanner extends AbstractJunkScanner {
    public WhatsAppJunkCategory scan() {
        ArrayList arrayList = new ArrayList();
        // Only names accepted by MsgStoreFilter are kept, and these entries carry no direction.
        arrayList.addAll(createJunkFiles(ScanFileUtils.listFilesByName(new File(WhatsAppPaths.directory, "/Databases/"), new MsgStoreFilter()), "undefined"));
        this.category.setJunkFileList(arrayList);
        this.category.calculateSize();
        return this.category;
    }

    @Override
    public String getType() {
        return "databases";
    }
}
