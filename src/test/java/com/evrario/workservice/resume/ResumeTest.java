package com.evrario.workservice.resume;

import static com.evrario.workservice.jobdetail.JobDetailTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evrario.workservice.base.widget.wheelview.WheelView;
import com.google.gson.JsonObject;

import com.evrario.workservice.AppRunner;
import com.evrario.workservice.R;
import com.evrario.workservice.pages.resume.myresume.MyResumeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResumeTest {
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startServer();
        AppRunner.logIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    Activity openResume(AppRunner runner) throws Exception {
        Activity home = runner.launch();
        home.findViewById(R.id.tvTabMine).performClick();
        AppRunner.settle();
        home.findViewById(R.id.ivResume).performClick();
        Activity a = runner.follow();
        assertEquals(MyResumeActivity.class, a.getClass());
        return a;
    }

    /** Types text into the input dialog the row opens and confirms; returns the toast shown, if any. */
    static String type(View row, String text) throws Exception {
        ShadowToast.reset();
        row.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.inputEt)).setText(text);
        d.findViewById(R.id.inputConfirmTv).performClick();
        AppRunner.settle();
        if (d.isShowing()) d.dismiss();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks item i on the wheel of the picker the row opens. */
    public static void pick(View row, int i) throws Exception {
        row.performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) p.getContentView().findViewById(R.id.wheelView)).setCurrentItem(i);
        p.getContentView().findViewById(R.id.btnOk).performClick();
        AppRunner.settle();
    }

    JsonObject basic() {
        return server.stored(AppRunner.PHONE, "resume").getAsJsonObject().getAsJsonObject("basic");
    }

    @Test
    public void viewResumeAndEditBasicInfoWithItsChecks() throws Exception {
        Activity a = openResume(new AppRunner());
        View screen = a.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "张三") && AppRunner.shows(screen, "13800000000")));
        assertTrue(AppRunner.shows(screen, "预览简历"));
        a.findViewById(R.id.basicInfoView).performClick();
        assertTrue(AppRunner.waitFor(() -> a.findViewById(R.id.nameInputView) != null && a.findViewById(R.id.nameInputView).isShown()));

        assertEquals("请输入正确的手机号码", type(a.findViewById(R.id.phoneInputView), "1380000"));
        assertEquals("请输入正确的邮箱地址", type(a.findViewById(R.id.emailInputView), "li@"));
        assertEquals("请输入正确的身份证号", type(a.findViewById(R.id.identifyInputView), "11010519920101"));
        assertEquals(null, type(a.findViewById(R.id.emailInputView), "li@example.com"));
        type(a.findViewById(R.id.nameInputView), "");
        ShadowToast.reset();
        a.findViewById(R.id.saveTv).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        type(a.findViewById(R.id.nameInputView), "李四");
        pick(a.findViewById(R.id.educationInputView), 1);
        pick(a.findViewById(R.id.workYearsInputView), 0);
        a.findViewById(R.id.saveTv).performClick();
        assertTrue(AppRunner.waitFor(() -> basic().has("work_years")));
        assertEquals("李四", basic().get("name").getAsString());
        assertEquals("li@example.com", basic().get("mail").getAsString());
        assertEquals("2", basic().get("education").getAsString());
        assertEquals("0", basic().get("work_years").getAsString());
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "李四")));
    }
}
