/*
 * Drives DialogManager after it has been set up with the app and two color resources. One test
 * builds a titled dialog with two buttons, checks the shown texts and the button row, and clicks
 * OK to run its callback and dismiss the dialog. The other test shows and dismisses a
 * LoadingDialog and checks that its callback ran. Each test reads the shown dialog through
 * Robolectric's dialog shadow or the fragment's own dialog.
 */
package com.evrario.lib_dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.evrario.lib_dialog.dialog.LoadingDialog;
import com.evrario.lib_ui_view_menulayout.MenuLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts with DialogManager set up with these colors.
        DialogManager.instance.init(RuntimeEnvironment.getApplication(), R.color.lib_dialog_black, R.color.lib_dialog_grey4);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void confirmDialogShowsTextAndRunsButtonCallback() {
        final boolean[] confirmed = {false};
        // The buttons appear in the order they are added, so "Cancel" is child 0 and "OK" is child
        // 1 in the MenuLayout.
        DialogManager.instance.createDialogBuilder(activity).title("Delete").content("Delete this entry?")
                .addButton(new ButtonMessage("Cancel", ButtonStatus.BlackStatus.instance, null))
                .addButton(new ButtonMessage("OK", ButtonStatus.ThemeStatus.instance, dialog -> {
                    confirmed[0] = true;
                    dialog.dismiss();
                    return Unit.INSTANCE;
                }))
                .build().show();
        ShadowLooper.idleMainLooper();

        // Robolectric records the dialog shown last, which is the one built above.
        Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("Delete", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Delete this entry?", ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());
        MenuLayout buttons = shown.findViewById(R.id.menulayout);
        // Two buttons give two per line, so both sit in a single row.
        assertEquals(2, buttons.getNumberPerLine());
        // Clicks "OK". Its callback sets the flag and dismisses the dialog itself.
        buttons.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(confirmed[0]);
        assertFalse(shown.isShowing());
    }

    @Test
    public void loadingDialogShowsAndHides() {
        final boolean[] gone = {false};
        // The lambda is the callback that the dismissal runs, as the check on gone[0] shows.
        LoadingDialog loading = DialogManager.instance.createButtonMessage(() -> {
            gone[0] = true;
            return Unit.INSTANCE;
        });
        loading.show(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(loading.getDialog().isShowing());

        loading.dismiss();
        ShadowLooper.idleMainLooper();
        // After dismissal the fragment is no longer added, and the callback has set gone[0].
        assertFalse(loading.isAdded());
        assertTrue(gone[0]);
    }
}
