/*
 * Callback for one cleanFiles run, reporting any error, the size progress and completion.
 */
package app.cache.clean;

import com.android.common.wechat4c.ErrnoException;

public interface CleanCallback {
    void onError(ErrnoException error);

    void onProgress(long size);

    void onComplete();
}
