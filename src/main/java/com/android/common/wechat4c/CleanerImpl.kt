/*
 * Scans fixed folders on external storage for junk files and deletes the ones a caller picks,
 * reporting through callbacks. setListener starts a scan on a new thread: first log and media
 * folders, then saved-file types 8, 7, 6, then chat types 5 to 1. The scan emits one JunkProfile
 * per matching file plus a "finish" marker per group, and these are observed on the main thread.
 * cleanFiles and cleanFilesDelayed delete paths on a new thread and emit each file's size. Both
 * pipelines add their subscription to one shared CompositeDisposable, which stop clears after
 * setting the flag the scan checks between types.
 */
package com.android.common.wechat4c

import android.os.Environment
import android.os.SystemClock
import app.cache.clean.CleanCallback
import app.cache.clean.CleanProgressListener
import app.cache.clean.JunkCleaner
import app.cache.clean.JunkProfile
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileFilter

class CleanerImpl : JunkCleaner() {

    companion object {
        fun create(): CleanerImpl {
            return CleanerImpl()
        }
    }

    /**
     * Reset to false at the start of every scan and read only between types, so a type that is
     * already being walked runs to its end after stop.
     */
    private var stopped = false
    /**
     * Root for the media, chat and saved-file scans; the log folder names are also resolved
     * directly under it.
     */
    private val msgRootPath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "tencent/MicroMsg"
    private val androidDataPath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "Android/data/com.tencent.mm"

    /**
     * Top-level names under msgRootPath that findTargetFilePaths skips. Matching is exact and
     * case-sensitive.
     */
    private val excludedDirNames = arrayOf("xlog", "recover", "sns_ad_landingpages", "WeiXin", "Game", "Download", "Cache", "fts",
            "CheckResUpdate", "wxacache", "crash", "SQLTrace", "wxafiles", "wxamewfiles", "Handler", "card", "wallet", "diskcache",
            "WebNetFile", "FileMsgFileCache", "MixAudio", "wagamefiles", "vproxy", "vusericon", "wepkg", "browser", "WebviewCache", "newyear", "CDNTemp")

    private val logDirNames = arrayOf("xlog", "sns_ad_landingpages", "crash", "locallog", "SQLTrace")
    /**
     * Relative to androidDataPath, not msgRootPath.
     */
    private val logFilePaths = arrayOf("files/tbslog", "files/log")
    /**
     * Second-level folder names looked up under each non-excluded folder of msgRootPath during the
     * log scan.
     */
    private val mediaDirNames = arrayOf("sns", "openapi")
    /**
     * clear() disposes every registered subscription but leaves the container usable, so scans or
     * deletes started after stop still get registered and can be cancelled.
     */
    private val disposables by lazy { CompositeDisposable() }

    // Logging is disabled.
    private fun log(message: String) {
    }

    /**
     * The delay is in milliseconds and is slept after every path, including the last, so n paths
     * take at least n times delay.
     */
    override fun cleanFilesDelayed(files: Set<String>, delay: Long, cleanCallback: CleanCallback) {
        Observable.create(FileDeleter(files, cleanCallback, delay))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CleanProgressObserver(disposables, cleanCallback))
    }

    override fun cleanFiles(files: Set<String>, cleanCallback: CleanCallback) {
        cleanFilesDelayed(files, 0, cleanCallback)
    }

    /**
     * True whenever the root folder exists; it does not reflect whether a scan or delete is in
     * progress.
     */
    override fun isRunning(): Boolean {
        return File(msgRootPath).exists()
    }

    override fun stop() {
        stopped = true
        disposables.clear()
    }

    /**
     * Each call starts a new, independent scan right away instead of only storing the listener.
     */
    override fun setListener(listener: CleanProgressListener) {
        scanAllJunk(listener)
    }

    /**
     * Walks depth-first. Directories are always descended and never tested against the filter;
     * only plain files are. A match is emitted as soon as it is found, tagged with the given type.
     * A null emitter only collects the files.
     */
    private fun findFilesRecursive(type: Int, path: String, filter: FileFilter, emitter: ObservableEmitter<JunkProfile>?): List<File> {
        val found = mutableListOf<File>()
        val dir = File(path)
        if (!dir.isDirectory) {
            log("findByRecursive this path (${path}) is not directory")
            return found
        }
        // listFiles returns null when the directory cannot be read, which is treated like an empty
        // folder.
        val files = dir.listFiles()
        if (files.isNullOrEmpty()) {
            log("findByRecursive files (${dir.absolutePath}) is empty")
            return found
        }
        files.forEach { file ->
            if (file.isDirectory) {
                found.addAll(findFilesRecursive(type, file.absolutePath, filter, emitter))
            } else if (filter.accept(file)) {
                found.add(file)
                emitter?.onNext(JunkProfile(type, file.length(), file.lastModified(), file.absolutePath, file.name))
            }
        }
        return found
    }

    private fun findFiles(type: Int, path: String, emitter: ObservableEmitter<JunkProfile>) {
        findFilesRecursive(type, path, AcceptAllFileFilter, emitter)
    }

    /**
     * Looks exactly two levels down: for each non-excluded child of the root, it collects entries
     * whose name is in dirNames. Example: with root/a/image and root/a/image2 present and dirNames
     * image and image2, both paths are returned. A plain file with a matching name is added too,
     * but findFilesRecursive later yields nothing for it.
     */
    private fun findTargetFilePaths(filePath: String, dirNames: Array<String>): MutableList<String> {
        log("getTargetFilePath filePath = $filePath")
        val root = File(filePath)
        val targetPaths = mutableListOf<String>()
        if (!root.isDirectory) {
            log("scanChatEmoji root path is not directory")
            return targetPaths
        }
        // 缓存目录
        val cacheFiles = root.listFiles() ?: return targetPaths
        for (file in cacheFiles) {
            val dirName = file.name
            // Exclusion is checked on the name before the directory test, so excluded files and
            // folders are skipped alike.
            if (isExcludedDir(dirName)) {
                continue
            }
            if (file.isDirectory) {
                // 账号缓存目录
                val targetDirs = file.listFiles(DirNameFilter(dirNames))
                if (targetDirs != null && targetDirs.isNotEmpty()) {
                    targetDirs.forEach {
                        targetPaths.add(it.absolutePath)
                    }
                }
            }
        }
        return targetPaths
    }

    private fun isExcludedDir(dirName: String): Boolean {
        return excludedDirNames.contains(dirName)
    }

    private fun scanAllJunk(scanCallback: CleanProgressListener) {
        stopped = false
        // Chat types run in this descending order after the saved types, and each finishes with
        // its own "finish" marker.
        val chatFileTypes = arrayOf(5, 4, 3, 2, 1)
        val savedFileTypes = arrayOf(8, 7, 6)

        Observable.create(object : ObservableOnSubscribe<JunkProfile> {
            override fun subscribe(emitter: ObservableEmitter<JunkProfile>) {
                // Passing false keeps the stream open so later types can still emit.
                scanLogs(emitter, false)
                savedFileTypes.forEach { type ->
                    if (stopped) {
                        if (!emitter.isDisposed) {
                            emitter.onComplete()
                        }
                        return
                    }
                    scanSavedFile(type, emitter, scanCallback, false)
                    log("scanAllJunk saved file type = $type")
                    // A fixed 500 ms pause after each type; stop is noticed only at the next
                    // check.
                    SystemClock.sleep(500)
                }
                chatFileTypes.forEach { type ->
                    if (stopped) {
                        if (!emitter.isDisposed) {
                            emitter.onComplete()
                        }
                        return
                    }
                    scanChatFile(type, emitter, scanCallback, false)
                    log("scanAllJunk chat file type = $type")
                    SystemClock.sleep(500)
                }
                emitter.onComplete()
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ScanProgressObserver(disposables, scanCallback))
    }

    /**
     * Everything found here is tagged type 0, so its finish marker reaches the listener as
     * onProgress(0).
     */
    private fun scanLogs(emitter: ObservableEmitter<JunkProfile>, complete: Boolean = true) {
        //media
        val paths = findTargetFilePaths(msgRootPath, mediaDirNames)
        //tbs log
        logFilePaths.forEach {
            paths.add(androidDataPath + File.separator + it)
        }
        logDirNames.forEach {
            paths.add(msgRootPath + File.separator + it)
        }
        paths.forEach { path ->
            findFiles(0, path, emitter)
        }

        // The sentinel profile with path "finish" is turned into a progress call by
        // ScanProgressObserver.
        emitter.onNext(JunkProfile(0, 0, 0, "finish", "finish"))
        if (complete) {
            emitter.onComplete()
        }
    }

    private fun scanChatFile(type: Int, emitter: ObservableEmitter<JunkProfile>, scanCallback: CleanProgressListener, complete: Boolean = true) {
        // An unknown type throws inside subscribe; Observable.create routes that to onError, where
        // ScanProgressObserver only prints it because it is not an ErrnoException.
        val (dirNames, filter) = when (type) {
            1 -> Pair(arrayOf("image", "image2"), JpgFileFilter)
            2 -> Pair(arrayOf("video"), ChatVideoFilter)
            3 -> Pair(arrayOf("voice2"), ChatVoiceFilter)
            4 -> Pair(arrayOf("emoji"), AcceptAllEmojiFilter)
            5 -> Pair(arrayOf("favorite"), AcceptAllFavoriteFilter)
            else -> throw IllegalStateException("scanChatFile type is unknown")
        }
        val paths = findTargetFilePaths(msgRootPath, dirNames)
        // The error goes straight to the listener on the scan thread, not through the emitter. The
        // stream keeps going with the next type, and this type gets no finish marker.
        if (paths.isEmpty()) {
            scanCallback.onError(ErrnoException(401, "not find path"))
            return
        }
        paths.forEach { path ->
            findFilesRecursive(type, path, filter, emitter)
        }
        emitter.onNext(JunkProfile(type, 0, 0, "finish", "finish"))
        if (complete) {
            emitter.onComplete()
        }
    }

    private fun scanSavedFile(type: Int, emitter: ObservableEmitter<JunkProfile>, scanCallback: CleanProgressListener, complete: Boolean = true) {
        // Types 7 and 8 walk the same folder and differ only in the filter.
        val (path, filter) = when (type) {
            6 -> Pair(msgRootPath + File.separator + "Download", TempFileFilter)
            7 -> Pair(msgRootPath + File.separator + "WeiXin", SavedImageFilter)
            8 -> Pair(msgRootPath + File.separator + "WeiXin", SavedVideoFilter)
            else -> throw IllegalStateException("scanSavedFile type is unknown")
        }
        val root = File(path)
        // As in scanChatFile, a missing folder is reported on the scan thread and skips this
        // type's finish marker.
        if (!root.isDirectory) {
            scanCallback.onError(ErrnoException(401, "not find path"))
            return
        }
        findFilesRecursive(type, root.absolutePath, filter, emitter)
        emitter.onNext(JunkProfile(type, 0, 0, "finish", "finish"))
        if (complete) {
            emitter.onComplete()
        }
    }


    /**
     * Emits each file's length before deleting it, since the length can no longer be read
     * afterwards.
     */
    private class FileDeleter(val files: Set<String>, val cleanCallback: CleanCallback, val delay: Long) : ObservableOnSubscribe<Long> {
        override fun subscribe(emitter: ObservableEmitter<Long>) {
            if (files.isEmpty()) {
                emitter.onComplete()
                return
            }
            files.forEach {
                val file = File(it)
                if (file.isFile) {
                    emitter.onNext(file.length())
                    file.delete()
                } else {
                    // A path that is not a file is reported directly on the worker thread, and the
                    // loop carries on with the next path.
                    cleanCallback.onError(ErrnoException(402, "this path ($it) is not a file"))
                }
                SystemClock.sleep(delay)
            }
            emitter.onComplete()
        }
    }

    private class CleanProgressObserver(private val disposables: CompositeDisposable, private val cleanCallback: CleanCallback) : Observer<Long> {
        override fun onComplete() {
            cleanCallback.onComplete()
        }

        /**
         * Registering here is what lets stop cancel a running delete.
         */
        override fun onSubscribe(d: Disposable) {
            disposables.add(d)
        }

        override fun onNext(t: Long) {
            onProgress(t)
        }

        /**
         * Only ErrnoException is forwarded; any other error ends the stream without a callback.
         */
        override fun onError(e: Throwable) {
            if (e is ErrnoException) {
                cleanCallback.onError(e)
            }
        }

        private fun onProgress(size: Long) {
            cleanCallback.onProgress(size)
        }
    }

    private class ScanProgressObserver(private val disposables: CompositeDisposable, private val scanCallback: CleanProgressListener) : Observer<JunkProfile> {
        override fun onComplete() {
            scanCallback.onComplete()
        }

        override fun onSubscribe(d: Disposable) {
            disposables.add(d)
        }

        override fun onNext(t: JunkProfile) {
            // A real match always carries an absolute path starting with a separator, so it never
            // equals the literal "finish" and cannot be mistaken for the marker.
            if (t.filePath == "finish") {
                scanCallback.onProgress(t.type)
            } else {
                scanCallback.onFound(t)
            }
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            if (e is ErrnoException) {
                scanCallback.onError(e)
            }
        }

    }


    //Filter

    private object AcceptAllFileFilter : FileFilter {
        override fun accept(file: File): Boolean {
            return true
        }

    }

    /**
     * Matches an entry's bare name against the list, whether the entry is a folder or a file.
     */
    private class DirNameFilter(private val dirNames: Array<String>) : FileFilter {
        override fun accept(file: File): Boolean {
            return dirNames.contains(file.name)
        }
    }

    private object AcceptAllFavoriteFilter : FileFilter {
        override fun accept(file: File): Boolean {
            return true
        }
    }

    private object AcceptAllEmojiFilter : FileFilter {
        override fun accept(file: File): Boolean {
            return true
        }
    }

    /**
     * Matches on the suffix with no dot, so a name like "xamr" also passes; the same holds for the
     * other suffix filters below.
     */
    private object ChatVoiceFilter : FileFilter {
        override fun accept(file: File): Boolean {
            return file.name.endsWith("amr")
        }
    }

    private object ChatVideoFilter : FileFilter {
        override fun accept(file: File): Boolean {
            return file.name.endsWith("mp4")
        }
    }

    private object JpgFileFilter : FileFilter {
        override fun accept(file: File): Boolean {
            return file.name.endsWith("jpg")
        }

    }

    /**
     * Rejects only names ending in "temp" that contain no dot and accepts everything else.
     * "abctemp" is rejected, while "a.temp" and "b.jpg" are accepted.
     */
    private object TempFileFilter : FileFilter {
        override fun accept(file: File): Boolean {
            if (file.name.endsWith("temp")) {
                if (file.name.indexOf(".") < 0) {
                    return false
                }
            }
            return true
        }

    }

    private object SavedImageFilter : FileFilter {
        override fun accept(file: File): Boolean {
            // Suffix checks are case-sensitive, so "PHOTO.JPG" is not matched.
            return file.name.endsWith("jpg") || file.name.endsWith("jpeg") || file.name.endsWith("png")
        }
    }

    private object SavedVideoFilter : FileFilter {
        override fun accept(file: File): Boolean {
            return file.name.endsWith("mp4")
        }

    }
}
