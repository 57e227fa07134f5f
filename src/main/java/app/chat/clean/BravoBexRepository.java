/*
 * Runs one junk scan and its cleanup, and exposes the results as LiveData for a view model to
 * observe. startScan installs a listener on JunkCleaner. Found entries of type 0 add to totalSize
 * and to the paths to clean, while every other type is published through itemData and filed by
 * addItem into per-type lists of age groups that getOrCreateGroup builds. cleanFiles passes the
 * collected paths to the scanner and counts totalSize down as files go. cleanPaths passes a
 * caller's set and reports only its start and end through cleanProgressData. release stops the
 * scanner and nulls the collections, so it belongs at the end.
 */
package app.chat.clean;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.cache.clean.CleanCallback;
import app.cache.clean.CleanProgressListener;
import app.cache.clean.JunkCleaner;
import app.cache.clean.JunkProfile;
import app.clean.boost.BravoBexStats;
import app.cleanup.model.ChildItem;
import app.cleanup.model.GroupItem;
import app.melvimex.AppContextHolder;
import app.util.Logger;

import com.android.common.wechat4c.ErrnoException;
import com.batch.clean.jisu.R;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BravoBexRepository{

	/**
	 * Carries totalSize after each change: it grows while the scan finds type 0 entries and
	 * shrinks while cleanFiles reports cleaned files.
	 */
	public MutableLiveData<Long> sizeData;
	public MutableLiveData<String> pathData;
	/**
	 * Set for every found entry whose type is not 0, just before addItem files that entry into its
	 * type's groups.
	 */
	public MutableLiveData<JunkProfile> itemData;
	public MutableLiveData<Boolean> scanCompleteData;
	public MutableLiveData<Boolean> cleanCompleteData;
	/**
	 * Only two values are ever set here: 201 when cleanPaths starts and 202 when its clean
	 * completes.
	 */
	public MutableLiveData<Integer> cleanProgressData;
	public MutableLiveData<Boolean> noResultData;

	public JunkCleaner scanner;
	//选中的路径
	public Set<String> selectedPaths;
	//每种类型的item集合
	public Map<Integer, List<MultiItemEntity>> itemsByType;

	/**
	 * Type of the last found entry. It is -1 before anything is found and goes back to -1 once the
	 * scan completes.
	 */
	public int currentType = -1;
	//所有的分组集合，以区分是否有同名group产生
	public Map<String, GroupItem> groupsByKey;
	/**
	 * Sum of the type 0 entry sizes. cleanFiles subtracts each cleaned file from it, while
	 * scannedSize only ever grows, so after cleaning the two differ by the amount removed.
	 */
	public long totalSize;
	public long scannedSize;


	/**
	 * Every LiveData starts without a value. Observers see nothing until the scan or a clean sets
	 * one, and the null check on noResultData depends on this.
	 */
	public BravoBexRepository(){
		scanner = JunkCleaner.getInstance();
		sizeData = new MutableLiveData<>();
		pathData = new MutableLiveData<>();
		itemData = new MutableLiveData<>();
		scanCompleteData = new MutableLiveData<>();
		cleanCompleteData = new MutableLiveData<>();
		cleanProgressData = new MutableLiveData<>();
		noResultData = new MutableLiveData<>();
		selectedPaths = new ArraySet<>();
		itemsByType = new ArrayMap<>();
		groupsByKey = new ArrayMap<>();
	}

	public LiveData<Boolean> getNoResultData(){
		return noResultData;
	}

	public LiveData<Long> getSizeData(){
		return sizeData;
	}

	public LiveData<JunkProfile> getItemData(){
		return itemData;
	}

	public LiveData<String> getPathData(){
		return pathData;
	}

	public LiveData<Boolean> getScanCompleteData(){
		return scanCompleteData;
	}

	public LiveData<Boolean> getCleanCompleteData(){
		return cleanCompleteData;
	}

	public LiveData<Integer> getCleanProgressData(){
		return cleanProgressData;
	}


	/**
	 * Stops the scanner and empties the collections, then nulls selectedPaths and groupsByKey. The
	 * scan callbacks, the clean callbacks and addItem all use those fields.
	 */
	public void release(){
		scanner.stop();
		itemsByType.clear();
		selectedPaths.clear();
		groupsByKey.clear();
		selectedPaths = null;
		groupsByKey = null;
	}

	public void startScan(){
		// Only registers the listener. The setValue calls in these callbacks require them to be
		// delivered on the main thread.
		scanner.setListener(new CleanProgressListener(){
				@Override
				public void onFound(JunkProfile junk){
					pathData.setValue(junk.getFileName());
					currentType = junk.getType();
					// Type 0 entries feed the size total and become the paths that cleanFiles
					// later cleans. Every other type goes to the per-type group lists instead.
					if(junk.getType() == 0){
						//扫描结果
						totalSize += junk.getCacheSize();
						scannedSize += junk.getCacheSize();
						sizeData.setValue(totalSize);
						selectedPaths.add(junk.getFilePath());
					}else{
						//扫描内容
						itemData.setValue(junk);
						addItem(junk);
					}
				}

				@Override
				public void onProgress(int status){
					Logger.log("onScanFinishType type = " + status);
					if(status == 0){
						// Set only while it has no value, so repeated status 0 reports give a
						// single emission. sizeData gets an explicit 0 so that an empty scan still
						// shows a size.
						if(noResultData.getValue() == null)noResultData.setValue(true);
						if(totalSize == 0)sizeData.setValue(0L);
					}
				}

				@Override
				public void onComplete(){
					Logger.log("BravoBexRepository", "onScanComplete");
					currentType = -1;
					scanCompleteData.setValue(true);
				}

				@Override
				public void onError(ErrnoException e){
					e.printStackTrace();
				}
			});
	}

	public void cleanFiles(long progressStep){
		// Records totalSize before cleaning starts, while it still holds the full scanned amount.
		BravoBexStats.getInstance().recordCleanSize(totalSize);
		scanner.cleanFilesDelayed(selectedPaths, progressStep, new CleanCallback(){
				@Override
				public void onError(ErrnoException e){
					e.printStackTrace();
				}

				@Override
				public void onProgress(long fileSize){
					// Each cleaned file lowers the shown total. For example, 2000 B with a 1500 B
					// file cleaned leaves 500 B.
					totalSize -= fileSize;
					sizeData.setValue(totalSize);
				}

				@Override
				public void onComplete(){
					Logger.log("BravoBexRepository", "onCleanComplete");
					cleanCompleteData.setValue(true);
					// Cleared on completion, so a later cleanFiles call receives an empty set, and
					// getProgressStep then returns 0.
					selectedPaths.clear();
				}
			});
	}

	public void cleanPaths(Set<String> paths){
		cleanProgressData.setValue(201);
		scanner.cleanFiles(paths, new CleanCallback(){
				@Override
				public void onError(ErrnoException e){
					e.printStackTrace();
				}
				@Override
				public void onProgress(long fileSize){
					Logger.log("BravoBexRepository", "onCleaning fileSize = " + fileSize);
				}
				@Override
				public void onComplete(){
					Logger.log("BravoBexRepository", "onCleanComplete");
					cleanProgressData.setValue(202);
				}
			});
	}

	public final void addItem(@NonNull JunkProfile junk){
		List<MultiItemEntity> items = itemsByType.get(junk.getType());
		if(items == null){
			items = new ArrayList<>();
			itemsByType.put(junk.getType(), items);
		}
		long now = System.currentTimeMillis();
		// createTime is subtracted from currentTimeMillis, so it must be in milliseconds. A file
		// made 10 days ago gives 864000 s: that is above 604800 (7 days) but within 2592000 (30
		// days), so it lands in seven_ago.
		long ageSeconds = (now - junk.getCreateTime()) / 1000;
		//一周内
		if(ageSeconds <= 604800){
			//add items
			GroupItem groupItem = getOrCreateGroup(items, junk.getType() + "seven_in", 1, "seven_in", AppContextHolder.getContext().getString(R.string.chat_clean_detail_time_seven_in));
			// The group key joins type and bucket, for example 3seven_in for type 3. This gives
			// each type its own three entries in the shared groupsByKey map.
			groupItem.addSubItem(new ChildItem(junk.getType(), junk.getFilePath(), junk.getCacheSize(), junk.getFileName(), "seven_in"));
			//一周外

		}else if(ageSeconds <= 2592000){
			//add items
			GroupItem groupItem = getOrCreateGroup(items, junk.getType() + "seven_ago", 2, "seven_ago", AppContextHolder.getContext().getString(R.string.chat_clean_detail_time_seven_ago));
			groupItem.addSubItem(new ChildItem(junk.getType(), junk.getFilePath(), junk.getCacheSize(), junk.getFileName(), "seven_ago"));
			//一月外

		}else{
			//add items
			GroupItem groupItem = getOrCreateGroup(items, junk.getType() + "month_ago", 3, "month_ago", AppContextHolder.getContext().getString(R.string.chat_clean_detail_time_month_ago));
			groupItem.addSubItem(new ChildItem(junk.getType(), junk.getFilePath(), junk.getCacheSize(), junk.getFileName(), "month_ago"));
		}
	}

	public Set<String> getSelectedPaths(){
		return selectedPaths;
	}

	/**
	 * Looks the key up across all types. A new group is appended and the list is re-sorted by
	 * kind, so the groups keep a fixed order whatever age the first file had. An existing group is
	 * returned without touching list.
	 */
	public final GroupItem getOrCreateGroup(List<MultiItemEntity> list, String groupKey, int position, String group, String title){
		GroupItem groupItem = groupsByKey.get(groupKey);
		if(groupItem == null){
			groupItem = new GroupItem(position, group, title);
			groupsByKey.put(groupKey, groupItem);
			list.add(groupItem);
			Collections.sort(list, new Comparator<MultiItemEntity>(){
					@Override
					public int compare(MultiItemEntity a, MultiItemEntity b){
						return ((GroupItem)a).kind - ((GroupItem)b).kind;
					}
				});
		}
		return groupItem;
	}


	/**
	 * Boxes the primitive field, so the result is never null.
	 */
	public Long getScannedSize(){
		return scannedSize;
	}

	public Long getTotalSize(){
		return totalSize;
	}

	public int getCurrentType(){
		return currentType;
	}
	public List<MultiItemEntity> getItems(int type){
		return itemsByType.get(type);
	}
}
