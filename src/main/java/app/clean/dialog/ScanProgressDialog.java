/*
 * Shows a non-cancelable dialog with a progress line and a stop control. Callers push counts
 * through updateProgress, and tapping stop closes the dialog before it notifies the StopListener
 * given at construction.
 */
package app.clean.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.batch.clean.jisu.R;

public class ScanProgressDialog extends AlertDialog {

    public TextView progressText;
    public StopListener stopListener;

    public ScanProgressDialog(@NonNull Context context, StopListener listener) {
        super(context, R.style.AppTheme_Dialog);
        stopListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_duplicate_file_scan);
        progressText = findViewById(R.id.tvScanProgress);
        findViewById(R.id.tvStop).setOnClickListener(view -> onStopClicked(view));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared so that updateProgress writes nothing once the window is gone, even if the scan
        // keeps reporting.
        progressText = null;
    }

    private void onStopClicked(View view) {
        // The dialog closes first, so the listener runs with it already closed; with a null
        // listener the tap only closes it.
        dismiss();
        if (stopListener != null) {
            stopListener.onStop();
        }
    }

    public void updateProgress(int p, int max) {
        // Progress that arrives before show or after dismiss is dropped, because progressText is
        // only set once onCreate has run.
        if (!isShowing()) {
            return;
        }
        if (progressText != null) {
            progressText.setText(getContext().getString(R.string.dialog_scan_progress, p, max));
        }
    }

    public interface StopListener {

        void onStop();
    }
}
