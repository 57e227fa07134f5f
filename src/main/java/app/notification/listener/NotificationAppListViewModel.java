/*
 * Builds the list of user apps for which notifications are listened to, and keeps the chosen
 * package names in a persisted string set. loadApps collects installed non-system apps on the io
 * scheduler and marks each as selected from that set. On the first load, it selects every
 * non-social app and saves that default. The list is sorted with selected apps first and delivered
 * on the main thread through appListLiveData, while loadingLiveData marks the start and end of the
 * load. toggleAppListener updates only the persisted set for one item.
 */
package app.notification.listener;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.melvimex.AppContextHolder;
import app.melvimex.InitialUtil;
import app.melvimex.PackageLists;
import app.melvimex.SingleLiveEvent;
import app.junk.CategoryItem;
import app.util.PackageUtils;
import app.util.SpUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class NotificationAppListViewModel extends AndroidViewModel {
    /**
     * Holds the load subscription so that onCleared can dispose it.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public SingleLiveEvent<List<CategoryItem>> appListLiveData = new SingleLiveEvent<>();
    /**
     * This is the same list object posted to appListLiveData, and each successful load clears and
     * refills it in place.
     */
    public List<CategoryItem> appList = new ArrayList<>();
    public SingleLiveEvent<Boolean> loadingLiveData = new SingleLiveEvent<>();

    public NotificationAppListViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (disposables != null) {
            disposables.clear();
        }
    }

    public List<CategoryItem> getAppList() {
        return appList;
    }

    public SingleLiveEvent<List<CategoryItem>> getAppListLiveData() {
        return appListLiveData;
    }

    public SingleLiveEvent<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public void loadApps() {
        // Loading is set on the calling thread, while the callable below runs on the io scheduler.
        loadingLiveData.setValue(true);
        disposables.add(Observable.fromCallable(new Callable<List<CategoryItem>>() {
            @Override
            public List<CategoryItem> call() throws Exception {
                // get all installed packages on this phone
                List<PackageInfo> packages = AppContextHolder.getContext()
                        .getPackageManager().getInstalledPackages(0);

                // construct CategoryItem and assign to categoryItemList iteratively
                List<CategoryItem> categoryItemList = new ArrayList<>();
                for (PackageInfo pInfo : packages) {
                    // skip system app
                    boolean isSystem = (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    if (isSystem) {
                        continue;
                    }

                    // The app's own package and the dialer and SMS packages are left out as well.
                    String pkgName = pInfo.packageName;
                    if (TextUtils.equals(pkgName, PackageUtils.getPackageName())) {
                        continue;
                    }

                    if (PackageLists.getDialerAndSmsPackages().contains(pkgName)) {
                        continue;
                    }

                    // The subtitle holds the package name, which is the key checked against the
                    // persisted set and the social package list.
                    CategoryItem item = new CategoryItem();
                    item.setSubtitle(pkgName);
                    item.setIcon(PackageUtils.getAppIcon(pkgName));
                    item.setTitle(PackageUtils.getAppLabel(pkgName));
                    categoryItemList.add(item);
                }

                // read persisted preference
                boolean isAppListInitialized = SpUtils.getInstance().getBoolean("key_is_notification_cleaner_listener_app_list_inited", true);
                // Works on a copy, so the changes below don't alter the set that SpUtils returned.
                Set<String> listenedApps = new HashSet<>(SpUtils.getInstance().getStringSet("key_notification_cleaner_listener_app_list", new HashSet<String>()));
                // set states of CategoryItem according to `listenedApps`
                for (CategoryItem item: categoryItemList) {
                    // The flag defaults to true, so on the first load every non-social app is
                    // selected and added to the set, while social apps start unselected. Later
                    // loads select only apps already in the set and leave the others as they are.
                    if (isAppListInitialized) {
                        if (PackageLists.getSocialAppPackages().contains(item.getSubtitle())) {
                            item.setSelected(false);
                        } else {
                            listenedApps.add(item.getSubtitle());
                            item.setSelected(true);
                        }
                    } else {
                        if (listenedApps.contains(item.getSubtitle())) {
                            item.setSelected(true);
                        }
                    }
                }
                // persist preferences, namely write default states of CategoryItem back
                SpUtils.getInstance().putBoolean("key_is_notification_cleaner_listener_app_list_inited", false);
                // The flag is cleared before this write, so the next load takes the stored-set
                // branch. On later loads, this rewrites the set unchanged.
                SpUtils.getInstance().putStringSet("key_notification_cleaner_listener_app_list", listenedApps);

                // sort by states of CategoryItem and app names, so that all
                // checked (i.e. enabled) items are at the top of the list
                Collections.sort(categoryItemList, new Comparator<CategoryItem>() {
                    @Override
                    public int compare(CategoryItem o1, CategoryItem o2) {
                        // Negating Boolean.compare puts selected items first: a selected o1
                        // against an unselected o2 gives compare 1, which becomes -1. Equal states
                        // fall back to comparing the values InitialUtil.getInitial returns for the
                        // titles.
                        int retval = -Boolean.compare(o1.isSelected(), o2.isSelected());
                        if (retval == 0) {
                            return InitialUtil.getInitial(o1.getTitle()).compareTo(InitialUtil.getInitial(o2.getTitle()));
                        } else {
                            return retval;
                        }
                    }
                });

                // Blocks the io thread for one second before the list is returned.
                SystemClock.sleep(1_000);

                return categoryItemList;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CategoryItem>>() {
                    @Override
                    public void accept(List<CategoryItem> categoryItemList) throws Exception {
                        // Runs on the main thread because of observeOn. It replaces the contents
                        // of appList in place, posts it, and then ends loading.
                        appList.clear();
                        appList.addAll(categoryItemList);
                        appListLiveData.setValue(appList);
                        loadingLiveData.setValue(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On any error, only the loading flag is cleared, and appList keeps its
                        // previous contents.
                        loadingLiveData.setValue(false);
                    }
                }));
    }

    public void toggleAppListener(CategoryItem categoryItem) {
        Set<String> listenedApps = new HashSet<>(SpUtils.getInstance().getStringSet("key_notification_cleaner_listener_app_list", new HashSet<String>()));
        // Reads the item's current selection, so the caller must already have set it to the new
        // state.
        if (categoryItem.isSelected()) {
            listenedApps.add(categoryItem.getSubtitle());
        } else {
            listenedApps.remove(categoryItem.getSubtitle());
        }
        // only persisted, the live data is not updated here
        SpUtils.getInstance().putStringSet("key_notification_cleaner_listener_app_list", listenedApps);
    }
}
