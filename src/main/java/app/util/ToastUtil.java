package app.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

import es.dmoral.toasty.Toasty;

/**
 * Styled toasts through Toasty. Each call returns the Toast; the caller shows it.
 */
public class ToastUtil {

    public static Toast makeText(Context context, CharSequence text) {
        return Toasty.info(context, text);
    }

    /** For a notice that something could not be done. */
    public static Toast makeText(Context context, @StringRes int resId) {
        return Toasty.warning(context, resId);
    }

    public static Toast makeError(Context context, @StringRes int resId) {
        return Toasty.error(context, resId);
    }

    public static Toast makeSuccess(Context context, @StringRes int resId) {
        return Toasty.success(context, context.getString(resId));
    }
}
