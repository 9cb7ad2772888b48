/*
 * Main screen that hosts four tab fragments under a bottom tab bar and holds the ad scene names
 * that other screens use. initData runs in a fixed order: logging, crash handling, a launch
 * timestamp, a one-time copy of the bundled decisions JSON into MMKV, the fragment list, then the
 * tab bar. Switching tabs hides every fragment found under a numeric tag, then shows or adds the
 * one for the chosen index. Each fragment is therefore added once and kept, and fragments the
 * system restored are found by tag and reused.
 */
package com.raldador.msxz.ui.tabmain.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.raldador.msxz.BR;
import com.raldador.msxz.R;
import com.raldador.msxz.databinding.MsxzActivityTabBarBinding;
import com.raldador.msxz.ui.tabmain.fragment.TabBar1Fragment;
import com.raldador.msxz.ui.tabmain.fragment.TabBar2Fragment;
import com.raldador.msxz.ui.tabmain.fragment.TabBar3Fragment;
import com.raldador.msxz.ui.tabmain.fragment.TabBar4Fragment;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.crash.CaocConfig;
import me.goldze.mvvmhabit.utils.FileUtils;
import me.goldze.mvvmhabit.utils.KLog;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class TabBarActivity extends BaseActivity<MsxzActivityTabBarBinding, BaseViewModel> {
    private List<Fragment> mFragments;

    /**
     * Scene names sent with ad requests and reports; OptionsListActivity uses
     * NativeAdMmzpOptionList.
     */
    public static String RewardAdMmzpSaveOption = "RewardAdMsxzSaveOption";

    public static String InsetADMmzpFlipCardReset = "InsetADMsxzFlipCardReset";
    public static String InsetADMmzpThrowCoin = "InsetADMsxzThrowCoin";

    public static String NativeAdMmzpTurntableResult = "NativeAdMsxzTurntableResult";
    public static String NativeAdMmzpOptionList = "NativeAdMsxzOptionList";

    public static String SplashAd = "SplashAdMsxz";
    public static String FirstSplashAd = "FirstSplashAdMsxz";

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.msxz_activity_tab_bar;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        KLog.init(false);
        initCrash();
        // Overwritten on every initData call, not only the first.
        MMKV.defaultMMKV().encode("firstRunTime", System.currentTimeMillis());
        initDecisions();
        initFragment();
        initBottomTab();
    }

    private void initCrash() {
        // After a crash, the library restarts into this activity, and crashes less than 2000 ms
        // apart are not restarted again.
        CaocConfig.Builder.create()
                .backgroundMode(0)
                .enabled(true)//是否启用CustomActivityOnCrash崩溃拦截机制
                .showErrorDetails(true) //是否必须显示包含错误详细信息的按钮
                .showRestartButton(true) //是否必须显示“重新启动应用程序”按钮或“关闭应用程序”按钮
                .trackActivities(true) //是否跟踪用户访问过的活动及其生命周期调用
                .minTimeBetweenCrashesMs(2000) //应用程序崩溃之间必须经过的时间
                .restartActivity(TabBarActivity.class)
                .apply();
    }

    /**
     * 首次运行app写入决策信息
     */
    private void initDecisions() {
        // The flag defaults to true when missing, so the assets JSON is copied only on the first
        // run; later runs keep whatever has since been saved under decisionsJson.
        final boolean firstRunTabBarAct = MMKV.defaultMMKV().decodeBool("firstRunTabBarAct", true);
        if (firstRunTabBarAct) {
            String json = FileUtils.getJsonFromAssets(getApplication(), "decisions.json");
            MMKV.defaultMMKV().encode("decisionsJson", json);
            MMKV.defaultMMKV().encode("firstRunTabBarAct", false);
        }
    }

    /**
     * 开始界面Fragment
     */
    private void initFragment() {
        mFragments = new ArrayList<>();
        mFragments.add(new TabBar1Fragment());
        mFragments.add(new TabBar2Fragment());
        mFragments.add(new TabBar3Fragment());
        mFragments.add(new TabBar4Fragment());
        // Shows tab 0 at start; this must run after the list is filled, because the switch reads
        // mFragments.
        commitAllowingStateLoss(0);
    }

    /**
     * 底栏
     */
    private void initBottomTab() {
        binding.pagerBottomTab.material()
                .addItem(R.mipmap.msxz_tab_turnable, "转盘", getResources().getColor(R.color.tab_bt_check))
                .addItem(R.mipmap.msxz_tab_cards, "翻卡片", getResources().getColor(R.color.tab_bt_check))
                .addItem(R.mipmap.msxz_tab_lp, "随机轮盘", getResources().getColor(R.color.tab_bt_check))
                .addItem(R.mipmap.msxz_tab_mine, "个人中心", getResources().getColor(R.color.tab_bt_check))
                .setDefaultColor(ContextCompat.getColor(this, R.color.textColorVice))
                .build()
                .addTabItemSelectedListener(new OnTabItemSelectedListener() {
                    @Override
                    public void onSelected(int index, int old) {
                        // The index follows the order of the addItem calls and of mFragments, so
                        // index 2 shows TabBar3Fragment.
                        commitAllowingStateLoss(index);
                    }

                    @Override
                    public void onRepeat(int index) {
                    }

                });
    }

    /**
     * 显示指定索引的Fragment
     *
     * @param index Fragment索引
     */
    private void commitAllowingStateLoss(int index) {
        // Hiding is committed in its own transaction, which is queued ahead of the show or add
        // transaction below.
        hideAllFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Tags are the index as text, for example "2"; a fragment found under its tag, including
        // one the system restored, is shown instead of being added twice.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("" + index);
        if (fragment != null) {
            ft.show(fragment);
        } else {
            fragment = mFragments.get(index);
            ft.add(R.id.frameLayout, fragment, "" + index);
        }
        // The switch goes ahead even after state has been saved, though the change may then be
        // lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideAllFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Looks fragments up by tag rather than from mFragments, so only fragments that have
        // already been added are hidden.
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("" + i);
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
