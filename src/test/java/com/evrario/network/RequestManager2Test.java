/*
 * Runs RequestManager2 tasks against the loopback echo server started before each test. A test
 * gets a RequestExecutor through findHolder for an activity or fragment, executes a task class
 * with Params, and collects completed tasks through collect(), whose callback must run on the main
 * looper. await() sleeps and idles the main looper in turn until the callbacks arrive. The tests
 * cover how fields are split between query and form body, cancellation of the older SingleInstance
 * request, cancellation when the host fragment is removed, and a refused connection reported as a
 * failure.
 */
package com.evrario.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evrario.network.anno.ExecuteMode;
import com.evrario.network.anno.TaskExecuteMode;
import com.evrario.network.anno.UrlParam;
import com.evrario.network.dispatch.RequestExecutor;
import com.evrario.network.params.SealedRequestParams;
import com.evrario.network.task.NetworkTask;
import com.evrario.network.task.TaskStatus;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.CookieJar;

/** Requests go to a loopback HttpServer that echoes the form body and raw query; "/slow" waits for the gate. */
@RunWith(RobolectricTestRunner.class)
public class RequestManager2Test {
    static String host;
    /**
     * Static so that SlowTask instances can add themselves in doBeforeExecute. It is cleared
     * before each test.
     */
    static final List<NetworkTask<?, ?>> started = new ArrayList<>();
    /**
     * Tasks in the order their callbacks ran on the main looper.
     */
    private final List<NetworkTask<?, ?>> done = new ArrayList<>();
    /**
     * Holds "/slow" requests until it is counted down. stopServer also releases it, so no handler
     * is left waiting its full 5 seconds.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        started.clear();
        // Port 0 lets the system pick a free port, which is read back into host below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Reads the whole request body before any reply, so form fields can be echoed back.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                // A "/slow" request waits at most 5 seconds. If it is interrupted it replies
                // anyway.
                if (exchange.getRequestURI().getPath().equals("/slow")) gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // Echoes the raw, still percent-encoded query, so the test can check encoding, for
            // example "page=2&keyword=R%26D%201".
            byte[] out = ("{\"body\":\"" + body + "\",\"query\":\"" + exchange.getRequestURI().getRawQuery() + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        // A cached pool gives each request its own thread, so a handler blocked on the gate does
        // not hold up the next request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Opens the gate before stopping, so any "/slow" handler still waiting can return.
        gate.countDown();
        server.stop(0);
    }

    @Test
    public void formPostIsParsedIntoTheResponseOnTheMainLooper() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RequestManager2.INSTANCE.findHolder(activity).execute(new Params(), EchoTask.class, collect());
        await(1);
        Echo echo = ((EchoTask) done.get(0)).getResponse();
        // "R&D 1" is encoded with & as %26 and the space as %20. Only the @UrlParam fields appear
        // in the query.
        assertEquals("page=2&keyword=R%26D%201", echo.query);
        // name has no @UrlParam, so it travels in the form body. The body is passed as the failure
        // message.
        assertTrue(echo.body, echo.body.contains("name=n"));
        assertSame(TaskStatus.Success.INSTANCE, done.get(0).getTaskStatus());
    }

    @Test
    public void singleInstanceCancelsTheOlderLoadingRequest() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RequestExecutor holder = RequestManager2.INSTANCE.findHolder(activity);
        // Two SlowTasks go through the same holder back to back. The first one is still held at
        // the gate when the second starts.
        holder.execute(new Params(), SlowTask.class, collect());
        holder.execute(new Params(), SlowTask.class, collect());
        gate.countDown();
        await(1);
        // The first started task ends Canceled and the second delivers the only callback.
        assertSame(TaskStatus.Canceled.INSTANCE, started.get(0).getTaskStatus());
        assertEquals(1, done.size());
        assertSame(started.get(1), done.get(0));
    }

    @Test
    public void destroyingTheHostViewCancelsItsRequests() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        // commitNow attaches the fragment before findHolder looks it up.
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        RequestManager2.INSTANCE.findHolder(page).execute(new Params(), SlowTask.class, collect());
        ShadowLooper.idleMainLooper();
        // Removing the fragment cancels its task while it is still held at the gate. done stays
        // empty, so await(1) runs its full two seconds.
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        gate.countDown();
        await(1);
        assertSame(TaskStatus.Canceled.INSTANCE, started.get(0).getTaskStatus());
        assertTrue(done.isEmpty());
    }

    @Test
    public void refusedConnectionReachesTheCallbackAsFailure() throws Exception {
        // Binds a free port and closes it at once, so the request goes to a port with no listener.
        try (ServerSocket closed = new ServerSocket(0)) {
            host = "http://127.0.0.1:" + closed.getLocalPort();
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RequestManager2.INSTANCE.findHolder(activity).execute(new Params(), EchoTask.class, collect());
        await(1);
        assertSame(TaskStatus.Failed.INSTANCE, done.get(0).getTaskStatus());
        // The failed task keeps the connection error as an IOException.
        assertTrue(done.get(0).getException() instanceof IOException);
    }

    private <T extends NetworkTask<?, ?>> Function1<T, Unit> collect() {
        return task -> {
            // Checks that every callback runs on the main looper before the task is recorded.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            done.add(task);
            return Unit.INSTANCE;
        };
    }

    /** Runs the main looper until n callbacks came, or two seconds passed. */
    private void await(int n) throws InterruptedException {
        // 200 rounds of 10 ms come to about two seconds. On timeout the method returns quietly and
        // leaves the assertions to report the problem.
        for (int i = 0; i < 200 && done.size() < n; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    public static class Params extends SealedRequestParams.AbsFormRequestParams {
        String name = "n";
        @UrlParam
        String page = "2";
        @UrlParam
        String keyword = "R&D 1";

        @Override
        public String getHost() {
            // Reads the static host when asked, so a change to host in a test applies to requests
            // made after it.
            return host;
        }

        @Override
        public String getPath() {
            // EchoTask uses this path. SlowTask overrides getPath with "/slow", the path the
            // server holds at the gate.
            return "/echo";
        }
    }

    public static class Echo {
        /**
         * Filled from the "body" and "query" keys of the echoed JSON.
         */
        String body;
        String query;
    }

    public static class EchoTask extends NetworkTask<Params, Echo> {
        @Override
        public CookieJar getCookieJar() {
            // No cookies are stored or sent, so no test carries state into another.
            return CookieJar.NO_COOKIES;
        }
    }

    /**
     * SingleInstance is the mode whose cancellation of the older request the second test checks.
     */
    @TaskExecuteMode(type = ExecuteMode.SingleInstance)
    public static class SlowTask extends NetworkTask<Params, Echo> {
        @Override
        public CookieJar getCookieJar() {
            return CookieJar.NO_COOKIES;
        }

        @Override
        public String getPath() {
            return "/slow";
        }

        @Override
        public void doBeforeExecute() {
            // Records each task in start order, so started.get(0) is the first one executed.
            started.add(this);
        }
    }
}
