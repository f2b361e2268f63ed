/*
 * Shows the ANVI dashboard page in a full-screen WebView and passes it the stored login. The
 * WebView exposes a token manager to page scripts under the name GaldedorApp and keeps navigation
 * within the origin of baseUrl. After each page from that origin finishes loading, it runs a
 * script. That script reads the token and tenant through the bridge and writes them into the
 * page's localStorage.
 */
package com.galdedor.app.presentation.screens.anvi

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
 * AnviDashboardScreen - Tela que exibe o Dashboard ANVI via WebView
 * 
 * Funcionalidades:
 * - Carrega anvi.html do backend Galdedor
 * - Injeta token e tenant_id automaticamente
 */
@Composable
fun AnviDashboardScreen(
    onNavigateBack: () -> Unit,
    baseUrl: String = "https://dashboard.example"
) {
    // The factory lambda runs only when the view is first created, and recomposition does not
    // rebuild the WebView, so a later change to baseUrl does not reload the page.
    AndroidView(
        factory = { ctx ->
            // Obtém instâncias via Hilt EntryPoint
            val hiltEntryPoint = EntryPointAccessors.fromApplication(
                ctx,
                TokenManagerEntryPoint::class.java
            )
            
            val tokenManager = hiltEntryPoint.tokenManager()
            
            WebView(ctx).apply {
                // JavaScript and DOM storage must be on, because the injected script calls the
                // bridge and writes to localStorage.
                settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    databaseEnabled = true
                    loadWithOverviewMode = true
                    useWideViewPort = true
                    // A page loaded over HTTPS may not load any subresources over plain HTTP.
                    mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                    // Appends a marker to the platform's default agent string, so every request
                    // from this view carries it.
                    userAgentString = "${userAgentString} GaldedorMobile/1.0"
                }
                
                // Adiciona Interface JS
                addJavascriptInterface(
                    WebViewJavascriptInterface(tokenManager),
                    "GaldedorApp"
                )
                
                // Configura WebViewClient para injetar token após carregar
                webViewClient = object : WebViewClient() {
                    // Links and redirects to other sites are not followed, so no other page reaches the bridge.
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
                        !isSameOrigin(request.url.toString(), baseUrl)

                    // Called when a page finishes loading, which can happen many times in the life
                    // of one WebView.
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        
                        // The script is injected only into pages whose origin matches baseUrl, and
                        // any other page that finishes loading gets nothing.
                        if (!isSameOrigin(url, baseUrl)) return
                        // Injeta script para popular localStorage
                        val jsCode = """
                            (function() {
                                try {
                                    const token = window.GaldedorApp.getAuthToken();
                                    const tenantId = window.GaldedorApp.getTenantId();
                                    
                                    if (token) {
                                        localStorage.setItem('auth_token', token);
                                        localStorage.setItem('tenant_id', tenantId);
                                        window.GaldedorApp.log('Token injetado com sucesso no ANVI');
                                    } else {
                                        window.GaldedorApp.log('Token não disponível');
                                    }
                                } catch (e) {
                                    console.error('Erro ao injetar token:', e);
                                }
                            })();
                        """.trimIndent()
                        
                        // The null callback discards the script's result; because this runs after
                        // every finished same-origin page, each reload writes the current token
                        // into localStorage again.
                        this@apply.evaluateJavascript(jsCode, null)
                    }
                }
                
                // Carrega a URL do ANVI
                loadUrl("$baseUrl/anvi.html")
            }
        },
        modifier = Modifier.fillMaxSize()
    )
}
