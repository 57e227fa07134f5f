package app.mediatype;

/**
 * File extensions per media kind, lowercase and without the dot.
 */
public class MediaExtensions {

    public static final String[] imageExtensions = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"};

    public static final String[] videoExtensions = {"mp4", "3gp", "mkv", "avi", "mov", "webm", "wmv", "flv", "m4v", "ts"};

    public static final String[] audioExtensions = {"opus", "mp3", "m4a", "aac", "amr", "ogg", "wav", "flac", "wma", "mid", "midi"};

    /**
     * WhatsApp keeps its GIFs as short mp4 videos.
     */
    public static final String[] animatedExtensions = {"gif", "mp4"};

    public static final String[] webpExtensions = {"webp"};

    public static final String[] documentExtensions = {"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt"};
}
