/*
 * Gives the card-flip fragment the repository's current decision and that decision's position;
 * both methods only delegate to DemoRepository.
 */
package com.raldador.msxz.ui.tabmain.fragment;

import android.app.Application;

import com.raldador.msxz.data.DemoRepository;
import com.raldador.msxz.entity.Decisions;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class TabBar2FragmentViewModel extends BaseViewModel<DemoRepository> {
    public TabBar2FragmentViewModel(Application application, DemoRepository repository) {
        super(application, repository);
    }

    //获取当前选择的决策
    public Decisions.OptionsBean getSelectedOptionsBean() {
        return model.getSelectedOptionsBean();
    }

    //获取当前选择的决策位置
    public int getOptionsBeanPos(Decisions.OptionsBean optionsBean) {
        return model.getOptionsBeanPos(optionsBean);
    }
}
