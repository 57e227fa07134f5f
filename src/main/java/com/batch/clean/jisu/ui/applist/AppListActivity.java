/*
 * Lists installed apps that lack FLAG_SYSTEM, leaving out this app itself, and shows each app's
 * storage size in a sortable list. Once usage access is granted, loadInstalledApps builds and
 * sorts the AppInfo list on an io thread, then binds it on the main thread and calls loadAppSizes.
 * On API 26 and up, sizes come from AppStorageUtil as a stream; below that, a reflected
 * getPackageSizeInfo call answers through callbacks that post to the handler. Both paths end in
 * applyAppSize, which either resorts the list (size sorts) or redraws one row. A package-removed
 * receiver, registered in onCreate and unregistered in onDestroy, drops uninstalled apps.
 */
package com.batch.clean.jisu.ui.applist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppListAdapter;
import app.ui.whatsapp.sort.SortDialogFragment;
import app.util.Logger;
import app.util.SpUtils;
import app.melvimex.InitialUtil;
import app.melvimex.AppContextHolder;
import app.melvimex.AppStorageUtil;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.bean.AppInfo;
import com.batch.clean.jisu.ui.ComUseageActivity;
import com.batch.clean.jisu.util.WeakHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class AppListActivity extends ComUseageActivity {

    /**
     * Main-thread list that the sort methods, applyAppSize and removeAppByPackage change in place;
     * setupRecyclerView hands it to the adapter when the adapter is first created.
     */
    public List<AppInfo> appInfos = new ArrayList<>();
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public LinearLayout adRootLayout;
    /**
     * Reports the chosen sort index through the listener set in initViews; sortListByType gives
     * indexes 0 to 5 a meaning.
     */
    public SortDialogFragment sortDialog = SortDialogFragment.newInstance();
    /**
     * Holds the list-load and size-load subscriptions so onDestroy can dispose them and stop late
     * callbacks.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Looked up only below API 26, in the list-load callback; while it is null the old-API size
     * loop logs and skips every app.
     */
    public Method packageSizeInfoMethod = null;
    public AppListAdapter adapter;
    public String logTag = "AppManagerActivity";
    /**
     * Current sort index; 4 and 5 are size orders, which make updateItemSize resort the whole list
     * each time a size arrives.
     */
    public int sortType = 0;
    /**
     * Brings old-API stats results onto the main thread: what 0 carries an AppInfo into
     * applyAppSize, and any other what is left unhandled by returning false.
     */
    public WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                AppInfo info = (AppInfo) msg.obj;

                applyAppSize(info);

                return true;
            }

            return false;
        }
    });

    /**
     * Puts the caller's label in the "source" extra.
     */
    public static void start(Context context, String source) {
        Intent intent = new Intent(context, AppListActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void clearAdViews() {
        super.clearAdViews();
        adRootLayout.removeAllViews();
    }

    @Override
    public void onUsageAccessGranted() {
        loadInstalledApps();
        loadAd("banner_app", adRootLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before usage access is requested, because the grant path shows
        // progressBar and loads an ad into adRootLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        registerPackageReceiver();
        initViews();
        requestUsageAccess(R.string.permission_guide_app_manager);
    }

    public final void initViews() {
        this.adRootLayout  = this.findViewById(R.id.llAdRoot);
        this.progressBar = this.findViewById(R.id.pb);
        this.recyclerView = this.findViewById(R.id.rvAppList);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        // The divider drawable is taken from the application context's resources, not this
        // activity's.
        dividerDecoration.setDrawable(AppContextHolder.getContext().getResources().getDrawable(R.drawable.app_list_divider_shape));
        this.recyclerView.addItemDecoration(dividerDecoration);

        sortDialog.setListener(new SortDialogFragment.OnSortSelectedListener() {
            @Override
            public void onSortSelected(int which) {
                // loadInstalledApps overwrites this value with the saved key when it runs, so a
                // choice made here lasts only until the next load.
                sortType = which;
                sortAppList(sortType);
                // Before the list has loaded there is no adapter to redraw.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.app_sort, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Receiver and subscriptions are released before super so no broadcast or Rx callback
        // reaches the list after destroy.
        if (packageRemovedReceiver != null) {
            unregisterReceiver(packageRemovedReceiver);
        }

        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.sorttype:
                // Only the sort item is handled here; all other items go to the superclass.
                sortDialog.show(this.getSupportFragmentManager(), "");
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Runs the package scan off the main thread; progressBar stays visible until the main-thread
     * consumer receives the finished, sorted list.
     */
    public final void loadInstalledApps() {
        progressBar.setVisibility(View.VISIBLE);
        io.reactivex.disposables.Disposable disposable = Observable.fromCallable(new Callable<List<AppInfo>>() {
            @Override
            public List<AppInfo> call() {
                List<AppInfo> infos = new ArrayList<>();
                PackageManager pm = getPackageManager();
                List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
                for (PackageInfo info : packageInfos) {
                    // Only packages without FLAG_SYSTEM are kept, so every entry built here has
                    // userApp set to true.
                    if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        AppInfo appInfo = createAppInfo(info, pm);
                        if (TextUtils.equals(AppListActivity.this.getPackageName(), appInfo.getPackname())) {
                            continue;
                        }
                        infos.add(appInfo);
                    }
                }

                // The list is ordered by the saved choice, with 0 (name initial, ascending) as the
                // default when nothing is stored.
                sortType = SpUtils.getInstance().getInt("key_sort_by_selected", 0);
                sortListByType(infos, sortType);
                return infos;
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<AppInfo>>() {
                    @Override
                    public void accept(List<AppInfo> infos) throws Exception {
                        progressBar.setVisibility(View.INVISIBLE);
                        appInfos = infos;
                        setupRecyclerView();

                        // The method handle must be set before loadAppSizes runs, since its worker
                        // reads packageSizeInfoMethod; a lookup failure leaves it null.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            Class<?> pmClass = getPackageManager().getClass();
                            try {
                                packageSizeInfoMethod = pmClass.getMethod("getPackageSizeInfo",
                                        String.class, IPackageStatsObserver.class);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            }
                        }
                        loadAppSizes();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Removes only the first entry whose package matches and stops; an unknown package leaves the
     * list and the adapter untouched.
     */
    public final void removeAppByPackage(String pkgName) {
        for (int i = 0; i < appInfos.size(); i++) {
            if (pkgName.equals(appInfos.get(i).getPackname())) {
                appInfos.remove(i);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                break;
            }
        }
    }

    /**
     * Finds the entry by package name, so a size result still lands correctly after the list was
     * resorted; if the app was removed meanwhile, nothing happens. The index found here is what
     * updateItemSize redraws.
     */
    public final void applyAppSize(AppInfo info) {
        for (int i = 0; i < appInfos.size(); i++) {
            if (TextUtils.equals(appInfos.get(i).getPackname(), info.getPackname())) {
                appInfos.get(i).setPkgSize(info.getPkgSize());
                updateItemSize(i, info.getPkgSize());

                return;
            }
        }
    }

    /**
     * Copies icon, label, uid, version and update time from the PackageInfo; cacheDir receives the
     * app's dataDir, which loadAppSizes later passes to AppStorageUtil.
     */
    public final AppInfo createAppInfo(PackageInfo info, PackageManager pm) {
        AppInfo appInfo = new AppInfo();
        Drawable icon = info.applicationInfo.loadIcon(pm);
        appInfo.setCacheDir(info.applicationInfo.dataDir);
        appInfo.setAppIcon(icon);
        int flags = info.applicationInfo.flags;
        int uid = info.applicationInfo.uid;
        appInfo.setUid(uid);
        if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            appInfo.setUserApp(false);
        } else {
            appInfo.setUserApp(true);
        }
        // inRom is true unless FLAG_EXTERNAL_STORAGE is set, meaning the app is installed on
        // external storage.
        if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
            appInfo.setInRom(false);
        } else {
            appInfo.setInRom(true);
        }

        appInfo.setAppName(info.applicationInfo.loadLabel(pm).toString());

        String packageName = info.packageName;
        appInfo.setPackname(packageName);
        appInfo.setVersion(info.versionName);
        appInfo.setLastUpdateTime(info.lastUpdateTime);

        return appInfo;
    }

    public final void loadAppSizes() {
        // The worker walks its own copy: the main thread may sort or shorten appInfos meanwhile.
        final List<AppInfo> apps = new ArrayList<>(appInfos);
        // Emits one AppInfo per computed size and completes; subscribeOn puts the loop on an io
        // thread and observeOn sends each result to applyAppSize on the main thread.
        Observable.create(new ObservableOnSubscribe<AppInfo>() {
            @Override
            public void subscribe(ObservableEmitter<AppInfo> emitter) throws Exception {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // API 26 and up: each size is computed synchronously and emitted at once, so
                    // onNext calls arrive in list order.
                    for (AppInfo info : apps) {
                        long size = AppStorageUtil.getAppStorageSize(
                                AppListActivity.this,
                                new File(info.getCacheDir()),
                                info.getPackname());

                        info.setPkgSize(size);
                        emitter.onNext(info);
                    }
                } else {
                    // Below API 26: invoke returns before the stats exist, so onComplete fires
                    // before any size; results arrive later in the stub callback and go through
                    // the handler instead of the emitter.
                    for (final AppInfo appInfo : apps) {
                        if (packageSizeInfoMethod != null) {
                            packageSizeInfoMethod.invoke(getPackageManager(),
                                    appInfo.getPackname(),
                                    new IPackageStatsObserver.Stub() {

                                        @Override
                                        public void onGetStatsCompleted(PackageStats pStats,
                                                                        boolean succeeded)
                                                throws RemoteException {

                                            // Total is cache plus code plus data; for example, 2
                                            // MB of cache, 10 MB of code and 3 MB of data give 15
                                            // MB.
                                            appInfo.setPkgSize(pStats.cacheSize
                                                    + pStats.codeSize + pStats.dataSize);

                                            Message msg = new Message();
                                            msg.what = 0;
                                            msg.obj = appInfo;
                                            // The 100 ms delay posts the result to the main
                                            // thread, where handleMessage's what 0 branch passes
                                            // it to applyAppSize.
                                            handler.sendMessageDelayed(msg, 100);

                                        }
                                    });
                        } else {
                            Logger.log("mGetPackageSizeInfoMethod is null");
                        }
                    }
                }
                emitter.onComplete();
            }
        })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onTerminateDetach()
                .subscribe(new Observer<AppInfo>() {
                    @Override
                    public void onNext(AppInfo appInfo) {
                        applyAppSize(appInfo);
                    }

                    @Override
                    public void onComplete() {
                        Logger.logTagged(logTag, "onComplete()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logTagged(logTag, "onError=" + e.getMessage());
                    }

                    @Override
                    public void onSubscribe(final io.reactivex.disposables.Disposable d) {
                        // Registering the subscription lets onDestroy cancel the size loop part
                        // way through.
                        disposables.add(d);
                    }
                });

    }

    /**
     * The adapter is built once; later calls attach the same adapter again with a new item
     * animator.
     */
    public final void setupRecyclerView() {
        if (adapter == null) {
            adapter = new AppListAdapter(this, appInfos);
        }

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * For size orders (4 and 5), every arriving size resorts the whole list and redraws all rows,
     * so index is not used. For other orders, only the row at index is updated, and only if a
     * holder is bound there; an off-screen row is skipped.
     */
    public final void updateItemSize(final int index, long pkgSize) {
        if (sortType == 4) {
            // Largest first: sizes 5, 20 and 10 MB end up in the order 20, 10, 5.
            Collections.sort(appInfos, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo lFile, AppInfo rFile) {
                    if (lFile.getPkgSize() > rFile.getPkgSize()) {
                        return -1;
                    } else if (lFile.getPkgSize() == rFile.getPkgSize()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
            adapter.notifyDataSetChanged();
        } else if (sortType == 5) {
            // Smallest first: sizes 5, 20 and 10 MB end up in the order 5, 10, 20.
            Collections.sort(appInfos, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo lFile, AppInfo rFile) {
                    if (lFile.getPkgSize() > rFile.getPkgSize()) {
                        return 1;
                    } else if (lFile.getPkgSize() == rFile.getPkgSize()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            adapter.notifyDataSetChanged();
        } else {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
            if (holder == null) {
                return;
            }

            if (holder instanceof AppListAdapter.AppViewHolder) {
                ((AppListAdapter.AppViewHolder) holder).showSize(pkgSize);
            }
        }
    }

    /**
     * Removes an uninstalled app from the list; a null context, intent or data URI is ignored.
     */
    public BroadcastReceiver packageRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                if (intent.getData() == null) {
                    return;
                }
                // For a data URI such as "package:com.example.app", the scheme-specific part is
                // the bare package name "com.example.app".
                String pkgName = intent.getData().getSchemeSpecificPart();
                removeAppByPackage(pkgName);// 卸载成功
            }
        }
    };

    /**
     * Package broadcasts carry a package: URI, so without the data scheme the filter would not
     * match ACTION_PACKAGE_REMOVED.
     */
    public final void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");

        registerReceiver(packageRemovedReceiver, intentFilter);
    }

    /**
     * Sorts the shared list in place; the caller must tell the adapter to redraw.
     */
    public final void sortAppList(int type) {
        sortListByType(appInfos, type);
    }

    /**
     * 0 and 1 sort by the name initial from InitialUtil, ascending and descending; 2 and 3 put the
     * newest and the oldest update first; 4 and 5 put the largest and the smallest size first. Any
     * other type returns 0 for every pair, so the stable Collections.sort leaves the order
     * unchanged.
     */
    public final void sortListByType(List<AppInfo> appInfos, final int type) {
        Collections.sort(appInfos, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo lFile, AppInfo rFile) {
                if (type == 0) {
                    // Only initials are compared, so two apps with the same initial keep their
                    // earlier relative order.
                    String lInitial = InitialUtil.getInitial(lFile.getAppName());
                    String rInitial = InitialUtil.getInitial(rFile.getAppName());
                    return lInitial.compareTo(rInitial);
                } else if (type == 1) {
                    String lInitial = InitialUtil.getInitial(lFile.getAppName());
                    String rInitial = InitialUtil.getInitial(rFile.getAppName());
                    return rInitial.compareTo(lInitial);
                } else if (type == 2) {
                    if (lFile.getLastUpdateTime() > rFile.getLastUpdateTime()) {
                        return -1;
                    } else if (lFile.getLastUpdateTime() == rFile.getLastUpdateTime()) {
                        return 0;
                    } else {
                        return 1;
                    }
                } else if (type == 3) {
                    if (lFile.getLastUpdateTime() > rFile.getLastUpdateTime()) {
                        return 1;
                    } else if (lFile.getLastUpdateTime() == rFile.getLastUpdateTime()) {
                        return 0;
                    } else {
                        return -1;
                    }
                } else if (type == 4) {
                    if (lFile.getPkgSize() > rFile.getPkgSize()) {
                        return -1;
                    } else if (lFile.getPkgSize() == rFile.getPkgSize()) {
                        return 0;
                    } else {
                        return 1;
                    }
                } else if (type == 5) {
                    if (lFile.getPkgSize() > rFile.getPkgSize()) {
                        return 1;
                    } else if (lFile.getPkgSize() == rFile.getPkgSize()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
                return 0;
            }
        });
    }

    @Override
    public String getPageName() {
        // Fixed page identifier this screen reports to the base activity.
        return "page_appmanager";
    }
}
