/*
 * Lists image files in the Profile Photos folder under WhatsAppPaths.directory and returns them as
 * the profile_photos category, sized after the list is set.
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

public class ProfilePhotoJunkScanner extends AbstractJunkScanner {
    public WhatsAppJunkCategory scan() {
        List<WhatsAppJunkFile> junkFiles = new ArrayList<>();
        // Uses the same image extension list as the images scanner. Only the top folder is listed,
        // so every record carries the label undefined.
        junkFiles.addAll(createJunkFiles(ScanFileUtils.listFiles(new File(WhatsAppPaths.directory, "/Media/WhatsApp Profile Photos/"), new ExtensionFilter(MediaExtensions.imageExtensions)), "undefined"));
        this.category.setJunkFileList(junkFiles);
        this.category.calculateSize();
        return this.category;
    }

    @Override
    public String getType() {
        return "profile_photos";
    }
}
