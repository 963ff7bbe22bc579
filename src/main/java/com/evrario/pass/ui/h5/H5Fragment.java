/*
 * Shows a web page inside a fragment, with a title bar text and a target address both taken from
 * the fragment's arguments. H5Launcher.newInstance packs the URL and title into a Bundle.
 * onViewCreated reads the URL back and prefixes the configured base URL when the address does not
 * start with "http". It then calls showTitle and initWebView, which configure the WebView and load
 * the stored url field. Pause, resume and view teardown are forwarded to the WebView. All view
 * lookups go through findViewById's id-to-view map, which onDestroyView clears.
 */
package com.evrario.pass.ui.h5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import kotlin.text.StringsKt;

import com.evrario.pass.core.net.NetConfig;
import com.evrario.pass.ui.BaseFragment;
import com.evrario.pass.ui.R;
import com.evrario.pass.ui.prefs.InputHelpers;

import java.io.File;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class H5Fragment extends BaseFragment {

    /**
     * Starts empty and is assigned in onViewCreated before initWebView loads it, so a load only
     * sees a real address after the argument has been read.
     */
    private String url = "";

    /**
     * Entry point for building the fragment: callers use companion.newInstance rather than setting
     * arguments by hand, so the argument keys stay in step with the ones read here.
     */
    public static final H5Launcher companion = new H5Launcher(null);

        /**
         * A missing arguments Bundle or a missing "h5_title" entry both fall back to an empty
         * title rather than leaving the previous text.
         */
        private final void showTitle() {
            TextView view = (TextView) findViewById(R.id.tv_title);
            Intrinsics.checkExpressionValueIsNotNull(view, "tv_title");
            CharSequence charSequence;
            Bundle arguments = getArguments();
            if (arguments == null || (charSequence = arguments.getString("h5_title")) == null) {
                charSequence = "";
            }
            view.setText(charSequence);

        }

        /**
         * Must run after the fragment's view exists, because every WebView lookup goes through
         * findViewById, which returns null while getView() is null.
         */
        @SuppressLint({"SetJavaScriptEnabled"})
        protected final  void initWebView () {
            WebView webView = (WebView) findViewById(R.id.webview);
            Intrinsics.checkExpressionValueIsNotNull(webView, "webview");
            WebSettings webSettings = webView.getSettings();
            Intrinsics.checkExpressionValueIsNotNull(webSettings, "webSettings");
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setSaveFormData(false);
            webSettings.setJavaScriptEnabled(true);
            // setTextZoom(100) pins text scaling so the system font size setting does not enlarge
            // the page's text.
            if (Build.VERSION.SDK_INT >= 14) {
                webSettings.setTextZoom(100);
            }
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setAllowFileAccess(true);
            webSettings.setDatabaseEnabled(true);
            // The geolocation database lives in an app-private directory named "database" under
            // the application context, so it outlasts this fragment.
            File dir = getHostActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE);
            Intrinsics.checkExpressionValueIsNotNull(dir, "mActivity.applicationCon\u2026e\", Context.MODE_PRIVATE)");
            webSettings.setGeolocationDatabasePath(dir.getPath());
            webSettings.setGeolocationEnabled(true);
            webSettings.setDomStorageEnabled(true);
            File dir2 = getHostActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE);
            Intrinsics.checkExpressionValueIsNotNull(dir2, "mActivity.applicationCon\u2026e\", Context.MODE_PRIVATE)");
            // -1 is WebSettings.LOAD_DEFAULT: cached resources are used when valid, otherwise the
            // network.
            webSettings.setCacheMode(-1);
            WebView scrollBarWebView = (WebView) findViewById(R.id.webview);
            Intrinsics.checkExpressionValueIsNotNull(scrollBarWebView, "webview");
            scrollBarWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            try {
                if (Build.VERSION.SDK_INT >= 14) {
                    WebView overScrollWebView = (WebView) findViewById(R.id.webview);
                    Intrinsics.checkExpressionValueIsNotNull(overScrollWebView, "webview");
                    overScrollWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            WebView clientWebView = (WebView) findViewById(R.id.webview);
            Intrinsics.checkExpressionValueIsNotNull(clientWebView, "webview");
            // A plain WebViewClient makes link navigation stay inside this WebView instead of
            // being handed to another app.
            clientWebView.setWebViewClient(new WebViewClient());
            ((WebView) findViewById(R.id.webview)).loadUrl(this.url);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
            return inflater.inflate(R.layout.lib_pass_fragment_webview, container, false);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (((WebView) findViewById(R.id.webview)) != null) {
                try {
                    ((WebView) findViewById(R.id.webview)).stopLoading();
                    ((WebView) findViewById(R.id.webview)).removeAllViews();
                    ((WebView) findViewById(R.id.webview)).destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            clearViewCache();
        }

        @Override
        public void onPause() {
            super.onPause();
            if (((WebView) findViewById(R.id.webview)) != null) {
                try {
                    ((WebView) findViewById(R.id.webview)).onPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onResume() {

            super.onResume();
            if (((WebView) findViewById(R.id.webview)) != null) {
                try {
                    ((WebView) findViewById(R.id.webview)).onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

        @Override
        public void onViewCreated( View view, Bundle savedInstanceState) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            super.onViewCreated(view, savedInstanceState);
            String string;
            Bundle arguments = getArguments();
            if (arguments != null) {
               string = arguments.getString("H5_URL");
            } else {
                string = null;
            }
            if (string != null) {
                // relative paths are resolved against the configured base URL
                boolean b = !StringsKt.startsWith(string, "http", false) && !StringsKt.startsWith(string, "https", false);
                if (b) {
                    String baseUrl = NetConfig.INSTANCE.getBaseUrl();
             
                    string = baseUrl + "/" + string;
                }
                this.url = string;

            } else {
                InputHelpers.InputChecker checker = InputHelpers.instance;
                String string2 = getString(R.string.have_no_url);
                Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.have_no_url)");
                checker.showToast(string2);
                 pop();
            }
            showTitle();
            initWebView();
        }

    private HashMap viewCache;

    /**
     * Caches each lookup by id. When a lookup finds nothing, null is stored and the next call
     * searches again. It returns null while the fragment has no root view, so callers before
     * onCreateView or after teardown get null.
     */
    @Override
    public View findViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
             view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Drops all cached views so a recreated view hierarchy is searched afresh instead of returning
     * views from the old one.
     */
    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public static final class H5Launcher {

        private H5Launcher() {}

        public H5Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the values under "H5_URL" and "h5_title", the exact keys onViewCreated and
         * showTitle read; both parameters are checked to be non-null.
         */
        public final H5Fragment newInstance(String url, String title) {
            Intrinsics.checkParameterIsNotNull(url, "url");
            Intrinsics.checkParameterIsNotNull(title, "title");
            Bundle args = new Bundle();
            args.putString("H5_URL", url);
            args.putString("h5_title", title);
            H5Fragment fragment = new H5Fragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
