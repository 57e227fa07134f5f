/*
 * Shares one list of PowerUsageItem between screens through a lazily created single instance.
 * setItems copies into that list, and getItems hands out the same list.
 */
package app.clean.ui;

import app.clean.power.model.PowerUsageItem;

import java.util.ArrayList;
import java.util.List;

public class ScanDataHolder {

  private static ScanDataHolder instance;
  private List<PowerUsageItem> items = new ArrayList<>();

  public static ScanDataHolder getInstance() {
    if (instance == null) {
      synchronized (ScanDataHolder.class) {
        if (instance == null) {
          instance = new ScanDataHolder();
        }
      }
    }

    return instance;
  }

  public List<PowerUsageItem> getItems() {
    if (items != null) {
      return items;
    }
    return new ArrayList<>();
  }

  /**
   * A null argument is ignored and keeps the previous items; otherwise the contents are replaced,
   * not the list object.
   */
  public void setItems(List<PowerUsageItem> data) {
    if(data != null) {
      this.items.clear();
      this.items.addAll(data);
    }
  }
}
