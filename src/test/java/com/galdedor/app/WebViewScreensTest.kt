package com.galdedor.app

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.setContent
import com.galdedor.app.presentation.screens.anvi.AnviDashboardScreen
import com.galdedor.app.presentation.screens.projetos.ProjetosDashboardScreen
import com.galdedor.app.utils.TokenManager
import com.galdedor.app.utils.WebViewJavascriptInterface
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class WebViewScreensTest : AppTest() {
    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }

    @Test
    fun dashboardsLoadTheirPageAndHandTheSessionToItsScript() {
        login()
        val token = TokenManager(RuntimeEnvironment.getApplication()).getAuthToken()
        val base = stub.backend.url.trimEnd('/')
        mapOf<String, (String) -> Unit>(
            "$base/anvi.html" to { url -> compose.activity.setContent { AnviDashboardScreen(onNavigateBack = {}, baseUrl = url) } },
            "$base/Controle_de_projetos/index.php" to { url -> compose.activity.setContent { ProjetosDashboardScreen(onNavigateBack = {}, baseUrl = url) } }
        ).forEach { (page, show) ->
            compose.runOnUiThread { show(base) }
            compose.waitForIdle()
            val webView = shadowOf(findWebView(compose.activity.window.decorView)!!)
            assertEquals(page, webView.lastLoadedUrl)
            val bridge = webView.getJavascriptInterface("GaldedorApp") as WebViewJavascriptInterface
            assertEquals(token, bridge.getAuthToken())
            assertEquals("t1", bridge.getTenantId())
        }
    }
}
