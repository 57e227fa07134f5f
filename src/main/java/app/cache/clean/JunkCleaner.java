/*
 * Abstract entry point for deleting junk files. Callers get an implementation through getInstance,
 * which goes through the nested Companion to CleanerImpl.Companion.create. Paths are cleaned at
 * once or after a delay, with results going to a CleanCallback, while setListener, isRunning and
 * stop control a running job.
 */
package app.cache.clean;

import com.android.common.wechat4c.CleanerImpl;

import java.util.Set;

public abstract class JunkCleaner {

    public static final Companion Companion = new Companion();

    public static final JunkCleaner getInstance() {
        return Companion.getCleaner();
    }

    public static final class Companion {
        public final JunkCleaner getCleaner() {
            return CleanerImpl.Companion.create();
        }

        public Companion() {}
    }

    public abstract void cleanFiles(Set<String> paths, CleanCallback callback);

    public abstract void cleanFilesDelayed(Set<String> paths, long delay, CleanCallback callback);

    public abstract boolean isRunning();

    public abstract void setListener(CleanProgressListener cleanProgressListener);

    public abstract void stop();
}
