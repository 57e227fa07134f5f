/*
 * Shows and removes a dialog fragment that inflates fragment_delete_dialog. Both actions use the
 * same TAG, so dismissDialog can find what showDialog added.
 */
package app.clean.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.batch.clean.jisu.R;

public class DeleteDialogFragment extends DialogFragment {

    public static final String TAG = DeleteDialogFragment.class.getSimpleName();

    /**
     * Each call adds a new instance under TAG; show commits the transaction itself.
     */
    public static void showDialog(FragmentManager manager) {
        DeleteDialogFragment dialogFragment = new DeleteDialogFragment();
        dialogFragment.show(manager, TAG);
    }

    /**
     * Looks the dialog up by TAG and does nothing when none is found. The removal uses commit, so
     * it is applied asynchronously and, like any commit, throws once the manager's state has been
     * saved.
     */
    public static void dismissDialog(FragmentManager theFragmentManager) {
        Fragment previous = theFragmentManager.findFragmentByTag(TAG);
        if (previous == null) {
            return;
        }
        theFragmentManager.beginTransaction().remove(previous).commit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_delete_dialog, container, false);
    }

}
