package com.evrario.workservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Hosts the app as Android would: launches the manifest's launcher activity, and each activity an
 * activity starts, while the main looper runs and the app's requests come back from the server.
 */
public final class AppRunner {
    /** The seed user's phone (password abc123), from stubs/server/data/users.json. */
    public static final String PHONE = "13800000000";

    private ActivityController<? extends Activity> controller;
    private final java.util.List<ActivityController<? extends Activity>> opened = new java.util.ArrayList<>();

    /** Starts the back-end replacement on the port that workservice.server names. */
    public static StubServer startServer() throws Exception {
        return StubServer.start(URI.create(System.getProperty("workservice.server")).getPort());
    }

    /** Launches the launcher activity and follows it until the screens settle. */
    public Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(launch);
    }

    /** Opens the activity the intent names, then follows what it starts. */
    public Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> previous = controller;
        controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // as Android does once the next screen shows: a finished screen is destroyed
        if (previous != null && previous.get().isFinishing()) destroy(previous);
        return follow();
    }

    /** Runs the main looper for a while; opens the activity the current one started, if any. */
    public Activity follow() throws Exception {
        settle();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null && next.getComponent() != null ? open(next) : controller.get();
    }

    /** Runs the main looper (delayed tasks included) until the condition holds, at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 200);
    }

    /** Lets pending requests come back: runs the looper for about two seconds. */
    public static void settle() throws InterruptedException {
        waitFor(() -> false, 20);
    }

    private static boolean waitFor(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Logs the seed user in through the app's login screen (SFLoginActivity, password form), as a
     * user would after the app asked for a login. Returns with the screen closed.
     */
    public static void logIn(StubServer server) throws Exception {
        logIn(server, PHONE);
    }

    /** The same, for a user of the server's data by phone (password abc123). */
    public static void logIn(StubServer server, String phone) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        com.evrario.workservice.pass.SFLoginActivity.start(app);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(com.evrario.workservice.pass.SFLoginActivity.class, intent).setup().get();
        View screen = login.getWindow().getDecorView();
        com.evrario.pass.ui.view.CaptchaImageView captcha = screen.findViewById(com.evrario.pass.ui.R.id.img_view_captcha);
        waitFor(() -> !captcha.getCaptchaToken().isEmpty()); // this screen's captcha is the server's last one
        ((TextView) screen.findViewById(com.evrario.pass.ui.R.id.et_username)).setText(phone);
        ((TextView) screen.findViewById(com.evrario.pass.ui.R.id.editPasswordEt)).setText("abc123");
        ((TextView) screen.findViewById(com.evrario.pass.ui.R.id.et_captcha)).setText(server.lastCaptchaCode());
        screen.findViewById(com.evrario.pass.ui.R.id.btn_login).performClick();
        if (!waitFor(login::isFinishing)) throw new AssertionError("login did not finish");
    }

    /** Closes the screens opened here, as leaving the app does (singletons outlive a test). */
    public void close() {
        for (int i = opened.size() - 1; i >= 0; i--) destroy(opened.get(i));
        controller = null;
    }

    private void destroy(ActivityController<? extends Activity> screen) {
        if (opened.remove(screen) && !screen.get().isDestroyed()) screen.pause().stop().destroy();
    }

    /** The texts of the shown views, with their ids, one per line, indented by depth. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, "", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        if (!view.isShown()) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "#" + view.getId();
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (!id.isEmpty() || text != null && text.length() > 0) {
            out.append(indent).append(view.getClass().getSimpleName()).append(id)
                    .append(text != null && text.length() > 0 ? " \"" + text + "\"" : "").append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), indent + "  ", out);
        }
    }

    /** True when a shown view under root has exactly this text. */
    public static boolean shows(View root, String text) {
        return describe(root).contains("\"" + text + "\"");
    }
}
