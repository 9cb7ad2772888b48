/*
 * Builds every view model through one process-wide factory that holds the application and a single
 * DemoRepository over the local data source singleton. getInstance creates the factory lazily with
 * double-checked locking. create then finds the requested class's (Application, DemoRepository)
 * constructor by reflection and calls it, so all view models share the same repository.
 */
package com.raldador.msxz.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.raldador.msxz.data.DemoRepository;
import com.raldador.msxz.data.source.local.LocalDataSourceImpl;

/**
 * Creates the view models with the application and the one DemoRepository.
 */
public class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    /**
     * volatile, so a thread that skips the lock in getInstance still sees a fully built factory.
     */
    private static volatile AppViewModelFactory INSTANCE;

    private final Application mApplication;
    private final DemoRepository mRepository;

    public static AppViewModelFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (AppViewModelFactory.class) {
                // Only the first call's application is kept; later arguments are ignored once
                // INSTANCE is set.
                if (INSTANCE == null) {
                    INSTANCE = new AppViewModelFactory(application, new DemoRepository(LocalDataSourceImpl.getInstance()));
                }
            }
        }
        return INSTANCE;
    }

    private AppViewModelFactory(Application application, DemoRepository repository) {
        mApplication = application;
        mRepository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            // A view model without a public (Application, DemoRepository) constructor, or whose
            // constructor throws, fails here as an IllegalArgumentException naming the class.
            return modelClass.getConstructor(Application.class, DemoRepository.class).newInstance(mApplication, mRepository);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName(), e);
        }
    }
}
