/*
 * Starts system share choosers for text or a list of files. File sharing builds content URIs,
 * grants read access and checks that some app can handle the intent first.
 */
package app.melvimex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.batch.clean.jisu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
    /**
     * Opens a chooser to share the given text.
     */
    public static void shareText(Context context, String title, String shareText) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
        context.startActivity(Intent.createChooser(shareIntent, title));
    }

    /**
     * Shares the files through a chooser; returns false if no app can handle them.
     */
    public static boolean shareFiles(Context context, List<File> pathList) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> uriList = new ArrayList<>();
        for (File file : pathList) {
            // From Android N on, file URIs are replaced by content URIs from a FileProvider whose
            // authority is "<package>.fileProvider", which must match the provider declared in the
            // manifest.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()
                            + ".fileProvider", file) : Uri.fromFile(file);
            uriList.add(uri);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        shareIntent.setType("*/*");
        // Lets the receiving app read the content URIs.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        PackageManager manager = context.getPackageManager();
        // The chooser is started only when at least one app resolves the intent; otherwise false
        // is returned.
        if (manager.resolveActivity(shareIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                Intent chooserIntent = Intent.createChooser(shareIntent, context.getString(R.string.share_title));
                // Lets the chooser start from a non-activity context.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooserIntent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }

        }

        return false;
    }

}
