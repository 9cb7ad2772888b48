/*
 * Screen for creating a new option. initData builds a blank option holding one empty answer, and
 * initViewObservable hands it to an AddOptionAdapter that turns the answers into an editable list
 * of strings; the add button appends rows through that adapter. On save, both the question field
 * and the adapter's validation must pass; the adapter's strings are then rebuilt into answers,
 * given to the view model, persisted, and the screen closes. The activity also receives the
 * adapter's delete-button callbacks and passes them back to removeData.
 */
package com.raldador.msxz.ui.tabmain.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.raldador.msxz.BR;
import com.raldador.msxz.R;
import com.raldador.msxz.app.AppViewModelFactory;
import com.raldador.msxz.databinding.MsxzActivityAddOptionBinding;
import com.raldador.msxz.entity.Decisions;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseActivity;

public class AddOptionActivity extends BaseActivity<MsxzActivityAddOptionBinding, AddOptionActivityViewModel> implements AddOptionAdapter.IonSlidingViewClickListener {
    AddOptionAdapter mAddOptionAdapter;
    Decisions.OptionsBean mEditOptionBean;
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.msxz_activity_add_option;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public AddOptionActivityViewModel initViewModel() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance(getApplication());
        return ViewModelProviders.of(this, factory).get(AddOptionActivityViewModel.class);
    }

    @Override
    public void initData() {
        super.initData();
        // Starts with one empty answer so the list opens with a single blank row for the first
        // entry.
        mEditOptionBean = new Decisions.OptionsBean();
        List<Decisions.OptionsBean.AnswersBean> answersBeans = new ArrayList<>();
        Decisions.OptionsBean.AnswersBean answersBean = new Decisions.OptionsBean.AnswersBean();
        answersBean.setContent("");
        answersBean.setProportion("-1");  //默认为-1
        answersBeans.add(answersBean);
        mEditOptionBean.setAnswers(answersBeans);
        mEditOptionBean.setQuestion("");
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.answerList.setLayoutManager(new LinearLayoutManager(this));
        // mEditOptionBean must already be set here, since initData builds it; the adapter copies
        // its answer texts once and from then on edits only its own string list.
        binding.answerList.setAdapter(mAddOptionAdapter = new AddOptionAdapter(this, mEditOptionBean));
        binding.answerList.setItemAnimator(new DefaultItemAnimator());
        binding.addQuestionBt.setOnClickListener((view)-> {
            mAddOptionAdapter.addAnEmptyData();
            // If addAnEmptyData refused to add a row, this simply scrolls to the existing last
            // row.
            binding.answerList.scrollToPosition(mAddOptionAdapter.getItemCount() - 1);
        });
        binding.btSave.setOnClickListener((view)-> {
            // isEmpty does not trim, so a question made only of spaces passes this check.
            if (binding.editTextQuestion.getText().toString().isEmpty())
            {
                Toast.makeText(this, "还未输入问题，请输入你的犹豫不决", Toast.LENGTH_LONG).show();
                return;
            }
            if (!mAddOptionAdapter.canSaveData())
                return;
            // This is the adapter's own list, already checked by canSaveData: at least two
            // entries, none of them empty.
            List<String> optList=mAddOptionAdapter.getData();
            List<Decisions.OptionsBean.AnswersBean> answersBeans = new ArrayList<>();
            for (String answerContent : optList)
            {
                Decisions.OptionsBean.AnswersBean answersBean = new Decisions.OptionsBean.AnswersBean();
                answersBean.setContent(answerContent);
                answersBean.setProportion("-1");  //默认为-1
                answersBeans.add(answersBean);
            }
            mEditOptionBean.setQuestion(binding.editTextQuestion.getText().toString());
            mEditOptionBean.setAnswers(answersBeans);
            // addOption comes before saveOptions so that the persisted state includes the new
            // option.
            viewModel.addOption(mEditOptionBean);
            viewModel.saveOptions();
            finish();
        });
    }

    @Override
    public void onDeleteBtnClick(View view, int position) {
        // The adapter removes the row and redraws the whole list with no minimum count; the
        // two-entry rule is checked only at save time.
        mAddOptionAdapter.removeData(position);
    }
}
