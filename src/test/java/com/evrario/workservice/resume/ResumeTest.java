/*
 * Opens the resume screen and edits each of its sections through the same input dialogs and wheel
 * pickers a user would, then checks the toasts and the resume the test server stores for
 * AppRunner.PHONE. type, pick and date are the shared drivers: each clicks a row, reaches the
 * latest dialog or popup through the Robolectric shadows, sets a value, confirms and settles.
 * basic and resume read back the stored JSON. pick is also imported by the apply test in this
 * package.
 */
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
import com.evrario.workservice.jobdetail.JobDetailTest;
import com.google.gson.JsonObject;

import com.evrario.workservice.AppRunner;
import com.evrario.workservice.AppTest;
import com.evrario.workservice.R;
import com.evrario.workservice.pages.resume.myresume.MyResumeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResumeTest extends AppTest {
    @Before
    public void setUp() throws Exception {
        AppRunner.logIn(server);
    }

    /**
     * Reaches the resume as a user does, through the home activity's mine tab and the resume icon.
     * follow opens the activity that the click started, and the assert checks that it is
     * MyResumeActivity.
     */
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
        // Resetting first keeps an earlier toast from being returned when this input raises none,
        // as with the valid email, which returns null.
        ShadowToast.reset();
        row.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.inputEt)).setText(text);
        d.findViewById(R.id.inputConfirmTv).performClick();
        AppRunner.settle();
        // Confirming may leave the dialog showing, so it is closed either way before the toast is
        // read.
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
        // The basic section of the stored resume. The save test polls it until work_years appears.
        return server.stored(AppRunner.PHONE, "resume").getAsJsonObject().getAsJsonObject("basic");
    }

    @Test
    public void viewResumeAndEditBasicInfoWithItsChecks() throws Exception {
        Activity a = openResume(new AppRunner());
        View screen = a.getWindow().getDecorView();
        // The seeded name and phone appear once the resume has loaded.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "张三") && AppRunner.shows(screen, "13800000000")));
        assertTrue(AppRunner.shows(screen, "预览简历"));
        a.findViewById(R.id.basicInfoView).performClick();
        assertTrue(AppRunner.waitFor(() -> a.findViewById(R.id.nameInputView) != null && a.findViewById(R.id.nameInputView).isShown()));

        // Each bad value gets its own toast: a seven-digit phone, an email with no domain, and a
        // fourteen-digit ID number.
        assertEquals("请输入正确的手机号码", type(a.findViewById(R.id.phoneInputView), "1380000"));
        assertEquals("请输入正确的邮箱地址", type(a.findViewById(R.id.emailInputView), "li@"));
        assertEquals("请输入正确的身份证号", type(a.findViewById(R.id.identifyInputView), "11010519920101"));
        // A valid email raises no toast, so type returns null and the value stays for the save.
        assertEquals(null, type(a.findViewById(R.id.emailInputView), "li@example.com"));
        // The dialog accepts an empty name, but the save button then refuses it with 请输入姓名.
        type(a.findViewById(R.id.nameInputView), "");
        ShadowToast.reset();
        a.findViewById(R.id.saveTv).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        type(a.findViewById(R.id.nameInputView), "李四");
        pick(a.findViewById(R.id.educationInputView), 1);
        pick(a.findViewById(R.id.workYearsInputView), 0);
        a.findViewById(R.id.saveTv).performClick();
        // The test waits on work_years rather than on the name, because the seeded resume already
        // has a name.
        assertTrue(AppRunner.waitFor(() -> basic().has("work_years")));
        assertEquals("李四", basic().get("name").getAsString());
        assertEquals("li@example.com", basic().get("mail").getAsString());
        assertEquals("2", basic().get("education").getAsString());
        assertEquals("0", basic().get("work_years").getAsString());
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "李四")));

        a.findViewById(R.id.basicInfoView).performClick();
        AppRunner.settle();
        // headerLl opens the photo sheet. Choosing the album row adds a fragment whose class lies
        // in an uploadimg package, found below by class name.
        a.findViewById(R.id.headerLl).performClick();
        AppRunner.settle();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppRunner.shows(sheet, "拍照"));
        JobDetailTest.clickRow(sheet, "相册");
        AppRunner.settle();
        String shown = "";
        // Joins the class names of the activity's support fragments into one string to search.
        for (Object f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) shown += f.getClass().getName() + " ";
        assertTrue(shown.contains("uploadimg"));
    }

    /** Confirms the date picker the view opens, first moving its year wheel to item year (or leaving it, for -1). */
    static void date(View v, int year) throws Exception {
        v.performClick();
        View p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The year is a wheel position; -1 confirms whatever the picker opened at.
        if (year >= 0) ((WheelView) p.findViewById(R.id.wv_birth_year)).setCurrentItem(year);
        p.findViewById(R.id.btn_sure).performClick();
        AppRunner.settle();
    }

    String resume() {
        return server.stored(AppRunner.PHONE, "resume").toString();
    }

    @Test
    public void editEducationWorkExperienceAndDetails() throws Exception {
        // Opens MyResumeActivity directly by intent, without the home tabs that openResume goes
        // through.
        Activity a = new AppRunner().open(new android.content.Intent(RuntimeEnvironment.getApplication(), MyResumeActivity.class));
        View screen = a.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "张三")));
        a.findViewById(R.id.educationInfoView).performClick();
        AppRunner.settle();
        type(a.findViewById(R.id.schoolNameInputView), "北京交通大学");
        // Leaving after an unsaved edit raises a warning dialog. Dismissing it stays on the form,
        // so the edit continues.
        a.findViewById(R.id.naviBackIv).performClick();
        AppRunner.settle();
        assertTrue(AppRunner.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当前所填信息未保存"));
        ShadowDialog.getLatestDialog().dismiss();
        type(a.findViewById(R.id.majorInputView), "物流管理");
        // The start year is wheel item 0, and the end date is taken as the picker opens.
        date(a.findViewById(R.id.startDateInputView), 0);
        date(a.findViewById(R.id.endDateInputView), -1);
        a.findViewById(R.id.saveTv).performClick();
        // Passes only when the server holds the school and the resume screen shows it, which means
        // the save returned to the overview.
        assertTrue(AppRunner.waitFor(() -> resume().contains("北京交通大学") && AppRunner.shows(screen, "北京交通大学")));

        // addLl adds a work experience. It is saved, reopened from its row, and deleted through
        // naviRightTv and the dialog's 确定.
        a.findViewById(R.id.addLl).performClick();
        AppRunner.settle();
        type(a.findViewById(R.id.companyNameInputView), "北辰物流");
        type(a.findViewById(R.id.postInputView), "分拣员");
        date(a.findViewById(R.id.firstDate), 0);
        date(a.findViewById(R.id.secondDate), -1);
        a.findViewById(R.id.saveTv).performClick();
        assertTrue(AppRunner.waitFor(() -> resume().contains("北辰物流") && AppRunner.shows(screen, "北辰物流")));
        ((View) JobDetailTest.find(screen, "北辰物流").getParent()).performClick();
        AppRunner.settle();
        a.findViewById(R.id.naviRightTv).performClick();
        AppRunner.settle();
        JobDetailTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Deletion is shown by the company name leaving the stored resume.
        assertTrue(AppRunner.waitFor(() -> !resume().contains("北辰物流")));

        a.findViewById(R.id.detailInfoView).performClick();
        AppRunner.settle();
        // The health-card row opens an upload page. The back press returns to the detail form,
        // whose height row shows again.
        a.findViewById(R.id.healthCardInputView).performClick();
        assertTrue(AppRunner.waitFor(() -> a.findViewById(R.id.uploadBtnTv) != null && a.findViewById(R.id.uploadBtnTv).isShown()));
        a.onBackPressed();
        assertTrue(AppRunner.waitFor(() -> a.findViewById(R.id.heightInputView).isShown()));
        type(a.findViewById(R.id.heightInputView), "175");
        a.findViewById(R.id.saveTv).performClick();
        assertTrue(AppRunner.waitFor(() -> resume().contains("175")));
    }

    @Test
    public void editJobIntentWithItsPickers() throws Exception {
        Activity a = new AppRunner().open(new android.content.Intent(RuntimeEnvironment.getApplication(), MyResumeActivity.class));
        View screen = a.getWindow().getDecorView();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "张三")));
        a.findViewById(R.id.jobIntentView).performClick();
        AppRunner.settle();
        View fullTime = a.findViewById(R.id.jobTypeInputView).findViewById(R.id.leftOptionTv);
        // Tapped only when not selected, so the left option ends up selected whatever the seeded
        // state.
        if (!fullTime.isSelected()) fullTime.performClick();
        a.findViewById(R.id.postInputView).performClick();
        AppRunner.settle();
        // The post row opens a filter dialog. The chosen label is confirmed with filterConfirmTv.
        View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        JobDetailTest.find(filter, "快递员").performClick();
        AppRunner.settle();
        filter.findViewById(R.id.filterConfirmTv).performClick();
        AppRunner.settle();
        // Salary and city use the same btn_sure picker as the dates, confirmed at their
        // first-shown values.
        date(a.findViewById(R.id.salaryInputView), -1);
        date(a.findViewById(R.id.cityInputView), -1);
        a.findViewById(R.id.saveTv).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "快递员") && AppRunner.shows(screen, "3k-4k")));
        JsonObject choice = server.stored(AppRunner.PHONE, "resume").getAsJsonObject().getAsJsonObject("job_choice");
        // The post is stored as a JSON array of id strings and the city as an id, not as the
        // labels the screen shows.
        assertEquals("[\"102\"]", choice.get("post_job_type").toString());
        assertEquals("110100", choice.get("city_id").getAsString());
    }
}
