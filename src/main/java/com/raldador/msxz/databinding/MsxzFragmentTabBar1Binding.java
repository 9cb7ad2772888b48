/*
 * Wires the first tab's layout to TabBar1FragmentViewModel. The constructor looks up the
 * turntable, the decision text, the result text and three controls by id. setVariable then
 * attaches click listeners that run the view model's start, switch and edit commands.
 */
package com.raldador.msxz.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.raldador.msxz.BR;
import com.raldador.msxz.R;
import com.raldador.msxz.ui.tabmain.fragment.TabBar1FragmentViewModel;
import com.raldador.msxz.view.turntable.TurntableView;

/**
 * The binding of msxz_fragment_tab_bar_1 (what the data-binding compiler would generate; it can't
 * run here): the start, switch and edit controls run the view model's commands.
 */
public class MsxzFragmentTabBar1Binding extends ViewDataBinding {
    public final TurntableView turntable;
    public final TextView decision;
    public final TextView rotatingResult;
    /**
     * These three controls stay private; they are reached only through the click listeners set in
     * setVariable.
     */
    private final View startTurntable;
    private final View switchDecision;
    private final View customDecision;

    private MsxzFragmentTabBar1Binding(View root) {
        super(root);
        turntable = root.findViewById(R.id.turntable);
        decision = root.findViewById(R.id.decision);
        rotatingResult = root.findViewById(R.id.rotatingResult);
        startTurntable = root.findViewById(R.id.startTurntable);
        switchDecision = root.findViewById(R.id.switchDecision);
        customDecision = root.findViewById(R.id.customDecision);
    }

    public static MsxzFragmentTabBar1Binding bind(View view) {
        return new MsxzFragmentTabBar1Binding(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any id other than viewModel is refused with false, and no listener changes.
        if (variableId != BR.viewModel) {
            return false;
        }
        // A value of another type throws ClassCastException here. A null passes the cast, but each
        // later click would then throw NullPointerException.
        TabBar1FragmentViewModel viewModel = (TabBar1FragmentViewModel) value;
        // setOnClickListener replaces the previous listener, so binding a second view model sends
        // later clicks to it.
        startTurntable.setOnClickListener(v -> viewModel.startTurntableClickCommand.execute());
        switchDecision.setOnClickListener(v -> viewModel.switchDecisionClickCommand.execute());
        customDecision.setOnClickListener(v -> viewModel.customDecisionClickCommand.execute());
        return true;
    }
}
