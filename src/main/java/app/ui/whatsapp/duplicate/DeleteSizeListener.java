/*
 * Receives byte totals after deletions; the duplicate fragment calls onDeleted.
 */
package app.ui.whatsapp.duplicate;

public interface DeleteSizeListener {
    void onDeleted(long deleteSize); // 已删除的文件大小
    void onTransitionFinished(long deletedSize);
}
