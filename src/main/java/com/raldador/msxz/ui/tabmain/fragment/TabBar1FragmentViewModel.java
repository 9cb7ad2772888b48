/*
 * Holds the click commands bound in the turntable fragment's layout and the single-fire events
 * they raise, and forwards selection queries to DemoRepository. Each BindingCommand only calls its
 * matching event in uc. The fragment observes those events and does the spinning or navigating
 * itself.
 */
package com.raldador.msxz.ui.tabmain.fragment;

import android.app.Application;

import com.raldador.msxz.data.DemoRepository;
import com.raldador.msxz.entity.Decisions;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

public class TabBar1FragmentViewModel extends BaseViewModel<DemoRepository> {
    /**
     * Created with the view model, so the events outlive a recreated fragment view for as long as
     * the view model lives.
     */
    public UIChangeObservable uc = new UIChangeObservable();

    //开始转动
    public BindingCommand startTurntableClickCommand = new BindingCommand(() ->
            uc.turnTableEvent.call());

    //切换决策
    public BindingCommand switchDecisionClickCommand = new BindingCommand(() ->
            uc.switchDecisionClickEvent.call());

    //编辑自定义决策
    public BindingCommand customDecisionClickCommand = new BindingCommand(() ->
            uc.customDecisionClickEvent.call());

    public TabBar1FragmentViewModel(Application application, DemoRepository repository) {
        super(application, repository);
    }

    //获取当前选择的决策
    public Decisions.OptionsBean getSelectedOptionsBean() {
        return model.getSelectedOptionsBean();
    }

    //获取当前选择的决策位置
    public int getOptionsBeanPos(Decisions.OptionsBean optionsBean) {
        // The fragment sends this position to EditOptionActivity as the "editOptionPos" extra.
        return model.getOptionsBeanPos(optionsBean);
    }

    public class UIChangeObservable {
        //开始转动
        public SingleLiveEvent<Integer> turnTableEvent = new SingleLiveEvent<>();

        //切换决策
        public SingleLiveEvent<Integer> switchDecisionClickEvent = new SingleLiveEvent<>();

        //编辑自定义决策
        public SingleLiveEvent<Integer> customDecisionClickEvent = new SingleLiveEvent<>();
    }
}
