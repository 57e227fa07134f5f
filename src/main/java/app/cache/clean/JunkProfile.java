/*
 * Immutable value for one piece of junk found during a scan: its numeric type, size, creation
 * time, path and name. It reaches callers through CleanProgressListener.onFound. equals and
 * hashCode compare the same five fields, so two profiles that are equal also hash alike and behave
 * as one key in hashed collections.
 */
package app.cache.clean;

import java.util.Objects;

public final class JunkProfile {
    public final long cacheSize;
    public final long createTime;
    public final String fileName;
    public final String filePath;
    public final int type;

    public JunkProfile(int type, long cacheSize, long createTime, String filePath, String fileName) {
        this.type = type;
        this.cacheSize = cacheSize;
        this.createTime = createTime;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public long getCacheSize() {
        return this.cacheSize;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getType() {
        return this.type;
    }

    /**
     * The same reference short-circuits to true. Otherwise the other object must be a JunkProfile
     * that matches in every field, and Objects.equals lets two null paths or two null names count
     * as equal.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof JunkProfile) {
                JunkProfile junkProfile = (JunkProfile) obj;
                if (this.type == junkProfile.type && this.cacheSize == junkProfile.cacheSize && this.createTime == junkProfile.createTime && Objects.equals(this.filePath, junkProfile.filePath) && Objects.equals(this.fileName, junkProfile.fileName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in the same order as equals, using the multiplier 31. Each long is cut to
     * an int by XOR of its high and low halves, and a null string adds 0. Example: type 1 with
     * every other field zero or null gives 1, then 31, 961, 29791 and finally 923521.
     */
    public int hashCode() {
        int result = this.type;
        result = 31 * result + (int) (this.cacheSize ^ (this.cacheSize >>> 32));
        result = 31 * result + (int) (this.createTime ^ (this.createTime >>> 32));
        result = 31 * result + (this.filePath != null ? this.filePath.hashCode() : 0);
        result = 31 * result + (this.fileName != null ? this.fileName.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "JunkProfile(type=" + this.type + ", cacheSize=" + this.cacheSize + ", createTime=" + this.createTime + ", filePath=" + this.filePath + ", fileName=" + this.fileName + ")";
    }
}
