/*
 * Checks the job detail screen under Robolectric and holds the helpers that the favourites test
 * imports. detail builds the launch intent, find searches the shown view tree for exact text, and
 * clickRow clicks the list row that holds a text. The tests reach detail from the home list and
 * from a recommended job. They also favourite and unfavourite as a logged-in user, expect the
 * login screen when logged out, and expect an error layout for an id the server has no job for.
 */
package com.evrario.workservice.jobdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrario.workservice.AppRunner;
import com.evrario.workservice.AppTest;
import com.evrario.workservice.R;
import com.evrario.workservice.pages.jobdetail.JobDetailActivity;
import com.evrario.workservice.pass.SFLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job detail from the home list, its recommended jobs, favouriting, and a job the server lacks. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailTest extends AppTest {
    /**
     * Puts the id under the job_id key as a String; the tests pass ids such as 1001 or 9999.
     */
    public static Intent detail(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class).putExtra("job_id", id);
    }

    /** The shown TextView with exactly this text, or null. */
    public static TextView find(View v, String text) {
        // A hidden view ends the search for its whole subtree. Matching is depth first in child
        // order, and the text must be equal, not merely contained.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks the list row that shows this text. */
    public static void clickRow(View root, String text) {
        // If the text is not shown, find returns null and the loop throws. Otherwise it climbs to
        // the direct child of the RecyclerView, which is the row view that takes the click.
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void homeListOpensDetailAndARecommendedJobOpensItsOwn() throws Exception {
        // launch starts on the home tab, and the 仓库分拣员 row must be shown before it can be clicked.
        View home = runner.launch().getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(home, "仓库分拣员")));
        clickRow(home, "仓库分拣员");
        Activity a = runner.follow();
        assertEquals(JobDetailActivity.class, a.getClass());
        View screen = a.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "北辰物流集团有限公司")));
        assertTrue(AppRunner.shows(screen, "按单据分拣、扫描、打包货物"));

        // Scrolling the detail list to position 1 brings the recommended jobs into view so that
        // 快递员 can be found and clicked.
        RecyclerView list = a.findViewById(R.id.jobDetailRecycleView);
        list.scrollToPosition(1);
        assertTrue(AppRunner.waitFor(() -> find(screen, "快递员") != null));
        clickRow(screen, "快递员");
        // The same decor view now shows the recommended job: its phone number appears and the
        // first job's description is gone.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "010-60000001") && !AppRunner.shows(screen, "按单据分拣、扫描、打包货物")));
        assertTrue(AppRunner.shows(screen, "快递员"));
    }

    @Test
    public void favouriteAndUnfavouriteFromDetail() throws Exception {
        // Only this test logs in, because favouriting from detail needs a session.
        AppRunner.logIn(server);
        Activity a = new AppRunner().open(detail("1003"));
        View collect = a.findViewById(R.id.job_detail_collect_btn);
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(a.getWindow().getDecorView(), "仓库管理员")));
        collect.performClick();
        assertTrue(AppRunner.waitFor(() -> server.favorites(AppRunner.PHONE).contains("1003")));
        // A second click on the same button removes the favourite, so the server list ends empty.
        collect.performClick();
        assertTrue(AppRunner.waitFor(() -> server.favorites(AppRunner.PHONE).isEmpty()));
    }

    @Test
    public void favouritingLoggedOutOpensLogin() throws Exception {
        Activity a = new AppRunner().open(detail("1001"));
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(a.getWindow().getDecorView(), "仓库分拣员")));
        // Logged out, the click starts the login activity, which is read back from the recorded
        // intent.
        a.findViewById(R.id.job_detail_collect_btn).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SFLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aJobTheServerLacksShowsTheErrorLayout() throws Exception {
        // Id 9999 has no job on the stub server, so the network error layout must show and both
        // the favourite and share buttons must be hidden.
        Activity a = new AppRunner().open(detail("9999"));
        assertTrue(AppRunner.waitFor(() -> a.findViewById(R.id.netErrorLayout).isShown()));
        assertFalse(a.findViewById(R.id.job_detail_collect_btn).isShown());
        assertFalse(a.findViewById(R.id.naviShare).isShown());
    }
}
