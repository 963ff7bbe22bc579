package com.evrario.workservice.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrario.workservice.AppRunner;
import com.evrario.workservice.AppTest;
import com.evrario.workservice.R;
import com.evrario.workservice.base.widget.wheelview.WheelView;
import com.evrario.workservice.base.widget.wheelview.adapter.TextWheelAdapter;
import com.evrario.workservice.pages.usercenter.CouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.YearMonth;

/** The user center's contracts (with the PDF), commission by month and coupons, opened by their deep links. */
@RunWith(RobolectricTestRunner.class)
public class ContractCommissionCouponTest extends AppTest {
    View open(String key) throws Exception {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("workservice://native/" + key));
        i.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.getComponentName());
        return runner.open(i).getWindow().getDecorView();
    }

    static View withText(View root, String text) {
        // Unlike the shown-only finders, this also matches hidden views. It is used for a contract
        // row and the fee dialog's button.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void contractListDetailAndItsPdf() throws Exception {
        AppRunner.logIn(server);
        View screen = open("myContract");
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "HT10001-02")));
        assertTrue(AppRunner.shows(screen, "已失效"));
        ((View) withText(screen, "HT10001-01").getParent()).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "合同详情") && AppRunner.shows(screen, "生效中")));
        assertTrue(AppRunner.shows(screen, AppRunner.PHONE));
        screen.findViewById(R.id.tvGoContract).performClick();
        // The PDF is read straight from the server to learn its size, which the screen reports
        // after the download as the file name plus a byte count, e.g. contract.pdf (1234 bytes).
        byte[] pdf = new URL(server.url() + "/contract/HT10001-01.pdf").openStream().readAllBytes();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "contract.pdf (" + pdf.length + " bytes)")));
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "examplecorp/workservice/contract/contract.pdf");
        // ISO-8859-1 maps each byte to one char, so the ASCII marker can be found inside the
        // binary PDF.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").contains("Labor Contract No. HT10001-01"));
    }

    /** Picks a month in the commission page's month picker and confirms it. */
    static void pickMonth(View screen, YearMonth month) {
        screen.findViewById(R.id.llDateSelector).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View picker = popup.getContentView();
        // Each pair is a wheel id and the number whose label it must show. Month 3 matches only
        // the label "3", not "03".
        for (int[] w : new int[][]{{R.id.wv_birth_year, month.getYear()}, {R.id.wv_birth_month, month.getMonthValue()}}) {
            WheelView wheel = picker.findViewById(w[0]);
            TextWheelAdapter items = (TextWheelAdapter) wheel.getViewAdapter();
            // Scans every item and selects the one whose label equals the number. If none matches,
            // the wheel keeps its position.
            for (int i = 0; i < items.getItemsCount(); i++) if (items.getItemText(i).toString().equals("" + w[1])) wheel.setCurrentItem(i);
        }
        picker.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void commissionOfTheLatestAndAPickedMonthWithTheFeeExplanation() throws Exception {
        AppRunner.logIn(server);
        View screen = open("myCommision");
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "3558.75")));
        // Last month's commission loads first, and its month is shown in YearMonth's
        // year-dash-two-digit-month form.
        assertTrue(AppRunner.shows(screen, YearMonth.now().minusMonths(1).toString()));
        screen.findViewById(R.id.llCountDetail).performClick();
        AppRunner.settle();
        // Among all dialogs shown so far, takes the one still showing with the fee text, rather
        // than simply the latest dialog.
        Dialog fee = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .filter(d -> AppRunner.shows(d.getWindow().getDecorView(), "服务结算费用为服务账单各项费用的相加累计")).findFirst().get();
        withText(fee.getWindow().getDecorView(), "我知道了").performClick();
        AppRunner.settle();
        assertFalse(fee.isShowing());

        pickMonth(screen, YearMonth.now().minusMonths(2));
        // Two months back has its own total.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "2730.00")));
        assertTrue(AppRunner.shows(screen, YearMonth.now().minusMonths(2).toString()));
    }

    @Test
    public void aMonthWithoutCommissionShowsTheEmptyPage() throws Exception {
        AppRunner.logIn(server);
        View screen = open("myCommision");
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "3558.75")));
        // Five months back has no commission, so the empty page shows while the picked month stays
        // on screen.
        pickMonth(screen, YearMonth.now().minusMonths(5));
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "本月暂无佣金")));
        assertTrue(AppRunner.shows(screen, YearMonth.now().minusMonths(5).toString()));
    }

    @Test
    public void couponTabsWithCountsAndRules() throws Exception {
        AppRunner.logIn(server);
        View screen = open("myCoupon");
        // Tab titles carry their counts in parentheses: two unused and two expired coupons for
        // this account.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "未使用(2)") && AppRunner.shows(screen, "已失效(2)")));
        assertTrue(AppRunner.shows(screen, "入职奖励券"));
        View rule = screen.findViewById(R.id.rule_layout);
        // Each tap on use_rule_show toggles rule_layout between VISIBLE and GONE.
        screen.findViewById(R.id.use_rule_show).performClick();
        assertEquals(View.VISIBLE, rule.getVisibility());
        assertTrue(AppRunner.shows(screen, "入职满30天可用"));
        screen.findViewById(R.id.use_rule_show).performClick();
        assertEquals(View.GONE, rule.getVisibility());
    }

    @Test
    public void theCouponScreenSurvivesRecreation() throws Exception {
        AppRunner.logIn(server);
        // as after a rotation: the fragment manager brings the coupon tabs back by themselves
        ActivityController<CouponActivity> coupons = Robolectric.buildActivity(CouponActivity.class).setup();
        AppRunner.settle();
        // recreate rebuilds the activity through its saved state, then destroy ends it. The test
        // passes if neither step throws.
        coupons.recreate().destroy();
    }

    @Test
    public void anEmptyCouponTab() throws Exception {
        // A second number whose account has no coupons, so both tabs count zero and the empty text
        // shows.
        AppRunner.logIn(server, "13900000000");
        View screen = open("myCoupon");
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "未使用(0)") && AppRunner.shows(screen, "已失效(0)")));
        assertTrue(AppRunner.shows(screen, "暂无优惠券"));
    }
}
