/*
 * Shows a full-screen WebView that opens the portal's projects module and passes the app's auth
 * token to the page. A Hilt-provided token manager is exposed to page scripts through a JavaScript
 * bridge. The client loads only URLs that isSameOrigin accepts. After each finished load whose
 * scheme, host and port match baseUrl, a script copies the token and tenant id from the bridge
 * into localStorage.
 */
package com.galdedor.app.presentation.screens.projetos

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.galdedor.app.di.TokenManagerEntryPoint
import com.galdedor.app.utils.WebViewJavascriptInterface
import com.galdedor.app.utils.isSameOrigin
import dagger.hilt.android.EntryPointAccessors

/**
 * Tela da Dashboard de Projetos
 * 
 * Carrega a página web em WebView e injeta o token de autenticação após o carregamento
 */
@Composable
fun ProjetosDashboardScreen(
    onNavigateBack: () -> Unit,
    baseUrl: String = "https://portal.example"
) {
    // The factory runs once, when the view is created; with no update block, a new baseUrl on
    // recomposition does not reload the page.
    AndroidView(
        factory = { ctx ->
            val tokenManagerEntryPoint = EntryPointAccessors.fromApplication(
                ctx,
                TokenManagerEntryPoint::class.java
            )
            val tokenManager = tokenManagerEntryPoint.tokenManager()
            
            WebView(ctx).apply {
                // JavaScript is needed for the bridge and the injected script, and DOM storage for
                // the localStorage writes that script makes.
                settings.apply {
                    javaScriptEnabled = true
                    databaseEnabled = true
                    domStorageEnabled = true
                    useWideViewPort = true
                    loadWithOverviewMode = true
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                    userAgentString = userAgentString + " GaldedorMobile/1.0"
                }
                
                // Exposes the bridge as window.GaldedorApp; the script below calls its
                // getAuthToken, getTenantId and log methods, so renaming it here means changing
                // that script too.
                addJavascriptInterface(
                    WebViewJavascriptInterface(tokenManager),
                    "GaldedorApp"
                )
                
                // Returning true cancels the navigation, so a URL that isSameOrigin rejects is
                // never loaded.
                webViewClient = object : WebViewClient() {
                    // Links and redirects to other sites are not followed, so no other page reaches the bridge.
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
                        !isSameOrigin(request.url.toString(), baseUrl)

                    // Runs after every finished load, including later same-origin pages, so the
                    // token is written again each time.
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)

                        val pageUri = url?.let { Uri.parse(it) } ?: return
                        val baseUri = Uri.parse(baseUrl)
                        // Port is compared exactly, and Uri.port is -1 when the URL states none,
                        // so a page with an explicit :443 does not match a baseUrl without a port
                        // and gets no token; scheme and host ignore case.
                        if (!pageUri.scheme.equals(baseUri.scheme, ignoreCase = true) ||
                            !pageUri.host.equals(baseUri.host, ignoreCase = true) ||
                            pageUri.port != baseUri.port
                        ) {
                            return
                        }

                        // Injetar token no localStorage quando a página termina de carregar
                        val jsCode = """
                            (function() {
                                try {
                                    const token = window.GaldedorApp.getAuthToken();
                                    const tenantId = window.GaldedorApp.getTenantId();
                                    
                                    if (token) {
                                        localStorage.setItem('auth_token', token);
                                        localStorage.setItem('tenant_id', tenantId);
                                        window.GaldedorApp.log('Token injetado com sucesso em Projetos');
                                        // Navegar para o módulo específico se necessário
                                        if (window.location.pathname === '/dashboard.html') {
                                            // Disparar evento para o site saber que está pronto
                                            window.dispatchEvent(new Event('galdedorReady'));
                                        }
                                    } else {
                                        window.GaldedorApp.log('Token não disponível');
                                    }
                                } catch (e) {
                                    console.error('Erro ao injetar token:', e);
                                }
                            })();
                        """.trimIndent()

                        // Runs on this@apply, the WebView built here, not the nullable view
                        // parameter; the null callback discards the script's result.
                        this@apply.evaluateJavascript(jsCode, null)
                    }
                }
                
                // The first page is a fixed path under baseUrl, so it passes both origin checks.
                loadUrl("$baseUrl/Controle_de_projetos/index.php")
            }
        },
        modifier = Modifier.fillMaxSize()
    )
}
