/*
 * Asks PermissionUtils for camera and storage while storage is already granted, so only camera
 * reaches the system request. The test answers that request with a denial and checks that the
 * result splits denied and granted correctly. It then checks that openAppSettings starts the
 * app-details settings screen.
 */
package com.evrario.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void deniedPermissionIsReportedAndSettingsOpen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Granting storage in advance leaves camera as the only permission to ask for.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        final PermissionResult[] result = new PermissionResult[1];
        PermissionUtils.INSTANCE.requestPermissions(activity, Arrays.asList(CAMERA, STORAGE), r -> {
            result[0] = r;
            return Unit.INSTANCE;
        });
        ShadowLooper.idleMainLooper();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The system request holds CAMERA alone, because storage was already granted.
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);
        // Answers the request with a denial, as a user pressing deny would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Collections.singletonList(CAMERA), result[0].getDenied());
        // A permission granted in advance still appears in the result's granted list.
        assertEquals(Collections.singletonList(STORAGE), result[0].getGranted());

        PermissionUtils.INSTANCE.openAppSettings(activity);
        // The next started activity is the intent with the app-details settings action.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
