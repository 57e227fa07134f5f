/*
 * A base fragment that, when attached, keeps the host as activity and as message callback if the
 * host is of those types. It then creates the view model once through the subclass's
 * createViewModel. Subclasses use viewModel, activity and callback in their later lifecycle
 * methods.
 */
package app.bravobex.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

public abstract class BaseViewModelFragment<T extends ViewModel> extends Fragment {

    public T viewModel;
    public AppCompatActivity activity;
    public MessageListener callback;

    public interface MessageListener {
        void showMessage(@StringRes int message);
    }

    public abstract T createViewModel();

    /**
     * Does nothing when the host does not implement MessageListener.
     */
    public void showToast(@StringRes int messageId) {
        if (callback != null) {
            callback.showMessage(messageId);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }

        if (context instanceof MessageListener) {
            callback = (MessageListener) context;
        }

        // Runs after activity is set above, so createViewModel can use it. It runs once per
        // fragment instance, even across reattachment.
        if (viewModel == null) {
            viewModel = createViewModel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (activity != null) {
            activity = null;
        }
    }
}
