package com.galdedor.app.utils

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
