/*
 * Builds and publishes the list of WhatsApp junk categories, tracks which of them are checked, and
 * deletes the files of the checked ones. Loading and deleting each run on an RxJava io thread, and
 * their results are applied on the main thread, where the shared categories list is changed and
 * sent out again through LiveData. The loaded list holds an empty "group1", a cache category built
 * from a local database plus a cache-dir scan, an empty "group2", and then the cleaner's own
 * categories. Selection is computed from each category's checked flag. Outside events remove files
 * by path through onCategoryFilesChanged.
 */
package app.ui.whatsapp.duplicate;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.archive.JunkPathUtil;
import app.archive.db.JunkCacheDatabase;
import app.clean.main.core.archive.scan.JunkScanResult;
import app.file.util.FileUtils;
import app.junk.JunkGroup;
import app.util.Logger;
import app.whatsapp.clean.WhatsAppCleaner;

import com.android.common.whatsappclean.bean.WhatsAppJunkCategory;
import com.android.common.whatsappclean.bean.WhatsAppJunkFile;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class PridaToViewModel extends AndroidViewModel
{
    /**
     * Always holds the same list object as categories; calling setValue again after an in-place
     * change is what tells observers to redraw.
     */
    public MutableLiveData<List<WhatsAppJunkCategory>> categoriesLiveData = new MutableLiveData<>();
    public List<WhatsAppJunkCategory> categories = new ArrayList<>();

    /**
     * Null until the first load or publish, and deleteSelectedJunk does nothing while it is null.
     */
    public MutableLiveData<List<WhatsAppJunkCategory>> selectedCategoriesLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> loadErrorLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> deleteDoneLiveData = new MutableLiveData<>();
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Reset and summed on the io thread during each delete, in the units returned by getFileSize.
     */
    public long deletedSize = 0;

    public PridaToViewModel(@NonNull final Application application) {
        super(application);
        categoriesLiveData.setValue(categories);
        loadingLiveData.setValue(false);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposes any pending load or delete, so their main-thread callbacks do not run after the
        // ViewModel is gone.
        disposables.clear();
    }

    public MutableLiveData<List<WhatsAppJunkCategory>> getCategoriesLiveData() {
        return categoriesLiveData;
    }

    public MutableLiveData<List<WhatsAppJunkCategory>> getSelectedLiveData() {
        return selectedCategoriesLiveData;
    }

    /**
     * Matches by path with TextUtils.equals, which treats two null paths as equal, and removes
     * every match, not just the first; iterator.remove avoids ConcurrentModificationException.
     */
    public final void removeFile(List<WhatsAppJunkFile> junkFileList, WhatsAppJunkFile file) {
        Iterator<WhatsAppJunkFile> iterator = junkFileList.iterator();
        while (iterator.hasNext()) {
            WhatsAppJunkFile junkFile = iterator.next();
            String filePath = junkFile.getFilePath();
            if (TextUtils.equals(filePath, file.getFilePath())) {
                iterator.remove();
            }
        }
    }

    public final void removeFiles(List<WhatsAppJunkFile> targetList, List<WhatsAppJunkFile> files) {
        for (WhatsAppJunkFile file : files) {
            removeFile(targetList, file);
        }
    }

    /**
     * Only the first category whose type equals the group name is changed, and its size is
     * recomputed. For example, a group named "cache" with two files removes those two paths from
     * the cache category. If no type matches, nothing is removed, but the list is still sent out
     * again.
     */
    public void onCategoryFilesChanged(JunkGroup group) {
        String type = group.getName();

        // UPDATE THE SPECIFIED CATEGORY AND RECALCULATE IT'S TOTAL FILE SIZE
        List<WhatsAppJunkFile> files = group.getFiles();
        for (WhatsAppJunkCategory category : categories) {
            if (TextUtils.equals(type, category.getType())) {
                removeFiles(category.getJunkFileList(), files);
                category.calculateSize();
                break;
            }
        }

        notifyCategoriesChanged(categories);
        categoriesLiveData.setValue(categories);
    }

    public final void notifyCategoriesChanged(List<WhatsAppJunkCategory> categories) {
        // Intentionally empty.
    }

    public void publishSelectedCategories() {
        selectedCategoriesLiveData.setValue(getCheckedCategories());
    }

    /**
     * Returns a new list each time, in category order, holding the same category objects, so
     * changes to a category show through both lists.
     */
    public final List<WhatsAppJunkCategory> getCheckedCategories() {
        List<WhatsAppJunkCategory> checkedCategories = new ArrayList<>();
        for (WhatsAppJunkCategory category : categories) {
            if (category.isChecked()) {
                checkedCategories.add(category);
            }
        }
        return checkedCategories;
    }

    public void publishCategories() {
        categoriesLiveData.setValue(categories);
        selectedCategoriesLiveData.setValue(getCheckedCategories());
    }

    /**
     * Deletes exactly the list last sent out as the selection. Categories checked later are not
     * included until publishSelectedCategories or publishCategories runs.
     */
    public void deleteSelectedJunk() {
        final List<WhatsAppJunkCategory> selected = selectedCategoriesLiveData.getValue();
        if (selected == null) {
            return;
        }

        loadingLiveData.setValue(true);
        disposables.add(Observable
                .fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // For example, two selected categories with files of 100 and 250 bytes
                        // leave deletedSize at 350.
                        deletedSize = 0;
                        for (WhatsAppJunkCategory category : selected) {
                            List<WhatsAppJunkFile> files = category.getJunkFileList();
                            for (WhatsAppJunkFile file : files) {
                                deletedSize += file.getFileSize();

                                String path = file.getFilePath();
                                // The result of deleting is ignored, so a file that fails to
                                // delete is still counted in deletedSize.
                                FileUtils.deleteFile(path);
                            }
                        }

                        // Adds a fixed 500 ms delay before the result is delivered, on top of the
                        // time spent deleting.
                        SystemClock.sleep(500);

                        return true;
                    }

                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean done) throws Exception {
                                onDeleteSuccess(done);
                            }
                        }
                        , new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // An exception thrown in the callable lands here; only the loading
                                // flag is cleared, while categories, selection and deleteDone stay
                                // as they were.
                                onDeleteError(throwable);
                            }
                        }));
    }

    /**
     * Runs on the io thread inside loadCategories, and the category starts checked. If the
     * database is null, has no row, or the scan returns null, the category keeps an empty file
     * list and its size is never set.
     */
    public WhatsAppJunkCategory createCacheCategory() {
        WhatsAppJunkCategory category = new WhatsAppJunkCategory();
        category.setType("cache");
        category.setChecked(true);

        String pkg = "com.whatsapp";
        String selection = "where " + "pkg_name" + " = '" + pkg + "'";
        SQLiteDatabase database = JunkCacheDatabase.openDatabase();
        if (database != null) {
            Cursor cursor = database.rawQuery("select " + "pkg_name" + "," + "app_cache_path" + " from " + "app_cache" + " " + selection, null);
            if (cursor != null) {
                try {
                    // Only the first matching row is used.
                    if (cursor.moveToNext()) {
                        String pkgName = cursor.getString(cursor.getColumnIndex("pkg_name"));
                        String appDirPath = cursor.getString(cursor.getColumnIndex("app_cache_path"));
                        String cacheDirPath = JunkPathUtil.getInstance().getCacheDirPath(appDirPath, pkgName);

                        JunkScanResult info = JunkPathUtil.getInstance().scanCacheDir(cacheDirPath, pkgName);
                        if (info != null) {
                            long size = info.getSize();
                            // The size comes from the scan result and is not the sum of the file
                            // lengths set below, so the two may differ.
                            category.setSize(size);

                            List<File> originList = info.getFiles();
                            List<WhatsAppJunkFile> junkFiles = new ArrayList<>();
                            if (originList != null && !originList.isEmpty()) {
                                for (File f : originList) {
                                    WhatsAppJunkFile jfile = new WhatsAppJunkFile();
                                    jfile.setFilePath(f.getAbsolutePath());
                                    jfile.setFileName(f.getName());
                                    jfile.setFileSize(f.length());

                                    junkFiles.add(jfile);
                                }
                            }

                            category.setJunkFileList(junkFiles);
                        }
                    }

                } finally {
                    // Closes both the cursor and the database even if the scan throws; the
                    // exception still reaches the error consumer in loadCategories.
                    cursor.close();
                    database.close();
                }
            }
        }

        // DON'T USE NULL LIST
        if (category.getJunkFileList() == null) {
            // onDeleteSuccess calls clear() and removeFiles iterates this list, so a null list
            // would throw there.
            category.setJunkFileList(new ArrayList<WhatsAppJunkFile>());
        }

        return category;
    }

    /**
     * The order of items is fixed: group1, the cache category, group2, then the cleaner's
     * categories. Only the cache category is checked here.
     */
    public void loadCategories() {
        disposables.add(Observable
                .fromCallable(new Callable<List<WhatsAppJunkCategory>>() {
                    @Override
                    public List<WhatsAppJunkCategory> call() throws Exception {
                        List<WhatsAppJunkCategory> result = WhatsAppCleaner.getInstance().getJunkCategories();

                        List<WhatsAppJunkCategory> items = new ArrayList<>();

                        WhatsAppJunkCategory group1 = new WhatsAppJunkCategory();
                        group1.setType("group1");
                        List<WhatsAppJunkFile> junkFileList = new ArrayList<>();
                        group1.setJunkFileList(junkFileList);
                        items.add(group1);

                        items.add(createCacheCategory());

                        WhatsAppJunkCategory group2 = new WhatsAppJunkCategory();
                        group2.setType("group2");
                        junkFileList = new ArrayList<>();
                        group2.setJunkFileList(junkFileList);
                        items.add(group2);

                        // If getJunkCategories returns null, addAll throws and the error consumer
                        // runs instead.
                        items.addAll(result);
                        return items;
                    }

                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<WhatsAppJunkCategory>>() {

                            @Override
                            public void accept(List<WhatsAppJunkCategory> loaded) throws Exception {
                                Log.d("PridaTo", "result=" + loaded);
                                // Appends rather than replaces, so each successful load adds a
                                // full set of categories to the shared list.
                                categories.addAll(loaded);
                                notifyCategoriesChanged(categories);
                                categoriesLiveData.setValue(categories);
                                selectedCategoriesLiveData.setValue(getCheckedCategories());
                            }

                        }
                        , new io.reactivex.functions.Consumer<Throwable>() {

                            @Override
                            public void accept(Throwable error) throws Exception {
                                Log.e("PridaTo", "loadData error:", error);
                                // Sends out the unchanged list and raises the error flag;
                                // loadingLiveData is left alone, since loading never set it to
                                // true.
                                categoriesLiveData.setValue(categories);
                                loadErrorLiveData.setValue(true);
                            }

                        }));
    }

    /**
     * Clears every checked category in categories; the selected list holds those same objects when
     * it came from getCheckedCategories. The list and selection are sent out before deleteDone, so
     * observers see the emptied categories before the done signal.
     */
    private void onDeleteSuccess(Boolean done) throws Exception {
        // UPDATE THE VIEWS
        for (WhatsAppJunkCategory category : categories) {
            if (category.isChecked()) {
                category.getJunkFileList().clear();
                category.setSize(0);
                category.setChecked(false);
            }
        }

        selectedCategoriesLiveData.setValue(new ArrayList<WhatsAppJunkCategory>());
        notifyCategoriesChanged(categories);
        categoriesLiveData.setValue(categories);
        loadingLiveData.setValue(false);
        deleteDoneLiveData.setValue(true);
    }

    private void onDeleteError(Throwable error) throws Exception {
        // Only logs and clears the loading flag; no error flag is raised for a failed delete.
        Logger.log("PridaToScanViewModel", "deleteSelectedData: " + error);
        loadingLiveData.setValue(false);
    }

}
