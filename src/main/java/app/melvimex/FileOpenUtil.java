package app.melvimex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.batch.clean.jisu.R;

import java.util.HashMap;

/**
 * 文件打开能力
 */
public class FileOpenUtil {

    /**
     * Keys are lowercase extensions without the dot, matching the lookup in
     * WhatsAppFileUtil.getFileIconRes.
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
        // Fallback key used when a file name has no extension.
        FILE_ICONS.put("unknown", Integer.valueOf(R.drawable.ic_whatsapp_document_unkown));
        SPECIAL_BRANDS = new String[]{"vivo", "smartisan"};
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // If no app handles the URL, ActivityNotFoundException reaches the caller. A non-Activity
        // context also needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(intent);
    }
}
