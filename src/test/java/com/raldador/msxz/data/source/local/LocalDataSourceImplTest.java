/*
 * Checks the local data source singleton against MMKV storage. It covers which decision set is
 * loaded when nothing, or an empty string, is stored. It checks that option edits, the selection,
 * the user name and the password come back after AppProcess.restart() and a fresh getInstance().
 * It also checks how the selection follows a moved option and falls back to the first one. The
 * first test launches TabBarActivity to see that the built-in set is written under "decisionsJson"
 * and that its first question is shown.
 */
package com.raldador.msxz.data.source.local;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldador.msxz.AppProcess;
import com.raldador.msxz.R;
import com.raldador.msxz.entity.Decisions;
import com.raldador.msxz.ui.tabmain.activity.TabBarActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalDataSourceImplTest {
    @Rule
    public final AppProcess app = new AppProcess();

    /**
     * Restarts the app process state and returns the singleton again, so any read after it comes
     * from what was stored, not from the old in-memory list.
     */
    private static LocalDataSourceImpl restart() throws Exception {
        AppProcess.restart();
        return LocalDataSourceImpl.getInstance();
    }

    private static Decisions.OptionsBean option(String question) {
        Decisions.OptionsBean bean = new Decisions.OptionsBean();
        bean.setQuestion(question);
        bean.setAnswers(new ArrayList<>());
        return bean;
    }

    @Test
    public void builtInSetWhenNothingStoredAndAssetOnFirstStart() throws Exception {
        assertNull(MMKV.defaultMMKV().decodeString("decisionsJson"));
        LocalDataSourceImpl data = LocalDataSourceImpl.getInstance();
        assertEquals("中午吃什么？", data.getSelectedOptionsBean().getQuestion());
        // The built-in set is kept as Gson JSON so that later loads can be compared as strings
        // rather than by bean equality.
        String builtIn = new Gson().toJson(data.decisions);
        // An empty stored string must load the same built-in set as a missing key.
        MMKV.defaultMMKV().encode("decisionsJson", "");
        assertEquals(builtIn, new Gson().toJson(restart().decisions));

        MMKV.defaultMMKV().encode("decisionsJson", (String) null);
        AppProcess.restart();
        TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        // Runs the posted main-thread work so the save and the view text are done before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MMKV.defaultMMKV().decodeString("decisionsJson"));
        assertEquals(builtIn, new Gson().toJson(LocalDataSourceImpl.getInstance().decisions));
        assertEquals("中午吃什么？", ((TextView) tabs.findViewById(R.id.decision)).getText().toString());
    }

    @Test
    public void editsSelectionAndUserOutliveRestart() throws Exception {
        LocalDataSourceImpl data = LocalDataSourceImpl.getInstance();
        int size = data.getOptions().size();
        String third = data.getOption(2).getQuestion();
        // Index trace: after the insert at 0 the list holds size + 1 items, and each old option k
        // sits at k + 1. modifyOption(1) then replaces the old first option, deleteOption(size)
        // drops the old last one, and index 3 holds the old third option, which the check after
        // restart expects as the selection.
        data.addOption(0, option("A"));
        data.modifyOption(1, option("B"));
        data.deleteOption(size);
        data.rememberSelectedOption(3);
        data.saveOptions();
        data.saveUserName("alice");
        data.savePassword("secret");

        data = restart();
        assertEquals(size, data.getOptions().size());
        assertEquals("A", data.getOption(0).getQuestion());
        assertEquals("B", data.getOption(1).getQuestion());
        assertEquals(third, data.getSelectedOptionsBean().getQuestion());
        assertEquals("alice", data.getUserName());
        assertEquals("secret", data.getPassword());
    }

    @Test
    public void selectionFollowsQuestionAndFallsBackToFirst() {
        LocalDataSourceImpl data = LocalDataSourceImpl.getInstance();
        int size = data.getOptions().size();
        String first = data.getOption(0).getQuestion();
        Decisions.OptionsBean third = data.getOption(2);
        // Selects by index, then inserts before it: the selected bean moves to index 3, but
        // getSelectedOptionsBean() still returns that same bean.
        data.rememberSelectedOption(2);
        data.addOption(0, option("A"));
        assertEquals(third, data.getSelectedOptionsBean());
        // Positions are matched by question, so a new bean carrying the third question gives 3,
        // and an unknown question gives 0.
        assertEquals(3, data.getOptionsBeanPos(option(third.getQuestion())));
        assertEquals(0, data.getOptionsBeanPos(option("missing")));

        // Here size + 1 equals the list length, and the size stays unchanged afterwards, so a
        // modify at that index adds nothing.
        data.modifyOption(size + 1, option("C"));
        assertEquals(size + 1, data.getOptions().size());
        data.modifyOption(3, option("C"));
        assertEquals("C", data.getOption(3).getQuestion());
        // Replacing the selected bean at index 3 makes the selection fall back to the first
        // option, "A". Deleting "A" then moves it to the old first option.
        assertEquals("A", data.getSelectedOptionsBean().getQuestion());
        data.deleteOption(0);
        assertEquals(first, data.getSelectedOptionsBean().getQuestion());
    }
}
