/*
 * Shows the fragment_clean_no_permission layout and reports its page name, with no logic of its
 * own. newInstance attaches an empty argument Bundle, so getArguments returns a non-null Bundle
 * for any instance created through it.
 */
package app.clean.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.batch.clean.jisu.R;

public class CleanNoPermissionFragment extends BaseFragment {
    public static CleanNoPermissionFragment newInstance() {
        Bundle arguments = new Bundle();
        CleanNoPermissionFragment fragment = new CleanNoPermissionFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clean_no_permission, container, false);
    }

    @Override
    public String getPageName() {
        return "CleanNoPermissionFragment";
    }
}
