package app.chat.clean;

import androidx.arch.core.util.Function;

public final class BravoBexCountMapper implements Function{
	public final BravoBexViewModel viewModel;

	public BravoBexCountMapper(BravoBexViewModel viewModel){
		this.viewModel = viewModel;
	}

	/**
	 * Runs onCleanStatus for its side effect, which resets the selection on status 202, and passes
	 * the status through unchanged.
	 */
	@Override
	public final Object apply(Object value){
		final BravoBexViewModel viewModel = this.viewModel;
		final Integer result = (Integer) value;{
				viewModel.onCleanStatus(result);
				return result;
			}
	}
}
