/*
 * Thin view model for the add screen that forwards to the repository: addOption passes the new
 * option together with position 0, and saveOptions asks the repository to persist.
 */
package com.raldador.msxz.ui.tabmain.activity;

import android.app.Application;

import androidx.annotation.NonNull;

import com.raldador.msxz.data.DemoRepository;
import com.raldador.msxz.entity.Decisions;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class AddOptionActivityViewModel extends BaseViewModel<DemoRepository> {
    public AddOptionActivityViewModel(@NonNull Application application, DemoRepository repository) {
        super(application, repository);
    }

    public void addOption(Decisions.OptionsBean option)
    {
        // The index is fixed at 0; where that places the option depends on the repository's
        // addOption.
        model.addOption(0, option);
    }
    public void saveOptions()
    {
        model.saveOptions();
    }
}
