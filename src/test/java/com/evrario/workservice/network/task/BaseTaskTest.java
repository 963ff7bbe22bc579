/*
 * Starts the stub server on its own and stores a session with made-up tokens so the app counts as
 * logged in. It then sends a GetCollectTask through RequestManager2 from a bare activity. The
 * callback collects the finished task, and once it arrives the test expects the errno in the
 * response, a logged-out session and the event type recorded by onEvent. The finally block
 * unregisters from the event bus and stops the server even when an assertion fails.
 */
package com.evrario.workservice.network.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.evrario.network.RequestManager2;
import com.evrario.pass.core.SessionStore;
import com.evrario.workservice.AppRunner;
import com.evrario.workservice.event.EventBean;
import com.evrario.workservice.event.EventBusHelper;
import com.evrario.workservice.pass.SessionManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import stubserver.StubServer;

/** A reply with errno 130001 (session no longer valid) logs the app out and posts event 101. */
@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {
    /**
     * Event types received from the bus, in arrival order.
     */
    final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBean event) {
        events.add(event.getType());
    }

    @Test
    public void staleSessionIsLoggedOut() throws Exception {
        StubServer server = AppRunner.startServer();
        try {
            SessionStore.INSTANCE.setUssValue("stale-uss");
            SessionStore.INSTANCE.setStokenValue("stale-stoken");
            // This precondition makes the later logged-out check prove a change rather than a
            // starting state.
            assertTrue(SessionManager.INSTANCE.isLoggedIn());
            EventBusHelper.INSTANCE.register(this);
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            List<GetCollectTask> done = new ArrayList<>();
            // The Kotlin callback must return Unit; it records the task so the wait below can see
            // that it finished.
            RequestManager2.instance.findHolder((Context) activity).execute(new GetCollectTask.Parameters(), GetCollectTask.class, task -> {
                done.add(task);
                return Unit.INSTANCE;
            });
            assertTrue(AppRunner.waitFor(() -> !done.isEmpty()));
            assertEquals(130001, done.get(0).getResponse().getErrNo());
            assertFalse(SessionManager.INSTANCE.isLoggedIn());
            assertTrue(events.contains(101));
        } finally {
            EventBusHelper.INSTANCE.unregister(this);
            server.stop();
        }
    }
}
