/*
 * Lets the user tap a canvas to place up to 30 circles, each with a random color and picture, then
 * runs a timed random draw that flickers between them and leaves one lit. Each touch creates a
 * RouletteView plus a RouletteBean that the ViewModel appends to its list, and the list observer
 * and the remove, clean and start buttons all read that same list. The start button dims every
 * circle and posts the first message. The Handler callback then re-posts itself with growing
 * delays until the countdown reaches zero, and resets the shared fields isRunning, selectCount,
 * gap and viewIndex for the next draw. The Handler and sound pool are built in onViewCreated and
 * torn down in onDetach and onDestroyView.
 */
package com.raldador.msxz.ui.tabmain.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.raldador.msxz.BR;
import com.raldador.msxz.R;
import com.raldador.msxz.app.AppViewModelFactory;
import com.raldador.msxz.databinding.MsxzFragmentTabBar3Binding;
import com.raldador.msxz.entity.RouletteBean;
import com.raldador.msxz.utils.SoundPoolManager;
import com.raldador.msxz.view.roulette.RouletteView;
import com.raldador.msxz.view.roulette.SmallCircleView;

import java.util.Random;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.utils.SoundVibratorUtils;

public class TabBar3Fragment extends BaseFragment<MsxzFragmentTabBar3Binding, TabBar3ViewModel> {

    /**
     * Set for the length of a draw. The touch listener and the clean button check it, so no
     * circles are added or cleared while the Handler is still posting ticks.
     */
    private boolean isRunning = false;
    /**
     * Countdown of highlights left in a draw. It is reset to 17 when it reaches zero, so each draw
     * shows 17 random highlights.
     */
    private int selectCount = 17;
    /**
     * Delay in milliseconds before the next tick. It rises to 350 when the countdown is 6 to 4 and
     * to 700 when it is 3 to 1, so the flicker slows near the end. Over one draw the delays add up
     * to 10×200 + 3×350 + 3×700 = 5150 ms.
     */
    private long gap = 200;

    private Handler handler;
    /**
     * The Handler callback acts only on this what value; it consumes any other message without
     * doing anything.
     */
    private static final int MESSAGE_CODE = 12105;

    /**
     * Index into the list of the circle lit by the latest tick; only the last pick of a draw stays
     * lit.
     */
    private int viewIndex = 0;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //返回fragment对应的layout文件
        return R.layout.msxz_fragment_tab_bar_3;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public TabBar3ViewModel initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel
        AppViewModelFactory factory = AppViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(TabBar3ViewModel.class);
    }

    @Override
    public void onDetach() {
        // Drops any pending draw ticks so the callback cannot run after the fragment is detached.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The pool is made again in onViewCreated.
        soundPoolManager.release();
        super.onDestroyView();
    }

    /**
     * Holds a single tick sound at index 0, played once per highlight.
     */
    SoundPoolManager soundPoolManager;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        soundPoolManager = new SoundPoolManager(requireContext(), new int[]{R.raw.hpm_random}, 1.0f, 3);

        // On each tick the callback counts down, picks the delay, chooses a random circle, dims
        // all circles, lights the chosen one and moves the halo to it. The picks are independent,
        // so the same circle can be lit on consecutive ticks. At zero it plays the completion
        // sound and vibration, restores 17 and 200 ms, re-enables the controls and relabels the
        // start button instead of posting again.
        handler = new Handler(msg -> {
            if (msg.what == MESSAGE_CODE) {
                selectCount--;
                if (selectCount <= 6 && selectCount > 3) {
                    gap = 350;
                } else if (selectCount <= 3) {
                    gap = 700;
                }
                // Returns a random index from 0 to size minus 1. The start button only begins a
                // draw when there are at least two circles.
                viewIndex = new Random().nextInt(viewModel.list.getValue().size());
                for (int i = 0; i < viewModel.list.getValue().size(); i++) {
                    RouletteBean bean = viewModel.list.getValue().get(i);
                    bean.rouletteView.setAlpha(0.3f);
                }
                soundPoolManager.playSound(0);
                viewModel.list.getValue().get(viewIndex).rouletteView.setAlpha(1.0f);
                showSmallCircle(viewModel.list.getValue().get(viewIndex));
                if (selectCount != 0) {
                    handler.sendEmptyMessageDelayed(MESSAGE_CODE, gap);
                } else {
                    SoundVibratorUtils.getInstance(requireContext()).playSoundAndVibrator(R.raw.hpm_random_complete, false, 100);
                    viewIndex = 0;
                    selectCount = 17;
                    gap = 200;
                    viewModel.isEnabled.set(true);
                    binding.tvStart.setText("再试一次");
                    isRunning = false;
                    viewModel.enabledColor.set(Color.parseColor("#0883FE"));
                }
            }
            return true;
        });

        // Runs after every add, remove or clean, because the ViewModel re-sets the same list. A
        // non-empty list enables the controls and hides rlPlace; an empty list disables them and
        // shows rlPlace.
        viewModel.list.observe(this, value -> {
            boolean isEnabled = value.size() != 0;
            viewModel.isEnabled.set(isEnabled);
            binding.rlPlace.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
            viewModel.enabledColor.set(Color.parseColor(isEnabled ? "#0883FE" : "#555555"));
        });

        // Touches are consumed while a draw runs. Otherwise each ACTION_DOWN adds one circle, and
        // a toast replaces the add once 30 circles exist.
        binding.rl.setOnTouchListener((v, event) -> {
            if (isRunning) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (viewModel.list.getValue().size() >= 30) {
                    Toast toast = Toast.makeText(requireContext(), "已达到数量上限~", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    float x = event.getX();
                    float y = event.getY();
                    RouletteView rouletteView = new RouletteView(getContext());
                    RelativeLayout.LayoutParams params = new RelativeLayout
                            .LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_80), getResources().getDimensionPixelSize(R.dimen.dp_80));
                    // Subtracting half of the 80dp size centers the circle on the touch point. For
                    // example, a tap at x=200 px with dp_40 at 40 px gives a leftMargin of 160.
                    params.leftMargin = (int) (x - getResources().getDimensionPixelSize(R.dimen.dp_40));
                    params.topMargin = (int) (y - getResources().getDimensionPixelSize(R.dimen.dp_40));
                    rouletteView.setLayoutParams(params);
                    int color = viewModel.getRandomColor();
                    rouletteView.setCircleColor(color);
                    rouletteView.setImageDrawable(viewModel.getRandomDrawable());
                    binding.rl.addView(rouletteView);

                    // The bean keeps the touch point and the color so showSmallCircle can later
                    // center and tint the halo on this circle.
                    RouletteBean rouletteBean = new RouletteBean();
                    rouletteBean.x = x;
                    rouletteBean.y = y;
                    rouletteBean.color = color;
                    rouletteBean.rouletteView = rouletteView;
                    viewModel.addRoulette(rouletteBean);
                }
            }
            return true;
        });

        binding.ivRemove.setOnClickListener(v -> {
            // The newest view is removed from the layout before the list shrinks, so the observer
            // then sees the shorter list. This needs a non-empty list.
            View lastRouletteView = viewModel.list.getValue().get(viewModel.list.getValue().size() - 1).rouletteView;
            binding.rl.removeView(lastRouletteView);
            viewModel.removeRoulette();
        });

        binding.tvClean.setOnClickListener(v -> {
            if (isRunning) {
                return;
            }
            // removeAllViews also detaches the halo, so the field is set to null to make
            // showSmallCircle build a new halo on the next draw instead of moving a detached one.
            if (smallCircleView != null) {
                smallCircleView.clearAnimation();
                binding.rl.removeView(smallCircleView);
                smallCircleView = null;
            }
            binding.rl.removeAllViews();
            viewModel.clean();
            binding.tvStart.setText("开始");
            isRunning = false;
            viewModel.enabledColor.set(Color.parseColor("#555555"));
            binding.tvStart.setEnabled(false);
            binding.ivRemove.setEnabled(false);
            viewModel.isEnabled.set(false);
        });

        binding.tvStart.setOnClickListener(v -> {
            // A draw needs at least two circles. The controls are disabled and every circle is
            // dimmed before the first tick is posted with no delay.
            if (viewModel.list.getValue().size() <= 1) {
                return;
            }
            viewModel.isEnabled.set(false);
            viewModel.enabledColor.set(Color.parseColor("#555555"));
            isRunning = true;
            for (int i = 0; i < viewModel.list.getValue().size(); i++) {
                RouletteBean bean = viewModel.list.getValue().get(i);
                bean.rouletteView.setAlpha(0.3f);
            }
            handler.sendEmptyMessage(MESSAGE_CODE);
        });
    }

    SmallCircleView smallCircleView;

    /**
     * Creates the 160dp halo on first use and afterwards only moves and re-tints it. Subtracting
     * 80dp centers it on the bean's point, so it surrounds the 80dp circle, which is centered on
     * the same point.
     */
    private void showSmallCircle(RouletteBean bean) {
        if (smallCircleView == null) {
            smallCircleView = new SmallCircleView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout
                    .LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_160), getResources().getDimensionPixelSize(R.dimen.dp_160));
            params.leftMargin = (int) (bean.x - getResources().getDimensionPixelSize(R.dimen.dp_80));
            params.topMargin = (int) (bean.y - getResources().getDimensionPixelSize(R.dimen.dp_80));
            smallCircleView.setLayoutParams(params);
            smallCircleView.setCircleColor(bean.color);
            binding.rl.addView(smallCircleView);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smallCircleView.getLayoutParams();
            params.leftMargin = (int) (bean.x - getResources().getDimensionPixelSize(R.dimen.dp_80));
            params.topMargin = (int) (bean.y - getResources().getDimensionPixelSize(R.dimen.dp_80));
            smallCircleView.setLayoutParams(params);
            smallCircleView.setCircleColor(bean.color);
        }

    }
}
