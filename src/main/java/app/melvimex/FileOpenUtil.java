/*
 * Opens URLs and local files in other apps and holds the lookup table from document extension to
 * icon. Files are shared through the app's FileProvider as content URIs. getOpenFileIntent builds
 * the typed view intent, and openFile adds a task flag when needed and starts it. FILE_ICONS is
 * read by WhatsAppFileUtil.getFileIconRes.
 */
package app.melvimex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.file.util.FileUtils;

import com.batch.clean.jisu.R;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * 文件打开能力
 */
public class FileOpenUtil {

    /**
     * Keys are lowercase extensions without the dot; the "unknown" key holds the fallback icon.
     */
    public static final HashMap<String, Integer> FILE_ICONS = new HashMap<>();

    public static final String[] SPECIAL_BRANDS;

    static {
        FILE_ICONS.put("doc", Integer.valueOf(R.drawable.ic_whatsapp_document_doc));
        FILE_ICONS.put("docx", Integer.valueOf(R.drawable.ic_whatsapp_document_docx));
        FILE_ICONS.put("pdf", Integer.valueOf(R.drawable.ic_whatsapp_document_pdf));
        FILE_ICONS.put("ppt", Integer.valueOf(R.drawable.ic_whatsapp_document_ppt));
        FILE_ICONS.put("pptx", Integer.valueOf(R.drawable.ic_whatsapp_document_pptx));
        FILE_ICONS.put("txt", Integer.valueOf(R.drawable.ic_whatsapp_document_txt));
        FILE_ICONS.put("xls", Integer.valueOf(R.drawable.ic_whatsapp_document_xls));
        FILE_ICONS.put("xlsx", Integer.valueOf(R.drawable.ic_whatsapp_document_xlsx));
        FILE_ICONS.put("unknown", Integer.valueOf(R.drawable.ic_whatsapp_document_unkown));
        SPECIAL_BRANDS = new String[]{"vivo", "smartisan"};
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Exceptions are not caught here, so a URL that no app can handle throws
        // ActivityNotFoundException to the caller.
        context.startActivity(intent);
    }

    /**
     * An ACTION_VIEW intent for the file, typed by its extension (any type when unknown), or null
     * when no file is at the path or the FileProvider does not cover it.
     */
    public static Intent getOpenFileIntent(String path) {
        File file = FileUtils.toFile(path);
        if (file == null || !file.isFile()) {
            return null;
        }
        Context context = AppContextHolder.getContext();
        Uri uri;
        try {
            // The authority must match the provider declared in the manifest. A file outside the
            // provider's configured paths raises IllegalArgumentException, which is turned into
            // null.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } catch (IllegalArgumentException e) {
            return null;
        }
        String name = file.getName();
        // The extension is the text after the last dot, so "Report.PDF" gives "pdf". With no dot,
        // lastIndexOf gives -1, so the whole lowercased name is looked up.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type != null ? type : "*/*");
        // Lets the viewer read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Opens the file in an app that views its type; false when there is no file or no such app.
     */
    public static boolean openFile(Context context, File file) {
        Intent intent = file == null ? null : getOpenFileIntent(file.getPath());
        if (context == null || intent == null) {
            return false;
        }
        // Starting an activity from a non-Activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
