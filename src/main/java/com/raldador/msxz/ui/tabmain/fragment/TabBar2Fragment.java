/*
 * Deals the selected decision's answers as a three-column grid of shuffled face-down cards that
 * the user flips to draw an answer. Each onResume rereads the selected OptionsBean, sets the
 * question text and builds a new adapter. So after returning from the option list or editor, the
 * cards are reshuffled and all face down. The reset button reshuffles the current adapter, and on
 * every third press over the fragment's life it also shows an interstitial ad.
 */
package com.raldador.msxz.ui.tabmain.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.raldador.commercialization.adn.FuseAdManager;
import com.raldador.commercialization.util.Util;
import com.raldador.msxz.BR;
import com.raldador.msxz.R;
import com.raldador.msxz.app.AppViewModelFactory;
import com.raldador.msxz.databinding.MsxzFragmentTabBar2Binding;
import com.raldador.msxz.entity.Decisions;
import com.raldador.msxz.ui.tabmain.activity.EditOptionActivity;
import com.raldador.msxz.ui.tabmain.activity.OptionsListActivity;
import com.raldador.msxz.ui.tabmain.activity.TabBarActivity;

import me.goldze.mvvmhabit.base.BaseFragment;

/**
 * describe：Fragment2
 */
public class TabBar2Fragment extends BaseFragment<MsxzFragmentTabBar2Binding, TabBar2FragmentViewModel> {
    /**
     * Both fields are replaced in onResume. The reset button reshuffles whichever adapter onResume
     * built last.
     */
    Decisions.OptionsBean selectedOptionsBean;
    TabBar2CardListAdapter mCardListAdapter;

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.msxz_fragment_tab_bar_2;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public TabBar2FragmentViewModel initViewModel() {
        return ViewModelProviders.of(this, AppViewModelFactory.getInstance(getActivity().getApplication()))
                .get(TabBar2FragmentViewModel.class);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Three columns: 7 answers give rows of 3, 3 and 1.
        binding.answerList.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        //切换决策
        binding.switchDecision.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), OptionsListActivity.class)));

        //编辑自定义决策
        binding.editDecision.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), EditOptionActivity.class);
            intent.putExtra("editOptionPos", viewModel.getOptionsBeanPos(viewModel.getSelectedOptionsBean()));
            startActivity(intent);
        });

        //卡片重置
        binding.resetAllCards.setOnClickListener(v -> {
            cardResetNum++;
            // cardResetNum counts every press and is not cleared in onResume, so the ad shows on
            // the 3rd, 6th and 9th presses and so on.
            if(cardResetNum % 3 == 0) {
                showInsetADMmzpFlipCardReset(getActivity());
            }

            mCardListAdapter.shuffleData();
            // Setting the adapter again makes the RecyclerView rebind every view, so all cards
            // show face down in their new order.
            binding.answerList.setAdapter(mCardListAdapter);
        });
    }

    int cardResetNum = 0;

    @Override
    public void onResume() {
        super.onResume();
        selectedOptionsBean = viewModel.getSelectedOptionsBean();
        binding.decision.setText(selectedOptionsBean.getQuestion());

        mCardListAdapter = new TabBar2CardListAdapter(getActivity(), selectedOptionsBean);
        binding.answerList.setAdapter(mCardListAdapter);
    }

    /**
     * 插屏MMZP
     */
    private void showInsetADMmzpFlipCardReset(Activity context) {
        // Both ids are read once per ad request and reported with every callback. postId is empty
        // when FuseAdManager.adId is null.
        String sceneId = TabBarActivity.InsetADMmzpFlipCardReset;
        String postId = FuseAdManager.adId == null ? "" : FuseAdManager.adId.getInsertAdGamaLoadSuccessHor();
        FuseAdManager.getInstance().showInsertADMmzp(context, new FuseAdManager.AdListener() {
            @Override
            public void onAdShow() {
                Util.adEventReport(context,"i","o",-1,sceneId,postId);
            }

            @Override
            public void onAdShow(String from) {
                Util.adInfoReport(context,"i","o",-1,from,sceneId,postId);
            }

            @Override
            public void onAdClose() {
                Util.adEventReport(context,"i","f",-1,sceneId,postId);
            }

            @Override
            public void onAdSkip() {
                Util.adEventReport(context,"i","c",-1,sceneId,postId);
            }

            @Override
            public void onAdClick() {
                Util.adEventReport(context,"i","d",-1,sceneId,postId);
            }

            @Override
            public void onError(String code, String message) {
                Util.adEventReport(context,"i","e",-1,sceneId,postId);
            }

            @Override
            public void onError(String errorCode, String errorMessage, String platformErrorCode) {
                Util.adErrorReport(context,"i","e",-1,errorCode,sceneId,postId);
            }

            // No container is passed to this request, so this fragment has no place to add a
            // loaded view.
            @Override
            public void onLoadSuccess(View adView) {

            }
        }, true);
    }
}
