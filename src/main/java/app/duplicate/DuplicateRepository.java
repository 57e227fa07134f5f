/*
 * Scans for duplicate files and publishes groups, progress and delete results through LiveData.
 * Scanning and deleting both run on the repository's own single-thread executor, so a delete
 * queued during a scan waits for it. Scan results become DuplicateGroup lists in which every file
 * except the largest is preselected. Those paths are gathered in suggestedPaths, which the
 * ViewModel edits on each toggle and later passes back as the set to delete.
 */
package app.duplicate;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.common.ThreadPools;
import app.file.util.FileUtils;

import app.core.BaseRepository;
import app.core.DuplicateFile;
import app.scanner.DuplicateScanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

public class DuplicateRepository extends BaseRepository {
    public Context context;
    public MutableLiveData<List<DuplicateGroup>> groupsData = new MutableLiveData<>();
    /**
     * Plain list shared with the ViewModel. It indexes into it on toggles and re-emits it after
     * deletes.
     */
    public List<DuplicateGroup> groups;
    public MutableLiveData<int[]> scanProgress = new MutableLiveData<>();
    public MutableLiveData<Boolean> deleteResult = new MutableLiveData<>();
    /**
     * Paths of currently selected files. This is the set deleteSelected sends for deletion.
     */
    public ArraySet<String> suggestedPaths = new ArraySet<>();
    /**
     * Kept as a field so onCleared can pull a still-queued scan out of the executor.
     */
    public Runnable scanTask = () -> scanDuplicates();
    public DuplicateScanner scanner = new DuplicateScanner();
    public ThreadPoolExecutor executor = ThreadPools.newExecutor(1, "DuplicateRepository");

    private void deleteFiles(Set<String> paths) {
        // 先从列表中删除其中已全部选中的组，部分选中的组要将选中的文件删除
        for (Iterator<DuplicateGroup> it = getGroups().iterator(); it.hasNext(); ) {
            final DuplicateGroup group = it.next();
            if (group.getState() == 0) {
                continue;
            } else if (group.getState() == 2) {
                it.remove();
                continue;
            } else if (group.getState() == 1) {
                removeSelected(group.getFiles());
            }
        }
        // An empty set still reports success, so the UI resets its selection state either way.
        if(paths.isEmpty()){
            Log.i("DuplicateRepository", "deleteFiles paths is empty");
            deleteResult.postValue(true);
            return;
        }
        for (String path : paths) {
            FileUtils.deleteFile(path);
        }
        deleteResult.postValue(true);
    }

    public final void removeSelected(List<DuplicateFile> files) {
        for (Iterator<DuplicateFile> it = files.iterator(); it.hasNext(); ) {
            final DuplicateFile file = it.next();
            if (file.isSelected()) {
                it.remove();
            }
        }
    }

    private void scanDuplicates() {
        // One array is reused and re-posted for every progress step, so observers receive the same
        // instance each time.
        final int[] progress = new int[2];
        scanner.scan(
                context,
                new DuplicateScanner.ScanCallback<Map<String, List<DuplicateFile>>>() {
                    @Override
                    public void onProgress(int scanCount, int total) {
                        Log.i("DuplicateRepository", "onScanFileCount scanCount = " + scanCount);
                        progress[0] = scanCount;
                        progress[1] = total;
                        scanProgress.postValue(progress);
                    }

                    @Override
                    public void onReset() {
                        // Clearing both LiveData values signals a fresh scan. groups becomes empty
                        // rather than null so later lookups don't fail.
                        scanProgress.postValue(null);
                        groups = new ArrayList<>();
                        groupsData.postValue(null);
                    }

                    @Override
                    public void onResult(Map<String, List<DuplicateFile>> result) {
                        Iterator<Map.Entry<String, List<DuplicateFile>>> entries =
                                result.entrySet().iterator();
                        final List<DuplicateGroup> list = new ArrayList<>();
                        while (entries.hasNext()) {
                            final Map.Entry<String, List<DuplicateFile>> entry = entries.next();
                            final List<DuplicateFile> files = entry.getValue();
                            // Entries with one file or none are not duplicates. They are removed
                            // from the scanner's map as well as skipped.
                            if (files.size() <= 1) {
                                entries.remove();
                                continue;
                            }
                            DuplicateGroup group = new DuplicateGroup();
                            group.setPath(entry.getKey());
                            //默认选中
                            group.setState(1);
                            // Selects all but one file, so the state 1 set just above matches the
                            // files until a toggle recomputes it.
                            markSuggestions(files);
                            group.setFiles(files);
                            list.add(group);
                        }
                        scanProgress.postValue(null);
                        groups = list;
                        groupsData.postValue(list);
                    }
                });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (executor != null && !executor.isShutdown()) {
            // Removes only a scan still waiting in the queue. shutdown lets a running task finish
            // and does not interrupt it.
            executor.remove(scanTask);
            executor.shutdown();
        }
    }

    public final void markSuggestions(List<DuplicateFile> duplicateGroup) {
        // The comparator orders by size. On a tie, Collections.max keeps the earlier element, so
        // sizes 10, 30, 30 keep the first 30-byte file.
        DuplicateFile largestFile = Collections.max(duplicateGroup, (a, b) -> (int) (a.getSize() - b.getSize()));
        Map<String, Object> extras = new HashMap<>();
        extras.put("suggest_keep", true);
        for (DuplicateFile file : duplicateGroup) {
            if (file == largestFile) {
                file.setSelected(false);
            } else {
                file.setSelected(true);
                // Adds to the shared set, so preselected files are deleted unless the user
                // unchecks them.
                suggestedPaths.add(file.getPath());
            }
        }
        // Only the kept file gets the suggest_keep extra. The others keep whatever extras they
        // already had.
        largestFile.setExtras(extras);
    }

    public void deleteFilesAsync(@NonNull Set<String> paths) {
        executor.execute(() -> deleteFiles(paths));
    }

    public List<DuplicateGroup> getGroups() {
        return groups;
    }

    public ArraySet<String> getSuggestedPaths() {
        return suggestedPaths;
    }

    public LiveData<Boolean> getDeleteResult() {
        return deleteResult;
    }

    public MutableLiveData<List<DuplicateGroup>> getGroupsData() {
        return groupsData;
    }

    public LiveData<int[]> getScanProgress() {
        return scanProgress;
    }

    /**
     * The context must be stored before the scan is queued, because scanDuplicates reads it on the
     * worker thread. Each call queues another scan.
     */
    public void initialize(Context context) {
        this.context = context;
        executor.execute(scanTask);
    }

}
