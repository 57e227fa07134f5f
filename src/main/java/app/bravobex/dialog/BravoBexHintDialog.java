/*
 * A dialog that shows a cache size, a cache-unit line and an optional ad view above Cancel and
 * Clean buttons. The constructor only stores the values, and onCreate fills the views from them,
 * so they must be in place before the dialog is first shown. Each button dismisses the dialog
 * first and then calls the matching CleanDialogListener method, if a listener was given.
 */
package app.bravobex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.batch.clean.jisu.R;

public class BravoBexHintDialog extends AlertDialog {
    public String cacheSize, cacheUnit;
    public View adView;
    public CleanDialogListener listener;

    public BravoBexHintDialog(Context context, String cacheSize, String cacheUnit, View adView, CleanDialogListener listener) {
        super(context, R.style.dialog);
        this.cacheSize = cacheSize;
        this.cacheUnit = cacheUnit;
        this.listener = listener;
        this.adView = adView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_chat_clean_hint);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);

        if (getWindow() != null) {
            // Makes the window full width; its height follows the content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView tvCacheSize = findViewById(R.id.tvCacheSize);
        // A null or empty value leaves the layout's default text in place.
        if (!TextUtils.isEmpty(cacheSize)) {
            tvCacheSize.setText(cacheSize);
        }

        TextView tvCacheUnit = findViewById(R.id.tvCacheSizeUnit);
        if (!TextUtils.isEmpty(cacheUnit)) {
            // The unit is formatted into a string resource rather than shown raw.
            tvCacheUnit.setText(getContext().getString(R.string.chat_clean_dialog_clean_cache, cacheUnit));
        }

        if (adView != null) {
            LinearLayout adLayout = findViewById(R.id.adLayout);
            // Anything already in the container is removed, so the ad view becomes its only child.
            // An ad view that still has another parent would make addView throw.
            adLayout.removeAllViews();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            // Gives a 5 dp margin on all four sides; for example, at density 2.0 this is 10 px.
            int margin = dpToPx(5f);
            params.setMargins(margin, margin, margin, margin);
            adView.setLayoutParams(params);
            adLayout.addView(adView);
        }

        Button btnCancel = findViewById(R.id.btnCancel);
        Button btnClean = findViewById(R.id.btnClean);

        btnCancel.setOnClickListener(this::onCancelClick);
        btnClean.setOnClickListener(this::onCleanClick);
    }

    private void onCancelClick(View v) {
        // The dialog is dismissed before the callback, so the listener runs after the dialog has
        // started closing.
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onCleanClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onClean();
        }
    }

    public final int dpToPx(float dp) {
        // Uses the system display metrics, not the dialog context's metrics. The cast truncates: 5
        // dp at density 1.5 is 7.5, which becomes 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void setOnShowListener(@Nullable DialogInterface.OnShowListener onShowListener) {
        super.setOnShowListener(onShowListener);
    }

    public interface CleanDialogListener {
        void onCancel();

        void onClean();
    }
}
