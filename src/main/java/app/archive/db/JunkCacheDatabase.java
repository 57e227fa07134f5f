package app.archive.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.archive.ArchiveHelper;
import app.util.Logger;

import com.hzy.lib7z.Z7Extractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The junk-rule database: table app_cache(pkg_name, app_cache_path) names, per package, its
 * cache folder under the shared storage root. It ships as the 7z asset junk_cache.7z, which
 * prepare() unpacks with lib7z into the app's database folder once.
 */
public class JunkCacheDatabase {

    private static final String ASSET_NAME = "junk_cache.7z";
    private static final String DB_NAME = "junk_cache.db";

    /**
     * Unpacks the rule database unless it is in place. It is unpacked in the cache folder and
     * then moved, so a half-written file never stands in its place.
     */
    public static synchronized void prepare() {
        Context context = ArchiveHelper.appContext;
        File db = context.getDatabasePath(DB_NAME);
        if (db.exists()) {
            return;
        }
        File archive = new File(context.getCacheDir(), ASSET_NAME);
        try (InputStream in = context.getAssets().open(ASSET_NAME);
             OutputStream out = new FileOutputStream(archive)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Logger.logException(e);
            return;
        }
        if (Z7Extractor.extractFile(archive.getPath(), context.getCacheDir().getPath()) == 0) {
            db.getParentFile().mkdirs();
            new File(context.getCacheDir(), DB_NAME).renameTo(db);
        }
        archive.delete();
    }

    /**
     * Opens the rule database read-only, unpacking it first if needed; null when it cannot be
     * had. The caller closes it.
     */
    public static SQLiteDatabase openDatabase() {
        prepare();
        File db = ArchiveHelper.appContext.getDatabasePath(DB_NAME);
        if (!db.exists()) {
            return null;
        }
        return SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY
                | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }
}
