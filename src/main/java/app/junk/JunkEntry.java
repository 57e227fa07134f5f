/*
 * Plain mutable record holding a path, a count and a selection flag.
 */
package app.junk;

public class JunkEntry {

    public boolean selected;
    public String path;
    public int count;
}
