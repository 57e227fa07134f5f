package app.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 图片加载框架
 */
public final class ImageLoaders {

    /**
     * 获取RequestManager
     */
    @NonNull
    public static AppRequestManager with(@NonNull Context context) {
        // The cast succeeds only if Glide.with returns an AppRequestManager; otherwise it throws
        // ClassCastException.
        return (AppRequestManager) com.bumptech.glide.Glide.with(context);
    }

}
