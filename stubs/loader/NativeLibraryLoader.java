/*
 * Stand-in for a native library loader (loader.NativeLibraryLoader), which no registry serves
 * here. Nothing native is left to load: lib7z's stand-in is plain Java (com.hzy.lib7z.Z7Extractor).
 */
package loader;

import android.content.Context;

public final class NativeLibraryLoader {

    private NativeLibraryLoader() {
    }

    /**
     * Returns true (loaded): there is no native library to load.
     */
    public static boolean load(Context context, String libName) {
        return true;
    }
}
