package app.clean.ui;

/**
 * Callbacks of the battery saver flow: the scan found apps to stop, and the flow has ended with a
 * message for the result page.
 */
public interface BatterySaverListener {
    void onFinished(int messageResId);
    void onAppsFound();
}
