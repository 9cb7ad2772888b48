package com.raldador.msxz.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

import com.raldador.msxz.BR;
import com.raldador.msxz.R;

/**
 * The binding of msxz_activity_options_list (what the data-binding compiler would generate; it can't run
 * here). The layout binds no expression of its view model.
 */
public class MsxzActivityOptionsListBinding extends ViewDataBinding {
    public final RecyclerView optionsList;
    public final TextView btAddOption;
    public final FrameLayout adContainerOptionsList;

    private MsxzActivityOptionsListBinding(View root) {
        super(root);
        optionsList = root.findViewById(R.id.optionsList);
        btAddOption = root.findViewById(R.id.btAddOption);
        adContainerOptionsList = root.findViewById(R.id.adContainerOptionsList);
    }

    public static MsxzActivityOptionsListBinding bind(View view) {
        return new MsxzActivityOptionsListBinding(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return variableId == BR.viewModel;
    }
}
