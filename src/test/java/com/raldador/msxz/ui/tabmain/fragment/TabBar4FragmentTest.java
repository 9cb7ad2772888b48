/*
 * Robolectric tests for the fourth tab of TabBarActivity: its login button switching between
 * logged in and logged out, the progress dialog shown while a login runs, the state surviving
 * AppProcess.restart(), a failing login, and the info rows that send broadcasts. Each screen test
 * builds the activity, clicks the fourth bottom tab and idles the main looper before it reads any
 * views. The io scheduler is swapped for the trampoline in setUp and restored in tearDown, so the
 * login subscribes in place and only its answer waits on the main looper.
 */
package com.raldador.msxz.ui.tabmain.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldador.msxz.AppProcess;
import com.raldador.msxz.R;
import com.raldador.msxz.data.DemoRepository;
import com.raldador.msxz.ui.tabmain.activity.TabBarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabBar4FragmentTest {
    @Rule
    public final AppProcess app = new AppProcess();

    @Before
    public void setUp() throws Exception {
        // The login subscribes on io (run in place) and answers on the main looper (idled below).
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Clears every RxJava plugin hook, so the trampoline io scheduler does not carry over into
        // other test classes that run in the same process.
        RxJavaPlugins.reset();
    }

    private static Activity openTab4() {
        Activity activity = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.pagerBottomTab)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertLoggedIn(Activity activity) {
        String name = text(activity, R.id.userName);
        // A logged-in name is 小转 followed by exactly four digits, e.g. 小转1234; substring(2) drops
        // the two-character prefix, leaving 1234, which must lie in 1001..9999.
        assertTrue(name, name.matches("小转\\d{4}"));
        int number = Integer.parseInt(name.substring(2));
        assertTrue(name, number >= 1001 && number <= 9999);
        assertEquals("注销账号", text(activity, R.id.loginText));
    }

    private static void clickLogin(Activity activity) {
        activity.findViewById(R.id.loginText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must already be showing right after the click, because the login's answer is
        // queued on the main looper until the idle below runs it.
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginButtonTogglesBothWaysAndStateOutlivesRestart() throws Exception {
        Activity activity = openTab4();
        assertLoggedIn(activity);

        clickLogin(activity);
        assertEquals("未登录", text(activity, R.id.userName));
        assertEquals("登录", text(activity, R.id.loginText));

        // After AppProcess.restart() a freshly built activity must show the same logged-out texts,
        // and later the same logged-in state.
        AppProcess.restart();
        activity = openTab4();
        assertEquals("未登录", text(activity, R.id.userName));
        assertEquals("登录", text(activity, R.id.loginText));

        clickLogin(activity);
        assertLoggedIn(activity);

        AppProcess.restart();
        assertLoggedIn(openTab4());
    }

    @Test
    public void failedLoginClosesTheDialogAndKeepsTheState() {
        // A repository whose login emits an IOException at once, so the view model's error path
        // runs with no network involved.
        DemoRepository offline = new DemoRepository(null) {
            @Override
            public Observable<Object> login() {
                return Observable.error(new IOException("no network"));
            }
        };
        TabBar4FragmentViewModel viewModel = new TabBar4FragmentViewModel(RuntimeEnvironment.getApplication(), offline);
        viewModel.loginOnClickCommand.execute();
        // The command raises dialogShown to TRUE synchronously; the error is only delivered after
        // the main looper idles, which must lower it to FALSE and leave loginText at its logged-in
        // value.
        assertEquals(Boolean.TRUE, viewModel.getDialogShown().getValue());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, viewModel.getDialogShown().getValue());
        assertEquals("注销账号", viewModel.loginText.get());
    }

    @Test
    public void infoRowsBroadcastTheirActNum() {
        Activity activity = openTab4();
        int[] rows = {R.id.userPolicy, R.id.privacyPolicy, R.id.versionName, R.id.feedBack};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The shadow application keeps every broadcast sent during the test, so after the
            // click on row i the list holds i + 1 intents and the newest is at index i.
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            assertEquals(i + 1, sent.size());
            assertEquals("com.raldador.youzi.action.StartActivity", sent.get(i).getAction());
            // The rows carry actNum 0 to 3 in the order of the array; the default -1 makes a
            // missing extra fail.
            assertEquals(i, sent.get(i).getIntExtra("actNum", -1));
        }
    }
}
