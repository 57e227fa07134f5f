package app.clean.main.core.archive.scan;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the junk scan: its key ("app_cache", "apk", "ad", "redisual" or "big_file"),
 * its results and its check state (0 none checked, 2 all checked).
 */
public class ScanCategory {

    private final String key;
    private final List<JunkScanResult> items = new ArrayList<>();
    private int state;

    public ScanCategory(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public List<JunkScanResult> getItems() {
        return items;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
