package app.file.util;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

    /** Closes quietly: null is skipped and an IOException on close is ignored. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignore) {
        }
    }
}
