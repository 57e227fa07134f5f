/*
 * Static helpers that turn path strings into File objects, delete single files or whole directory
 * trees, test for existence and emptiness, and hash file contents with MD5. Each String overload
 * passes through toFile, which maps a null or whitespace-only path to null. Each File overload
 * treats null as failure, so a blank path gives false or a null hash. getFileKey builds on
 * computeMd5 to produce a key that two files share only when their contents match.
 */
package app.file.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {

    /**
     * Returns true when the directory tree is gone or was already missing. A path that exists but
     * is a plain file gives false and is left in place. Children are removed depth first, and the
     * first failed delete stops the walk, leaving the remaining entries on disk.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        if (!file.isDirectory()) {
            return false;
        } else {
            File[] files = file.listFiles();
            // A null listing, which File.listFiles returns on an I/O error, is handled like an
            // empty directory and goes straight to deleting the directory itself.
            if (files == null || files.length == 0) {
                return file.delete();
            } else {
                for (final File subFile : files) {
                    // Entries that are neither a file nor a directory are skipped. If any remain,
                    // the parent is not empty, so the final delete of the parent returns false.
                    if (subFile.isFile()) {
                        if (!subFile.delete()) {
                            return false;
                        }
                    } else if (subFile.isDirectory()) {
                        if (!deleteRecursively(subFile)) {
                            return false;
                        }
                    }
                }
                return file.delete();
            }
        }
    }

    public static boolean deleteRecursively(String path) {
        return deleteRecursively(toFile(path));
    }

    /**
     * True when the path is already missing, or when it names a plain file that was then deleted.
     * An existing directory fails isFile and gives false.
     */
    public static boolean deleteFile(File file) {
        return file != null
                && (!file.exists() || (file.isFile() && file.delete()));
    }

    public static boolean deleteFile(String path) {
        return deleteFile(toFile(path));
    }

    public static File toFile(String path) {
        return isBlank(path) ? null : new File(path);
    }

    /**
     * Streams the whole file through a DigestInputStream, so the digest updates as a side effect
     * of each read, then returns the 16-byte MD5. A missing or unreadable file prints the stack
     * trace and returns null.
     */
    public static byte[] computeMd5(File file) {
        if (file == null) {
            return null;
        }
        DigestInputStream dis = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            dis = new DigestInputStream(fis, md);
            byte[] buffer = new byte[256 * 1024];
            // The loop ends at end of stream, where read returns -1. The buffer contents are never
            // examined.
            while (dis.read(buffer) > 0) {
                // reading feeds the digest
            }
            return dis.getMessageDigest().digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the DigestInputStream also closes the FileInputStream it wraps.
            IoUtils.close(dis);
        }
    }

    public static byte[] computeMd5(String path) {
        return computeMd5(toFile(path));
    }

    /**
     * A key that two files share only when their contents match: the length and the MD5 in hex.
     * A file that cannot be read keys on its own path, so it never counts as a duplicate.
     */
    public static String getFileKey(String path) {
        byte[] md5 = computeMd5(path);
        if (md5 == null) {
            return path;
        }
        // Example: a 1024-byte file gives a key made of 1024, a dash, and then 32 lowercase hex
        // digits, two for each digest byte.
        StringBuilder key = new StringBuilder().append(toFile(path).length()).append('-');
        for (byte b : md5) {
            // %02x formats a Byte by its unsigned value, so a negative byte such as -1 prints as
            // ff and never with a sign.
            key.append(String.format("%02x", b));
        }
        return key.toString();
    }

    public static boolean isExistingDirectory(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    public static boolean isExistingDirectory(String path) {
        return isExistingDirectory(toFile(path));
    }

    public static boolean isExistingFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    public static boolean isExistingFile(String path) {
        return isExistingFile(toFile(path));
    }

    /**
     * Null, empty and whitespace-only strings all count as blank, with Character.isWhitespace
     * deciding each character.
     */
    public static boolean isBlank(final String text) {
        if (text == null) {
            return true;
        }
        final int len = text.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns whether the path names a directory without entries.
     */
    public static boolean isEmptyDirectory(String dir) {
        if (isBlank(dir)) {
            return false;
        }
        File directory = new File(dir);
        // isDirectory is also false for a path that does not exist, so a nonexistent path reports
        // false rather than empty.
        if (!directory.isDirectory()) {
            return false;
        }
        File[] files = directory.listFiles();
        // A null listing, as from an unreadable directory, falls through to true and counts as
        // empty.
        if (files != null && files.length > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns whether the path names a file of zero length.
     */
    public static boolean isEmptyFile(String file) {
        if (isBlank(file)) {
            return false;
        }
        File f = new File(file);
        // A missing path fails isFile, so it does not count as an empty file.
        if (f.isFile() && f.length() == 0) {
            return true;
        }
        return false;
    }
}
