/*
 * Thin view model for the edit screen in which each method forwards to the repository method of
 * the same name. It gives the activity read access to an option by position and to the selected
 * option, and write access through modify, re-select and persist.
 */
package com.raldador.msxz.ui.tabmain.activity;

import android.app.Application;

import androidx.annotation.NonNull;

import com.raldador.msxz.data.DemoRepository;
import com.raldador.msxz.entity.Decisions;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class EditOptionActivityViewModel extends BaseViewModel<DemoRepository> {
    public EditOptionActivityViewModel(@NonNull Application application, DemoRepository repository) {
        super(application, repository);
    }

    public Decisions.OptionsBean getOption(int position)
    {
        return model.getOption(position);
    }
    public void modifyOption(int position, Decisions.OptionsBean option)
    {
        model.modifyOption(position, option);
    }
    /**
     * The activity calls this only after modifyOption, so the repository already holds the updated
     * option at this position.
     */
    public void rememberSelectedOption(int position)
    {
        model.rememberSelectedOption(position);
    }
    public Decisions.OptionsBean getSelectedOptionsBean(){
        return model.getSelectedOptionsBean();
    }
    public void saveOptions()
    {
        model.saveOptions();
    }
}
