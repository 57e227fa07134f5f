/*
 * Backs the cleanup screen: it turns the repository's LiveData into data-binding fields and keeps
 * the user's selection counts. observeData installs the scan listener once per view model and
 * builds typeList, which holds one summary entry per found type. The selection methods flip the
 * selected flags on the repository's group and child items and move selectedCount and selectedSize
 * in step. startClean hands every type 0 path the scan collected to cleanFiles. removeSelected
 * collects the checked children of one type, drops them from the lists and passes their titles to
 * cleanPaths. onCleanStatus resets the counters when it sees 202. onCleared releases the
 * repository.
 */
package app.chat.clean;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import app.cache.clean.JunkProfile;
import app.bravobex.adapter.BravoBexAdapter;
import app.bravobex.adapter.BravoBexAdapter.BravoBexItem;
import app.cleanup.model.ChildItem;
import app.cleanup.model.GroupItem;
import app.melvimex.AppContextHolder;
import app.common.FileSizeFormatter;

import com.batch.clean.jisu.R;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BravoBexViewModel extends AndroidViewModel{
	/**
	 * The number and the unit are kept separately and also joined; updateSizeText fills all three
	 * from a single formatSizeParts call.
	 */
	public final ObservableField<String> sizeText = new ObservableField<>("0");
	public final ObservableField<String> unitText = new ObservableField<>("B");
	public final ObservableField<String> sizeTextWithUnit = new ObservableField<>("0B");
	public final ObservableField<String> pathText = new ObservableField<>("");
	/**
	 * Turned on only inside getHasCleanable, when totalSize is above zero, and turned off by
	 * updateSizeText once the size reaches 0.
	 */
	public final ObservableBoolean hasCleanable = new ObservableBoolean(false);

	public BravoBexRepository repository;
	public MutableLiveData<String> eventData;
	/**
	 * Receives the whole typeList each time a new type appears.
	 */
	public MutableLiveData<List<BravoBexAdapter.BravoBexItem>> typesData;
	public MutableLiveData<Integer> positionData;
	public List<BravoBexAdapter.BravoBexItem> typeList;
	/**
	 * Set to 200 by setItemChecked each time a group's checked flag is changed to follow its
	 * children.
	 */
	public MutableLiveData<Integer> statusData;

	public final ObservableBoolean isEmpty = new ObservableBoolean(true);
	public final ObservableBoolean noneSelected = new ObservableBoolean(true);
	public final ObservableField<String> selectedSizeText = new ObservableField<>("0B");
	/**
	 * Counts checked groups as well as checked children, so it is not a file count. selectedSize
	 * adds only children.
	 */
	public int selectedCount = 0;
	public long selectedSize = 0;
	/**
	 * Created by the first removeSelected call and reused afterwards. reset() and each
	 * removeSelected call clear it.
	 */
	public Set<String> removedPaths;
	public boolean scanStarted = false;
	public BravoBexViewModel(@NonNull Application application){
		super(application);
		repository = new BravoBexRepository();
		eventData = new MutableLiveData<>();
		typesData = new MutableLiveData<>();
		positionData = new MutableLiveData<>();
		typeList = new ArrayList<>();
		statusData = new MutableLiveData<>();
	}
	/**
	 * Resets only for 202, the value cleanPaths sets when its clean completes. Every status is
	 * returned unchanged.
	 */
	private Integer handleCleanDone(Integer status) {
        if (status == 202) {
            reset();
        }
        return status;
    }
	/**
	 * A null size is ignored. Zero also marks the view empty and clears hasCleanable.
	 */
	private void updateSizeText(Long size) {
        if(size == null){
            return;
        }
        isEmpty.set(size == 0);
        String[] parts = FileSizeFormatter.formatSizeParts(size);
        sizeText.set(parts[0]);
        unitText.set(parts[1]);
        sizeTextWithUnit.set(parts[0] + parts[1]);

        if (size == 0) {
            hasCleanable.set(false);
        }
    }
	/**
	 * Each call returns a new mapped LiveData, and the mapping runs only while that LiveData is
	 * observed. It passes noResultData's value through unchanged and, as a side effect, sets
	 * hasCleanable when totalSize is above zero.
	 */
	public LiveData<Boolean> getHasCleanable() {
        return Transformations.map(repository.getNoResultData(), value -> {
            long totalSize = repository.getTotalSize();
            if (totalSize > 0) {
                hasCleanable.set(true);
            }
            return value;
        });
    }
	public void observeSize(LifecycleOwner owner) {
        repository.getSizeData().observe(owner, size -> {
            updateSizeText(size);
        });
    }
	public LiveData<Boolean> getCleanCompleteData(){
		return repository.getCleanCompleteData();
	}
	/**
	 * Like getHasCleanable, each call builds a new mapped LiveData over cleanProgressData.
	 */
	public LiveData<Integer> getCleanStatusData() {
        return Transformations.map(
			repository.getCleanProgressData(),
			new BravoBexCleanStatusMapper(this));
    }
	public LiveData<String> getEventData(){
		return eventData;
	}
	public LiveData<List<BravoBexAdapter.BravoBexItem>> getTypesData(){
		return typesData;
	}
	public LiveData<Integer> getPositionData(){
		return positionData;
	}
	public LiveData<Boolean> getScanCompleteData(){
		return repository.getScanCompleteData();
	}

	public LiveData<Integer> getStatusData(){
		return statusData;
	}
	/**
	 * Clears the counters and the size text but leaves every item's selected flag as it is.
	 */
	public void reset(){
		selectedCount = 0;
		selectedSize = 0;
		noneSelected.set(true);
		selectedSizeText.set("0B");
		if(removedPaths!=null)removedPaths.clear();
	}
	/**
	 * Only clears flags; selectedCount and selectedSize are left untouched. A folded group has its
	 * children cleared through getSubItems, because only open groups have their children listed in
	 * entities.
	 */
	public void unselectType(int type){
		List<MultiItemEntity> entities = getItems(type);
		if (entities == null || entities.isEmpty()) {
			return;
		}
		for(MultiItemEntity entity : entities){
			if(entity instanceof ChildItem){
				((ChildItem)entity).selected = false;
			}else if(entity instanceof GroupItem){
				GroupItem group = (GroupItem)entity;
				group.selected = false;
				if (!group.isExpanded()) {
					for(ChildItem item :group.getSubItems()){
						item.selected = false;
					}
				}
			}
		}
	}
	public void observeData(LifecycleOwner owner){
		// A recreated screen observes again: the scan, and the observer that fills the type list
		// from it, run once per view model.
		boolean firstScan = !scanStarted;
		scanStarted = true;
		if(firstScan){
			repository.startScan();
		}
		// This observer is bound to owner, so each new screen registers its own, and it ends with
		// that screen.
		repository.getPathData().observe(owner, new Observer<String>(){
				@Override
				public void onChanged(String path){
					pathText.set(path);
				}
			});
		if(!firstScan){
			return;
		}
		// Not tied to the screen, so files found while it is stopped still reach the type list.
		repository.getItemData().observeForever(new Observer<JunkProfile>(){
				@Override
				public void onChanged(JunkProfile junk) {

					// The first file of a type creates its entry at the front of typeList and
					// republishes the list. Later files grow that entry's fileSize in place and
					// set positionData to 0. For example, image files of 2 MB and then 1 MB leave
					// one entry of 3 MB.
					BravoBexItem type = findType(junk.getType());
					if (type == null) {
						type = createTypeItem(junk);
						type.fileSize +=junk.getCacheSize();
						typeList.add(0, type);
						typesData.setValue(typeList);
					}else{
						type.fileSize += junk.getCacheSize();
						positionData.setValue(0);
					}

				}
			});
	}
	/**
	 * Walks the type's flat list, and only items whose flag actually changes move the counters, so
	 * repeating a call changes nothing. Folded groups are descended into because their children
	 * are not in the list. Example: selecting a folded, unchecked group with two 1 KB children
	 * adds 3 to selectedCount and 2 KB to selectedSize.
	 */
	public void selectType(int type, boolean selected){
		List<MultiItemEntity> entities = repository.getItems(type);
		for(MultiItemEntity entity : entities){
			if(entity instanceof ChildItem){
				ChildItem item = (ChildItem)entity;
				if(item.selected != selected){
					item.selected = selected;
					updateCount(selected);
					updateSelectedSize(item.size, selected);
				}
			}else if(entity instanceof GroupItem){
				GroupItem group = (GroupItem)entity;
				if(group.selected != selected){
					group.selected = selected;
					updateCount(selected);
				}
				if (!group.isExpanded()){
					for(ChildItem item :group.getSubItems()){
						if(item.selected != selected){
							item.selected = selected;
							updateCount(selected);
							updateSelectedSize(item.size, selected);
						}
					}
				}
			}
		}
		noneSelected.set(selectedCount == 0);
		selectedSizeText.set(FileSizeFormatter.formatSize(selectedSize));
	}
	/**
	 * index points into the type's flat list, and only a ChildItem there changes the counts. The
	 * group whose title equals groupKey is then brought in line: if all 3 of its children are now
	 * checked it turns checked and selectedCount grows by one more, while any unchecked child
	 * turns a checked group off.
	 */
	public void setItemChecked(int type, String groupKey, int index, boolean selected){
		List<MultiItemEntity> items = repository.getItems(type);
		MultiItemEntity entity = items.get(index);
		if(entity instanceof ChildItem){
			ChildItem item = (ChildItem)entity;
			if(item.selected != selected){
				item.selected = selected;
				updateCount(selected);
				updateSelectedSize(item.size, selected);
			}
		}
		noneSelected.set(selectedCount == 0);
		selectedSizeText.set(FileSizeFormatter.formatSize(selectedSize));

		List<ChildItem> subItems = getSubItems(items, groupKey);

		if(subItems == null || subItems.isEmpty()){
			return;
		}
		int count = 0;
		for(ChildItem item : subItems){
			if(item.selected){
				count++;
			}
		}
		if(count == subItems.size()){
			GroupItem group = findGroup(items, groupKey);
			if(group == null || group.selected){
				return;
			}
			group.selected = true;
			updateCount(selected);
			statusData.setValue(200);
		}
		else{
			GroupItem group = findGroup(items, groupKey);
			if(group == null || !group.selected){
				return;
			}
			group.selected = false;
			updateCount(false);
			statusData.setValue(200);
		}

	}
	/**
	 * Children in the flat list are matched by detail and groups by title, both against the same
	 * groupKey. A matching folded group also sets its hidden children, and counters move only for
	 * flags that change.
	 */
	public void setGroupChecked(int type, String groupKey, boolean selected){
		List<MultiItemEntity> entities = repository.getItems(type);
		for(MultiItemEntity entity: entities){
			if(entity instanceof ChildItem){
				ChildItem item = (ChildItem)entity;
				if(item.detail.equals(groupKey)){
					if(item.selected != selected){
						item.selected = selected;
						updateCount(selected);
						updateSelectedSize(item.size, selected);
					}
				}
			}else if(entity instanceof GroupItem){
				GroupItem group = (GroupItem)entity;
				if(group.title.equals(groupKey)){
					if(group.selected != selected){
						group.selected = selected;
						updateCount(selected);
					}
					if (!group.isExpanded()){
						for(ChildItem item :group.getSubItems()){
							if(item.selected != selected){
								item.selected = selected;
								updateCount(selected);
								updateSelectedSize(item.size, selected);
							}
						}
					}
				}
			}
		}
		noneSelected.set(selectedCount == 0);
		selectedSizeText.set(FileSizeFormatter.formatSize(selectedSize));
	}

	public void postEvent(String event){
		eventData.setValue(event);
	}

	/**
	 * Called once per flag change, for groups and children alike.
	 */
	public final void updateCount(boolean selected){
		if (selected){
			selectedCount++;
		}
		else{
			selectedCount--;
		}
	}

	public final void updateSelectedSize(long size, boolean selected){
		if (selected){
			selectedSize += size;
		}
		else{
			selectedSize -= size;
		}
	}
	@Override
	public void onCleared(){
		super.onCleared();
		repository.release();
	}
	/**
	 * Cleans every type 0 path the scan collected, with a step that getProgressStep spreads over
	 * them.
	 */
	public void startClean(){
		repository.cleanFiles(getProgressStep());
	}
	/**
	 * Removes the checked children of one type, collects their titles into removedPaths and
	 * subtracts their sizes from the type's summary entry. It then passes the set to cleanPaths
	 * and sets positionData to the index of that entry.
	 */
	public void removeSelected(int type){
		if(removedPaths == null){
			removedPaths = new ArraySet<>();
		}
		removedPaths.clear();
		BravoBexItem cleanItem = findType(type);
		List<MultiItemEntity> items = repository.getItems(type);
		Iterator<MultiItemEntity> iterator = items.iterator();
		while (iterator.hasNext()){
			MultiItemEntity multiItemEntity = iterator.next();
			// Checked children are dropped from their group. Those of a folded group are cleaned
			// here; those of an open group are also listed after it and cleaned below.
			if(multiItemEntity instanceof GroupItem){
				GroupItem group = (GroupItem)multiItemEntity;
				List<ChildItem> subItems = group.getSubItems();
				Iterator<ChildItem> subItemsIterator = subItems.iterator();
				while (subItemsIterator.hasNext()){
					ChildItem childItem = subItemsIterator.next();
					if(childItem.selected){
						subItemsIterator.remove();
						if(!group.isExpanded()){
							removedPaths.add(childItem.title);
							if(cleanItem!= null)cleanItem.fileSize -= childItem.size;
						}
					}
				}
			}
			if(multiItemEntity instanceof ChildItem){
				ChildItem childItem = (ChildItem)multiItemEntity;
				if(childItem.selected){
					removedPaths.add(childItem.title);
					iterator.remove();
					if(cleanItem!= null)cleanItem.fileSize -= childItem.size;
				}
			}
		}
		// Called even when nothing was checked, in which case the set is empty.
		repository.cleanPaths(removedPaths);
		if(cleanItem == null)return;
		int index = typeList.indexOf(cleanItem);
		if(index != -1){
			positionData.setValue(index);
		}

	}
	/**
	 * Types 1 to 8 each get their own icon and strings, and any other value falls back to the
	 * image entry. Type 0 never reaches this method, because the repository does not publish type
	 * 0 through itemData.
	 */
	public final BravoBexItem createTypeItem(JunkProfile item){
		int icon;
		String title;
		String detail;
		Context context = AppContextHolder.getContext();
		switch(item.getType()){
			case 1:
				icon = R.drawable.ic_chat_image;
				title = context.getString(R.string.chat_clean_item_image);
				detail = context.getString(R.string.chat_clean_item_image_clean);
				break;
			case 2:
				icon = R.drawable.ic_chat_video;
				title = context.getString(R.string.chat_clean_item_video);
				detail = context.getString(R.string.chat_clean_item_video_clean);
				break;
			case 3:
				icon = R.drawable.ic_chat_voice;
				title = context.getString(R.string.chat_clean_item_voice);
				detail = context.getString(R.string.chat_clean_item_voice_clean);
				break;
			case 4:
				icon = R.drawable.ic_chat_emoji;
				title = context.getString(R.string.chat_clean_item_emoji);
				detail = context.getString(R.string.chat_clean_item_emoji_clean);
				break;
			case 5:
				icon = R.drawable.ic_collection;
				title = context.getString(R.string.chat_clean_item_collection);
				detail = context.getString(R.string.chat_clean_item_collection_clean);
				break;
			case 6:
				icon = R.drawable.ic_download_file;
				title = context.getString(R.string.chat_clean_item_download_file);
				detail = context.getString(R.string.chat_clean_item_download_file_clean);
				break;
			case 7:
				icon = R.drawable.ic_saved_image;
				title = context.getString(R.string.chat_clean_item_saved_image);
				detail = context.getString(R.string.chat_clean_item_saved_image_clean);
				break;
			case 8:
				icon = R.drawable.ic_saved_video;
				title = context.getString(R.string.chat_clean_item_saved_video);
				detail = context.getString(R.string.chat_clean_item_saved_video_clean);
				break;
			default:
				icon = R.drawable.ic_chat_image;
				title = context.getString(R.string.chat_clean_item_image);
				detail = context.getString(R.string.chat_clean_item_image_clean);

		}
		return new BravoBexItem(item.getType(), icon, title, detail);
	}
	/**
	 * Returns null when nothing is selected. Up to 20 paths are listed in the set's order, each
	 * numbered and followed by a newline, for example 1.a and 2.b. A single path is written bare,
	 * and more than 20 paths add ... after the twentieth.
	 */
	public String getPathsText(){
		Set<String> paths = repository.getSelectedPaths();
		if(paths.isEmpty()){
			return null;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("path:").append("\n");
		String[] array = paths.toArray(new String[0]);
		int size = Math.min(paths.size(), 20);
		for(int i = 0; i < size; i++){
			if (size == 1){
				builder.append(array[i]);
			}
			else
			{
				builder.append(i + 1).append(".").append(array[i]).append("\n");
			}
		}
		if(array.length > 20){
			builder.append("...");
		}
		return builder.toString();
	}

	/**
	 * Divides 4000 by the number of selected paths using integer division: 3 paths give 1333, 8
	 * give 500, and more than 4000 give 0. An empty set returns 0 instead of dividing by zero.
	 */
	public final long getProgressStep(){
		Set<String> paths = repository.getSelectedPaths();
		if(paths.size() <= 0){
			return 0;
		}
		return 4000 / paths.size();
	}
	/**
	 * Linear search by kind. It returns null when the type has no entry yet, and observeData uses
	 * that null to decide whether to create one.
	 */
	public final BravoBexItem findType(int type){
		if(typeList.isEmpty()){
			return null;
		}
		for(BravoBexItem item : typeList){
			if(item.kind == type){
				return item;
			}
		}
		return null;
	}
	public Long getScannedSize(){
		return repository.getScannedSize();
	}
	public Long getTotalSize(){
		return repository.getTotalSize();
	}
	public int getCurrentType(){
		return repository.getCurrentType();
	}
	//不点击展开，只获取子集
	public final List<ChildItem> getSubItems(List<MultiItemEntity> entities, String groupKey) {
		// Matches groupKey against each group's title and returns that group's child list, or null
		// when no group matches.
		for (MultiItemEntity entity : entities) {
			if (entity instanceof GroupItem) {
				GroupItem group = (GroupItem) entity;
				if (group.title.equals(groupKey)) {
					return group.getSubItems();
				}
			}
		}
		return null;
	}

	public List<MultiItemEntity> getItems(int type){
		return repository.getItems(type);
	}
	/**
	 * Uses the same title match as getSubItems but returns the group itself.
	 */
	public final GroupItem findGroup(List<MultiItemEntity> allData, String groupKey) {
        for (MultiItemEntity entity : allData) {
            if (entity instanceof GroupItem) {
                GroupItem group = (GroupItem) entity;
                if (group.title.equals(groupKey)) {
                    return group;
                }
            }
        }
        return null;
    }
	/**
	 * Only groups are checked, so a list with no groups reports true.
	 */
	public boolean isTypeAllChecked(int type){
		List<MultiItemEntity> entities = getItems( type);
        for(MultiItemEntity entity : entities){
            if(entity instanceof GroupItem){
                GroupItem group = (GroupItem)entity;
                if (!group.selected){
                    return false;
                }
            }
        }
        return true;
	}
	/**
	 * Runs handleCleanDone for its reset and returns the status unchanged.
	 */
	public Integer onCleanStatus(Integer status){
		handleCleanDone(status);
		return status;
	}
}
