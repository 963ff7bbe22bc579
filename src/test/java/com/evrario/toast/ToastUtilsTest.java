/*
 * Calls ToastUtils.showToast through its Kotlin default-argument bridge from Java and checks the
 * text and duration of the latest toast.
 */
package com.evrario.toast;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {
    @Test
    public void javaDefaultBridgeShowsShortToastWithText() {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        // In the mask 4, bit 2 marks the third argument as defaulted, so the 0 passed is ignored.
        // The trailing null is the bridge's marker argument.
        ToastUtils.showToast$default(ToastUtils.INSTANCE, new DefaultDialogConfig(), "Saved", 0, 4, null);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // The defaulted duration comes out as LENGTH_SHORT.
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
