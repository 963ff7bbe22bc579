/*
 * Opens search from the home entry and drives it through the search helper, which sets the keyword
 * and fires the search editor action. It checks that an empty keyword shows no list and that a
 * keyword with no match shows the empty view. It also checks that results can be reordered by pay.
 * Finally, a second search screen must list the keyword in its history, run it again on a tap, and
 * lose it when the history is deleted.
 */
package com.evrario.workservice.joblist;

import static com.evrario.workservice.joblist.HomeJobListTest.tap;
import static com.evrario.workservice.joblist.HomeJobListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evrario.workservice.AppRunner;
import com.evrario.workservice.AppTest;
import com.evrario.workservice.R;
import com.evrario.workservice.pages.search.SearchJobActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Keyword search from the home search entry: results, order filter, history kept and cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SearchJobTest extends AppTest {
    /**
     * Fires IME_ACTION_SEARCH through onEditorAction, as the keyboard's search key would, without
     * a real input method.
     */
    private static void search(Activity search, String keyword) {
        TextView input = search.findViewById(R.id.etInput);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordSearchFindsJobsOrdersThemAndKeepsHistory() throws Exception {
        Activity home = runner.launch();
        // The result is not asserted; this only lets the home list load before the search entry is
        // used.
        AppRunner.waitFor(() -> AppRunner.shows(home.getWindow().getDecorView(), "仓库分拣员"));
        home.findViewById(R.id.searchEntryTv).performClick();
        Activity search = runner.follow();
        assertEquals(SearchJobActivity.class, search.getClass());
        View screen = search.getWindow().getDecorView();

        search(search, "");   // an empty keyword is not searched
        AppRunner.settle();
        assertFalse(search.findViewById(R.id.rvSearchList).isShown());

        search(search, "潜水员");   // no job: the empty view, until a search finds jobs
        assertTrue(AppRunner.waitFor(() -> search.findViewById(R.id.emptyJobRl).isShown()));
        search(search, "快递");
        // Three results in server order, with 快递员 appearing twice.
        assertTrue(AppRunner.describe(screen), AppRunner.waitFor(() -> texts(screen, R.id.title_tv).equals(Arrays.asList("快递员", "同城快递员", "快递员"))));
        // settle lets the empty view left from the previous search be hidden before it is checked.
        AppRunner.settle();
        assertFalse(search.findViewById(R.id.emptyJobRl).isShown());
        search.findViewById(R.id.llPinHeaderOrder).performClick();
        tap(search.findViewById(R.id.jobOrderFilter), "薪资最高");
        assertTrue(AppRunner.waitFor(() -> texts(screen, R.id.title_tv).get(0).equals("同城快递员")));

        // A fresh SearchJobActivity must show the kept keyword, so the history outlives the first
        // screen.
        Activity again = runner.open(new Intent(search, SearchJobActivity.class));
        assertTrue(AppRunner.shows(again.findViewById(R.id.rlHistory), "快递"));
        tap(again.findViewById(R.id.rlHistory), "快递");   // a past keyword searches again
        assertTrue(AppRunner.waitFor(() -> texts(again.getWindow().getDecorView(), R.id.title_tv).size() == 3));
        again.findViewById(R.id.etInput).requestFocus();   // back to the history
        assertTrue(AppRunner.shows(again.findViewById(R.id.rlHistory), "快递"));
        // Deleting the history removes the keyword from the history content.
        again.findViewById(R.id.tvDelete).performClick();
        assertFalse(AppRunner.shows(again.findViewById(R.id.clHistoryContent), "快递"));
    }
}
