/*
 * Provides the WhatsApp cleaner's file helpers: a document icon chosen by extension, duplicate
 * detection over scanned junk files, and the label and icon for each category. findDuplicates
 * groups files by the key FileUtils.getFileKey computes from each path, and turns each group of
 * two or more into one WhatsAppDuplicateJunkFile. The Duplicate comparators in this package sort
 * that result by name, size or time.
 */
package app.melvimex;

import android.util.Pair;

import app.file.util.FileUtils;

import com.android.common.whatsappclean.bean.WhatsAppJunkFile;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.ui.whatsapp.model.WhatsAppDuplicateJunkFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WhatsAppFileUtil {
    public static Integer getFileIconRes(String name) {
        Integer unknownIcon = R.drawable.ic_whatsapp_document_unkown;
        if (name == null) {
            return unknownIcon;
        }
        String extension = "unknown";
        // The extension is the text after the last dot, lowercased, so "Notes.DOCX" gives "docx".
        // A name without a dot uses the "unknown" entry, and an extension missing from FILE_ICONS,
        // such as "zip", also gets the unknown icon.
        int dotIndex = name.lastIndexOf(".");
        if (dotIndex != -1) {
            extension = name.substring(dotIndex + 1).toLowerCase(Locale.US);
        }
        if (FileOpenUtil.FILE_ICONS.containsKey(extension)) {
            return FileOpenUtil.FILE_ICONS.get(extension);
        }
        return unknownIcon;
    }

    /**
     * 将每个分组下的文件重新计算，把重复的文件筛选出来，以分组的形式进行返回，只加重复的文件
     *
     * @param junkFileList
     * @param type
     * @return
     */
    public static ArrayList<WhatsAppDuplicateJunkFile> findDuplicates(List<WhatsAppJunkFile> junkFileList,
                                                                      String type) {
        // 1. 按照唯一标识进行分组
        HashMap<String, List<WhatsAppJunkFile>> hashMap = new HashMap<>();
        // Files sharing the key from FileUtils.getFileKey form one group, and input order is
        // kept inside each group.
        for (WhatsAppJunkFile junkFile : junkFileList) {
            String key = FileUtils.getFileKey(junkFile.getFilePath());
            if (!hashMap.containsKey(key)) {
                List<WhatsAppJunkFile> group = new ArrayList<>();
                group.add(junkFile);
                hashMap.put(key, group);
            } else {
                hashMap.get(key).add(junkFile);
            }
        }
        // The result follows HashMap iteration order, which is unspecified, so sort it when order
        // matters.
        ArrayList<WhatsAppDuplicateJunkFile> duplicates = new ArrayList<>();
        // 2.将size大于1的分组取出，这就是重复的文件
        for (Map.Entry<String, List<WhatsAppJunkFile>> entry : hashMap.entrySet()) {
            List<WhatsAppJunkFile> list = entry.getValue();
            // For example, keys A, A, B, C, C give two groups, for A and C, and B is dropped.
            if (list.size() <= 1) {
                continue;  // 组内文件个数为1，不是重复文件
            }

            // 取第一个文件的信息为代表
            WhatsAppJunkFile junkFile = list.get(0);
            // The group holds its full file list, but the size set below belongs to one member and
            // is not the group's total.
            WhatsAppDuplicateJunkFile duplicateJunkFile = new WhatsAppDuplicateJunkFile(entry.getKey(),
                    type,
                    entry.getValue());
            duplicateJunkFile.setFileName(junkFile.getFileName());
            duplicateJunkFile.setFilePath(junkFile.getFilePath());
            duplicateJunkFile.setFileSize(junkFile.getFileSize());
            duplicateJunkFile.setFileTime(junkFile.getFileTime());

            duplicates.add(duplicateJunkFile);
        }
        return duplicates;
    }

    public static Pair<Integer, Integer> getCategoryLabelAndIcon(String category) {
        // Ten category keys are recognised. Any other key raises IllegalArgumentException, and a
        // null category raises NullPointerException from the string switch.
        switch (category) {
            case "wallpapers":
                // Each pair holds the string resource for the label, then the drawable resource
                // for the icon.
                return new Pair<>(R.string.whatsapp_clean_category_wallpapers,
                        R.drawable.ic_whatsapp_clean_wallpapers);
            case "audios":
                return new Pair<>(R.string.whatsapp_clean_category_audios,
                        R.drawable.ic_whatsapp_clean_audios);
            case "images":
                return new Pair<>(R.string.whatsapp_clean_category_images,
                        R.drawable.ic_whatsapp_clean_images);
            case "videos":
                return new Pair<>(R.string.whatsapp_clean_category_videos,
                        R.drawable.ic_whatsapp_clean_videos);
            case "voices":
                return new Pair<>(R.string.whatsapp_clean_category_voices,
                        R.drawable.ic_whatsapp_clean_voices);
            case "profile_photos":
                return new Pair<>(R.string.whatsapp_clean_category_profile_photos,
                        R.drawable.ic_whatsapp_clean_profile_photos);
            case "databases":
                return new Pair<>(R.string.whatsapp_clean_category_databases,
                        R.drawable.ic_whatsapp_clean_databases);
            case "gifs":
                return new Pair<>(R.string.whatsapp_clean_category_gifs, R.drawable.ic_whatsapp_clean_gifs);
            case "documents":
                return new Pair<>(R.string.whatsapp_clean_category_documents,
                        R.drawable.ic_whatsapp_clean_documents);
            case "stickers":
                return new Pair<>(R.string.whatsapp_clean_category_stickers,
                        R.drawable.ic_whatsapp_clean_stickers);
            default:
                throw new IllegalArgumentException("Unknown type");
        }
    }
}
