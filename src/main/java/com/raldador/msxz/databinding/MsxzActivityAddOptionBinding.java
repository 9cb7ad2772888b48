package com.raldador.msxz.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

import com.raldador.msxz.BR;
import com.raldador.msxz.R;

/**
 * The binding of msxz_activity_add_option (what the data-binding compiler would generate; it can't run
 * here). The layout binds no expression of its view model.
 */
public class MsxzActivityAddOptionBinding extends ViewDataBinding {
    public final EditText editTextQuestion;
    public final RecyclerView answerList;
    public final TextView addQuestionBt;
    public final TextView btSave;

    private MsxzActivityAddOptionBinding(View root) {
        super(root);
        editTextQuestion = root.findViewById(R.id.editTextQuestion);
        answerList = root.findViewById(R.id.answerList);
        addQuestionBt = root.findViewById(R.id.addQuestionBt);
        btSave = root.findViewById(R.id.btSave);
    }

    public static MsxzActivityAddOptionBinding bind(View view) {
        return new MsxzActivityAddOptionBinding(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return variableId == BR.viewModel;
    }
}
