/*
 * Checks the billing screen end to end and how its view model handles failures. BillingTest signs
 * in through the app, reads the plan, limits and invoices from the list, and follows a payment
 * link out of the app. BillingViewModelTest gives the shared mock server its own dispatcher, so
 * one billing route fails while the other answers. It then waits for the view model's state to
 * stop loading and settle on an error.
 */
package com.galdedor.app

import android.content.Intent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.galdedor.app.presentation.screens.billing.BillingViewModel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class BillingTest : AppTest() {
    @Test
    fun showsSubscriptionLimitsAndInvoicesAndOpensThePaymentLink() {
        login()
        openModule("Faturamento")
        waitForText("Galdedor Vidros Ltda")
        listOf("Profissional", "pendente", "Usuários: 10", "ANVIs mensais: Ilimitado", "Projetos ativos: 25").forEach { waitForText(it) }
        // Later rows may be below the visible area, so each one is scrolled into view first. The
        // amount is matched as a substring, so text around it, such as a currency sign, does not
        // matter.
        val list = compose.onNode(hasScrollAction())
        list.performScrollToNode(hasText("Vencimento: 2026-12-20"))
        list.performScrollToNode(hasText("1.490,00", substring = true))
        list.performScrollToNode(hasText("Abrir pagamento"))
        compose.onAllNodesWithText("Abrir pagamento")[0].performClick()
        // The click leaves the app through an ACTION_VIEW intent. Robolectric records that intent
        // instead of starting anything, so the first invoice's link can be read back here.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://pagamento.galdedor.example/fatura/7", intent.dataString)
    }
}

class BillingViewModelTest : ViewModelTest() {
    @Test
    fun aFailedSubscriptionCallShowsItsFriendlyMessage() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.startsWith("/api/subscription_current.php")) MockResponse().setResponseCode(500)
                else MockResponse().setBody("""{"success":true,"invoices":[{"id":1,"number":"F-1"}]}""")
        }
        val viewModel = BillingViewModel()
        // The invoice route still answers with one invoice, yet the list must stay empty. A failed
        // subscription call must not leave half-loaded invoices in the state.
        awaitUntil { !viewModel.state.value.loading && viewModel.state.value.error != null }
        assertEquals("O servidor está temporariamente indisponível.", viewModel.state.value.error)
        assertEquals(emptyList<Any>(), viewModel.state.value.invoices)
    }

    @Test
    fun aDroppedConnectionShowsItsMessageInsteadOfCrashing() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.startsWith("/api/billing_invoices.php")) MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                else MockResponse().setBody("""{"success":true}""")
        }
        // An exception that escapes the view model ends an Android app; here it is recorded.
        val uncaught = mutableListOf<Throwable>()
        // Only exceptions that reach this thread's handler are recorded. The finally block removes
        // the handler so later tests do not inherit it.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            val viewModel = BillingViewModel()
            awaitUntil { !viewModel.state.value.loading && viewModel.state.value.error != null }
            assertEquals("Falha de conexão ao carregar o faturamento.", viewModel.state.value.error)
            assertEquals(emptyList<Throwable>(), uncaught)
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = null
        }
    }
}
