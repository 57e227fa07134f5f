/*
 * Holds the notification rows for the organizer screen and turns database emissions and user
 * actions into UI events. submitList chooses between the empty state, a check-state refresh only,
 * a skipped emission, or a DiffUtil result computed against the current list. updateCheckState
 * derives the select-all code (0, 1 or 2) and the clean-enabled flag from the checked flags in
 * items. Check changes are written to the DAO on a background executor. onItemChecked sets
 * skipNextUpdate so that submitList ignores the next non-empty, non-shrinking emission.
 */
package app.notification.organizer;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.DiffUtil;

import app.clean.model.NotificationBean;
import app.clean.ui.NotificationDiffCallback;
import app.melvimex.SingleLiveEvent;
import app.notification.db.NotificationDao;
import app.util.Logger;
import app.common.ThreadPools;

import com.batch.clean.jisu.db.SweeperDatabase;
import com.batch.clean.jisu.ui.notify.NotifyManagerService;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotifyOrganizerViewModel extends AndroidViewModel {

    public static final String TAG = "NotifyOrganizerViewModel";

    /**
     * Cleared in onCleared when the view model is discarded.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public SingleLiveEvent<Boolean> loadingLiveData = new SingleLiveEvent<> ();
    public SingleLiveEvent<Boolean> contentVisibleLiveData = new SingleLiveEvent<> ();
    public SingleLiveEvent<Boolean> emptyLiveData = new SingleLiveEvent<> ();

    /**
     * Holds 0 for none checked, 1 for some and 2 for all, as set by updateCheckState.
     */
    public SingleLiveEvent<Integer> checkStateLiveData = new SingleLiveEvent<> ();

    public SingleLiveEvent<Integer> removedPositionLiveData = new SingleLiveEvent<> ();

    /**
     * The list that check counts, select-all and removeItem work on. It is also the old side of
     * each diff.
     */
    public List<NotificationBean> items = new ArrayList<>();

    /**
     * The latest list from submitList after cache matching. The fragment hands it to the adapter
     * after applying a diff.
     */
    public List<NotificationBean> newItems = new ArrayList<> ();
    public SingleLiveEvent<DiffUtil.DiffResult> diffLiveData = new SingleLiveEvent<> ();

    public SingleLiveEvent<Boolean> cleanEnabledLiveData = new SingleLiveEvent<> ();

    /**
     * Set to the first non-empty list and replaced only when a smaller list arrives, so it tracks
     * the smallest size seen since then.
     */
    public List<NotificationBean> lastItems;

    /**
     * A one-shot flag consumed by the next submitList call that gets past the empty and shrink
     * checks.
     */
    public boolean skipNextUpdate = false;

    /**
     * The DAO is taken from the database singleton when the view model is constructed.
     */
    public NotificationDao dao = SweeperDatabase.getInstance().getRecordDao();

    /**
     * Constructor.
     *
     * @param application The Application
     */
    public NotifyOrganizerViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposables != null) {
            disposables.clear();
        }
    }

    public void updateCheckState() {
        // With 5 items: 0 checked gives (0, false), 3 checked gives (1, true) and 5 checked gives
        // (2, true). An empty list counts 0, so it takes the first branch.
        int count = getCheckedCount();
        if (count == 0) {
            checkStateLiveData.setValue(0);
            cleanEnabledLiveData.setValue(false);
        } else if (count > 0 && count < items.size()) {
            checkStateLiveData.setValue(1);
            cleanEnabledLiveData.setValue(true);
        } else if (count == items.size()) {
            checkStateLiveData.setValue(2);
            cleanEnabledLiveData.setValue(true);
        }
    }

    /**
     * 获取存储的item
     */
    public List<NotificationBean> getItemsList() {
        return items;
    }


    public SingleLiveEvent<Boolean> getCleanEnabledLiveData() {
        return cleanEnabledLiveData;
    }

    /**
     * 更新列表
     *
     * @param items
     */
    public void submitList(@Nullable List<NotificationBean> items) {
        // Loading ends on every emission, including empty ones.
        loadingLiveData.setValue(false);
        if (items == null || items.isEmpty()) {
            // 显示空白 没有结果
            contentVisibleLiveData.setValue(false);
            emptyLiveData.setValue(true);
            return;
        }

        // The first non-empty list is only remembered and then diffed. If a later list is smaller
        // (say 5 rows, then 4), the code refreshes the check state and returns without a diff.
        if (lastItems == null) {
            lastItems = items;
        } else if (lastItems.size() > items.size()) {
            lastItems = items;
            updateCheckState();
            return;
        }


        // Drops one emission after a single check change, then rearms.
        if (skipNextUpdate) {
            skipNextUpdate = false;
            return;
        }

        // Each row is replaced in place by its matching entry from the service cache, when one
        // exists.
        for (int i = 0; i < items.size(); i++) {
            NotificationBean bean = items.get(i);
            NotificationBean cachedBean = matchItem(bean);
            items.set(i, cachedBean);
        }

        newItems = items;
        //Use DiffUtil to populate these notifications

        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new NotificationDiffCallback(this.items, items), true);
        diffLiveData.setValue(diffResult);
        contentVisibleLiveData.setValue(true);
        emptyLiveData.setValue(false);

    }

    public void toggleCheckAll() {
        // For example, with 2 of 5 checked all are unchecked; with 0 of 5 checked all are checked.
        if (getCheckedCount() == 0) {
            checkAll();
        } else {
            uncheckAll();
        }
        updateCheckState();
        // Persists the whole list on a background executor after the flags change.
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                dao.insertAll(items);
            }
        });
    }


    /**
     * 获取被选中的item的数量
     */
    public final int getCheckedCount() {
        Logger.debug(TAG, "getCheckedCount(), mData.size()=" + items.size());
        int count = 0;
        for (NotificationBean item : items) {
            // A checked value of 1 means selected; any other value counts as unchecked.
            if (item.getChecked() == 1) {//int check 1 选中
                count++;
            }
        }
        return count;
    }


    /**
     * Does nothing; removeItem queues it on the serial executor.
     */
    public final void emptyHook() {
    }

    /**
     * 选中所有条目
     */
    public final void checkAll() {
        for (NotificationBean item : items) {
            item.setChecked(1);
        }
    }

    public final void uncheckAll() {
        for (NotificationBean item : items) {
            item.setChecked(0);
        }
    }

    /**
     * 在通知缓存中查找同一通知，找到则返回缓存中的条目
     */
    public final NotificationBean matchItem(NotificationBean item) {

        List<NotificationBean> cachedItems = NotifyManagerService.getCachedNotifications();
        for (NotificationBean cachedItem : cachedItems) {
            // 刷新状态
            if (cachedItem.getNotifyId() == item.getNotifyId() && TextUtils.equals(cachedItem.getPackageName(), item.getPackageName())) {
                return cachedItem;
            }
        }
        // If no cached entry matches, the incoming item is kept as it is.
        return item;
    }

    public SingleLiveEvent<Integer> getRemovedPosition() {
        return removedPositionLiveData;
    }

    public List<NotificationBean> getNewItems() {
        // Never returns null; a null field yields a fresh empty list.
        return newItems == null ? new ArrayList<>() : newItems;
    }

    public SingleLiveEvent<Boolean> getContentVisibleLiveData() {
        return contentVisibleLiveData;
    }

    public SingleLiveEvent<Boolean> getEmptyLiveData() {
        return emptyLiveData;
    }

    public SingleLiveEvent<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }


    public SingleLiveEvent<Integer> getCheckStateLiveData() {
        return checkStateLiveData;
    }


    public SingleLiveEvent<DiffUtil.DiffResult> getDiffLiveData() {
        return diffLiveData;
    }



    /**
     * 观察数据库中的通知条目
     */
    public LiveData<List<NotificationBean>> getItemsLiveData() {
        // Each call returns the DAO's LiveData of all stored notification rows.
        return dao.observeAll();
    }

    /**
     * 更新 单个条目选中状态
     */
    public void onItemChecked(int position, NotificationBean bean) {
        // Recounts from the flags currently held in items before persisting the single bean.
        updateCheckState();

        // Set before the write is queued, so the emission caused by that write is discarded in
        // submitList.
        skipNextUpdate = true;
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                dao.insertAll(Collections.singletonList(bean));
            }
        });

    }

    /**
     * 移除单个 item
     */
    public void removeItem(int position, NotificationBean processingNotification) {
        // Without a bean, the position picks the row. With a bean, the row is found by indexOf and
        // the passed position is ignored; a bean not in the list returns without any change.
        if (processingNotification == null) {
            processingNotification = items.get(position);
        } else {
            position = items.indexOf(processingNotification);
            if (position == -1) return;
        }
        items.remove(position);
        // Emitted after the removal so the fragment's adapter animates that index.
        removedPositionLiveData.setValue(position);
        if (items.isEmpty()) {
            // Once the last row is removed, submitList switches the screen to the empty state.
            submitList(items);
        }

        ThreadPools.getSerialExecutor().execute(
                () -> emptyHook()
        );
    }

}
