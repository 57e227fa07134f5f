/*
 * Host callbacks: the scan fragment calls onScanDone, and the cooldown fragment calls
 * onCooldownDone.
 */
package app.clean.ui;

public interface ScanCallback {

    void onScanDone();

    void onCooldownDone();
}
