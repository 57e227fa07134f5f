/*
 * Adapter that runs each emitted group list through DuplicateViewModel.onGroupsChanged, so the
 * selection count is rebuilt before observers see the list.
 */
package app.duplicate;

import androidx.arch.core.util.Function;

import java.util.List;

public final class GroupsUpdateFunction implements Function<List<DuplicateGroup>, List<DuplicateGroup>>
{
    public final DuplicateViewModel viewModel;

    public GroupsUpdateFunction(DuplicateViewModel viewModel){
        this.viewModel = viewModel;
    }

    @Override
    public final List<DuplicateGroup> apply(List<DuplicateGroup> groups){
        return viewModel.onGroupsChanged(groups);
    }
}
