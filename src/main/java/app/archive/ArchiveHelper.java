/*
 * Stores the application context, then registers a native-library loader with the 7z extractor.
 * Each time that loader callback runs, it loads the library and queues database preparation on a
 * shared thread pool.
 */
package app.archive;

import android.content.Context;

import app.archive.db.JunkCacheDatabase;
import app.common.ThreadPools;

import com.hzy.lib7z.Z7Extractor;

import loader.NativeLibraryLoader;

public class ArchiveHelper {

    /**
     * Must be assigned before the loader callback runs, since the callback reads this field.
     */
    public static Context appContext;

    public static void initialize(final Context context) {
        appContext = context;
        // Native library loading goes through the app context, then background work is scheduled
        Z7Extractor.init(name -> {
            NativeLibraryLoader.load(appContext, name);
            runExtraction();
        });
    }

    public static void runExtraction() {
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JunkCacheDatabase.prepare();
            }
        });
    }
}
