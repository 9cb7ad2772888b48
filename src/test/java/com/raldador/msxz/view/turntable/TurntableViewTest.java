/*
 * Robolectric tests of TurntableView, a wheel of named sectors, which read its names and angle
 * through reflection on mNamesStrs and mCurrentAngle. The choreographer is paused, so animation
 * frames only advance as idle() moves the clock one 16 ms frame at a time. The tests cover a spin
 * inside TabBarActivity (rolling text, vibration and the result dialog), calls ignored while a
 * spin runs, the onRotating reports on every drawn frame, and dragging and flinging by touch.
 * top() works out which sector lies under the wheel's top from the angle, and the assertions
 * compare against it.
 */
package com.raldador.msxz.view.turntable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.raldador.msxz.AppProcess;
import com.raldador.msxz.R;
import com.raldador.msxz.ui.tabmain.activity.TabBarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TurntableViewTest {
    /**
     * Default names for wheel(); Listener.end is compared against "position name" built from this
     * list.
     */
    private static final List<String> EIGHT = Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h");
    @Rule
    public final AppProcess app = new AppProcess();
    /**
     * Target for wheel.draw; its 810x810 size matches the layout in wheel(), so the wheel's centre
     * is (405, 405), as drag() assumes.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(810, 810, Bitmap.Config.ARGB_8888));

    @Before
    public void setUp() throws Exception {
        // Animation frames then run only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void spinFollowsTheTopAndShowsThePickedAnswer() {
        Activity activity = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        // idle(0) makes one step of 0 ms, which runs the tasks already queued without moving the
        // clock.
        idle(0);
        TurntableView wheel = activity.findViewById(R.id.turntable);
        TextView rotating = activity.findViewById(R.id.rotatingResult);
        View start = activity.findViewById(R.id.startTurntable);
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        List<String> names = ReflectionHelpers.getField(wheel, "mNamesStrs");
        assertEquals(24, names.size());

        start.performClick();
        String shown = "";
        int changes = 0;
        // One frame a step: a change of the text comes with a vibration started within the step.
        for (int t = 0; t < 5000; t += 16) {
            idle(16);
            wheel.draw(canvas);
            String text = rotating.getText().toString();
            // top() gives -1 exactly on a sector edge, where the shown name could be either
            // neighbour, so that frame is not checked.
            if (top(wheel) >= 0) {
                assertEquals("at " + t, names.get(top(wheel)), text);
            }
            if (!text.equals(shown)) {
                // A 16 ms step is shorter than the 50 ms vibration, so a vibration started when
                // the text changed is still running when it is checked.
                assertTrue(vibrator.isVibrating());
                assertEquals(50, vibrator.getMilliseconds());
                changes++;
            }
            shown = text;
        }
        // More than 24 changes means the spin passed more than one full turn of the 24 sectors.
        assertTrue(changes > 24);
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String result = ((TextView) dialog.findViewById(R.id.result)).getText().toString();
        assertEquals(names.get(top(wheel)), result);
        assertEquals(result, rotating.getText().toString());
        dialog.findViewById(R.id.btClose).performClick();
        assertFalse(dialog.isShowing());

        // A new spin closes the dialog that is still open from the last one.
        start.performClick();
        // The second spin ends and the same dialog object is shown again with its result; a third
        // click must then close it within 100 ms.
        idle(6000);
        assertTrue(dialog.isShowing());
        start.performClick();
        idle(100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dataAndSpinsAreIgnoredWhileSpinningAndTheResultIsThePickedPosition() {
        TurntableView wheel = wheel();
        // Each of these three calls must leave the eight names in place: a single sector, a count
        // that differs from the list size (3 vs 2), and a null list.
        wheel.setDatas(1, list("x"));
        wheel.setDatas(3, list("x", "y"));
        wheel.setDatas(2, null);
        assertEquals(EIGHT, ReflectionHelpers.getField(wheel, "mNamesStrs"));

        Listener first = new Listener();
        Listener second = new Listener();
        wheel.startRotate(2, first);
        idle(1000);
        // While the first spin runs, the new data and both new spins are dropped: second never
        // gets onStart, yet the end of the first spin (position 2, name c) reaches second, the
        // listener handed over during the spin.
        wheel.setDatas(2, list("x", "y"));
        wheel.startRotate(5, second);
        wheel.startRotate(second);
        idle(5000);
        assertEquals(1, first.starts);
        assertEquals(0, second.starts);
        assertEquals("2 c", second.end);
        assertEquals(2, top(wheel));

        // Each spin, to the last, first and seventh sector, must end with exactly that sector
        // under the top.
        for (int pos : new int[]{7, 0, 6}) {
            wheel.startRotate(pos, first);
            idle(5500);
            assertEquals(pos + " " + EIGHT.get(pos), first.end);
            assertEquals(pos, top(wheel));
        }
        wheel.setDatas(2, list("x", "y"));
        // Position 9 lies beyond the two names, yet the spin still ends on one of them.
        wheel.startRotate(9, first);
        idle(5500);
        assertTrue(first.end.equals("0 x") || first.end.equals("1 y"));
    }

    @Test
    public void drawingReportsTheSectorAtTheTopForEveryAngle() {
        TurntableView wheel = wheel();
        Listener listener = new Listener();
        // Sector 7 ends with the wheel at an angle between 270 and 315.
        wheel.startRotate(7, listener);
        for (int t = 0; t < 5500; t += 20) {
            idle(20);
            wheel.draw(canvas);
            if (top(wheel) >= 0) {
                // On every frame whose top is defined, the last position given to onRotating must
                // be the sector under the top; the message shows the angle for a failing frame.
                assertEquals("angle " + ReflectionHelpers.getField(wheel, "mCurrentAngle"), top(wheel), listener.top);
            }
        }
        assertEquals("7 h", listener.end);
        assertEquals(7, listener.top);
    }

    @Test
    public void dragTurnsTheWheelAndFlingRunsOn() {
        TurntableView wheel = wheel();
        long t0 = SystemClock.uptimeMillis();
        // A slow quarter turn clockwise from 3 to 6 o'clock, then an eighth back.
        drag(wheel, t0, 0, 90, 500);
        assertEquals(90f, angle(wheel), 0.5f);
        // Offsetting the times by 10 s gives each gesture its own down time and event times, after
        // the clock of the previous one.
        drag(wheel, t0 + 10000, 90, 45, 500);
        assertEquals(45f, angle(wheel), 0.5f);

        // A quick flick keeps the wheel turning after the finger leaves.
        drag(wheel, t0 + 20000, 0, 60, 5);
        float released = angle(wheel);
        idle(300);
        assertNotEquals(released, angle(wheel), 1f);

        // Touches are ignored while a spin runs.
        wheel.startRotate(3, new Listener());
        idle(100);
        // A down event at (700, 405) lands on the wheel, and it must still be refused while the
        // spin is running.
        assertFalse(wheel.onTouchEvent(MotionEvent.obtain(t0 + 40000, t0 + 40000, MotionEvent.ACTION_DOWN, 700, 405, 0)));
    }

    private static void drag(TurntableView wheel, long time, int from, int to, int stepMs) {
        int steps = 9;
        for (int i = 0; i <= steps + 1; i++) {
            // Points lie on a circle of radius 300 around (405, 405), and y grows downward, so 90
            // degrees is 6 o'clock; e.g. from 0 to 90 at i = 3 gives 30 degrees, about (664.8,
            // 555).
            double a = Math.toRadians(from + (to - from) * Math.min(i, steps) / (double) steps);
            // Events 0 to 10: a down at from, nine moves reaching to, then an up repeated at to,
            // because min(i, steps) clamps the last index.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            long at = time + (long) i * stepMs;
            MotionEvent e = MotionEvent.obtain(time, at, action,
                    (float) (405 + 300 * Math.cos(a)), (float) (405 + 300 * Math.sin(a)), 0);
            wheel.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private TurntableView wheel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TurntableView wheel = new TurntableView(activity);
        wheel.setDatas(8, new ArrayList<>(EIGHT));
        wheel.measure(View.MeasureSpec.makeMeasureSpec(810, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(810, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 810, 810);
        wheel.draw(canvas);
        return wheel;
    }

    private static float angle(TurntableView wheel) {
        return ReflectionHelpers.getField(wheel, "mCurrentAngle");
    }

    /** The sector that holds the wheel's top (270 in canvas degrees), -1 on a sector edge. */
    private static int top(TurntableView wheel) {
        int n = ReflectionHelpers.<List<String>>getField(wheel, "mNamesStrs").size();
        // Sectors are 360/n degrees wide, counted from the angle; e.g. n = 8 and angle 300: (270 -
        // 300) % 360 is -30, +360 and %360 give 330, and 330/45 = 7.33, so sector 7; angle 0 gives
        // exactly 6.0, an edge, so -1.
        double sector = ((270 - angle(wheel)) % 360 + 360) % 360 / (360.0 / n);
        return sector == Math.floor(sector) ? -1 : (int) sector;
    }

    private static ArrayList<String> list(String... s) {
        return new ArrayList<>(Arrays.asList(s));
    }

    /** Advances the clock in steps of one frame (16 ms); the paused choreographer runs one frame a step. */
    private static void idle(long ms) {
        for (long t = 0; t <= ms; t += 16) {
            // The last step is cut to what remains, e.g. idle(20) idles 16 then 4 ms; idle(16)
            // ends with a 0 ms step that runs tasks posted during the last frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
        }
    }

    /**
     * Keeps the number of onStart calls, the last position reported by onRotating (-1 before any
     * report) and the last end as "position name".
     */
    private static class Listener implements ITurntableListener {
        int starts;
        int top = -1;
        String end;

        @Override
        public void onStart() {
            starts++;
        }

        @Override
        public void onEnd(int position, String lotteryName) {
            end = position + " " + lotteryName;
        }

        @Override
        public void onRotating(int position, String lotteryName) {
            top = position;
        }
    }
}
