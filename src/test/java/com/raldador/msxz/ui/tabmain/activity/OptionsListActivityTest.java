/*
 * Holds the shared helpers that the other activity tests import: openList, restart, idle, row and
 * text. It also tests OptionsListActivity itself: rows show the stored questions, edit and add
 * start the matching activities, and swiping to delete a row is saved. Rows are LeftSlideView
 * menus that snap open or shut at half the delete width, with at most one open at a time.
 */
package com.raldador.msxz.ui.tabmain.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldador.msxz.AppProcess;
import com.raldador.msxz.R;
import com.raldador.msxz.data.source.local.LocalDataSourceImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OptionsListActivityTest {
    @Rule
    public final AppProcess app = new AppProcess();

    /** Launches the app and taps tab 1's switchDecision; returns the started options list. */
    static ActivityController<OptionsListActivity> openList() {
        TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        // Idles so that the tab views are ready before the click.
        idle();
        tabs.findViewById(R.id.switchDecision).performClick();
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(OptionsListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OptionsListActivity> list = Robolectric.buildActivity(OptionsListActivity.class, intent).setup();
        // Idles again so that the RecyclerView has laid out its rows before callers look them up.
        idle();
        return list;
    }

    static LocalDataSourceImpl restart() throws Exception {
        AppProcess.restart();
        return LocalDataSourceImpl.getInstance();
    }

    static void idle() {
        // The main looper is paused under Robolectric, so posted work runs only when the test
        // idles it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView rv, int pos) {
        // Idles so that pending adapter changes are laid out; the view holder is null if the row
        // is off screen.
        idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(RecyclerView rv, int pos) {
        return ((TextView) row(rv, pos).findViewById(R.id.text)).getText().toString();
    }

    private static void touch(View v, int action) {
        // Builds an event at (10, 10) with time 0 and feeds it straight to the row's onTouchEvent,
        // bypassing the parent's dispatch; it is recycled after use, and an idle runs the scroll
        // it starts.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 10, 10, 0);
        v.onTouchEvent(e);
        e.recycle();
        idle();
    }

    @Test
    public void listShowsEditsDeletesAndAdds() throws Exception {
        ActivityController<OptionsListActivity> c = openList();
        OptionsListActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.optionsList);
        int count = LocalDataSourceImpl.getInstance().getOptions().size();
        assertEquals(count, rv.getAdapter().getItemCount());
        // Only the rows laid out on screen are compared, not every stored option.
        for (int i = 0; i < rv.getChildCount(); i++) {
            assertEquals(LocalDataSourceImpl.getInstance().getOption(i).getQuestion(), text(rv, i));
        }

        row(rv, 0).findViewById(R.id.bt_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EditOptionActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the row position under "editOptionPos".
        assertEquals(0, edit.getIntExtra("editOptionPos", -1));
        a.findViewById(R.id.btAddOption).performClick();
        assertEquals(AddOptionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        String third = text(rv, 2);
        LeftSlideView slide = (LeftSlideView) row(rv, 1);
        // openMenu scrolls the row left by exactly the width of its delete button.
        slide.openMenu();
        idle();
        assertEquals(slide.findViewById(R.id.tv_delete).getWidth(), slide.getScrollX());
        slide.findViewById(R.id.tv_delete).performClick();
        idle();
        assertEquals(count - 1, rv.getAdapter().getItemCount());
        // Deleting row 1 shifts the old third row up to position 1 and removes it from storage,
        // which is checked after a restart.
        assertEquals(third, text(rv, 1));
        c.pause().stop().destroy();

        assertEquals(count - 1, restart().getOptions().size());
        assertEquals(third, LocalDataSourceImpl.getInstance().getOption(1).getQuestion());
    }

    @Test
    public void slideSnapsAtHalfAndOneRowStaysOpen() {
        OptionsListActivity a = openList().get();
        RecyclerView rv = a.findViewById(R.id.optionsList);
        OptionsListAdapter adapter = (OptionsListAdapter) rv.getAdapter();
        LeftSlideView first = (LeftSlideView) row(rv, 0);
        LeftSlideView second = (LeftSlideView) row(rv, 1);
        // Example: a delete width of 120 gives half = 60. Releasing at 59 snaps shut to 0, while
        // releasing at 60 snaps open to 120.
        int half = first.findViewById(R.id.tv_delete).getWidth() / 2;

        first.scrollTo(half - 1, 0);
        touch(first, MotionEvent.ACTION_UP);
        assertEquals(0, first.getScrollX());
        assertFalse(adapter.menuIsOpen());

        first.scrollTo(half, 0);
        touch(first, MotionEvent.ACTION_UP);
        assertEquals(2 * half, first.getScrollX());
        assertTrue(adapter.menuIsOpen());

        // Touching another row closes the open one.
        touch(second, MotionEvent.ACTION_DOWN);
        // A down touch on the second row closes the first row's menu and scrolls it back to 0.
        assertFalse(adapter.menuIsOpen());
        assertEquals(0, first.getScrollX());

        // A tap on a row's text while a menu is open only closes the menu.
        second.openMenu();
        idle();
        first.findViewById(R.id.text).performClick();
        assertFalse(adapter.menuIsOpen());
        // The activity stays open, so the tap did not act as a selection.
        assertFalse(a.isFinishing());
    }
}
