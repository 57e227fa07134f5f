/*
 * Runs keyword searches through DuplicateScanner on a private single-thread executor and posts
 * each result list to LiveData. Searches run one at a time in submission order, so the last search
 * submitted is the last result posted.
 */
package app.search;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.common.ThreadPools;

import app.core.BaseRepository;
import app.core.DuplicateFile;
import app.scanner.DuplicateScanner;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class SearchRepository extends BaseRepository {
    public DuplicateScanner scanner;
    public MutableLiveData<List<DuplicateFile>> resultsData;
    public ThreadPoolExecutor executor;

    public SearchRepository() {
        this.resultsData = new MutableLiveData<>();
        this.scanner = new DuplicateScanner();
        this.executor = ThreadPools.newExecutor(1, "SearchRepository");
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // shutdown lets queued searches finish but refuses new ones. A search submitted after
        // release throws a rejection from the executor.
        if (!this.executor.isShutdown()) {
            this.executor.shutdown();
        }
    }

    private void doSearch(Context context, String keywords) {
        List<DuplicateFile> searchResults = this.scanner.search(context, keywords);
        // postValue is used because this runs on the worker thread. If two results arrive before
        // the main thread handles them, only the later one is delivered.
        resultsData.postValue(searchResults);
    }

    public LiveData<List<DuplicateFile>> getResults() {
        return resultsData;
    }

    public void search(@NonNull Context context, @NonNull String keywords) {
        executor.execute(() -> doSearch(context, keywords));
    }
}
