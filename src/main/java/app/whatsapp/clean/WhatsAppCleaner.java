/*
 * Lazily created singleton that gathers a full set of junk categories from the media folders under
 * WhatsAppPaths.directory. getJunkCategories runs ten scanners one after another on the calling
 * thread. Each scanner builds its own category from a fixed sub-folder. The categories come back
 * in a fixed order: images, videos, databases, gifs, voice notes, audio, stickers, documents,
 * wallpapers and profile photos.
 */
package app.whatsapp.clean;

import android.os.Looper;

import com.batch.clean.jisu.util.WeakHandler;
import app.whatsapp.clean.scanner.AudioJunkScanner;
import app.whatsapp.clean.scanner.DatabaseJunkScanner;
import app.whatsapp.clean.scanner.DocumentJunkScanner;
import app.whatsapp.clean.scanner.GifJunkScanner;
import app.whatsapp.clean.scanner.ImageJunkScanner;
import app.whatsapp.clean.scanner.ProfilePhotoJunkScanner;
import app.whatsapp.clean.scanner.StickerJunkScanner;
import app.whatsapp.clean.scanner.VideoJunkScanner;
import app.whatsapp.clean.scanner.VoiceNoteJunkScanner;
import app.whatsapp.clean.scanner.WallpaperJunkScanner;

import com.android.common.whatsappclean.bean.WhatsAppJunkCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class WhatsAppCleaner {
    /**
     * volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed object.
     */
    public static volatile WhatsAppCleaner instance;

    public WhatsAppCleaner() {
        new WeakHandler(Looper.getMainLooper());
        Executors.newSingleThreadExecutor();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock stops two racing threads from each creating one.
     */
    public static WhatsAppCleaner getInstance() {
        if (instance == null) {
            synchronized (WhatsAppCleaner.class) {
                if (instance == null) {
                    instance = new WhatsAppCleaner();
                }
            }
        }
        return instance;
    }

    /**
     * Every call constructs fresh scanners, so each category reflects the file system at the
     * moment of the call and nothing is kept between calls. All the file listing runs
     * synchronously on the caller's thread.
     */
    public List<WhatsAppJunkCategory> getJunkCategories() {
        List<WhatsAppJunkCategory> list = new ArrayList<>();
        list.add(new ImageJunkScanner().scan());
        list.add(new VideoJunkScanner().scan());
        list.add(new DatabaseJunkScanner().scan());
        list.add(new GifJunkScanner().scan());
        list.add(new VoiceNoteJunkScanner().scan());
        list.add(new AudioJunkScanner().scan());
        list.add(new StickerJunkScanner().scan());
        list.add(new DocumentJunkScanner().scan());
        list.add(new WallpaperJunkScanner().scan());
        list.add(new ProfilePhotoJunkScanner().scan());
        return list;
    }
}
