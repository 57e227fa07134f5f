/*
 * Holds one page's list of duplicate groups, whose check flags live on the group objects
 * themselves, and publishes derived state through LiveData: the list, an all-checked flag, the
 * checked byte total, the deleted byte total and a path to open. Every setValue call has to run on
 * the main thread. For that reason deleteSelected does its file I/O on RxJava's io scheduler and
 * switches back to the main thread before changing the list. Deletions reported by other screens
 * rebuild the groups from the remaining entries. The sort order comes from the
 * "key_sort_by_selected" preference, which SortAdapter writes.
 */
package app.ui.whatsapp.duplicate;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.file.util.FileUtils;
import app.melvimex.DuplicateNameComparator;
import app.melvimex.DuplicateSizeComparator;
import app.melvimex.DuplicateTimeComparator;
import app.melvimex.WhatsAppFileUtil;
import app.util.Logger;
import app.util.SpUtils;
import app.pridato.event.DuplicateFilesRemovedEvent;
import app.pridato.event.JunkFilesRemovedEvent;

import com.android.common.whatsappclean.bean.WhatsAppJunkFile;
import com.batch.clean.jisu.ui.whatsapp.model.WhatsAppDuplicateJunkFile;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WhatsAppDuplicateViewModel extends AndroidViewModel {
    /**
     * Always set to the same files instance, so observers see in-place edits once it is
     * republished.
     */
    public MutableLiveData<List<WhatsAppDuplicateJunkFile>> filesLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> allCheckedLiveData = new MutableLiveData<>();
    public MutableLiveData<String> selectedPathLiveData = new MutableLiveData<>();
    public List<WhatsAppDuplicateJunkFile> files = new ArrayList<>();
    /**
     * Holds the deletion subscription; onCleared clears it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public MutableLiveData<Long> checkedSizeLiveData = new MutableLiveData<>();
    public MutableLiveData<Long> deletedSizeLiveData = new MutableLiveData<>();


    public WhatsAppDuplicateViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Runs on the main thread. It drops the checked groups as a whole, even when one file per
     * group was kept, announces the removed entries with the clean type, republishes the list,
     * resets the checked total to 0 and publishes the deleted total. The all-checked flag is
     * recomputed last, and it is false if the list is now empty.
     */
    private void onDeleteSuccess(List<WhatsAppDuplicateJunkFile> duplicateJunkFiles, String cleanTypeSelected, List<WhatsAppJunkFile> deletedJunkFiles, Long deletedSize) throws Exception {
        Log.d("kpm", "deleteSelected() success");
        files.removeAll(duplicateJunkFiles);
        EventBus.getDefault().post(new DuplicateFilesRemovedEvent(cleanTypeSelected, deletedJunkFiles));
        filesLiveData.setValue(files);
        checkedSizeLiveData.setValue(0L);
        deletedSizeLiveData.setValue(deletedSize);
        updateAllChecked();
    }

    public void sortAndPublish() {
        sortFiles();
        filesLiveData.setValue(files);
    }

    /**
     * Flattens the current groups into single entries, drops those whose path matches any deleted
     * file, then regroups the rest with WhatsAppFileUtil.findDuplicates using the event's name,
     * replacing the list contents in place.
     */
    public void onDeleteEvent(JunkFilesRemovedEvent event) {
        // With no groups loaded there is nothing to rebuild.
        if (files.isEmpty()) {
            return;
        }
        List<WhatsAppJunkFile> deletedFiles = event.getFiles();
        List<WhatsAppJunkFile> earlierList = collectJunkFiles();
        removeFiles(earlierList, deletedFiles);
        List<WhatsAppDuplicateJunkFile> duplicatedJunkFiles = WhatsAppFileUtil.findDuplicates(earlierList, event.getName());
        files.clear();
        files.addAll(duplicatedJunkFiles);
        filesLiveData.setValue(files);
    }

    public final void updateAllChecked() {
        if (isAllChecked()) {
            allCheckedLiveData.setValue(true);
        } else {
            allCheckedLiveData.setValue(false);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    /**
     * Unchecks every group, republishes the list, and publishes a checked total of 0 and a false
     * all-checked flag.
     */
    public void clearChecked() {
        uncheckAll();
        checkedSizeLiveData.setValue(getCheckedSize());
        updateAllChecked();
    }

    public final List<WhatsAppJunkFile> collectJunkFiles() {
        List<WhatsAppJunkFile> earlierList = new ArrayList<>();
        for (WhatsAppDuplicateJunkFile file : files) {
            earlierList.addAll(file.getJunkFileList());
        }
        return earlierList;
    }

    /**
     *
     * @param cleanTypeSelected  清理类型
     * @param isKeepChecked 保留一个的check状态
     */
    public void deleteSelected(String cleanTypeSelected, boolean isKeepChecked) {
        Log.d("kpm", "deleteSelected()");
        // The checked groups and the files to delete are fixed on the main thread before the
        // background work starts, so later check changes do not affect this deletion.
        List<WhatsAppDuplicateJunkFile> duplicateJunkFiles = getCheckedFiles();
        List<WhatsAppJunkFile> deletedJunkFiles = collectFilesToDelete(duplicateJunkFiles, isKeepChecked);
        disposables.add(Observable.fromCallable(() -> {
            long deletedSize = 0;
            // Each entry's recorded file size is added after its FileUtils.deleteFile call; the
            // sum reaches onDeleteSuccess on the main thread.
            for (WhatsAppJunkFile deletedJunkFile : deletedJunkFiles) {
                FileUtils.deleteFile(deletedJunkFile.getFilePath());
                deletedSize += deletedJunkFile.getFileSize();
            }
            return deletedSize;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(deletedSize -> onDeleteSuccess(duplicateJunkFiles, cleanTypeSelected, deletedJunkFiles, deletedSize),
                throwable -> {
                    Log.d("kpm", "deleteSelected() error = " + throwable);
                    Logger.log("PridaToDetailDuplicateViewModel", "deleteSelected, error = " + throwable);
                }));
    }

    public final void uncheckAll() {
        setAllChecked(false);
        filesLiveData.setValue(files);
    }

    /**
     * With keep set, each group's entry whose path equals the group's own path is skipped. For a
     * group at path a holding entries a, b and c, keep deletes b and c; without keep, all three
     * are deleted.
     */
    public final List<WhatsAppJunkFile> collectFilesToDelete(List<WhatsAppDuplicateJunkFile> duplicateJunkFiles, boolean isKeepChecked) {
        List<WhatsAppJunkFile> deletedJunkFiles = new ArrayList<>();
        for (WhatsAppDuplicateJunkFile file : duplicateJunkFiles) {
            for (WhatsAppJunkFile junkFile : file.getJunkFileList()) {
                if (isKeepChecked && TextUtils.equals(junkFile.getFilePath(), file.getFilePath())) {
                    continue;
                }
                deletedJunkFiles.add(junkFile);
            }
        }
        return deletedJunkFiles;
    }

    public List<WhatsAppDuplicateJunkFile> getCheckedFiles() {
        List<WhatsAppDuplicateJunkFile> checkedList = new ArrayList<>();
        for (WhatsAppDuplicateJunkFile file : files) {
            if (file.isChecked()) {
                checkedList.add(file);
            }
        }
        return checkedList;
    }

    /**
     * Sums the group-level size of each checked group; for example, checked groups of 3,000 and
     * 1,000 bytes give 4,000.
     */
    public long getCheckedSize() {
        long checkedSize = 0;
        for (WhatsAppDuplicateJunkFile file : files) {
            if (file.isChecked()) {
                checkedSize += file.getFileSize();
            }
        }
        return checkedSize;
    }

    /**
     * An empty list reports false, so the check-all box is unticked once nothing remains.
     */
    public final boolean isAllChecked() {
        if (files.isEmpty()) {
            return false;
        }

        for (WhatsAppDuplicateJunkFile file : files) {
            if (!file.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public void onItemCheckChanged() {
        checkedSizeLiveData.setValue(getCheckedSize());
        updateAllChecked();
    }

    public void onFileSelected(WhatsAppDuplicateJunkFile duplicateJunkFile) {
        selectedPathLiveData.setValue(duplicateJunkFile.getFilePath());
    }

    /**
     * Removes every entry whose path equals the deleted file's path, using TextUtils.equals, which
     * also treats two null paths as equal; the iterator allows removal during the loop.
     */
    public final void removeMatchingFile(List<WhatsAppJunkFile> earlierList, WhatsAppJunkFile junkFile) {
        Iterator<WhatsAppJunkFile> iterator = earlierList.iterator();
        while (iterator.hasNext()) {
            WhatsAppJunkFile file = iterator.next();
            if (TextUtils.equals(file.getFilePath(), junkFile.getFilePath())) {
                iterator.remove();
            }
        }
    }

    public final void removeFiles(List<WhatsAppJunkFile> earlierList, List<WhatsAppJunkFile> deletedJunkFiles) {
        for (WhatsAppJunkFile junkFile : deletedJunkFiles) {
            removeMatchingFile(earlierList, junkFile);
        }
    }

    public final void checkAll() {
        setAllChecked(true);
        filesLiveData.setValue(files);
    }

    /**
     * With no groups the toggle does nothing and publishes nothing. Otherwise it flips between all
     * checked and none checked, then republishes the total and the flag.
     */
    public void toggleCheckAll() {
        if (files.isEmpty()) {
            return;
        }
        if (isAllChecked()) {
            uncheckAll();
        } else {
            checkAll();
        }

        checkedSizeLiveData.setValue(getCheckedSize());
        updateAllChecked();
    }

    public final void setAllChecked(boolean isChecked) {
        for (WhatsAppDuplicateJunkFile file : files) {
            file.setChecked(isChecked);
        }
    }

    /**
     * Copies the given groups into the view model's own list, so later changes to the caller's
     * list do not affect it, then sorts and publishes.
     */
    public void setFiles(List<WhatsAppDuplicateJunkFile> files) {
        this.files.clear();
        this.files.addAll(files);
        sortFiles();
        filesLiveData.setValue(this.files);
    }

    public final void sortFiles() {
        final SpUtils spUtils = SpUtils.getInstance();
        // The stored index is the position chosen in the sort sheet. Codes 0 and 1 use
        // DuplicateNameComparator, 2 and 3 DuplicateTimeComparator, and 4 and 5
        // DuplicateSizeComparator; codes 0, 3 and 5 use the plain comparator and codes 1, 2 and 4
        // its reverse. Any other value leaves the order unchanged.
        int sort = spUtils.getInt("key_sort_by_selected", 0);
        switch (sort) {
            case 0:
                Collections.sort(files, new DuplicateNameComparator());
                break;
            case 1:
                Collections.sort(files, Collections.reverseOrder(new DuplicateNameComparator()));
                break;
            case 2:
                Collections.sort(files,
                        Collections.reverseOrder(new DuplicateTimeComparator()));
                break;
            case 3:
                Collections.sort(files, new DuplicateTimeComparator());
                break;
            case 4:
                Collections.sort(files,
                        Collections.reverseOrder(new DuplicateSizeComparator()));
                break;
            case 5:
                Collections.sort(files, new DuplicateSizeComparator());
                break;
        }
    }
}
