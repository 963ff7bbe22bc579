/*
 * Exercises the home tab under Robolectric on a 3000dp-tall screen, so that most list rows are
 * laid out and can be found without scrolling. Each test calls openHome, which waits for a known
 * job and stores the activity in the home field. The tests act through tap on visible text and
 * read results with texts, which collects titles or area labels in screen order. Paging, tag
 * chips, city and district choices, location, category, order and salary filters, shortcuts and
 * banners are each checked against what the stub server returns. The location test sets a system
 * property, and tearDown clears it.
 */
package com.evrario.workservice.joblist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrario.lib_recyclerview_adapter.PullToRefreshRecyclerView;
import com.evrario.lib_recyclerview_adapter.adapter.BaseRecyclerAdapter;
import com.evrario.workservice.AppRunner;
import com.evrario.workservice.AppTest;
import com.evrario.workservice.R;
import com.evrario.workservice.base.WebViewActivity;
import com.evrario.workservice.pages.jobcategory.JobCategoryActivity;
import com.evrario.workservice.pages.jobdetail.JobDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab: its list pages, refreshes and filters, city choice and location, banners and shortcuts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HomeJobListTest extends AppTest {
    /**
     * Set by openHome, and the tests read their views from it.
     */
    Activity home;

    @After
    public void tearDown() throws Exception {
        // Cleared after every test so that a location set by one test does not carry over to later
        // tests in the same JVM.
        System.clearProperty("workservice.location");
    }

    private View openHome() throws Exception {
        home = runner.launch();
        View screen = home.getWindow().getDecorView();
        // If the wait fails, the message is AppRunner.describe's account of the screen.
        assertTrue(AppRunner.describe(screen), AppRunner.waitFor(() -> AppRunner.shows(screen, "仓库分拣员")));
        return screen;
    }

    /**
     * This test overrides the height to 700dp, so the list no longer fits on screen and scrolling
     * to the end triggers paging.
     */
    @Test
    @Config(qualifiers = "w400dp-h700dp")
    public void listPagesToItsLastPageRefreshesAndOpensAJob() throws Exception {
        openHome();
        PullToRefreshRecyclerView list = home.findViewById(R.id.rvJobList);
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        // The first page holds 10 rows, and each far scroll loads one more page, giving 20 and
        // then 24; the last page therefore adds only 4 rows.
        assertEquals(10, adapter.getDataCount());
        for (int rows : new int[]{20, 24}) {
            list.getPullableRecyclerView().scrollBy(0, 100000);
            assertTrue(AppRunner.waitFor(() -> adapter.getDataCount() == rows));
        }
        // the last page stops the list asking for more
        assertFalse(list.isAllowLoad());
        // A further far scroll after the last page must leave the count at 24.
        list.getPullableRecyclerView().scrollBy(0, 100000);
        AppRunner.settle();
        assertEquals(24, adapter.getDataCount());

        // Back to the top first, so the downward drag below acts as a pull to refresh rather than
        // a scroll.
        list.getPullableRecyclerView().scrollBy(0, -100000);
        AppRunner.settle();
        long t = SystemClock.uptimeMillis();
        // A synthetic drag at x 100: down at y 10, moves to 40 and then 600, and up at 600, a
        // 590-pixel pull. All four events share one timestamp.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
        // The refresh reloads only the first page, so the count drops from 24 back to 10.
        assertTrue(AppRunner.waitFor(() -> adapter.getDataCount() == 10));

        tap(home.getWindow().getDecorView(), "仓库分拣员");
        assertEquals(JobDetailActivity.class, runner.follow().getClass());
    }

    @Test
    public void tagChipsFilterAndNoMatchShowsTheEmptyView() throws Exception {
        View screen = openHome();
        // The 日结 chip leaves 7 jobs, and these three must be among them.
        tap(screen, "日结");
        assertTrue(AppRunner.waitFor(() -> texts(screen, R.id.title_tv).size() == 7));
        assertTrue(texts(screen, R.id.title_tv).containsAll(Arrays.asList("餐厅服务员", "夜班分拣员", "同城快递员")));
        // The second chip is added to the first, so the list must empty and show the no-results
        // text.
        tap(screen, "周末双休");   // no job has both tags
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "没有找到相关职位")));
        assertTrue(texts(screen, R.id.title_tv).isEmpty());
    }

    @Test
    public void chosenCityAndDistrictReloadTheList() throws Exception {
        View screen = openHome();
        home.findViewById(R.id.cityFilterEntryTv).performClick();
        // Choosing 上海市 reloads the list with 7 jobs, and every area label starts with the city
        // name and a middle dot.
        tap(home.findViewById(R.id.ml_city_list), "上海市");
        assertTrue(AppRunner.waitFor(() -> texts(screen, R.id.area_tv).size() == 7));
        assertEquals("上海市", ((TextView) home.findViewById(R.id.cityFilterEntryTv)).getText().toString());
        for (String area : texts(screen, R.id.area_tv)) assertTrue(area, area.startsWith("上海市·"));

        // The district menu then narrows the list to the three 徐汇区 jobs and shows the district in
        // the header.
        home.findViewById(R.id.llScrollHeaderArea).performClick();
        tap(home.findViewById(R.id.jobAreaFilter), "徐汇区");
        assertTrue(AppRunner.waitFor(() -> texts(screen, R.id.area_tv).equals(Arrays.asList("上海市·徐汇区", "上海市·徐汇区", "上海市·徐汇区"))));
        assertEquals("徐汇区", ((TextView) home.findViewById(R.id.tvScrollHeaderArea)).getText().toString());
    }

    @Test
    public void locatingPicksTheNearestCity() throws Exception {
        // The coordinates 22.54,114.05 plus the granted location permissions make the locate row
        // pick 深圳市 and load its 5 jobs.
        System.setProperty("workservice.location", "22.54,114.05");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        View screen = openHome();
        home.findViewById(R.id.cityFilterEntryTv).performClick();
        home.findViewById(R.id.ll_city_list_pos).performClick();
        assertTrue(AppRunner.waitFor(() -> texts(screen, R.id.area_tv).size() == 5));
        assertEquals("深圳市", ((TextView) home.findViewById(R.id.cityFilterEntryTv)).getText().toString());
        for (String area : texts(screen, R.id.area_tv)) assertTrue(area, area.startsWith("深圳市·"));
    }

    @Test
    public void categoryOrderAndConditionFiltersReachTheServer() throws Exception {
        View screen = openHome();
        home.findViewById(R.id.llScrollHeaderJob).performClick();
        // Category, then subcategory: 餐饮服务 followed by 厨师 leaves three jobs in server order.
        tap(home.findViewById(R.id.jsvJobFilterView), "餐饮服务");
        tap(home.findViewById(R.id.jsvJobFilterView), "厨师");
        assertTrue(AppRunner.waitFor(() -> texts(screen, R.id.title_tv).equals(Arrays.asList("中餐厨师", "西餐厨师", "粤菜厨师"))));

        home.findViewById(R.id.llScrollHeaderOrder).performClick();
        // Ordering by highest pay moves 粤菜厨师 first, and the category filter stays in force.
        tap(home.findViewById(R.id.jobOrderFilter), "薪资最高");
        assertTrue(AppRunner.waitFor(() -> texts(screen, R.id.title_tv).equals(Arrays.asList("粤菜厨师", "中餐厨师", "西餐厨师"))));

        home.findViewById(R.id.llScrollHeaderFilter).performClick();
        // A salary choice confirmed with 确定 keeps the earlier filters and leaves a single job.
        tap(home.findViewById(R.id.fsvFilterList), "8千以上");
        tap(home.findViewById(R.id.fsvFilterList), "确定");
        assertTrue(AppRunner.waitFor(() -> texts(screen, R.id.title_tv).equals(List.of("粤菜厨师"))));
    }

    @Test
    public void shortcutOpensItsCategoryListFilteredInTheChosenCity() throws Exception {
        openHome();
        home.findViewById(R.id.cityFilterEntryTv).performClick();
        // settle lets the city change finish before the shortcut is tapped, so the category screen
        // opens for 上海市.
        tap(home.findViewById(R.id.ml_city_list), "上海市");
        AppRunner.settle();
        tap(home.findViewById(R.id.mlCityList), "餐饮服务");
        Activity category = runner.follow();
        assertEquals(JobCategoryActivity.class, category.getClass());
        View screen = category.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> texts(screen, R.id.title_tv).equals(Arrays.asList("咖啡店服务员", "西餐厨师"))));
        // the district choices are those of the list's city
        category.findViewById(R.id.llPinHeaderArea).performClick();
        // Picking 徐汇区 on the category screen narrows its two jobs to one.
        tap(category.findViewById(R.id.jobAreaFilter), "徐汇区");
        assertTrue(AppRunner.waitFor(() -> texts(screen, R.id.title_tv).equals(List.of("咖啡店服务员"))));
    }

    @Test
    public void bannerOpensTheZoneIsLoggedAndTheZoneBannerOpensItsPage() throws Exception {
        openHome();
        // The banner pager is the first child of the header view.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.headerPic)).getChildAt(0);
        int at = pager.getCurrentItem();
        // The arithmetic assumes three banners per cycle: at - at % 3 rounds the current page down
        // to a multiple of 3, and + 1 steps to the next page. At 7 this gives 7 - 1 + 1 = 7, and
        // at 9 it gives 9 - 0 + 1 = 10.
        pager.setCurrentItem(at - at % 3 + 1, false);   // the second banner: the 军转专区 page
        AppRunner.settle();
        // The page whose left edge equals the pager's scroll offset is the one on screen, and its
        // first child gets the click.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) ((ViewGroup) pager.getChildAt(i)).getChildAt(0).performClick();
        }
        Activity zone = runner.follow();
        assertEquals(JobCategoryActivity.class, zone.getClass());
        // The stub server must have recorded the event 1:2 after the banner click.
        assertTrue(AppRunner.waitFor(() -> server.events().contains("1:2")));
        View screen = zone.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> texts(screen, R.id.title_tv).size() == 4));

        // The zone's header ad opens a web page, and its url extra must end in the military page
        // path.
        zone.findViewById(R.id.ad_header).performClick();
        Activity page = runner.follow();
        assertEquals(WebViewActivity.class, page.getClass());
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/h5/military.html"));
    }

    /** Taps the shown view with this text (or its clickable parent). */
    static void tap(View root, String text) throws InterruptedException {
        // The wait's result is ignored here; the assertNotNull below reports the screen if the
        // text never appears.
        AppRunner.waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        assertNotNull(text + " not shown in\n" + AppRunner.describe(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Uses the same depth-first search as JobDetailTest.find, but compares the CharSequence with
     * contentEquals instead of converting it to a String.
     */
    static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the shown text views with this id, in order. */
    static List<String> texts(View v, int id) {
        // Walks children in order, so the results follow layout order; a hidden view adds nothing,
        // and neither do its children.
        List<String> out = new ArrayList<>();
        if (!v.isShown()) return out;
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }
}
