/*
 * Looks up the second tab's views by id: the decision text, the card RecyclerView, and the switch,
 * edit and reset controls. It exposes them as public fields; setVariable binds nothing, so any
 * filling or wiring must come from the code holding the binding.
 */
package com.raldador.msxz.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

import com.raldador.msxz.BR;
import com.raldador.msxz.R;

/**
 * The binding of msxz_fragment_tab_bar_2 (what the data-binding compiler would generate; it can't run
 * here). The layout binds no expression of its view model.
 */
public class MsxzFragmentTabBar2Binding extends ViewDataBinding {
    public final TextView decision;
    public final RecyclerView answerList;
    public final TextView switchDecision;
    public final TextView editDecision;
    public final TextView resetAllCards;

    private MsxzFragmentTabBar2Binding(View root) {
        super(root);
        decision = root.findViewById(R.id.decision);
        answerList = root.findViewById(R.id.answerList);
        switchDecision = root.findViewById(R.id.switchDecision);
        editDecision = root.findViewById(R.id.editDecision);
        resetAllCards = root.findViewById(R.id.resetAllCards);
    }

    public static MsxzFragmentTabBar2Binding bind(View view) {
        return new MsxzFragmentTabBar2Binding(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Accepts the viewModel id with true and ignores the value itself; every other id returns
        // false.
        return variableId == BR.viewModel;
    }
}
