package com.evrario.workservice.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrario.workservice.AppRunner;
import com.evrario.workservice.AppTest;
import com.evrario.workservice.R;
import com.evrario.workservice.pages.pattern.PatternActivity;
import com.evrario.workservice.pages.pattern.PatternListActivity;
import com.evrario.workservice.pages.usercenter.ApplyDetailActivity;
import com.evrario.workservice.pages.usercenter.WeChatCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My applications (list, detail, QR) and choosing a work mode for an application. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest extends AppTest {
    @Before
    public void setUp() throws Exception {
        AppRunner.logIn(server);
    }

    /** Opens a workservice://native/ link as the user-center menu does. */
    static Activity open(AppRunner runner, String link) throws Exception {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("workservice://native/" + link));
        // Makes the intent explicit with the activity that the manifest resolves for the link.
        // resolveActivity returns null for a link nothing handles, so such a link fails here.
        i.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.getComponentName());
        return runner.open(i);
    }

    /** The user-center menu row with this name, from the app's start: checks the link it starts and opens it. */
    static Activity menuRow(AppRunner runner, String name, String key) throws Exception {
        Activity home = runner.launch();
        home.findViewById(R.id.tvTabMine).performClick();
        View screen = home.getWindow().getDecorView();
        waitShows(screen, name);
        tap(screen, name);
        AppRunner.settle();
        // The link is read from the next activity that home started, not opened from it. open then
        // starts it from the same key.
        assertEquals("workservice://native/" + key, shadowOf(home).getNextStartedActivity().getDataString());
        return open(runner, key);
    }

    /** The shown view with exactly this text, or null. */
    static View find(View root, String text) {
        // A match must be shown together with all its ancestors, so hidden subtrees are cut off at
        // their root.
        if (!root.isShown()) return null;
        // contentEquals compares against any CharSequence, spanned text included, without
        // converting it to a String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Taps the shown view with this text, or the nearest one around it that takes taps. */
    static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Taps the list row that shows this text. */
    static void tapRow(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    static void waitShows(View screen, String text) throws Exception {
        // The text is matched only where a quote mark comes right before it in the description.
        // The failure message carries the whole description.
        assertTrue(text + " not in\n" + AppRunner.describe(screen), AppRunner.waitFor(() -> AppRunner.describe(screen).contains("\"" + text)));
    }

    /** Confirms the shown confirmation dialog. */
    static void confirm() throws Exception {
        // settle lets the dialog appear before the latest one is searched for its 确认 button.
        AppRunner.settle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
    }

    @Test
    public void myApplicationsOpenDetailWithProgressNoticeAndQrCode() throws Exception {
        View list = open(runner, "myApply").getWindow().getDecorView();
        waitShows(list, "快递员");
        assertTrue(AppRunner.shows(list, "选择用工模式"));
        tapRow(list, "快递员");
        // The row tap starts the detail activity, and follow opens it.
        Activity detail = runner.follow();
        assertEquals(ApplyDetailActivity.class, detail.getClass());
        View screen = detail.getWindow().getDecorView();
        waitShows(screen, "请按通知时间参加面试");
        String shown = AppRunner.describe(screen);
        assertTrue(shown, shown.contains("面试地点：北辰物流海淀配送站") && shown.contains("已报名") && shown.contains("岗位职责"));

        find(screen, "查看小程序码").performClick();
        Activity qr = runner.follow();
        assertEquals(WeChatCodeActivity.class, qr.getClass());
        ImageView image = qr.findViewById(R.id.wechatCodeImageView);
        // The QR image comes after loading, and the only check is that a drawable has been set.
        assertTrue(AppRunner.waitFor(() -> image.getDrawable() != null));
    }

    @Test
    public void applicationAtModeStepChoosesAModeAndShowsIt() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("workservice://native/applyDetail?applyid=5002"));
        // Built through Robolectric directly rather than the runner, so the test keeps the
        // controller to pause and resume this detail later.
        ActivityController<ApplyDetailActivity> detail = Robolectric.buildActivity(ApplyDetailActivity.class, link).setup();
        View screen = detail.get().getWindow().getDecorView();
        waitShows(screen, "选择模式");
        screen.findViewById(R.id.tvStatusButton).performClick();
        // The status button starts the mode list. Its intent is taken from the detail's started
        // activities and opened by the runner.
        Activity modes = runner.open(shadowOf(detail.get()).getNextStartedActivity());
        assertEquals(PatternListActivity.class, modes.getClass());
        View modeList = modes.getWindow().getDecorView();
        waitShows(modeList, "学生");
        tapRow(modeList, "学生");
        modes.findViewById(R.id.confirmPatternTv).performClick();
        // Accepts the dialog that confirmPatternTv raises.
        confirm();
        assertTrue(AppRunner.waitFor(modes::isFinishing));
        assertEquals("已选择学生模式", ShadowToast.getTextOfLatestToast());
        // The second stored application (index 1) now has work_mode "2", the student mode just
        // chosen.
        assertEquals("2", server.stored(AppRunner.PHONE, "applies").getAsJsonArray().get(1).getAsJsonObject().get("work_mode").getAsString());

        // back on the detail, which reloads: the chosen mode, its contacts once
        detail.pause().resume();
        waitShows(screen, "学生");
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.llContactWrapper)).getChildCount());
        // With a mode chosen, the same status button now starts PatternActivity.
        screen.findViewById(R.id.tvStatusButton).performClick();
        Activity mode = runner.open(shadowOf(detail.get()).getNextStartedActivity());
        assertEquals(PatternActivity.class, mode.getClass());
        waitShows(mode.getWindow().getDecorView(), "年满16周岁的在校学生");
        assertTrue(AppRunner.shows(mode.getWindow().getDecorView(), "模式详情"));

        // then the menu row's link opens the user's own mode, not the application's
        View mine = open(runner, "myPattern").getWindow().getDecorView();
        // The spaces around the label are part of the text expected right after the quote.
        waitShows(mine, " 自由职业者 ");
        assertTrue(AppRunner.shows(mine, "我的模式") && AppRunner.shows(mine, "申请模式转换"));
    }
}
