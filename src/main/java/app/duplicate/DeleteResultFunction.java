/*
 * Adapter that lets Transformations.map pass each delete result through
 * DuplicateViewModel.onDeleteResult, which resets selection on success.
 */
package app.duplicate;

import androidx.arch.core.util.Function;

public final class DeleteResultFunction implements Function<Boolean, Boolean>
{
    public final DuplicateViewModel viewModel;

    public DeleteResultFunction(DuplicateViewModel viewModel){
        this.viewModel = viewModel;
    }

    @Override
    public final Boolean apply(Boolean result){
        return viewModel.onDeleteResult(result);
    }
}
