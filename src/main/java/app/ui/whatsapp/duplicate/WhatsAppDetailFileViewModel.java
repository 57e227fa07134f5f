/*
 * Holds the file list for one detail page and the selection, size and event state the fragment
 * observes. junkFiles is the master list, changed in place and republished into files after each
 * change. Selection lives in each file's checked flag, and selectedSize and allChecked are
 * recomputed from those flags. Deletion runs on an RxJava io thread and applies its results on the
 * main thread.
 */
package app.ui.whatsapp.duplicate;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.file.util.FileUtils;
import app.melvimex.FileSizeComparator;
import app.melvimex.FileTimeComparator;
import app.melvimex.JunkFileNameComparator;
import app.junk.JunkGroup;
import app.pridato.event.JunkFilesRemovedEvent;
import app.util.Logger;
import app.util.SpUtils;

import com.android.common.whatsappclean.bean.WhatsAppJunkFile;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WhatsAppDetailFileViewModel extends AndroidViewModel {

    /**
     * Always set to junkFiles itself, so observers receive the same list object each time.
     */
    public MutableLiveData<List<WhatsAppJunkFile>> files = new MutableLiveData<>();
    public MutableLiveData<Boolean> allChecked = new MutableLiveData<>();
    public MutableLiveData<String> filePath = new MutableLiveData<>();
    public MutableLiveData<Long> selectedSize = new MutableLiveData<>();
    public MutableLiveData<Long> deletedSize = new MutableLiveData<>();

    /**
     * Filled by setFiles and changed in place by sorting and removal.
     */
    public List<WhatsAppJunkFile> junkFiles = new ArrayList<>();
    public MutableLiveData<List<File>> shareFiles = new MutableLiveData<>();
    /**
     * Holds the deletion subscription; cleared in onCleared so a pending result is not applied
     * after the view model is discarded.
     */
    public CompositeDisposable disposable = new CompositeDisposable();

    public WhatsAppDetailFileViewModel(@NonNull Application application) {
        super(application);
    }

    public void refreshFiles() {
        sortFiles();
        files.setValue(junkFiles);
    }

    /**
     * Files are removed by matching path, so entries from the event match even when they are
     * different objects.
     */
    public void onDeleteEvent(JunkGroup group) {
        List<WhatsAppJunkFile> list = group.getFiles();
        removeFiles(junkFiles, list);
        files.setValue(junkFiles);
    }

    //    时机 文件选中状态改变之后
    public final void updateAllChecked() {
        if (isAllChecked()) {
            allChecked.setValue(true);
        } else {
            allChecked.setValue(false);
        }
    }

    public void shareSelected() {
        // An empty selection publishes an empty list.
        List<WhatsAppJunkFile> selected = getCheckedFiles();  // get checked JunkFile files
        List<File> shareFileList = new ArrayList<>();
        for (WhatsAppJunkFile selectedFile : selected) {
            shareFileList.add(new File(selectedFile.getFilePath()));
        }
        shareFiles.setValue(shareFileList);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        disposable.clear();
    }

    public void refreshSelection() {
        // Unticks every file, then publishes a selected size of 0 and an all-checked value of
        // false.
        uncheckAll();
        selectedSize.setValue(getCheckedSize());
        updateAllChecked();
    }

    public void deleteSelectedFiles(String fileType) {
        Log.d("wzc", "deleteSelected()");
        // 拿到选中的所有
        List<WhatsAppJunkFile> selected = getCheckedFiles();

        disposable.add(
                Observable.fromCallable(() -> {
                    long deleteSize = 0;
                    for (WhatsAppJunkFile file : selected) {
                        FileUtils.deleteFile(file.getFilePath());  // delete the file in file system
                        // The result sums the stored size of every selected file, e.g. files of
                        // 100 and 250 bytes give 350.
                        deleteSize += file.getFileSize();
                    }
                    return deleteSize;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        deleteSize -> {
                            Log.d("wzc", "deleteSelected() success");
                            // removeAll matches the same objects taken from junkFiles in
                            // getCheckedFiles.
                            junkFiles.removeAll(selected);
                            EventBus.getDefault().post(new JunkFilesRemovedEvent(fileType, selected));
                            // 1. update the fileList + post the data change
                            files.setValue(junkFiles);
                            // 2. report the deleted size and clear the selected size
                            deletedSize.setValue(deleteSize);
                            // Every checked file was in selected and has just been removed, so the
                            // selected size is set straight to 0.
                            selectedSize.setValue(0L);
                            // 3. update the allChecked
                            updateAllChecked();
                        },
                        throwable -> {
                            // On error only a log entry is written; the list and the selection
                            // stay unchanged.
                            Log.d("wzc", "deleteSelected() error = " + throwable);
                            Logger.error("PridaToDetailFileViewModel", "deleteSelected, error = " + throwable);
                        }
                )
        );
    }

    public final void uncheckAll() {
        setAllChecked(false);
        files.setValue(junkFiles);
    }

    public int countChecked() {
        int checked = 0;
        for (WhatsAppJunkFile file : junkFiles) {
            if (file.isChecked()) {
                checked++;
            }
        }
        return checked;
    }

    public List<WhatsAppJunkFile> getCheckedFiles() {
        List<WhatsAppJunkFile> checkedFiles = new ArrayList<WhatsAppJunkFile>();
        for (WhatsAppJunkFile file : junkFiles) {
            if (file.isChecked()) {
                checkedFiles.add(file);
            }
        }
        return checkedFiles;
    }

    public long getCheckedSize() {
        long size = 0;
        for (WhatsAppJunkFile file : junkFiles) {
            if (file.isChecked()) {
                size += file.getFileSize();
            }
        }
        return size;
    }

    public final boolean isAllChecked() {
        // An empty list counts as not all checked, so the select-all box stays unticked.
        if (junkFiles.isEmpty()) {
            return false;
        }
        for (WhatsAppJunkFile file : junkFiles) {
            if (!file.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public void onFileSelectionChanged() {
        selectedSize.setValue(getCheckedSize());  //  update the selectedSize(触发更新)
        updateAllChecked();
    }

    public void viewFile(WhatsAppJunkFile file) {
        filePath.setValue(file.getFilePath());
    }

    public final void removeFile(List<WhatsAppJunkFile> fileList, WhatsAppJunkFile removedFile) {
        // The iterator's remove avoids ConcurrentModificationException and removes every entry
        // with that path, not only the first; TextUtils.equals treats two null paths as equal.
        Iterator<WhatsAppJunkFile> ite = fileList.iterator();
        while (ite.hasNext()) {
            WhatsAppJunkFile existFile = ite.next();
            // remove according to file path
            if (TextUtils.equals(existFile.getFilePath(), removedFile.getFilePath())) {
                ite.remove();
            }
        }
    }

    public final void removeFiles(List<WhatsAppJunkFile> fileList, List<WhatsAppJunkFile> removedFiles) {
        for (WhatsAppJunkFile removedFile : removedFiles) {
            removeFile(fileList, removedFile);
        }
    }

    public final void checkAll() {
        setAllChecked(true);
        files.setValue(junkFiles);
    }

    public void toggleCheckAll() {
        // With no files there is nothing to toggle and no state is published.
        if (junkFiles.isEmpty()) {
            return;
        }
        // If every file is ticked, all are unticked; otherwise, even if only some are ticked, all
        // become ticked.
        if (isAllChecked()) {
            uncheckAll();
        } else {
            checkAll();
        }
        selectedSize.setValue(getCheckedSize());  // 触发一次选中数据的更新
        updateAllChecked();  // 触发一次全选状态的更新
    }

    public final void setAllChecked(boolean checked) {
        for (WhatsAppJunkFile file : junkFiles) {
            file.setChecked(checked);
        }
    }

    public void setFiles(List<WhatsAppJunkFile> files) {
        // Copies the items into junkFiles, so sorting and removal here do not change the caller's
        // list; the file objects, and their checked flags, are shared.
        junkFiles.clear();
        junkFiles.addAll(files);
        // sort the result
        sortFiles();
        this.files.setValue(junkFiles);
    }

    public final void sortFiles() {
        // The stored value picks one of six orders, 0 to 5, with 0 as the default; any other value
        // leaves the current order. Collections.sort is stable, so equal items keep their relative
        // order.
        int sortBy = SpUtils.getInstance().getInt("key_sort_by_selected", 0);
        switch (sortBy) {
            case 0:
                Collections.sort(junkFiles, new JunkFileNameComparator());
                break;
            case 1:
                Collections.sort(junkFiles, Collections.reverseOrder(new JunkFileNameComparator()));
                break;
            case 2:
                Collections.sort(junkFiles, Collections.reverseOrder(new FileTimeComparator()));
                break;
            case 3:
                Collections.sort(junkFiles, new FileTimeComparator());
                break;
            case 4:
                Collections.sort(junkFiles, Collections.reverseOrder(new FileSizeComparator()));
                break;
            case 5:
                Collections.sort(junkFiles, new FileSizeComparator());
                break;
        }
    }
}
