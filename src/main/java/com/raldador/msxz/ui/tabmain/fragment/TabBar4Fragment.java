/*
 * Turns the ViewModel's click events into broadcasts. Each of the four click commands in
 * TabBar4FragmentViewModel sets softInfoViewClickEvent to a number from 0 to 3. initViewObservable
 * then sends an intent with a fixed action and that number as the actNum extra.
 */
package com.raldador.msxz.ui.tabmain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.raldador.msxz.BR;
import com.raldador.msxz.R;
import com.raldador.msxz.app.AppViewModelFactory;
import com.raldador.msxz.databinding.MsxzFragmentTabBar4Binding;

import me.goldze.mvvmhabit.base.BaseFragment;

public class TabBar4Fragment extends BaseFragment<MsxzFragmentTabBar4Binding, TabBar4FragmentViewModel> {

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //返回fragment对应的layout文件
        return R.layout.msxz_fragment_tab_bar_4;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public TabBar4FragmentViewModel initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel
        AppViewModelFactory factory = AppViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(TabBar4FragmentViewModel.class);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Observed with the activity as lifecycle owner, so delivery follows the activity's
        // lifecycle and not the fragment's. Values 0 to 3 are copied into actNum; any other value
        // sends the broadcast without the extra.
        viewModel.uc.softInfoViewClickEvent.observe(getActivity(), integer -> {
            Intent intent = new Intent();
            intent.setAction("com.raldador.youzi.action.StartActivity");
            switch (integer){
                case 0:
                    intent.putExtra("actNum",0);
                    break;
                case 1:
                    intent.putExtra("actNum",1);
                    break;
                case 2:
                    intent.putExtra("actNum",2);
                    break;
                case 3:
                    intent.putExtra("actNum",3);
                    break;
            }
            getActivity().sendBroadcast(intent);
        });
    }
}
