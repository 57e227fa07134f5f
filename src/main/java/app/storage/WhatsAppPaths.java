package app.storage;

import android.os.Environment;

import java.io.File;

/**
 * Root of WhatsApp's folders on shared storage (its Media and Databases folders are under it).
 */
public class WhatsAppPaths {

    public static String directory = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "WhatsApp";
}
