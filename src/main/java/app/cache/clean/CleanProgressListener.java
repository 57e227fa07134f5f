/*
 * Listener that a JunkCleaner reports to: each JunkProfile it finds, integer progress, errors and
 * completion.
 */
package app.cache.clean;

import com.android.common.wechat4c.ErrnoException;

public interface CleanProgressListener {
    void onComplete();

    void onError(ErrnoException errnoException);

    void onFound(JunkProfile junkProfile);

    void onProgress(int progress);
}
