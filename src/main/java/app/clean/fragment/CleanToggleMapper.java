/*
 * Passes the clean-finished flag through unchanged and hands each value to the view model's
 * onCleanFinished, so observing the mapped LiveData triggers the selection reset.
 */
package app.clean.fragment;

import androidx.arch.core.util.Function;

public final class CleanToggleMapper implements Function<Boolean, Boolean> {

    public final FileCleanViewModel viewModel;

    public CleanToggleMapper(FileCleanViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Boolean apply(Boolean input) {
        viewModel.onCleanFinished(input);
        return input;
    }
}
