/*
 * Robolectric tests of changing the user's work mode and of the business services that a passed
 * change leads to, driving real activities and checking the transfers and orders the fake server
 * stores. setUp logs in before each test. Helpers from ApplyTest find, tap and wait on views, and
 * runner.follow() is called right after each action that starts a screen. applyTransfer creates a
 * transfer through the app's request stack without the UI. server.reviewTransfer then moves it
 * through review states, and each state is read by opening the transferDetail deep link with the
 * transfer's id.
 */
package com.evrario.workservice.usercenter;

import static com.evrario.workservice.usercenter.ApplyTest.confirm;
import static com.evrario.workservice.usercenter.ApplyTest.find;
import static com.evrario.workservice.usercenter.ApplyTest.open;
import static com.evrario.workservice.usercenter.ApplyTest.tap;
import static com.evrario.workservice.usercenter.ApplyTest.tapRow;
import static com.evrario.workservice.usercenter.ApplyTest.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrario.network.RequestManager2;
import com.evrario.workservice.AppRunner;
import com.evrario.workservice.AppTest;
import com.evrario.workservice.R;
import com.evrario.workservice.network.task.TransferApplyTask;
import com.evrario.workservice.pages.pattern.PatternListActivity;
import com.evrario.workservice.pages.service.detail.ServiceDetailActivity;
import com.evrario.workservice.pages.service.imbark.ImBarkInfoActivity;
import com.evrario.workservice.pages.service.list.ServiceListActivity;
import com.evrario.workservice.pages.transfer.TransferDetailActivity;

import com.google.gson.JsonArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kotlin.Unit;

/** Mode transfers (from "我的模式", the list tab, the deep link) and entrepreneurship services. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest extends AppTest {
    @Before
    public void setUp() throws Exception {
        AppRunner.logIn(server);
    }

    /**
     * The logged-in phone's transfers as the fake server keeps them. The tests wait for a size of
     * 2 and read index 1 as the new transfer, so the store already holds one entry before a test
     * applies.
     */
    JsonArray transfers() {
        return server.stored(AppRunner.PHONE, "transfers").getAsJsonArray();
    }

    /** "我的模式" from the user-center menu, whose row opens workservice://native/myPattern. */
    Activity myPattern() throws Exception {
        return ApplyTest.menuRow(runner, "我的模式", "myPattern");
    }

    @Test
    public void transferFromMyPatternIsFollowedInTheListAndByLink() throws Exception {
        Activity mine = myPattern();
        View screen = mine.getWindow().getDecorView();
        waitShows(screen, " 自由职业者 ");
        find(screen, "申请模式转换").performClick();
        Activity modes = runner.follow();
        assertEquals(PatternListActivity.class, modes.getClass());
        waitShows(modes.getWindow().getDecorView(), "学生");
        // The user's current mode is not offered as a mode to change to.
        assertFalse(AppRunner.shows(modes.getWindow().getDecorView(), "自由职业者"));
        tapRow(modes.getWindow().getDecorView(), "学生");
        modes.findViewById(R.id.confirmPatternTv).performClick();
        confirm();
        Activity detail = runner.follow();
        assertEquals(TransferDetailActivity.class, detail.getClass());
        waitShows(detail.getWindow().getDecorView(), "模式转换：[自由职业者] 转 [学生]");
        assertTrue(AppRunner.shows(detail.getWindow().getDecorView(), "审核中"));
        String id = transfers().get(1).getAsJsonObject().get("transfer_id").getAsString();

        // The same transfer seen from the 我的申请 screen's transfer tab: its row opens the same
        // detail screen.
        View list = open(runner, "myApply").getWindow().getDecorView();
        list.findViewById(R.id.rbTransferMode).performClick();
        waitShows(list, "学生");
        tapRow(list, "学生");
        assertEquals(TransferDetailActivity.class, runner.follow().getClass());

        // With status "1", the detail reached through the deep link shows 资料审核未通过.
        server.reviewTransfer(id, "1");
        View byLink = open(runner, "transferDetail?transferid=" + id).getWindow().getDecorView();
        waitShows(byLink, "资料审核未通过");
    }

    @Test
    public void transferWhileOneIsOpenIsRefused() throws Exception {
        applyTransfer("5");
        Activity mine = myPattern();
        View screen = mine.getWindow().getDecorView();
        waitShows(screen, " 自由职业者 ");
        // A transfer is already open (made by applyTransfer), so the entry button on 我的模式 is
        // disabled.
        assertFalse(find(screen, "申请模式转换").isEnabled());

        // a mode list opened before: the server refuses the second transfer, the list stays
        PatternListActivity.Launcher.launch(null, false, mine);
        Activity modes = runner.follow();
        waitShows(modes.getWindow().getDecorView(), "小时工");
        tapRow(modes.getWindow().getDecorView(), "小时工");
        modes.findViewById(R.id.confirmPatternTv).performClick();
        confirm();
        assertTrue(AppRunner.waitFor(() -> "您有正在进行的模式转换".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(modes.isFinishing());
        assertEquals(2, transfers().size());
    }

    /** Asks for a transfer to this mode through the app's own request, as PatternListActivity does. */
    void applyTransfer(String mode) throws Exception {
        // Runs TransferApplyTask with a callback that does nothing, then waits until the server
        // holds two transfers. That count assumes this test added no other transfer before.
        RequestManager2.instance.findHolder(RuntimeEnvironment.getApplication())
                .execute(new TransferApplyTask.Parameters(mode), TransferApplyTask.class, t -> Unit.INSTANCE);
        assertTrue(AppRunner.waitFor(() -> transfers().size() == 2));
    }

    @Test
    public void passedTransferToBusinessModeOrdersAServiceThenShowsTheBusiness() throws Exception {
        applyTransfer("5");
        String id = transfers().get(1).getAsJsonObject().get("transfer_id").getAsString();
        // Status "2" is the passed state: the detail page offers 去办理, which leads to the service
        // list.
        server.reviewTransfer(id, "2");
        Activity detail = open(runner, "transferDetail?transferid=" + id);
        waitShows(detail.getWindow().getDecorView(), "去办理");
        detail.findViewById(R.id.tvStatusButton).performClick();
        Activity list = runner.follow();
        assertEquals(ServiceListActivity.class, list.getClass());
        View rows = list.getWindow().getDecorView();
        waitShows(rows, "个体工商户注册");
        assertFalse(AppRunner.shows(rows, "银行开户协助费"));
        tap(rows, "展开更多");
        // Part of the service list stays hidden until 展开更多 expands it; 收起 then offers to fold it
        // back.
        assertTrue(AppRunner.shows(rows, "银行开户协助费") && AppRunner.shows(rows, "收起"));
        tapRow(rows, "个体工商户注册");

        // The service page is built from the intent the list started, not through runner.follow,
        // so this controller can pause and resume it.
        ActivityController<ServiceDetailActivity> page = Robolectric.buildActivity(ServiceDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        Activity service = page.get();
        View form = service.getWindow().getDecorView();
        waitShows(form, "张三");
        page.pause().resume(); // back from the agreement page: reloaded, fees listed once
        AppRunner.settle();
        // 4 is the fee list shown once; a reload that appended instead of replacing would give 8.
        assertEquals(4, ((ViewGroup) form.findViewById(R.id.llServiceFeeList)).getChildCount());
        find(form, "请输入公司名称").performClick();
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) input.findViewById(R.id.inputEt)).setText("启明便利店");
        input.findViewById(R.id.inputConfirmTv).performClick();
        assertTrue(AppRunner.shows(form, "启明便利店"));
        service.findViewById(R.id.tvCommit).performClick();
        AppRunner.settle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交").performClick();
        // Submitting closes both the service page and the list it came from. The first order
        // stored on the server carries the typed company.
        assertTrue(AppRunner.waitFor(() -> service.isFinishing() && list.isFinishing()));
        assertEquals("启明便利店", server.stored(AppRunner.PHONE, "orders").getAsJsonArray().get(0).getAsJsonObject().get("company").getAsString());

        detail = open(runner, "transferDetail?transferid=" + id);
        waitShows(detail.getWindow().getDecorView(), "正在办理中");
        // While the order runs, the detail row opens the order screen read-only, with its commit
        // bar hidden.
        tap(detail.getWindow().getDecorView(), "正在办理中");
        View order = runner.follow().getWindow().getDecorView();
        waitShows(order, "启明便利店");
        assertFalse(order.findViewById(R.id.llCommit).isShown());

        // Status "3" turns the detail into the business-info entry, whose screen shows the company
        // from the order.
        server.reviewTransfer(id, "3");
        detail = open(runner, "transferDetail?transferid=" + id);
        waitShows(detail.getWindow().getDecorView(), "创业信息");
        detail.findViewById(R.id.statusCl).performClick();
        Activity info = runner.follow();
        assertEquals(ImBarkInfoActivity.class, info.getClass());
        waitShows(info.getWindow().getDecorView(), "启明便利店");
    }
}
