/*
 * Bottom sheet that lists the sort options from R.array.sort_list, pre-checks the stored choice
 * and reports a different choice to its listener after closing.
 */
package app.ui.whatsapp.sort;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.junk.CheckableItem;
import app.util.SpUtils;

import com.batch.clean.jisu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序对话框
 */
public class SortDialogFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    public RecyclerView recyclerView;
    public OnSortSelectedListener listener;

    public SortDialogFragment() {
    }

    public static SortDialogFragment newInstance() {
        Bundle args = new Bundle();
        SortDialogFragment fragment = new SortDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds one unchecked item per array entry, checks the one at the stored index, and hooks the
     * adapter's callback to dismiss the sheet.
     */
    public final void setupList() {
        String[] sortList = getResources().getStringArray(R.array.sort_list);
        List<CheckableItem> models = new ArrayList<>(6);
        for (int i = 0; i < sortList.length; i++) {
            String name = sortList[i];
            models.add(new CheckableItem(name, false));
        }

        SpUtils spUtils = SpUtils.getInstance();
        // The stored index must be smaller than the array length, because get throws otherwise;
        // the default of 0 checks the first option.
        int selected = spUtils.getInt("key_sort_by_selected", 0);
        models.get(selected).setChecked(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final SortAdapter adapter = new SortAdapter(getActivity(), models);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SortAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(int pos) {
                dismiss();
                // selected holds the index stored when the sheet opened. Tapping that same row
                // only closes the sheet; for example, with 2 stored, tapping row 2 sends nothing,
                // while tapping row 4 sends 4 to the listener.
                if (pos == selected) {
                    return;
                }
                if (listener != null) {
                    listener.onSortSelected(pos);
                }
            }
        });
    }

    public void setListener(OnSortSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView is found here so setupList can use it once onViewCreated runs.
        View contentView = inflater.inflate(R.layout.fragment_dialog_sort, container, false);
        recyclerView = contentView.findViewById(R.id.rvSortBy);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    public interface OnSortSelectedListener {
        void onSortSelected(int pos);
    }
}
