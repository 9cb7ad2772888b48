/*
 * Binds the profile tab's layout to TabBar4FragmentViewModel. One shared callback copies userName
 * and loginText into their two text views whenever either observable field changes. Five views run
 * the view model's login, user policy, privacy policy, version and feedback commands on click.
 */
package com.raldador.msxz.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.raldador.msxz.BR;
import com.raldador.msxz.R;
import com.raldador.msxz.ui.tabmain.fragment.TabBar4FragmentViewModel;

/**
 * The binding of msxz_fragment_tab_bar_4 (what the data-binding compiler would generate; it can't
 * run here): shows viewModel.userName and viewModel.loginText, and its rows run the view model's
 * commands.
 */
public class MsxzFragmentTabBar4Binding extends ViewDataBinding {
    private final TextView userName;
    private final TextView loginText;
    private final View userPolicy;
    private final View privacyPolicy;
    private final View versionName;
    private final View feedBack;

    private MsxzFragmentTabBar4Binding(View root) {
        super(root);
        userName = root.findViewById(R.id.userName);
        loginText = root.findViewById(R.id.loginText);
        userPolicy = root.findViewById(R.id.userPolicy);
        privacyPolicy = root.findViewById(R.id.privacyPolicy);
        versionName = root.findViewById(R.id.versionName);
        feedBack = root.findViewById(R.id.feedBack);
    }

    public static MsxzFragmentTabBar4Binding bind(View view) {
        return new MsxzFragmentTabBar4Binding(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        // Other ids have already returned false, so only the viewModel value reaches this cast; a
        // value of another type throws ClassCastException.
        TabBar4FragmentViewModel viewModel = (TabBar4FragmentViewModel) value;
        // A single callback serves both fields and rewrites both texts each time, so a change to
        // either keeps the pair in step.
        Observable.OnPropertyChangedCallback texts = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                userName.setText(viewModel.userName.get());
                loginText.setText(viewModel.loginText.get());
            }
        };
        viewModel.userName.addOnPropertyChangedCallback(texts);
        viewModel.loginText.addOnPropertyChangedCallback(texts);
        // Run once at bind time so both texts show the current values; the sender argument is
        // unused, so passing userName alone also fills loginText.
        texts.onPropertyChanged(viewModel.userName, 0);
        // loginText is both a shown text and the login control, so tapping the status label itself
        // runs loginOnClickCommand.
        loginText.setOnClickListener(v -> viewModel.loginOnClickCommand.execute());
        userPolicy.setOnClickListener(v -> viewModel.userPolicyClickCommand.execute());
        privacyPolicy.setOnClickListener(v -> viewModel.privacyPolicyClickCommand.execute());
        versionName.setOnClickListener(v -> viewModel.versionNameClickCommand.execute());
        feedBack.setOnClickListener(v -> viewModel.feedBackClickCommand.execute());
        return true;
    }
}
