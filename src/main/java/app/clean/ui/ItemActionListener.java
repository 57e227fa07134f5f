package app.clean.ui;

/**
 * Callbacks for a list refresh and for integer progress updates.
 */
public interface ItemActionListener {
    void onRefresh();

    void onProgress(int progress);
}
