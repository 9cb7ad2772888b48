/*
 * Binds the third tab's layout to TabBar3ViewModel's observable fields: the start and remove
 * controls follow isEnabled, and the start text's colour follows enabledColor. setVariable
 * registers one property-changed callback on each field. It then calls both once by hand, so the
 * views match the current values straight away instead of waiting for the first change.
 */
package com.raldador.msxz.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.raldador.msxz.BR;
import com.raldador.msxz.R;
import com.raldador.msxz.ui.tabmain.fragment.TabBar3ViewModel;

/**
 * The binding of msxz_fragment_tab_bar_3 (what the data-binding compiler would generate; it can't
 * run here): viewModel.isEnabled enables start and remove, viewModel.enabledColor colours start.
 */
public class MsxzFragmentTabBar3Binding extends ViewDataBinding {
    public final RelativeLayout rl;
    public final View rlPlace;
    public final TextView ivRemove;
    public final TextView tvClean;
    public final TextView tvStart;

    private MsxzFragmentTabBar3Binding(View root) {
        super(root);
        rl = root.findViewById(R.id.rl);
        rlPlace = root.findViewById(R.id.rlPlace);
        ivRemove = root.findViewById(R.id.ivRemove);
        tvClean = root.findViewById(R.id.tvClean);
        tvStart = root.findViewById(R.id.tvStart);
    }

    public static MsxzFragmentTabBar3Binding bind(View view) {
        return new MsxzFragmentTabBar3Binding(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        // Refusing other ids first keeps this cast to the viewModel variable; a value of any other
        // type throws ClassCastException.
        TabBar3ViewModel viewModel = (TabBar3ViewModel) value;
        Observable.OnPropertyChangedCallback enabled = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Reads the field itself rather than the sender, so the callback gives the same
                // result whatever sender and property id it is called with.
                tvStart.setEnabled(viewModel.isEnabled.get());
                ivRemove.setEnabled(viewModel.isEnabled.get());
            }
        };
        Observable.OnPropertyChangedCallback color = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                tvStart.setTextColor(viewModel.enabledColor.get());
            }
        };
        // Callbacks are added on every setVariable call and none is removed here, so each call
        // adds another pair that keeps updating these views.
        viewModel.isEnabled.addOnPropertyChangedCallback(enabled);
        viewModel.enabledColor.addOnPropertyChangedCallback(color);
        // The 0 property id is passed only because the callbacks ignore their arguments; these two
        // calls apply the initial state.
        enabled.onPropertyChanged(viewModel.isEnabled, 0);
        color.onPropertyChanged(viewModel.enabledColor, 0);
        return true;
    }
}
