/*
 * Links the duplicate screen to DuplicateRepository. Group lists and delete results pass through
 * map functions that recount or reset the selection count. Toggles change a file's flag, the
 * shared suggested-path set and the group state together. selectedCount and hasSelection must stay
 * in step with the files' selected flags. They are rebuilt whenever groups are emitted and cleared
 * when a delete starts or succeeds.
 */
package app.duplicate;

import android.content.Context;

import androidx.collection.ArraySet;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.core.BaseViewModel;
import app.core.DuplicateFile;

import java.util.Iterator;
import java.util.List;

public class DuplicateViewModel extends BaseViewModel {
    public DuplicateRepository repository;
    /**
     * Emits the index of the group just toggled, so the view can refresh that one row.
     */
    public MutableLiveData<Integer> selectedPosition;
    public ObservableBoolean hasSelection;
    public int selectedCount;

    public DuplicateViewModel() {
        this.selectedPosition = new MutableLiveData<>();
        this.hasSelection = new ObservableBoolean(false);
        this.repository = new DuplicateRepository();
    }

    private Boolean applyDeleteResult(Boolean result) {
        if(result){
            hasSelection.set(false);
            selectedCount=0;
            // Re-emits the pruned list through groupsData. This runs countSelectedFiles again, and
            // setValue needs the main thread, where the map function runs.
            this.repository.getGroupsData().setValue(repository.getGroups());
        }
        return result;
    }

    /**
     * Counts the selected files of every group afresh, so a re-emitted list (after a delete) counts
     * only what is still selected.
     */
    private List<DuplicateGroup> countSelectedFiles(List<DuplicateGroup> groups) {
        selectedCount = 0;
        // A null or empty list leaves the count at 0 but does not update hasSelection.
        if (groups != null && !groups.isEmpty()) {
            for (Iterator<DuplicateGroup> it = groups.iterator(); it.hasNext(); ) {
                final DuplicateGroup group = it.next();
                for (DuplicateFile file : group.getFiles()) {
                    if (file.isSelected()) {
                        selectedCount++;
                    }
                }
            }
            hasSelection.set(selectedCount > 0);
            return groups;
        }
        return groups;
    }

    @Override
    public void release() {
        super.release();
        this.repository.onCleared();
    }

    public void deleteSelected() {
        hasSelection.set(false);
        selectedCount=0;
        // The suggested-path set holds both the preselected files and the ones toggled on, so it
        // is the full set of files to delete.
        this.repository.deleteFilesAsync(this.repository.getSuggestedPaths());
    }

    public LiveData<Boolean> getDeleteFinished() {
        // Each call wraps the source in a new mapped LiveData. Every observer that is attached
        // runs the reset again.
        return Transformations.map(this.repository.getDeleteResult(), new DeleteResultFunction(this));
    }

    public LiveData<List<DuplicateGroup>> getGroups() {
        return Transformations.map(this.repository.getGroupsData(), new GroupsUpdateFunction(this));
    }

    public LiveData<Integer> getSelectedPosition() {
        return this.selectedPosition;
    }

    public LiveData<int[]> getScanProgress() {
        return this.repository.getScanProgress();
    }

    public void toggleFile(int groupPos, int filePos) {
        final ArraySet<String> suggestedFiles = this.repository.getSuggestedPaths();
        final DuplicateFile file = this.repository.getGroups().get(groupPos).getFiles().get(filePos);
        // For example, with 3 selected, unchecking one file drops the count to 2 and removes its
        // path from the delete set. Checking it again restores both.
        final boolean check = !file.isSelected();
        file.setSelected(check);
        if (file.isSelected()) {
            selectedCount++;
            suggestedFiles.add(file.getPath());
        } else {
            selectedCount--;
            suggestedFiles.remove(file.getPath());
        }
        // The group state must be recomputed before the row update is emitted, so the check icon
        // matches.
        refreshGroupState(groupPos);
        hasSelection.set(selectedCount > 0);
        selectedPosition.setValue(groupPos);
    }

    public final void refreshGroupState(int position) {
        final DuplicateGroup group = this.repository.getGroups().get(position);
        final List<DuplicateFile> files = group.getFiles();
        int selectedCount = 0;
        for (DuplicateFile file : files) {
            if (file.isSelected()) {
                ++selectedCount;
            }
        }
        // The full-selection test comes first. A group with no files has 0 == 0 and becomes state
        // 2. With 3 files and 1 selected, the state is 1.
        if(selectedCount == files.size()){
            group.setState(2);
        }else if(selectedCount == 0){
            group.setState(0);
        }else{
            group.setState(1);
        }
    }

    public Boolean onDeleteResult(Boolean result) {
        applyDeleteResult(result);
        return result;
    }

    public List<DuplicateGroup> onGroupsChanged(List<DuplicateGroup> groups) {
        countSelectedFiles(groups);
        return groups;
    }

    public void initialize(Context context) {
        this.repository.initialize(context);
    }

}
