/*
 * Stand-in for the data-binding runtime's ObservableField (androidx.databinding:databinding-runtime,
 * which no registry here serves): a value whose listeners hear of each change.
 */
package androidx.databinding;

public class ObservableField<T> extends BaseObservableField {
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
