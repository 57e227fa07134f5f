/*
 * Holds selection state for the clean screen and forwards scans and deletes to a
 * FileCleanRepository that it creates itself. selectedCount counts selected files across all
 * categories and drives selectState (0 none, 1 some, 2 all) and allSelected for data binding.
 * Per-row changes go out through selectionChanges, while bulk changes re-post the repository's map
 * so that every category list refreshes. After a delete, observing observeCleanFinished resets the
 * counters through CleanToggleMapper.
 */
package app.clean.fragment;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.batch.clean.jisu.R;

import app.core.BaseViewModel;
import app.core.DuplicateFile;

import java.util.List;

public class FileCleanViewModel extends BaseViewModel {

    public ObservableBoolean allSelected = new ObservableBoolean(false);
    public ObservableInt selectState = new ObservableInt(0);
    public MutableLiveData<Pair<String, Integer>> selectionChanges = new MutableLiveData<>();
    public FileCleanRepository repository;
    public int selectedCount;

    {
        repository = new FileCleanRepository();
    }

    public LiveData<List<DuplicateFile>> filesOfCategory(String category) {
        // A null or empty map, as before any scan result, gives observers null; a category missing
        // from a non-empty map also gives null.
        return Transformations.map(repository.getFilesLiveData(), input -> {
            if (input == null || input.isEmpty()) {
                return null;
            }
            return input.get(category);
        });
    }

    public LiveData<Pair<String, Integer>> getSelectionChanges() {
        return selectionChanges;
    }

    public LiveData<int[]> getProgress() {
        return repository.getProgress();
    }

    /**
     * Type codes, as FileCleanActivity titles them: 1000 empty files, 1001 large files, 1002 old
     * files, 1003 recent files. Any other value starts nothing.
     */
    public void startScan(Context context, int type) {
        if (type == 1000) {
            repository.startInvalidScan(context);
        } else if (type == 1001) {
            repository.startLargeScan(context);
        } else if (type == 1002) {
            repository.startOldScan(context);
        } else if (type == 1003) {
            repository.startRecentScan(context);
        }
    }

    public final void setItemsSelected(List<DuplicateFile> files, boolean selected) {
        // Only the flags change; the caller has to update selectedCount and selectState itself.
        for (DuplicateFile file : files) {
            file.setSelected(selected);
        }
    }

    /**
     * position indexes the given category's list. selectedCount is one running total over all
     * files, so it is compared with the size of "file_type_all". Example: 3 of 3 files selected
     * gives state 2.
     */
    public void toggleSelection(String type, int position) {
        // Worked trace: with 5 files and 4 selected, toggling the unselected one raises
        // selectedCount to 5, which equals the all-list size, so state becomes 2.
        List<DuplicateFile> files = repository.filesInCategory(type);
        DuplicateFile file = files.get(position);
        file.setSelected(!file.isSelected());
        if (file.isSelected()) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        if (selectedCount == 0) {
            selectState.set(0);
        } else if (selectedCount == repository.filesInCategory("file_type_all").size()) {
            selectState.set(2);
        } else {
            selectState.set(1);
        }
        allSelected.set(selectedCount > 0);
        // setValue has to run on the main thread; observers showing the category given by type
        // redraw only that row.
        selectionChanges.setValue(new Pair<>(type, position));
    }

    public void toggleSelectAll() {
        List<DuplicateFile> all = repository.filesInCategory("file_type_all");
        // When everything is selected, this clears all; otherwise it selects all, so a partial
        // selection becomes a full one.
        if (selectedCount == all.size()) {
            setItemsSelected(all, false);
            selectedCount = 0;
            selectState.set(0);
        } else {
            setItemsSelected(all, true);
            selectedCount = all.size();
            selectState.set(2);
        }
        allSelected.set(selectedCount > 0);
        // Re-posting the same map makes every filesOfCategory observer resubmit its list, so rows
        // redraw with the new flags.
        repository.getFilesLiveData().setValue(repository.getFilesByCategory());
    }

    /**
     * A long press asks to delete that one file. On OK every other selection is cleared, so the
     * clean pass deletes just this file.
     */
    public void handleFileClick(AppCompatActivity activity, DuplicateFile file) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.whatsapp_clean_detail_delete_dialog_one_title, file.getName()))
                .setMessage(R.string.whatsapp_clean_detail_delete_dialog_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.whatsapp_clean_detail_delete, (dialog, which) -> {
                    // selectedCount is not touched here; it is reset once the delete reports that
                    // it has finished.
                    setItemsSelected(repository.filesInCategory("file_type_all"), false);
                    file.setSelected(true);
                    startClean();
                })
                .show();
    }

    public void startClean() {
        repository.startDelete();
    }

    public LiveData<Boolean> observeCleanFinished() {
        // Transformations.map runs its function only while the returned LiveData has an active
        // observer, so callers must observe it for the reset to happen.
        return Transformations.map(repository.getCleanFinished(), new CleanToggleMapper(this));
    }

    public Boolean onCleanFinished(Boolean input) {
        handleCleanFinished(input);
        return input;
    }

    private Boolean handleCleanFinished(Boolean input) {
        // Only a true result resets the selection, and the re-posted map lets each list drop the
        // rows that were deleted.
        if (input) {
            selectedCount = 0;
            selectState.set(0);
            allSelected.set(false);
            repository.getFilesLiveData().setValue(repository.getFilesByCategory());
        }
        return input;
    }
}
