/*
 * Launches the app through AppRunner and checks that the launcher ends on HomeActivity showing the
 * server's job texts, and that the mine tab replaces them.
 */
package com.evrario.workservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app opens from its launcher to the home screen with the server's first jobs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
    @Test
    public void launcherOpensHomeWithJobsAndTheMineTab() throws Exception {
        Activity home = runner.launch();
        assertEquals(HomeActivity.class, home.getClass());
        View screen = home.getWindow().getDecorView();
        // The jobs arrive asynchronously, so the test waits for the first text. The second one is
        // checked straight away once the list is shown.
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen, "仓库分拣员")));
        assertTrue(AppRunner.shows(screen, "物流仓储"));

        home.findViewById(R.id.tvTabMine).performClick();
        // Switching tabs counts as done once the job text is no longer shown under the decor view.
        assertTrue(AppRunner.waitFor(() -> !AppRunner.shows(screen, "仓库分拣员")));
    }
}
