/*
 * Tests the flip-card tab, reached as the second bottom-tab button. The selected decision's
 * answers are dealt face down into a 3-column grid, in an order that differs from the answer
 * order. A tap flips one card over 400 ms and plays the card sound, and taps made during a flip
 * are ignored. Reset turns every card face down again in a new order and shows an interstitial on
 * every third reset, counted across a pause and resume. The choreographer is paused, and the test
 * steps time with AppProcess.idle(ms).
 */
package com.raldador.msxz.ui.tabmain.fragment;

import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.msxz.AppProcess;
import com.raldador.msxz.R;
import com.raldador.msxz.entity.Decisions;
import com.raldador.msxz.ui.tabmain.activity.TabBarActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.SoundVibratorUtils;

import static com.raldador.msxz.AppProcess.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabBar2FragmentTest {
    @Rule
    public final AppProcess app = new AppProcess();
    /**
     * Set by the test before texts() or card() are used.
     */
    private RecyclerView cards;

    @Before
    public void setUp() throws Exception {
        // Animations take their real time on the clock, instead of running at once.
        ShadowChoreographer.setPaused(true);
    }

    /** Lays the grid out tall enough for every card; returns the cards' texts in order. */
    private List<String> texts() {
        idle(0);
        // The exact 1080 × 3000 size lets every card be laid out, so findViewByPosition finds each
        // one.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 3000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            // Texts are read by adapter position through card(i), not by child order.
            texts.add(((TextView) card(i).findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    private View card(int i) {
        return cards.getLayoutManager().findViewByPosition(i);
    }

    /** Face up shows front and text over a hidden back; face down the reverse. */
    private boolean faceUp(int i) {
        View card = card(i);
        // The back's visibility decides the face, and the front and text must agree with it, so a
        // half-flipped card fails here.
        boolean up = card.findViewById(R.id.cardOff).getVisibility() != View.VISIBLE;
        assertEquals(up, card.findViewById(R.id.cardOn).getVisibility() == View.VISIBLE);
        assertEquals(up, card.findViewById(R.id.text).getVisibility() == View.VISIBLE);
        return up;
    }

    private void assertAllFaceDown(List<String> texts, List<String> answers) {
        assertEquals(answers.size(), texts.size());
        // Checks that both sides hold the same contents regardless of order; duplicates are not
        // counted.
        assertTrue(texts.containsAll(answers) && answers.containsAll(texts));
        for (int i = 0; i < texts.size(); i++) {
            assertFalse(faceUp(i));
        }
    }

    private static int adShows() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FuseAdManager")) {
            // Interstitials are counted from the FuseAdManager log lines that start with
            // "showInsertADMmzp".
            n += item.msg.startsWith("showInsertADMmzp") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void flipCardsOneAtATimeAndReset() {
        ActivityController<TabBarActivity> controller = Robolectric.buildActivity(TabBarActivity.class).setup();
        TabBarActivity activity = controller.get();
        ViewGroup bar = activity.findViewById(R.id.pagerBottomTab);
        bar.getChildAt(1).performClick();
        idle(100);
        // The fragment for tab index 1 is found by the tag "1".
        TabBar2Fragment fragment = (TabBar2Fragment) activity.getSupportFragmentManager().findFragmentByTag("1");
        View root = fragment.requireView();
        assertEquals("中午吃什么？", ((TextView) root.findViewById(R.id.decision)).getText().toString());
        cards = root.findViewById(R.id.answerList);
        assertEquals(3, ((GridLayoutManager) cards.getLayoutManager()).getSpanCount());
        List<String> answers = new ArrayList<>();
        for (Decisions.OptionsBean.AnswersBean answer : fragment.selectedOptionsBean.getAnswers()) {
            answers.add(answer.getContent());
        }
        List<String> order = texts();
        assertAllFaceDown(order, answers);
        // Dealing reorders the answers, so the grid order differs from the stored order.
        assertNotEquals(answers, order);

        // A tap flips card 0 in 400 ms; a tap on card 1 meanwhile is ignored.
        card(0).findViewById(R.id.cardOff).performClick();
        // At 350 ms card 0 is still turning, so the tap on card 1 is dropped; by 600 ms the flip
        // is done and the order is unchanged.
        idle(350);
        card(1).findViewById(R.id.cardOff).performClick();
        idle(250);
        assertEquals(order, texts());
        assertTrue(faceUp(0));
        assertFalse(faceUp(1));
        // The sound pool is read by reflection, and its shadow is told the card sound has loaded
        // before the playback is checked.
        SoundPool pool = ReflectionHelpers.getField(SoundVibratorUtils.getInstance(activity), "soundPool");
        shadowOf(pool).notifyResourceLoaded(R.raw.card, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.card));
        // Once the flip is over the next tap flips again.
        card(2).findViewById(R.id.cardOff).performClick();
        idle(600);
        texts();
        assertTrue(faceUp(0) && faceUp(2));
        // Two flips give two playbacks, because the ignored tap played nothing.
        assertEquals(2, shadowOf(pool).getResourcePlaybacks(R.raw.card).size());

        // Reset: all face down in a new order; the interstitial on every third reset, counted
        // across a pause and resume (which deals the cards anew).
        View reset = root.findViewById(R.id.resetAllCards);
        for (int i = 1; i <= 6; i++) {
            // The pause and resume deals anew, so the order is re-read before the fifth reset is
            // compared with it.
            if (i == 5) {
                controller.pause().resume();
                order = texts();
            }
            reset.performClick();
            List<String> next = texts();
            assertAllFaceDown(next, answers);
            assertNotEquals(order, next);
            order = next;
            // With integer division, resets 1 and 2 give 0 ads, resets 3 to 5 give 1, and reset 6
            // gives 2, so the count carries across the resume.
            assertEquals(i / 3, adShows());
        }
        int scenes = 0;
        // Counts the AdReport log lines that name the reset scene over the six resets.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdReport")) {
            scenes += item.msg.contains("sceneId=InsetADMsxzFlipCardReset") ? 1 : 0;
        }
        assertEquals(4, scenes);
    }
}
