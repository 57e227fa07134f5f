/*
 * Scans the device's videos, lists them for selection and deletes the chosen ones, with each stage
 * shown as a fragment in one container. Scanning runs off the main thread and is padded to at
 * least 4 s, and then either the list fragment or an empty view is shown. A delete request first
 * checks in the background whether any selected file on external storage needs write access; if
 * one does, an access dialog is shown, and a returned folder Uri resumes the delete. Deletion
 * streams progress to the deleting fragment, lasts at least 2 s, and ends with an interstitial if
 * one is ready, or else with the success fragment.
 */
package com.batch.clean.jisu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;

import app.melvimex.AppContextHolder;
import app.melvimex.ExternalStorageUtils;
import app.junk.VideoInfo;
import app.media.MediaUtils;
import app.clean.ui.AdCompleteFragment;
import app.clean.ui.BaseFragment;
import app.clean.ui.CleanNoPermissionFragment;
import app.clean.ui.MediaListFragment;
import app.clean.ui.ScanFragment;
import app.clean.ui.VideoDeletingFragment;
import app.clean.ui.VideoEmptyFragment;
import app.util.Logger;

import com.batch.clean.jisu.R;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseAdActivity implements MediaListFragment.OnDeleteListener {

    public ScanFragment loadingFragment;
    public VideoDeletingFragment deletingFragment;
    public AdCompleteFragment successFragment;
    public ProgressBar progressBar;
    /**
     * Holds the scan and delete subscriptions so that onDestroy can cancel them.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Filled by onScanResult; the selection state of each item decides what the delete path
     * removes.
     */
    public List<VideoInfo> mediaFiles = new ArrayList<>();

    /**
     * Sum of the sizes from the last scan, passed to the list fragment together with the items.
     */
    public long totalBytes = 0;

    /**
     * Runs on an io thread: it deletes each file, calls notifyFileDeleted and emits the item so
     * the UI can count it. An exception stops the loop and is logged, and completion is still
     * emitted, so the deleting screen always moves on. If deletion took under 2 s, the thread
     * sleeps for the rest: 500 ms of work means 1500 ms of sleep.
     */
    private void doDelete(List<VideoInfo> selected,long startTime,ObservableEmitter<VideoInfo> emitter) throws Exception{

        try {
            for(VideoInfo info:selected){
                boolean deleted = ExternalStorageUtils.deleteFile(new File(info.getPath()), AppContextHolder.getContext());
                Log.d("VideoActivity", "doDelete, " + info.getPath() + ", deleted: " + deleted);
                MediaUtils.notifyFileDeleted(VideoActivity.this, info.getPath());
                emitter.onNext(info);
            }
        } catch (Exception ex) {
            Log.e("VideoActivity", "doDelete, error: " +ex);
        }

        // 为了最少展示删除页2S
        long endTime = System.currentTimeMillis();
        // abs keeps the difference non-negative should the wall clock move backwards between the
        // two reads.
        long costTime = Math.abs(endTime-startTime);
        if(costTime<2000){
            SystemClock.sleep(2000-costTime);
        }
        emitter.onComplete();

    }

    /**
     * Runs on a new thread: it queries all videos, sums their sizes into totalBytes, which is
     * reset first so a rescan does not add to the old total, and sleeps so that the scan lasts at
     * least 4 s. Videos of 10, 20 and 30 MB give 60 MB; 1500 ms of work adds 2500 ms of sleep.
     */
    private List<VideoInfo> scanFiles(long startTime) throws Exception{

        List<VideoInfo> videos = MediaUtils.queryVideos();
        totalBytes = 0;
        for(VideoInfo info:videos){
           totalBytes+=info.getSize();
        }
        // 扫描最少要4S
        long endTime = System.currentTimeMillis();
        long costTime = endTime-startTime;
        if(costTime<4000){
            SystemClock.sleep(4000-costTime);
        }

        return videos;

    }

    public static void launch(Context context,String source) {
        Intent intent = new Intent(context,VideoActivity.class);
        intent.putExtra("source",source);
        context.startActivity(intent);
    }

    /**
     * The success fragment receives ad callbacks; it is null until showSuccessFragment first runs.
     */
    @Override
    public BaseFragment getAdCallback() {
        return successFragment;
    }

    /**
     * After the interstitial closes, the success screen takes its place.
     */
    @Override
    public void onInterstitialClosed() {
        super.onInterstitialClosed();
        showSuccessFragment();
    }

    /**
     * Copies the selected items into a fixed list before starting, so the total used for progress
     * does not change mid-run. doDelete runs on io through subscribeOn, and the observer runs on
     * the main thread.
     */
    public final void deleteSelectedFiles() {
        long startTime = System.currentTimeMillis();
        List<VideoInfo> selected = new ArrayList<>();

        for(VideoInfo info:mediaFiles){
            if(info.isSelected()){
                selected.add(info);
            }
        }

        Observable.<VideoInfo>create(emitter -> doDelete(selected,startTime,emitter)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                subscribe(new Observer<VideoInfo>() {
                    public int count = 0;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(VideoInfo info) {
                        // The count is capped at the selection size, so progress never shows more
                        // than the total.
                        if (++count >= selected.size()) {
                            count = selected.size();
                        }
                        // Looked up by the tag that showDeletingFragment sets; progress is skipped
                        // when that fragment is not attached.
                        VideoDeletingFragment fragment = (VideoDeletingFragment) getSupportFragmentManager().findFragmentByTag("DeletingFragment");
                        if(fragment!=null && fragment.isAdded()){
                            fragment.updateProgress(count,selected.size());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("VideoActivity", "doDelete error: " + e);
                    }

                    @Override
                    public void onComplete() {
                        // When showInterstitialIfReady returns false, the success screen appears
                        // at once; otherwise it waits for onInterstitialClosed.
                        if(!showInterstitialIfReady()){
                            showSuccessFragment();
                        }
                    }
                });
    }

    public final List<VideoInfo> getSelectedFiles(){
        List<VideoInfo> selected = new ArrayList<>();
        for(VideoInfo info:mediaFiles){
            if(info.isSelected()){
                selected.add(info);
            }
        }
        return selected;
    }

    /**
     * Reuses one success fragment across deletions, which also keeps getAdCallback pointing at it.
     */
    public final void showSuccessFragment() {
        if (successFragment == null) {
            successFragment = AdCompleteFragment.newInstance("VideoActivity");
        }
        successFragment.setMessage(getString(R.string.delete_success));
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_container, successFragment).
                commitAllowingStateLoss();
    }

    /**
     * Creates a fresh deleting fragment for each deletion, tagged so that onNext can find it.
     */
    public final void showDeletingFragment() {
        deletingFragment = VideoDeletingFragment.newInstance("VideoActivity");
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_container, deletingFragment,"DeletingFragment").
                commitAllowingStateLoss();
    }

    public final void showNoFilesFragment() {
        showFragment(VideoEmptyFragment.newInstance("VideoActivity"));
    }

    public final void showResultFragment() {
        MediaListFragment fragment = new MediaListFragment();
        fragment.setVideoData(mediaFiles,totalBytes);
        showFragment(fragment);
    }

    private void onScanResult(List<VideoInfo> result) throws Exception{
        // A null or empty result shows the empty view; otherwise the items are appended to
        // mediaFiles and listed.
        if (result!=null && result.size()>0) {
            mediaFiles.addAll(result);
            showResultFragment();
        } else {
            showNoFilesFragment();
        }
    }

    /**
     * True if the path starts with any of the roots; an empty array gives false.
     */
    public final boolean hasPrefix(String path, String[] prefix) {
        for (String root : prefix) {
            if (path.startsWith(root)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 34 with RESULT_OK counts as the storage access grant: its Uri is saved,
        // then the delete path runs. Any other request code or result shows the access warning.
        if(requestCode== 34 && resultCode==RESULT_OK){
            Uri uri = data.getData();
            ExternalStorageUtils.saveSdCardUri(uri);
            showDeletingFragment();
            deleteSelectedFiles();
        }else{
            Toasty.warning(AppContextHolder.getContext(), R.string.text_access_external_sdcard_permission_not_access).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        progressBar = findViewById(R.id.progress_bar);
        // Without storage permission, no scan is started and a no-permission fragment is shown.
        if (checkStoragePermissions()) {

            showLoadingFragment();
        } else {
            showFragment(CleanNoPermissionFragment.newInstance());
        }
    }

    @Override
    public void onDelete() {
        progressBar.setVisibility(View.VISIBLE);
        Observable.create(new ObservableOnSubscribe<Pair<Integer, String>>() {

            @Override
            public void subscribe(ObservableEmitter<Pair<Integer, String>> emitter) throws Exception {
                long startTime = System.currentTimeMillis();
                Pair<Integer, String> result = new Pair<>(0, "");
                String[] externalRoots =
                        ExternalStorageUtils.getExternalStorageRoots(AppContextHolder.getContext());
                List<VideoInfo> selected = getSelectedFiles();
                for (VideoInfo mediaInfo : selected) {
                    // Only files under an external storage root are checked; the first with access
                    // level 2 or 4 ends the loop, and the pair (0, "") means none did.
                    if (hasPrefix(mediaInfo.getPath(), externalRoots)) {
                        int externalStatus = ExternalStorageUtils.getWriteAccessLevel(new File(mediaInfo.getPath()).getParentFile(), AppContextHolder.getContext());
                        if (externalStatus == 2
                                || externalStatus == 4) {
                            result = new Pair<>(externalStatus, mediaInfo.getPath());
                            break;
                        }
                    }
                }
                Logger.info("VideoActivity","onDelete cost："+(System.currentTimeMillis()-startTime));
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Pair<Integer, String>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Pair<Integer, String> result) {
                progressBar.setVisibility(View.GONE);
                // Level 2 opens the access dialog for that file's path and starts no deletion
                // here; any other level, including 4, deletes at once.
                if (result.first == 2) {
                    ExternalStorageUtils.showAccessDialog(VideoActivity.this, result.second);
                } else {
                    showDeletingFragment();
                    deleteSelectedFiles();
                }
            }

            @Override
            public void onError(Throwable e) {
                // If the access check fails, deletion still goes ahead.
                progressBar.setVisibility(View.GONE);
                showDeletingFragment();
                deleteSelectedFiles();

            }

            @Override
            public void onComplete() {

            }


        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the scan and delete streams so that their callbacks do not touch a destroyed
        // activity; the clear afterwards only empties the container.
        if(!disposables.isDisposed()){
            disposables.dispose();
        }
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Shows the scanning fragment and starts the scan; onScanResult replaces that fragment with
     * the result.
     */
    public final void showLoadingFragment() {
        loadingFragment = new ScanFragment();
        showFragment(loadingFragment);
        startScan();
    }

    public final void startScan() {
        long startTime = System.currentTimeMillis();
        disposables.add(Observable.fromCallable(() ->
                scanFiles(startTime)).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(this::onScanResult, Throwable::printStackTrace));
    }


    @Override
    public String getPageName() {
        return "page_video";
    }
}
