/*
 * Drives the app under Robolectric to check the favourites list and the share sheet. Every test
 * first logs in against the stub server. openDetail opens a job detail screen by id and returns
 * only once the job title shows, and both tests start from it. The favourites test favourites two
 * jobs, reaches the list through the Mine tab, then opens one, unfavourites one and clears the
 * rest, checking the server's favourites after each step. The share test checks that both share
 * paths end in the same toast.
 */
package com.evrario.workservice.jobdetail;

import static com.evrario.workservice.jobdetail.JobDetailTest.clickRow;
import static com.evrario.workservice.jobdetail.JobDetailTest.detail;
import static com.evrario.workservice.jobdetail.JobDetailTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrario.workservice.AppRunner;
import com.evrario.workservice.AppTest;
import com.evrario.workservice.R;
import com.evrario.workservice.pages.collect.CollectActivity;
import com.evrario.workservice.pages.jobdetail.JobDetailActivity;
import com.evrario.workservice.pages.jobdetail.poster.PosterDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My favourites from the user center, and sharing a job to WeChat (not installed here). */
@RunWith(RobolectricTestRunner.class)
public class CollectShareTest extends AppTest {
    @Before
    public void setUp() throws Exception {
        // Both tests favourite or share as a logged-in user, so the login against the stub server
        // runs before each one.
        AppRunner.logIn(server);
    }

    /**
     * Returns the activity only after the expected job name shows, so later clicks act on a loaded
     * screen.
     */
    private Activity openDetail(String id, String name) throws Exception {
        Activity a = new AppRunner().open(detail(id));
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(a.getWindow().getDecorView(), name)));
        return a;
    }

    @Test
    public void myFavouritesListsOpensUnfavouritesAndClears() throws Exception {
        // Favourites 1001 and then 1004, waiting for each to reach the server before the next, so
        // the list later holds exactly these two jobs.
        for (String id : new String[]{"1001", "1004"}) {
            openDetail(id, id.equals("1001") ? "仓库分拣员" : "餐厅服务员").findViewById(R.id.job_detail_collect_btn).performClick();
            assertTrue(AppRunner.waitFor(() -> server.favorites(AppRunner.PHONE).contains(id)));
        }
        Activity home = runner.launch();
        home.findViewById(R.id.tvTabMine).performClick();
        View screen0 = home.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen0, "我的收藏")));
        ((View) find(screen0, "我的收藏").getParent()).performClick();
        // The tapped row's started intent is read back from the shadow application, and the next
        // line resolves it through the package manager so its component is set before runner.open
        // starts it.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        link.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName());
        Activity collect = runner.open(link);
        assertEquals(CollectActivity.class, collect.getClass());
        View screen = collect.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "餐厅服务员") && AppRunner.shows(screen, "仓库分拣员")));

        // Clicking the 餐厅服务员 row opens its detail screen, which runner.follow returns.
        clickRow(screen, "餐厅服务员");
        Activity a = runner.follow();
        assertEquals(JobDetailActivity.class, a.getClass());
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(a.getWindow().getDecorView(), "餐厅服务员")));

        // Climbs from the title text to the view that sits directly in the RecyclerView, since the
        // collect icon is looked up inside that row.
        View row = find(screen, "仓库分拣员");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.collect_iv).performClick();
        // After the 仓库分拣员 row is unfavourited, only 1004 may remain on the server.
        assertTrue(AppRunner.waitFor(() -> server.favorites(AppRunner.PHONE).equals(List.of("1004"))));

        // The right navigation text opens a confirmation dialog fragment; settle lets it attach
        // before the fragment manager is searched.
        collect.findViewById(R.id.naviRightTv).performClick();
        AppRunner.settle();
        // The last DialogFragment in the list wins; if none is attached, d stays null and the
        // getDialog call fails the test.
        android.support.v4.app.DialogFragment d = null;
        for (Object o : ((android.support.v4.app.FragmentActivity) collect).getSupportFragmentManager().getFragments())
            if (o instanceof android.support.v4.app.DialogFragment) d = (android.support.v4.app.DialogFragment) o;
        View dialog = d.getDialog().getWindow().getDecorView();
        ((View) find(dialog, "确定")).performClick();
        // Confirming must empty the server list and also remove the remaining row from the screen.
        assertTrue(AppRunner.waitFor(() -> server.favorites(AppRunner.PHONE).isEmpty() && !AppRunner.shows(screen, "餐厅服务员")));
    }

    @Test
    public void shareToFriendAndPosterEndAtWeChatNotInstalled() throws Exception {
        Activity a = openDetail("1001", "仓库分拣员");
        a.findViewById(R.id.naviShare).performClick();
        // The share button must show a PosterDialog, taken as the latest dialog that Robolectric
        // recorded.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof PosterDialog);
        sheet.findViewById(R.id.share_to_wechat_friend).performClick();
        // The friend share must end in this toast, and the sheet must be closed afterwards.
        assertTrue(AppRunner.waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!sheet.isShowing());

        // The reset means the later wait passes only on a toast raised by the poster path, not on
        // the one already shown.
        ShadowToast.reset();
        a.findViewById(R.id.naviShare).performClick();
        Dialog poster = ShadowDialog.getLatestDialog();
        poster.findViewById(R.id.createPoster).performClick();
        // The poster's QR code view is looked up in the activity's decor view, and while it is
        // present root.getChildAt(0) must still show the job title.
        ViewGroup root = (ViewGroup) a.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> root.findViewById(R.id.poster_QRCode) != null));
        assertTrue(AppRunner.shows(root.getChildAt(0), "仓库分拣员"));
        assertNotNull(((ImageView) root.findViewById(R.id.poster_QRCode)).getDrawable());
        assertTrue(AppRunner.waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast())));
        // After the toast the QR code view can no longer be found, so the poster has been taken
        // down.
        assertNull(root.findViewById(R.id.poster_QRCode));
    }
}
