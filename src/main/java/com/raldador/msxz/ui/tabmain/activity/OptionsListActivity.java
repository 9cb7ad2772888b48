/*
 * Shows the stored options as swipeable rows, with a native ad above them. The user can pick,
 * edit, add or delete an option. The adapter is rebuilt from the view model on each resume, so
 * changes made in the add or edit screens appear, and options are saved through the view model on
 * each pause. The activity is the adapter's click listener: a tap records the position and closes
 * the screen, edit opens the edit screen with that position, and delete removes the row from both
 * the adapter and the stored options.
 */
package com.raldador.msxz.ui.tabmain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.raldador.commercialization.adn.FuseAdManager;
import com.raldador.commercialization.util.Util;
import com.raldador.msxz.BR;
import com.raldador.msxz.R;
import com.raldador.msxz.app.AppViewModelFactory;
import com.raldador.msxz.databinding.MsxzActivityOptionsListBinding;

import me.goldze.mvvmhabit.base.BaseActivity;

public class OptionsListActivity extends BaseActivity<MsxzActivityOptionsListBinding, OptionsListActivityViewModel> implements OptionsListAdapter.IonSlidingViewClickListener {
    /**
     * Replaced on each resume; delete calls go to whichever instance is current.
     */
    OptionsListAdapter mOptionsListAdapter;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.msxz_activity_options_list;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public OptionsListActivityViewModel initViewModel() {
        return ViewModelProviders.of(this, AppViewModelFactory.getInstance(getApplication())).get(OptionsListActivityViewModel.class);
    }

    @Override
    public void initViewObservable() {
        binding.optionsList.setLayoutManager(new LinearLayoutManager(this));
        binding.optionsList.setItemAnimator(new DefaultItemAnimator());
        // A new option shows up when this screen resumes and rebuilds the adapter.
        binding.btAddOption.setOnClickListener(v -> {
            startActivity(new Intent(this, AddOptionActivity.class));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad is requested again on each resume; a loaded ad view replaces whatever the
        // container held.
        showNativeADOptionsListTop(binding.adContainerOptionsList);
        // Passing this makes the activity the click listener, because the adapter casts its
        // context to the click interface.
        mOptionsListAdapter = new OptionsListAdapter(this, viewModel.getOptions());
        binding.optionsList.setAdapter(mOptionsListAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists deletions and other changes held by the repository whenever the screen leaves
        // the foreground.
        viewModel.saveOptions();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is the row's layout position, which equals the option index because the
        // adapter keeps rows in option order.
        viewModel.rememberSelectedOption(position);
        finish();
    }

    @Override
    public void onSetBtnClick(View view, int position) {
        Intent intent = new Intent(this, EditOptionActivity.class);
        // The position travels to the edit screen under the key editOptionPos.
        intent.putExtra("editOptionPos", position);
        startActivity(intent);
    }

    @Override
    public void onDeleteBtnClick(View view, int position) {
        // The row and the stored option are removed at the same index, so later positions still
        // line up between the two.
        mOptionsListAdapter.removeData(position);
        viewModel.deleteOption(position);
    }

    private void showNativeADOptionsListTop(ViewGroup adContainer) {
        FuseAdManager.getInstance().showNativeADMmzp(this, adContainer, new FuseAdManager.AdListener() {
            // The scene id and position id go with every report; the position id falls back to an
            // empty string when no ad id configuration is loaded.
            String sceneId = TabBarActivity.NativeAdMmzpOptionList;
            String posId = FuseAdManager.adId == null ? "" : FuseAdManager.adId.getNativeAdDialogBottom();

            @Override
            public void onLoadSuccess(View adView) {
                if (adView == null) {
                    return;
                }
                // An ad view may still be attached from an earlier load, and a view can have only
                // one parent, so it is detached first.
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeView(adView);
                }
                adContainer.removeAllViews();
                adContainer.addView(adView);
                // Raises the container above its siblings so the ad draws on top.
                adContainer.bringToFront();
            }

            @Override
            public void onAdShow(String info) {
                Util.adInfoReport(OptionsListActivity.this, "f", "o", -1, info, sceneId, posId);
            }

            @Override
            public void onAdShow() {
                Util.adEventReport(OptionsListActivity.this, "f", "o", -1, sceneId, posId);
            }

            @Override
            public void onAdClose() {
                // A closed ad leaves the container empty until the next resume requests another.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
            }

            @Override
            public void onAdClick() {
                Util.adEventReport(OptionsListActivity.this, "f", "d", -1, sceneId, posId);
            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onError(String adName, String errorMsg) {
                // The two-argument error form sends an event report; the three-argument form below
                // sends an error report with the ad name instead.
                Util.adEventReport(OptionsListActivity.this, "f", "e", -1, sceneId, posId);
            }

            @Override
            public void onError(String adName, String errorCode, String errorMsg) {
                Util.adErrorReport(OptionsListActivity.this, "f", "e", -1, adName, sceneId, posId);
            }
        });
    }
}
