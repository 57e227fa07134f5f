/*
 * Provides an empty-view factory that always returns null, so callers get no view.
 */
package app.cleanup.stub;

public class PlaceholderViews {
    public static android.view.View createEmptyView() {
        return null;
    }
}
