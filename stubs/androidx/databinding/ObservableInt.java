/*
 * Stand-in for the data-binding runtime's ObservableInt (androidx.databinding:databinding-runtime,
 * which no registry here serves): an int whose listeners hear of each change.
 */
package androidx.databinding;

public class ObservableInt extends BaseObservableField {
    private int mValue;

    public ObservableInt(int value) {
        mValue = value;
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
