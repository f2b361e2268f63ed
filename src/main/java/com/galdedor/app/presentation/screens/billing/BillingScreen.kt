/*
 * Renders the billing screen from BillingViewModel state, showing a loading block, a full-screen
 * error, or a scrolling list with the subscription card and recent invoices. BillingScreen picks
 * one of three branches from the loading, error and subscription fields. Loading and error take
 * over the whole screen only while no subscription is held, so a failed refresh after data arrived
 * shows as an inline error above the kept content. SubscriptionCard and InvoiceCard are private
 * renderers fed from that state. An invoice's payment button passes its URL back up to
 * BillingScreen, which opens it through an ACTION_VIEW intent.
 */
package com.galdedor.app.presentation.screens.billing

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galdedor.app.data.api.Invoice
import com.galdedor.app.data.api.SubscriptionResponse
import com.galdedor.app.presentation.components.ErrorBlock
import com.galdedor.app.presentation.components.LoadingBlock
import com.galdedor.app.presentation.components.NativeTopBar
import com.galdedor.app.presentation.components.StatusPill
import java.text.NumberFormat
import java.util.Locale

@Composable
fun BillingScreen(
    onNavigateBack: () -> Unit,
    viewModel: BillingViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen each time the view model's state emits, so every branch
    // below reads one consistent snapshot.
    val state by viewModel.state.collectAsState()
    // The context is read here because the click lambda that starts the activity runs outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current

    Column(modifier = Modifier.fillMaxSize()) {
        NativeTopBar(
            title = "Assinatura e faturas",
            onBack = onNavigateBack,
            onRefresh = viewModel::refresh
        )

        when {
            // Loading is checked before error, so a state that is loading, has an error and has no
            // subscription shows the spinner, not the error.
            state.loading && state.subscription == null -> {
                LoadingBlock("Carregando faturamento...")
            }
            // Reached only when not loading, for example on a first fetch that failed with no
            // subscription yet.
            state.error != null && state.subscription == null -> {
                Column(modifier = Modifier.padding(16.dp)) {
                    ErrorBlock(
                        message = state.error.orEmpty(),
                        onRetry = viewModel::refresh
                    )
                }
            }
            else -> {
                // Also reached with a null subscription, no error and no loading; the list then
                // still renders with SubscriptionCard receiving null.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Here an error can coexist with a loaded subscription, so it is shown as a
                    // retryable row on top instead of hiding the data.
                    if (state.error != null) {
                        item {
                            ErrorBlock(
                                message = state.error.orEmpty(),
                                onRetry = viewModel::refresh
                            )
                        }
                    }

                    item {
                        SubscriptionCard(state.subscription)
                    }

                    item {
                        Text(
                            "FATURAS RECENTES",
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelMedium
                        )
                    }

                    if (state.invoices.isEmpty()) {
                        item {
                            Text(
                                "Nenhuma fatura localizada.",
                                color = Color.Gray
                            )
                        }
                    } else {
                        // Keying by id keeps item identity across refreshes; Compose's LazyColumn
                        // rejects two invoices with the same id.
                        items(state.invoices, key = { it.id }) { invoice ->
                            InvoiceCard(invoice) { url ->
                                val intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(url)
                                )
                                context.startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun SubscriptionCard(response: SubscriptionResponse?) {
    // This is null both when the whole response is null and when the response carries no
    // subscription; both cases take the message branch below.
    val subscription = response?.subscription

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // A null response or a tenant without a name falls back to the generic company label.
            Text(
                response?.tenant?.nome ?: "Minha empresa",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )

            if (subscription == null) {
                Text(
                    response?.message ?: "Nenhuma assinatura ativa.",
                    color = Color.Gray
                )
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Column {
                        Text(
                            subscription.plan?.name ?: "Plano",
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge
                        )
                        Text(
                            subscription.cycle.ifBlank { "Ciclo não informado" },
                            color = Color.Gray
                        )
                    }
                    StatusPill(subscription.status)
                }

                // Both a missing limits object and a missing single limit reach formatLimit as
                // null and read as unlimited.
                val limits = subscription.plan?.limits
                Text("Usuários: ${formatLimit(limits?.users)}")
                Text("ANVIs mensais: ${formatLimit(limits?.anvisMonthly)}")
                Text("Projetos ativos: ${formatLimit(limits?.activeProjects)}")

                // The elvis only skips null, so a blank endsAt is kept rather than replaced by
                // trialUntil, and the check below then hides the line entirely.
                val paymentReference = subscription.endsAt ?: subscription.trialUntil
                if (!paymentReference.isNullOrBlank()) {
                    Text("Próxima referência: $paymentReference")
                }
                // A value of 0 still renders, since only null is skipped.
                subscription.daysRemaining?.let { days ->
                    Text("Dias restantes: $days")
                }
            }
        }
    }
}

@Composable
private fun InvoiceCard(
    invoice: Invoice,
    onOpenPayment: (String) -> Unit
) {
    // Uses Brazilian currency formatting; for example, 1234.5 renders as "R$ 1.234,50". The
    // formatter is rebuilt on each composition of each card.
    val numberFormat = NumberFormat.getCurrencyInstance(Locale("pt", "BR"))

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Column {
                    // A blank number falls back to the id, so id 42 shows "Fatura #42".
                    Text(
                        invoice.number.ifBlank { "Fatura #${invoice.id}" },
                        fontWeight = FontWeight.Bold
                    )
                    // A null plan name renders an empty gray line rather than removing the row.
                    Text(
                        invoice.planName.orEmpty(),
                        color = Color.Gray
                    )
                }
                StatusPill(invoice.status)
            }

            Text(
                numberFormat.format(invoice.amountTotal),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )

            // A null or blank due date hides the line instead of showing an empty label.
            if (!invoice.dueAt.isNullOrBlank()) {
                Text("Vencimento: ${invoice.dueAt}")
            }

            // Only HTTPS payment links get a button
            val url = invoice.billingUrl?.takeIf { it.startsWith("https://") }
            if (url != null) {
                Button(onClick = { onOpenPayment(url) }) {
                    Text("Abrir pagamento")
                }
            }
        }
    }
}

/**
 * Null means no limit and renders as "Ilimitado", while 0 renders as "0", so zero and unlimited
 * stay distinct.
 */
private fun formatLimit(value: Int?): String = value?.toString() ?: "Ilimitado"
