/*
 * Shows a modal dialog with one text message from a string resource; the message is fixed at
 * construction and applied in onCreate, and the back key or an outside touch cannot dismiss it.
 */
package app.clean.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.batch.clean.jisu.R;

public class LoadingDialog extends AlertDialog {

    @StringRes
    public int messageResId;

    public LoadingDialog(@NonNull Context context) {
        // Without an explicit message, the file-deleting string is shown.
        this(context, R.string.dialog_deleting_file);
    }

    public LoadingDialog(@NonNull Context context, @StringRes int resId) {
        super(context, R.style.AppTheme_Dialog);
        messageResId = resId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_loading);
        TextView tvContent = findViewById(R.id.tvContent);
        tvContent.setText(messageResId);
    }
}
