/*
 * File subclass that reads the whole text of the named file when it is constructed and keeps it in
 * content, so later reads use that snapshot. As a Parcelable it writes the absolute path and then
 * the content, and the parcel constructor reads them back in the same order.
 */
package com.batch.clean.jisu.clearlib.process.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProcFile extends File implements Parcelable
{
    public final String content;
    
    public ProcFile(final String pathname) throws IOException {
        super(pathname);
        this.content = readFile(pathname);
    }
    
    /**
     * Joins lines with "\n" and adds no trailing newline, so a file holding "a\nb\n" yields "a\nb"
     * and an empty file yields an empty string. Errors on open or read propagate, while an error
     * on close is ignored.
     */
    public static String readFile(final String path) throws IOException {
        BufferedReader reader = null;
        try {
            final StringBuilder output = new StringBuilder();
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            String separator = "";
            while (line != null) {
                output.append(separator);
                output.append(line);
                separator = "\n";
                line = reader.readLine();
            }
            return output.toString();
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException ex) {}
            }
        }
    }
    
    /**
     * Returns the character count of the cached content rather than the size the file system
     * reports.
     */
    @Override
    public long length() {
        return this.content.length();
    }
    
    public int describeContents() {
        return 0;
    }
    
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(this.getAbsolutePath());
        parcel.writeString(this.content);
    }

    /**
     * Reads the path and then the content, in the order writeToParcel wrote them.
     */
    public ProcFile(final Parcel parcel) {
        super(parcel.readString());
        this.content = parcel.readString();
    }

    public static final Creator<ProcFile> CREATOR = new Creator<ProcFile>() {
        public ProcFile createFromParcel(final Parcel parcel) {
            return new ProcFile(parcel);
        }
        
        public ProcFile[] newArray(final int n) {
            return new ProcFile[n];
        }
    };

}
