/*
 * Tests EditOptionActivity, which opens with the "editOptionPos" extra and pre-fills the question
 * and one row per stored answer. Saving stores the edit in place, and the selection stays on the
 * edited option. Saves are counted under an MMKV key that survives a restart, and the reward ad
 * shows on the second one. The row rules are also checked: at least two rows, a non-empty last row
 * before adding or saving, and at most 31 rows. Ads are observed only through log lines.
 */
package com.raldador.msxz.ui.tabmain.activity;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.raldador.msxz.AppProcess;
import com.raldador.msxz.R;
import com.raldador.msxz.data.source.local.LocalDataSourceImpl;
import com.raldador.msxz.entity.Decisions;
import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.raldador.msxz.ui.tabmain.activity.AddOptionActivityTest.type;
import static com.raldador.msxz.ui.tabmain.activity.OptionsListActivityTest.idle;
import static com.raldador.msxz.ui.tabmain.activity.OptionsListActivityTest.openList;
import static com.raldador.msxz.ui.tabmain.activity.OptionsListActivityTest.restart;
import static com.raldador.msxz.ui.tabmain.activity.OptionsListActivityTest.row;
import static com.raldador.msxz.ui.tabmain.activity.OptionsListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditOptionActivityTest {
    @Rule
    public final AppProcess app = new AppProcess();

    private static long rewardAds() {
        // Counts the log lines under the FuseAdManager tag that start with "showRewardAD"; the
        // count covers every such line logged so far in the test.
        return ShadowLog.getLogsForTag("FuseAdManager").stream().filter(l -> l.msg.startsWith("showRewardAD")).count();
    }

    private static EditOptionActivity edit(int pos) {
        // Opens the editor directly with a position, without going through the list.
        Intent intent = new Intent().putExtra("editOptionPos", pos);
        return Robolectric.buildActivity(EditOptionActivity.class, intent).setup().get();
    }

    @Test
    public void editingTheSelectedDecisionKeepsItSelected() throws Exception {
        ActivityController<OptionsListActivity> list = openList();
        // Selects the third decision.
        row(list.get().findViewById(R.id.optionsList), 2).findViewById(R.id.text).performClick();
        // Destroying the list and opening a new one checks that the selection made by the tap is
        // read back into the new list.
        list.pause().stop().destroy();

        list = openList();
        row(list.get().findViewById(R.id.optionsList), 2).findViewById(R.id.bt_edit).performClick();
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        list.pause();
        EditOptionActivity a = Robolectric.buildActivity(EditOptionActivity.class, intent).setup().get();
        // Read before saving, to compare against the pre-filled fields.
        Decisions.OptionsBean old = LocalDataSourceImpl.getInstance().getOption(2);
        EditText q = a.findViewById(R.id.editTextQuestion);
        assertEquals(old.getQuestion(), q.getText().toString());
        RecyclerView rv = a.findViewById(R.id.answerList);
        assertEquals(old.getAnswers().size(), rv.getAdapter().getItemCount());
        q.setText("新问题");
        type(rv, 0, "新答案");
        a.findViewById(R.id.btSave).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The first save in this test shows no reward ad.
        assertEquals(0, rewardAds());

        LocalDataSourceImpl data = restart();
        // After the edit the selection reads the new question, so editing the selected option
        // keeps it selected.
        assertEquals("新问题", data.getSelectedOptionsBean().getQuestion());
        assertEquals("新答案", data.getOption(2).getAnswers().get(0).getContent());
        list.resume();
        assertEquals("新问题", text(list.get().findViewById(R.id.optionsList), 2));
    }

    @Test
    public void everySecondSaveAcrossStartsShowsRewardAd() throws Exception {
        // Saving unchanged option 1 still counts as a save.
        edit(1).findViewById(R.id.btSave).performClick();
        assertEquals(0, rewardAds());
        AppProcess.restart();
        EditOptionActivity a = edit(3);
        ((EditText) a.findViewById(R.id.editTextQuestion)).setText("要不要呢");
        a.findViewById(R.id.btSave).performClick();
        // The second save, made after a restart, is the one that shows the ad; the stored counter
        // then reads 2.
        assertEquals(1, rewardAds());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(2, MMKV.defaultMMKV().decodeInt("mmzpSaveEditedOptionNum", 0));
        assertEquals("要不要呢", restart().getOption(3).getQuestion());
    }

    @Test
    public void rowAndSaveRules() {
        EditOptionActivity a = edit(3);
        RecyclerView rv = a.findViewById(R.id.answerList);
        EditOptionAdapter adapter = (EditOptionAdapter) rv.getAdapter();
        idle();
        // Option 3 has two answers, so deleting one is refused with a toast, and the count stays
        // at 2.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btDelete).performClick();
        assertEquals("最少保留两个选项", ShadowToast.getTextOfLatestToast());
        assertEquals(2, adapter.getItemCount());

        a.findViewById(R.id.addQuestionBt).performClick();
        idle();
        assertEquals(3, rv.getChildCount());
        // A second add is refused while the new third row is empty, and save gives the same toast.
        a.findViewById(R.id.addQuestionBt).performClick();
        assertEquals("最后一个选项还未输入内容，请输入", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btSave).performClick();
        assertEquals("最后一个选项还未输入内容，请输入", ShadowToast.getTextOfLatestToast());
        type(rv, 2, "也许");
        type(rv, 0, "");
        a.findViewById(R.id.btSave).performClick();
        // Adapter index 0 is reported as row 1 in the toast.
        assertEquals("第1个选项为空，请输入", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // With three rows, a delete is allowed; what remains is the old second answer and the new
        // "也许".
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btDelete).performClick();
        idle();
        assertEquals("[不要, 也许]", adapter.getData().toString());
        // Fills rows 2 to 30, making 31; the 32nd add is refused and the last row still holds
        // "x30".
        for (int i = 2; i < 31; i++) {
            a.findViewById(R.id.addQuestionBt).performClick();
            type(rv, i, "x" + i);
        }
        a.findViewById(R.id.addQuestionBt).performClick();
        assertEquals("最多添加31个选项", ShadowToast.getTextOfLatestToast());
        assertEquals("x30", adapter.getData().get(30));
    }
}
