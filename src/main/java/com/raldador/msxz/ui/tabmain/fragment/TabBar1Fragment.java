/*
 * Shows the selected decision's answers on a spinning turntable, and when a spin stops it opens a
 * result dialog with a native ad. Each onResume reads the selected OptionsBean from the view
 * model, gives its answer texts to the turntable and its question to the header. The sixteen
 * segment colors are set only once, in initData. Clicks reach the view model as BindingCommands
 * and come back as SingleLiveEvents observed in initViewObservable, which start the rotation or
 * open the option list or option editor.
 */
package com.raldador.msxz.ui.tabmain.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.raldador.commercialization.adn.FuseAdManager;
import com.raldador.commercialization.util.Util;
import com.raldador.msxz.BR;
import com.raldador.msxz.R;
import com.raldador.msxz.app.AppViewModelFactory;
import com.raldador.msxz.databinding.MsxzFragmentTabBar1Binding;
import com.raldador.msxz.entity.Decisions;
import com.raldador.msxz.ui.tabmain.activity.EditOptionActivity;
import com.raldador.msxz.ui.tabmain.activity.OptionsListActivity;
import com.raldador.msxz.ui.tabmain.activity.TabBarActivity;
import com.raldador.msxz.view.turntable.ITurntableListener;

import java.util.ArrayList;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.utils.SoundVibratorUtils;
import me.goldze.mvvmhabit.utils.Utils;

/**
 * describe：Fragment1
 */
public class TabBar1Fragment extends BaseFragment<MsxzFragmentTabBar1Binding, TabBar1FragmentViewModel> {
    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.msxz_fragment_tab_bar_1;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public TabBar1FragmentViewModel initViewModel() {
        // AppViewModelFactory supplies the Application and DemoRepository that the view model
        // constructor needs. Scoping to this fragment keeps one instance per fragment across
        // configuration changes.
        return ViewModelProviders.of(this, AppViewModelFactory.getInstance(getActivity().getApplication()))
                .get(TabBar1FragmentViewModel.class);
    }

    @Override
    public void initData() {
        setTurntableColors();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, not once, so returning from the option list or the editor shows
        // the selection held by the repository now, not the one loaded when the fragment was
        // created.
        Decisions.OptionsBean selectedOptionsBean = viewModel.getSelectedOptionsBean();
        setTurntableData(selectedOptionsBean);
        binding.decision.setText(selectedOptionsBean.getQuestion());
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        // One dialog view and one dialog are built here and reused for every spin; each onEnd
        // rewrites the result text and shows the same instance again.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.msxz_dialog_turntable_result, null);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setView(dialogView)
                .create();

        //开始转动
        viewModel.uc.turnTableEvent.observe(getActivity(), integer -> binding.turntable.startRotate(new ITurntableListener() {
            @Override
            public void onStart() {
                // A new spin first closes a result dialog left open by the previous spin, so it
                // does not cover the wheel.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }

            @Override
            public void onRotating(int pos, String intro) {
                binding.rotatingResult.setText(intro);
                // Vibrates for 50 ms on each onRotating callback from the turntable, giving a tick
                // while the highlighted answer changes.
                SoundVibratorUtils.getInstance(getActivity()).startVibrator(50L);
            }

            @Override
            public void onEnd(int pos, String intro) {
                binding.rotatingResult.setText(intro);
                // The listener is set again on every result, replacing the previous identical one;
                // it only closes this same dialog.
                dialogView.findViewById(R.id.btClose).setOnClickListener(v -> alertDialog.dismiss());
                TextView resultText = dialogView.findViewById(R.id.result);
                resultText.setText(intro);
                // A selected TextView is what lets marquee ellipsizing scroll, so a long answer
                // can run across the dialog if the layout enables it.
                resultText.setSelected(true);
                alertDialog.show();

                // Width is fixed at 85% of the screen after show(): on a 1080 px wide screen,
                // (int)(1080 * 0.85f) = 918 px. The transparent decor background and zero padding
                // let the layout's own background fill the window.
                if (alertDialog.getWindow() != null) {
                    Window dialogWindow = alertDialog.getWindow();
                    dialogWindow.getDecorView().setBackgroundResource(android.R.color.transparent);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = (int) (Utils.getScreenWidth(getActivity()) * 0.85f);
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(lp);
                    //设置边距为0
                    dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                }
                // An ad is requested on every spin result and placed in the container inside the
                // reused dialog view.
                final FrameLayout adContainer = dialogView.findViewById(R.id.adContainerResultDialog);
                showNativeADTurntableResultDialog(adContainer);
            }
        }));

        //切换决策
        viewModel.uc.switchDecisionClickEvent.observe(getActivity(), integer ->
                startActivity(new Intent(getActivity(), OptionsListActivity.class)));

        //编辑自定义决策
        viewModel.uc.customDecisionClickEvent.observe(getActivity(), integer -> {
            Intent intent = new Intent(getActivity(), EditOptionActivity.class);
            intent.putExtra("editOptionPos", viewModel.getOptionsBeanPos(viewModel.getSelectedOptionsBean()));
            startActivity(intent);
        });
    }

    private void setTurntableColors() {
        ArrayList<Integer> colorDatas = new ArrayList<>();
        colorDatas.add(Color.parseColor("#5F05B9"));
        colorDatas.add(Color.parseColor("#B809A6"));
        colorDatas.add(Color.parseColor("#E11B63"));
        colorDatas.add(Color.parseColor("#F42229"));
        colorDatas.add(Color.parseColor("#F3551B"));
        colorDatas.add(Color.parseColor("#FD8419"));
        colorDatas.add(Color.parseColor("#FFCE00"));
        colorDatas.add(Color.parseColor("#F6D83B"));
        colorDatas.add(Color.parseColor("#AFF31C"));
        colorDatas.add(Color.parseColor("#55E236"));
        colorDatas.add(Color.parseColor("#0BC660"));
        colorDatas.add(Color.parseColor("#03AA63"));
        colorDatas.add(Color.parseColor("#03997A"));
        colorDatas.add(Color.parseColor("#04758F"));
        colorDatas.add(Color.parseColor("#1445A5"));
        colorDatas.add(Color.parseColor("#3307AE"));
        binding.turntable.setBackColor(colorDatas);
    }

    /**
     * Maps each AnswersBean to its content in order; a decision with 6 answers gives the turntable
     * a count of 6 and 6 segment labels.
     */
    private void setTurntableData(Decisions.OptionsBean optionsBean) {
        ArrayList<String> datas = new ArrayList<>();
        for (Decisions.OptionsBean.AnswersBean answersBean : optionsBean.getAnswers()) {
            datas.add(answersBean.getContent());
        }
        binding.turntable.setDatas(datas.size(), datas);
    }

    /**
     * 转盘结果弹窗原生
     */
    private void showNativeADTurntableResultDialog(ViewGroup adContainer) {
        // sceneId and posId are field initializers, evaluated once when this listener is created,
        // so every callback for this request reports the same pair. posId falls back to an empty
        // string when FuseAdManager.adId is null.
        FuseAdManager.getInstance().showNativeADMmzp(getActivity(), adContainer, new FuseAdManager.AdListener() {
            String sceneId = TabBarActivity.NativeAdMmzpTurntableResult;
            String posId = FuseAdManager.adId == null ? "" : FuseAdManager.adId.getNativeAdDialogBottom();

            @Override
            public void onAdShow() {
                Util.adEventReport(getActivity(),"f","o",-1,sceneId,posId);

            }

            @Override
            public void onAdShow(String from) {
                Util.adInfoReport(getActivity(),"f","o",-1,from,sceneId,posId);
            }

            @Override
            public void onAdClose() {
                // Clearing the container removes the closed ad's view from the dialog.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
            }

            @Override
            public void onAdClick() {
                Util.adEventReport(getActivity(),"f","d",-1,sceneId,posId);
            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onError(String code, String message) {
                Util.adEventReport(getActivity(),"f","e",-1,sceneId,posId);
            }

            @Override
            public void onError(String errorCode, String errorMessage, String platformErrorCode) {
                Util.adErrorReport(getActivity(),"f","e",-1,errorCode,sceneId,posId);
            }

            @Override
            public void onLoadSuccess(View adView) {
                // Android's addView throws IllegalStateException for a child that already has a
                // parent, so the ad view is detached first. It then replaces any earlier ad in the
                // container.
                if (adView != null) {
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    if (parent != null) {
                        parent.removeView(adView);
                    }
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adContainer.bringToFront();
                }
            }
        });
    }
}
