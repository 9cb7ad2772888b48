/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, which no
 * registry here serves): the common part of ObservableField and ObservableInt, which keeps their
 * listeners and tells them of each change.
 */
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

abstract class BaseObservableField implements Observable {
    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    void notifyChange() {
        for (OnPropertyChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onPropertyChanged(this, 0);
        }
    }
}
