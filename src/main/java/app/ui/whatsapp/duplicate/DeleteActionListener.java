/*
 * Adds start and finish notifications to the inherited deleted-size callbacks.
 */
package app.ui.whatsapp.duplicate;

public interface DeleteActionListener extends DeleteSizeListener {
    void onStarted();
    void onFinished();
}
