/*
 * Tests the roulette tab, the third bottom-tab button. Each down touch on the board adds a circle
 * centred dp_40 up and left of the touch point, up to 30 circles. Remove drops the last circle,
 * and clean empties the board. Start needs at least two circles, and while the run lasts it
 * disables start, remove, taps and clean. Each tick plays a sound, and the run ends after 17 ticks
 * over 5150 ms by lighting one circle, dimming the rest, centring a ring on the lit circle,
 * playing a completion sound and vibrating for 100 ms.
 */
package com.raldador.msxz.ui.tabmain.fragment;

import android.content.Context;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldador.msxz.AppProcess;
import com.raldador.msxz.R;
import com.raldador.msxz.ui.tabmain.activity.TabBarActivity;
import com.raldador.msxz.view.roulette.RouletteView;
import com.raldador.msxz.view.roulette.SmallCircleView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import me.goldze.mvvmhabit.utils.SoundVibratorUtils;

import static com.raldador.msxz.AppProcess.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabBar3FragmentTest {
    @Rule
    public final AppProcess app = new AppProcess();
    private TabBar3Fragment fragment;
    private RelativeLayout rl;
    private TextView start;
    private TextView remove;
    private TextView clean;
    private View hint;

    @Before
    public void setUp() throws Exception {
        // Frames (and so the clock) move only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        // The board is opened through the bottom bar, and its fragment is found by the tag "2".
        TabBarActivity activity = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        ViewGroup bar = activity.findViewById(R.id.pagerBottomTab);
        bar.getChildAt(2).performClick();
        idle(100);
        fragment = (TabBar3Fragment) activity.getSupportFragmentManager().findFragmentByTag("2");
        View root = fragment.requireView();
        rl = root.findViewById(R.id.rl);
        start = root.findViewById(R.id.tvStart);
        remove = root.findViewById(R.id.ivRemove);
        clean = root.findViewById(R.id.tvClean);
        hint = root.findViewById(R.id.rlPlace);
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single down event at (x, y) is enough for the board to add a circle; idle(0) then runs
        // the resulting work without moving the clock.
        rl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(0);
    }

    private int ticks() {
        // Ticks are counted as playbacks of the tick sound in the fragment's own sound pool, read
        // by reflection.
        SoundPool pool = ReflectionHelpers.getField(fragment.soundPoolManager, "mSoundPool");
        return shadowOf(pool).getResourcePlaybacks(R.raw.hpm_random).size();
    }

    /** Start and remove on (start blue) or off (start grey), and the hint shown only when off. */
    private void assertControls(boolean on) {
        assertEquals(on, start.isEnabled());
        assertEquals(on, remove.isEnabled());
        // Colours are compared as ARGB ints.
        assertEquals(on ? 0xFF0883FE : 0xFF555555, start.getCurrentTextColor());
        assertEquals(on ? View.GONE : View.VISIBLE, hint.getVisibility());
    }

    /** Start; the first tick comes at once, with the next frame. */
    private void startAndFirstTick() {
        int before = ticks();
        start.performClick();
        // Steps the clock 1 ms at a time, for up to 20 steps, until the first tick, so the run's
        // start does not depend on frame timing; exactly one tick must have played.
        for (int i = 0; i < 20 && ticks() == before; i++) {
            idle(1);
        }
        assertEquals(before + 1, ticks());
    }

    @Test
    public void tapsAddCirclesAndStartPicksOne() {
        int dp40 = fragment.getResources().getDimensionPixelSize(R.dimen.dp_40);
        assertControls(false);
        tap(100, 150);
        RouletteView first = (RouletteView) rl.getChildAt(0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) first.getLayoutParams();
        // Worked example: a tap at (100, 150) gives margins (100 − dp40, 150 − dp40).
        assertEquals(100 - dp40, lp.leftMargin);
        assertEquals(150 - dp40, lp.topMargin);
        assertNotNull(first.getDrawable());
        assertControls(true);

        // One circle: start does nothing.
        start.performClick();
        idle(6000);
        // With one circle, start does nothing, and six seconds pass without a tick.
        assertEquals(0, ticks());
        tap(200, 300);
        tap(300, 100);
        View third = rl.getChildAt(2);
        remove.performClick();
        assertEquals(2, rl.getChildCount());
        // Remove drops the most recently added circle, the third.
        assertEquals(-1, rl.indexOfChild(third));

        startAndFirstTick();
        assertFalse(start.isEnabled() || remove.isEnabled());
        assertEquals(0xFF555555, start.getCurrentTextColor());
        // While it runs, taps and clean are ignored (two circles and the ring stay).
        tap(50, 50);
        clean.performClick();
        // Three children: the two circles plus the ring that start adds.
        assertEquals(3, rl.getChildCount());
        idle(2000);
        // Counting from the first tick, there are 11 ticks by 2000 ms and 16 by 5149 ms, with the
        // label unchanged; the 17th tick at 5150 ms ends the run and changes the label.
        assertEquals(11, ticks());
        idle(3149);
        assertEquals(16, ticks());
        assertEquals("开始", start.getText().toString());
        idle(1);
        assertEquals(17, ticks());
        assertEquals("再试一次", start.getText().toString());
        assertControls(true);
        // One circle lit, the others dimmed, and the ring centred on the lit one.
        View lit = rl.getChildAt(rl.getChildAt(0).getAlpha() == 1f ? 0 : 1);
        // The lit circle has alpha 1 and the other has 0.3, so the two alphas sum to 1.3.
        assertEquals(1.3f, rl.getChildAt(0).getAlpha() + rl.getChildAt(1).getAlpha(), 1e-6f);
        SmallCircleView ring = (SmallCircleView) rl.getChildAt(2);
        RelativeLayout.LayoutParams litLp = (RelativeLayout.LayoutParams) lit.getLayoutParams();
        RelativeLayout.LayoutParams ringLp = (RelativeLayout.LayoutParams) ring.getLayoutParams();
        // The ring's margins sit dp_40 up and left of the lit circle's margins.
        assertEquals(litLp.leftMargin - dp40, ringLp.leftMargin);
        assertEquals(litLp.topMargin - dp40, ringLp.topMargin);
        // The completion sound goes through the SoundVibratorUtils pool, not the fragment's own
        // pool.
        SoundPool pool = ReflectionHelpers.getField(SoundVibratorUtils.getInstance(fragment.requireContext()), "soundPool");
        shadowOf(pool).notifyResourceLoaded(R.raw.hpm_random_complete, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.hpm_random_complete));
        Vibrator vibrator = (Vibrator) fragment.requireContext().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        // Start works again, and is off while it runs.
        startAndFirstTick();
        assertFalse(start.isEnabled() || remove.isEnabled());
        idle(5150);
        // A second full run doubles the tick count to 34 and plays the completion sound a second
        // time.
        assertEquals(34, ticks());
        assertEquals(2, shadowOf(pool).getResourcePlaybacks(R.raw.hpm_random_complete).size());
    }

    @Test
    public void removeCleanAndTheLimit() {
        tap(100, 100);
        remove.performClick();
        assertEquals(0, rl.getChildCount());
        // Removing the only circle turns the controls off again and shows the hint.
        assertControls(false);

        for (int i = 0; i < 31; i++) {
            tap(10 * i, 200);
        }
        // Only 30 of the 31 taps add a circle; the 31st shows the limit toast.
        assertEquals(30, rl.getChildCount());
        assertEquals("已达到数量上限~", ShadowToast.getTextOfLatestToast());

        // Clean after a run empties the board, ring too; the next run puts the ring back.
        startAndFirstTick();
        idle(5150);
        // After a run, clean removes the circles and the ring and sets the label back to "开始".
        clean.performClick();
        assertEquals(0, rl.getChildCount());
        assertControls(false);
        assertEquals("开始", start.getText().toString());
        tap(100, 100);
        tap(200, 200);
        startAndFirstTick();
        // The next run puts the ring back as the third child, after the two new circles.
        assertTrue(rl.getChildAt(2) instanceof SmallCircleView);
    }
}
