/*
 * Robolectric tests of the "我的" tab, reached from a real launch of the app, logged out and logged
 * in, with the fake server as backend. setUp launches the app and selects the tab before each
 * test, so home is the activity the checks read. opened reports which screen was just started,
 * resolving deep-link intents through the manifest. confirm finds an activity's ConfirmDialog, and
 * clickRow taps menu rows by their text. Most tests log in through AppRunner; one uses the login
 * screen itself.
 */
package com.evrario.workservice.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrario.lib_dialog.dialog.ConfirmDialog;
import com.evrario.workservice.AppRunner;
import com.evrario.workservice.AppTest;
import com.evrario.workservice.R;
import com.evrario.workservice.base.WebViewActivity;
import com.evrario.workservice.pass.SFLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "我的" tab from the app's start: header, server menu, message dialog, settings, web pages. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends AppTest {
    /**
     * The app's main activity after launch; the tab switch in setUp leaves the user center shown
     * in it.
     */
    Activity home;

    @Before
    public void setUp() throws Exception {
        home = runner.launch();
        home.findViewById(R.id.tvTabMine).performClick();
        AppRunner.settle();
    }

    View screen() {
        return home.getWindow().getDecorView();
    }

    /** The activity class the next started intent opens (deep links resolved by the manifest). */
    static String opened(Activity from) {
        // Robolectric records started intents per context, so an intent started from the
        // application context would be missed by checking the activity alone. Each call takes the
        // intent it returns off the queue.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) return null;
        // An explicit intent names its class. A deep link has no component, so the package manager
        // matches it to the manifest's intent filter and the full activity name comes back.
        // Callers compare with endsWith, which fits both forms.
        if (next.getComponent() != null) return next.getComponent().getShortClassName();
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name;
    }

    /** The confirm dialog shown over this activity (screens of earlier tests may still show theirs). */
    static Dialog confirm(Activity a) {
        // Looked up by the tag ConfirmDialog's class name; this gives null until that fragment is
        // added to this activity.
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(ConfirmDialog.class.getName());
        return f == null ? null : ((DialogFragment) f).getDialog();
    }

    void clickRow(String name) {
        ViewGroup rows = home.findViewById(R.id.llOptionList);
        // Clicks every row that shows the name, not just the first; a name no row shows clicks
        // nothing.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRunner.shows(rows.getChildAt(i), name)) rows.getChildAt(i).performClick();
        }
    }

    @Test
    public void loggedOutHeaderAndEntriesAskForLogin() throws Exception {
        assertTrue(AppRunner.shows(screen(), "点击登录"));
        assertTrue(AppRunner.shows(screen(), "去完善"));
        assertTrue(AppRunner.shows(home.findViewById(R.id.llOptionList), "意见反馈"));
        // The header, the settings button and the resume icon must each send a logged-out user to
        // the login screen.
        for (int id : new int[]{R.id.llUser, R.id.naviRightTv, R.id.ivResume}) {
            home.findViewById(id).performClick();
            assertTrue(opened(home).endsWith("SFLoginActivity"));
        }
    }

    @Test
    public void loginShowsPhoneMenuAndPendingMessage() throws Exception {
        AppRunner.logIn(server);
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen(), AppRunner.PHONE)));
        assertTrue(AppRunner.shows(screen(), "我的合同"));
        // The pending-contract message appears as a confirm dialog only after login.
        assertTrue(AppRunner.waitFor(() -> confirm(home) != null));
        Dialog dialog = confirm(home);
        assertTrue(AppRunner.shows(dialog.getWindow().getDecorView(), "您有一份劳动合同待签署"));
        ((ViewGroup) dialog.findViewById(com.evrario.lib_dialog.R.id.menulayout)).getChildAt(1).performClick(); // 去完成
        assertTrue(opened(home).endsWith("ContractActivity"));
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        AppRunner.logIn(server);
        // Pairs of row text and the expected end of the opened class name: even indices are rows,
        // odd ones class tails.
        String[] screens = {"我的收藏", "collect.CollectActivity", "我的申请", "usercenter.ApplyActivity",
                "我的模式", "pattern.PatternActivity", "我的合同", "contract.ContractActivity",
                "我的优惠券", "usercenter.CouponActivity", "我的消息", "message.MessageActivity",
                "员工信息", "usercenter.StaffInfoActivity",
                "我的佣金", "commission.CommissionActivity", "意见反馈", "usercenter.SuggestionFeedbackActivity",
                "帮助中心", "base.WebViewActivity", "联系客服", "usercenter.CallCustomServiceActivity"};
        // Waits for the last row so the server menu is loaded. The result is not asserted, so a
        // missing menu fails at the first row instead.
        AppRunner.waitFor(() -> AppRunner.shows(screen(), "联系客服"));
        for (int i = 0; i < screens.length; i += 2) {
            clickRow(screens[i]);
            // A one-element array lets the lambda keep the name it saw. opened takes the intent
            // off the queue, so a second call would give null.
            String[] got = new String[1];
            assertTrue(screens[i], AppRunner.waitFor(() -> (got[0] = opened(home)) != null));
            assertTrue(screens[i] + " → " + got[0], got[0].endsWith(screens[i + 1]));
        }
    }

    @Test
    public void inOfficeOnlyEntriesRefuseAUserNotInOffice() throws Exception {
        SFLoginActivity.start(home);
        Activity login = runner.follow();
        View s = login.getWindow().getDecorView();
        // The login screen fetches a captcha first; the code the fake server issued is typed in so
        // the login goes through.
        AppRunner.waitFor(() -> server.lastCaptchaCode() != null);
        ((TextView) s.findViewById(com.evrario.pass.ui.R.id.et_username)).setText("13900000000");
        ((TextView) s.findViewById(com.evrario.pass.ui.R.id.editPasswordEt)).setText("abc123");
        ((TextView) s.findViewById(com.evrario.pass.ui.R.id.et_captcha)).setText(server.lastCaptchaCode());
        s.findViewById(com.evrario.pass.ui.R.id.btn_login).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen(), "13900000000")));
        clickRow("员工信息");
        assertTrue(AppRunner.waitFor(() -> "您未上岗，暂无员工信息".equals(ShadowToast.getTextOfLatestToast())));
        clickRow("我的佣金");
        assertTrue(AppRunner.waitFor(() -> "您未上岗，当前暂无佣金".equals(ShadowToast.getTextOfLatestToast())));
        // Neither row started a screen; each only showed its toast.
        assertNull(opened(home));
    }

    @Test
    public void settingsAboutShowsTheVersionAndLogOutEndsTheSession() throws Exception {
        AppRunner.logIn(server);
        home.findViewById(R.id.naviRightTv).performClick();
        Activity settings = runner.follow();
        settings.findViewById(R.id.tv_about).performClick();
        Activity about = runner.follow();
        assertTrue(AppRunner.describe(about.getWindow().getDecorView()), AppRunner.shows(about.getWindow().getDecorView(), "版本号 2.9.0"));

        settings.findViewById(R.id.logoutTv).performClick();
        // Logging out finishes settings at once, ends the server session and returns the tab to
        // its logged-out header, without the menu.
        assertTrue(settings.isFinishing());
        assertTrue(AppRunner.waitFor(() -> !server.loggedIn(AppRunner.PHONE)));
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen(), "点击登录")));
        assertFalse(AppRunner.shows(screen(), "我的合同"));
    }

    @Test
    public void callServiceConfirmsThenDials() throws Exception {
        // Granted beforehand so the page can dial directly with ACTION_CALL after the confirm.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        // Opened as the contactService deep link would open it, with the number in the phone_num
        // extra that the dialog shows and dials.
        Activity call = runner.open(new Intent(Intent.ACTION_VIEW, Uri.parse("workservice://native/contactService"))
                .setClassName(home, "com.evrario.workservice.pages.usercenter.CallCustomServiceActivity").putExtra("phone_num", "4000000000"));
        Dialog dialog = confirm(call);
        assertTrue(AppRunner.shows(dialog.getWindow().getDecorView(), "客服电话：4000000000"));
        ((ViewGroup) dialog.findViewById(com.evrario.lib_dialog.R.id.menulayout)).getChildAt(1).performClick(); // 拨打
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertTrue(call.isFinishing());
    }

    @Test
    public void staffInfoShowsTheEmployeeRecord() throws Exception {
        AppRunner.logIn(server);
        Activity staff = runner.open(new Intent(Intent.ACTION_VIEW, Uri.parse("workservice://native/employeeInfo"))
                .setClassName(home, "com.evrario.workservice.pages.usercenter.StaffInfoActivity"));
        View s = staff.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(s, "E20230815")));
        assertTrue(AppRunner.shows(s, "张三") && AppRunner.shows(s, "仓储部") && AppRunner.shows(s, "BJ-CY-01"));
    }

    @Test
    public void webPageLinks() throws Exception {
        Activity web = runner.open(new Intent(Intent.ACTION_VIEW, Uri.parse("workservice://native/webview?url=" + server.url() + "/h5/invite.html"))
                .setClass(home, WebViewActivity.class)); // as the menu's deep link opens it
        WebView view = web.findViewById(R.id.mWebView);
        assertEquals(server.url() + "/h5/invite.html", shadowOf(view).getLastLoadedUrl());
        String reward = "workservice://native/myreward?url=" + server.url() + "/h5/reward.html";
        // The page takes over the myreward link (true) and, while logged out, sends the user to
        // the login screen.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, reward));
        assertTrue(opened(web).endsWith("SFLoginActivity"));

        AppRunner.logIn(server);
        AppRunner.settle(); // the user center's logged-in call brings the session cookie
        runner.open(new Intent(home, WebViewActivity.class).putExtra("url", server.url() + "/h5/help.html"));
        // The server sets its USS session cookie, so pages opened after login carry it.
        assertTrue(CookieManager.getInstance().getCookie(server.url() + "/h5/help.html").startsWith("USS="));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, reward));
        // Once logged in, the same link opens a web page with the reward address in its url extra.
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(server.url() + "/h5/reward.html", next.getStringExtra("url"));

        // The mine tab is selected first, so the later check on the home tab shows that the
        // invitation link switched it.
        home.findViewById(R.id.tvTabMine).performClick();
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "workservice://native/invitation"));
        assertTrue(opened(web).endsWith("HomeActivity"));
        assertTrue(AppRunner.waitFor(() -> home.findViewById(R.id.tvTabHome).isSelected()));
        assertTrue(web.isFinishing());
    }
}
