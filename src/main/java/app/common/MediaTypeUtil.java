package app.common;

import app.mediatype.MediaExtensions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Tells images, audio and videos apart by the file name's extension, ignoring case.
 */
public class MediaTypeUtil {
    private static final Set<String> IMAGES = new HashSet<>(Arrays.asList(MediaExtensions.imageExtensions));
    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList(MediaExtensions.audioExtensions));
    private static final Set<String> VIDEOS = new HashSet<>(Arrays.asList(MediaExtensions.videoExtensions));

    public static boolean isImage(String path) {
        return IMAGES.contains(extension(path));
    }

    public static boolean isAudio(String path) {
        return AUDIO.contains(extension(path));
    }

    public static boolean isVideo(String path) {
        return VIDEOS.contains(extension(path));
    }

    /** "" when the name has no dot after its last slash. */
    private static String extension(String path) {
        int dot = path.lastIndexOf('.');
        return dot <= path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
