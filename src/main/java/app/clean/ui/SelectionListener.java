package app.clean.ui;

/**
 * Reports the new selected count, plus a separate select-all event.
 */
public interface SelectionListener {
    void onSelectionChanged(int selectedCount);
    void onSelectAll();
}
