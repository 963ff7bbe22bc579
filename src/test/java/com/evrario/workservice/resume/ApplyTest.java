/*
 * Drives the job-detail apply button through Robolectric and checks what the test server records
 * for the logged-in phone. openDetail waits for the apply label before any tap, popup returns the
 * window that a complete resume opens, and applied reads the stored list of applied ids. The first
 * test completes the resume inside the quick form, so the second job takes the popup path. The
 * second test completes the resume through saveTv first, then applies to one job from two detail
 * screens.
 */
package com.evrario.workservice.resume;

import static com.evrario.workservice.jobdetail.JobDetailTest.detail;
import static com.evrario.workservice.resume.ResumeTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.evrario.workservice.AppRunner;
import com.evrario.workservice.AppTest;
import com.evrario.workservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Applying from a job's detail: the quick form for an incomplete resume, the popup for a complete one. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest extends AppTest {
    @Before
    public void setUp() throws Exception {
        // Every test runs logged in as AppRunner.PHONE, the key under which applied and the
        // asserts read stored data.
        AppRunner.logIn(server);
    }

    Activity openDetail(String id) throws Exception {
        Activity a = new AppRunner().open(detail(id));
        // Returns only once the apply label is on screen, so callers tap applyTv on a page whose
        // button already shows it.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(a.getWindow().getDecorView(), "立即报名")));
        return a;
    }

    boolean applied(String id) {
        // The stored value is turned into JSON text and the id is matched with its quotes around
        // it, so 1001 is not found inside 10011.
        return server.stored(AppRunner.PHONE, "applied").toString().contains("\"" + id + "\"");
    }

    /** Taps 立即报名 on a detail page with a complete resume; returns the popup it opens. */
    static View popup(Activity a) throws Exception {
        a.findViewById(R.id.applyTv).performClick();
        // settle lets the click's work run before the shadow application is asked for its latest
        // popup window, and isShowing rejects a popup that is no longer open.
        AppRunner.settle();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    @Test
    public void incompleteResumeGoesThroughTheFormCompleteOneThroughThePopup() throws Exception {
        Activity a = openDetail("1001");
        View screen = a.getWindow().getDecorView();
        a.findViewById(R.id.applyTv).performClick();
        // An incomplete resume opens the quick form in the same activity instead of the popup.
        assertTrue(AppRunner.waitFor(() -> a.findViewById(R.id.applyBasicInfoView) != null && a.findViewById(R.id.applyBasicInfoView).isShown()));
        pick(a.findViewById(R.id.educationInputView), 1);
        pick(a.findViewById(R.id.workYearsInputView), 0);
        // With work-years item 0 picked, the work-experience header stays hidden, and the form is
        // sent without it.
        assertFalse(a.findViewById(R.id.workExperienceHeadLl).isShown());
        a.findViewById(R.id.bottomBtn).performClick();
        assertTrue(AppRunner.waitFor(() -> applied("1001")));
        // The detail screen captured before the form was filled changes to 已报名 once the
        // application is stored.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "已报名")));

        Activity b = openDetail("1005");
        // The first form completed the resume, so job 1005's tap opens the popup, and myResumeRl
        // leads to a screen with 确认投递.
        popup(b).findViewById(R.id.myResumeRl).performClick();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(b.getWindow().getDecorView(), "确认投递")));
        b.findViewById(R.id.bottomBtn).performClick();
        assertTrue(AppRunner.waitFor(() -> applied("1005")));
    }

    @Test
    public void applyingTwiceIsRefusedByTheServer() throws Exception {
        Activity form = openDetail("1001");
        form.findViewById(R.id.applyTv).performClick();
        assertTrue(AppRunner.waitFor(() -> form.findViewById(R.id.workYearsInputView) != null));
        pick(form.findViewById(R.id.educationInputView), 1);
        pick(form.findViewById(R.id.workYearsInputView), 0);
        // Saves the resume without applying, and waits until the server marks resume_completed as
        // "1", so the later taps open the popup.
        form.findViewById(R.id.saveTv).performClick();
        assertTrue(AppRunner.waitFor(() -> "1".equals(server.stored(AppRunner.PHONE, "resume_completed").getAsString())));

        // Both detail screens for the same job are opened before either applies, so the second
        // still offers the popup after the first succeeds.
        Activity first = openDetail("1006"), second = openDetail("1006");
        popup(first).findViewById(R.id.deliveryTv).performClick();
        assertTrue(AppRunner.waitFor(() -> applied("1006")));
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(first.getWindow().getDecorView(), "已报名")));
        // Reset so that the toast read below can only come from the second attempt.
        ShadowToast.reset();
        popup(second).findViewById(R.id.deliveryTv).performClick();
        // The refusal arrives as a toast rather than as a changed screen.
        assertTrue(AppRunner.waitFor(() -> "您已报名该职位".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.stored(AppRunner.PHONE, "applies").toString().split("\"1004\"").length - 1);
    }
}
