/*
 * Checks that both dashboard screens load their page in a WebView, expose the session through a
 * JavaScript bridge and keep other sites out. Each screen is shown in turn, and its WebView is
 * found in the activity's view tree. Robolectric's shadow then reports what was loaded, which
 * interface was added and which script was run. A hand-built request drives the screen's
 * WebViewClient.
 */
package com.galdedor.app

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.compose.setContent
import com.galdedor.app.presentation.screens.anvi.AnviDashboardScreen
import com.galdedor.app.presentation.screens.projetos.ProjetosDashboardScreen
import com.galdedor.app.utils.TokenManager
import com.galdedor.app.utils.WebViewJavascriptInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class WebViewScreensTest : AppTest() {
    /**
     * Searches the view tree depth-first and returns the first WebView found, or null if there is
     * none.
     */
    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun dashboardsLoadTheirPageAndHandTheSessionToItsScript() {
        login()
        val token = TokenManager(RuntimeEnvironment.getApplication()).getAuthToken()
        // The backend URL ends in a slash; trimming it avoids a double slash once a page path is
        // appended.
        val base = stub.backend.url.trimEnd('/')
        // Each entry pairs the URL the screen must load with a way to show that screen. Both
        // screens get the bare base, so each must add its own path.
        mapOf<String, (String) -> Unit>(
            "$base/anvi.html" to { url -> compose.activity.setContent { AnviDashboardScreen(onNavigateBack = {}, baseUrl = url) } },
            "$base/Controle_de_projetos/index.php" to { url -> compose.activity.setContent { ProjetosDashboardScreen(onNavigateBack = {}, baseUrl = url) } }
        ).forEach { (page, show) ->
            compose.runOnUiThread { show(base) }
            compose.waitForIdle()
            val view = findWebView(compose.activity.window.decorView)!!
            val webView = shadowOf(view)
            assertEquals(page, webView.lastLoadedUrl)
            val bridge = webView.getJavascriptInterface("GaldedorApp") as WebViewJavascriptInterface
            assertEquals(token, bridge.getAuthToken())
            assertEquals("t1", bridge.getTenantId())
            // A page of another site is neither opened nor handed the session.
            val client = webView.webViewClient
            assertTrue(client.shouldOverrideUrlLoading(view, request("https://other.example/steal")))
            assertFalse(client.shouldOverrideUrlLoading(view, request("$base/dashboard.html")))
            // A finished load of a foreign page must run no script at all, so the token is never
            // injected there.
            client.onPageFinished(view, "https://other.example/steal")
            assertNull(webView.lastEvaluatedJavascript)
            client.onPageFinished(view, page)
            assertTrue(webView.lastEvaluatedJavascript.contains("GaldedorApp.getAuthToken()"))
        }
    }
}
