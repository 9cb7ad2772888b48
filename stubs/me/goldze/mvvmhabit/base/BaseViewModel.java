/*
 * Stand-in for the MVVM helper library me.goldze.mvvmhabit (no registry here serves it): the base
 * view model, holding its model, the subscriptions it disposes when cleared, and whether its
 * screen shows a progress dialog.
 */
package me.goldze.mvvmhabit.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseViewModel<M extends BaseModel> extends AndroidViewModel {
    protected M model;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final MutableLiveData<Boolean> dialogShown = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        this(application, null);
    }

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        this.model = model;
    }

    protected void addSubscribe(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    public void showDialog() {
        dialogShown.setValue(true);
    }

    public void dismissDialog() {
        dialogShown.setValue(false);
    }

    /**
     * True while the owning screen shows its progress dialog.
     */
    public LiveData<Boolean> getDialogShown() {
        return dialogShown;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mCompositeDisposable.clear();
    }
}
