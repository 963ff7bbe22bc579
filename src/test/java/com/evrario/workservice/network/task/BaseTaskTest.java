package com.evrario.workservice.network.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.evrario.network.RequestManager2;
import com.evrario.pass.core.SessionStore;
import com.evrario.workservice.event.EventBean;
import com.evrario.workservice.event.EventBusHelper;
import com.evrario.workservice.pass.SessionManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {
    private static final StubServer server = start();
    private final List<Integer> events = new ArrayList<>();
    private GetCollectTask done;

    private static StubServer start() {
        try {
            StubServer server = StubServer.start(0);
            System.setProperty("workservice.server", server.url());
            return server;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Subscribe
    public void onEvent(EventBean event) {
        events.add(event.getType());
    }

    @Test
    public void aSessionTheServerDoesNotKnowIsLoggedOut() throws Exception {
        SessionStore.INSTANCE.setUssValue("stale");
        SessionStore.INSTANCE.setStokenValue("stale");
        assertTrue(SessionManager.INSTANCE.isLoggedIn());
        EventBusHelper.INSTANCE.register(this);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        RequestManager2.findHolder(activity).execute(new GetCollectTask.Parameters(), GetCollectTask.class, task -> {
            done = task;
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 50 && done == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals(130001, done.getResponse().getErrNo());
        assertFalse(SessionManager.INSTANCE.isLoggedIn());
        assertEquals(List.of(101), events);
        EventBusHelper.INSTANCE.unregister(this);
    }
}
