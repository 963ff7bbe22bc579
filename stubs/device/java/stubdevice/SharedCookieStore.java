/*
 * Stand-in for the WebView cookie store (android.webkit.CookieManager) in every Robolectric run of
 * the project (src/test/resources/robolectric.properties registers it). A device's store may be
 * used from any thread, and the app's requests read and write it from OkHttp's threads at once;
 * Robolectric's own store (RoboCookieManager) may not, and loses requests when two meet. This is
 * Robolectric's store with each call the app makes taken one at a time, new for each test.
 */
package stubdevice;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCookieManager;

@Implements(CookieManager.class)
public class SharedCookieStore extends ShadowCookieManager {
    private static CookieManager robolectrics, store;

    @Implementation
    protected static synchronized CookieManager getInstance() {
        // Robolectric makes its store anew for each test; this one follows it
        if (ShadowCookieManager.getInstance() != robolectrics) {
            robolectrics = ShadowCookieManager.getInstance();
            store = new RoboCookieManager() {
                @Override
                public synchronized void setCookie(String url, String value) {
                    super.setCookie(url, value);
                }

                @Override
                public synchronized String getCookie(String url) {
                    return super.getCookie(url);
                }

                @Override
                public synchronized void removeAllCookie() {
                    super.removeAllCookie();
                }
            };
        }
        return store;
    }
}
