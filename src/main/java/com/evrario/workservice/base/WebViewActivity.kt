package com.evrario.workservice.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.evrario.workservice.HomeActivity
import com.evrario.workservice.R
import com.evrario.workservice.SfApplication
import com.evrario.workservice.event.EventBusHelper.INSTANCE as EventBusHelper
import com.evrario.workservice.media.StatusBarUtil
import com.evrario.workservice.network.NetworkApis
import com.evrario.workservice.network.cookie.SfCookieManagerKt.getCookies
import com.evrario.workservice.pass.SFLoginActivity
import com.evrario.workservice.pass.SessionManager
import kotlinx.android.synthetic.main.activity_web_layout.*
import okhttp3.HttpUrl

class WebViewActivity : AppCompatActivity() {
    companion object {

        fun start(context: Context, url: String) {
            start(context, url, false)
        }

        fun start(context: Context, url: String, hiddenCloseBtn: Boolean) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("hiddenCloseBtn", hiddenCloseBtn)
            context.startActivity(intent)
        }
    }

    /**
     * Request code that ties onActivityResult to the image pick started in openFileChooser.
     */
    private val kRequestCode = 2003

    /**
     * Stays empty if neither the extra nor the intent data gives a URL; parseUrl must run before
     * initViews reads it.
     */
    private var url = ""
    /**
     * Kept from onShowFileChooser until onActivityResult, while the WebView waits for a value on
     * it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private fun openFileChooser(filePathCallback: ValueCallback<Array<Uri>>?) {
        this.filePathCallback = filePathCallback
        val i = Intent(Intent.ACTION_PICK, null).apply {
            setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        }
        startActivityForResult(i, kRequestCode)
    }

    private fun parseUrl() {
        // The extra wins. Otherwise the url query parameter of the intent data is used, and if
        // both are missing the function returns with url unchanged.
        val url: String = intent.getStringExtra("url") ?: (intent.data?.getQueryParameter("url")
                ?: return)
        this.url = url
    }

    private fun syncCookies() {
        CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Null if url cannot be parsed; then no cookie matches and none is copied.
        val targetUrl = HttpUrl.parse(url)
        // Cookies stored for the web server's host are the candidates. Each is copied only if it
        // matches the page URL by domain, path and secure flag, and only name=value is written, so
        // attributes such as expiry are not carried over.
        for (cookie in getCookies(HttpUrl.parse(NetworkApis.server("https://web.delivery.example"))!!)) {
            if (cookie != null && targetUrl != null && cookie.matches(targetUrl)) {
                cookieManager.setCookie(url, "${cookie.name()}=${cookie.value()}")
            }
        }
        CookieSyncManager.getInstance().sync()
    }

    fun initViews() {
        // 设置title和body的间距
        val titleLayoutParams = mTitleLayout.layoutParams as LinearLayout.LayoutParams
        // On KitKat and later the title bar is moved down by the status bar height; older versions
        // get no margin.
        titleLayoutParams.topMargin = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            StatusBarUtil.getStatusBarHeight(this)
        } else {
            0
        }
        mTitleLayout.layoutParams = titleLayoutParams

        // Cookie设置
        syncCookies()


        // Cookies are synced before these settings and before loadUrl, so the first request to the
        // page already carries them.
        mWebView.settings.run {
            this.javaScriptEnabled = true
            this.allowFileAccess = true
            this.builtInZoomControls = false
            this.setSupportZoom(false)
            this.displayZoomControls = false
            this.domStorageEnabled = true
            this.databaseEnabled = true
            this.useWideViewPort = true
            this.loadWithOverviewMode = true
            // 混合页中仅允许加载http的图片等被动资源
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

        }

        mWebView.webViewClient = object : WebViewClient() {

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Any SSL error cancels the load instead of proceeding.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                // Matches this exact string only. It opens home, posts the event and closes this
                // page, and returning true keeps the WebView from trying to load the custom
                // scheme.
                if (url == "workservice://native/invitation") {
                    HomeActivity.startHome(this@WebViewActivity)
                    EventBusHelper.postType(107)
                    finish()
                    return true
                }

                if (url.startsWith("workservice://native/myreward?url=")) {
                    // A logged-out user is sent to login while this page stays open; the link
                    // counts as handled either way.
                    if (!SessionManager.isLoggedIn()) {
                        SFLoginActivity.start(SfApplication.requireInstance)
                        return true
                    }

                    val nextUrl = url.substringAfter("url=")
                    start(this@WebViewActivity, nextUrl, hiddenCloseBtn = true)
                    finish()
                    return true
                }

                // Any other URL, including ordinary http(s) links, loads inside the WebView
                // itself.
                return false
            }
        }

        mWebView.webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (title != null) {
                    // A null title keeps the text already shown.
                    mTitleText.text = title
                }
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                // Returning true commits to answering filePathCallback later, which
                // onActivityResult does. The chooser params are ignored, so only images are
                // offered.
                openFileChooser(filePathCallback)
                return true
            }
        }

        // 加载页面
        mWebView.loadUrl(url)

        // Walks back through the WebView history first and closes only when there is nothing left
        // to go back to.
        mBackImg.setOnClickListener {
            if (mWebView.canGoBack()) {
                mWebView.goBack()
            } else {
                finish()
            }

        }

        mCloseImg.run {
            // Defaults to showing the button for intents without the flag, such as those from a
            // deep link.
            if (intent.getBooleanExtra("hiddenCloseBtn", false)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }

            setOnClickListener {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only acts while a callback is pending. A picked image is passed as a one-element array,
        // and a cancelled pick with no data gets null, which tells the WebView that nothing was
        // chosen.
        if (requestCode == kRequestCode && filePathCallback != null) {
            val results = data?.data
            results?.let {
                filePathCallback?.onReceiveValue(arrayOf(results))
            }

            if (results == null) {
                filePathCallback?.onReceiveValue(null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before initViews, which loads the parsed URL.
        parseUrl()
        setContentView(R.layout.activity_web_layout)
        initViews()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key follows the same rule as the back button: history first, then the
        // default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
