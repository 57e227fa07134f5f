/*
 * Collects animated images from the Animated Gifs media folder under WhatsAppPaths.directory and
 * from its Sent sub-folder, keeping only the animated extensions. Files are labelled received or
 * sent, and the result is returned as the gifs category with its size computed.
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

public class GifJunkScanner extends AbstractJunkScanner {
    public WhatsAppJunkCategory scan() {
        List<WhatsAppJunkFile> junkFiles = new ArrayList<>();
        File file = new File(WhatsAppPaths.directory, "/Media/WhatsApp Animated Gifs/");
        String[] animatedExtensions = MediaExtensions.animatedExtensions;
        // The received group is added first and the sent group is appended after it. Both listings
        // share the same extension list.
        junkFiles.addAll(createJunkFiles(ScanFileUtils.listFiles(file, new ExtensionFilter(animatedExtensions)), "received"));
        junkFiles.addAll(createJunkFiles(ScanFileUtils.listFiles(new File(WhatsAppPaths.directory, "/Media/WhatsApp Animated Gifs//Sent/"), new ExtensionFilter(animatedExtensions)), "sent"));
        this.category.setJunkFileList(junkFiles);
        this.category.calculateSize();
        return this.category;
    }

    @Override
    public String getType() {
        return "gifs";
    }
}
