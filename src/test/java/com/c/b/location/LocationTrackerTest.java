/*
 * Checks that the LocationTracker singleton refuses a location without permission and reports one
 * once fine-location permission is granted. The coordinates come from the workservice.location
 * system property.
 */
package com.c.b.location;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {
    /**
     * Each callback appends either the error name or "latitude,longitude", so one list records
     * both requests in order.
     */
    private final List<String> results = new ArrayList<>();
    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocation(LocationInfo info) {
            results.add(info.getLatitude() + "," + info.getLongitude());
        }

        @Override
        public void onError(LocationError error, String message) {
            results.add(error.name());
        }
    };

    @After
    public void clearSetting() {
        // Clearing the property keeps the fake coordinates from reaching other tests.
        System.clearProperty("workservice.location");
    }

    @Test
    public void locatesOnlyWithPermissionAndReportsTheDevicesFix() {
        System.setProperty("workservice.location", "31.2304567,121.4737");
        Application app = RuntimeEnvironment.getApplication();
        LocationTracker tracker = LocationTracker.getInstance();

        tracker.requestLocation(callback);
        // Running the main looper delivers any posted callback before the next step.
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tracker.requestLocation(callback);
        ShadowLooper.idleMainLooper();

        // Latitude 31.2304567 comes back as 31.230457, so the tracker rounds it to six decimals,
        // and the same value is kept as the last location.
        assertEquals("[LOCATE_NO_PERMISSION, 31.230457,121.4737]", results.toString());
        assertEquals(31.230457, tracker.getLastLocation().getLatitude(), 0);
    }
}
