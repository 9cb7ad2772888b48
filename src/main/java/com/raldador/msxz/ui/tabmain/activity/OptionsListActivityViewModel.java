/*
 * Thin view model that forwards each option list call straight to the repository, which holds,
 * saves, selects and deletes the options.
 */
package com.raldador.msxz.ui.tabmain.activity;

import android.app.Application;

import com.raldador.msxz.data.DemoRepository;
import com.raldador.msxz.entity.Decisions;

import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class OptionsListActivityViewModel extends BaseViewModel<DemoRepository> {

    public OptionsListActivityViewModel(Application application, DemoRepository repository) {
        super(application, repository);
    }

    /**
     * Returns the repository's list; the adapter keeps only each option's question text.
     */
    public List<Decisions.OptionsBean> getOptions() {
        return model.getOptions();
    }

    public void saveOptions() {
        model.saveOptions();
    }

    /**
     * Positions are indexes into the list returned by getOptions.
     */
    public void rememberSelectedOption(int selectedOptPos) {
        model.rememberSelectedOption(selectedOptPos);
    }

    public void deleteOption(int deleteOptPos) {
        model.deleteOption(deleteOptPos);
    }
}
