/*
 * Stand-in for AndroidX data binding's runtime (androidx.databinding), which no registry serves:
 * an observable int that notifies its listeners when set to a new value.
 */
package androidx.databinding;

public class ObservableInt extends BaseObservable {

    private int mValue;

    public ObservableInt(int value) {
        mValue = value;
    }

    public ObservableInt() {
    }

    public int get() {
        return mValue;
    }

    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
