/*
 * Drives AddOptionActivity under Robolectric and uses the list helpers from
 * OptionsListActivityTest. One test reaches the screen from the options list, fills in a question
 * and two answer rows, saves, and checks three things: the new option is stored at index 0, it
 * survives a restart, and it appears first in the resumed list. The other test walks through the
 * validation toasts in the order the activity checks them, deletes a row, and fills rows up to the
 * 31-row cap.
 */
package com.raldador.msxz.ui.tabmain.activity;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import static com.raldador.msxz.ui.tabmain.activity.OptionsListActivityTest.idle;
import static com.raldador.msxz.ui.tabmain.activity.OptionsListActivityTest.openList;
import static com.raldador.msxz.ui.tabmain.activity.OptionsListActivityTest.restart;
import static com.raldador.msxz.ui.tabmain.activity.OptionsListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddOptionActivityTest {
    @Rule
    public final AppProcess app = new AppProcess();

    /** Types into the answer row at pos, as the user would; the row must be on screen. */
    static void type(RecyclerView rv, int pos, String s) {
        // Idles first so that a row added by the last click is bound; otherwise
        // findViewHolderForAdapterPosition returns null.
        idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos + " not shown", h);
        ((EditText) h.itemView.findViewById(R.id.text)).setText(s);
    }

    @Test
    public void addedOptionComesFirstAndIsStored() throws Exception {
        ActivityController<OptionsListActivity> list = openList();
        int count = LocalDataSourceImpl.getInstance().getOptions().size();
        list.get().findViewById(R.id.btAddOption).performClick();
        // The click only records the intent on the shadow, so the test builds the add screen from
        // that intent itself.
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        // Pausing the list lets the later resume show the updated data.
        list.pause();
        AddOptionActivity a = Robolectric.buildActivity(AddOptionActivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.answerList);
        ((EditText) a.findViewById(R.id.editTextQuestion)).setText("看什么电影");
        type(rv, 0, "喜剧");
        // A second row is added only after the first one has text, because adding beside an empty
        // last row is refused.
        a.findViewById(R.id.addQuestionBt).performClick();
        type(rv, 1, "科幻");
        a.findViewById(R.id.btSave).performClick();
        assertTrue(a.isFinishing());

        // The new option is inserted at index 0, not appended, and it is read back after a
        // restart.
        assertEquals("看什么电影", restart().getOption(0).getQuestion());
        assertEquals("科幻", LocalDataSourceImpl.getInstance().getOption(0).getAnswers().get(1).getContent());

        list.resume();
        RecyclerView options = list.get().findViewById(R.id.optionsList);
        assertEquals(count + 1, options.getAdapter().getItemCount());
        assertEquals("看什么电影", text(options, 0));
    }

    @Test
    public void rowAndSaveRules() {
        // Built without an intent; the screen starts with one empty answer row.
        AddOptionActivity a = Robolectric.buildActivity(AddOptionActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.answerList);
        AddOptionAdapter adapter = (AddOptionAdapter) rv.getAdapter();
        // Adding while the last row is empty shows a toast and keeps a single row.
        a.findViewById(R.id.addQuestionBt).performClick();
        assertEquals("最后一个选项还未输入内容，请输入", ShadowToast.getTextOfLatestToast());
        assertEquals(1, adapter.getItemCount());

        // The empty question is reported before anything about the answers.
        a.findViewById(R.id.btSave).performClick();
        assertEquals("还未输入问题，请输入你的犹豫不决", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.editTextQuestion)).setText("问");
        type(rv, 0, "a");
        // A question and one answer are still refused, because at least two answers are needed.
        a.findViewById(R.id.btSave).performClick();
        assertEquals("最少需要两个选项，请继续添加新选项", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.addQuestionBt).performClick();
        idle();
        assertEquals(2, rv.getChildCount());
        // Save applies the same empty-last-row rule as add.
        a.findViewById(R.id.btSave).performClick();
        assertEquals("最后一个选项还未输入内容，请输入", ShadowToast.getTextOfLatestToast());
        type(rv, 1, "b");
        a.findViewById(R.id.addQuestionBt).performClick();
        type(rv, 2, "c");
        type(rv, 1, "");
        // The empty row is named by a 1-based number, so adapter index 1 is reported as 2, and the
        // activity stays open.
        a.findViewById(R.id.btSave).performClick();
        assertEquals("第2个选项为空，请输入", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Deleting row 1 removes "b"; the adapter data is a list of strings, so its toString reads
        // "[a, c]".
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btDelete).performClick();
        idle();
        assertEquals("[a, c]", adapter.getData().toString());
        // Fills rows 2 to 30, giving 31 filled rows, so the next add hits the cap and the count
        // stays at 31.
        for (int i = 2; i < 31; i++) {
            a.findViewById(R.id.addQuestionBt).performClick();
            type(rv, i, "x" + i);
        }
        a.findViewById(R.id.addQuestionBt).performClick();
        assertEquals("最多添加31个选项", ShadowToast.getTextOfLatestToast());
        assertEquals(31, adapter.getItemCount());
    }
}
