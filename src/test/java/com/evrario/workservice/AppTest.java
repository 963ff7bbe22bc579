package com.evrario.workservice;

import com.c.b.location.LocationTracker;
import com.evrario.pass.core.SessionStore;
import com.evrario.workservice.media.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;

import stubserver.StubServer;

/**
 * Base of the app's tests: the back-end replacement runs during each test, and the screens opened
 * through runner close after it. The chosen city, the last location fix and the login tokens live
 * in singletons that outlast a test's application, so each test starts without them. The app starts
 * once the back end is up, so that its first requests are answered.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTest {
    protected StubServer server;
    protected final AppRunner runner = new AppRunner();

    @Before
    public void startServer() throws Exception {
        server = AppRunner.startServer();
        RuntimeEnvironment.getApplication(); // starts the app (lazily, see above) with its back end up
        forgetCityLocationAndLogin();
    }

    @After
    public void closeApp() throws Exception {
        runner.close();
        forgetCityLocationAndLogin();
        server.stop();
    }

    private static void forgetCityLocationAndLogin() throws Exception {
        SessionStore.INSTANCE.clearTokens();
        CacheManager.INSTANCE.saveCityId("");
        CacheManager.INSTANCE.setCurrentCity(null);
        CacheManager.INSTANCE.saveLastLocationLat("");
        CacheManager.INSTANCE.saveLastLocationLng("");
        Field last = LocationTracker.class.getDeclaredField("lastLocation");
        last.setAccessible(true);
        last.set(LocationTracker.getInstance(), null);
    }
}
