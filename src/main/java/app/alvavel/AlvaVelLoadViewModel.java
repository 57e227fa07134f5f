/*
 * Holds the similar-photo scan and delete state and publishes it through LiveData. startScan feeds
 * the scan manager's callbacks into groupList and the progress, path and result values. The items
 * inside those groups carry a keep flag that marks them for deletion, and every selection list and
 * size is computed from it. loadFolderState and deleteSelected do their file work on an io thread
 * with RxJava, deliver results on the main thread, and register their subscriptions in
 * disposables, which onCleared clears before releasing the scan manager.
 */
package app.alvavel;

import android.app.Application;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.similar.image.PhotoItem;
import app.similar.image.SimilarPicManager;
import app.util.Logger;
import app.melvimex.AppContextHolder;
import app.melvimex.ExternalStorageUtils;

import com.batch.clean.jisu.MainApplication;
import com.batch.clean.jisu.clearlib.picture.SimilarPics;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlvaVelLoadViewModel extends AndroidViewModel {
  private static final String TAG = "AlvaVelLoadViewModel";

  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Always holds groupList itself: the constructor sets it and each new group sets it again, so
   * observers get the same mutated list.
   */
  private MutableLiveData<List<SimilarPics>> groups = new MutableLiveData<>();
  private MutableLiveData<Boolean> loading = new MutableLiveData<>();
  private MutableLiveData<Boolean> scanResult = new MutableLiveData<>();
  private MutableLiveData<String> filePath = new MutableLiveData<>();
  public MutableLiveData<Integer> maxProgress = new MutableLiveData<>();
  public MutableLiveData<Integer> progress = new MutableLiveData<>();
  // 相似照片列表
  private List<SimilarPics> groupList = new ArrayList<>();
  /**
   * Bytes of all items whose keep flag is set; recomputed by getSelectedSize or adjusted one item
   * at a time by updateSelectedSize.
   */
  public MutableLiveData<Long> totalSize = new MutableLiveData<>();
  public MutableLiveData<Boolean> dataChanged = new MutableLiveData<>();
  /**
   * Access level and path of the first external-storage file that needs attention, or (0, "") when
   * none does or the check failed.
   */
  public MutableLiveData<Pair<Integer, String>> folderState = new MutableLiveData<>();
  public MutableLiveData<Pair<Integer, Integer>> deleteProgress = new MutableLiveData<>();
  public MutableLiveData<Boolean> hasSimilar = new MutableLiveData<>();
  public int deletedCount = 0;
  public MutableLiveData<Boolean> deleteFinished = new MutableLiveData<>();

  public AlvaVelLoadViewModel(@NonNull Application application) {
    super(application);
    groups.setValue(groupList);
  }

  /**
   * Runs on the io thread. Only items with the keep flag set are deleted; each is followed by a
   * media-store refresh and a 200 ms pause before it is emitted, so three marked items take at
   * least 600 ms. An exception stops the loop and reaches the subscriber's onError.
   */
  private void deleteFiles(List<PhotoItem> items, ObservableEmitter<PhotoItem> emitter) throws Exception {
    for (PhotoItem item : items) {
      if (item.isKeep()) {
        ExternalStorageUtils.deleteFile(new File(item.getPath()), AppContextHolder.getContext());
        refreshMediaStore(item.getPath());
        SystemClock.sleep(200);
        emitter.onNext(item);
      }
    }
    emitter.onComplete();
  }

  /**
   * Every callback writes LiveData with setValue, which must run on the main thread, so the scan
   * manager has to deliver these callbacks there.
   */
  public void startScan() {
    loading.setValue(true);
    SimilarPicManager.getInstance().scan(new SimilarPicManager.ScanCallback() {
      @Override public void onPath(String path) {
        Logger.info(TAG, "publishFilePath: filePath = " + path);
        filePath.setValue(path);
      }

      @Override public void onTotal(int total) {
        Logger.info(TAG, "publishMax: max = " + total);
        maxProgress.setValue(total);
      }

      @Override public void onGroup(SimilarPics similarPics) {
        Logger.info(TAG, "onNext: similarPics = " + similarPics.getSamePics()
                                                                                              .size());
        // New groups go to the front, matching the fragment's insert at position 0 and its scroll
        // to the top.
        groupList.add(0, similarPics);
        groups.setValue(groupList);
        // Recomputed from scratch so any keep flags already set on the new group's items count at
        // once.
        totalSize.setValue(getSelectedSize());
      }

      @Override public void onProgress(int count) {
        Logger.info(TAG, "publishProgress: progress = " + count);
        progress.setValue(count);
      }

      @Override public void onFinish(boolean hasSimilarPics) {
        Logger.info(TAG, "onCompleted: hasSimilarPicsDetected = " + hasSimilarPics);
        hasSimilar.setValue(hasSimilarPics);
        loading.setValue(false);
        // loading is cleared before scanResult is set, so the spinner is hidden by the time the
        // fragment switches to the list or the empty panel.
        scanResult.setValue(hasSimilarPics);
      }
    });
  }

  /**
   * Sets each item's keep flag to the opposite of its selected flag, so items reported as selected
   * are left out and the rest are marked for deletion.
   */
  private void selectAll() {
    for (SimilarPics sp : groupList) {
      for (PhotoItem item : sp.getSamePics()) {
        if (item.isSelected()) {
          item.setKeep(false);
        } else {
          item.setKeep(true);
        }
      }
    }
  }

  /**
   * Clears the keep flag on every item, leaving nothing to delete and a total of zero.
   */
  private void deselectAll() {
    for (SimilarPics sp : groupList) {
      for (PhotoItem item : sp.getSamePics()) {
        item.setKeep(false);
      }
    }
  }

  /**
   * After the flags change, dataChanged makes the fragment rebind the whole list and totalSize is
   * recomputed for the delete button.
   */
  public void setAllSelected(boolean selected) {
    if (selected) {
      selectAll();
    } else {
      deselectAll();
    }
    dataChanged.setValue(true);
    totalSize.setValue(getSelectedSize());
  }

  /**
   * On KitKat and later the path is scanned and, once the scan reports a URI, a scan-file
   * broadcast is sent for it; older versions broadcast media-mounted with the file's URI instead.
   */
  private void refreshMediaStore(String filePath) {
    File file = new File(filePath);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      MediaScannerConnection.scanFile(MainApplication.getInstance(), new String[] { file.getAbsolutePath() },
          null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override public void onScanCompleted(String path, Uri uri) {
              Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
              mediaScanIntent.setData(uri);
              MainApplication.getInstance().sendBroadcast(mediaScanIntent);
            }
          });
    } else {
      Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile()));
      MainApplication.getInstance().sendBroadcast(intent);
    }
  }

  /**
   * Clearing disposables disposes any folder check or delete still running before the scan manager
   * is released.
   */
  @Override protected void onCleared() {
    super.onCleared();
    disposables.clear();
    SimilarPicManager.getInstance()
                     .release();
  }

  /**
   * On an io thread, finds the first item in list order whose path starts with any external
   * storage root; the labelled break stops at that match, so at most one file is checked. If its
   * parent folder reports write access level 2 or 4, that level and path are posted, otherwise (0,
   * ""). Errors also post (0, ""), so the fragment gets a state either way.
   */
  public void loadFolderState(List<PhotoItem> items) {
    loading.setValue(true);
    Observable.create(new ObservableOnSubscribe<Pair<Integer, String>>() {
      @Override public void subscribe(ObservableEmitter<Pair<Integer, String>> emitter) throws Exception {
        long cost = System.currentTimeMillis();
        Pair<Integer, String> state = new Pair<>(0, "");
        // 找出第一个位于外置sdcard的待删除文件
        List<PhotoItem> sdcardItems = new ArrayList<>();
        String[] externalStorageRoots = ExternalStorageUtils.getExternalStorageRoots(AppContextHolder.getContext());
        outsideLoop: for (PhotoItem item : items) {
          for (String sdcardRoot : externalStorageRoots) {
            if (item.getPath().startsWith(sdcardRoot)) {
              sdcardItems.add(item);
              break outsideLoop;
            }
          }
        }

        for (PhotoItem item : sdcardItems) {
          File file = new File(item.getPath());
          int accessLevel = ExternalStorageUtils.getWriteAccessLevel(file.getParentFile(), AppContextHolder.getContext());
          if (accessLevel == 2 || accessLevel == 4) {
            state = new Pair<>(accessLevel, item.getPath());
            break;
          }
        }

        Logger.info(TAG, "getFolderState cost: " + (System.currentTimeMillis() - cost));
        emitter.onNext(state);
        emitter.onComplete();
      }
    })
             .observeOn(AndroidSchedulers.mainThread())
             .subscribeOn(Schedulers.io())
             .subscribe(new Observer<Pair<Integer, String>>() {
               @Override public void onSubscribe(Disposable d) {
                 disposables.add(d);
               }

               @Override public void onNext(Pair<Integer, String> pair) {
                 folderState.setValue(pair);
                 loading.setValue(false);
               }

               @Override public void onError(Throwable e) {
                 Logger.error(TAG, "e = " + e);
                 loading.setValue(false);
                 folderState.setValue(new Pair<>(0, ""));
               }

               @Override public void onComplete() {

               }
             });
  }

  public void deleteSelected() {
    List<PhotoItem> items = getSelectedItems();
    Observable.create(new ObservableOnSubscribe<PhotoItem>() {
      @Override public void subscribe(ObservableEmitter<PhotoItem> emitter) throws Exception {
        deleteFiles(items, emitter);
      }
    })
             .observeOn(AndroidSchedulers.mainThread())
             .subscribeOn(Schedulers.io())
             .subscribe(new Observer<PhotoItem>() {
               @Override public void onSubscribe(Disposable d) {
                 disposables.add(d);
               }

               @Override public void onNext(PhotoItem photoItem) {
                 // Clamped to the list size so the pair never shows more done than total; three
                 // items give (3, 1), (3, 2), (3, 3).
                 deletedCount++;
                 if (deletedCount >= items.size()) {
                   deletedCount = items.size();
                 }
                 deleteProgress.setValue(new Pair<>(items.size(), deletedCount));
               }

               @Override public void onError(Throwable e) {
                 Logger.error(TAG, "e = " + e);
                 deleteFinished.setValue(true);
               }

               @Override public void onComplete() {
                 deleteFinished.setValue(true);
               }
             });
  }

  public MutableLiveData<Boolean> getScanResult() {
    return scanResult;
  }

  public MutableLiveData<String> getFilePath() {
    return filePath;
  }

  public MutableLiveData<Boolean> getLoading() {
    return loading;
  }

  /**
   * Returns a new list of every item with the keep flag, in group order; empty when nothing is
   * marked.
   */
  public List<PhotoItem> getSelectedItems() {
    List<PhotoItem> items = new ArrayList<>();
    for (SimilarPics sp : groupList) {
      for (PhotoItem item : sp.getSamePics()) {
        if (item.isKeep()) {
          items.add(item);
        }
      }
    }
    return items;
  }

  private long getSelectedSize() {
    long size = 0;
    for (SimilarPics sp : groupList) {
      for (PhotoItem item : sp.getSamePics()) {
        if (item.isKeep()) {
          size += item.getFileSize();
        }
      }
    }
    return size;
  }

  public MutableLiveData<List<SimilarPics>> getGroups() {
    return groups;
  }

  /**
   * Reads the current total, which onGroup sets as groups arrive, then adds the item's size if it
   * is now marked or subtracts it if it was unmarked.
   */
  public void updateSelectedSize(PhotoItem item) {
    Long oldSize = totalSize.getValue();
    Long newSize = item.isKeep() ? oldSize + item.getFileSize() : oldSize - item.getFileSize();
    totalSize.setValue(newSize);
  }
}
