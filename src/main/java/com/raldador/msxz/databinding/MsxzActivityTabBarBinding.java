package com.raldador.msxz.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.raldador.msxz.BR;
import com.raldador.msxz.R;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

/**
 * The binding of msxz_activity_tab_bar (what the data-binding compiler would generate; it can't run
 * here). The layout binds no expression of its view model.
 */
public class MsxzActivityTabBarBinding extends ViewDataBinding {
    public final FrameLayout frameLayout;
    public final PageNavigationView pagerBottomTab;

    private MsxzActivityTabBarBinding(View root) {
        super(root);
        frameLayout = root.findViewById(R.id.frameLayout);
        pagerBottomTab = root.findViewById(R.id.pagerBottomTab);
    }

    public static MsxzActivityTabBarBinding bind(View view) {
        return new MsxzActivityTabBarBinding(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return variableId == BR.viewModel;
    }
}
