/*
 * Screen for editing a stored option, chosen by a position passed in the "editOptionPos" extra.
 * initData loads the option and notes whether it matches the currently selected option;
 * initViewObservable fills the question field and an EditOptionAdapter from it. Save first
 * validates through the adapter, then counts saves in MMKV. Every second save goes through a
 * reward ad, whose close or error callback performs the save; all other saves call
 * saveEditedOption at once. saveEditedOption rebuilds the answers, writes them through the view
 * model, re-selects the option when needed, persists and closes the screen.
 */
package com.raldador.msxz.ui.tabmain.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.raldador.commercialization.adn.FuseAdManager;
import com.raldador.commercialization.util.Util;
import com.raldador.msxz.BR;
import com.raldador.msxz.R;
import com.raldador.msxz.app.AppViewModelFactory;
import com.raldador.msxz.databinding.MsxzActivityEditOptionBinding;
import com.raldador.msxz.entity.Decisions;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseActivity;

public class EditOptionActivity extends BaseActivity<MsxzActivityEditOptionBinding, EditOptionActivityViewModel> implements EditOptionAdapter.IonSlidingViewClickListener {
    EditOptionAdapter mEditOptionAdapter;
    Decisions.OptionsBean mEditOptionBean;
    /**
     * Index of the edited option; it is read once from the intent and reused for both modify and
     * re-select.
     */
    int editOptionPos;
    /**
     * True when the edited option was the selected one before editing, so the selection is
     * refreshed after saving.
     */
    boolean needUpDataSelOption;
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.msxz_activity_edit_option;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public EditOptionActivityViewModel initViewModel() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance(getApplication());
        return ViewModelProviders.of(this, factory).get(EditOptionActivityViewModel.class);
    }

    @Override
    public void initData() {
        super.initData();
        // Defaults to 0 when the intent carries no such extra.
        editOptionPos=getIntent().getIntExtra("editOptionPos",0);
        mEditOptionBean = viewModel.getOption(editOptionPos);
        // Compared before any edit and by question text only, so any option whose question equals
        // the selected one's counts as selected.
        if (viewModel.getSelectedOptionsBean().getQuestion().equals(mEditOptionBean.getQuestion()))
        {
            needUpDataSelOption=true;
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.editTextQuestion.setText(mEditOptionBean.getQuestion());
        binding.answerList.setLayoutManager(new LinearLayoutManager(this));
        binding.answerList.setAdapter(mEditOptionAdapter=new EditOptionAdapter(this,mEditOptionBean));
        binding.answerList.setItemAnimator(new DefaultItemAnimator());
        binding.addQuestionBt.setOnClickListener((view)->{
            mEditOptionAdapter.addAnEmptyData();
            binding.answerList.scrollToPosition(mEditOptionAdapter.getItemCount()-1);
        });
        binding.btSave.setOnClickListener((view)->{
            if (!mEditOptionAdapter.canSaveData())
            {
                return;
            }
            // The counter lives in the default MMKV store, so it persists across launches, and it
            // is raised before the check. Example: a stored 0 becomes 1, which is odd, so the save
            // happens at once; next time 1 becomes 2, which is even, so the ad path runs.
            int saveEditedOptionNum = MMKV.defaultMMKV().decodeInt("mmzpSaveEditedOptionNum", 0);
            MMKV.defaultMMKV().encode("mmzpSaveEditedOptionNum", saveEditedOptionNum + 1);
            if ((saveEditedOptionNum + 1) % 2 == 0) {
                Toast.makeText(getApplicationContext(), "正在保存...", Toast.LENGTH_SHORT).show();
                String sceneId = TabBarActivity.RewardAdMmzpSaveOption;
                // The post id is empty when no ad ids are loaded.
                String postId = FuseAdManager.adId != null ? FuseAdManager.adId.getRewardAd() : "";
                // On this path the option is saved in onAdClose, or in onError when no ad can be
                // shown. The skip callback only reports.
                FuseAdManager.getInstance().showRewardAD(EditOptionActivity.this, new FuseAdManager.AdListener() {
                    @Override
                    public void onAdShow() {
                        Util.adEventReport(getApplicationContext(), "v", "o", -2, sceneId, postId);
                    }

                    @Override
                    public void onAdShow(String sid) {
                        Util.adInfoReport(getApplicationContext(), "v", "o", -2, sid, sceneId, postId);
                    }

                    @Override
                    public void onLoadSuccess(View view) {

                    }

                    @Override
                    public void onAdClose() {
                        saveEditedOption();
                        Util.adEventReport(getApplicationContext(), "v", "f", -2, sceneId, postId);
                    }

                    @Override
                    public void onAdSkip() {
                        Util.adEventReport(getApplicationContext(), "v", "c", -2, sceneId, postId);
                    }

                    @Override
                    public void onAdClick() {
                        Util.adEventReport(getApplicationContext(), "v", "d", -2, sceneId, postId);
                    }

                    @Override
                    public void onError(String error, String adnName) {
                        saveEditedOption();
                        Util.adEventReport(getApplicationContext(), "v", "e", -2, sceneId, postId);
                    }

                    // This overload only reports the error; saving happens in the two-argument
                    // onError.
                    @Override
                    public void onError(String s, String s1, String s2) {
                        Util.adErrorReport(getApplicationContext(), "v", "e", -2, s, sceneId, postId);
                    }
                });
            } else {
                // Odd-numbered saves skip the ad and save directly.
                saveEditedOption();
            }
        });
    }

    /**
     * Reads the adapter's strings and the question field when it is called, so on the ad path it
     * saves whatever the fields hold at the moment the ad closes or fails.
     */
    private void saveEditedOption() {
        List<String> optList = mEditOptionAdapter.getData();
        List<Decisions.OptionsBean.AnswersBean> answersBeans = new ArrayList<>();
        for (String answerContent : optList) {
            Decisions.OptionsBean.AnswersBean answersBean = new Decisions.OptionsBean.AnswersBean();
            answersBean.setContent(answerContent);
            answersBean.setProportion("-1");  //默认为-1
            answersBeans.add(answersBean);
        }
        // Changes the bean obtained from getOption, then hands it to modifyOption at the same
        // position.
        mEditOptionBean.setQuestion(binding.editTextQuestion.getText().toString());
        mEditOptionBean.setAnswers(answersBeans);
        viewModel.modifyOption(editOptionPos, mEditOptionBean);
        // Re-selecting after modifyOption makes the selection point at the updated option at this
        // position.
        if (needUpDataSelOption) {
            viewModel.rememberSelectedOption(editOptionPos);
        }
        // Persisted last so that the write includes both the modification and any re-selection.
        viewModel.saveOptions();
        Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onDeleteBtnClick(View view, int position) {
        // Removal goes through the adapter, which refuses when only two rows remain.
        mEditOptionAdapter.removeData(position);
    }
}
