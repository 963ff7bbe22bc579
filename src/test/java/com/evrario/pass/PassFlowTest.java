/*
 * Drives each account flow through PassUiManager against a local StubServer, checking both the UI
 * and the server's state. setUp starts the server on a free port and initializes PassUiManager
 * with its URL and an agreement page on it. It then clears stored tokens and builds Host, which
 * holds a single container for the flow screens. Tests type into and click views found by id among
 * shown views, and they poll the main looper with await until a condition holds. The server
 * supplies the last SMS and captcha codes, so the tests can fill them in as a user would.
 */
package com.evrario.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrario.pass.core.SessionStore;
import com.evrario.pass.ui.AgreementModel;
import com.evrario.pass.ui.LoginType;
import com.evrario.pass.ui.PassFlow;
import com.evrario.pass.ui.PassResult;
import com.evrario.pass.ui.PassUIConfigBuilder;
import com.evrario.pass.ui.PassUiManager;
import com.evrario.pass.ui.R;
import com.evrario.pass.ui.SFPassInitConfig;
import com.evrario.pass.ui.view.CaptchaImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import stubserver.StubServer;

/** The pass flows, each started as the app starts it, against the stub account server. */
@RunWith(RobolectricTestRunner.class)
public class PassFlowTest {
    static final String PHONE = "13800000000";
    /**
     * A generated id cannot collide with the ids in the flow layouts. Host gives it to the
     * container that startFlow fills.
     */
    static final int CONTAINER = View.generateViewId();

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }
    }

    StubServer server;
    Host host;
    final List<PassResult> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the stub server take a free port, which server.url() then reports.
        server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PassUiManager.INSTANCE.initialize(new SFPassInitConfig(server.url(), "android", "cuid-1",
                new PassUIConfigBuilder(app).setRegisterAgreementModel(
                        new AgreementModel(server.url() + "/h5/agreement", "用户协议", Color.BLUE)), "", "android"));
        SessionStore.INSTANCE.clearTokens(); // a new process: no session from an earlier test
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void start(PassFlow flow) {
        // Every result the flow reports is added to results. The screens go into the CONTAINER
        // view.
        PassUiManager.INSTANCE.startFlow(flow, host, r -> {
            results.add(r);
            return Unit.INSTANCE;
        }, CONTAINER);
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper (network callbacks, transactions) until the condition holds. */
    static void await(BooleanSupplier condition) {
        // Up to 500 rounds of 20 ms, about ten seconds. Idling comes before each check, so work
        // already posted counts on the first round.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** The shown view with this id (hidden screens keep theirs in the hierarchy). */
    @SuppressWarnings("unchecked")
    <T extends View> T v(int id) {
        View found = find(host.getWindow().getDecorView(), id);
        // The resource entry name makes the failure message readable.
        if (found == null) fail("no shown view " + host.getResources().getResourceEntryName(id));
        return (T) found;
    }

    boolean shown(int id) {
        return find(host.getWindow().getDecorView(), id) != null;
    }

    static View find(View view, int id) {
        // isShown needs the view and all its ancestors to be visible. The search is depth first
        // and returns the first match.
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    void type(int id, String text) {
        // Sets the text directly, without key events.
        this.<TextView>v(id).setText(text);
    }

    void click(int id) {
        v(id).performClick();
        // Idles the looper so the work the click posts runs before the next step.
        ShadowLooper.idleMainLooper();
    }

    String text(int id) {
        return this.<TextView>v(id).getText().toString();
    }

    void awaitSuccess() {
        // Checks for a success anywhere in results, not only in the last entry.
        await(() -> results.contains(PassResult.PassResultSuccess.INSTANCE));
    }

    /** Sends an SMS code to phone with the shown send button and types it into codeId. */
    void sms(String phone, int codeId) {
        click(R.id.btn_send_sms);
        await(() -> text(R.id.btn_send_sms).startsWith("重新获取")); // the countdown runs once sent
        // The stub server keeps the code it sent to this phone, and the test types it in as the
        // user would.
        type(codeId, server.lastSmsCode(phone));
    }

    @Test
    public void passwordLoginWithCaptcha() {
        start(new PassFlow.PassFlowLogin(LoginType.PASSWORD, null));
        CaptchaImageView captcha = v(R.id.img_view_captcha);
        // The captcha loads over the network, so the test waits until it has a token.
        await(() -> !captcha.getCaptchaToken().isEmpty());
        String firstToken = captcha.getCaptchaToken();
        type(R.id.et_username, PHONE);
        type(R.id.editPasswordEt, "wrong1");
        type(R.id.et_captcha, server.lastCaptchaCode());
        click(R.id.btn_login);
        // A wrong password shows this error from the server.
        await(() -> text(R.id.txt_error).equals("账号或密码错误"));
        // After the failed attempt the captcha reloads with a new token, and the next attempt must
        // use its code.
        await(() -> !captcha.getCaptchaToken().isEmpty() && !captcha.getCaptchaToken().equals(firstToken));

        type(R.id.editPasswordEt, "abc123");
        type(R.id.et_captcha, server.lastCaptchaCode());
        click(R.id.btn_login);
        awaitSuccess();
        assertTrue(PassUiManager.INSTANCE.isLoggedIn());
    }

    /** Logs in with an SMS code through the login screen (job 2; the start of jobs 6 and 7). */
    void loginBySms(String phone) {
        start(new PassFlow.PassFlowLogin(LoginType.SMS, null));
        type(R.id.edt_phone, phone);
        sms(phone, R.id.edt_sms_code);
        click(R.id.btn_login);
        awaitSuccess();
        // Clears results, so a later awaitSuccess waits for the next flow and not this login.
        results.clear();
    }

    @Test
    public void smsLogin() {
        loginBySms(PHONE);
        assertTrue(PassUiManager.INSTANCE.isLoggedIn());
        assertTrue(server.loggedIn(PHONE));
    }

    @Test
    public void registerWithAgreementThenSetPassword() {
        String phone = "13900000001";
        start(new PassFlow.PassFlowLogin(LoginType.PASSWORD, null));
        click(R.id.pass_btn_right);
        type(R.id.et_phone, phone);
        sms(phone, R.id.et_sms_code);
        // Without the agreement box ticked, the click only shows the agreement error shown below.
        click(R.id.btn_switch);
        assertEquals("请阅读并同意注册协议", text(R.id.tv_error));
        this.<CheckBox>v(R.id.cb_agree).setChecked(true);
        click(R.id.btn_switch);
        // Once the box is ticked, the same click moves on to the screen with the register button,
        // where the password is set.
        await(() -> shown(R.id.btn_register));
        type(R.id.et_new_pwd, "newpw1");
        type(R.id.et_confirm_new_pwd, "newpw1");
        click(R.id.btn_register);
        awaitSuccess();
        // The server confirms that the new password was stored for the new phone.
        assertTrue(server.passwordIs(phone, "newpw1"));
        assertTrue(PassUiManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void resetForgottenPassword() {
        start(new PassFlow.PassFlowLogin(LoginType.PASSWORD, null));
        click(R.id.btn_forgot_pwd);
        type(R.id.et_mobile_num, PHONE);
        sms(PHONE, R.id.et_sms_code);
        click(R.id.btn_switch);
        await(() -> shown(R.id.btn_confirm));
        type(R.id.et_new_pwd, "reset1");
        type(R.id.et_confirm_new_pwd, "reset1");
        click(R.id.btn_confirm);
        // A finished reset returns to the screen with the login button.
        await(() -> shown(R.id.btn_login));
        assertTrue(server.passwordIs(PHONE, "reset1"));
    }

    @Test
    public void changePhone() {
        String phone = "13700000002";
        loginBySms(PHONE);
        // Starts with the session left by loginBySms. The screen shows the current phone, which
        // ends with PHONE.
        start(PassFlow.PassFlowFinish.INSTANCE);
        await(() -> text(R.id.tv_phone).endsWith(PHONE));
        // The current phone is confirmed by SMS first, and then the new phone gets its own code.
        sms(PHONE, R.id.et_sms_code);
        click(R.id.btn_switch);
        await(() -> shown(R.id.btn_modify_phone));
        type(R.id.et_phone, phone);
        sms(phone, R.id.et_sms_code);
        click(R.id.btn_modify_phone);
        awaitSuccess();
        assertTrue(server.loggedIn(phone));
    }
}
