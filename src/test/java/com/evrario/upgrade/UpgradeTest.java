/*
 * Tests the in-app upgrade flow against the stub server that AppTest runs during each test. check
 * initializes UpgradeManager with a chosen app version, sets up a bare activity and waits until
 * the check's callback has stored its answer in finished. The prompt dialog is then examined
 * through the visibility of its views. download clicks its upgrade button and runs the
 * DownloadApkService that the click started, keeping the controller in service so that a test can
 * send it further commands or destroy it.
 */
package com.evrario.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrario.upgrade.cache.UpgradeCache;
import com.evrario.upgrade.foregroundservice.DownloadApkService;
import com.evrario.workservice.AppRunner;
import com.evrario.workservice.AppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends AppTest {
    /**
     * Application used for UpgradeManager.init, for the shadow's started-service and activity
     * queues, and for the cache directory that holds the downloaded file.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Activity> activity;
    /**
     * Null until the check's callback runs, then true when an update is offered and false when
     * none is. check waits for non-null, and the cached-reply test sets it back to null to see
     * whether the answer arrives synchronously.
     */
    private Boolean finished;
    private ServiceController<DownloadApkService> service;

    @Before
    public void setUp() throws Exception {
        // UpgradeCache is a singleton that outlives a test, so a reply cached by an earlier test
        // would otherwise answer this test's first check.
        UpgradeCache.INSTANCE.setResponse(null);
    }

    @After
    public void tearDown() {
        // Only check sets activity. Screens opened through runner are closed by AppTest instead.
        if (activity != null) activity.destroy();
    }

    /** As SfApplication and BaseActivity.onResume do, with the app at the given version. */
    private void check(String version) {
        // The version passed here is what the server's latest version is compared with: 2.0.0 gets
        // the forced dialog, 2.9.0 the normal prompt and 3.0.0 no dialog.
        UpgradeManager.INSTANCE.init(app, "UPGRADE_APP_ID", version, "cuid", 60000, 24 * 3600 * 1000L);
        // setup() takes the activity through create, start and resume, so a resumed activity
        // exists when the check answers.
        activity = Robolectric.buildActivity(Activity.class).setup();
        // The callback is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        UpgradeManager.INSTANCE.checkUpgrade(false, has -> { finished = has; return Unit.INSTANCE; });
        await(() -> finished != null);
    }

    /**
     * Polls every 10 ms for at most 10,000 ms, idling the main looper each round so that posted
     * callbacks get to run. If the condition already holds on the first test, it returns without
     * idling at all.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE. It throws NullPointerException if the dialog has no
     * view with that id.
     */
    private static int shown(Dialog d, int id) {
        return d.findViewById(id).getVisibility();
    }

    /** Clicks "upgrade now" and runs the download service it starts. */
    private Dialog download() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnUpgradeNow).performClick();
        // Pops the intent of the service the click started from the application's queue, so a
        // later call would see the next start, if any.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the test builds one from the
        // same intent and calls onCreate and then onStartCommand with flags 0 and startId 1.
        this.service = Robolectric.buildService(DownloadApkService.class, service).create().startCommand(0, 1);
        return d;
    }

    /** The app (version 2.9.0) starts, checks on resume and prompts over the home screen. */
    @Test
    public void appStartPromptsTheNewerVersion() throws Exception {
        Activity home = runner.launch();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog's context wraps the home activity, which shows that the prompt is attached to
        // the screen the launch ended on.
        assertEquals(home, ((ContextWrapper) d.getContext()).getBaseContext());
        assertEquals("发现新版本 3.0.0", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
        // Cancel is visible because this prompt is not a forced one, unlike the 2.0.0 case below.
        assertEquals(View.VISIBLE, shown(d, R.id.btnCancel));
    }

    @Test
    public void forcedUpdateHasNoCancel() {
        check("2.0.0");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, shown(d, R.id.btnCancel));
        assertEquals(View.GONE, shown(d, R.id.btnClose));
        assertEquals(View.VISIBLE, shown(d, R.id.btnUpgradeNow));
    }

    @Test
    public void currentVersionGetsNoAlert() {
        check("3.0.0");
        assertEquals(false, finished);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadSavesTheApkAndStartsTheInstaller() throws Exception {
        runner.launch();
        Dialog d = download();
        // The install button only appears once the download has completed, so this wait also
        // covers the file being written.
        await(() -> shown(d, R.id.btnInstall) == View.VISIBLE);
        // The file is named appId-version.apk under cacheDir/upgrade, and the stub serves 65536
        // bytes for it.
        assertEquals(65536, new File(app.getCacheDir(), "upgrade/UPGRADE_APP_ID-3.0.0.apk").length());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives a content URI under the app's provider authority with the same
        // upgrade/ relative path, not a file path.
        assertEquals("content://com.evrario.workservice.provider/upgrade/UPGRADE_APP_ID-3.0.0.apk",
                install.getData().toString());
    }

    @Test
    public void failedDownloadOffersRetry() {
        check("2.9.0");
        // The check has already been answered, so stopping the server here makes only the download
        // fail.
        server.stop();
        Dialog d = download();
        await(() -> shown(d, R.id.btnRetry) == View.VISIBLE);
        assertEquals(View.GONE, shown(d, R.id.btnDownloadBackground));
        // "upgrade now" once more reaches the running service: a retry still starts one download
        service.startCommand(0, 2);
        Intent retry = new Intent("DOWNLOAD_RETRY");
        // A second start command for the same running service still leaves exactly one receiver
        // for DOWNLOAD_RETRY.
        assertEquals(1, shadowOf(app).getReceiversForIntent(retry).size());
        service.destroy();
        // Destroying the service unregisters that receiver.
        assertTrue(shadowOf(app).getReceiversForIntent(retry).isEmpty());
    }

    @Test
    public void secondCheckWithinTheIntervalUsesTheCachedReply() {
        check("2.9.0");
        // With the server gone, the second check can only be answered from the reply cached by the
        // first one.
        server.stop();
        finished = null;
        UpgradeManager.INSTANCE.checkUpgrade(false, has -> { finished = has; return Unit.INSTANCE; });
        // The assertion comes right after the call with no await, so the cached answer has to be
        // delivered synchronously.
        assertEquals(true, finished);
    }
}
