/*
 * Deletes files and tests folder write access on removable storage: when plain java.io calls fail,
 * it falls back to the Storage Access Framework on Lollipop and later, and to the MediaStore on
 * KitKat. Secondary storage roots are derived from getExternalFilesDirs in
 * getExternalStorageRoots, then matched against a file's canonical path by findStorageRootFor and
 * isOnExternalStorage. getDocumentFile walks a document tree from the URI kept in default
 * SharedPreferences under "key_external_sdcard_uri". The dialogs launch a tree picker with request
 * code 34, and the chosen Uri must be passed to saveSdCardUri before getDocumentFile can resolve
 * anything.
 */
package app.melvimex;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.batch.clean.jisu.R;

import app.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExternalStorageUtils {

    public static final String TAG = "ExternalStorageUtils";

    public static boolean deleteFile(@NonNull final File file, Context context) {
        // A null file is reported as deleted even though the parameter is marked NonNull.
        if(file == null){
            return true;
        }
        // Runs first, so directories are emptied depth-first; the result is true once the path no
        // longer exists, including when it never existed.
        boolean fileFoundInMedia = deleteRecursively(file,context);

        // If deleteRecursively already removed the file, file.delete() returns false, so success
        // then rests on the recursive result. The fallbacks below run only when both report
        // failure.
        if (!file.delete() && !fileFoundInMedia) {
            // A file under a secondary storage root is removed through its DocumentFile, which
            // yields false when no tree URI has been saved.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isOnExternalStorage(file,context)) {
                DocumentFile document = getDocumentFile(file, false,context);
                return document != null && document.delete();
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                final ContentResolver resolver = context.getContentResolver();
                try {
                    // May insert a new media row for the path, so a row always exists to delete.
                    Uri uri = getMediaUriForPath(file.getAbsolutePath(),context);
                    resolver.delete(uri, null, null);
                    return !file.exists();
                } catch (Exception e) {
                    Log.e(TAG, "Error when deleting file " + file.getAbsolutePath(), e);
                    return false;
                }
            }

            // Below KitKat, or on primary storage from Lollipop on, success is simply that the
            // path is gone.
            return !file.exists();
        }
        return true;
    }

    /**
     * Maps a File to a DocumentFile inside the saved tree by walking its path relative to the
     * storage root. Missing path segments are created on the way, so a lookup can create folders
     * and an empty file. Returns null when the file is on no known root, when the canonical path
     * fails or when no tree URI is stored.
     */
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, Context context) {
        // KitKat and earlier have no tree URIs, so the raw file is wrapped directly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return DocumentFile.fromFile(file);
        }

        String baseFolder = findStorageRootFor(file,context);
        if (baseFolder == null){
            return null;
        }

        String relativePath = null;
        boolean originalDirectory = false;
        try {
            String fullPath = file.getCanonicalPath();
            if (!baseFolder.equals(fullPath)) {
                // Skips the root plus its separator, e.g. root "/storage/ABCD-1234" and file
                // "/storage/ABCD-1234/DCIM/a.jpg" give "DCIM/a.jpg".
                relativePath = fullPath.substring(baseFolder.length() + 1);
            } else {
                originalDirectory = true;
            }
        } catch (IOException e) {
            return null;
        } catch (Exception f) {
            // Any other failure is treated as if the file were the root itself, so the tree root
            // is returned.
            originalDirectory = true;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String treeUriStr = prefs.getString("key_external_sdcard_uri", null);
        Uri treeUri = null;
        if (treeUriStr != null) {
            treeUri = Uri.parse(treeUriStr);
        }
        if (treeUri == null) {
            return null;
        }

        // start with root of SD card and then parse through document tree.
        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);

        // Treats the saved tree as the storage root; a tree picked at a subfolder would shift
        // every relative path.
        if (originalDirectory) {
            return document;
        }
        String[] parts = relativePath.split("\\/");
        for (int i = 0; i < parts.length; i++) {
            DocumentFile nextDocument = document.findFile(parts[i]);

            if (nextDocument == null) {
                // Missing intermediate segments always become directories; the last segment
                // becomes a directory only when isDirectory is set, otherwise a file with MIME
                // type "image".
                if ((i < parts.length - 1) || isDirectory) {
                    nextDocument = document.createDirectory(parts[i]);
                } else {
                    nextDocument = document.createFile("image", parts[i]);
                }
            }
            document = nextDocument;
        }

        return document;
    }

    @TargetApi(19)
    public static String findStorageRootFor(File file, Context context) {
        String[] roots = getExternalStorageRoots(context);
        for (String device : roots) {
            try {
                if (file.getCanonicalPath().startsWith(device)) {
                    return device;
                }
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }


    /**
     * Lists secondary storage roots by cutting each app-specific external files dir at
     * "/Android/data", e.g. "/storage/ABCD-1234/Android/data/pkg/files/external" becomes
     * "/storage/ABCD-1234". The primary dir is skipped, so internal shared storage is never
     * returned.
     */
    public static String[] getExternalStorageRoots(Context context) {
        List<String> results = new ArrayList<String>();

        // getExternalFilesDirs may contain null entries for volumes that are not mounted.
        for (final File file : context.getExternalFilesDirs("external")) {
            if (file == null || file.equals(context.getExternalFilesDir("external"))) {
                continue;
            }

            int index = file.getAbsolutePath().lastIndexOf("/Android/data");
            if (index < 0) {
                Log.w(TAG, "Unexpected external file dir: " + file.getAbsolutePath());
            } else {
                String path = file.getAbsolutePath().substring(0, index);
                try {
                    path = new File(path).getCanonicalPath();
                } catch (IOException e) {
                    // keep the non-canonical path
                }
                results.add(path);
            }
        }
        // With no secondary volume found, one fixed path is used as a fallback, so the array is
        // never empty.
        if (results.isEmpty() ) {
            results.add("/storage/sdcard1");
        }
        return results.toArray(new String[0]);
    }


    /**
     * Returns 0 when the folder is not writable, 1 when it can be written directly,
     * 4 or 2 for a folder on external storage depending on whether a test file can be written.
     */
    @WorkerThread
    public static int getWriteAccessLevel(File base, Context context) {
        // From Lollipop on, primary storage is probed directly (1 or 0), while a secondary-volume
        // folder gives 0 if it is missing or not a directory, 4 if a probe file works directly or
        // through the document tree, and 2 otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isOnExternalStorage(base, context)) {
                if (!base.exists() || !base.isDirectory()) {
                    return 0;
                }
            } else {
                if (isWritable(new File(base, "DummyFile"))) {
                    return 1;
                } else {
                    return 0;
                }
            }

            if (canWriteViaDocumentFile(base, context)) {
                return 4;
            } else {
                return 2;
            }

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // On KitKat a secondary-volume folder is reported as level 1 without probing.
            if (isOnExternalStorage(base, context)) {
                return 1;
            }
        }

        // Below KitKat, and on KitKat outside secondary volumes, the level depends only on
        // creating a probe file.
        if (isWritable(new File(base, "DummyFile"))) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Finds the content URI of the MediaStore Files row whose DATA column equals the path, taking
     * the newest by DATE_ADDED when there are duplicates. When no row matches, a new row is
     * inserted and its URI returned, so calling this can add an entry to the media database.
     */
    public static Uri getMediaUriForPath(String path, Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns.DATA + " = ?",
                new String[]{path},
                MediaStore.Files.FileColumns.DATE_ADDED + " desc");
        cursor.moveToFirst();

        // If the file is not in the media database, insert it
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DATA, path);
            return resolver.insert(MediaStore.Files.getContentUri("external"), values);
        } else {
            // Builds ".../files/<id>" by appending the row's _ID to the external Files URI.
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
            Uri imagesUri = MediaStore.Files.getContentUri("external");
            Uri uri = imagesUri.buildUpon().appendPath(Integer.toString(imageId)).build();
            cursor.close();
            return uri;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isOnExternalStorage(File file, Context context) {
        String baseFolder = findStorageRootFor(file, context);
        return baseFolder != null;
    }

    /**
     * Probes writability by opening the file in append mode, which creates a missing file without
     * truncating an existing one. A file created only by the probe is deleted again; canWrite is
     * read before that deletion.
     */
    public static boolean isWritable(File file) {
        if (file == null) {
            return false;
        }
        boolean isExisting = file.exists();

        try {
            FileOutputStream output = new FileOutputStream(file, true);
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        boolean canWrite = file.canWrite();
        //noinspection ResultOfMethodCallIgnored
        if (!isExisting) {
            file.delete();
        }
        return canWrite;
    }

    /**
     * Probes a folder with a fresh file name: a direct write first, then creation through the
     * saved document tree. The probe file is removed with deleteFile afterwards, and false is
     * returned when no tree URI is stored.
     */
    public static boolean canWriteViaDocumentFile(File testFolder, Context context) {
        boolean success = true;
        if (testFolder == null) {
            return false;
        }
        if (!testFolder.exists() || !testFolder.isDirectory()) {
            success = false;
        } else {
            int i = 0;
            File file;
            // Counts up from "AugendiagnoseDummyFile1" until a name is unused, so no existing file
            // is touched.
            do {
                i++;
                String fileName = "AugendiagnoseDummyFile" + i;
                file = new File(testFolder, fileName);
            } while (file.exists());

            if (isWritable(file)) {
                return true;
            }

            // Passing isDirectory false makes getDocumentFile create the missing probe file in the
            // tree.
            DocumentFile outFile = getDocumentFile(file, false,context);
            if (outFile == null) {
                return false;
            }
            // Needs both a writable document and the file appearing on disk, showing that tree
            // writes reach this path.
            success = outFile.canWrite() && file.exists();
            deleteFile(file,context);
        }
        return success;
    }

    /**
     * Opens the system folder picker from the fragment with request code 34, so the result reaches
     * that fragment's onActivityResult.
     */
    public static void requestTreeAccessFromFragment(Fragment fragment, String filter) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        fragment.startActivityForResult(intent, 34);
    }

    /**
     * Same picker and request code, but the result is delivered to the activity.
     */
    public static void requestTreeAccessFromActivity(FragmentActivity activity, String filter) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        activity.startActivityForResult(intent, 34);
    }

    /**
     * Deletes children depth-first, then the file itself, and returns only whether this path is
     * gone; the children's results are ignored. A path that does not exist counts as deleted.
     */
    public static boolean deleteRecursively(@NonNull File file, Context context) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null && children.length > 0) {
            for (File child : children) {
                deleteRecursively(child,context);
            }
        }
        if (!file.delete()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The document lookup treats the path as a directory, so missing segments are
                // created as folders before the delete.
                DocumentFile document = getDocumentFile(file, true,context);
                if (document != null && document.delete()) {
                    return true;
                }
            }
            // On KitKat a Images row is inserted for the path and the Files row with that path is
            // deleted through the media provider; whether that removed the file is judged by the
            // final exists check.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                final ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                resolver.delete(MediaStore.Files.getContentUri("external"),
                        MediaStore.Files.FileColumns.DATA + "=?",
                        new String[]{file.getAbsolutePath()});
            }
        }
        return !file.exists();
    }

    /**
     * Stores the picked tree URI for getDocumentFile and takes a persistable read/write grant so
     * access survives restarts. A null URI is ignored and leaves any earlier value in place.
     */
    public static void saveSdCardUri(Uri treeUri) {
        if (treeUri == null){
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("key_external_sdcard_uri", treeUri.toString()).apply();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            AppContextHolder.getContext().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
        }
    }

    /**
     * Explains why removable-storage access is needed. Cancel shows a toast; OK opens the picker
     * through the fragment, so the fragment receives the result.
     */
    public static void showAccessDialogWithFragment(FragmentActivity activity, Fragment frag, String currentFolder){
        new AlertDialog.Builder(activity).setTitle(R.string.text_access_external_sdcard_permission_title)
                .setMessage(R.string.text_access_external_sdcard_permission_message)
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> {
                            ToastUtil.makeText(AppContextHolder.getContext(),R.string.text_access_external_sdcard_permission_not_access).show();
                            dialog.dismiss();
                        })
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> {
                            dialog.dismiss();
                            requestTreeAccessFromFragment(frag, currentFolder);
                        }
                ).show();
    }

    /**
     * Same dialog, but the picker result goes to the activity.
     */
    public static void showAccessDialog(FragmentActivity activity, String currentFolder){
        new AlertDialog.Builder(activity).setTitle(R.string.text_access_external_sdcard_permission_title)
                .setMessage(R.string.text_access_external_sdcard_permission_message)
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> {
                            ToastUtil.makeText(AppContextHolder.getContext(),R.string.text_access_external_sdcard_permission_not_access).show();
                            dialog.dismiss();
                        })
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> {
                            dialog.dismiss();
                            requestTreeAccessFromActivity(activity, currentFolder);
                        }
                ).show();
    }


}
