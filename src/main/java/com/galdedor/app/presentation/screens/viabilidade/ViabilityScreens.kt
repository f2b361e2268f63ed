/*
 * Two Compose screens of the viability flow. The first is a paged list of ANVIs whose cards lead
 * onward through onEdit. The second is a read-only view of one ANVI's computed figures. The list
 * reads AnviListViewModel's state and the figures screen reads ViabilidadeViewModel's. Each screen
 * passes its view model's reload to both the top bar and the error block. Money, percentages and
 * counts are formatted for pt-BR, and the validation rows come from a fixed table of checkbox
 * keys.
 */
package com.galdedor.app.presentation.screens.viabilidade

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galdedor.app.data.api.AnviSummary
import com.galdedor.app.presentation.components.EmptyBlock
import com.galdedor.app.presentation.components.ErrorBlock
import com.galdedor.app.presentation.components.LoadingBlock
import com.galdedor.app.presentation.components.NativeTopBar
import com.galdedor.app.presentation.screens.anvis.AnviListViewModel
import java.text.NumberFormat
import java.util.Locale

/**
 * These keys are looked up in the response's validacoes map, in this display order. A key the
 * backend omits counts the same as false and shows as pending. Any key the backend sends that is
 * not listed here is never displayed.
 */
private val CHECK_LABELS = mapOf(
    "ppap" to "PPAP",
    "viabilidadeTecnica" to "Viabilidade técnica",
    "viabilidadeEconomica" to "Viabilidade econômica",
    "viabilidadeComercial" to "Viabilidade comercial",
    "viabilidadeFiscal" to "Viabilidade fiscal"
)

/** The ANVIs to choose from; choosing one calls onEdit. */
@Composable
fun ViabilityListScreen(
    onEdit: (AnviSummary) -> Unit,
    onNavigateBack: () -> Unit,
    viewModel: AnviListViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    Column(Modifier.fillMaxSize()) {
        NativeTopBar("Viabilidade", onNavigateBack, viewModel::refresh)
        when {
            // The loading and error blocks replace the list only while no items are held. A
            // refresh or a failed next-page load therefore leaves the rows already shown in place.
            state.loading && state.items.isEmpty() -> LoadingBlock("Carregando ANVIs...")
            state.error != null && state.items.isEmpty() -> ErrorBlock(state.error.orEmpty(), viewModel::refresh)
            state.items.isEmpty() -> EmptyBlock("Nenhuma ANVI cadastrada.")
            else -> LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Keying cards by id lets Compose keep each card's identity when later pages are
                // appended or rows are removed.
                items(state.items, key = { it.id }) { anvi ->
                    Card(
                        Modifier.fillMaxWidth().clickable { onEdit(anvi) },
                        colors = CardDefaults.cardColors(containerColor = Color.White),
                        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                    ) {
                        Column(Modifier.padding(16.dp)) {
                            Text("ANVI ${anvi.numero} · Rev. ${anvi.revisao}", fontWeight = FontWeight.Bold)
                            Text(anvi.cliente.orEmpty().ifBlank { "Cliente não informado" }, color = Color.Gray)
                        }
                    }
                }
                // The button is a final list item shown while page is below totalPages. With
                // totalPages 2, it appears after page 1 and disappears once page 2 has loaded. It
                // stays disabled while loadingMore is set.
                if (state.page < state.totalPages) item {
                    Button(onClick = viewModel::loadNextPage, enabled = !state.loadingMore) { Text("Carregar mais") }
                }
            }
        }
    }
}

/** The viability figures of the ANVI in the route's "anviId". */
@Composable
fun ViabilityEditScreen(
    onBack: () -> Unit,
    viewModel: ViabilidadeViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    val data = state.data
    // This currency formatter for the pt-BR locale writes reais with a comma as the decimal
    // separator and dots for thousands.
    val money = NumberFormat.getCurrencyInstance(Locale("pt", "BR"))
    Column(Modifier.fillMaxSize()) {
        NativeTopBar("Viabilidade da ANVI", onBack, viewModel::load)
        when {
            // The loading block shows only when no data is held yet, so a reload after a success
            // keeps the figures visible.
            state.loading && data == null -> LoadingBlock("Calculando viabilidade...")
            // An error takes precedence over held data. A failed reload therefore replaces the
            // figures with the error block and its retry button.
            state.error != null -> Column(Modifier.padding(16.dp)) { ErrorBlock(state.error.orEmpty(), viewModel::load) }
            data != null -> Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text("ANVI ${data.numero} · Rev. ${data.revisao}", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                Text(data.cliente.orEmpty().ifBlank { "Cliente não informado" }, color = Color.Gray)
                Text(
                    if (data.viavel) "Viável" else "Não viável",
                    color = if (data.viavel) Color(0xFF166534) else Color(0xFF991B1B),
                    fontWeight = FontWeight.Bold
                )
                Figure("Preço unitário", money.format(data.precoUnitario))
                Figure("Custo unitário", money.format(data.custoUnitario))
                Figure("Margem unitária", money.format(data.margemUnitaria))
                // margemPercentual already arrives as a percentage, so 23.456 shows as 23,5%.
                Figure("Margem", String.format(Locale("pt", "BR"), "%.1f%%", data.margemPercentual))
                // The monthly volume is shown rounded to a whole number with no decimal part.
                Figure("Volume mensal", String.format(Locale("pt", "BR"), "%.0f", data.volumeMensal))
                Figure("Lucro mensal", money.format(data.lucroMensal))
                Figure("Investimento", money.format(data.investimento))
                // A null payback is shown as Sem retorno rather than a number of months. A value
                // of 14.0 shows as 14,0 meses.
                Figure("Payback", data.paybackMeses?.let { String.format(Locale("pt", "BR"), "%.1f meses", it) } ?: "Sem retorno")
                Text("Validações", style = MaterialTheme.typography.titleMedium)
                CHECK_LABELS.forEach { (key, label) ->
                    Figure(label, if (data.validacoes[key] == true) "OK" else "Pendente")
                }
            }
        }
    }
}

@Composable
private fun Figure(label: String, value: String) {
    // SpaceBetween pushes the bold value to the right edge, opposite its label.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = Color.DarkGray)
        Text(value, fontWeight = FontWeight.Bold)
    }
}
