package app.clean.ui;

/**
 * Callbacks of a clean or boost flow: the confirmed work has started, and the flow has ended with
 * a message for the result page.
 */
public interface ItemActionListener {
    void onWorkStarted();

    void onFinished(int messageResId);
}
