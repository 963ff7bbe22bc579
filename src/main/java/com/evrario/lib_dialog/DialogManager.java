/*
 * Process-wide holder for the dialog library's settings, exposed through the single instance. init
 * stores the Application and colours in static fields. getThemeColor and dpToPx require init to
 * have run first and throw otherwise. The factory methods create a ConfirmDialog.Builder for an
 * activity and a MessageButton wired to a callback.
 */
package com.evrario.lib_dialog;

import android.app.Application;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import com.evrario.lib_dialog.dialog.ConfirmDialog;
import com.evrario.lib_dialog.dialog.MessageButton;

public final class DialogManager {
    /**
     * These are static and shared by the whole process. A themeColor of 0 counts as "not
     * initialized", so 0 cannot serve as a theme colour.
     */
    private static int themeColor;
    private static int secondaryColor;
    private static Application application;
    public static final DialogManager instance = new DialogManager();

    private DialogManager() {
    }

    private void checkInitialized() {
        if (application == null || themeColor == 0) {
            throw sneakyThrow(new Exception("Theme color is not inited!!!"));
        }
    }

    public int getThemeColor() {
        checkInitialized();
        return themeColor;
    }

    /**
     * This rounds half up for positive input. At density 3.0, 230 dp gives 690 + 0.5, truncated to
     * 690, and 2.5 dp gives 7.5 + 0.5 = 8. It checks only application, not themeColor.
     */
    public int dpToPx(float dp) {
        Application app = application;
        if (app == null) {
            throw sneakyThrow(new IllegalAccessException());
        }
        Resources resources;
        DisplayMetrics displayMetrics;
        float density;
        // application is non-null here, so density falls back to 0 only if the resources or
        // display metrics are null. In that case every input yields (int) 0.5 = 0.
        if (app != null && (resources = app.getResources()) != null
                && (displayMetrics = resources.getDisplayMetrics()) != null) {
            density = displayMetrics.density;
        } else {
            density = 0.0F;
        }

        return (int) (dp * density + 0.5F);
    }

    public ConfirmDialog.Builder createDialogBuilder(FragmentActivity fragmentActivity) {
        Intrinsics.checkParameterIsNotNull(fragmentActivity, "fragmentActivity");
        return new ConfirmDialog.Builder(fragmentActivity);
    }

    public MessageButton createButtonMessage(kotlin.jvm.functions.Function0<Unit> callback) {
        MessageButton btn = new MessageButton();
        btn.setCallback(callback);
        return btn;
    }

    /**
     * 在使用之前需设置好主题色
     */
    public void init(Application applicationContext, int color, int secondaryColor) {
        // Calling this again overwrites all three static fields for every later caller.
        Intrinsics.checkParameterIsNotNull(applicationContext, "applicationContext");
        application = applicationContext;
        themeColor = color;
        DialogManager.secondaryColor = secondaryColor;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast does nothing at runtime and the original exception propagates
        // unchanged. The RuntimeException return type lets callers write "throw sneakyThrow(...)"
        // so the compiler treats the branch as ending, even though the method never returns.
        throw (T) thrown;
    }
}
