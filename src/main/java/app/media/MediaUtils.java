package app.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.junk.VideoInfo;
import app.melvimex.AppContextHolder;
import app.util.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The videos of the media store, for the video cleaner.
 */
public class MediaUtils {

    /**
     * Every video row of the external media store, newest first, with its path, name, size and
     * duration. No media store gives an empty list.
     */
    public static List<VideoInfo> queryVideos() {
        List<VideoInfo> videos = new ArrayList<>();
        ContentResolver cr = AppContextHolder.getContext().getContentResolver();
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DATE_MODIFIED
                }, null, null,
                MediaStore.Video.Media.DATE_MODIFIED + " desc");
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                VideoInfo info = new VideoInfo();
                info.setPath(cursor.getString(0));
                info.setVideoName(cursor.getString(1));
                info.setSize(cursor.getLong(2));
                info.setDuration(cursor.getLong(3));
                info.setDate(DateUtils.formatDate(cursor.getLong(4) * 1000));
                videos.add(info);
            }
        } finally {
            cursor.close();
        }
        return videos;
    }

    /**
     * Removes the media store rows of a file that is gone; a file still on storage keeps its rows.
     */
    public static void notifyFileDeleted(Context context, String path) {
        if (new File(path).exists()) {
            return;
        }
        ContentResolver cr = context.getContentResolver();
        Uri files = MediaStore.Files.getContentUri("external");
        Cursor cursor = cr.query(files, new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{path}, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                cr.delete(ContentUris.withAppendedId(files, cursor.getLong(0)), null, null);
            }
        } finally {
            cursor.close();
        }
    }
}
