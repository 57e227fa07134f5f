/*
 * Forwards each clean status to the view model's onCleanStatus, then returns that same status
 * unchanged, so mapping through it only adds that call.
 */
package app.chat.clean;

import androidx.arch.core.util.Function;

public final class BravoBexCleanStatusMapper implements Function<Integer, Integer>{
	public final BravoBexViewModel viewModel;

	public BravoBexCleanStatusMapper(BravoBexViewModel viewModel){
		this.viewModel = viewModel;
	}

	@Override
	public final Integer apply(Integer status){
		viewModel.onCleanStatus(status);
		return status;
	}
}
