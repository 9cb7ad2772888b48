/*
 * Drives TabBarActivity under Robolectric with the AppProcess rule. It checks the four bottom tabs
 * and the first tab's decision and wheel, seeded from the asset stored in MMKV. It also checks
 * that tapping a tab shows only that tab's fragment and reuses it, that picking a question in
 * OptionsListActivity updates both wheel and cards, and that the edit controls open
 * EditOptionActivity with the selected position. Helpers find tab fragments by index tags, read
 * the wheel by reflection, lay out RecyclerViews so their rows exist, and replay the lifecycle of
 * leaving for the options list and coming back.
 */
package com.raldador.msxz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.msxz.ui.tabmain.activity.EditOptionActivity;
import com.raldador.msxz.ui.tabmain.activity.OptionsListActivity;
import com.raldador.msxz.ui.tabmain.activity.TabBarActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.goldze.mvvmhabit.crash.CaocConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabBarActivityTest {
    @Rule
    public final AppProcess app = new AppProcess();
    /**
     * Controller of the current TabBarActivity; start() replaces it, and every helper reads from
     * it.
     */
    private ActivityController<TabBarActivity> main;

    @Test
    public void appStartsOnTabBarAndTab1ShowsSelectedDecision() throws Exception {
        TabBarActivity activity = start();
        ViewGroup bar = activity.findViewById(R.id.pagerBottomTab);
        List<String> titles = Arrays.asList("转盘", "翻卡片", "随机轮盘", "个人中心");
        assertEquals(4, bar.getChildCount());
        for (int i = 0; i < 4; i++) {
            // Each tab item's second child holds its title, checked in bar order.
            assertEquals(titles.get(i), ((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        assertTrue(tab(0).isVisible());
        assertEquals("中午吃什么？", text(tab(0), R.id.decision));
        assertEquals(24, wheel().size());
        assertEquals("麻辣烫", wheel().get(0));
        // The first start stores the asset file unchanged under the decisionsJson key; the path is
        // relative to the project directory the tests run in.
        String asset = new String(Files.readAllBytes(Paths.get("src/main/assets/decisions.json")), StandardCharsets.UTF_8);
        assertEquals(asset, MMKV.defaultMMKV().decodeString("decisionsJson"));
        // Starting the activity also installs the crash handler that CrashRestartTest exercises.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CaocConfig.CrashHandler);

        // A later start loads the stored set and leaves it as it is.
        String changed = "{\"Options\":[{\"Answers\":[{\"content\":\"甲\",\"proportion\":\"-1\"},"
                + "{\"content\":\"乙\",\"proportion\":\"-1\"}],\"Question\":\"改过的？\"}]}";
        MMKV.defaultMMKV().encode("decisionsJson", changed);
        // The activity is torn down and the singletons are dropped, so the second start reads MMKV
        // afresh instead of reusing options held in memory.
        main.pause().stop().destroy();
        AppProcess.restart();
        start();
        assertEquals("改过的？", text(tab(0), R.id.decision));
        assertEquals(Arrays.asList("甲", "乙"), wheel());
        // The stored text is still exactly the changed set, so the later start did not rewrite it
        // from the asset.
        assertEquals(changed, MMKV.defaultMMKV().decodeString("decisionsJson"));
    }

    @Test
    public void tabTapShowsOnlyThatTabAndReusesItsFragment() {
        start();
        Fragment first = tab(0);
        for (int i : new int[]{1, 2, 3, 0}) {
            tap(i);
            for (int j = 0; j < 4; j++) {
                Fragment f = tab(j);
                // After each tap, in the order 1, 2, 3, 0, only the tapped tab's fragment is
                // visible; a tab never created yet counts as not visible through the null check.
                assertEquals("tab " + j + " after tap " + i, i == j, f != null && f.isVisible());
            }
        }
        // Returning to tab 0 finds the same fragment instance, so tabs are hidden and shown rather
        // than replaced.
        assertSame(first, tab(0));
        Fragment second = tab(1);
        tap(1);
        // Tapping the tab that is already shown keeps its fragment as well.
        assertSame(second, tab(1));
        // Four fragments in total: one per tab, none duplicated by repeated taps.
        assertEquals(4, main.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void switchDecisionShowsTheTappedQuestionOnWheelAndCards() {
        start();
        // Picking from tab 0 also changes what tab 1 shows, so the selection is shared between the
        // tabs rather than kept per fragment.
        pick(tab(0), "要不要");
        assertEquals("要不要", text(tab(0), R.id.decision));
        assertEquals(Arrays.asList("要", "不要"), wheel());
        tap(1);
        assertEquals("要不要", text(tab(1), R.id.decision));
        // Cards are compared as a set, since this test does not fix their order on screen.
        assertEquals(new HashSet<>(Arrays.asList("要", "不要")), cards());

        pick(tab(1), "睡不睡觉");
        assertEquals("睡不睡觉", text(tab(1), R.id.decision));
        // 睡不睡觉 has four answers; the cards and then the wheel both show all of them.
        assertEquals(4, cards().size());
        tap(0);
        assertEquals("睡不睡觉", text(tab(0), R.id.decision));
        assertEquals(4, wheel().size());
    }

    @Test
    public void editOpensTheEditScreenOnTheSelectedDecision() {
        start();
        pick(tab(0), "TA爱我吗");
        tab(0).getView().findViewById(R.id.customDecision).performClick();
        Intent edit = next(EditOptionActivity.class);
        // TA爱我吗 sits at index 5 of the options, and that position is what the edit screen
        // receives.
        assertEquals(5, edit.getIntExtra("editOptionPos", -1));
        // The edit screen is built from the captured intent, so it loads the question from that
        // position.
        Activity screen = Robolectric.buildActivity(EditOptionActivity.class, edit).setup().get();
        assertEquals("TA爱我吗", ((TextView) screen.findViewById(R.id.editTextQuestion)).getText().toString());

        tap(1);
        tab(1).getView().findViewById(R.id.editDecision).performClick();
        // The cards tab's edit control sends the same position, because the selection is shared.
        assertEquals(5, next(EditOptionActivity.class).getIntExtra("editOptionPos", -1));
    }

    private TabBarActivity start() {
        // setup runs create, start, post-create, resume and visible; idle then flushes posted work
        // such as fragment transactions.
        main = Robolectric.buildActivity(TabBarActivity.class).setup();
        idle();
        return main.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment tab(int i) {
        FragmentManager fm = main.get().getSupportFragmentManager();
        // Fragments are tagged with their tab index as a string, so tab 2 is found under "2"; the
        // result is null if that tab was never shown.
        return fm.findFragmentByTag("" + i);
    }

    private void tap(int i) {
        ((ViewGroup) main.get().findViewById(R.id.pagerBottomTab)).getChildAt(i).performClick();
        idle();
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private List<String> wheel() {
        // Reads the turntable's private mNamesStrs list by reflection; only tab 0 holds the
        // turntable.
        return ReflectionHelpers.getField(tab(0).getView().findViewById(R.id.turntable), "mNamesStrs");
    }

    private Set<String> cards() {
        RecyclerView rv = tab(1).getView().findViewById(R.id.answerList);
        // Without a measure and layout pass the RecyclerView has no children, so no rows could be
        // read.
        layout(rv);
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        // Every item must be laid out in this pass, or the returned set would miss cards.
        assertEquals(rv.getAdapter().getItemCount(), rv.getChildCount());
        return texts;
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private Intent next(Class<? extends Activity> expected) {
        // Takes the next intent this activity started; if none was started, getComponent below
        // throws NullPointerException.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the fragment's switch control, then the question in the options list, and comes back. */
    private void pick(Fragment from, String question) {
        from.getView().findViewById(R.id.switchDecision).performClick();
        Intent intent = next(OptionsListActivity.class);
        // Follows the order Android uses when one activity opens another: the tab bar pauses, the
        // list starts, then the tab bar stops.
        main.pause();
        ActivityController<OptionsListActivity> list = Robolectric.buildActivity(OptionsListActivity.class, intent).setup();
        main.stop();
        idle();
        RecyclerView rv = list.get().findViewById(R.id.optionsList);
        layout(rv);
        View hit = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.text);
            // If a question appeared twice, the last matching row would be the one tapped.
            if (question.equals(t.getText().toString())) {
                hit = t;
            }
        }
        assertFalse(question, hit == null);
        hit.performClick();
        // Tapping a question must finish the list screen so the user returns to the tabs.
        assertTrue(list.get().isFinishing());
        list.pause();
        // Coming back: the list pauses, the tab bar restarts and resumes, then the list stops and
        // is destroyed, and idle runs what the return posted.
        main.restart().start().resume();
        list.stop().destroy();
        idle();
    }
}
