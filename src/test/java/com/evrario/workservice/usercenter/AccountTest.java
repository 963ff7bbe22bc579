/*
 * Checks the pass module's login and password screens as they are reached from the home activity's
 * mine tab. setUp launches home and opens that tab. smsLogin moves on to the login activity's SMS
 * form, and sendSms asks the test server for a code that tests read back with lastSmsCode. v, find
 * and text match views by id among shown ones only, because the login layout keeps the views of
 * its hidden form in the hierarchy.
 */
package com.evrario.workservice.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrario.pass.ui.R;
import com.evrario.workservice.AppRunner;
import com.evrario.workservice.AppTest;
import com.evrario.workservice.pass.SFLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs as the app reaches them: login from "我的", change password from Settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {
    /**
     * The home activity from setUp. smsLogin and the password-setting test use it after other
     * activities have opened.
     */
    Activity home;

    @Before
    public void setUp() throws Exception {
        home = runner.launch();
        home.findViewById(com.evrario.workservice.R.id.tvTabMine).performClick();
        AppRunner.settle();
    }

    /** The shown view with this id (the hidden login form keeps its views in the hierarchy). */
    static View v(Activity a, int id) {
        View found = find(a.getWindow().getDecorView(), id);
        // The message names the id's resource entry, so a failure shows which view was missing.
        if (found == null) throw new AssertionError("no shown view " + a.getResources().getResourceEntryName(id));
        return found;
    }

    static View find(View view, int id) {
        // Depth-first search. isShown is false when any ancestor is hidden, so nothing under a
        // hidden form matches, even though its children are still searched.
        if (view.getId() == id && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) v(a, id)).setText(text);
    }

    static String text(Activity a, int id) {
        View found = find(a.getWindow().getDecorView(), id);
        // Returns empty text when no shown view has the id, so a waitFor on the error text keeps
        // polling instead of throwing.
        return found == null ? "" : ((TextView) found).getText().toString();
    }

    /** "点击登录" on the user center, then the SMS form of the login screen. */
    Activity smsLogin() throws Exception {
        // llUser is the user header. Tapping it while logged out starts the login activity checked
        // below.
        home.findViewById(com.evrario.workservice.R.id.llUser).performClick();
        Activity login = runner.follow();
        assertEquals(SFLoginActivity.class, login.getClass());
        // btn_switch turns the login screen to its SMS form.
        v(login, R.id.btn_switch).performClick();
        AppRunner.settle();
        return login;
    }

    void sendSms(Activity login, String phone) throws Exception {
        type(login, R.id.edt_phone, phone);
        v(login, R.id.btn_send_sms).performClick();
        // The result is not asserted: no code is sent for an invalid number, and that test checks
        // the error text instead.
        AppRunner.waitFor(() -> server.lastSmsCode(phone) != null);
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        // Logs in after setUp has opened the tab, so the settings entry is tapped on a home that
        // was launched logged out.
        AppRunner.logIn(server);
        home.findViewById(com.evrario.workservice.R.id.naviRightTv).performClick();
        Activity settings = runner.follow();
        settings.findViewById(com.evrario.workservice.R.id.tv_reset_password).performClick();
        Activity change = runner.follow();
        type(change, R.id.et_old_pwd, "abc123");
        type(change, R.id.et_new_pwd, "newpw2");
        type(change, R.id.et_confirm_new_pwd, "newpw2");
        v(change, R.id.btn_modify).performClick();
        // The change screen finishing is the sign of success.
        assertTrue(AppRunner.waitFor(change::isFinishing));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.passwordIs(AppRunner.PHONE, "newpw2"));
    }

    @Test
    public void accountWithoutPasswordSetsOneAtItsSmsLogin() throws Exception {
        // A second number whose SMS login leads to the set-password step instead of closing the
        // login screen.
        String phone = "13900000002";
        Activity login = smsLogin();
        sendSms(login, phone);
        type(login, R.id.edt_sms_code, server.lastSmsCode(phone));
        v(login, R.id.btn_login).performClick();
        // The set-password form appears in the login activity, with a dialog asking for a password
        // first.
        assertTrue(AppRunner.waitFor(() -> find(login.getWindow().getDecorView(), R.id.btn_confirm) != null));
        assertTrue(AppRunner.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先设置登录密码"));
        type(login, R.id.et_new_pwd, "first1");
        // A mismatched confirmation is refused with two_pwd_differ_tips before the retry with
        // matching values.
        type(login, R.id.et_confirm_new_pwd, "first2");
        v(login, R.id.btn_confirm).performClick();
        assertEquals(login.getString(R.string.two_pwd_differ_tips), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_confirm_new_pwd, "first1");
        v(login, R.id.btn_confirm).performClick();
        assertTrue(AppRunner.waitFor(login::isFinishing));
        assertTrue(server.passwordIs(phone, "first1"));
        // After login, the home shows the new phone number.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(home.getWindow().getDecorView(), phone)));
    }

    @Test
    public void smsLoginChecksPhoneAndCode() throws Exception {
        Activity login = smsLogin();
        // The send button is disabled before a phone is typed.
        assertFalse(v(login, R.id.btn_send_sms).isEnabled());
        sendSms(login, "12345");
        // A five-digit number fails the phone check shown in txt_error.
        assertTrue(AppRunner.waitFor(() -> text(login, R.id.txt_error).equals("请输入正确的手机号")));
        sendSms(login, AppRunner.PHONE);
        type(login, R.id.edt_sms_code, "000000");
        v(login, R.id.btn_login).performClick();
        // A wrong code keeps the login screen open, and the server has no session for the phone.
        assertTrue(AppRunner.waitFor(() -> text(login, R.id.txt_error).equals("短信验证码错误")));
        assertFalse(login.isFinishing());
        assertFalse(server.loggedIn(AppRunner.PHONE));
    }
}
