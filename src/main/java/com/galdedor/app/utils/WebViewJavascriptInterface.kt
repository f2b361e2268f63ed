package com.galdedor.app.utils

import android.net.Uri
import android.util.Log
import android.webkit.JavascriptInterface

/**
 * Exposed to the web pages as window.GaldedorApp: hands them the saved session.
 */
class WebViewJavascriptInterface(private val tokenManager: TokenManager) {
    @JavascriptInterface
    fun getAuthToken(): String? = tokenManager.getAuthToken()

    @JavascriptInterface
    fun getTenantId(): String? = tokenManager.getTenantId()

    @JavascriptInterface
    fun log(message: String) {
        Log.d("GaldedorWebView", message)
    }
}

/** True when url has the scheme, host and port of baseUrl: only such pages get the session. */
fun isSameOrigin(url: String?, baseUrl: String): Boolean {
    val page = url?.let { Uri.parse(it) } ?: return false
    val base = Uri.parse(baseUrl)
    return page.scheme.equals(base.scheme, ignoreCase = true) &&
        page.host.equals(base.host, ignoreCase = true) && page.port == base.port
}
