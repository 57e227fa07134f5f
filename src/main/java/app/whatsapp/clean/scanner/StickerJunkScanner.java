/*
 * Lists sticker files in the Stickers folder under WhatsAppPaths.directory that match the webp
 * extensions, and returns them as the stickers category with its size computed.
 */
package app.whatsapp.clean.scanner;

import app.whatsapp.clean.fileutil.ScanFileUtils;
import app.filter.ExtensionFilter;
import app.mediatype.MediaExtensions;
import app.storage.WhatsAppPaths;

import com.android.common.whatsappclean.bean.WhatsAppJunkCategory;
import com.android.common.whatsappclean.bean.WhatsAppJunkFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerJunkScanner extends AbstractJunkScanner {
    public WhatsAppJunkCategory scan() {
        List<WhatsAppJunkFile> junkFiles = new ArrayList<>();
        // Only the top folder is scanned and no direction is recorded, so every record is labelled
        // undefined.
        junkFiles.addAll(createJunkFiles(ScanFileUtils.listFiles(new File(WhatsAppPaths.directory, "/Media/WhatsApp Stickers/"), new ExtensionFilter(MediaExtensions.webpExtensions)), "undefined"));
        this.category.setJunkFileList(junkFiles);
        this.category.calculateSize();
        return this.category;
    }

    @Override
    public String getType() {
        return "stickers";
    }
}
