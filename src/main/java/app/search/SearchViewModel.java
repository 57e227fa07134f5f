/*
 * Passes search requests and results between the UI and SearchRepository, and shuts the
 * repository's executor down when released.
 */
package app.search;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.core.BaseViewModel;
import app.core.DuplicateFile;

import java.util.List;

public class SearchViewModel extends BaseViewModel {
    public SearchRepository repository;

    public SearchViewModel() {
        this.repository = new SearchRepository();
    }

    @Override
    public void release() {
        super.release();
        // After release, search must not be called again, because the repository's executor is
        // shut down.
        this.repository.onCleared();
    }

    public LiveData<List<DuplicateFile>> getResults() {
        return this.repository.getResults();
    }

    public void search(@NonNull Context context, @NonNull String keywords) {
        this.repository.search(context, keywords);
    }

}
