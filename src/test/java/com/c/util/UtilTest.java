/*
 * Robolectric tests for three helpers: timestamp formatting, version lookup for a missing package,
 * and the Glide loader's placeholder for an empty url.
 */
package com.c.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import com.c.util.image.GlideImageLoader;
import com.c.util.image.ImageOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test
    public void formatsTimestampsGivenInSeconds() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Fixing the zone at UTC makes the result independent of the machine. 60 seconds past the
        // epoch gives 00:01, which shows the argument is read as seconds rather than milliseconds.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals("1970-01-01 00:01", DateUtils.formatTimestamp(60, format));
    }

    @Test
    public void versionNameIsNullForAPackageNotInstalled() {
        assertNull(VersionUtils.getVersionName(RuntimeEnvironment.getApplication(), "com.example.absent"));
    }

    @Test
    public void emptyImageUrlShowsThePlaceholder() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageOptions options = new ImageOptions();
        options.placeholderRes = android.R.drawable.ic_menu_camera;
        new GlideImageLoader().init(RuntimeEnvironment.getApplication()).display(view, "", options);
        // The placeholder is checked through the drawable's resource id right after display
        // returns, without running the looper.
        assertEquals(android.R.drawable.ic_menu_camera, Shadows.shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
