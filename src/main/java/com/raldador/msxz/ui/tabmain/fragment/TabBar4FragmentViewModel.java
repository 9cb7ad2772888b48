/*
 * Keeps the display name and login button text for this tab, driven by the isLogin flag stored in
 * MMKV, which reads as true when it was never written. The login command calls the repository's
 * login and shows a dialog while it runs. On success it flips the flag and both texts; on failure
 * it only closes the dialog. The four click commands push 0 to 3 into uc.softInfoViewClickEvent,
 * which TabBar4Fragment turns into broadcasts.
 */
package com.raldador.msxz.ui.tabmain.fragment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.raldador.msxz.data.DemoRepository;
import com.tencent.mmkv.MMKV;

import java.util.Random;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.utils.RxUtils;

public class TabBar4FragmentViewModel extends BaseViewModel<DemoRepository> {
    public ObservableField<String> userName = new ObservableField<>();
    public ObservableField<String> loginText = new ObservableField<>();

    public TabBar4FragmentViewModel(@NonNull Application application, DemoRepository model) {
        super(application, model);
        // The random suffix works like this: nextInt(9999) gives 0 to 9998, modulo 8999 gives 0 to
        // 8998, and adding 1001 gives 1001 to 9999. For example, 9000 % 8999 = 1 gives 1002.
        userName.set(MMKV.defaultMMKV().decodeBool("isLogin", true) ?
                "小转" + (new Random().nextInt(9999) % 8999 + 1001) : "未登录");
        loginText.set(MMKV.defaultMMKV().decodeBool("isLogin", true) ? "注销账号" : "登录");
    }

    public UIChangeObservable uc = new UIChangeObservable();

    /**
     * A SingleLiveEvent delivers each value once, so an observer that registers again does not
     * replay an old click.
     */
    public class UIChangeObservable {
        public SingleLiveEvent<Integer> softInfoViewClickEvent = new SingleLiveEvent<>();
    }

    public BindingCommand loginOnClickCommand = new BindingCommand<>(() -> addSubscribe(model.login()
            .compose(RxUtils.schedulersTransformer()) //线程调度
            .doOnSubscribe(disposable -> showDialog())
            .subscribe(response -> {//请求成功
                //关闭对话框
                dismissDialog();
                // The flag is read again when the response arrives, so the toggle inverts the
                // value stored at that moment. A new random name is drawn only when switching back
                // to the logged-in state.
                if (MMKV.defaultMMKV().decodeBool("isLogin", true)) {
                    userName.set("未登录");
                    loginText.set("登录");
                    MMKV.defaultMMKV().encode("isLogin", false);
                } else {
                    userName.set("小转" + (new Random().nextInt(9999) % 8999 + 1001));
                    loginText.set("注销账号");
                    MMKV.defaultMMKV().encode("isLogin", true);
                }
            }, throwable -> dismissDialog())));

    public BindingCommand userPolicyClickCommand = new BindingCommand<>(() -> uc.softInfoViewClickEvent.setValue(0));
    public BindingCommand privacyPolicyClickCommand = new BindingCommand<>(() -> uc.softInfoViewClickEvent.setValue(1));
    public BindingCommand versionNameClickCommand = new BindingCommand<>(() -> uc.softInfoViewClickEvent.setValue(2));
    public BindingCommand feedBackClickCommand = new BindingCommand<>(() -> uc.softInfoViewClickEvent.setValue(3));

}
